/*
 * Provides carrier lookup by code from "json/carriers.json", which is read once on first use.
 * loadCarriers opens the file and parseCarriers turns it into a list. addToList then builds an
 * unmodifiable code-to-carrier map and stores it in sCarriers. Failures are logged and leave
 * sCarriers as it was, so getCarrier retries the load on its next call.
 */
package com.drarelio.android.dao;

import com.google.gson.reflect.TypeToken;
import com.drarelio.android.HKApplication;
import com.drarelio.android.models.json.Carrier;
import com.drarelio.android.parser.GsonParser;
import com.drarelio.android.utils.s3.S3FileProvider;

import logging.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarrierDAO {
	public static Map<String, Carrier> sCarriers;

	/**
	 * If two carriers share a code, the later one in the list replaces the earlier one in the map.
	 */
	private static void addToList(List<Carrier> list) {
		Map<String, Carrier> map = new HashMap<String, Carrier>(10);
		for (Carrier carrier : list) {
			map.put(carrier.code, carrier);
		}

		sCarriers = Collections.unmodifiableMap(map);
	}

	public static Carrier getCarrier(String code) {
		if (sCarriers == null) loadCarriers();

		// Re-checked because the load can fail and leave the map null.
		return sCarriers == null ? null : sCarriers.get(code);
	}

	public static void loadCarriers() {
		InputStream file = null;
		try {
			file = S3FileProvider.openFile("json/carriers.json", HKApplication.getAppContext());
			parseCarriers(file);
		} catch (Exception ex) {
			AppLogger.logException(ex);
		} finally {
			try {
				if (file != null) file.close();
			} catch (IOException ioex) {
			}
		}
	}

	/**
	 * Any exception, for example a null element reaching carrier.code, is logged here and keeps
	 * the previous map.
	 */
	private static synchronized void parseCarriers(InputStream json) {
		try {
			Type type = new TypeToken<List<Carrier>>() {
			}.getType();

			GsonParser<List<Carrier>> parser = new GsonParser();
			List<Carrier> carriers = (List<Carrier>) parser.toObject(json, type);
			if (carriers != null) addToList(carriers);
		} catch (Exception ex) {
			AppLogger.logException(ex);
		}
	}
}
