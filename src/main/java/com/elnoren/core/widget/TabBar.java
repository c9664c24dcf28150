/*
 * Keeps exactly one selected TabButton2 among this bar's children, all of which must be TabButton2
 * or an IllegalStateException is thrown. User-driven selection goes through trySelect, which skips
 * the current tab and lets the listener veto the change through canSelect. Programmatic selection
 * calls selectTab directly. selectTab clears the old tab, marks the new one, and reports it
 * through onSelected. After inflation, each tab flagged initiallySelected is selected in order, so
 * the last flagged tab wins.
 */
package com.elnoren.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabBar extends LinearLayout {

    public interface OnSelectedListener {
        boolean canSelect(int id);
        void onSelected(int id);
    }

    private TabButton2 selectedTab;

    /**
     * When null, every selection is allowed and none is reported.
     */
    OnSelectedListener listener;

    public TabBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TabBar(Context context) {
        super(context);
    }

    /**
     * Reselecting the current tab does nothing. With a listener set, canSelect returning false
     * leaves the selection unchanged.
     */
    void trySelect(int id, TabButton2 tab) {
        if (tab != selectedTab) {
            if (listener != null) {
                if (listener.canSelect(id)) {
                    selectTab(tab);
                }
            } else {
                selectTab(tab);
            }
        }
    }

    /**
     * Every child with a matching id is selected in turn, so with duplicate ids the last one stays
     * selected. The type check runs child by child, so it can throw after a match has already been
     * selected.
     */
    public void selectItem(int itemId, boolean performClick) {
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View v = getChildAt(i);
            if (!(v instanceof TabButton2)) {
                throw new IllegalStateException("TabHost can't contain the other views except TabButton.");
            }
            TabButton2 tab = (TabButton2)v;
            if (tab.getItemId() != itemId) {
                continue;
            }
            if (performClick) {
                trySelect(itemId, tab);
            } else {
                // This path skips canSelect and the same-tab check, so it re-reports even an
                // already selected tab.
                selectTab(tab);
            }
        }
    }

    private void selectTab(TabButton2 tab) {
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        selectedTab = tab;
        selectedTab.setSelected(true);
        if (listener != null) {
            // onSelected gets the id of the newly selected tab, including the very first selection.
            listener.onSelected(tab.getItemId());
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View v = getChildAt(i);
            if (!(v instanceof TabButton2)) {
                throw new IllegalStateException("TabHost can't contain the other views except TabButton.");
            }
            TabButton2 tab = (TabButton2)v;
            // Runs before most callers can set a listener, so these selections are normally not
            // reported.
            if (tab.initiallySelected) {
                selectTab(tab);
            }
        }
    }

    /**
     * Unlike selectTab, clearing the selection does not notify the listener.
     */
    public void clearSelection() {
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        selectedTab = null;
    }

    public View getSelected() {
        return selectedTab;
    }

    public int getSelectedItemId() {
        // -1 means that no tab is selected.
        return selectedTab == null ? -1 : selectedTab.getItemId();
    }
}
