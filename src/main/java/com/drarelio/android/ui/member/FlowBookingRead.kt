package com.drarelio.android.ui.member

/**
 * The booking flow a profile form is opened from; the account screen opens it from none.
 */
class FlowBookingRead
