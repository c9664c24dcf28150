/*
 * Lets MsgTask.newParameterizedType describe TMsg<String> at runtime so JSON responses parse with
 * their generic argument. getOwnerType returns null, so it suits only top-level raw types.
 */
package com.elnoren.mobile.notify;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Plain ParameterizedType built from a raw type and its type arguments
 */
final class ParameterizedTypeImpl implements ParameterizedType {
    final Type[] typeArguments;
    final Class rawType;

    ParameterizedTypeImpl(Type[] typeArguments, Class rawType) {
        this.typeArguments = typeArguments;
        this.rawType = rawType;
    }

    public Type[] getActualTypeArguments() {
        return typeArguments;
    }

    public Type getOwnerType() {
        return null;
    }

    public Type getRawType() {
        return rawType;
    }
}
