/*
 * Keeps the fragment's channel list in step with subscription changes reported by SubscribeMarket.
 * When a changed resource is an RssChannelInfo, its add state is copied onto the list entry with
 * the same uuid and the adapter is refreshed.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.main.subscribemarket.ResourceObserver;
import com.elnoren.mobile.rss.RssChannelInfo;

class ChannelStateObserver2 extends ResourceObserver {

    final RecommendChannelFragment fragment;

    ChannelStateObserver2(RecommendChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceChanged(IResourceInfo channelInfo) {
        boolean changed = false;
        if (channelInfo != null && channelInfo instanceof RssChannelInfo) {
            String id = ((RssChannelInfo) channelInfo).getUuid();
            // Only the first entry with a matching uuid is updated; with no match the list is not
            // redrawn.
            for (RssChannelInfo c : fragment.channels) {
                if (c.getUuid().equals(id)) {
                    c.setAddState(((RssChannelInfo) channelInfo).getAddState());
                    changed = true;
                    break;
                }
            }
        }
        if (changed) {
            fragment.channelAdapter.notifyDataSetChanged();
        }
    }
}
