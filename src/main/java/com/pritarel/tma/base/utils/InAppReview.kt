package com.pritarel.tma.base.utils

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory

fun Activity.requestInAppReview() {
    val manager = ReviewManagerFactory.create(this)
    lateinit var reviewInfo: ReviewInfo
    val reviewFlowRequest = manager.requestReviewFlow()
    // launchReviewFlow needs the ReviewInfo, so it runs only after requestReviewFlow succeeds. A
    // failure shows nothing and is not retried.
    reviewFlowRequest.addOnCompleteListener { request ->
        if (request.isSuccessful) {
            reviewInfo = request.result
            val flow = manager.launchReviewFlow(this, reviewInfo)
            flow.addOnCompleteListener { _ -> }
        } else {
            // the failure is not reported any further
            request.exception.toString()
        }
    }
}
