/*
 * Gson type token that keeps the ArrayList<AtToInfo> element type for JSON parsing.
 */
package com.elnoren.mobile.chat.util;

import com.elnoren.mobile.group.AtToInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class AtToInfoListToken extends TypeToken<ArrayList<AtToInfo>> {
}
