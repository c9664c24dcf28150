/*
 * Adapter for an album folder list where each row shows a folder's cover image, name, image count
 * and a selection mark. Rows are built from the ImageBucket list given to the constructor, and
 * covers load through Glide from file-scheme URIs. The mark follows the static
 * AlbumPickerFragment.currentFolderIndex, so the list must be refreshed after that index changes
 * for the mark to move.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnoren.mobile.group.ImageBucket;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.ImageItem;
import com.gartetor.util.StringUtils3;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

public class FolderAdapter extends BaseAdapter {

    final String tag = getClass().getSimpleName();
    private Context context;
    private List<ImageBucket> buckets;
    private DisplayMetrics metrics;

    /**
     * The context must be an Activity, since it is cast to read the default display's metrics; any
     * other Context throws ClassCastException here.
     */
    public FolderAdapter(Context context, List<ImageBucket> buckets) {
        this.context = context;
        metrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        // A null bucket list counts as empty, so the list shows no rows instead of failing.
        if (buckets != null && !buckets.isEmpty()) {
            return buckets.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new view is inflated and its child views are cached in a ViewHolder
        // tag only when no view is offered for reuse.
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.plugin_camera_select_folder, null);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.ivFolderCover);
            holder.folderName = (TextView) convertView.findViewById(R.id.folderName);
            holder.fileNum = (TextView) convertView.findViewById(R.id.filenum);
            holder.cover.setAdjustViewBounds(true);
            holder.cover.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.selectedTip = (ImageView) convertView.findViewById(R.id.selected_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The path starts empty and stays empty only for a null bucket, which leads to the
        // no-pictures drawable below.
        String path = "";
        ImageBucket bucket = buckets.get(position);
        if (bucket != null) {
            List<ImageItem> images = bucket.getImageList();
            if (images != null && !images.isEmpty()) {
                // 显示的是文件夹顺序中的最后一张图
                path = images.get(images.size() - 1).getImagePath();
            } else {
                // An empty or missing image list gives this fixed non-empty name, so it goes to
                // Glide like any file path rather than to the no-pictures drawable.
                path = "android_hybrid_camera_default";
            }
            holder.folderName.setText(bucket.getBucketName());
            holder.fileNum.setText("" + bucket.getCount());
        }

        // Checked on every bind, so a recycled row that showed the mark loses it unless its
        // position matches the shared index.
        if (AlbumPickerFragment.currentFolderIndex == position) {
            holder.selectedTip.setVisibility(View.VISIBLE);
        } else {
            holder.selectedTip.setVisibility(View.GONE);
        }

        if (StringUtils3.isEmpty(path)) {
            holder.cover.setImageResource(R.drawable.plugin_camera_no_pictures);
        } else {
            String url = ImageDownloader.Scheme.FILE.wrap(path);
            Glide.with(context).load(url).into(holder.cover);
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView cover;
        public TextView folderName;
        public TextView fileNum;
        public ImageView selectedTip;
    }

}
