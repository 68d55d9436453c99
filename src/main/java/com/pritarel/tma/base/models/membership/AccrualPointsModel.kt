/*
 * Records accrual points for one passenger, with an optional program number.
 */
package com.pritarel.tma.base.models.membership

data class AccrualPointsModel(
    val points: Int,
    val passengerId: Int,
    val passengerNumber: Int,
    val programNumber: String?
)
