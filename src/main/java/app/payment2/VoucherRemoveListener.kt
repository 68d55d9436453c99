/*
 * Click listener that hands its fixed position to the adapter's onClick callback.
 */
package app.payment2

import android.view.View

class VoucherRemoveListener(
    private val adapter: VoucherSection.VoucherAdapter,
    private val position: Int
): View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onClick.invoke(position)
    }
}
