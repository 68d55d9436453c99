/*
 * Links a caller that is waiting for a captcha to the UI that shows it. presentCaptcha stores a
 * request and posts true to captchaTrigger, and consumeCaptcha posts false and passes the result
 * to that request.
 */
package com.pritarel.tma.base.data.remote.accesstoken.captcha

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.pritarel.tma.base.data.remote.RemoteConfig

class CaptchaAssistant(val context: Context, val remoteConfig: RemoteConfig) {
  
  var captchaRequest: CaptchaRequest? = null
  
  var captchaTrigger = MutableLiveData<Boolean>()
  
  fun presentCaptcha(completeListener: CaptchaCompletionListener) {
    captchaRequest = CaptchaRequest()
    captchaRequest!!.addOnCompletionListener(completeListener)
    captchaTrigger.postValue(true)
  }
  
  fun consumeCaptcha(success: Boolean, ticket: String, seed: String, error: Int = 0, errorMsg: String = "") {
    captchaTrigger.postValue(false)
    captchaRequest?.complete(CaptchaResponse(success, ticket, seed, error, errorMsg))
    // Once this is cleared, a repeated consumeCaptcha call reaches no listener.
    captchaRequest = null
  }
}
