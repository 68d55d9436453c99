package com.drarelio.android.utils.s3;

import android.content.Context;
import android.util.Log;

import com.drarelio.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class S3FileProvider {

    private static final String TAG = "S3FileProvider";

    /**
     * Utility method that returns an InputStream that will read from the file
     * specified as the filename parameter in the app's files directory, if sync
     * is active (R.string.sync_active). Otherwise, or if the file isn't present
     * there, it will read from the app's assets directory.
     *
     * @param filename The filename to read from
     * @return The InputStream
     * @throws IOException if the file or asset can't be opened
     */
    public static InputStream openFile(String filename, Context context) throws IOException {
        // The filename is a relative path resolved against both the files directory and the
        // assets, so synced files must mirror the asset layout.
        File dir = context.getFilesDir();
        File file = new File(dir, filename);
        Log.d(TAG, "trying to access: " + file.getAbsolutePath());
        if (file.exists()) {
            // A downloaded file is used only if sync_active equals "true" in any case; otherwise
            // the bundled asset wins even when the file exists.
            if(context.getString(R.string.sync_active).equalsIgnoreCase("true")) {
                Log.d(TAG, "found! opening S3 file");
                return new FileInputStream(file);
            } else {
                Log.d(TAG, "found (Sync not active), opening bundled asset.");
                return context.getAssets().open(filename);
            }
        } else {
            Log.d(TAG, "not found! opening bundled asset.");
            return context.getAssets().open(filename);
        }
    }
}
