/*
 * Acts as a typed list of accrual point records, and every override here only calls the ArrayList
 * version, so it behaves like a plain list.
 */
package com.pritarel.tma.base.models.membership

class AccrualPointsResponse: ArrayList<AccrualPointsModel>() {
	override fun contains(element: AccrualPointsModel): Boolean {
		return super.contains(element)
	}

	override val size: Int
		get() = super.size
	
	override fun indexOf(element: AccrualPointsModel): Int {
		return super.indexOf(element)
	}

	override fun lastIndexOf(element: AccrualPointsModel): Int {
		return super.lastIndexOf(element)
	}

	/**
	 * Removes only the first entry equal to the argument, compared on all four data class fields.
	 */
	override fun remove(element: AccrualPointsModel): Boolean {
		return super.remove(element)
	}

	override fun removeAt(index: Int): AccrualPointsModel {
		return super.removeAt(index)
	}
}
