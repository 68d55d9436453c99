package com.drarelio.android.utils.boxever;

/**
 * State of a product in an order answer of the customer-data service.
 */
public enum ProductStatus {
	PURCHASED, RESERVED, PAYMENT_PENDING, CANCELLED
}
