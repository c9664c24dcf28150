/*
 * List adapter that renders SharedData rows. getView reuses rows through a ViewHolder stored in
 * the view tag, fills in user name, action text, time and title, and loads the cover. A cover is
 * read from the local image cache when its file exists; otherwise CoverImageLoadListener saves the
 * download to that path. Taps on the user name reach the listener set with setOnDataClickListener.
 * The adapter keeps the caller's list reference, so callers must call notifyDataSetChanged after
 * changing it.
 */
package com.elnoren.mobile.attention.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.attention.model.SharedData;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SharedDataAdapter extends BaseAdapter {

	private static final int ICON_SIZE = 74;
	private static final int ICON_PADDING = 84;

	private List<SharedData> items;
	private Context context;
	private int layoutRes = R.layout.shareddata_list_item;
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	OnDataClickListener listener;

	public SharedDataAdapter(Context context, List<SharedData> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = convertView;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(layoutRes, null);
			viewHolder.icon = (ImageView) view.findViewById(R.id.ivData);
			viewHolder.userName = (TextView) view.findViewById(R.id.tvUserName);
			viewHolder.operation = (TextView) view.findViewById(R.id.tvOpera);
			viewHolder.time = (TextView) view.findViewById(R.id.tvTime);
			viewHolder.dataTitle = (TextView) view.findViewById(R.id.tvDataTitle);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		SharedData data = items.get(position);
		
		loadCover(viewHolder.icon, data.getCover());

		viewHolder.userName.setText(data.getUname());
		viewHolder.operation.setText(data.getActionStr());
		viewHolder.time.setText(formatTime(data.getInsertTime()));
		viewHolder.dataTitle.setText(data.getTitle());

		// A new listener is created on every bind, so a recycled row reports the item now at its
		// position.
		viewHolder.userName.setOnClickListener(new DataClickAdapterListener(this,data));
		return view;
	}



	/**
	 * Formats epoch milliseconds as year-month-day hour:minute. It then reformats without the year
	 * when the formatted string starts with the current year.
	 */
	private String formatTime(long time) {
		String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date(time)).toString();
		if (timeStr.startsWith("" + Calendar.getInstance().get(Calendar.YEAR))) {
			timeStr = new SimpleDateFormat("MM-dd HH:mm")
					.format(new Date(time)).toString();
		}
		return timeStr;
	}

	private void loadCover(ImageView iconView, String url) {
		// The default image is set first, so a recycled row never keeps the previous row's cover;
		// it stays when url is empty.
		iconView.setImageResource(R.drawable.ic_elnoren_default);
		if (!StringUtils3.isEmpty(url)) {
			String imgPath = CachePaths.getImagePath(url);
			boolean cached = false;
			File file = new File(imgPath);
			// When the cache file exists, loading switches to its file URI, and cached tells the
			// listener not to write the same file again.
			if (file.exists()) {
				url = Uri.fromFile(file).toString();
				cached = true;
			}
			imageLoader.displayImage(url, iconView, null, new CoverImageLoadListener(this,cached,imgPath), null);
		}
	}

	/**
	 * Copies the bitmap onto a new ARGB_8888 bitmap of the same size and strokes a 2-pixel #d9d9d9
	 * rectangle along the canvas clip bounds.
	 */
	private Bitmap addBorder(Bitmap bitmap) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, 0, 0, null);

		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#d9d9d9"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawRect(canvas.getClipBounds(), paint);
		return result;
	}



	public void setOnDataClickListener(OnDataClickListener listener) {
		this.listener = listener;
	}

	class ViewHolder {

		public ImageView icon;
		public TextView userName;
		public TextView operation;
		public TextView dataTitle;
		public TextView time;
		public TextView extraText;
	}

	public interface OnDataClickListener {
		public void onDataClick(SharedData data);
	}

}
