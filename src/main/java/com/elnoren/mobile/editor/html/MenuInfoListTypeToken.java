/*
 * Gson type token for ArrayList<MenuInfoList>, letting Gson deserialize into that generic list
 * type despite erasure.
 */
package com.elnoren.mobile.editor.html;

import com.elnoren.mobile.editor.bean.MenuInfoList;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class MenuInfoListTypeToken extends TypeToken<ArrayList<MenuInfoList>> {
    final HtmlEditorFragment editor;
    
    MenuInfoListTypeToken(HtmlEditorFragment editor) {
        this.editor = editor;
    }
    
}
