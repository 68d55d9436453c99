/*
 * Error consumer that passes each Throwable and the stored loading event to a promotions, security
 * or seat repository handler. The type chosen at construction picks the handler.
 */
package com.pritarel.tma.base.repository;

import com.pritarel.tma.base.utils.SingleLiveEvent;

import io.reactivex.functions.Consumer;

/**
 * Consumer that forwards an error to a repository error handler; {@code type} picks the handler.
 */
public final class PromotionErrorConsumer implements Consumer {
    public final int type;
    public final SingleLiveEvent loadingEvent;

    public PromotionErrorConsumer(SingleLiveEvent loadingEvent, int type) {
        this.type = type;
        this.loadingEvent = loadingEvent;
    }

    @Override
    public final void accept(Object o) {
        // Type 0 goes to promotions and type 1 to security. Every other value, for example 2 or
        // -1, reaches SeatRepository.onLoadFailure.
        switch (type) {
            case 0:
                ContentPromotionsRepository.onPromotionsLoadError(loadingEvent, (Throwable) o);
                return;
            case 1:
                ContentSecurityRepository.handleLoadError(loadingEvent, (Throwable) o);
                return;
            default:
                SeatRepository.onLoadFailure(loadingEvent, (Throwable) o);
                return;
        }
    }
}
