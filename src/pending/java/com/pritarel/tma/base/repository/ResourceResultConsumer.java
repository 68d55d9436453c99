/*
 * Success consumer that casts the stored repository and the emitted Resource, then calls a static
 * load-result handler on one of four repositories. The type picks that handler. The same type
 * number given to ThrowableEventConsumer reaches the error handler of the same repository, so the
 * two are paired for one subscription.
 */
package com.pritarel.tma.base.repository;

import com.pritarel.tma.base.models.Resource;
import com.pritarel.tma.base.utils.SingleLiveEvent;

import io.reactivex.functions.Consumer;

/**
 * Consumer that forwards a loaded {@link Resource} to a repository handler; {@code type} picks the handler.
 */
public final class ResourceResultConsumer implements Consumer {
    public final int type;
    public final Object repository;
    public final SingleLiveEvent loadingEvent;

    public ResourceResultConsumer(Object repository, SingleLiveEvent loadingEvent, int type) {
        this.type = type;
        this.repository = repository;
        this.loadingEvent = loadingEvent;
    }

    @Override
    public final void accept(Object o) {
        // Type 0 is configurations, 1 is content and 2 is countries. Any other value reaches
        // SsrGroupRepository. The repository must match the chosen case, or the cast throws
        // ClassCastException.
        switch (type) {
            case 0:
                ConfigurationsRepository.handleConfigurationsResult((ConfigurationsRepository) repository, loadingEvent, (Resource) o);
                return;
            case 1:
                ContentRepository.onContentLoaded((ContentRepository) repository, loadingEvent, (Resource) o);
                return;
            case 2:
                CountryRepository.onCountriesLoaded((CountryRepository) repository, loadingEvent, (Resource) o);
                return;
            default:
                SsrGroupRepository.onLoadSucceeded((SsrGroupRepository) repository, loadingEvent, (Resource) o);
                return;
        }
    }
}
