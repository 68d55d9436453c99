/*
 * Keeps local copies of selected files from an S3 bucket current, working as a queued background
 * job. A check-for-updates job lists each prefix anonymously, keeps only the keys named in the
 * files_to_sync resource array, and queues one download job per file that is missing or whose
 * stored ETag differs. A download job fetches into a temporary file and checks its MD5 against the
 * ETag. It then renames the file into place, records the ETag in shared preferences under "files:"
 * plus the absolute path, and sends a local broadcast with the outcome.
 */
package com.drarelio.android.utils.s3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drarelio.android.R;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.S3ObjectSummary;

import logging.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Obtains and stores files from the Amazon S3 Service.
 *
 */
public class AmazonS3SyncService extends JobIntentService {

    private static final String TAG = "AmazonS3SyncService";

    /**
     * Event indicating successful downloading of a file from S3.
     * @see #EXTRA_FILE_KEY
     * @see #EXTRA_FILE_PATH
     * @see #EXTRA_EVENT
     */
    public static final String EVENT_DOWNLOAD_COMPLETED = "S3_DOWNLOAD_COMPLETED";
    /**
     * Event indication failed/partial downloading of a file from S3.
     * @see #EXTRA_EVENT
     */
    public static final String EVENT_DOWNLOAD_FAILED = "S3_DOWNLOAD_FAILED";

    /** Action indicating a check for file updates. */
    private static final String ACTION_CHECK_FOR_UPDATES = "S3_UPDATE";

    /** Action indication downloading a file from S3. */
    private static final String ACTION_DOWNLOAD_FILE = "S3_DOWNLOAD_FILE";

    /** @see #newSyncFilesIntent(String, String[]) */
    public static final String EXTRA_PREFIXES = "S3_PERFIXES";
    /** @see #newSyncFilesIntent(String, String[])  */
    public static final String EXTRA_BUCKET = "S3_BUCKET";
    /** @see #newDownloadFileIntent(String, String, String)  */
    public  static final String EXTRA_FILE_PATH = "S3_FILE_PATH";
    /** @see #newDownloadFileIntent(String, String, String)  */
    public  static final String EXTRA_FILE_KEY = "S3_FILE_KEY";
    /** @see #EVENT_DOWNLOAD_COMPLETED  */
    public  static final String EXTRA_EVENT = "S3_EVENT";

    /**
     * Action of the local broadcast sent after each download whose request returned; requests that
     * throw send none.
     */
    public static final String ACTION_BROADCAST = "S3_BROADCAST";

    private LocalBroadcastManager mBroadcastManager;

    private AmazonS3 mClient;
    private SharedPreferences mPreferences;

    /** Cached set of file paths (keys) to S3 to be synchronized. */
    private static Set<String> FILES_TO_SYNC;

