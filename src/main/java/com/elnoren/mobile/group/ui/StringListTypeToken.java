/*
 * Gson type token for List<String>, keeping the element type that erasure would otherwise drop.
 */
package com.elnoren.mobile.group.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
final GroupTopicListFragment fragment;

StringListTypeToken(GroupTopicListFragment fragment) {
    this.fragment = fragment;
}
}
