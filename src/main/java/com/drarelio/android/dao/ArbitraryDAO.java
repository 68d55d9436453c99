/*
 * Serves app-wide settings read from the JSON file "json/arbitrary_values.json" into the single
 * static ArbitraryValues held in item. Every public accessor first calls isItemValid, which loads
 * the file when item is still null. The accessor then reads one field and falls back to null,
 * false or a permissive true when the data or field is missing. Meal filtering ranks the
 * configured meal rules by route with getMealRule. The promo, payment-method and voucher checks
 * look up a code case-insensitively in a map and then test a card number or method against the
 * listed values.
 */
package com.drarelio.android.dao;

import android.text.TextUtils;

import com.drarelio.android.HKApplication;
import com.drarelio.android.fragments.home.adapters.Upsell;
import com.drarelio.android.models.json.arbitrary.AgentAllowingMMB;
import com.drarelio.android.models.json.arbitrary.Alert;
import com.drarelio.android.models.json.arbitrary.ArbitraryValues;
import com.drarelio.android.models.json.arbitrary.FirebaseConfig;
import com.drarelio.android.models.json.arbitrary.Maintenance;
import com.drarelio.android.models.json.arbitrary.MealRule;
import com.drarelio.android.models.json.arbitrary.PaymentMethods;
import com.drarelio.android.models.json.arbitrary.PlatformConfigs;
import com.drarelio.android.parser.GsonParser;
import com.drarelio.android.utils.s3.S3FileProvider;

import logging.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;

public class ArbitraryDAO implements LoadableDAO {
	/**
	 * Shared by every accessor and by loadData. It stays null until a load succeeds, so each
	 * accessor call retries the load until then.
	 */
	public static ArbitraryValues item;

	/**
	 * Scores for a route match: an exact code gives 3 and a "*" entry gives 2. Exact matches
	 * therefore win: both ends exact gives 6, exact plus wildcard gives 5, and both wildcard gives
	 * 4.
	 */
	private static final int RULE_Match_SingleDirect = 3;

	private static final int RULE_Match_SingleWildcard = 2;

	public static Set<String> countryCodesAllowingSMS() {
		return isItemValid() ? item.countryCodesAllowingSMS : null;
	}

	public static Alert getAlert() {
		return isItemValid() ? item.alert : null;
	}

	public static FirebaseConfig getConfig() {
		return isItemValid() && item.firebaseConfig != null ? item.firebaseConfig : null;
	}

	public static String getDefaultPromoCode() {
		// An empty code is treated like a missing one, so callers only ever get null or a
		// non-empty string.
		String promoCode = null;
		if (isItemValid()) {
			if (item != null && item.defaultPromoCode != null) {
				AppLogger.log("defaultPromoCode: " + item.defaultPromoCode.toString());
				promoCode = item.defaultPromoCode.getDefaultPromoCode();
				if (!TextUtils.isEmpty(promoCode)) {
					return promoCode;
				}
			}
		}
		return null;
	}

	public static List<String> getFareSurcharges() {
		return isItemValid() ? item.fareSurcharges : null;
	}

	public static Maintenance getMaintenance() {
		// maintenance2 takes priority only while its views are set and isTimeAllowed() holds.
		// Otherwise the plain maintenance entry is used, which may also be null.
		if (isItemValid()) {
			if (item.maintenance2 != null && item.maintenance2.getViews() != null && item.maintenance2.isTimeAllowed()) return item.maintenance2;
		}
		return item != null && item.maintenance != null ? item.maintenance : null;
	}

