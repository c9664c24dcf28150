/*
 * RecyclerView adapter for an image picker grid. A null entry in the image list becomes a camera
 * cell, and any other entry becomes a thumbnail with a selection checkbox and mask. Selection
 * state is not kept here: the SelectionListener answers isSelected during binding and receives the
 * clicks, which the holders' listener classes reach through each holder's outer field. Each cell's
 * height is a third of the screen width.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elnoren.core.util.StringUtil;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.ImageItem;
import com.gartetor.util.DisplayUtils;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns CAMERA_VIEW_TYPE for a null item and IMAGE_VIEW_TYPE for any other
     * item.
     */
    private static final int CAMERA_VIEW_TYPE = 0;
    private static final int IMAGE_VIEW_TYPE = 1;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Package-visible so the click listener classes can reach it; while it is null, clicks are
     * dropped and nothing is shown as selected.
     */
    SelectionListener listener;
    private ArrayList<ImageItem> images;
    /**
     * Cell height and Glide's override size in pixels, screen width / 3, e.g. 1080 gives 360.
     */
    private int itemSize;

    /**
     * A null or empty list is replaced by a new empty list, while a non-empty list is left as it
     * is; a full redraw is requested either way.
     */
    public void clear(){
        if(images==null || images.size()==0){
            this.images = new ArrayList<ImageItem>();
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, so later changes to it show after a notify call.
     */
    public ImageGridAdapter(Context mContext, ArrayList<ImageItem> images) {
        this.context = mContext;
        this.images = images;
        itemSize = DisplayUtils.getScreenWidth(this.context) / 3;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CAMERA_VIEW_TYPE) {
            return new CameraViewHolder(inflater.inflate(R.layout.adapter_camera_item, parent, false));
        } else {
            return new ImageViewHolder(inflater.inflate(R.layout.adapter_image_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CameraViewHolder) {
            ((CameraViewHolder) holder).bind();
        } else if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? CAMERA_VIEW_TYPE : IMAGE_VIEW_TYPE;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return images == null ? 0 : images.size();
    }

    public ImageItem getItem(int i) {
        // Throws when images is null or i is out of range; RecyclerView only asks for positions
        // below getItemCount.
        return images.get(i);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Holder for the camera cell; it holds no image data.
     */
    class CameraViewHolder extends RecyclerView.ViewHolder {

        // enclosing adapter, read by the click listeners
        final ImageGridAdapter outer = ImageGridAdapter.this;
        View itemView;

        CameraViewHolder(View view) {
            super(view);
            itemView = view;
        }

        void bind() {
            // Sizes the cell to full width and itemSize height, clears any tag, and attaches a
            // fresh click listener on every bind.
            itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
            itemView.setTag(null);
            itemView.setOnClickListener(new CameraClickListener(this));
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        // enclosing adapter, read by the click listeners
        final ImageGridAdapter outer = ImageGridAdapter.this;
        View itemView;
        ImageView thumbnail;
        View selectArea;
        CheckBox checkBox;
        View mask;

        ImageViewHolder(View view) {
            super(view);
            itemView = view;
            thumbnail = (ImageView) view.findViewById(R.id.iv_thumb);
            mask = view.findViewById(R.id.mask);
            selectArea = view.findViewById(R.id.rlCbSelect);
            checkBox = (CheckBox) view.findViewById(R.id.cbSelect);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
        }

        /**
         * Attaches click listeners that carry this position, sets the mask and checkbox from
         * listener.isSelected (not selected when no listener is set), then loads the thumbnail.
         */
        void bind(int position) {
            ImageItem image = getItem(position);
            thumbnail.setOnClickListener(new ItemClickListener(this, position));
            selectArea.setOnClickListener(new SelectClickListener(this, position));
            boolean isSelected = listener != null ? listener.isSelected(image) : false;
            if (isSelected) {
                this.mask.setVisibility(View.VISIBLE);
                this.checkBox.setChecked(true);
            } else {
                this.mask.setVisibility(View.GONE);
                this.checkBox.setChecked(false);
            }
            String path;
            // Prefers the thumbnail path and falls back to the full image path when the thumbnail
            // path is empty or its file is missing, e.g. a deleted thumbnail file makes the cell
            // load the original.
            if (images != null && images.size() > position) {
                path = image.getThumbnailPath();
                if (StringUtil.isEmpty(path)){
                    path = image.getImagePath();
                }else{
                    File file = new File(path);
                    if(!file.exists()){
                        path = image.getImagePath();
                    }
                }
            } else {
                path = "camera_default";
            }
            // The path becomes a file Uri for Glide, which shows the default image until loading
            // ends and sizes the request to itemSize on both sides.
            String uri = "file://" + path;
            Glide.with(context).applyDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.ic_default_image)
                    .override(itemSize,itemSize)).load(uri).into(thumbnail);
        }
    }

    /**
     * Callbacks from the grid. isSelected is asked on every bind, so it must answer from the
     * caller's own selection state.
     */
    public interface SelectionListener {
        /**
         * Called after the checkbox and mask have already been toggled, with the new checked
         * state.
         */
        void onSelectChanged(CheckBox checkBox, View mask, int position, boolean isSelected);

        void onItemClick(int position);

        void onCameraClick();

        boolean isSelected(ImageItem image);
    }
}
