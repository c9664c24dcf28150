/*
 * Minimal ParameterizedType built from a raw class and its type arguments, so JSON parsers can
 * deserialize generic containers at runtime. The owner type is always null, so it describes only
 * top-level generic classes. The argument array is returned exactly as it was passed in.
 */
package com.elnoren.mobile.note.sync;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class ParameterizedTypeImpl implements ParameterizedType {

    final Type[] typeArguments;
    final Class rawType;

    ParameterizedTypeImpl(Type[] typeArguments, Class rawType) {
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