	private static MealRule getMealRule(List<MealRule> rules, String depCode, String arrCode) {
		// Each end of the route adds 3 for an exact code or 2 for a "*" entry. For example, with
		// depCode HKG and arrCode LHR, a rule ([HKG], [*]) scores 5 and beats a rule ([*], [*]),
		// which scores 4. A depCode of "*" can only earn the wildcard score.
		int bestRating = 0;
		MealRule bestRule = null;
		for (MealRule rule : rules) {
			if (rule == null) continue;

			int rating = 0;

			if (depCode != null && rule.departure != null) {
				if (!depCode.equals("*") && rule.departure.contains(depCode)) {
					rating += RULE_Match_SingleDirect;
				} else if (rule.departure.contains("*")) {
					rating += RULE_Match_SingleWildcard;
				}
			}

			if (arrCode != null && rule.arrival != null) {
				if (!arrCode.equals("*") && rule.arrival.contains(arrCode)) {
					rating += RULE_Match_SingleDirect;
				} else if (rule.arrival.contains("*")) {
					rating += RULE_Match_SingleWildcard;
				}
			}

			// With >=, a tie goes to the later rule. A rule rating 0 is never chosen, so null
			// is returned when nothing matches.
			if (rating > 0 && rating >= bestRating) {
				bestRating = rating;
				bestRule = rule;
			}
		}
		return bestRule;
	}

	public static List<Upsell> getUpsells() {
		return isItemValid() && item.upSell != null ? item.upSell : null;
	}

	public static boolean isAgentAllowedMMB(String referrer, String username) {
		return isItemValid() && item.agentAllowingMMB != null && item.agentAllowingMMB.isAllowed(referrer, username);
	}

	public static boolean isAgentBlockedMCI(String referrer) {
		return isItemValid() && item.agentBlockedMCI != null && item.agentBlockedMCI.contains(referrer);
	}

	public static boolean isAlipayEnabled() {
		return isItemValid() && item.supportedPaymentMethods != null && item.supportedPaymentMethods.alipay != null && item.supportedPaymentMethods.alipay.android;
	}

	public static boolean isBoxeverEnabled() {
		return isItemValid() && item.isBoxeverEnabled;
	}

	public static boolean isCurrencySupportedForAlipay(String currencyCode) {
		boolean isSupportedForAlipay = false;
		if (isItemValid()) {
			if (item != null && item.alipaySupportedCurrencies != null) {
				if (item.alipaySupportedCurrencies.contains(currencyCode)) return true;
			}
		}
		return isSupportedForAlipay;
	}

	public static boolean isDccEnable() {
		// Parsed as (isItemValid() && dccEnabled != null) ? dccEnabled.android : false, so the
		// android flag is read only when the field exists.
		return isItemValid() && item.dccEnabled != null ? item.dccEnabled.android : false;
	}

	public static boolean isDistilDisabled() {
		return isItemValid() && item.distilDisabled;
	}

	public static boolean isFusionCoreContentEnabled() {
		return isItemValid() && item.isFusionCoreContentEnabled;
	}

	public static boolean isFusionCoreEnabled() {
		return isItemValid() && item.isFusionCoreEnabled;
	}

	/**
	 * Lazy loader behind every accessor. A failed load leaves item null, so the next call tries to
	 * read the file again.
	 */
	private static boolean isItemValid() {
		if (item == null) {
			ArbitraryDAO dao = new ArbitraryDAO();
			dao.loadData();
		}

		return item != null;
	}

	public static boolean isMCPDisabled() {
		return isItemValid() && item.mcpDisabled != null ? item.mcpDisabled.android : false;
	}

	public static boolean isMealInFilterList(String depCode, String arrCode, String mealCode) {
		if (isItemValid()) {
			// All three codes must be non-null. The best-rated rule's filter is then searched for
			// mealCode, ignoring case.
			if (item.mealRules != null && !item.mealRules.isEmpty() && depCode != null && arrCode != null && mealCode != null) {
				MealRule rule = getMealRule(item.mealRules, depCode, arrCode);
				if (rule != null && rule.filter != null) {
					for (String code : rule.filter) {
						if (code.equalsIgnoreCase(mealCode)) return true;
					}

				}
			}
		}
		return false;
	}

	public static boolean isPaymentMethodAllowedByPromo(String promocode, String paymentMethod) {
		// Permissive default: the method is refused only when the promo code matches a key,
		// ignoring case, and that key's list is null or lacks paymentMethod. That list lookup is
		// case-sensitive. The first matching key decides.
		boolean isAllowed = true;
		if (isItemValid()) {
			if (item != null && item.promotionCodePaymentMethods != null) {
				if (!TextUtils.isEmpty(promocode)) {
					Set<String> paymentMethodKeys = item.promotionCodePaymentMethods.keySet();
					for (String key : paymentMethodKeys) {
						if (key.equalsIgnoreCase(promocode)) {
							List<String> paymentmethod_values = item.promotionCodePaymentMethods.get(key);
							if (paymentmethod_values == null || !paymentmethod_values.contains(paymentMethod)) {
								isAllowed = false;
							}
							break;
						}
					}
				}
			}
		}
		return isAllowed;
	}

