/*
 * Fragment listing channels that can be subscribed. On view creation it makes an empty channel
 * list and registers an observer with the subscribe market, and the adapter wraps that same list.
 * loadChannels fetches channels through a newspaper list task whose callback appends to the list.
 * Item clicks open a channel content screen for a result, and a returned added flag marks the
 * matching channel. Subscribe and unsubscribe callbacks are forwarded to the channel listener, and
 * the observer is unregistered on detach.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contentcenter.newspaper.NewspaperListTask;
import com.elnoren.mobile.contentcenter.newspaper.ui.RssChannelAdapter;
import com.elnoren.mobile.main.subscribemarket.ResourceObserver;
import com.elnoren.mobile.main.subscribemarket.SubscribeMarket;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.ui.RssChannelContentActivity;
import com.gartetor.cache.CachePaths;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.StringUtils3;

import io.vov.vitamio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class SubscribeChannelFragment extends BaseChannelListFragment implements RssChannelAdapter.OnChannelActionListener {
    /**
     * Request code for the channel content screen; onItemClick and onActivityResult use the same
     * value, 0.
     */
    private static final int REQUEST_CODE_DETAIL = 0;
    RssChannelAdapter adapter;
    private String catalogId;
    /**
     * Registered in onViewCreated after channelList exists, and unregistered in onDetach.
     */
    private ResourceObserver observer = new ChannelStateObserver(this);
    /**
     * Package-private so the load callback and the observer can change it; null until
     * onViewCreated.
     */
    ArrayList<RssChannelInfo> channelList;

    /**
     * The adapter is given channelList itself, so later additions show after a refresh. The
     * adapter reports subscription changes back to this fragment.
     */
    @Override
    protected void initAdapter() {
        this.adapter = new RssChannelAdapter(getActivity(), this.channelList);
        this.adapter.setChannelManager(this.subscriptionDao);
        this.adapter.setLogoSize(2);
        this.adapter.setListener(this);
        this.listView.setAdapter(this.adapter);
    }

    @Override
    protected void loadChannels() {
        String channelsUrl = ApiUrls.scribeNpRecsUrl();
        // With an empty URL no task starts and the list stays as it is.
        if (!StringUtils3.isEmpty(channelsUrl)) {
            NewspaperListTask task = new NewspaperListTask(getActivity(), new ChannelListLoadTask(this));
            task.setChannelChecker(this.subscriptionDao);
            task.start(new String[]{channelsUrl});
        }
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        this.channelList = new ArrayList<>();
        SubscribeMarket.getInstance().registerObserver(this.observer);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        RssChannelInfo channel = this.channelList.get(position);
        Intent intent = new Intent(getActivity(), RssChannelContentActivity.class);
        intent.putExtra("channelInfo", channel);
        intent.putExtra("from", "contentCenter");
        // The position travels to the content screen and back, letting onActivityResult find the
        // row without a uuid search.
        intent.putExtra("position", position);
        intent.putExtra("cataId", "-2");
        startActivityForResult(intent, 0);
        this.hostActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 0 that carry isAdded set to true change anything.
        if (requestCode == 0 && data != null && data.getBooleanExtra("isAdded", false)) {
            int channelPos = data.getIntExtra("position", -1);
            // For example, if position 4 comes back, channel 4 is marked added directly. A value
            // of -1, or a missing extra, falls back to matching the returned channel's uuid, and
            // only the first match is marked.
            if (channelPos > -1) {
                this.channelList.get(channelPos).setAddState(2);
            } else {
                RssChannelInfo localChannelInfo = (RssChannelInfo) data.getParcelableExtra("channelInfo");
                if (localChannelInfo != null) {
                    String channelUuid = localChannelInfo.getUuid();
                    Iterator<RssChannelInfo> it = this.channelList.iterator();
                    while (it.hasNext()) {
                        RssChannelInfo pubChannelInfo = it.next();
                        if (pubChannelInfo.getUuid().equals(channelUuid)) {
                            pubChannelInfo.setAddState(2);
                            break;
                        }
                    }
                }
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Forwards the new subscription and its time to the channel listener if there is one. It then
     * notifies the host activity that a channel was added, even without a listener.
     */
    @Override
    public void onChannelSubscribed(RssChannelInfo channel, long subscribeTime) {
        if (this.channelListener != null) {
            this.channelListener.addChannel(channel, subscribeTime);
        }
        ActivityUtils.notifyChannelAdded(this.hostActivity);
    }

    /**
     * Removes the channel from the listener and deletes its cached logo file. With no listener or
     * a null channel nothing happens, not even the file deletion.
     */
    @Override
    public void onChannelUnsubscribed(RssChannelInfo channel) {
        if (this.channelListener != null && channel != null) {
            this.channelListener.removeChannel(channel);
            String logoUrl = channel.getImgUrl();
            String logoPath = CachePaths.getImagePath(logoUrl);
            if (!StringUtils3.isEmpty(logoPath)) {
                File localLogoSource = new File(logoPath);
                if (localLogoSource.exists()) {
                    localLogoSource.delete();
                }
            }
        }
    }

    /**
     * Unregistering pairs with the registration in onViewCreated, so the market no longer calls
     * back into a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        SubscribeMarket.getInstance().unregisterObserver(this.observer);
    }
}
