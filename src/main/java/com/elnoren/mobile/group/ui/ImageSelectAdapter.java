/*
 * Grid adapter for picking images: each cell shows a thumbnail with a check box, or a take-photo
 * cell when its entry is null. Checked state is read from the selectedImages list the caller
 * passes in, matched by object or by image path. Check-box taps go through CheckBoxClickListener
 * to the SelectListener, which owns any change to that list. setImages swaps the backing list
 * without refreshing, so notifyDataSetChanged must follow it.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elnoren.core.util.StringUtil;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.ImageItem;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectAdapter extends BaseAdapter {

    final String tag = getClass().getSimpleName();

    private Context context;
    /**
     * Entries may be null, and a null entry is drawn as the take-photo cell.
     */
    private ArrayList<ImageItem> images;
    /**
     * Shared with the caller and only read here, to decide each cell's checked state.
     */
    private List<ImageItem> selectedImages;

    private ImageLoader2 imageLoader;
    private DisplayOptions displayOptions;
    private ImageSize thumbSize;

    SelectListener selectListener;

    private class ViewHolder {
        ImageView image;
        RelativeLayout selectArea;
        CheckBox checkBox;
        View picArea;
        View takePicArea;
    }

    public ImageSelectAdapter(Context context, ArrayList<ImageItem> images, List<ImageItem> selectedImages) {
        this.context = context;
        this.images = images;
        this.selectedImages = selectedImages;

        buildDisplayOptions();

        imageLoader = ImageLoader2.getInstance();
        // Square cells a third of the screen wide, e.g. a width of 1080 px gives a 360 × 360
        // thumbnail size.
        int imageWidth = DisplayUtils.getScreenWidth(context) / 3;
        thumbSize = new ImageSize(imageWidth, imageWidth);
    }

    public void setImages(ArrayList<ImageItem> images) {
        this.images = images;
    }

    private void buildDisplayOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888, halving decoded bitmap
        // memory; thumbnails are cached in memory only, not on disk.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        displayOptions = new DisplayOptions.Builder()
                .defaultImage(R.drawable.plugin_camera_no_pictures)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .decodingOptions(options)
                .build();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Recycled cells reuse the ViewHolder kept in the tag, so every state set below is set on
        // both branches, or old values would show in a reused cell.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.plugin_camera_select_imageview, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.ivshow);
            holder.selectArea = (RelativeLayout) convertView.findViewById(R.id.rlCbSelect);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.imgselect);
            holder.picArea = convertView.findViewById(R.id.rlShowPic);
            holder.takePicArea = convertView.findViewById(R.id.rlTakePic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageItem item = images.get(position);
        if (item == null) {
            holder.picArea.setVisibility(View.GONE);
            holder.takePicArea.setVisibility(View.VISIBLE);

            holder.takePicArea.setOnClickListener(new ActionClickListener(this));
        } else {
            holder.picArea.setVisibility(View.VISIBLE);
            holder.takePicArea.setVisibility(View.GONE);

            // The placeholder goes first so a recycled cell doesn't show its previous picture
            // while the new one loads.
            holder.image.setImageResource(R.drawable.plugin_camera_no_pictures);
            String imagePath;
            if (images != null && images.size() > position) {
                // The thumbnail is used only if its path is non-empty and the file exists;
                // otherwise the full image path is loaded.
                String thumbnail = item.getThumbnailPath();
                if (StringUtil.isEmpty(thumbnail)) {
                    imagePath = item.getImagePath();
                } else {
                    File thumbnailFile = new File(thumbnail);
                    imagePath = thumbnailFile.exists() ? thumbnail : item.getImagePath();
                }
            } else {
                imagePath = "camera_default";
            }
            String thumbnailUri = "file://" + imagePath;
            if (!StringUtils3.isEmpty(thumbnailUri)) {
                imageLoader.displayImage(thumbnailUri, holder.image, displayOptions);
            }

            // The position stored on the box tells CheckBoxClickListener which item was tapped.
            holder.checkBox.setTag(position);
            // A different ImageItem instance for the same file still counts as selected, through
            // the path match.
            if (selectedImages.contains(item) || findImageByPath(item.getImagePath()) != null) {
                holder.checkBox.setChecked(true);
                // Selected pictures get a translucent black tint, and unselected ones clear it so
                // a reused cell loses an old tint.
                holder.image.setColorFilter(Color.parseColor("#77000000"));
            } else {
                holder.checkBox.setChecked(false);
                holder.image.setColorFilter(null);
            }

            holder.selectArea.setOnClickListener(new CheckBoxClickListener(holder.image));
            holder.checkBox.setOnClickListener(new CheckBoxClickListener(holder.image));
            convertView.setOnClickListener(new UserClickListener(this, position));
        }
        return convertView;
    }

    /**
     * Handles taps from the check box or its surrounding area and reports the new state with the
     * cell's image view.
     */
    public class CheckBoxClickListener implements View.OnClickListener {

        public ImageView imageView;

        public CheckBoxClickListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onClick(View v) {
            CheckBox checkBox;
            // A tap on the CheckBox itself has already toggled it, but a tap on the area toggles
            // by hand, finding the box among the area's children.
            if (v instanceof CheckBox) {
                checkBox = (CheckBox) v;
            } else {
                checkBox = (CheckBox) v.findViewById(R.id.imgselect);
                checkBox.setChecked(!checkBox.isChecked());
            }
            int position = (Integer) checkBox.getTag();
            // Positions past the current list end, e.g. after setImages shrank it, are dropped
            // with no callback.
            if (images != null && selectListener != null) {
                if (position < images.size()) {
                    selectListener.onCheckChanged(checkBox, imageView, position, checkBox.isChecked());
                }
            }
        }
    }

    /**
     * Linear scan returning the first selected item with an equal image path, or null; path must
     * not be null because equals is called on it.
     */
    public ImageItem findImageByPath(final String path) {
        for (ImageItem image : selectedImages) {
            if (path.equals(image.getImagePath())) {
                return image;
            }
        }
        return null;
    }

    public void setSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    /**
     * onCheckChanged gets the state after the toggle; the adapter redraws check and tint from
     * selectedImages only when getView next runs.
     */
    public interface SelectListener {
        public void onCheckChanged(CheckBox checkBox, ImageView imageView, int position, boolean isCheck);

        public void onTakePhoto();

        public void onPreview(int position);
    }
}
