/*
 * Defines SSR codes as string constants, and each constant's value equals its name except
 * INSURANCE_COVID, whose value is INSC. The values are case-sensitive strings, so comparisons
 * against them need equals rather than identity.
 */
package com.drarelio.android.booking.models;

public class SSRCode {
    public static final String BZ01 = "BZ01";
    public static final String BZ02 = "BZ02";
    public static final String FX01 = "FX01";
    public static final String XCKN = "XCKN";
    public static final String XCK0 = "XCK0";
    public static final String XCF = "XCF";
    public static final String PB20 = "PB20";
    public static final String PB25 = "PB25";
    public static final String PB30 = "PB30";
    public static final String PB40 = "PB40";
    public static final String INFT = "INFT";
    public static final String MCI = "MCI";
    public static final String INSURANCE_COVID = "INSC";
    public static final String NO_BAG = "NO_BAG";
    public static final String BULK = "BULK";
    public static final String OFST = "OFST";
}
