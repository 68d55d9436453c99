package com.drarelio.android.ui.booking.mmb

/** The passenger numbers of a check-in, sorted by their travel-document status. */
class SelectionLists {
    val validPax = ArrayList<Int>()
    val invalidPax = ArrayList<Int>()
    val conditionalPax = ArrayList<Int>()
}
