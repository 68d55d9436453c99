/*
 * Mutable payment record: a BigDecimal amount for exact money values, a text date, a reference and
 * a card.
 */
package com.drarelio.android.models.insurance;

import java.math.BigDecimal;

public class InsurancePayment {
	public BigDecimal amount;
	public String date;
	public String referenceNumber;
	public InsuranceCard card;
}
