/*
 * Provides a single call that returns a new list containing one FirebaseTracker built with a
 * CartEventMapper.
 */
package app.features

import app.analytics.firebase.CartEventMapper
import app.analytics.firebase.FirebaseTracker

class FeatureRegistry {

    fun Z1(): ArrayList<Any> = arrayListOf(FirebaseTracker(CartEventMapper()))
}
