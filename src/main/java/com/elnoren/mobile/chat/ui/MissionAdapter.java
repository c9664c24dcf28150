/*
 * Lists course missions, one row per MissionItem, with an icon, three name lines and an unread
 * tip. Rows reuse a MissionViewHolder stored in the view tag. hideTipAt reaches into that holder
 * to clear a tip without rebuilding the list. Icons are resolved through a local cache file and,
 * when downloaded, saved back there by IconSaveListener.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.chat.bean.MissionStatusBean.MissionItem;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.util.List;

public class MissionAdapter extends BaseAdapter {

    private List<MissionItem> items;//任务列表
    private Context context;
    /**
     * Pixel sizes from dimension resources, substituted into icon URLs so the server is asked for
     * the icon at the displayed size.
     */
    private int iconWidth;
    private int iconHeight;
    private int defaultIcon = R.drawable.ic_elnoren_default;


    public MissionAdapter(Context context, List<MissionItem> items) {
        this.items = items;
        this.context = context;
        iconWidth = context.getResources().getDimensionPixelSize(R.dimen.downloadcenter_itemicon_width);
        iconHeight = context.getResources().getDimensionPixelSize(R.dimen.downloadcenter_itemicon_height);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not handle a null list, so it is only safe when getCount is
        // above zero.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MissionViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coursemission, null);
            holder = new MissionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MissionViewHolder) convertView.getTag();

        }

        // The holder is null only if a recycled view has a tag other than a MissionViewHolder;
        // such rows are returned unbound.
        if (holder != null) {
            MissionItem item = items.get(position);

            loadIcon(holder.iconView, item.getPicUrl());
            holder.titleView.setText(item.getNameOne());
            holder.fromView.setText(item.getNameTwo());
            String nameThree = item.getNameThree();
            holder.tagView.setText(nameThree);
            // The unread tip shows for every isLook value except 1.
            holder.tipView.setVisibility(item.getIsLook() == 1 ? View.GONE : View.VISIBLE);

        }
        return convertView;
    }

    private void hideTime(MissionViewHolder holder) {
        holder.timeView.setVisibility(View.GONE);
    }

    /**
     * Hides one row's tip in place, without a full notifyDataSetChanged. The adapter position is
     * turned into a child index by subtracting the first visible position. For example, first 4
     * and position 6 give child 2. Off-screen positions and missing children are ignored.
     */
    public void hideTipAt(int position, ListView listView) {
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        if (position < first || position > last) {
            return;
        }

        View child = listView.getChildAt(position - first);
        if (child == null) {
            return;
        }
        MissionViewHolder holder = (MissionViewHolder) child.getTag();
        if (holder != null) {
            holder.tipView.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the default icon first, then the cached file if present, else the URL; blank URLs keep
     * the default.
     */
    private void loadIcon(ImageView chatGroupIconView, String chatGroupIconUrl) {
        chatGroupIconView.setImageResource(defaultIcon);
        if (StringUtils3.isBlank(chatGroupIconUrl)) {
            return;
        }
        // For example, "pic_{WIDTH}x{HEIGHT}.png" with 120 and 90 becomes "pic_120x90.png". The
        // cache path is derived after this substitution, so each size is cached separately.
        chatGroupIconUrl = chatGroupIconUrl.replace("{WIDTH}", "" + iconWidth).replace("{HEIGHT}", "" + iconHeight);
        final String cacheFilePath = CachePaths.getImagePath(chatGroupIconUrl);
        File file = new File(cacheFilePath);
        boolean hasCached = true;
        String url = null;
        if (file.exists()) {
            url = Uri.fromFile(file).toString();
            hasCached = true;
        } else {
            url = chatGroupIconUrl;
            hasCached = false;
        }
        BitmapFactory.Options op = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving memory at the cost
        // of transparency.
        op.inPreferredConfig = Bitmap.Config.RGB_565;
        DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder().setDecodingOptions(op).setCacheOnDisk(true).build();
        // hasCached tells IconSaveListener not to write a file that was just read from the cache.
        ImageLoader2.getInstance().displayImage(url, chatGroupIconView, options, new IconSaveListener(this, hasCached, cacheFilePath), null);
    }

    public class MissionViewHolder {

        public TextView titleView;
        public TextView fromView;
        public TextView timeView;
        public TextView tipView;
        public TextView tagView;
        public ImageView iconView;

        /**
         * Looks up each row widget once per inflated view, so scrolling reuses the references
         * instead of searching again.
         */
        public MissionViewHolder(View conentView) {
            iconView = (ImageView) conentView.findViewById(R.id.img_icon);
            titleView = (TextView) conentView.findViewById(io.vov.vitamio.R.id.tvTitle);
            fromView = (TextView) conentView.findViewById(R.id.tvFrom);
            tagView = (TextView) conentView.findViewById(R.id.tvTag);
            timeView = (TextView) conentView.findViewById(R.id.tvTime);
            tipView = (TextView) conentView.findViewById(R.id.tv_mission_tip);
        }
    }

}
