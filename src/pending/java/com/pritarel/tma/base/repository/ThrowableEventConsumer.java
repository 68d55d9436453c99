/*
 * Error consumer that passes each Throwable and the stored loading event to the error handler of
 * one of four repositories. The type picks the handler, and the numbering matches
 * ResourceResultConsumer.
 */
package com.pritarel.tma.base.repository;

import com.pritarel.tma.base.utils.SingleLiveEvent;

import io.reactivex.functions.Consumer;

/**
 * Consumer that forwards an error to a repository error handler; {@code type} picks the handler.
 */
public final class ThrowableEventConsumer implements Consumer {
    public final int type;
    public final SingleLiveEvent loadingEvent;

    public ThrowableEventConsumer(SingleLiveEvent loadingEvent, int type) {
        this.type = type;
        this.loadingEvent = loadingEvent;
    }

    @Override
    public final void accept(Object o) {
        // Type 0 is configurations, 1 is content and 2 is countries. Any other value reaches
        // SsrGroupRepository.onLoadFailed.
        switch (type) {
            case 0:
                ConfigurationsRepository.handleConfigurationsError(loadingEvent, (Throwable) o);
                return;
            case 1:
                ContentRepository.onContentError(loadingEvent, (Throwable) o);
                return;
            case 2:
                CountryRepository.onCountriesError(loadingEvent, (Throwable) o);
                return;
            default:
                SsrGroupRepository.onLoadFailed(loadingEvent, (Throwable) o);
                return;
        }
    }
}
