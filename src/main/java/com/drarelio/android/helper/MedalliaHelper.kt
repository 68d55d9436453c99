/*
 * Wraps Medallia SDK calls in a companion object so callers need no instance. Each method hands a
 * callback object to an overload of d0.a, and every callback only logs success or error under the
 * tag "Medallia".
 */
package com.drarelio.android.helper

import android.app.Application
import android.util.Log

import com.drarelio.android.models.Language
import com.medallia.digital.mobilesdk.b0
import com.medallia.digital.mobilesdk.d0
import com.medallia.digital.mobilesdk.u
import com.medallia.digital.mobilesdk.w

class MedalliaHelper {

    companion object {
        const val MedalliaToken = "YOUR_MEDALLIA_API_TOKEN"
        /**
         * Five languages get their own region tag, for example Language.KOKR gives "ko-kr"; every
         * other language falls back to "en".
         */
        private fun getMedalliaLocale(language: Language) = when(language){
           Language.ZHHK -> "zh-hk"
           Language.ZHCN -> "zh-cn"
           Language.ZHTW -> "zh-tw"
           Language.JAJP -> "ja-jp"
           Language.KOKR -> "ko-kr"
           else -> "en"
        }

        /**
         * Passes the application and MedalliaToken; on error the value from b() is logged.
         */
        fun initMedallia(app: Application){
            d0.a(app, MedalliaToken, object: b0 {
                override fun onError(mdExternalError: w) {
                    Log.d("Medallia","Error:"+mdExternalError.b())
                }

                override fun onSuccess() {
                    Log.d("Medallia","init success")
                }
            })
        }
        /**
         * The locale string comes from getMedalliaLocale.
         */
        fun updateLocale(language: Language){
            d0.a(getMedalliaLocale(language), object : u {
                override fun onSuccess(result: String?) {
                    Log.d("Medallia","updateLocale  success")
                }

                // Here the error may be null, so a null error logs "Error:null".
                override fun onError(mdExternalError: w?) {
                    Log.d("Medallia","Error:${mdExternalError?.b()}" ?: "--")
                }
            })
        }
        /**
         * This and showAfterPayForm differ only in the string passed to d0.a; their callbacks are
         * the same.
         */
        fun showAlwaysOnForm(){
            d0.a("5274", object : b0 {
                override fun onSuccess() { Log.d("Medallia","Medallia form - success")  }
                override fun onError(mdExternalError: w) {  Log.d("Medallia","Error on Medallia:"+mdExternalError.b()) }
            })
        }
        fun showAfterPayForm(){
             d0.a("5247", object : b0 {
                override fun onSuccess() { Log.d("Medallia","Medallia form - success")  }
                override fun onError(mdExternalError: w) {  Log.d("Medallia","Error on Medallia:"+mdExternalError.b()) }
            })
        }
    }
}
