/*
 * Starts the Play in-app review flow from an activity: it asks the review manager for a ReviewInfo
 * asynchronously, and only when that task succeeds does it launch the review UI with it. Neither
 * the review outcome nor a failed request is acted on. The top-level launchReviewFlow does the
 * same success and failure handling for a task the caller already holds, storing the ReviewInfo in
 * a Ref holder.
 */
package com.pritarel.tma.base.utils

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.ReviewManager
import com.google.android.gms.tasks.Task
import kotlin.jvm.internal.Ref

fun Activity.requestInAppReview() {
    val manager = ReviewManagerFactory.create(this)
    // Assigned only inside the success callback, so it is never read before it is set.
    lateinit var reviewInfo: ReviewInfo
    val reviewFlowRequest = manager.requestReviewFlow()
    reviewFlowRequest.addOnCompleteListener { request ->
        if (request.isSuccessful) {
            reviewInfo = request.result
            val flow = manager.launchReviewFlow(this, reviewInfo)
            // The completion listener is empty, so nothing happens after the review UI closes.
            flow.addOnCompleteListener { _ -> }
        } else {
            // the failure is not reported any further
            request.exception.toString()
        }
    }
}

/**
 * The caller supplies the finished request task; on success the result is kept in ref.element, so
 * the caller can read it after the flow is launched.
 */
fun launchReviewFlow(ref: Ref.ObjectRef<ReviewInfo>, manager: ReviewManager, activity: Activity, request: Task<ReviewInfo>) {
    if (request.isSuccessful) {
        ref.element = request.result
        manager.launchReviewFlow(activity, ref.element).addOnCompleteListener { _ -> }
    } else {
        request.exception.toString()
    }
}
