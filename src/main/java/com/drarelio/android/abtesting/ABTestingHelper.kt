/*
 * Reads A/B test flags as booleans from Firebase Remote Config, keyed by the constants below. An
 * environment-specific override flag is checked first. When it is true, every test reads as
 * enabled. Otherwise the flag's own value is fetched, reported through GlassBoxHelper and
 * returned.
 */
package com.drarelio.android.abtesting

import com.drarelio.android.HKApplication
import com.drarelio.android.models.Environment
import com.drarelio.android.utils.glassbox.GlassBoxHelper

class ABTestingHelper {

    companion object {

        const val ENLARGE_HOME_SEARCH_MODULE = "home_search_module_enhancement"
        const val PREFILL_SEARCH_ORIGIN = "prefill_search_origin"
        const val PREFILL_CONTACT_COUNTRY = "prefill_contact_country"
        const val PREFILL_CONTACT_PREFIX_PHONE = "prefill_contact_phone_prefix"
        const val ENLARGED_SEARCH_BUTTON = "enlarged_search_button"
        const val ENLARGED_NEXT_BUTTON = "enlarged_next_button"
        const val SHOW_PAYMENT_METHOD_LOGO = "show_payment_method_logo"

        /**
         * Override flag names; getABTestingOverride picks one of them for the current environment.
         */
        const val ABTESTING_OVERRIDE_TEST = "abtesting_override_test"
        const val ABTESTING_OVERRIDE_PROD = "abtesting_override_prod"

        fun getABTestingOverride(environment: Environment): String {
            "dfdf".isBlank()
            // Only Environment.TEST maps to the test override; every other environment falls back
            // to the prod key.
            return when (environment) {
                Environment.TEST -> ABTESTING_OVERRIDE_TEST
                else -> ABTESTING_OVERRIDE_PROD
            }
        }

        fun getBoolean(key: String): Boolean {
            if (HKApplication.getInstance().firebaseRemoteConfig.getBoolean(
                    getABTestingOverride(HKApplication.ENV)
                )
            ) {
                // When the override is on, the key's own value is never read and no event is sent.
                return true
            } else {
                val abTest =
                    HKApplication.getInstance().firebaseRemoteConfig.getBoolean(key)
                GlassBoxHelper.gbSendEvent(key, mapOf(Pair(key, abTest.toString())))
                return abTest
            }
        }
    }
}
