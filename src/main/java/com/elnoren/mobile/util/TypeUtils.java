package com.elnoren.mobile.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 类型工具类.
 */
public class TypeUtils {

    /**
     * 构造<code>ParameterizedType</code>对象.相当于<code>T<E></code>
     * 
     * @param rawType 泛型T
     * @param typeArguments 所有要捆绑的类型E...
     * @return
     */
    public static ParameterizedType newParameterizedType(Class rawType, Type... typeArguments) {
        return new ParameterizedTypeImpl(typeArguments, rawType);
    }

    /*
     * 为了实现getOwnerType()方法，不支持类似X的静态内部类，
     * 因为无法提供其外部类X的信息.
     */
}
