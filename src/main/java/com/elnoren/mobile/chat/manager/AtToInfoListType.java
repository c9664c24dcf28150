/*
 * Subclasses Gson's TypeToken so that getType returns the full generic type ArrayList<AtToInfo>,
 * which Gson needs to parse a list of mentions.
 */
package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.group.AtToInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AtToInfoListType extends TypeToken<ArrayList<AtToInfo>> {
    final ChatManager owner;

    AtToInfoListType(ChatManager owner) {
        super();
        this.owner = owner;
    }
}
