/*
 * Error consumer that hands a Throwable and the stored target to a modal or insurance repository
 * handler. The type chosen at construction picks the handler.
 */
package com.pritarel.tma.base.repository;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pritarel.tma.base.utils.SingleLiveEvent;

import io.reactivex.functions.Consumer;

/**
 * Consumer that forwards an error to a repository error handler; {@code type} picks the handler.
 */
public final class ModalErrorConsumer implements Consumer, SwipeRefreshLayout.f_2 {
    public final int type;
    public final Object target;

    public ModalErrorConsumer(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void accept(Object o) {
        // Only type 0 reaches ContentModalsRepository, and every other value goes to
        // InsuranceRepository. target is cast to SingleLiveEvent only here, so a wrong target type
        // fails when accept runs.
        switch (type) {
            case 0:
                ContentModalsRepository.onModalsLoadError((SingleLiveEvent) target, (Throwable) o);
                return;
            default:
                InsuranceRepository.reportLoadFailure((SingleLiveEvent) target, (Throwable) o);
                return;
        }
    }
}
