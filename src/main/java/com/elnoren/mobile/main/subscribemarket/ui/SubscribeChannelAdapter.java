/*
 * List adapter that shows subscribable channels, one row per channel, each with a logo, a name, an
 * optional video owner label and an add button. Each row keeps a view holder in its tag, and logos
 * come only from files already in the image cache. Each bind attaches a fresh click listener,
 * which toggles the channel's subscription through this adapter's DAO and listener. Data-change
 * notifications can be deferred: while deferral is on they are only recorded, and one is replayed
 * when deferral is switched off.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elnoren.core.util.StringUtil;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.ui.BaseListAdapter;
import com.gartetor.widget.CircleImageView;

import java.util.List;

public class SubscribeChannelAdapter extends BaseListAdapter<RssChannelInfo> {
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    /**
     * Row layout resource. Only the three-argument constructor sets it; otherwise it stays 0.
     */
    private int itemLayoutId;
    /**
     * When true, notifyDataSetChanged only records that a refresh is pending.
     */
    private boolean deferNotify = false;
    /**
     * Set when a notification was held back during deferral, and cleared by each real
     * notification.
     */
    private boolean notifyPending = false;
    private int totalPages = 0;
    /**
     * Package-private so the add-button listener and its completion callback can reach it. It may
     * be null, and both check for that.
     */
    ChannelActionListener listener;
    /**
     * Package-private for ChannelAddClickListener, which skips the delete call when this is null
     * but still hands it to the add task.
     */
    SubscriptionDao subscribeApi;
    /**
     * When true, getView inflates a new row even if a recycled view is offered.
     */
    private boolean forceInflate = false;

    /**
     * Callbacks from the add button: onChannelAdded fires after the add task finishes, and
     * onChannelRemoved fires right after a removal click.
     */
    public interface ChannelActionListener {
        void onChannelAdded(RssChannelInfo rssChannelInfo);

        void onChannelRemoved(RssChannelInfo rssChannelInfo);
    }

    /**
     * Row views looked up once at inflation and stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    private class ViewHolder {
        public CircleImageView logo;
        public ImageButton addButton;
        public TextView addedLabel;
        public TextView name;
        public TextView ownerLabel;

        private ViewHolder() {
        }
    }

    public SubscribeChannelAdapter(Context context, List<RssChannelInfo> channels) {
        super(context, channels);
    }

    public SubscribeChannelAdapter(Context context, List<RssChannelInfo> channels, int layoutId) {
        super(context, channels);
        this.itemLayoutId = layoutId;
    }

    /**
     * Clears the list and notifies at once, or only marks a pending notification while deferral is
     * on.
     */
    public void clearChannels() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends without notifying; callers must call notifyDataSetChanged for the new row to appear.
     */
    public void addChannel(RssChannelInfo channelInfo) {
        dataList.add(channelInfo);
    }

    /**
     * Binds the row at a position. It reuses the tagged holder unless the view is new or forced
     * inflation is on, then sets the name, logo, owner label and add button from the channel at
     * that position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null || isForceInflate()) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(this.itemLayoutId, null);
            viewHolder.logo = (CircleImageView) view.findViewById(R.id.ivRssChannelLogo);
            viewHolder.name = (TextView) view.findViewById(R.id.tvRssChannelName);
            viewHolder.addButton = (ImageButton) view.findViewById(R.id.ibtnRssChannelAdd);
            viewHolder.addedLabel = (TextView) view.findViewById(R.id.tvRssChannelAdded);
            viewHolder.ownerLabel = (TextView) view.findViewById(R.id.tvVideoOwner);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        RssChannelInfo channelInfo = dataList.get(position);
        // The logo is read only from the local cache file for its URL. No network load happens
        // here.
        String logoPath = CachePaths.getImagePath(channelInfo.getLogoUrl());
        Bitmap logo = this.imageLoader.loadLocalBitmap(logoPath);
        viewHolder.name.setText(channelInfo.getChannel());
        viewHolder.logo.setBackgroundResource(com.gartetor.scholarship.R.drawable.default_cover_bg);
        // A missing bitmap clears the image, so a recycled row does not keep another channel's
        // logo.
        bindLogo(viewHolder, logo);
        // Visibility is reset first because a recycled row may have hidden the label.
        viewHolder.ownerLabel.setVisibility(View.VISIBLE);
        if (!StringUtil.isNullOrEmpty(channelInfo.getVideoOwner())) {
            viewHolder.ownerLabel.setText("主讲人:" + channelInfo.getVideoOwner());
        } else {
            viewHolder.ownerLabel.setVisibility(View.GONE);
        }
        // The added label is hidden in both branches, so only the button icon tells the two states
        // apart.
        if (channelInfo.getAddState() == 2) {
            viewHolder.addButton.setImageResource(R.drawable.channel_btn_unadd);
            viewHolder.addedLabel.setVisibility(View.GONE);
        } else {
            viewHolder.addedLabel.setVisibility(View.GONE);
            viewHolder.addButton.setImageResource(com.gartetor.core.R.drawable.channel_btn_add);
        }
        ImageButton addButton = viewHolder.addButton;
        // A new listener on each bind ties the button to this position's channel, since the button
        // may have been recycled from another row.
        viewHolder.addButton.setOnClickListener(new ChannelAddClickListener(this, channelInfo, addButton));
        return view;
    }

    private void bindLogo(ViewHolder holder, Bitmap logo) {
        if (logo != null) {
            holder.logo.setImageBitmap(logo);
        } else {
            holder.logo.setImageBitmap(null);
        }
    }

    // While notifications are deferred, remember the request and replay it in setDeferNotify(false)
    @Override
    public void notifyDataSetChanged() {
        // For example, with deferral on, three calls only set notifyPending; setDeferNotify(false)
        // then triggers a single real notification.
        if (!this.deferNotify) {
            super.notifyDataSetChanged();
            this.notifyPending = false;
            return;
        }
        this.notifyPending = true;
    }

    public void setSubscribeApi(SubscriptionDao subscribeApi) {
        this.subscribeApi = subscribeApi;
    }

    public boolean isForceInflate() {
        return this.forceInflate;
    }

    public void setForceInflate(boolean forceInflate) {
        this.forceInflate = forceInflate;
    }

    public int getTotalPages() {
        return this.totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public ChannelActionListener getListener() {
        return this.listener;
    }

    public void setListener(ChannelActionListener listener) {
        this.listener = listener;
    }

    public boolean isDeferNotify() {
        return this.deferNotify;
    }

    /**
     * Turning deferral off replays one notification if any were held back; turning it on has no
     * immediate effect.
     */
    public void setDeferNotify(boolean flag) {
        this.deferNotify = flag;
        if (!flag && this.notifyPending) {
            notifyDataSetChanged();
        }
    }
}
