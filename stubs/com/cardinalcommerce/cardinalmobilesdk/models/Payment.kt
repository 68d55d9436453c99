package com.cardinalcommerce.cardinalmobilesdk.models

/** Stand-in (see Cardinal): the payment part of an authentication answer; the app reads none of its fields. */
class Payment
