/*
 * Writes text or stream content to files in the app's external files directory, and deletes that
 * directory's files. Every method resolves the directory through getFilesDir, which builds a path
 * under external storage when the platform gives none. The write methods create the directory on
 * first use. They log failures through AppLogger instead of throwing, so a caller gets no result
 * that shows whether a write succeeded.
 */
package com.drarelio.android.helper;

import android.content.Context;
import android.os.Environment;

import logging.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHelper {
    /**
     * Deletes only the direct children. File.delete fails on a non-empty subdirectory and its
     * result is ignored, so such folders remain. If the path is not an existing directory, nothing
     * happens.
     */
    public static void deleteAllFiles(Context context) {
        File path = getFilesDir(context);
        if (path.isDirectory()) {
            String[] children = path.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    new File(path, children[i]).delete();
                }
            }
        }
    }

    /**
     * getFilesDir - Get the app's external files dir, or a path under the external
     * storage directory if it is not available
     *
     * return - The external files dir or the fallback path
     */
    private static File getFilesDir(Context context) {
        // getExternalFilesDir(null) returns null when shared storage is not available. The
        // fallback rebuilds the usual layout of storage root, then Android/data/<package>/files.
        File path = context.getExternalFilesDir(null);
        if (path == null) {
            String externalPathSuffix = "/Android/data/" + context.getPackageName() + "/files";
            File externalPath = Environment.getExternalStorageDirectory();
            path = new File(externalPath.getAbsolutePath() + externalPathSuffix);
        }
        return path;
    }

    /**
     * Replaces every character other than ASCII letters, digits, underscore, dot and hyphen with
     * an underscore, so "a/b c.txt" becomes "a_b_c.txt". A slash therefore cannot add a
     * subdirectory to the name.
     */
    private static String replaceInvalidCharacters(String fileName) {
        return fileName.replaceAll("[^\\w._-]", "_");
    }

    /**
     * By default an existing file is not deleted first.
     */
    public static void writeToFile(Context context, String fileName, String content) {
        writeToFile(context, fileName, content, false);
    }

    /**
     * Uses fileName as given, without replaceInvalidCharacters, unlike the String overload. The
     * caller's InputStream is consumed and closed here.
     */
    public static void writeToFile(Context context, String fileName, InputStream input, boolean allowReplace) {
        FileOutputStream output = null;
        File path = getFilesDir(context);
        try {
            if (!path.exists()) {
                path.mkdirs();
            }

            File file = new File(path + File.separator + fileName);
            // FileOutputStream opened without append truncates the file. When allowReplace is
            // false, existing content is still overwritten; the flag only decides whether the file
            // is deleted and recreated first.
            if (file.exists() && allowReplace) {
                file.delete();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            output = new FileOutputStream(file);
            // Copies in 10 KB chunks until read returns -1 at end of stream.
            byte[] data = new byte[10 * 1024];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
            AppLogger.log("writeToFile " + " " + file.getName());
        } catch (Exception e) {
            AppLogger.log(e);
        } finally {
            // The input is closed even after a failure, so callers must not reuse the stream.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sanitises the name before building the path. The text is encoded with the platform default
     * charset through getBytes().
     */
    public static void writeToFile(Context context, String fileName, String content, boolean allowReplace) {
        FileOutputStream stream = null;
        File path = getFilesDir(context);
        try {
            if (!path.exists()) {
                path.mkdirs();
            }

            fileName = replaceInvalidCharacters(fileName);
            File file = new File(path + File.separator + fileName);
            if (file.exists() && allowReplace) {
                file.delete();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            stream = new FileOutputStream(file);
            stream.write(content.getBytes());
            // The stream is closed here on success and again in finally. A second close on a
            // FileOutputStream has no effect.
            stream.close();
            AppLogger.log("writeToFile " + " " + file.getName());
        } catch (Exception e) {
            AppLogger.log(e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
