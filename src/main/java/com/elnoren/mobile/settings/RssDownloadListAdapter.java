/*
 * Adapter for the offline download list that shows each RssDownloadCollectionsInfo by site name
 * and renders its percent field as a state icon and an optional label. Rows are recycled through a
 * DownloadItemViewHolder stored as the view tag. The list is held by reference and never copied; a
 * null list shows no rows.
 */
package com.elnoren.mobile.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.rss.RssDownloadCollectionsInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

/**
 * 在频道栏目设置页面上，下载列表的适配器
 *
 */
public class RssDownloadListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    List<RssDownloadCollectionsInfo> items;


    public RssDownloadListAdapter(Context context, List<RssDownloadCollectionsInfo> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DownloadItemViewHolder holder;

        // Assumes items is non-null; getCount returns 0 for a null list.
        RssDownloadCollectionsInfo item = items.get(position);

        // Only new rows inflate the layout and look up the three child views; recycled rows take
        // the cached holder from the tag.
        if (convertView == null) {
            holder = new DownloadItemViewHolder();

            convertView = inflater.inflate(R.layout.download_list_item, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_downloadName);
            holder.labelView = (TextView) convertView.findViewById(R.id.tv_downloadLable);
            holder.stateView = (ImageView) convertView.findViewById(R.id.iv_downloadState);

            convertView.setTag(holder);
        } else {
            holder = (DownloadItemViewHolder) convertView.getTag();
        }

        holder.nameView.setText(item.getSiteName());
        // -1: 等待下载，-2: 下载失败，-3: 取消下载，0~100: 下载进度
        if (item.getPercent() == -1) {
            holder.stateView.setBackgroundResource(R.drawable.rss_offline_downloading_waiting);
            holder.labelView.setVisibility(View.GONE);
        } else if (item.getPercent() == -2) {
            holder.stateView.setBackgroundResource(R.drawable.rss_offline_downloading_error);
            holder.labelView.setVisibility(View.GONE);
            holder.labelView.setText("下载失败");
        } else if (item.getPercent() == -3) {
            holder.labelView.setText("取消下载");
        } else if (item.getPercent() >= 0 && item.getPercent() < 100) {
            holder.stateView.setBackgroundResource(R.drawable.rss_offline_downloading);
            holder.labelView.setText(item.getPercent() + "%");
            holder.labelView.setVisibility(View.VISIBLE);
        } else if (item.getPercent() == 100) {
            holder.labelView.setVisibility(View.GONE);
            holder.stateView.setBackgroundResource(R.drawable.channel_btn_unadd);
        }
        return convertView;
    }

    /**
     * 栏目下载列表中子元素的View封装类
     *
     */
    static class DownloadItemViewHolder {
        /**
         * 栏目名称
         */
        TextView nameView;
        /**
         * 下载状态
         */
        TextView labelView;
        /**
         * 下载状态图标
         */
        ImageView stateView;
    }
}
