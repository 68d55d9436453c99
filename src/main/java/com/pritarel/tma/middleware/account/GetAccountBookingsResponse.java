package com.pritarel.tma.middleware.account;

/** The answer of users/{agent}/agent/{identifier}/bookingsByAgent; its callers only hand it on. */
public class GetAccountBookingsResponse {
}
