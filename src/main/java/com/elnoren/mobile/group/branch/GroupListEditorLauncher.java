/*
 * Static helpers that start GroupListEditorActivity for a result and pack the requested operation
 * into the intent extras. The extras are either an "edit" option with a folder id and an area
 * flag, or a "move" option with the selected group ids and, optionally, the folder being shown.
 * The caller's requestCode is passed straight to startActivityForResult, so the outcome reaches
 * that activity's onActivityResult under the same code.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.Group;

import java.util.ArrayList;

public class GroupListEditorLauncher {

    public static void startEditFolder(Activity activity, GroupId folderId, int editArea, int requestCode) {
        Intent intent = new Intent(activity, GroupListEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("option", "edit");
        // Any editArea other than 1 is stored as 0, so 1 stays 1 while 2 or -1 become 0.
        bundle.putInt("editArea", editArea == 1 ? 1 : 0);
        bundle.putParcelable("editFolderId", folderId);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startMoveGroups(Activity activity, ArrayList<GroupId> selectedIds, int requestCode){
        Intent intent = new Intent(activity, GroupListEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("option", "move");
        bundle.putParcelableArrayList("movedIdList", selectedIds);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startMoveGroupsToFolder(Activity activity, ArrayList<GroupId> selectedIds, Group selectedFolder, int requestCode){
        Intent intent = new Intent(activity, GroupListEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("option", "move");
        bundle.putParcelableArrayList("movedIdList", selectedIds);
        // Differs from startMoveGroups only in adding the selected Group under currentFolder.
        bundle.putParcelable("currentFolder", selectedFolder);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

}
