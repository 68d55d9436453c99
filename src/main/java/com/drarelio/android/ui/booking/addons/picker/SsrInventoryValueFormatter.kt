/*
 * Turns an SSR inventory entry into the plain string form of its value.
 */
package com.drarelio.android.ui.booking.addons.picker

import com.pritarel.tma.base.models.ssr.SSRInventory

object SsrInventoryValueFormatter : (SSRInventory) -> String {
  override fun invoke(inventory: SSRInventory): String {
    return "${inventory.value}"
  }
}
