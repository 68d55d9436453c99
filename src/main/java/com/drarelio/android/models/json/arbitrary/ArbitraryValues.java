/*
 * Groups remotely supplied settings: promo and maintenance notices, an alert, payment and BIN
 * lists, meal rules, per-platform switches and feature flags. The field initializers give the flag
 * defaults: three feature flags on and distilDisabled off.
 */
package com.drarelio.android.models.json.arbitrary;

import com.drarelio.android.fragments.home.adapters.Upsell;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArbitraryValues {

    public AgentAllowingMMB agentAllowingMMB;
    public DefaultPromoCode defaultPromoCode;
    public boolean promoCodeEnabled;
    public Maintenance maintenance;
    /**
     * A second maintenance notice of the same type, kept apart from the first.
     */
    public Maintenance maintenance2;
    public Alert alert;
    public List<String> alipaySupportedCurrencies;
    public Map<String, List<String>> promotionCodePaymentMethods;
    public Map<String, List<String>> promoCodeBINs;
    public Map<String, List<String>> voucherBasisCodeBINs;
    public List<String> fareSurcharges;
    public List<String> mobileCallingCountryCodes;
    public Set<String> countryCodesAllowingSMS;
    public List<Upsell> upSell;
    public List<String> agentBlockedMCI;
    public List<String> ufirstBlockedStations;
    public List<String> promoMeals;
    public List<MealRule> mealRules;
    /**
     * Each of these holds only an Android flag, which is false when unset.
     */
    public PlatformConfigs mcpDisabled;
    public PlatformConfigs dccEnabled;
    public boolean distilDisabled = false;
    public PaymentMethods supportedPaymentMethods;
    public  FirebaseConfig firebaseConfig;

    public boolean isFusionCoreEnabled = true;
    public boolean isFusionCoreContentEnabled = true;

    public boolean isBoxeverEnabled = true;
}
