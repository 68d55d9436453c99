/*
 * Error consumer for Rx subscriptions that hands each Throwable, together with the stored loading
 * event, to one static repository error handler. The type fixed at construction picks the handler.
 */
package com.pritarel.tma.base.repository;

import com.pritarel.tma.base.utils.SingleLiveEvent;

import io.reactivex.functions.Consumer;

/**
 * Consumer that forwards an error to a repository error handler; {@code type} picks the handler.
 */
public final class DestinationErrorConsumer implements Consumer {
    public final int type;
    public final SingleLiveEvent loadingEvent;

    public DestinationErrorConsumer(SingleLiveEvent loadingEvent, int type) {
        this.type = type;
        this.loadingEvent = loadingEvent;
    }

    @Override
    public final void accept(Object o) {
        // Types 0 to 2 select their own handlers. Any other value, negatives included, reaches
        // StationRepository. A non-Throwable argument fails with ClassCastException before any
        // handler runs.
        switch (type) {
            case 0:
                ContentDestinationsRepository.onDestinationsError(loadingEvent, (Throwable) o);
                return;
            case 1:
                ContentRepository.onFeeError(loadingEvent, (Throwable) o);
                return;
            case 2:
                InFlightMenuRepository.handleInFlightMenuError(loadingEvent, (Throwable) o);
                return;
            default:
                StationRepository.onFireStoreStationsError(loadingEvent, (Throwable) o);
                return;
        }
    }
}
