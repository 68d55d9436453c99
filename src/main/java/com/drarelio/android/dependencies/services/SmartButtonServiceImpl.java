/*
 * Implements SmartButtonService as a thin facade that forwards each call to one of four managers,
 * all built in the constructor from the same OkHttpClient and base address. Only the loyalty call
 * builds a request object from its arguments; the other methods pass their arguments straight
 * through. Every method propagates any exception its manager throws.
 */
package com.drarelio.android.dependencies.services;

import com.drarelio.android.smartbutton.loyaltymemeber.LoyaltyMemberManager;
import com.drarelio.android.smartbutton.loyaltymemeber.ReqFetchLoyaltyMemberAccountIds;
import com.drarelio.android.smartbutton.loyaltymemeber.RespFetchLoyaltyMemberAccountIds;
import com.drarelio.android.smartbutton.member.FetchMemberCoreReturn;
import com.drarelio.android.smartbutton.member.MemberManager;
import com.drarelio.android.smartbutton.membercontact.FetchMemberEmailAddressReturn;
import com.drarelio.android.smartbutton.membercontact.MemberContactManager;
import com.drarelio.android.smartbutton.membersecurity.MemberSecurityManager;
import com.drarelio.android.smartbutton.membersecurity.ValidatePasswordReturn;

import okhttp3.OkHttpClient;

public class SmartButtonServiceImpl implements SmartButtonService {

    /**
     * Base address handed to every manager in the constructor, so all four calls go to the same
     * host.
     */
    private final static String BASE_URL = "https://aus.smartbutton.com";

    private MemberManager memberManager;
    private MemberSecurityManager memberSecurityManager;
    private MemberContactManager memberContactManager;
    private LoyaltyMemberManager loyaltyMemberManager;

    /**
     * All four managers receive the same client instance; no null check is made on it here.
     */
    public SmartButtonServiceImpl(OkHttpClient httpClient){
        this.memberManager = new MemberManager(httpClient, BASE_URL);
        this.memberSecurityManager = new MemberSecurityManager(httpClient, BASE_URL);
        this.memberContactManager = new MemberContactManager(httpClient, BASE_URL);
        this.loyaltyMemberManager = new LoyaltyMemberManager(httpClient, BASE_URL);
    }

    @Override
    public RespFetchLoyaltyMemberAccountIds fetchLoyaltyMemberAccountIds(String securityToken, String accountId) throws Exception {
        // Wraps the token and account id in one request object, because the loyalty manager takes
        // a single request rather than separate arguments.
        ReqFetchLoyaltyMemberAccountIds reqFetchLoyaltyMemberAccountIds = new ReqFetchLoyaltyMemberAccountIds();
        reqFetchLoyaltyMemberAccountIds.setSecurityToken(securityToken);
        reqFetchLoyaltyMemberAccountIds.setAccountId(accountId);
        return this.loyaltyMemberManager.fetchLoyaltyMemberAccountIds(reqFetchLoyaltyMemberAccountIds);
    }

    @Override
    public FetchMemberCoreReturn fetchMemberCore(String username, String securityToken, Integer memberNumber) throws Exception {
        // Arguments pass through unchanged; memberNumber is a boxed Integer, so a null is
        // forwarded as-is.
        return this.memberManager.fetchMemberCore(username, securityToken, memberNumber);
    }

    @Override
    public FetchMemberEmailAddressReturn fetchMemberEmailAddress(String username, String securityToken, Integer memberNumber) throws Exception {
        return this.memberContactManager.fetchMemberAccountPhoneNumber(username, securityToken, memberNumber);
    }

    @Override
    public ValidatePasswordReturn validatePassword(String username, String password, Integer memberNumber, String userAgent) throws Exception {
        // The user agent is forwarded alongside the credentials, and any failure surfaces as the
        // declared Exception.
        return this.memberSecurityManager.validatePassword(username, password, memberNumber, userAgent);
    }
}
