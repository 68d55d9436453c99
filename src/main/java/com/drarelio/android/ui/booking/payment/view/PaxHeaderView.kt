/*
 * Inflates the expandable passenger panel header layout into itself and adds no behaviour of its
 * own; the @JvmOverloads constructor lets it be built from code or from XML.
 */
package com.drarelio.android.ui.booking.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarelio.android.R

class PaxHeaderView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null
) :
  ConstraintLayout(context, attrs) {

  companion object {
    const val DEFAULT_VALUE = 0
  }

  init {
    LayoutInflater.from(context).inflate(R.layout.passenger_panel_expand_header_view, this, true)
  }
}
