/*
 * Applies the config returned by the GetSDKConfig request to static settings. On status 0 it
 * parses result as JSON and sets the chip and scan timeouts, the app URL and the cutoff date. It
 * then appends each block-list entry with spaces removed. Any parse error is printed, and fields
 * not yet set keep their values.
 */
package com.zenlabex.sbd.RetrieveTravelDocument;

import org.json.JSONArray;
import org.json.JSONObject;

import camera.CameraFragment;
import app.travel.document.ReadChipFragment;
import app.network.TravelDocumentTokenFetcher.TokenResponseListener;
import app.scan.ScanController;

public final class SdkConfigCallback implements TokenResponseListener {
    @Override
    public final void onResponse(int statusCode, String msg, String result) {
        try{
            if (statusCode == 0) {
                JSONObject r = new JSONObject(result);
                // note time out value from server in SECONDS
                ReadChipFragment.TIMEOUT_MS = r.getInt("timeouts") * 1000;
                ScanController.maxIntervalMillis = r.getInt("timeouts") * 1000;
                CameraFragment.appUrl = r.getString("hyperLink");

                // Cut off date
                ScanController.cutoffDate = r.getString("oldHKSARDate");

                // Blocked list
                JSONArray blockList = r.getJSONArray("blockList");
                int size = blockList.length();
                for (int i = 0; i < blockList.length(); i++){
                    String getList = blockList.getString(i);
                    // Entries are appended, so the static list must exist first, as onCreate
                    // ensures.
                    RetrieveTravelDocumentActivity.blockList.add(blockList.getString(i).replace(" ",""));
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
