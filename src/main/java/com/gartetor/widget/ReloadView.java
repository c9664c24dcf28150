package com.gartetor.widget;

/**
 * Holds the reload listener that lists take (see RefreshExpandableListView).
 */
public class ReloadView {

    public interface OnReloadListener {
        void onReload();
    }
}
