/*
 * Replaces fragment.recentResources, the list CourseResourceFilterTask scans, with a newly loaded
 * list, then calls searchCourses with the fragment's current keyword.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.main.ResultCallback;
import com.elnoren.mobile.resource.Resource;

import java.util.List;

/**
 * 资源搜索回调
 *
 */class ResourceReloadCallback implements ResultCallback<Resource>{
    final MineSearchFragment fragment;

    ResourceReloadCallback(MineSearchFragment fragment){
        this.fragment = fragment;

    }

    @Override
    public void onResult(List<Resource> result) {
        fragment.recentResources.clear();
        fragment.recentResources.addAll(result);
        fragment.searchCourses(fragment.keyword);
    }
}
