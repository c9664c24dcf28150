package com.elnoren.mobile.editor.event;

import android.app.Activity;

/**
 * Posted when the rich editor's page asks for its options menu: the screen it is shown on and the
 * menu's entries as JSON.
 */
public class RichEditorMenuEvent {
    private final Activity activity;
    private final String menuJson;

    public RichEditorMenuEvent(Activity activity, String menuJson) {
        this.activity = activity;
        this.menuJson = menuJson;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getMenuJson() {
        return menuJson;
    }
}
