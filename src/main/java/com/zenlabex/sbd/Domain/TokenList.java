package com.zenlabex.sbd.Domain;

/**
 * One passenger's travel-document images for a token request: a the front image path, b the rear
 * image path, c the fingerprint.
 */
public class TokenList {
    public String a;
    public String b;
    public String c;

    public TokenList(String a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
