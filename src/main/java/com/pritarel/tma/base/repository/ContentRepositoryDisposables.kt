/*
 * Acts as a factory: each invoke returns a new, empty CompositeDisposable.
 */
package com.pritarel.tma.base.repository

import io.reactivex.disposables.CompositeDisposable

internal object ContentRepositoryDisposables : () -> CompositeDisposable {

    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
