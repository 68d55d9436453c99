/*
 * Contract for fetching fare rule information with a session signature, implemented by
 * ContentManager.
 */
package com.pritarel.navitaire.content;

public interface IContentManager {
    public GetFareRuleInfoResponse getFareRuleInfo(String signature, GetFareRuleInfoRequest paramRequest) throws Exception;
}
