package com.drarelio.android.ui.booking.selectflight

import com.drarelio.android.ui.base.HkeBaseFragment

class SelectFlightFragment : HkeBaseFragment() {
    override fun getScreenName() = "SelectFlight"
}
