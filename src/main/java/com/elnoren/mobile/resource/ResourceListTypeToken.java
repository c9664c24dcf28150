/*
 * Gson TypeToken subclass that captures the generic type List<Resource> so resource lists can be
 * deserialised.
 */
package com.elnoren.mobile.resource;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ResourceListTypeToken extends TypeToken<List<Resource>> {
    final ResourceFragment fragment;

    ResourceListTypeToken(ResourceFragment fragment) {
        this.fragment = fragment;
    }
}
