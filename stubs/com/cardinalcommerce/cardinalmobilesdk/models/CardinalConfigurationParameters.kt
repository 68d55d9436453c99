package com.cardinalcommerce.cardinalmobilesdk.models

import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalUiType
import com.cardinalcommerce.shared.userinterfaces.UiCustomization
import org.json.JSONArray

/** Stand-in (see Cardinal): the session settings that the app gives. */
class CardinalConfigurationParameters {
    var environment: CardinalEnvironment = CardinalEnvironment.STAGING
    var requestTimeout: Int = 0
    var challengeTimeout: Int = 0
    var renderType: JSONArray = JSONArray()
    var uiType: CardinalUiType = CardinalUiType.BOTH
    var isEnableDFSync: Boolean = false
    var uiCustomization: UiCustomization? = null
}

/** Stand-in (see Cardinal): the outcome of a validation. */
data class ValidateResponse(
    val actionCode: com.cardinalcommerce.cardinalmobilesdk.enums.CardinalActionCode,
    val isValidated: Boolean,
    val errorNumber: Int,
    val errorDescription: String,
)
