package com.pritarel.tma.middleware.message;

import java.util.List;

/** An inbox message: its translations, its images and its creation time in epoch milliseconds. */
public class MessageWrap {
    public long dateCreated;
    public List<Message> translations;
    public List<MessageMedia> media;
}
