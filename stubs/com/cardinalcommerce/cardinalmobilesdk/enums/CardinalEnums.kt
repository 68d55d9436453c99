package com.cardinalcommerce.cardinalmobilesdk.enums

/* Stand-in (see Cardinal): the SDK's enums that the app names. */

enum class CardinalEnvironment { STAGING, PRODUCTION }

enum class CardinalRenderType { OTP, SINGLE_SELECT, MULTI_SELECT, OOB, HTML }

enum class CardinalUiType { NATIVE, HTML, BOTH }

enum class CardinalActionCode { SUCCESS, NOACTION, FAILURE, ERROR, CANCEL, TIMEOUT }
