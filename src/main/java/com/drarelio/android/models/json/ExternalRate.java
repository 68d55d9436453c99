/*
 * Holds one exchange-rate quote in private fields reached through getters and setters. isValid
 * reports whether all four values are present, so callers can check it before using the rate.
 */
package com.drarelio.android.models.json;

import java.math.BigDecimal;

public class ExternalRate {

	private String collectedCurrency;
	/**
	 * BigDecimal keeps the rate exact rather than rounding it to a binary double.
	 */
	private BigDecimal exchangeRate;
	private String quotedCurrency;
	private String rateID;

	public String getCollectedCurrency() {
		return collectedCurrency;
	}

	public BigDecimal getExchangeRate() {
		return exchangeRate;
	}

	public String getQuotedCurrency() {
		return quotedCurrency;
	}

	public String getRateID() {
		return rateID;
	}

	/**
	 * True only when the rate ID, rate and both currency codes are all non-null; empty strings
	 * still pass.
	 */
	public boolean isValid() {
		return rateID != null & exchangeRate != null && quotedCurrency != null && collectedCurrency != null;
	}

	public void setCollectedCurrency(String collectedCurrency) {
		this.collectedCurrency = collectedCurrency;
	}

	public void setExchangeRate(BigDecimal exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public void setQuotedCurrency(String quotedCurrency) {
		this.quotedCurrency = quotedCurrency;
	}

	public void setRateID(String rateID) {
		this.rateID = rateID;
	}

}
