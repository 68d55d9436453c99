package com.pritarel.tma.middleware.account;

/** The answer of users/login; its callers only test it for null. */
public class LoginResponse {
}
