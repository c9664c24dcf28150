/*
 * Implements the adapter's resource hooks against the fragment: resolve maps a resource to the
 * fragment's folder for it, and onResourceAction opens it.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.resource.Resource;

/**
 * 搜索回调监听
 *
 */class SearchResourceCallback implements MineSearchAdapter.ResourceResolver {

    final MineSearchFragment fragment;
    SearchResourceCallback(MineSearchFragment fragment){
        this.fragment = fragment;

    }

    @Override
    public Resource resolve(Resource resource) {
        // A null resource returns null at once, without calling findFolderFor.
        if (resource == null)
            return null;
        return fragment.findFolderFor(resource);
    }

    @Override
    public void onResourceAction(Resource resource) {
        if (resource != null) {
            fragment.openResource(resource);

        }
    }
}
