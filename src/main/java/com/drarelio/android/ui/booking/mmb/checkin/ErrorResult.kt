package com.drarelio.android.ui.booking.mmb.checkin

import com.pritarel.tma.base.models.BaseError

/** The errors a check-in answer carries: the API's BaseError under the name the check-in forwarders use. */
typealias ErrorResult = BaseError
