package com.pritarel.tma.base.repository

import pj.b_2

internal object ContentRepositoryDisposables : () -> b_2 {

    /**
     * Builds a new instance on every call, so no two callers share one.
     */
    override fun invoke(): b_2 {
        return b_2()
    }
}
