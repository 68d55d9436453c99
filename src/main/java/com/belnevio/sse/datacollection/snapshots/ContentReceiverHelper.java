package com.belnevio.sse.datacollection.snapshots;

import android.view.ContentInfo;
import android.view.View;

/**
 * Wraps calls to the content receiving APIs of View and ContentInfo.
 */
public final class ContentReceiverHelper {

    /**
     * The listener argument is always null here; only the MIME types come from the caller.
     */
    public static void setReceiveContentMimeTypes(View view, String[] mimeTypes){
        view.setOnReceiveContentListener(mimeTypes, null);
    }

    /**
     * Sets the flags on the builder, replacing any flags set before.
     */
    public static void setContentFlags(ContentInfo.Builder builder, int flags){
        builder.setFlags(flags);
    }
}
