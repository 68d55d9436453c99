/*
 * Result of a captcha. consumeCaptcha fills randStr from its seed argument.
 */
package com.pritarel.tma.base.data.remote.accesstoken.captcha

data class CaptchaResponse(
  var success: Boolean = false,
  var ticket: String = "",
  var randStr: String = "",
  var error: Int = 0,
  var errorMessage: String = "",
)
