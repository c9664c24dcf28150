/*
 * Minimal ParameterizedType built from a raw class and its type arguments; it reports no owner
 * type, and getActualTypeArguments returns the stored array itself rather than a copy.
 */
package com.elnoren.mobile.note;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class ParameterizedTypeImpl implements ParameterizedType {
    final Type[] typeArguments;
    final Class rawType;

    ParameterizedTypeImpl(final Type[] typeArgs, final Class rawT) {
        this.typeArguments = typeArgs;
        this.rawType = rawT;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return this.typeArguments;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

    @Override
    public Type getRawType() {
        return this.rawType;
    }
}
