/*
 * Thin wrappers over the shared JSON parser, for single objects and for typed lists.
 */
package com.elnoren.mobile.group;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;

public class JsonParser {

    public static <T> List<T> parseList(String jsonObjStr, Class<T> cls)
            throws JSONException {
        return com.gartetor.common.JsonParser.getInstance().fromJson(jsonObjStr,
                new ListTypeToken<T>(cls));
    }

    public static <T> T parseObject(String jsonObjStr, Class<T> cls)
            throws JSONException {
        return com.gartetor.common.JsonParser.getInstance().fromJson(jsonObjStr, cls);
    }

    /**
     * Describes List<X> at runtime, which a Class cannot express because of generic erasure, so
     * the shared parser can build list elements of itemClass. The owner type is null because List
     * is a top-level type.
     */
    private static class ListTypeToken<X> implements ParameterizedType {
        private Class<?> itemClass;

        public ListTypeToken(Class<X> clz) {
            itemClass = clz;
        }

        public Type[] getActualTypeArguments() {
            return new Type[] { itemClass };
        }

        public Type getRawType() {
            return List.class;
        }

        public Type getOwnerType() {
            return null;
        }
    }

}
