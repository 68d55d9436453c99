// Stand-in for Firebase's Kotlin entry object (Firebase is not served here): the receiver of the
// ktx extension properties.
package com.google.firebase.ktx

object Firebase
