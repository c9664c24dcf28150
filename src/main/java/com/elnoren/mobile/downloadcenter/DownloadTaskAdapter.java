/*
 * Binds download tasks to RecyclerView rows showing a title, a round thumbnail and a selection
 * check box. Selection state is not kept here: each bind asks the SelectionListener whether the
 * task is selected, and row taps and check changes reach it through ItemClickListener and
 * CheckChangeListener. Thumbnails are sized to the item icon, read from a disk cache file when one
 * exists, and otherwise fetched and then saved there by ThumbnailSaveListener.
 */
package com.elnoren.mobile.downloadcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务适配器
 */

public class DownloadTaskAdapter extends RecyclerView.Adapter {

    private Context context;
    private final List<DownloadTask> tasks;
    /**
     * Pixel size of the item icon, read once in the constructor and substituted into thumbnail URL
     * templates.
     */
    private int thumbWidth;
    private int thumbHeight;
    private int placeholderResId = R.drawable.ic_elnoren_default;
    /**
     * Package-private so the row listeners can read it at event time; while it is null, check
     * boxes are neither set on bind nor reported.
     */
    SelectionListener selectionListener;

    public DownloadTaskAdapter(Context context, ArrayList<DownloadTask> tasks) {
        this.context = context;
        this.tasks = tasks;
        thumbWidth = context.getResources().getDimensionPixelSize(R.dimen.downloadcenter_itemicon_width);
        thumbHeight = context.getResources().getDimensionPixelSize(R.dimen.downloadcenter_itemicon_height);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_downloadcenter_editor, null);
        return new ItemViewHolder(view);
    }

    public void bindItemViewHolder(final ItemViewHolder holder, int position) {
        final DownloadTask task = tasks.get(position);
        holder.titleView.setText(task.getTitle());
        String thumbnail = task.getThumbnail();

        loadThumbnail(holder.icon, thumbnail);

        // A recycled holder still carries the listener of its previous task
        holder.checkBox.setOnCheckedChangeListener(null);

        // Setting the state before the new listener is attached keeps this programmatic change
        // from being reported as a user selection or deselection.
        if (selectionListener != null) {
            holder.checkBox.setChecked(selectionListener.isSelected(task));
        }


        // A tap toggles the check box rather than the selection itself, so the change reaches the
        // selection listener through CheckChangeListener.
        holder.container.setOnClickListener(new ItemClickListener(this, holder, task));

        holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, task));
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    private void loadThumbnail(ImageView thumbnailView, String thumbnailUrl) {
        // The placeholder goes in first so a recycled view never keeps the previous row's image,
        // and it stays when the URL is empty.
        thumbnailView.setImageResource(placeholderResId);

        if (!StringUtils3.isEmpty(thumbnailUrl)) {
            // Fills the size template: with a 120 by 90 icon, a URL ending w={WIDTH}&h={HEIGHT}
            // becomes w=120&h=90, so the cache path below is keyed by the sized URL.
            thumbnailUrl = thumbnailUrl.replace("{WIDTH}", "" + thumbWidth).replace("{HEIGHT}", "" + thumbHeight);

            final String filePath = CachePaths.getImagePath(thumbnailUrl);
            final File file = new File(filePath);
            boolean fileExists = false;

            if (file.exists()) {
                fileExists = true;
                // A cached file is shown from its file URI, and the flag tells the save listener
                // not to write it again.
                thumbnailUrl = Uri.fromFile(file).toString();
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            DisplayOptions build = new DisplayOptions
                    .DisplayOptionsBuilder()
                    .decodingOptions(options)
                    .cacheOnDisk(true)
                    .build();

            ImageLoader2.getInstance().displayImage(thumbnailUrl, thumbnailView, build, new ThumbnailSaveListener(this, fileExists, filePath), null);
        }
    }

    public static interface SelectionListener {
        public void onSelected(DownloadTask task);

        public void onDeselected(DownloadTask task);

        public boolean isSelected(DownloadTask task);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public CircleImageView icon;
        public TextView titleView;
        public View container;
        public View rootView;

        public SparseArray<View> viewCache = new SparseArray<>();


        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_check);
            icon = (CircleImageView) itemView.findViewById(R.id.img_icon);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            container = itemView.findViewById(R.id.llContainer);
        }


        /**
         * Looks up a view under the row root once per id and caches it; a missing id stores null
         * and is searched again next call. The cast is unchecked, so a wrong T fails where the
         * result is assigned.
         */
        public <T extends View> T findCachedView(int id) {
            View rView = viewCache.get(id);
            if (rView == null) {
                rView = rootView.findViewById(id);
                viewCache.put(id, rView);
            }
            return (T) rView;
        }


    }
}
