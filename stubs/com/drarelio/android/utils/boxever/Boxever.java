package com.drarelio.android.utils.boxever;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.UUID;

/**
 * Stand-in for the customer-data (Boxever) client: no such service runs here, so events are kept
 * in this process. The flight searches among them are what getRecentSearch answers, newest first.
 */
public class Boxever {

	public static final String EVENT_TYPE_VIEW = "VIEW";
	public static final int RECENT_SEARCH = 1001;
	public static final String KEY_RECENT_SEARCH = "recent_search";
	private static final int MAX_RECENT_SEARCHES = 5;

	public enum ORDER_STATUS { PURCHASED, RESERVED, PAYMENT_PENDING, UNKNOWN }

	public enum PAYMENT_TYPE { Card, Voucher }

	private static Boxever sInstance;

	private final ObjectMapper mapper = new ObjectMapper();
	private final LinkedList<RecentSearch> recentSearches = new LinkedList<>();
	private String clientKey;
	private String browserId;

	public static synchronized Boxever getInstance() {
		if (sInstance == null) {
			sInstance = new Boxever();
		}
		return sInstance;
	}

	public void initialize(String clientKey) {
		this.clientKey = clientKey;
		if (browserId == null) {
			browserId = UUID.randomUUID().toString();
		}
	}

	/** Null until initialize ran, as no browser is known before. */
	public String getBrowserId() {
		return browserId;
	}

	public void logViewPageEvent(String page, String type) {
		Log.d("Boxever", type + " " + page);
	}

	public synchronized void logEvent(String page, String json) {
		if (json == null) {
			return;
		}
		try {
			JsonNode event = mapper.readTree(json);
			if ("SEARCH".equals(event.path("type").asText())) {
				RecentSearch search = new RecentSearch();
				search.origin = event.path("origin").asText(null);
				search.destination = event.path("destination").asText(null);
				search.departureDate = event.path("start").asText(null);
				search.returnDate = event.path("end").asText(null);
				search.tripType = event.path("flight_type").asText("OW");
				recentSearches.addFirst(search);
				while (recentSearches.size() > MAX_RECENT_SEARCHES) {
					recentSearches.removeLast();
				}
			}
		} catch (Exception e) {
			Log.w("Boxever", "Unreadable event on " + page, e);
		}
	}

	public void logEvent(String page, JSONObject event) {
		logEvent(page, event == null ? null : event.toString());
	}

	/** Posts the recent searches to the handler as a RECENT_SEARCH message. */
	public void getRecentSearch(Handler handler) {
		RecentSearchResponse response = new RecentSearchResponse();
		synchronized (this) {
			response.recentSearches = new ArrayList<>(recentSearches);
		}
		Message message = handler.obtainMessage(RECENT_SEARCH);
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_RECENT_SEARCH, response);
		message.setData(bundle);
		handler.sendMessage(message);
	}
}
