/*
 * Completion listener for a Task yielding ReviewInfo. When the task finishes, successfully or not,
 * it forwards the task with the shared Ref.ObjectRef holder, ReviewManager and Activity to
 * launchReviewFlow.
 */
package app.review

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.pritarel.tma.base.utils.launchReviewFlow
import kotlin.jvm.internal.Ref

class InAppReviewAction(
    private val ref: Ref.ObjectRef<ReviewInfo>,
    private val reviewManager: ReviewManager,
    private val activity: Activity
) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(reviewId: Task<ReviewInfo>) {
        launchReviewFlow(ref, reviewManager, activity, reviewId)
    }
}
