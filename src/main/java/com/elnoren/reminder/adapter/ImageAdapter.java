/*
 * Shows a list of image attachments in a RecyclerView and loads each thumbnail from its local URL
 * through ImageLoader2. Each row holder passes taps and long presses on the whole item to the
 * listeners the adapter held when that holder was created, along with the holder's position. When
 * the delete flag is shown, tapping it runs a RemoveImageListener, which removes that entry from
 * the shared images list and rebinds every row.
 */
package com.elnoren.reminder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnoren.reminder.R;
import com.elnoren.reminder.bean.AttImage;
import com.elnoren.reminder.image.ImageLoader2;

import java.util.List;

/**
 * 图片列表适配器，可显示删除标签
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    /**
     * Package-private so RemoveImageListener can remove entries from it directly; it may be null,
     * which getItemCount reports as zero rows.
     */
    List<AttImage> images;
    private Context context;
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;
    private boolean showDelete;

    public ImageAdapter(Context context, List<AttImage> images) {
        this.context = context;
        this.images = images;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * 设置图片列表
     * @param images 图片列表
     */
    public void setImages(List<AttImage> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * 设置删除标签是否显示
     * @param showDelete 是否显示
     */
    public void setShowDelete(boolean showDelete) {
        // Only stores the flag and does not notify, so rows already on screen keep their old flag
        // state until they are bound again.
        this.showDelete = showDelete;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).
                inflate(R.layout.item_img_add, viewGroup, false);
        // The listeners are copied into the holder when it is created, so set them before the list
        // first lays out; later setter calls do not reach existing holders.
        return new ImageViewHolder(itemView, itemClickListener, itemLongClickListener);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder imageViewHolder, final int i) {
        ImageLoader2.load(context, imageViewHolder.image, images.get(i).getLocalUrl());
        imageViewHolder.deleteFlag.setVisibility(showDelete? View.VISIBLE: View.GONE);
        // The bind-time index is captured here; it stays correct because a removal calls
        // notifyDataSetChanged, which rebinds every row with fresh indexes.
        imageViewHolder.deleteFlag.setOnClickListener(new RemoveImageListener(this, i));
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View v, int position);
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener{
        private ItemClickListener clickListener;
        private ItemLongClickListener longClickListener;

        private ImageView image;
        private ImageView deleteFlag;

        public ImageViewHolder(View image, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
            super(image);
            this.clickListener = clickListener;
            this.longClickListener = longClickListener;

            this.image = (ImageView) image.findViewById(R.id.added_img_iv);
            this.deleteFlag = (ImageView) image.findViewById(R.id.del_img_flag);
            image.setOnClickListener(this);
            image.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(v, getPosition());
            }
            // Returns true whether or not a listener is set, which consumes the long press so the
            // item's click handler does not also fire.
            return true;
        }
    }
}
