package com.pritarel.tma.middleware.promotion;

/** The answer of promotions/{id}; its callers only hand it on. */
public class Promotion {
}
