/*
 * Receives a completed folder load and rebuilds the fragment's list from it. The list holds the
 * loaded resources, a recommend tag entry when logged in, and stored system app resources placed
 * first.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.cache.SystemAppResourceDao;
import com.elnoren.mobile.user.UserInfo;

import java.util.List;

class ResourceLoadListener implements ResourceManager.FolderLoadCallback {
    final MyAndFriendsSubDataFragment fragment;

    ResourceLoadListener(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoaded(long l, List<Resource> list, UserInfo userinfo) {
        // The loading flag is cleared before any early return, so a discarded load still ends it.
        fragment.resourcesLoading = false;
        if(fragment.isUnavailable() || fragment.adapter == null) {
            list.clear();
            return;
        }
        // Results for a user who is no longer current are dropped.
        if(!SessionManager.getInstance(fragment.getActivity()).isCurrentUser(userinfo)) {
            return;
        }
        // The clear, refill and notify run under the class lock; the later insertion of
        // pendingResources runs outside it.
        synchronized(MyAndFriendsSubDataFragment.class) {
            fragment.folderResources.clear();
            fragment.folderResources.addAll(list);
            if(SessionManager.getInstance(fragment.activity).isLoggedIn()) {
                fragment.folderResources.add(fragment.recommendTagResource);
            }
            fragment.adapter.notifyDataSetChanged();
            list.clear();
        }
        // The stored entries are inserted at index 0, ahead of the loaded ones. Exactly four of
        // them hides the system app tab, and any other count shows it.
        fragment.pendingResources = SystemAppResourceDao.getInstance(fragment.activity).findByUserAndFolder(userinfo.getId(), "100000009", "-1");
        fragment.folderResources.addAll(0, fragment.pendingResources);
        if(fragment.pendingResources.size() == 4) {
            fragment.systemAppTab.hide();
        } else {
            fragment.systemAppTab.show();
        }
        // loadCount grows by the full list size on every load, so it accumulates across loads
        // rather than counting the current list.
        fragment.loadCount = fragment.loadCount + fragment.folderResources.size();
        fragment.adapter.notifyDataSetChanged();
        fragment.folderManager.refresh(fragment.activity);
        // Only the first load after initialized was cleared calls stopResourceLoading.
        if(!fragment.initialized) {
            fragment.initialized = true;
            fragment.stopResourceLoading();
        }
    }
}