    @Override
    public void onCreate() {
        super.onCreate();

        // Anonymous credentials send unsigned requests, so only objects readable without
        // credentials can be listed or fetched; the endpoint comes from a string resource.
        mClient = new AmazonS3Client(new AnonymousAWSCredentials());
        mClient.setEndpoint(getString(R.string.s3_endpoint));

        mPreferences = getSharedPreferences(getString(R.string.shared_preferences_name),
                Context.MODE_PRIVATE);

        mBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    public static Intent newSyncFilesIntent(String bucket, String[] prefixes) {
        Intent intent = new Intent();
        intent.setAction(ACTION_CHECK_FOR_UPDATES);
        intent.putExtra(EXTRA_BUCKET, bucket);
        intent.putExtra(EXTRA_PREFIXES, prefixes);
        return intent;
    }

    /**
     * Key and path travel under the literal extra names "key" and "filePath", which onHandleWork
     * reads back by the same names.
     */
    public static Intent newDownloadFileIntent(String bucket, String key, String filePath) {
        Intent intent = new Intent();
        intent.setAction(ACTION_DOWNLOAD_FILE);
        intent.putExtra(EXTRA_BUCKET, bucket);
        intent.putExtra("key", key);
        intent.putExtra("filePath", filePath);
        return intent;
    }

    public static void enqueueWork(Context context, Intent work) {
        // Every job for this service is queued under the fixed job id 1001, so sync checks and
        // downloads share one queue.
        enqueueWork(context,AmazonS3SyncService.class, 1001, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // A null intent is ignored, and so is any action other than the two handled below.
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        final String bucket = intent.getStringExtra(EXTRA_BUCKET);
        if (ACTION_CHECK_FOR_UPDATES.equals(action)) {
            final String[] prefixes = intent.getStringArrayExtra(EXTRA_PREFIXES);
            checkForUpdates(bucket, prefixes);
        } else if (ACTION_DOWNLOAD_FILE.equals(action)) {
            final String key = intent.getStringExtra("key");
            final String filePath = intent.getStringExtra("filePath");
            downloadFile(bucket, key, filePath);
        }
    }

    private void checkForUpdates(String bucket, String[] prefixes) {
        AppLogger.log(TAG, "checkForUpdates " + Arrays.toString(prefixes));
        List<S3ObjectSummary> summaries = getObjectSummaries(bucket, prefixes);
        File rootDir = getFilesDir();

        int enqueuedCount = 0;

        // The set is rebuilt from resources on every check, so edits to files_to_sync take effect
        // on the next run.
        FILES_TO_SYNC = new HashSet<>(
                Arrays.asList(getResources().getStringArray(R.array.files_to_sync)));

        for (S3ObjectSummary s : summaries) {
            // The ETag is the only basis for deciding staleness, so entries without one are
            // skipped.
            if (s.getETag() == null) {
                continue;
            }
            final String key = s.getKey();
            final int dirPathEnd = key.lastIndexOf("/");
            // Keys without a slash are never synced; for example "readme.txt" is logged and
            // skipped.
            if (dirPathEnd == -1) {
                AppLogger.log(TAG, "File is without a directory. File = " + key);
                continue;
            }
            // For key "data/a/list.json", lastIndexOf gives 6, so dirPath is "data/a/" and
            // fileName is "list.json"; the key's folders are mirrored under getFilesDir().
            final String dirPath = key.substring(0, dirPathEnd + 1);
            final String fileName = key.substring(dirPathEnd + 1);

            // only queue task for those listed in files_to_sync.
            if (FILES_TO_SYNC.contains(key)) {
                AppLogger.log(TAG, "key = " + key);

                final File dir = new File(rootDir, dirPath);
                // mkdirs returns false when the directory already exists, so isDirectory separates
                // that case from a real failure.
                if (!dir.mkdirs() && !dir.isDirectory()) {
                    AppLogger.log(TAG, "Unable to access dir: " + dirPath);
                    continue;
                }

                final File f = new File(dir, fileName);
                final String tag = "files:" + f.getAbsolutePath();
                // A download is queued when the file is absent or when the ETag recorded at the
                // last verified download differs from the listed one; a file that exists with no
                // recorded ETag is also queued.
                if (!f.exists() || !s.getETag().equals(mPreferences.getString(tag, null))) {
                    ++enqueuedCount;

                    Intent intent = newDownloadFileIntent(bucket, key, f.getAbsolutePath());
                    // Each download runs later as its own work item, not inside this check.
                    enqueueWork(getApplicationContext(), intent);
                }

                AppLogger.log(TAG, tag);
            }
        }
        if (enqueuedCount == 0) {
            AppLogger.log(TAG, "All files are up to date.");
        } else {
            AppLogger.log(TAG, "Queued update of " + enqueuedCount + " files.");
        }
    }

    private List<S3ObjectSummary> getObjectSummaries(String bucket, String[] prefixes) {
        final List<S3ObjectSummary> summaries = new ArrayList<>();
        // Each prefix is listed separately; a service or client error on one prefix is logged and
        // the remaining prefixes are still listed.
        for (String prefix : prefixes) {
            try {
                final ObjectListing listing = mClient.listObjects(bucket, prefix);
                if (listing == null || listing.getObjectSummaries() == null) {
                    continue;
                }
                AppLogger.log(TAG, "Retrieved S3 Prefix " + listing.getPrefix());
                summaries.addAll(listing.getObjectSummaries());

            } catch (AmazonServiceException ex) {
                AppLogger.log("Error " + ex.getErrorCode() + ": " + ex.getMessage(), ex);

            } catch (AmazonClientException ex) {
                AppLogger.log(ex.getMessage(), ex);
            }
        }
        return summaries;
    }

    private void downloadFile(final String bucket,
                              final String key,
                              final String filePath) {
        AppLogger.log(TAG, "Downloading file " + key + " to " + filePath);

        final File file = new File(filePath);
        // Downloading to a sibling ".tmp" file leaves the current copy in place until the new one
        // is verified; a leftover temporary file from an earlier attempt is removed first.
        final File tmp = new File(filePath + ".tmp");
        if (tmp.exists()) {
            tmp.delete();
        }

        ObjectMetadata resp;

        try {
            resp = mClient.getObject(new GetObjectRequest(bucket, key), tmp);

        } catch (AmazonServiceException ex) {
            AppLogger.log("Error " + ex.getErrorCode() + ": " + ex.getMessage(), ex);
            // On a request error the method returns before building the broadcast, so listeners
            // get no event.
            return;

        } catch (AmazonClientException ex) {
            AppLogger.log(ex.getMessage(), ex);
            return;
        }

        Intent intent = new Intent(AmazonS3SyncService.ACTION_BROADCAST);
        boolean success = false;

        if (verifyMD5(resp.getETag(), tmp)) {
            // The old file is deleted so that the rename can move the verified temporary file onto
            // its path.
            if (file.exists()) {
                file.delete();
            }
            if (tmp.renameTo(file)) {
                success = true;
                AppLogger.log(TAG, "files:" + file.getAbsolutePath());
                // The ETag is stored only after the rename succeeds, so the next check skips this
                // file only if the new copy is actually in place.
                mPreferences.edit()
                        .putString("files:" + file.getAbsolutePath(),
                                resp.getETag())
                        .apply();
                intent.putExtra(EXTRA_FILE_KEY, key);
                intent.putExtra(EXTRA_FILE_PATH, filePath);
            }
        } else {
            AppLogger.log(TAG, "MD5 verification failed.");
        }
        AppLogger.log(TAG, "Download completed. Sending broadcast");
        // The event is COMPLETED only when verification and rename both succeeded; otherwise
        // FAILED is sent without the key and path extras.
        intent.putExtra(EXTRA_EVENT, success ?
                EVENT_DOWNLOAD_COMPLETED : EVENT_DOWNLOAD_FAILED);
        mBroadcastManager.sendBroadcast(intent);
    }

    private boolean verifyMD5(String sum, File file) {
        // Without an ETag there is nothing to compare, so verification fails.
        if (sum == null) {
            return false;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                in = new DigestInputStream(in, md);
                // Reading through the DigestInputStream feeds each byte into md, so draining the
                // stream computes the file's MD5.
                while (in.read() != -1) {
                    // NO-OP
                }
            } finally {
                in.close();
            }

            byte[] digest = md.digest();
            Formatter fmt = new Formatter();
            for (byte b : digest) {
                // Each of the 16 digest bytes becomes two lowercase hex digits, giving 32
                // characters; a byte of -1 formats as "ff" and 10 as "0a".
                fmt.format("%02x", b);
            }
            String digestStr =  fmt.toString();
            fmt.close();
            return sum.equals(digestStr);
        } catch (Exception e) {
            // Any failure, such as an unreadable file or an unavailable algorithm, counts as a
            // mismatch.
            return false;
        }
    }
}
