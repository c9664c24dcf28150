/*
 * Type token giving Gson the generic type LinkedList of String.
 */
package com.gartetor.common.json;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

final class LinkedListStringToken extends TypeToken<LinkedList<String>> {

}
