/*
 * Captures ArrayList<String> so Gson can read the older pinned-id list kept under the legacy
 * preference key.
 */
package com.elnoren.mobile.chat.manager;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class TopListTypeToken extends TypeToken<ArrayList<String>> {
    final ConversationTopManager owner;

    TopListTypeToken(ConversationTopManager ownr) {
        owner = ownr;
    }
}
