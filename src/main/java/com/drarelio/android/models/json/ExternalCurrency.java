/*
 * Describes a currency with its rounding factor, localized names, allowed payment methods and a
 * rank that starts at 10000.
 */
package com.drarelio.android.models.json;

import java.util.Map;
import java.util.Set;

public class ExternalCurrency {
    public String code;
    public double roundingFactor;
    public Map<String, String> localization;
    public Set<String> paymentMethods;
    public int rank = 10000;
}
