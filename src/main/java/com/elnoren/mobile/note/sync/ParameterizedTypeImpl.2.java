package com.elnoren.mobile.note.sync;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A minimal ParameterizedType for top-level generic classes. The argument array is returned
 * without copying.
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

    public Type getRawType() {
        return rawType;
    }

    public Type getOwnerType() {
        return null;
    }
}
