package com.cardinalcommerce.shared.userinterfaces

/** Stand-in (see com.cardinalcommerce.cardinalmobilesdk.Cardinal): the challenge screens' look, left at its defaults. */
class UiCustomization
