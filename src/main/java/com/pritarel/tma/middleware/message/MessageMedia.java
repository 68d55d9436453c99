/*
 * Describes one message media item and picks display URLs, preferring a named entry in versions,
 * then url, then an empty string.
 */
package com.pritarel.tma.middleware.message;

import java.util.Map;

public class MessageMedia {
    public String key;
    public String type;
    public String url;

    public String contentType;
    public Map<String,String> versions;

    public String getBigImageUrl() {
        String url = (versions != null && versions.containsKey("large")) ? versions.get("large") : null;
        if (url == null) url = this.url;
        // For example, with no "large" key and a null url this returns "", so callers never get
        // null.
        return (url == null) ? "" : url;
    }

    public String getThumbnailUrl() {
        String url = (versions != null && versions.containsKey("thumbnail-large")) ? versions.get("thumbnail-large") : null;
        if (url == null) url = this.url;
        return (url == null) ? "" : url;
    }
}
