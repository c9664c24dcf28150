/*
 * Receives root-folder resources for UserResourceLoader, replaces the owner's list with them and
 * hands that list to the callback.
 */
package com.elnoren.mobile.main;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager.RootLoadCallback;
import com.elnoren.mobile.resource.ui.MyAndFriendsSubDataFragment;
import com.elnoren.mobile.user.UserInfo;

import java.util.List;

class UserResourceListener implements RootLoadCallback {
    final UserResourceLoader owner;

    UserResourceListener(UserResourceLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoaded(Context context, List<Resource> resources,
                         UserInfo user) {
        // The update runs under a lock on the MyAndFriendsSubDataFragment class object, so it is
        // serialised with any other code that locks on that same class.
        synchronized (MyAndFriendsSubDataFragment.class) {
            owner.loading = false;
            owner.resources.clear();
            owner.resources.addAll(resources);
            // An empty result while loadFailed is still false calls unregisterAll on the owner
            // before the callback runs.
            if (owner.resources.isEmpty() && !owner.loadFailed) {
                owner.unregisterAll();
            }
            owner.callback.onResult(owner.resources);
        }
    }
}
