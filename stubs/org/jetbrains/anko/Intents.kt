// Stand-in for Anko's commons library (not served by a registry): the one helper the app calls.
package org.jetbrains.anko

import android.content.Context
import android.content.Intent

inline fun <reified T : Any> Context.intentFor(): Intent = Intent(this, T::class.java)
