package com.pritarel.tma.middleware.message;

/** One translation of an inbox message. */
public class Message {
    public String languageCode;
    public String title;
    public String message;
}
