/*
 * Declares the middleware calls the app needs: push registration, profile and payment updates,
 * inbox messages and promotions, transaction records, newsletter signup, QR code images, account
 * login and bookings, and companion management. MiddlewareServiceImpl implements it, mostly by
 * handing each call to a MiddlewareManager.
 */
package com.drarelio.android.dependencies.services;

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

public interface MiddlewareService {
    boolean registerPush(RequestBody body) throws Exception;

    boolean unSubscribePush(RequestBody body) throws Exception;

    /**
     * MiddlewareServiceImpl returns null here, so callers must cope with a null list.
     */
    List<TMAProfile> getUserProfile(String deviceAgent, String startDate) throws Exception;

    /**
     * pageSize arrives as a String, not an int.
     */
    List<MessageWrap> getMessageList(String pageSize);

    MessageWrap getSingleMessage(String id, String countryCode);

    PromotionsNew getSinglePromotion(String id, String countryCode);

    boolean updateAccountPayment(String deviceAgent, String mccAccessToken, Fop payment) throws Exception;

    HkeLoginResponse updateAccountProfile(Companion companion) throws Exception;

    long insertTransaction(Transaction transaction) throws Exception;

    boolean updateTransaction(Transaction transaction) throws Exception;

    int subscribeNewsletter(String newsletterEmail, String firstName, String lastName, String countryCode) throws Exception;

    File getQRCodeImage(String recordLocator, String lastName, String language) throws Exception;

    HkeLoginResponse accountLogin(UserCredentials userCredentials);

    GetAccountBookingsResponse getAccountBookingsByAgent(String recordLocator, String lastName, String language) throws Exception;

    /**
     * The companion methods return a boxed Boolean, which unlike boolean can be null, and declare
     * no checked exception.
     */
    Boolean addUserIntoCompanion(Companion companion);

    Boolean updateUserFromCompanion(Companion companion);

    Boolean deleteUserFromCompanion(String id);

    List<Companion> getUserFromCompanion();
}
