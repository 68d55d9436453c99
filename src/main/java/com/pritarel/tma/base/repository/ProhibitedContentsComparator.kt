package com.pritarel.tma.base.repository

import java.util.Comparator
import com.google.firebase.firestore.DocumentSnapshot

internal class ProhibitedContentsComparator : Comparator<DocumentSnapshot> {

    /**
     * Sorts ascending by each document's id, and equal keys compare as zero.
     */
    override fun compare(a: DocumentSnapshot, b: DocumentSnapshot): Int =
            compareValues(a.id, b.id)
}
