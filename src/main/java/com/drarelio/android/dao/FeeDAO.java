package com.drarelio.android.dao;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.drarelio.android.HKApplication;
import com.drarelio.android.parser.GsonParser;
import com.drarelio.android.utils.s3.S3FileProvider;
import com.pritarel.tma.base.models.content.FeeFirestore;

import logging.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fee names keyed by fee code, loaded lazily from json/fees.json (the same fee content the newer
 * program reads). A code with no entry is shown as the code itself.
 */
public class FeeDAO {
	private static Map<String, FeeFirestore> sFees;

	public static String getNameByCode(String code) {
		FeeFirestore fee = getFee(code);
		return fee == null ? code : getName(fee);
	}

	/** The fee with this code, or null when the content has none. */
	public static FeeFirestore getFee(String code) {
		if (sFees == null) loadFees();

		return sFees == null || code == null ? null : sFees.get(code);
	}

	/** The fee's name in the content, else its fallback name. */
	public static String getName(FeeFirestore fee) {
		return TextUtils.isEmpty(fee.getName()) ? fee.getFallbackName() : fee.getName();
	}

	public static void loadFees() {
		InputStream file = null;
		try {
			file = S3FileProvider.openFile("json/fees.json", HKApplication.getAppContext());
			Type type = new TypeToken<List<FeeFirestore>>() {
			}.getType();
			List<FeeFirestore> fees = (List<FeeFirestore>) new GsonParser().toObject(file, type);
			if (fees != null) {
				Map<String, FeeFirestore> map = new HashMap<>(fees.size());
				for (FeeFirestore fee : fees) {
					map.put(fee.getCode(), fee);
				}
				sFees = Collections.unmodifiableMap(map);
			}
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
