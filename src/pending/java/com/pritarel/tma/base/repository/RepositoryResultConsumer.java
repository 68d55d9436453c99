/*
 * Consumer that forwards its argument, with the stored repository and loading event, to a static
 * repository handler chosen by type. Depending on the type it acts as a success or an error
 * consumer.
 */
package com.pritarel.tma.base.repository;

import com.pritarel.tma.base.models.Resource;
import com.pritarel.tma.base.utils.SingleLiveEvent;

import io.reactivex.functions.Consumer;

/**
 * Consumer that forwards a result or an error to a repository handler; {@code type} picks the handler.
 */
public final class RepositoryResultConsumer implements Consumer {
    public final int type;
    public final Object repository;
    public final SingleLiveEvent loadingEvent;

    public RepositoryResultConsumer(Object repository, SingleLiveEvent loadingEvent, int type) {
        this.type = type;
        this.repository = repository;
        this.loadingEvent = loadingEvent;
    }

    @Override
    public final void accept(Object o) {
        // Type 0 expects a Resource and a CarriersRepository. Any other type expects a Throwable
        // and a ContentRepository. A mismatched argument or repository throws ClassCastException
        // here, before any handler runs.
        switch (type) {
            case 0:
                CarriersRepository.handleLoadResult((CarriersRepository) repository, loadingEvent, (Resource) o);
                return;
            default:
                ContentRepository.onMembershipError((ContentRepository) repository, loadingEvent, (Throwable) o);
                return;
        }
    }
}
