/*
 * Minimal ParameterizedType that pairs a raw class with type arguments, so a JSON parser can build
 * generic wrappers such as TListData<Note>; its owner type is always null.
 */
package com.elnoren.mobile.note;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class ParameterizedTypeImpl4 implements ParameterizedType {
	final Type[] typeArguments;
	final Class rawType;

	ParameterizedTypeImpl4(Type[] typeArguments, Class rawType) {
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
