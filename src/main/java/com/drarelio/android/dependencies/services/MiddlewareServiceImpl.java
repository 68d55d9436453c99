/*
 * Implements MiddlewareService as a thin adapter over one MiddlewareManager supplied at
 * construction: most methods forward their arguments unchanged and return the manager's result.
 * Two differ: getUserProfile does no work, and updateAccountProfile makes two manager calls in
 * sequence. Some forwards map to differently named manager methods, such as getSinglePromotionNew
 * and the hke-prefixed login and profile calls.
 */
package com.drarelio.android.dependencies.services;

import com.drarelio.android.dependencies.managers.MiddlewareManager;
import com.drarelio.android.fragments.ufp.model.UserCredentials;
import com.drarelio.android.models.HkeLoginResponse;
import com.drarelio.android.models.json.Companion;
import com.drarelio.android.models.promotions.PromotionsNew;
import com.pritarel.tma.middleware.account.Fop;
import com.pritarel.tma.middleware.account.GetAccountBookingsResponse;
import com.pritarel.tma.middleware.account.TMAProfile;
import com.pritarel.tma.middleware.message.MessageWrap;
import com.pritarel.tma.middleware.transaction.Transaction;

import okhttp3.RequestBody;

import java.io.File;
import java.util.List;

public class MiddlewareServiceImpl implements MiddlewareService {

    /**
     * Set once in the constructor and never reassigned; no null check is made, so a null manager
     * makes every method except getUserProfile throw NullPointerException on first use.
     */
    private MiddlewareManager middlewareManager;

    public MiddlewareServiceImpl(MiddlewareManager middlewareManager) {
        this.middlewareManager = middlewareManager;
    }

    @Override
    public boolean registerPush(RequestBody body) throws Exception {
        return middlewareManager.registerPush(body);
    }

    @Override
    public boolean unSubscribePush(RequestBody body) throws Exception {
        return middlewareManager.unSubscribePush(body);
    }


    // Not supported by this implementation; always returns null.
    @Override
    public List<TMAProfile> getUserProfile(String deviceAgent, String startDate) throws Exception {
        return null;
    }


    /**
     * getMessageList, getSingleMessage and getSinglePromotion declare no checked exception, so the
     * manager methods they call cannot throw checked ones either.
     */
    @Override
    public List<MessageWrap> getMessageList(String pageSize) {
        return this.middlewareManager.getMessageList(pageSize);
    }

    @Override
    public MessageWrap getSingleMessage(String id, String countryCode) {
        return this.middlewareManager.getSingleMessage(id, countryCode);
    }

    /**
     * Forwards to getSinglePromotionNew, not to a manager method named getSinglePromotion.
     */
    @Override
    public PromotionsNew getSinglePromotion(String id, String countryCode) {
        return this.middlewareManager.getSinglePromotionNew(id, countryCode);
    }

    @Override
    public boolean updateAccountPayment(String deviceAgent, String mccAccessToken, Fop payment) throws Exception {
        return middlewareManager.updateAccountPayment(deviceAgent, mccAccessToken, payment);
    }

    @Override
    public HkeLoginResponse updateAccountProfile(Companion companion) throws Exception {
        // The update runs first and any value it returns is not used; the response comes from a
        // separate getHkeAccountProfile call made after it.
        this.middlewareManager.hkeAccountProfileUpdate(companion);
        return this.middlewareManager.getHkeAccountProfile();
    }

    @Override
    public long insertTransaction(Transaction transaction) throws Exception {
        return this.middlewareManager.insertTransaction(transaction);
    }

    @Override
    public boolean updateTransaction(Transaction transaction) throws Exception {
        return this.middlewareManager.updateTransaction(transaction);
    }

    @Override
    public int subscribeNewsletter(String newsletterEmail, String firstName, String lastName, String countryCode) throws Exception {
        return this.middlewareManager.subscribeNewsletter(newsletterEmail, firstName, lastName, countryCode);
    }

    @Override
    public File getQRCodeImage(String recordLocator, String lastName, String language) throws Exception {
        return this.middlewareManager.getQRCodeImage(recordLocator, lastName, language);
    }

    @Override
    public HkeLoginResponse accountLogin(UserCredentials userCredentials) {
        // Forwards to hkeAccountLogin; the interface declares no checked exception here, so that
        // manager call must not throw one.
        return middlewareManager.hkeAccountLogin(userCredentials);
    }

    @Override
    public GetAccountBookingsResponse getAccountBookingsByAgent(String recordLocator, String lastName, String language) throws Exception {
        return this.middlewareManager.getAccountBookingsByAgent(recordLocator, lastName, language);
    }

    @Override
    public Boolean addUserIntoCompanion(Companion companion) {
        // The companion calls return the manager's Boolean as it is, so a null from the manager
        // reaches the caller unchanged.
        return middlewareManager.addUserIntoCompanion(companion);
    }

    @Override
    public Boolean updateUserFromCompanion(Companion companion) {
        return this.middlewareManager.updateUserFromCompanion(companion);
    }

    @Override
    public Boolean deleteUserFromCompanion(String id) {
        return this.middlewareManager.deleteUserFromCompanion(id);
    }

    @Override
    public List<Companion> getUserFromCompanion() {
        return this.middlewareManager.getUserFromCompanion();
    }
}
