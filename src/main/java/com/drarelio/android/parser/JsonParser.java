package com.drarelio.android.parser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

/**
 * <p/>
 * Interface to implement the basic JsonParser interface
 * functionality
 */
public interface JsonParser {

    /**
     * Return a List of Objects from a {@link InputStream} object
     *
     * @param stream {@link InputStream}
     * @param arrayTypeClass The Class of Array to create
     * @param <T>            Object Class
     * @return List of Object
     */
    <T> List<T> toList(InputStream stream, Class<T[]> arrayTypeClass);

    /**
     * Return an Object from a {@link InputStream} object
     *
     * @param stream        {@link InputStream}
     * @param typeClass The class of the object to create
     * @param <T>       Object Class
     * @return Object
     */
    <T> T toObject(InputStream stream, Class<T> typeClass) throws IOException;

    /**
     * Return an Object from a {@link InputStream} object
     *
     * @param stream        {@link InputStream}
     * @param typeOfT   The type of the object to create
     * @param <T>       Object Class
     * @return Object
     */
    <T> T toObject(InputStream stream, Type typeOfT) throws IOException;

    /**
     * Return an Object class from a Object string
     *
     * @param jsonString    Json String
     * @param clsOfT The class of the object to create
     * @param <T>   Object Class
     * @return Object
     * @throws IOException
     */
    <T> T toObject(String jsonString, Class<T> clsOfT) throws IOException;

    /**
     * Return Object string from a Object class
     *
     * @param object Object instance
     * @param <T>    Object Class
     * @return Json String
     * @throws IOException
     */
    <T> String toString(T object) throws IOException;
}
