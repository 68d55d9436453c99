// Stand-in for the LINE SDK's login button (the SDK is not served here; sign-in providers are not
// rebuilt): a plain button whose login action does nothing.
package com.linecorp.linesdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button

class LoginButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs) {
    companion object {
        /** The button's click action: starts no login here. */
        @JvmStatic
        fun d(button: LoginButton, view: View) {}
    }
}
