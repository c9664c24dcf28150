/*
 * Returns the given raw class and type arguments unchanged. getActualTypeArguments returns the
 * caller's own array, so later changes to that array show through, and the owner type is always
 * null.
 */
package com.elnoren.mobile.fanya.flower;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 *
 * 本实现可指定一个原始类型及其泛型类型，从而封装泛型类型
 *
 */
final class ParameterizedTypeImpl implements ParameterizedType{
	final Type[] typeArguments;
	final Class rawType;

	ParameterizedTypeImpl(Type[] typeArguments, Class rawType){
		this.typeArguments = typeArguments;
		this.rawType = rawType;
	}

	/**
	 * 获取泛型类型
	 */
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
