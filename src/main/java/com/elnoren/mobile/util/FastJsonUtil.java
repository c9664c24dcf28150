/*
 * Streams a JSON HTTP response body into a Java object without building a full tree.
 * getGzipAwareReader wraps the entity content in a fastjson JSONReader, decompressing when the
 * Content-Encoding lists gzip. parseEntity then walks one top-level object with parseObject, which
 * creates the class reflectively and, for each key, calls the matching setter through
 * setFieldValue. setFieldValue dispatches on the field type and recurses into parseObject for
 * nested objects and into parseList for arrays. All of them share the one reader, so each branch
 * must consume exactly one value to keep the reader on the next key.
 */
package com.elnoren.mobile.util;

import android.util.Log;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * FastJson方式流式解析Json
 */
public class FastJsonUtil {

    public static com.alibaba.fastjson.JSONReader getGzipAwareReader(org.apache.http.HttpEntity entity) {
        com.alibaba.fastjson.JSONReader reader = null;
        InputStreamReader inputStreamReader;

        // Returns null for a missing entity or one that declares zero length; an unknown
        // (negative) length still gets a reader.
        if (entity == null || entity.getContentLength() == 0) {
            return reader;
        }
        try {
            org.apache.http.Header header = entity.getContentEncoding();
            boolean hadGZipHeader = false;
            if (entity != null && header != null) {
                org.apache.http.HeaderElement[] codecs = header.getElements();
                // Elements are matched case-insensitively, so an encoding of GZIP or one listing
                // gzip among others both select the decompressing branch.
                for (int i = 0; i < codecs.length; ++i) {
                    if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                        hadGZipHeader = true;
                        break;
                    }
                }
            }
            if (hadGZipHeader) {
                // instantiate new content encoding wrapper in case we need it
                GZIPInputStream gis = new GZIPInputStream((entity.getContent()));
                // Unlike the plain branch, no charset is given here, so the decompressed bytes are
                // decoded with the platform default.
                inputStreamReader = new InputStreamReader(gis);
            } else {
                inputStreamReader = new InputStreamReader(entity.getContent(), Charset.forName("UTF-8"));
            }
            reader = new com.alibaba.fastjson.JSONReader(inputStreamReader);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reader;
    }

    /**
     * Returns null when no reader could be made. elementClass is passed down to fill generically
     * typed fields and to override list element types, and the two log lines record the thread
     * name and the elapsed milliseconds.
     */
    public static <T> T parseEntity(org.apache.http.HttpEntity entity, Class<T> clazz, Class elementClass) {
        Log.d("FastJsonUtil", "开始解析：" + Thread.currentThread().getName());
        long parseStart = System.currentTimeMillis();
        com.alibaba.fastjson.JSONReader reader = getGzipAwareReader(entity);
        if (reader == null) return null;
        T o = (T) parseObject(clazz, reader, elementClass);
        Log.d("FastJsonUtil", "解析时间：" + (System.currentTimeMillis() - parseStart) + "   ;  " + Thread.currentThread().getName());
        return o;
    }

    /**
     * Reads one JSON array into a new list. The element type is tclass when given, otherwise the
     * field's declared argument, e.g. Foo for List<Foo>; a field whose generic type is not
     * parameterized yields null.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static <T> List<T> parseList(Field field, com.alibaba.fastjson.JSONReader reader, Class<T> tclass) {
        Type type = tclass;
        Type listType = field.getGenericType();
        if (listType == null) {
            return null;
        }
        if (!(listType instanceof ParameterizedType)) {
            return null;
        }
        if (tclass == null) {
            type = ((ParameterizedType) listType).getActualTypeArguments()[0];
        }
        List<T> itemList = new ArrayList<T>();
        reader.startArray();
        while (reader.hasNext()) {
            T item = (T) reader.readObject(type);
            itemList.add(item);
        }
        reader.endArray();
        return itemList;
    }

    /**
     * Reads one JSON object into a new instance of clazz, which needs an accessible no-argument
     * constructor for newInstance; any exception makes the result null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object parseObject(Class clazz, com.alibaba.fastjson.JSONReader reader, Class elementClass) {
        Object itemObj;
        try {
            reader.startObject();
            itemObj = clazz.newInstance();
            while (reader.hasNext()) {
                // Each key is read as a string; when findField returns null, the key's value is
                // consumed with readObject so the next pass starts at the next key.
                Field field = ReflectUtils.findField(clazz, reader.readString());
                if (field != null)
                    setFieldValue(clazz, field, itemObj, reader, elementClass);
                else
                    reader.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            itemObj = null;
        } finally {
            // endObject runs in finally, so the closing brace is consumed even when construction
            // or a setter fails.
            reader.endObject();
        }
        return itemObj;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void setFieldValue(Class clazz, Field field, Object itemObj, com.alibaba.fastjson.JSONReader reader, Class elementClass) {
        String name = field.getName();
        Type type = field.getGenericType();
        Class<?> classType = field.getType();
        // region set 方法
        name = "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
        // endregion set 方法
        try {
            Method method = ReflectUtils.findMethod(clazz, name, new Class[]{classType});
            // With no setter taking exactly the field's type, the value is still consumed so the
            // reader stays aligned.
            if (method == null) {
                reader.readObject();
                return;
            }
            if (classType == int.class || classType == Integer.class) {

                Integer value = reader.readInteger();
                // set属性
                method.invoke(itemObj, value);
            } else if (classType == long.class || classType == Long.class) {

                Long value = reader.readLong();
                method.invoke(itemObj, value);
            } else if (classType == float.class || classType == Float.class || classType == double.class
                    || classType == Double.class) {
                Object value = reader.readObject(classType);
                method.invoke(itemObj, value);
            } else if (classType == String.class) {

                String value = reader.readString();
                method.invoke(itemObj, value);
            } else if (List.class.isAssignableFrom(classType)) {
                List json = null;
                json = parseList(field, reader, elementClass);
                method.invoke(itemObj, json);
            } else {
                // A field declared with a type variable, such as T data, has no concrete class, so
                // elementClass stands in and null is passed further down.
                if (type instanceof TypeVariable) {
                    method.invoke(itemObj, parseObject(elementClass, reader, null));
                } else
                    method.invoke(itemObj, parseObject(classType, reader, elementClass));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
