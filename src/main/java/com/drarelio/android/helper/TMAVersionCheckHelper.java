/*
 * Checks the installed app's version against the Android entry of a version list read from a JSON
 * file through S3FileProvider, and opens a store page for a newer release. checkApplicationVersion
 * reads the package info when no code is held yet and fetches the remote entry. It keeps the entry
 * in versionData and its name in latestVersion, and returns one of the three status constants, or
 * -1 when no entry was found. updateApplication uses the versionData from the last check and opens
 * nothing without it. The handled flag means an optional update is reported once per instance,
 * while a required update is reported on every check.
 */
package com.drarelio.android.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.drarelio.android.models.json.AppVersion;
import com.drarelio.android.parser.GsonParser;
import com.drarelio.android.utils.s3.S3FileProvider;

import logging.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Version helper, comparing the installed version with the latest published
 * one and, if needed, opening the store page of the newest version.
 */
public class TMAVersionCheckHelper {

	private String currentVersionName;
	private String latestVersion;
	/**
	 * Zero means the installed version has not been read yet, so checkApplicationVersion tries the
	 * lookup; if the package lookup fails it stays 0 and the lookup is retried on the next check.
	 */
	private Integer currentVersionCode = 0;
	private AppVersion versionData;
	private Context mContext;

	public static final int UPDATE_REQUIRED = 0;
	public static final int UPDATE_AVAILABLE = 1;
	public static final int UP_TO_DATE = 2;

	/**
	 * Set once UPDATE_AVAILABLE has been returned, so later checks that find only an optional
	 * update return UP_TO_DATE instead.
	 */
	private boolean handled = false;

	public TMAVersionCheckHelper(Context context) {
		mContext = context;
	}

	/**
	 * Returns the first parsed entry whose deviceType is "android". Returns null when parsing or
	 * reading fails, when the parser yields no list, or when no entry matches; the stream is
	 * closed in the finally block on every path.
	 */
	private AppVersion getApplicationVersion() {
		InputStream configFile = null;
		try {
			configFile = S3FileProvider.openFile(
					"json/application_version.json", mContext);

			// The anonymous TypeToken subclass keeps the full generic type List<AppVersion> at
			// runtime, which a plain List.class would lose, so Gson can build AppVersion elements.
			final Type listType = new TypeToken<List<AppVersion>>() {
			}.getType();
			final GsonParser<List<AppVersion>> jsonOperator = new GsonParser<>();
			final List<AppVersion> appVersions = jsonOperator.toObject(
					configFile, listType);

			if (appVersions != null) {
				for (AppVersion appVersion : appVersions) {
					// Filter available application versions based on type
					if (appVersion.deviceType.equals("android")) {
						return appVersion;
					}
				}
			}
		} catch (NumberFormatException | IOException e) {
			AppLogger.log(e);
		} finally {
			if (configFile != null)
				try {
					configFile.close();
				} catch (IOException e) {
					AppLogger.log(e);
				}
		}
		return null;
	}

	/**
	 * Reads versionName and versionCode of this app's own package; on NameNotFoundException both
	 * fields keep their previous values.
	 */
	private void setVersionNumbers() {
		PackageInfo androidInfo;
		try {
			androidInfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			currentVersionName = androidInfo.versionName;
			currentVersionCode = androidInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			AppLogger.log(e);
		}
	}

	/**
	 * Example: after an optional update is found, the first call logs and returns UPDATE_AVAILABLE
	 * and a second call returns UP_TO_DATE, while a required update returns UPDATE_REQUIRED on
	 * each call.
	 */
	public int checkApplicationVersion() {
		if (currentVersionCode == 0)
			setVersionNumbers();

		AppVersion av = getApplicationVersion();

		// Assigned before the null test, so a failed fetch also clears the entry from an earlier
		// check and updateApplication then does nothing.
		this.versionData = av;
		if (av == null)
			return -1;

		latestVersion = av.versionName;
		// An entry without a versionCode skips the comparison and is treated as up to date.
		if (av.versionCode != null && av.isUpdateAvailable(currentVersionCode)) {
			// Try to update!
			if (av.isUpdateRequired(currentVersionCode)) {
				AppLogger.log("VersionHelper", "Update required!");
				return UPDATE_REQUIRED;
			} else if (!handled) {
				AppLogger.log("VersionHelper", "Update possible!");
				handled = true; // so UPDATE_AVAILABLE is not reported again and again
				return UPDATE_AVAILABLE;
			}
		} else
			AppLogger.log("VersionHelper", "Application is up to date!");
		// Also reached when an optional update was already reported, without logging.
		return UP_TO_DATE;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	/***
	 * Opens the download page of the latest version (the China store page
	 * when the device locale is in China), falling back to the application
	 * URL when no activity can handle it.
	 */
	public void updateApplication() {
		// A non-null downloadUrl is needed even for the China store path, which is taken first
		// when that URL exists and the device locale is in China.
		try {
			if (this.versionData != null && this.versionData.downloadUrl != null) {
				if (LocationHelper.isDeviceLocaleInChina() && this.versionData.chinaStoreUrl != null) {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.versionData.chinaStoreUrl)));
					return;
				}
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.versionData.downloadUrl)));
			}
		} catch (android.content.ActivityNotFoundException e) {
			// If no activity handles applicationUrl either, this second ActivityNotFoundException
			// is not caught here.
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.versionData.applicationUrl)));
		}
	}

}
