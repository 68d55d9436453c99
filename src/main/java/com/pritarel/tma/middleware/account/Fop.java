package com.pritarel.tma.middleware.account;

/** A stored form of payment of a middleware user account (users/{id}/fop/{fopID}). */
public class Fop {
    public long fopID;
}
