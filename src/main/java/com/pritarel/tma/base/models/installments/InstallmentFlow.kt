package com.pritarel.tma.base.models.installments

/**
 * Three on/off flags, all false by default, held as an Installment's flow.
 */
data class InstallmentFlow (
    val book: Boolean = false,
    val checkin: Boolean = false,
    val mmb: Boolean = false,
)
