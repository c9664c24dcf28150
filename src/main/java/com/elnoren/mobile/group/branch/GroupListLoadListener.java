/*
 * Completion listener for the group-list download. On the loader's background callback it parses
 * the raw JSON into ResultGroupList, builds a tree under a fresh root Group and stores it in the
 * Result. It then posts GroupLoadResultRunnable to GroupManager.mainHandler, so the outcome is
 * delivered on that handler's thread. The Result itself carries the outcome: status 1 with the
 * root for success, or status 0 with a server or exception message.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;

import com.elnoren.mobile.group.Group;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataLoadThread;
import com.gartetor.loader.Result;
import com.gartetor.util.CommonUtils2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class GroupListLoadListener implements DataLoadThread.OnCompleteListener {
    final GroupManager manager;
    final Context context;
    final GroupManager.GroupLoadCallback callback;

    GroupListLoadListener(GroupManager manager, Context context, GroupManager.GroupLoadCallback callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onCompleteInBackground(Context context, boolean isFirstLoad, int action, Result result) {
        try {
            Gson gson = JsonParser.getGson();
            ResultGroupList groupList = gson.fromJson(result.getRawData(), ResultGroupList.class);
            // Server result 1 means success; any other value becomes status 0 with the server's
            // error message.
            if (groupList.getResult() == 1) {
                // A missing data array becomes an empty list, so the loop below runs zero times
                // and an empty root is still produced.
                if (groupList.getData() == null) {
                    groupList.setData(new ArrayList<Group>());
                }

                Group root = GroupManager.createRootGroup();
                List<Group> levelOneGroups = new ArrayList<>();
                for (Group group : groupList.getData()) {
                    // Only groups with folderId 0 are attached to the root here; for folderIds 0,
                    // 0 and 7, the two zeros become level-one children and the third is not added
                    // in this loop.
                    if (group.getFolderId() == 0) {
                        group.setParent(root);
                        levelOneGroups.add(group);
                    }
                }
                // The children are collected first and appended in one addAll, keeping the
                // server's order.
                root.getList().addAll(levelOneGroups);

                manager.assignParents(root);
                result.setStatus(1);
                result.setData(root);
                result.setMessage(groupList.getMsg());
            } else {
                result.setStatus(0);
                result.setMessage(groupList.getErrorMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(0);
            String message = CommonUtils2.getDataErrorMessage(context, e);
            result.setMessage(message);
        }
        // Reached on every path, success or failure, so each load hands one result to the main
        // handler.
        GroupManager.mainHandler.post(new GroupLoadResultRunnable(this, result));
    }
}
