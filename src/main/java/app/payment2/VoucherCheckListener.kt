/*
 * Reacts to the voucher checkbox. Checking expands the panel's expandable container with animation
 * and unchecking collapses it. In both cases the new checked state is then passed on to the
 * section's onSelected callback.
 */
package app.payment2

import android.widget.CompoundButton
import com.drarelio.android.R
import net.cachapa.expandablelayout.ExpandableLayout

class VoucherCheckListener(val section: VoucherSection): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if(isChecked) {
            section.containerView.findViewById<ExpandableLayout>(R.id.payment_panel_expandable_container).setExpanded(true, true)
        } else {
            section.containerView.findViewById<ExpandableLayout>(R.id.payment_panel_expandable_container).collapse()
        }

        section.onSelected.invoke(isChecked)
    }
}
