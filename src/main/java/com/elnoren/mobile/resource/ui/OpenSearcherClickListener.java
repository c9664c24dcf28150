/*
 * Launches ResourceSelectSearcherActivity for a result, carrying the fragment's selection settings
 * and current picks in the intent extras. openMode, the folder flag, the supported type lists,
 * cleanMode and maxCount are copied from the fragment, and from is fixed at 1. The selected
 * resources go into a new ArrayList, so the extras hold the selection as it stood at the tap.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.resource.Resource;

import java.util.ArrayList;

import org.json.JSONObject;

class OpenSearcherClickListener implements View.OnClickListener {
    final ResourceSelectorFragment fragment;

    OpenSearcherClickListener(ResourceSelectorFragment outer) {
        fragment = outer;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(fragment.getActivity(), ResourceSelectSearcherActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("openMode", fragment.openMode);
            bundle.putBoolean("folderSelectable", fragment.folderSelectableFlag);
            bundle.putStringArrayList("supports", fragment.supportsList);
            bundle.putStringArrayList("supportsExpName", fragment.supportsExpNameList);
            bundle.putInt("from", 1);
            bundle.putBoolean("cleanMode", fragment.cleanMode);
            bundle.putInt("maxCount", fragment.maxCount);
            // The two folder counters are sent only when a folder limit is set, that is, when
            // folderCanSelectCount is above 0.
            if (fragment.folderCanSelectCount > 0) {
                bundle.putInt("folderCanSeclectCount", fragment.folderCanSelectCount);
                bundle.putInt("folderCurrentFolderCount", fragment.selectedFolderCount);
            }
            // The searcher starts from a built root resource with cfid -1, whose JSON content
            // carries the same cfid and the folder name 书房.
            Resource root = new Resource();
            root.setCfid(-1L);
            JSONObject content = new JSONObject();
            content.put("cfid", -1);
            content.put("folderName", "书房");
            root.setContent(content.toString());
            bundle.putParcelable("resource", root);
            ArrayList<Resource> selectedList = new ArrayList<Resource>();
            selectedList.addAll(fragment.selectedResources);
            bundle.putParcelableArrayList("selectedList", selectedList);
            intent.putExtras(bundle);
            // The result comes back to this fragment with request code 63737.
            fragment.startActivityForResult(intent, 63737);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
