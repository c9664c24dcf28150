/*
 * Minimal ParameterizedType holding a raw class and type arguments, with no owner type.
 * DynamicDataLoader2 uses it so JsonParser can build a TDataDynamicList of a chosen item class.
 * getActualTypeArguments returns the stored array itself.
 */
package com.elnoren.mobile.note;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Type接口实现
 */
final class ParameterizedTypeImpl3 implements ParameterizedType {

    final Type[] typeArguments;
    final Class rawType;

    ParameterizedTypeImpl3(Type[] typeArguments, Class rawType) {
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
