/*
 * Holds at most one listener: a later addOnCompletionListener replaces the earlier one, and
 * complete does nothing if none was set.
 */
package com.pritarel.tma.base.data.remote.accesstoken.captcha

class CaptchaRequest() {
  
  var onCompletionListener: CaptchaCompletionListener? = null
  
  fun addOnCompletionListener(completionListener: CaptchaCompletionListener) {
    onCompletionListener = completionListener
  }
  
  fun complete(captchaResponse: CaptchaResponse) {
    onCompletionListener?.onComplete(captchaResponse)
  }
}
