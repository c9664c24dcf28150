/*
 * Minimal ParameterizedType that holds a raw class and its type arguments.
 * TypeUtils.newParameterizedType builds it so a generic type such as List<String> can be described
 * at runtime.
 */
package com.elnoren.mobile.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 模拟实现<code>ParameterizedType</code>.相当于<code>T<E></code>
 */
final class ParameterizedTypeImpl implements ParameterizedType {
    final Type[] actualTypeArguments;
    final Class rawType;

    ParameterizedTypeImpl(Type[] actualTypeArguments, Class rawType) {
        this.actualTypeArguments = actualTypeArguments;
        this.rawType = rawType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return actualTypeArguments;
    }

    @Override
    public Type getOwnerType() {
        // Always null, so only types without an enclosing owner type are described.
        return null;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }
}
