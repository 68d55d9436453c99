/*
 * Error consumer that passes each Throwable and the stored loading event to one of four static
 * repository error handlers. The type chosen at construction picks the handler, covering
 * reservations, booking classes, currencies and SSR loads.
 */
package com.pritarel.tma.base.repository;

import com.pritarel.tma.base.utils.SingleLiveEvent;

import io.reactivex.functions.Consumer;

/**
 * Consumer that forwards an error to a repository error handler; {@code type} picks the handler.
 */
public final class ReservationErrorConsumer implements Consumer {
    public final int type;
    public final SingleLiveEvent loadingEvent;

    public ReservationErrorConsumer(SingleLiveEvent loadingEvent, int type) {
        this.type = type;
        this.loadingEvent = loadingEvent;
    }

    @Override
    public final void accept(Object o) {
        // Types 0, 1 and 2 map to reservations, booking classes and currencies. Every other value
        // falls to SsrRepository. The argument must be a Throwable, or the cast fails before a
        // handler is reached.
        switch (type) {
            case 0:
                ContentBookingReservationsRepository.handleBookingReservationsError(loadingEvent, (Throwable) o);
                return;
            case 1:
                ContentRepository.onBookingClassesError(loadingEvent, (Throwable) o);
                return;
            case 2:
                CurrenciesRepository.onFireStoreLoadError(loadingEvent, (Throwable) o);
                return;
            default:
                SsrRepository.onSsrLoadError(loadingEvent, (Throwable) o);
                return;
        }
    }
}