	public static boolean isPromoCodeEnabled() {
		return isItemValid() && item.promoCodeEnabled;
	}

	public static boolean isPromoCreditCard(String promocode, String creditCardNo) {
		// True unless the promo code matches a key. After a match, an empty or null BIN list gives
		// false. Otherwise the card number, if longer than 6 characters, must start with a BIN
		// longer than 3 characters. For example, BIN 4123 with card 4123456789 gives true, and the
		// 6-character card 412345 gives false.
		boolean isPromo = true;
		if (isItemValid()) {
			if (item != null && item.promoCodeBINs != null) {
				if (!TextUtils.isEmpty(promocode)) {
					Set<String> keys = item.promoCodeBINs.keySet();
					for (String key : keys) {
						if (key.equalsIgnoreCase(promocode)) {
							List<String> bins = item.promoCodeBINs.get(key);
							isPromo = false;
							if (bins != null && bins.size() > 0) {
								for (String bin : bins) {
									if (creditCardNo != null && creditCardNo.length() > 6 && bin != null && bin.length() > 3 && creditCardNo.startsWith(bin)) {
										isPromo = true;
										break;
									}
								}
							}
							break;
						}
					}
				}
			}
		}
		return isPromo;
	}

	public static boolean isPromoMeals(String code) {
		return isItemValid() && item.promoMeals != null && item.promoMeals.contains(code);
	}

	public static boolean isUfirstBlockedStation(String code) {
		return isItemValid() && item.ufirstBlockedStations != null && item.ufirstBlockedStations.contains(code);
	}

	public static boolean isUnionPayEnabled() {
		return isItemValid() && item.supportedPaymentMethods != null && item.supportedPaymentMethods.unionpay != null && item.supportedPaymentMethods.unionpay.android;
	}

	public static boolean isVoucherAllowedByBINs(String voucherBasisCode, String creditCardNo) {
		// Same shape as isPromoCreditCard, but the card's first six characters must equal a BIN
		// exactly. For example, BIN 412345 matches card 4123456789, while a 4-character BIN can
		// never match.
		boolean isVoucherAllowedForCC = true;
		if (isItemValid()) {
			if (item != null && item.voucherBasisCodeBINs != null) {
				if (!TextUtils.isEmpty(voucherBasisCode)) {
					Set<String> keys = item.voucherBasisCodeBINs.keySet();
					for (String key : keys) {
						if (key.equalsIgnoreCase(voucherBasisCode)) {
							List<String> bins = item.voucherBasisCodeBINs.get(key);
							isVoucherAllowedForCC = false;
							if (bins != null && bins.size() > 0) {
								for (String bin : bins) {
									if (creditCardNo != null && creditCardNo.length() > 6 && creditCardNo.substring(0, 6).equals(bin)) {
										isVoucherAllowedForCC = true;
										break;
									}
								}
							}
							break;
						}
					}
				}
			}
		}
		return isVoucherAllowedForCC;
	}

	public static boolean isWeChatPayEnabled() {
		return isItemValid() && item.supportedPaymentMethods != null && item.supportedPaymentMethods.wechatpay != null && item.supportedPaymentMethods.wechatpay.android;
	}

	@Override
	public void loadData() {
		InputStream file = null;
		try {
			file = S3FileProvider.openFile("json/arbitrary_values.json", HKApplication.getAppContext());
			GsonParser<ArbitraryValues> parser = new GsonParser();
			item = parser.toObject(file, ArbitraryValues.class);
			file.close();
		} catch (Exception ex) {
			AppLogger.logException(ex);
		} finally {
			try {
				if (file != null) file.close();
			} catch (IOException ioex) {
			}
		}
	}
}
