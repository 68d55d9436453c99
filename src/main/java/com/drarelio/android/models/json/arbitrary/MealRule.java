/*
 * Pairs a departure and arrival value with an array of filter strings.
 */
package com.drarelio.android.models.json.arbitrary;

public class MealRule {
    public String arrival;
    public String departure;
    public String[] filter;
}
