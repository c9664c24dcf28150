/*
 * Adapter callback for resource rows. resolve maps a resource to the fragment's folder found by
 * its cfid, and onResourceChanged opens a resource. Both treat null input as nothing to do;
 * resolve returns null for it.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.resource.Resource;

class ResourceItemListener implements HomeSearchAdapter.ResourceCallback {

    final NewHomeSearchFragment fragment;

    ResourceItemListener(NewHomeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Resource resolve(Resource resource) {
        if (resource == null) return null;
        return this.fragment.findFolderByCfid(resource);
    }

    @Override
    public void onResourceChanged(Resource resource) {
        if (resource != null) {
            this.fragment.openResource(resource);
        }
    }
}
