/*
 * Captures the generic type HashMap<String, Object> so Gson can deserialize JSON objects into
 * string-keyed maps.
 */
package com.elnoren.mobile.forward;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class HashMapTypeToken extends TypeToken<HashMap<String, Object>> {
}
