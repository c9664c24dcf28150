/*
 * Gson type token that captures List<String> as a runtime type for parsing.
 */
package com.elnoren.mobile.group.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken3 extends TypeToken<List<String>>{
    
    final TopicBodyFragment host;

    StringListTypeToken3(TopicBodyFragment host) {
        this.host = host;
    }
}
