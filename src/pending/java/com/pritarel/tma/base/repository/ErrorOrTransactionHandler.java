package com.pritarel.tma.base.repository;

import com.pritarel.tma.base.utils.SingleLiveEvent;

import app.task2.b0_2;

import io.reactivex.functions.Consumer;

/**
 * Consumer that forwards an error to a repository error handler ({@code type} picks the handler),
 * and function that runs {@code i()} on the captured {@link b0_2}.
 */
public final class ErrorOrTransactionHandler implements Consumer, m.a_2 {
    /**
     * Only accept() reads type: 0 FAQs, 1 fare infos, 2 installments, any other value promo codes.
     */
    public final int type;
    /**
     * Its meaning depends on the method called: accept() casts it to SingleLiveEvent and apply()
     * to b0_2, so one instance can serve only one of the two roles.
     */
    public final Object target;

    public ErrorOrTransactionHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void accept(Object o) {
        switch (type) {
            case 0:
                ContentFaqsRepository.onFaqsError((SingleLiveEvent) target, (Throwable) o);
                return;
            case 1:
                ContentRepository.onFareInfosError((SingleLiveEvent) target, (Throwable) o);
                return;
            case 2:
                InstallmentsRepository.handleInstallmentsError((SingleLiveEvent) target, (Throwable) o);
                return;
            default:
                PromoCodesRepository.onFireStorePromoCodesError((SingleLiveEvent) target, (Throwable) o);
                return;
        }
    }

    /**
     * Ignores its argument and always returns null.
     */
    @Override
    public final Object apply(Object o) {
        b0_2 helper = (b0_2) target;
        helper.i();
        return null;
    }
}
