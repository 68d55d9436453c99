package app.review

import android.app.Activity
import com.google.android.play.core.review.c_2
import com.pritarel.tma.base.utils.launchReviewFlow
import kotlin.jvm.internal.Ref
import tasks.ReviewTask
import tasks.TaskCallback

class InAppReviewAction(
    private val ref: Ref.ObjectRef<Unit>,
    private val reviewManager: c_2,
    private val activity: Activity
) : TaskCallback {

    /**
     * Receives the review task and forwards it, with the manager and activity, to
     * launchReviewFlow.
     */
    override fun launchReview(reviewId: ReviewTask) {
        launchReviewFlow(ref, reviewManager, activity, reviewId)
    }
}
