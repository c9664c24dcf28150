/*
 * Simple ParameterizedType built from the given type arguments and a raw class, with no owner
 * type, so a generic type can be described at runtime.
 */
package com.elnoren.mobile.contacts;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * ParameterizedType实现类
 */
final class ParameterizedTypeImpl implements ParameterizedType {

    final Type[] typeArguments;
    final Class rawType;

    ParameterizedTypeImpl(Type[] typeArguments, Class rawType) {
        this.typeArguments = typeArguments;
        this.rawType = rawType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        // Returns the array that was passed in, so callers share it with this object.
        return typeArguments;
    }

    @Override
    public Type getOwnerType() {
        // Always null, so the type is treated as having no enclosing owner type.
        return null;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }
}
