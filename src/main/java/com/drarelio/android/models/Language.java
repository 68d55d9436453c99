package com.drarelio.android.models;

/**
 * Names are stored in preferences. Renaming one makes stored values read back as EN.
 */
public enum Language {
	/**
	 * English
	 */
	EN,
	/**
	 * Chinese (Simplified)
	 */
	ZHCN,
	/**
	 * Chinese (Traditional) Hongkong
	 */
	ZHHK,
	/**
	 * Chinese (Traditional) Taiwan
	 */
	ZHTW,
	/**
	 * Japanese
	 */
	JAJP,
	/**
	 * Korean
	 */
	KOKR
}
