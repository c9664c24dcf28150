/*
 * Replaces fragment.folderResources, the list ResourceContentFilterTask scans, with a newly loaded
 * list and then calls search with the fragment's current keyword.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.main.ResultCallback;
import com.elnoren.mobile.resource.Resource;

import java.util.List;

/**
 * 资源数据返回回调
 *
 */class ResourceLoadCallback implements ResultCallback<Resource> {

    final MineSearchFragment fragment;
    ResourceLoadCallback(MineSearchFragment fragment){
        this.fragment =fragment;
    }

    @Override
    public void onResult(List<Resource> result) {
        fragment.folderResources.clear();
        fragment.folderResources.addAll(result);
        fragment.search(fragment.keyword);


    }
}
