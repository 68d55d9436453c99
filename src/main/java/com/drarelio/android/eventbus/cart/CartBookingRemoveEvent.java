package com.drarelio.android.eventbus.cart;

import com.drarelio.android.booking.models.LocSSR;

/**
 * Removed a record from the cart
 *
 */
public class CartBookingRemoveEvent
{
	/**
	 * Stored exactly as passed to the constructor, with no null check.
	 */
	private LocSSR locSSR;

	public CartBookingRemoveEvent(LocSSR locSSR) {
		this.locSSR = locSSR;
	}

	public LocSSR getLocSSR() {
		return locSSR;
	}
}
