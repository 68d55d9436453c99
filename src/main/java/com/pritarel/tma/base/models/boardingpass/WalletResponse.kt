package com.pritarel.tma.base.models.boardingpass

/**
 * The link that saves a boarding pass to Google Wallet.
 */
data class WalletResponse(
    val url: String = ""
)
