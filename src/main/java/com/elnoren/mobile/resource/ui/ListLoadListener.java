/*
 * Reloads the fragment's resources whenever the resource manager finishes a load or reports a
 * change, and does nothing when a load starts.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.ResourceManager;

class ListLoadListener implements ResourceManager.ResourceObserver {
    final MyAndFriendsSubDataFragment fragment;

    ListLoadListener(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {
        // Both callbacks check isUnavailable first, so no reload starts for a fragment that cannot
        // show it.
        if(fragment.isUnavailable()) {
            return;
        } else {
            fragment.loadResources();
            return;
        }
    }

    @Override
    public void onChanged() {
        if(fragment.isUnavailable()) {
            return;
        } else {
            fragment.loadResources();
            return;
        }
    }
}
