/*
 * Gson type token that, as a subclass, captures List<SubscribePublicCnt> so Gson can parse a JSON
 * array into that list type.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.SubscribePublicCnt;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SubscribePublicCntToken extends TypeToken<List<SubscribePublicCnt>> {
    final MyAndFriendsSubDataFragment fragment;

    SubscribePublicCntToken(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }
}
