/*
 * Minimal ParameterizedType built from a raw class and its argument types, used by LoginTask to
 * describe a generic type such as TData<LoginData> for JSON parsing.
 */
package com.elnoren.mobile.login;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class ParameterizedTypeImpl2 implements ParameterizedType {
	final Class raw;
	final Type[] args;

	ParameterizedTypeImpl2(Type[] args, Class raw) {
		this.args = args;
		this.raw = raw;
	}

	@Override
	public Type[] getActualTypeArguments() {
		return args;
	}

	@Override
	public Type getRawType() {
		return raw;
	}

	@Override
	public Type getOwnerType() {
		// A null owner marks the type as top-level rather than nested.
		return null;
	}
}
