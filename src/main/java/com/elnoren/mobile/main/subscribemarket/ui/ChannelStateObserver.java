/*
 * Observer that keeps a fragment's channel list in step with add-state changes published
 * elsewhere. When the changed resource is a channel, the list entry with the same uuid takes its
 * add state, and only then is the fragment's adapter refreshed. Null input, other resource types
 * and unknown uuids change nothing.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.main.subscribemarket.ResourceObserver;
import com.elnoren.mobile.rss.RssChannelInfo;

import java.util.Iterator;

class ChannelStateObserver extends ResourceObserver {
    final SubscribeChannelFragment fragment;

    ChannelStateObserver(SubscribeChannelFragment subscribeChannelFragment) {
        this.fragment = subscribeChannelFragment;
    }

    @Override
    public void onResourceInfoChanged(IResourceInfo resourceInfo) {
        boolean modified = false;
        if (resourceInfo != null && (resourceInfo instanceof RssChannelInfo)) {
            RssChannelInfo channelInfo = (RssChannelInfo) resourceInfo;
            String uuid = channelInfo.getUuid();
            Iterator it = this.fragment.channelList.iterator();
            // Mirror the add state onto the matching channel in this list
            while (it.hasNext()) {
                RssChannelInfo localChannelInfo = (RssChannelInfo) it.next();
                // Each local entry's uuid must be non-null, or equals throws; only the first
                // matching entry is updated.
                if (localChannelInfo.getUuid().equals(uuid)) {
                    localChannelInfo.setAddState(channelInfo.getAddState());
                    modified = true;
                    break;
                }
            }
        }
        if (modified) {
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
