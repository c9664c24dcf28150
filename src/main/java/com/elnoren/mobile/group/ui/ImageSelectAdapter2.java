/*
 * Feeds a RecyclerView of image choices. Each ImageItem's select type picks one of four row
 * layouts: an add tile, a gallery tile, a take-photo tile or a picked image. Tiles only forward
 * taps to the ImageActionListener. Picked images load with Glide from a server URL or a local file
 * and report image and delete taps along with their holder. The listener is read at click time, so
 * setActionListener must run before any row is tapped. The list passed in is stored, not copied.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.ImageItem;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;

import java.util.List;

public class ImageSelectAdapter2 extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final List<ImageItem> items;
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	private LayoutInflater inflater;
	/**
	 * Package-visible so the tile click listeners can reach it.
	 */
	ImageActionListener listener;
	private Context context;

	public ImageSelectAdapter2(Context context, List<ImageItem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so no row is bound.
		return items == null ? 0 : items.size();
	}

	public int getItemViewType(int position) {
		// The item's select type is the view type; onCreateViewHolder compares it against
		// SELECT_TYPE ordinals, so both must use the same numbering.
		return items.get(position).getSelectType();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder;
		// Any type other than the three tile ordinals falls through to the picked-image layout.
		if (viewType == ImageItem.SELECT_TYPE.SELECT_TYPE_ADD.ordinal()) {
			View view = inflater.inflate(R.layout.item_reply_add_image, parent,
					false);
			holder = new AddImageViewHolder(view);
		} else if (viewType == ImageItem.SELECT_TYPE.SELECT_TYPE_GALLERY
				.ordinal()) {
			View view = inflater.inflate(R.layout.item_reply_gallery, parent,
					false);
			holder = new GalleryViewHolder(view);
		} else if (viewType == ImageItem.SELECT_TYPE.SELECT_TYPE_TAKE_PHOTO
				.ordinal()) {
			View view = inflater.inflate(R.layout.item_reply_take_photo,
					parent, false);
			holder = new TakePhotoViewHolder(view);
		} else {
			View view = inflater.inflate(R.layout.item_reply_selected_image,
					parent, false);
			holder = new SelectedImageViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Tiles need no item data; each bind just attaches a fresh click listener.
		if (holder instanceof AddImageViewHolder) {
			AddImageViewHolder addHolder = (AddImageViewHolder) holder;
			addHolder.view.setOnClickListener(new AddImageClickListener(this));
		} else if (holder instanceof GalleryViewHolder) {
			GalleryViewHolder addHolder = (GalleryViewHolder) holder;
			addHolder.view.setOnClickListener(new GalleryClickListener(this));
		} else if (holder instanceof TakePhotoViewHolder) {
			TakePhotoViewHolder addHolder = (TakePhotoViewHolder) holder;
			addHolder.view
					.setOnClickListener(new TakePhotoClickListener2(this));
		} else if (holder instanceof SelectedImageViewHolder) {
			SelectedImageViewHolder itemHolder = (SelectedImageViewHolder) holder;
			// Holders are recycled, so the bound item is stored on the holder to hand listener
			// callbacks the current image.
			itemHolder.image = items.get(position);
			String uri;
			if (itemHolder.image.isFromServer()) {
				uri = itemHolder.image.getImgUrl();
			} else {
				uri = "file://" + itemHolder.image.getImagePath();
			}
			// Loaded at 72dp by 72dp in pixels, with ic_default_image passed for both drawable
			// arguments.
			CommonUtils2.loadGlideImage(context, uri, itemHolder.imageView,
					R.drawable.ic_default_image, R.drawable.ic_default_image,
					DisplayUtils.dpToPx(context, 72),
					DisplayUtils.dpToPx(context, 72));
			// The image and the delete button share one listener class, which tells them apart by
			// view id.
			itemHolder.imageView.setOnClickListener(new ImageItemClickListener(
					itemHolder));
			itemHolder.deleteButton.setOnClickListener(new ImageItemClickListener(
					itemHolder));
		}
	}

	// This class only supports click event
	private final class ImageItemClickListener implements View.OnClickListener {
		SelectedImageViewHolder holder;

		ImageItemClickListener(SelectedImageViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onClick(View view) {
			// Dispatch is by resource id, so a view with any other id does nothing.
			int id = view.getId();
			if (id == R.id.ivAdd) {
				listener.onPickClicked();
			} else if (id == R.id.ivImage) {
				listener.onImageClicked(holder);
			} else if (id == R.id.btnDelete) {
				listener.onDeleteClicked(holder);
			}
		}

	}

	/**
	 * Row for an already chosen image; image is reassigned on every bind.
	 */
	public class SelectedImageViewHolder extends RecyclerView.ViewHolder {
		public final View itemView;
		public final ImageView imageView;
		public final Button deleteButton;
		public ImageItem image;

		public SelectedImageViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			this.imageView = (ImageView) itemView.findViewById(R.id.ivImage);
			this.deleteButton = (Button) itemView.findViewById(R.id.btnDelete);
		}

	}

	public class AddImageViewHolder extends RecyclerView.ViewHolder {
		public View view;
		public final ImageView addImageView;

		public AddImageViewHolder(View view) {
			super(view);
			this.view = view;
			this.addImageView = (ImageView) view.findViewById(R.id.ivAdd);
		}

	}

	public class GalleryViewHolder extends RecyclerView.ViewHolder {
		public View view;

		public GalleryViewHolder(View view) {
			super(view);
			this.view = view;
		}

	}

	public class TakePhotoViewHolder extends RecyclerView.ViewHolder {
		public View view;

		public TakePhotoViewHolder(View view) {
			super(view);
			this.view = view;
		}

	}

	public void setActionListener(ImageActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Callbacks for the tiles and picked-image rows; the holder arguments carry the row's current
	 * ImageItem.
	 */
	public interface ImageActionListener {
		void onPickClicked();

		void onImageClicked(SelectedImageViewHolder holder);

		void onTakePhotoClicked();

		void onDeleteClicked(SelectedImageViewHolder holder);
	}

}
