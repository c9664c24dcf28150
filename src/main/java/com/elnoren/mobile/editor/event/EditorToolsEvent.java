package com.elnoren.mobile.editor.event;

import android.app.Activity;

import java.util.List;

/**
 * Posted when an editor screen has the names of the tools its operation panel offers.
 */
public class EditorToolsEvent {
    private final Activity activity;
    private final List<String> toolNames;

    public EditorToolsEvent(Activity activity, List<String> toolNames) {
        this.activity = activity;
        this.toolNames = toolNames;
    }

    public Activity getActivity() {
        return activity;
    }

    public List<String> getToolNames() {
        return toolNames;
    }
}
