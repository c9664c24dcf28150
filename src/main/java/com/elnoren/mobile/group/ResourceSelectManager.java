package com.elnoren.mobile.group;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.resource.Resource;

/**
 * Opens the folder picker of a group's files to save a resource there.
 */
public class ResourceSelectManager {

    public static void startSelectWithResource(Activity activity, Group group, Resource resource, int requestCode) {
        Intent intent = new Intent(activity, GroupResourceSelectActivity.class);
        intent.putExtra(GroupResourceSelectActivity.GROUP_KEY, group);
        intent.putExtra("resource", resource);
        activity.startActivityForResult(intent, requestCode);
    }
}
