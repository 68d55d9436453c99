package base

import app.base.BaseHiltActivity

/**
 * Base of the manage-booking and check-in hosts: the activity's loader, shown while their view
 * models load.
 */
abstract class BaseCheckInActivity : BaseHiltActivity() {

    fun showLoader() = showProgressDialog(true)

    fun hideLoader() = showProgressDialog(false)
}
