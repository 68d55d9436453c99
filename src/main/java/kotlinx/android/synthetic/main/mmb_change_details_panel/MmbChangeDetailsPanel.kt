package kotlinx.android.synthetic.main.mmb_change_details_panel

import android.widget.ImageView
import app.changedetails.ChangeDetailsPanel
import com.drarelio.android.R
import com.drarelio.android.ui.booking.payment.view.HeaderView

// The views of layout/mmb_change_details_panel.xml that the change-details screen reads on a panel (the synthetic-accessor plugin no longer exists).

val ChangeDetailsPanel.passenger_type_icon: ImageView get() = containerView.findViewById(R.id.passenger_type_icon)
val ChangeDetailsPanel.header_view_change_details_panel: HeaderView get() = containerView.findViewById(R.id.header_view_change_details_panel)
