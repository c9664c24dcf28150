/*
 * A minimal ParameterizedType that TDataListOldLoader builds to describe TDataListOld<dataClass>
 * to the JSON parser. The owner type is null, as for a top-level class, and the argument array is
 * returned exactly as stored.
 */
package com.elnoren.mobile.fanya;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class ParameterizedTypeWrapper implements ParameterizedType {
    final Type[] typeArguments;
    final Class rawType;

    ParameterizedTypeWrapper(Type[] args, Class raw) {
        this.typeArguments = args;
        this.rawType = raw;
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
