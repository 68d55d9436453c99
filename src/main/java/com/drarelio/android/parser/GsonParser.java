/*
 * Implements JsonParser with Gson, turning JSON strings and streams into objects and objects into
 * JSON text. The single-object methods share one lazily built Gson that parses Date fields through
 * GsonDateAdapter, while toList uses a fresh plain Gson. Failures differ by method: the String
 * overloads throw IOException, and the stream overloads log the error and return null.
 */
package com.drarelio.android.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.pritarel.tma.base.data.gson.GsonDateAdapter;

import logging.AppLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Implementation of {@link JsonParser} {@link Gson}
 */
public class GsonParser<E> implements JsonParser {

    /**
     * Shared by all instances through the static field, and built on the first getGson call.
     */
    private static Gson gson;

    /**
     * Return {@link Gson} instance
     *
     * <ul>
     * <li> GsonDateAdapter set for {@link Date} object
     * </ul>
     *
     * @return {@link Gson}
     */
    private Gson getGson() {
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Date.class, new GsonDateAdapter());
            gson = builder.create();
        }

        return gson;
    }

    @Override
    public <T> List<T> toList(InputStream is, Class<T[]> cls) {

        if (is != null) {
            try {
                BufferedReader buffer = new BufferedReader(new InputStreamReader(is));
                // Lists are read with a plain Gson instance, without the date adapter
                T[] data = new Gson().fromJson(buffer, cls);
                // A null Gson result, as from an empty stream, makes Arrays.asList throw; the
                // catch logs it and null is returned. The copy into an ArrayList gives callers a
                // list they can grow.
                return new ArrayList<T>(Arrays.asList(data));
            } catch (Exception e) {
                AppLogger.log(e);
            }
        }

        return null;
    }

    @Override
    public <T> T toObject(String jsonEntity, Class<T> cls) throws IOException {

        if (jsonEntity == null) {
            throw new IOException("No data");
        }
        try {
            // Only JsonSyntaxException is wrapped here; other Gson exceptions pass through
            // unchecked.
            return getGson().fromJson(jsonEntity, cls);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }
    }

    @Override
    public <T> String toString(T object) throws IOException {

        if (object == null) {
            throw new IOException("Cannot translate null");
        }

        return getGson().toJson(object);
    }

    @Override
    public <T> T toObject(InputStream is, Class<T> cls) throws IOException {

        if (is != null) {
            try {
                //Read the contents of the Stream
                BufferedReader buffer = new BufferedReader(new InputStreamReader(is));
                // The declared IOException is never thrown: any failure is logged and null
                // returned, as for a null stream. The stream is left open for the caller to close.
                return getGson().fromJson(buffer, cls);
            } catch (Exception e) {
                AppLogger.log(e);
            }
        }

        return null;
    }

    @Override
    public <T> T toObject(InputStream is, Type typeOfT) throws IOException {
        if (is != null) {
            try {
                //Read the contents of the Stream
                BufferedReader buffer = new BufferedReader(new InputStreamReader(is));
                return getGson().fromJson(buffer, typeOfT);
            } catch (Exception e) {
                AppLogger.log(e);
            }
        }


        return null;
    }

}
