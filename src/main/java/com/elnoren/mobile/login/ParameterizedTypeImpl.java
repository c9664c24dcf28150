/*
 * Minimal ParameterizedType built from a raw class and its type arguments, so a generic type such
 * as List<String> can be described at runtime. The argument array is stored and returned as given.
 * The owner type is always null, so it describes only types with no enclosing owner.
 */
package com.elnoren.mobile.login;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ParameterizedTypeImpl implements ParameterizedType {
    final Type[] typeArguments;
    final Class      rawType;

    public ParameterizedTypeImpl(Type[] typeArguments, Class rawType) {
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
}
