/*
 * Calls refreshBalance on the voucher section for every observed change, ignoring the value.
 */
package app.payment2

import androidx.lifecycle.Observer

class RefreshObserver<T>(val section: VoucherSection) : Observer<T> {

    override fun onChanged(it: T) {
        section.refreshBalance()
    }
}
