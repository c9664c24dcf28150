/*
 * Gson type token that carries the generic type ArrayList<Resource>, which a plain Class object
 * cannot express at runtime.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.resource.Resource;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ResourceListTypeToken extends TypeToken<ArrayList<Resource>> {
final GroupTopicListFragment fragment;

ResourceListTypeToken(GroupTopicListFragment fragment) {
    this.fragment = fragment;
}
}
