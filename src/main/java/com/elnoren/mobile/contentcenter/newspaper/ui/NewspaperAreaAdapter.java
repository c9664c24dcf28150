/*
 * Feeds an expandable list in which each group is a newspaper area and each child is a channel of
 * that area, looked up in channelsByArea by the area's id. Group rows show the area name. Child
 * rows show a cached logo or a default icon, the channel name, and either an add button or a
 * status label chosen from the channel's add state (1 adding, 2 added, anything else not added).
 * Each child bind attaches a fresh ChannelAddClickListener, which starts the subscription chain
 * using the folder DAO and callback set on this adapter. The context must be an Activity, because
 * child rows are inflated through its layout inflater.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.contentcenter.ui.ChannelAdapter;
import com.elnoren.mobile.rss.NPAreaInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewspaperAreaAdapter extends BaseExpandableListAdapter {
    Context context;
    /* 报刊分地区数据 */
    private ArrayList<NPAreaInfo> areas;

    /* 按地区分隔的 报刊 channel信息 */
    private Map<Integer, List<RssChannelInfo>> channelsByArea;

    /**
     * Passed to each RssAddChannelTask started from a row of this adapter.
     */
    private SubscriptionDao folder;

    private LayoutInflater inflater;
    /**
     * While true, getChildView ignores recycled views and inflates a new row on every bind.
     */
    private boolean forceRebuild;//单纯数据变化，需要强制刷新

    /**
     * Shared empty list returned for areas missing from channelsByArea, so their child count comes
     * out as 0.
     */
    private List<RssChannelInfo> emptyChannels = new ArrayList<RssChannelInfo>();
    /**
     * Notified through onSubscribed when an add task completes; skipped when null.
     */
    private ChannelAdapter.ChannelActionListener callback;

    private ImageLoader2 imageLoader;

    public NewspaperAreaAdapter(Context context, ArrayList<NPAreaInfo> areas, Map<Integer, List<RssChannelInfo>> channelsByArea) {
        this.imageLoader = ImageLoader2.getInstance();
        this.context = context;
        this.areas = areas;
        this.channelsByArea = channelsByArea;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return areas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getGroup returns the area's channel list, so this is the channel count, or 0 for areas
        // without an entry.
        return ((List<?>) getGroup(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        // Returns the area's channel list rather than its NPAreaInfo, falling back to
        // emptyChannels when the map has no entry.
        return channelsByArea.get(getAreaIdAt(groupPosition))!=null?channelsByArea.get(getAreaIdAt(groupPosition)):emptyChannels;
    }

    /**
     * 获取当前所在位置areaID
     */
    private int getAreaIdAt(int groupPosition) {
        return areas.get(groupPosition).getAreaId();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getGroup there is no fallback here, so an area missing from the map throws;
        // callers must stay within getChildrenCount.
        return channelsByArea.get(getAreaIdAt(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {

        return getAreaIdAt(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids come from the channel's uuid via Long.valueOf and group ids from the area id;
        // together they back hasStableIds returning true.
        return Long.valueOf(channelsByArea.get(getAreaIdAt(groupPosition)).get(childPosition).getUuid());
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        AreaViewHolder holder;
        if (convertView == null) {
            holder = createAreaViewHolder();
        } else {
            holder = (AreaViewHolder) convertView.getTag();
        }
        NPAreaInfo ga = areas.get(groupPosition);
        holder.nameView.setText(ga.getAreaName());
        // Only a collapsed group has its name background cleared; an expanded group keeps whatever
        // background the row already had.
        if (isExpanded) {
            if (channelsByArea.get(getAreaIdAt(groupPosition)) != null) {
            }
        } else
            holder.nameView.setBackgroundResource(0);
        return holder.root;
    }

    /**
     * Stores the holder as the root's tag so getGroupView can reuse it when the row is recycled.
     */
    public AreaViewHolder createAreaViewHolder() {
        AreaViewHolder holder = new AreaViewHolder();
        holder.root = (LinearLayout) inflater.inflate(R.layout.np_area_item, null);
        holder.nameView = (TextView) holder.root.findViewById(R.id.tvNPareaName);
        holder.arrowView = (ImageView) holder.root.findViewById(R.id.ivnext);
        holder.root.setTag(holder);
        return holder;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChannelViewHolder holder = null;
        // Reuse needs both a recycled view and forceRebuild off; otherwise a new row is built,
        // costing one inflation per bound child.
        if (convertView != null && !isForceRebuild()) {
            holder = (ChannelViewHolder) convertView.getTag();
        } else {
            holder = new ChannelViewHolder();
            // This cast means the adapter only works when it was constructed with an Activity.
            LayoutInflater inflater=((Activity)context).getLayoutInflater();
            convertView= inflater.inflate(R.layout.rss_channel_list_item,null);

            // Runs only on fresh inflation, so a reused row never gets a second divider.
            addDivider(convertView);

            holder.logoView = (ImageView) convertView.findViewById(R.id.ivRssChannelLogo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvRssChannelName);
            holder.addButton = (ImageButton) convertView.findViewById(R.id.ibtnRssChannelAdd);
            holder.addedLabel = (TextView) convertView.findViewById(R.id.tvRssChannelAdded);

            convertView.setTag(holder);
        }
        RssChannelInfo rci = channelsByArea.get(getAreaIdAt(groupPosition)).get(childPosition);

        // Only the cache is consulted and no network load is started here, so uncached channels
        // show the default newspaper icon.
        String urlPath = CachePaths.getImagePath(rci.getImgUrl());
        Bitmap bitmap = imageLoader.getCachedBitmap(urlPath);
        // 无缓存时显示默认图标
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), com.gartetor.scholarship.R.drawable.channel_newspaper);
        }
        holder.logoView.setImageBitmap(bitmap);

        holder.nameView.setText(rci.getChannel());

        // For example, while its task runs a channel has state 1 set by FolderSelectListener2, so
        // a rebind shows the adding label.
        if (rci.getAddState() == 2) {
            holder.addedLabel.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
            holder.addedLabel.setText(R.string.added);
        } else if (rci.getAddState() == 1) {
            holder.addedLabel.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
            holder.addedLabel.setText(R.string.adding);
        } else {
            holder.addedLabel.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
        }
        TextView piece = holder.addedLabel;
        ImageButton addButton = holder.addButton;
        // A new listener is attached on every bind, so a recycled button always acts on the
        // channel now shown in its row.
        holder.addButton.setOnClickListener(new ChannelAddClickListener(this, piece, addButton, rci));
        return convertView;
    }

    @SuppressLint("ResourceAsColor")
    private void addDivider(View view) {
        ImageView line = new ImageView(context);
        line.setBackgroundColor(com.gartetor.core.R.color.divider_line);
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line.setLayoutParams(params);
        RelativeLayout rootLayout=(RelativeLayout) view.findViewById(R.id.channelLayout);
        rootLayout.addView(line);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows can't be selected; the only action on a channel row is its add button.
        return false;
    }

    private class ChannelViewHolder {

        public LinearLayout layout;
        public ImageView logoView;
        public TextView nameView;
        public ImageButton addButton;
        public TextView addedLabel;
    }

    private class AreaViewHolder {

        public LinearLayout root;
        public TextView nameView;
        public ImageView arrowView;
    }

    public boolean isForceRebuild() {
        return forceRebuild;
    }

    public void setForceRebuild(boolean forceRebuild) {
        this.forceRebuild = forceRebuild;
    }

    public SubscriptionDao getFolder() {
        return folder;
    }

    public void setFolder(SubscriptionDao folder) {
        this.folder = folder;
    }

    public ChannelAdapter.ChannelActionListener getCallback() {
        return callback;
    }

    public void setCallback(ChannelAdapter.ChannelActionListener callback) {
        this.callback = callback;
    }

}
