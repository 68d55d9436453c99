package com.drarelio.android.eventbus.cart;

import com.drarelio.android.booking.models.LocSSR;

/**
 * Added a record so users can view it in their cart
 *
 */
public class CartBookingAddEvent
{
	/**
	 * Stored exactly as passed to the constructor, with no null check.
	 */
	private LocSSR locSSR;

	public CartBookingAddEvent(LocSSR locSSR) {
		this.locSSR = locSSR;
	}

	public LocSSR getLocSSR() {
		return locSSR;
	}
}
