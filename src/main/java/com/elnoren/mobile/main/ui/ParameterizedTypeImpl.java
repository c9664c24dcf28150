/*
 * Hand-built ParameterizedType that pairs a raw class with its type arguments for a top-level
 * generic type; getOwnerType always returns null.
 */
package com.elnoren.mobile.main.ui;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class ParameterizedTypeImpl implements ParameterizedType {
    final Type[] typeArguments;
    final Class rawType;

    ParameterizedTypeImpl(final Type[] typeArguments, final Class rawType) {
        this.typeArguments = typeArguments;
        this.rawType = rawType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        // Returns the caller's array itself, not a copy, so later changes to that array show
        // through.
        return typeArguments;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }
}
