package com.elnoren.mobile.resource;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for List<SubscribePublicCnt>. The fragment field is not used.
 */
class SubscribeCountTypeToken extends TypeToken<List<SubscribePublicCnt>> {
    final ResourceFragment fragment;

    SubscribeCountTypeToken(ResourceFragment fragment) {
        this.fragment = fragment;
    }
}
