/*
 * Callback that receives the CaptchaResponse when a captcha request completes.
 */
package com.pritarel.tma.base.data.remote.accesstoken.captcha

interface CaptchaCompletionListener {
  fun onComplete(captchaResponse: CaptchaResponse)
}
