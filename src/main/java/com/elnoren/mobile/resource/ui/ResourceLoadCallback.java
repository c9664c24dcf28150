/*
 * Fills the fragment's list when a folder's contents finish loading. The wait view is shown on
 * start, then rows with cataid 0, 100000004 or 100000013 are dropped, and only pinned rows are
 * kept in edit mode 1, or only unpinned ones in any other mode. The filtered rows replace the
 * list's contents in place, because the adapter holds the same list object.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

// 资源加载完成后的回调
class ResourceLoadCallback implements ResourceManager.FolderLoadCallback {

    final ResourceEditFragment fragment;

    ResourceLoadCallback(ResourceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaded(long folderId, List<Resource> resources,
                         UserInfo userInfo) {
        // The loaded list is only read and must be non-null; filtering goes into a separate list
        // first.
        fragment.waitView.setVisibility(View.GONE);
        List<Resource> temp = new ArrayList<>();
        for (Resource resource : resources) {
            // 以下特殊资源不显示：cataid 为 0、100000004、100000013
            if (StringUtils3.isEqual(resource.getCataid(), "0")
                    || StringUtils3.isEqual(resource.getCataid(),"100000004")
                    || StringUtils3.isEqual(resource.getCataid(), "100000013")) {
                continue;
            }
            // 置顶的资源只在 editMode 为 1 时显示，未置顶的资源只在其他模式下显示
            if (resource.getTopsign() == 1) {
                if (fragment.editMode == 1) {
                    temp.add(resource);
                }
            } else {
                if (fragment.editMode != 1) {
                    temp.add(resource);
                }
            }
        }

        fragment.resources.clear();
        fragment.resources.addAll(temp);
        fragment.adapter.notifyDataSetChanged();
    }
}
