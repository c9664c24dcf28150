/*
 * A fixed ParameterizedType made from a raw class and its type arguments by
 * FriendDataTask.newParameterizedType. Its owner type is always null, as for a top-level class.
 */
package com.elnoren.mobile.contacts;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class ParameterizedTypeImpl2 implements ParameterizedType {
	final Type[] typeArguments;
	final Class rawType;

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
}
