/*
 * Minimal ParameterizedType built from a raw class and its type arguments, used to describe a
 * generic type at runtime. The owner type is always null, and the argument array is returned as
 * stored, not copied.
 */
package com.elnoren.mobile.group;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class ParameterizedTypeImpl2 implements ParameterizedType {

    ParameterizedTypeImpl2(Type[] typeArguments, Class rawType) {
        this.typeArguments = typeArguments;
        this.rawType = rawType;
    }

    @Override
    public Type[] getActualTypeArguments() {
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

    final Type[] typeArguments;
    final Class  rawType;
}
