/*
 * Implements ParameterizedType by holding a raw class and its type arguments and returning no
 * owner type.
 */
package com.elnoren.mobile.chat;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class ParameterizedTypeImpl implements ParameterizedType {
    final Type[] typeArguments;
    final Class rawType;

    ParameterizedTypeImpl(Type[] typeArguments, Class rawType) {
        this.typeArguments = typeArguments;
        this.rawType = rawType;
    }

    /**
     * Returns the same array passed to the constructor.
     */
    public Type[] getActualTypeArguments() {
        return this.typeArguments;
    }

    public Type getOwnerType() {
        return null;
    }

    public Type getRawType() {
        return this.rawType;
    }
}
