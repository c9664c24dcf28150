/*
 * Type token giving Gson the generic type ArrayList of String.
 */
package com.gartetor.common.json;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class ArrayListStringToken extends TypeToken<ArrayList<String>> {

}
