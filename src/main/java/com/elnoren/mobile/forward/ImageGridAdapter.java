package com.elnoren.mobile.forward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elnoren.mobile.group.widget.TopicGridView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.ImageItem;
import com.gartetor.util.CommonUtils2;

import java.util.List;

class ImageGridAdapter implements TopicGridView.GridAdapter {

    private Context context;
    private List<ImageItem> images;
    private LayoutInflater inflater;

    public ImageGridAdapter(Context context, List<ImageItem> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public View getView(View convertView, int position) {

        ImageGridViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ImageGridViewHolder();
            // Inflated without a parent, so layout attributes on the XML root are not applied.
            convertView = inflater.inflate(R.layout.item_topicimg_grid, null);
            viewHolder.image = convertView.findViewById(R.id.item_grid_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ImageGridViewHolder) convertView.getTag();
        }

        ImageItem imgItem = images.get(position);
        String imagePath = null;
        if (imgItem.isFromServer()) {
            imagePath = imgItem.getImgUrl();
        } else {
            imagePath = "file://" + imgItem.getImagePath();
        }

        if (imagePath.startsWith("file://")) {
            Glide.with(context)
                    .load(imagePath)
                    .into(viewHolder.image);
        } else {
            CommonUtils2.loadGlideImage(context, imagePath, viewHolder.image, R.drawable.ic_default_image);
        }

        return convertView;
    }

    class ImageGridViewHolder {
        ImageView image;
    }
}
