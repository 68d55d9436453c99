/*
 * Chooses the check-in rule for an origin and destination pair from "json/checkin_rules.json",
 * which is loaded lazily into the static rules list. getRules scores each rule's departure and
 * arrival lists and returns the highest-scoring one. getMessage then returns that rule's barcode
 * message in the current language, falling back to en-HK.
 */
package com.drarelio.android.dao;

import com.drarelio.android.HKApplication;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.models.json.CheckInRulesS3;
import com.drarelio.android.parser.GsonParser;
import com.drarelio.android.utils.s3.S3FileProvider;

import logging.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class CheckInRulesS3DAO implements LoadableDAO {
	private static final int RULE_Match_DirectPair = 6;

	private static final int RULE_Match_IrregularPair = 5;

	private static final int RULE_Match_None = 0;

	private static final int RULE_Match_SingleDirect = 3;

	private static final int RULE_Match_SingleWildcard = 2;

	private static final int RULE_Match_WildcardPair = 4;

	private static List<CheckInRulesS3> rules;

	/**
	 * Uses the current language when the map has it, otherwise en-HK. Returns "" rather than null
	 * when there is no message.
	 */
	public static String getMessage(CheckInRulesS3 rule) {
		String msg = null;

		if (rule != null && rule.barcodeAllowedMessage != null) {
			String lang = Helper.getLanguageCode();
			if (rule.barcodeAllowedMessage.containsKey(lang)) {
				msg = rule.barcodeAllowedMessage.get(lang);
			} else {
				msg = rule.barcodeAllowedMessage.get("en-HK");
			}
		}

		return msg == null ? "" : msg;
	}

	public static CheckInRulesS3 getRules(String origin, String destination) {
		if (rules == null) {
			CheckInRulesS3DAO dao = new CheckInRulesS3DAO();
			dao.loadData();
		}

		if (rules == null) return null;

		// A rule scoring 0 still passes the >= test, so when nothing matches, the last non-null
		// rule is returned. Ties also go to the later rule.
		int bestRating = RULE_Match_None;
		CheckInRulesS3 bestRule = null;
		for (CheckInRulesS3 rule : rules) {
			if (rule == null) continue;

			int rating = 0;

			if (origin != null && rule.departure != null) {
				// HKG against departure [HKG] scores 3, and against [*] scores 2. An origin of "*"
				// scores 2 for any non-empty departure list and 0 for an empty one.
				if (!origin.equals("*") && rule.departure.contains(origin)) {
					rating += RULE_Match_SingleDirect;
				} else if (!origin.equals("*") || rule.departure.size() <= 0) {
					if (rule.departure.contains("*")) rating += RULE_Match_SingleWildcard;
				} else {
					rating += RULE_Match_SingleWildcard;
				}
			}

			if (destination != null && rule.arrival != null) {
				if (!destination.equals("*") && rule.arrival.contains(destination)) {
					rating += RULE_Match_SingleDirect;
				} else if (!destination.equals("*") || rule.arrival.size() <= 0) {
					if (rule.arrival.contains("*")) rating += RULE_Match_SingleWildcard;
				} else {
					rating += RULE_Match_SingleWildcard;
				}
			}

			if (rating >= bestRating) {
				bestRating = rating;
				bestRule = rule;
			}
		}

		return bestRule;
	}

	@Override
	public void loadData() {
		InputStream file = null;
		try {
			file = S3FileProvider.openFile("json/checkin_rules.json", HKApplication.getAppContext());
			GsonParser<CheckInRulesS3> parser = new GsonParser();
			// If the read throws, rules stays null or keeps its old list, and getRules returns
			// null after retrying.
			rules = parser.toList(file, CheckInRulesS3[].class);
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
