package com.obvonia.ssbd.common.httpClient;

import java.util.HashMap;

/**
 * Hears the end of a RestFulHttpClient request: statusCode and responseStr, or an empty map when
 * no status arrived, with the caller's task and extra parameters.
 */
public interface RestFulResult {
    void onResfulResponse(HashMap<String, Object> message, String task, HashMap<String, Object> extraParam);
}
