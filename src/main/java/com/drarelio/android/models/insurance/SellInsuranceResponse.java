/*
 * Holds a policy number string and a string-to-string travellers map.
 */
package com.drarelio.android.models.insurance;

import java.util.Map;

public class SellInsuranceResponse {
    public String policyNumber;
    public Map<String, String> travellers;
}
