package app.features

import android.support.v4.media.b_2
import app.analytics.firebase.CartEventMapper
import app.analytics.firebase.FirebaseTracker

class FeatureRegistry : b_2() {

    /**
     * Returns a list holding a single FirebaseTracker built with a CartEventMapper.
     */
    override fun Z1(): ArrayList<Any> = arrayListOf(FirebaseTracker(CartEventMapper()))
}
