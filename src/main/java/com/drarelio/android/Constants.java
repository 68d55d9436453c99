package com.drarelio.android;

import java.util.TimeZone;

/**
 * App-wide constants of the older generation.
 */
public class Constants {

    /** Dates of birth and document dates are kept as UTC calendar days. */
    public static final TimeZone TIMEZONE_UTC = TimeZone.getTimeZone("UTC");
}
