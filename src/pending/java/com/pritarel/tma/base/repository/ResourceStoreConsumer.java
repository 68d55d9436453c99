/*
 * Success consumer that forwards an emitted Resource, with the stored repository and loading
 * event, to a static result handler on one of four repositories. The type picks the handler. The
 * same type number in ErrorOrTransactionHandler.accept reaches the matching error handler: FAQs,
 * fare infos, installments or promo codes.
 */
package com.pritarel.tma.base.repository;

import com.pritarel.tma.base.models.Resource;
import com.pritarel.tma.base.utils.SingleLiveEvent;

import io.reactivex.functions.Consumer;

/**
 * Consumer that forwards a loaded {@link Resource} to a repository handler; {@code type} picks the handler.
 */
public final class ResourceStoreConsumer implements Consumer {
    public final int type;
    public final Object repository;
    public final SingleLiveEvent loadingEvent;

    public ResourceStoreConsumer(Object repository, SingleLiveEvent loadingEvent, int type) {
        this.type = type;
        this.repository = repository;
        this.loadingEvent = loadingEvent;
    }

    @Override
    public final void accept(Object o) {
        // Type 0 is FAQs, 1 is fare infos and 2 is installments. Every other value goes to
        // PromoCodesRepository. Both casts happen at call time, so a mismatched repository fails
        // only when a value arrives.
        switch (type) {
            case 0:
                ContentFaqsRepository.onFaqsResult((ContentFaqsRepository) repository, loadingEvent, (Resource) o);
                return;
            case 1:
                ContentRepository.onFareInfosLoaded((ContentRepository) repository, loadingEvent, (Resource) o);
                return;
            case 2:
                InstallmentsRepository.handleInstallmentsResult((InstallmentsRepository) repository, loadingEvent, (Resource) o);
                return;
            default:
                PromoCodesRepository.onFireStorePromoCodesLoaded((PromoCodesRepository) repository, loadingEvent, (Resource) o);
                return;
        }
    }
}
