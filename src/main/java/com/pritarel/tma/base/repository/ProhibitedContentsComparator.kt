package com.pritarel.tma.base.repository

import java.util.Comparator
import kb.r_2

internal class ProhibitedContentsComparator : Comparator<r_2> {

    /**
     * Sorts ascending by b.a.m() on each item, and equal keys compare as zero.
     */
    override fun compare(a: r_2, b: r_2): Int =
            compareValues(a.b.a.m(), b.b.a.m())
}
