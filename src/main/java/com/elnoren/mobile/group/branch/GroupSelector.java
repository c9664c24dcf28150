/*
 * Launches GroupSelectorActivity in its different modes and keeps one shared holder for the picked
 * groups and the listener that receives them. The static launchers differ only in the extras they
 * set: "title", "selectMode" (a MODE_ value), "from" (a FROM_ value) and "resource". The selection
 * and listener are shared by every caller until cleared with clearSelectedGroups and
 * clearListener.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.resource.Resource;

import java.util.ArrayList;
import java.util.List;

public class GroupSelector {

    /**
     * Values of the "selectMode" extra; the adapter hides checkboxes when the mode equals
     * MODE_SELECT.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SELECT = 1;
    public static final int MODE_MULTI = 2;

    public static final int FROM_DEFAULT = 0;
    public static final int FROM_RESOURCE = 1;

    /**
     * Created when the class loads, so getInstance returns this object without building one.
     */
    private static GroupSelector instance = new GroupSelector();


    public static synchronized GroupSelector getInstance() {
        if (instance == null) {
            synchronized (GroupSelector.class) {
                if (instance == null)
                    instance = new GroupSelector();
            }
        }
        return instance;
    }

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, GroupSelectorActivity.class);
        // Here the title goes directly on the intent while other launchers use a bundle; both end
        // up as intent extras under the same key.
        if (title != null) {
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity context, int requestCode, int from, Resource resource) {
        Intent intent = new Intent(context, GroupSelectorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        // Resource picking always uses single-select mode; the result comes back through
        // onActivityResult with the given requestCode.
        bundle.putInt("selectMode", MODE_SELECT);
        bundle.putParcelable("resource", resource);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Any mode value is passed through unchecked; a null title is simply left out.
     */
    public static void startWithMode(Context context, String title, int mode) {
        Intent intent = new Intent(context, GroupSelectorActivity.class);
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString("title", title);
        }
        bundle.putInt("selectMode", mode);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startSingle(Context context) {
        startSingle(context, null);
    }

    public static void startSingle(Context context, String title) {
        Intent intent = new Intent(context, GroupSelectorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("selectMode", MODE_SELECT);
        if (title != null)
            bundle.putString("title", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private GroupSelector() {
        super();
    }

    private SelectedGroupsListener listener;
    private List<Group> selectedGroups = new ArrayList<>();

    public void setSelectedGroups(List<Group> mSelectedGroups) {
        // Copies the entries into the internal list, so later changes to the caller's list do not
        // alter the selection; the argument must be non-null.
        selectedGroups.clear();
        selectedGroups.addAll(mSelectedGroups);
    }

    /**
     * Returns the live internal list, so changes made by a caller alter the shared selection.
     */
    public List<Group> getSelectedGroups() {
        return selectedGroups;
    }

    public void clearSelectedGroups() {
        selectedGroups.clear();
    }

    public SelectedGroupsListener getListener() {
        return listener;
    }

    public void setListener(SelectedGroupsListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public interface SelectedGroupsListener {
        void onGroupsSelected(List<Group> list);
    }
}
