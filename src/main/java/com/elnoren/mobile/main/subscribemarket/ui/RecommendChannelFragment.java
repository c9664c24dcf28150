/*
 * Shows recommended RSS channels and handles subscribing from the list. loadChannels starts a
 * ChannelSearchTask whose ChannelLoadTask callback streams each channel into addProgressChannel,
 * which also starts logo downloads. The adapter reports subscribe and unsubscribe actions back
 * here. The observer registered in initView and removed in onDetach keeps add states current, and
 * returns from the channel content screen mark a channel as added.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contentcenter.ChannelSearchTask;
import com.elnoren.mobile.main.subscribemarket.ResourceObserver;
import com.elnoren.mobile.main.subscribemarket.SubscribeMarket;
import com.elnoren.mobile.resource.ResourceDialogLauncher;
import com.elnoren.mobile.resource.ui.MoveFolderDialog;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.ui.RssChannelContentActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecommendChannelFragment extends BaseChannelFragment implements SubscribeChannelAdapter.ChannelActionListener {

    /**
     * Request code for the channel content screen, checked in onActivityResult.
     */
    private static final int REQUEST_CHANNEL_CONTENT = 0;

    private String category;
    List<RssChannelInfo> channels;
    SubscribeChannelAdapter channelAdapter;

    /**
     * Registered with SubscribeMarket in initView and unregistered in onDetach; the two calls must
     * stay paired.
     */
    private ResourceObserver observer = new ChannelStateObserver2(this);

    @Override
    protected void initView(View view) {
        super.initView(view);
        channels = new ArrayList<>();
        // The footer stays until ChannelLoadTask removes it after a load whose page count is not
        // above pageNumber.
        listView.addFooterView(footerView);
        listView.setFooterDividersEnabled(true);
        listView.setOnScrollListener(this);
        SubscribeMarket.getInstance().registerObserver(observer);
    }

    @Override
    protected void loadChannels() {
        // Only runs when the RSS recommendation URL is non-empty, and the task fetches that same
        // URL. With an empty URL nothing loads and the list stays empty.
        if (!StringUtils3.isEmpty(ApiUrls.scribeRssRecommUrl())) {
            ChannelSearchTask task = new ChannelSearchTask(activity);
            task.setCallback(new ChannelLoadTask(this));
            task.setChannelDao(channelDao);
            task.execute(new String[]{ApiUrls.scribeRssRecommUrl()});
        }
    }

    /**
     * Called for each channel the load task publishes, and obj must be an RssChannelInfo. The
     * channel is appended to the adapter first. Its logo is then downloaded only when the logo URL
     * and uuid are both non-blank, the cache path is non-blank and no file exists there yet.
     */
    void addProgressChannel(Object obj) {
        RssChannelInfo c = (RssChannelInfo) obj;
        channelAdapter.addChannel(c);
        if (StringUtils3.isBlank(c.getLogoUrl()) || StringUtils3.isBlank(c.getUuid())) {
            return;
        }
        String logoPath = CachePaths.getImagePath(c.getLogoUrl());
        if (!StringUtils3.isBlank(logoPath) && !(new File(logoPath)).exists()) {
            imageLoader.load(c.getLogoUrl(), new LogoLoadListener(this, logoPath));
        }
    }

    @Override
    protected void initAdapter() {
        channelAdapter = new SubscribeChannelAdapter(activity, channels, R.layout.rss_recommend_channel_list_item);
        channelAdapter.setSubscribeApi(channelDao);
        channelAdapter.setListener(this);
        listView.setAdapter(channelAdapter);
    }

    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // The position comes straight from the list view. A footer row has a position past the
        // end of channels and is ignored.
        if (position >= channels.size()) {
            return;
        }
        RssChannelInfo channelInfo = channels.get(position);
        Intent intent = new Intent(activity, RssChannelContentActivity.class);
        intent.putExtra("channelInfo", channelInfo);
        intent.putExtra("from", "contentCenter");
        intent.putExtra("position", position);
        intent.putExtra("cataId", 5);
        // Started through the host activity, so the result reaches that activity first; this
        // fragment's onActivityResult runs only when the activity forwards it.
        getActivity().startActivityForResult(intent, REQUEST_CHANNEL_CONTENT);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
    }

    /**
     * A returned isAdded of true sets add state 2 on a channel. The channel is found by the
     * returned position when that is 0 or more, otherwise by the returned channel's uuid. Example:
     * position 3 updates channels.get(3) with no uuid lookup, while position -1 with a channel
     * falls back to the loop.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHANNEL_CONTENT && data != null) {
            boolean changed = data.getBooleanExtra("isAdded", false);
            int position = data.getIntExtra("position", -1);
            RssChannelInfo channelInfo = data.getParcelableExtra("channelInfo");
            if (changed) {
                if (position > -1) {
                    channels.get(position).setAddState(2);
                } else if (channelInfo != null) {
                    String uuid = channelInfo.getUuid();
                    for (RssChannelInfo c : channels) {
                        if (c.getUuid().equals(uuid)) {
                            c.setAddState(2);
                            break;
                        }
                    }
                }
                channelAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onChannelSubscribed(RssChannelInfo channel) {
        // Subscribing waits for a folder choice; FolderSelectListener then reports the channel
        // with the folder id and finishes the activity.
        ResourceDialogLauncher launcher = new ResourceDialogLauncher(activity);
        MoveFolderDialog.OnFolderSelectedListener listener = new FolderSelectListener(this, channel);
        launcher.setResultListener(listener);
        launcher.show();
    }

    @Override
    public void onChannelUnsubscribed(RssChannelInfo channel) {
        // Nothing happens, including the image deletion, unless both the listener and the channel
        // are non-null. The deleted file is the cached image for imgUrl, not the logo saved from
        // logoUrl.
        if (channelListener != null && channel != null) {
            channelListener.onChannelUnsubscribed(channel);
            String imgPath = CachePaths.getImagePath(channel.getImgUrl());
            if (!StringUtils3.isEmpty(imgPath)) {
                File imgFile = new File(imgPath);
                if (imgFile.exists()) {
                    imgFile.delete();
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SubscribeMarket.getInstance().unregisterObserver(observer);
    }
}
