/*
 * A RecyclerView adapter for picked images plus an add slot, all held in one ImageItem list. Each
 * item's select type is used as its view type. An item whose type equals the SELECT_TYPE_ADD
 * ordinal gets the add layout; every other item gets a thumbnail with a delete button. Taps reach
 * ImageActionListener: the add slot through AddClickListener, and the image and delete button
 * through PositionClickListener, which tells them apart by view id.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.ImageItem;

import java.util.List;

public class SelectedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ImageItem> images;
    private LayoutInflater inflater;
    /**
     * Package-visible so AddClickListener can reach it. It must be set before any tap, because
     * neither click path checks for null.
     */
    ImageActionListener listener;

    public SelectedImageAdapter(Context context, List<ImageItem> images) {
        this.context = context;
        this.images = images;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The add slot is an item in the same list, so getItemCount includes it. For example,
        // three photos plus the add slot give 4.
        return images.get(position).getSelectType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Any view type other than the SELECT_TYPE_ADD ordinal falls through to the selected-image
        // layout.
        if (viewType == ImageItem.SELECT_TYPE.SELECT_TYPE_ADD.ordinal()) {
            view = inflater.inflate(R.layout.item_report_add_image, parent, false);
            holder = new AddImageViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_report_selected_image, parent, false);
            holder = new SelectedImageViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class, which matches the item because onCreateViewHolder chose
        // that class from the same view type.
        if (holder instanceof AddImageViewHolder) {
            AddImageViewHolder vh = (AddImageViewHolder) holder;
            vh.rootView.setOnClickListener(new AddClickListener(this));
        } else {
            SelectedImageViewHolder vh = (SelectedImageViewHolder) holder;
            // Keeps the bound item on the holder so it can be reached from the row.
            vh.image = images.get(position);
            String url = "file://" + vh.image.getImagePath();
            if (url.startsWith("file://")) {
                Glide.with(context).load(url).into(vh.imageView);
            }

            // One listener class serves both views; onClick tells them apart by view id.
            vh.imageView.setOnClickListener(new PositionClickListener(position));
            vh.deleteButton.setOnClickListener(new PositionClickListener(position));
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    public interface ImageActionListener {
        void onAddClicked();

        void onImageClicked(int position);

        void onDeleteClicked(int position);
    }

    public class AddImageViewHolder extends RecyclerView.ViewHolder {

        public final ImageView addImageView;
        public View rootView;

        public AddImageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            addImageView = (ImageView) itemView.findViewById(R.id.ivAdd);
        }
    }

    public class SelectedImageViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final Button deleteButton;
        public ImageItem image;
        public final View rootView;

        public SelectedImageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.ivImage);
            deleteButton = (Button) itemView.findViewById(R.id.btnDelete);
        }
    }

    public class PositionClickListener implements View.OnClickListener {
        /**
         * Fixed at bind time. After the list changes, it matches the item again only once the row
         * is rebound.
         */
        private int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Taps on any other view id are ignored.
            if (viewId == R.id.ivImage) {
                listener.onImageClicked(position);
            } else if (viewId == R.id.btnDelete) {
                listener.onDeleteClicked(position);
            }
        }
    }

}
