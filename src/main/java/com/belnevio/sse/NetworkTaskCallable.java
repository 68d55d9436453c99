/*
 * Callable that runs one of two networking calls with a receiver, name and payload fixed at
 * construction. caseIndex 0 casts the receiver to MMENetworkingImpl and calls performRequest. Any
 * other value casts it to NetworkRequestService and calls
 * MultipartRequestUtil.performMultipartRequest, returning that result.
 */
package com.belnevio.sse;

import com.belnevio.sse.networking.NetworkRequestService;
import com.belnevio.tools.MultipartRequestUtil;

import java.util.concurrent.Callable;

/**
 * Runs one of the networking calls, selected by caseIndex, with the stored receiver, name and payload.
 */
public final class NetworkTaskCallable implements Callable {

    public final Object receiver;
    public final String name;
    public final byte[] payload;
    public final int caseIndex;

    public NetworkTaskCallable(Object receiver, String name, byte[] payload, int caseIndex) {
        this.caseIndex = caseIndex;
        this.receiver = receiver;
        this.name = name;
        this.payload = payload;
    }

    @Override
    public final Object call() {
        switch (caseIndex) {
            case 0:
                return MMENetworkingImpl.performRequest((MMENetworkingImpl)receiver, name, payload);
            // Every index but 0, negatives included, lands here, so the receiver must then be a
            // NetworkRequestService or the cast throws ClassCastException.
            default:
                return MultipartRequestUtil.performMultipartRequest((NetworkRequestService)receiver, name, payload);
        }
    }

}
