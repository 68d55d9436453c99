/*
 * Declares four member-account lookups: account ids and core member data found by email and
 * device, and an email address and password validation addressed by member id plus an access token
 * and an Integer context. Every method declares throws Exception.
 */
package com.drarelio.android.dependencies.services;

import com.drarelio.android.smartbutton.loyaltymemeber.RespFetchLoyaltyMemberAccountIds;
import com.drarelio.android.smartbutton.member.FetchMemberCoreReturn;
import com.drarelio.android.smartbutton.membercontact.FetchMemberEmailAddressReturn;
import com.drarelio.android.smartbutton.membersecurity.ValidatePasswordReturn;

public interface SmartButtonService {

    RespFetchLoyaltyMemberAccountIds fetchLoyaltyMemberAccountIds(String email, String deviceType) throws Exception;

    FetchMemberEmailAddressReturn fetchMemberEmailAddress(String memberId, String accessToken, Integer context) throws Exception;

    FetchMemberCoreReturn fetchMemberCore(String email, String deviceType, Integer deviceId) throws Exception;

    ValidatePasswordReturn validatePassword(String memberId, String accessToken, Integer context, String email) throws Exception;
}
