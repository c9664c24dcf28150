/*
 * Binds the user's own submissions, each a map holding a BestLibsInfo under "bestLibsInfo", to
 * rows. Each row shows the insert date, the number, a cached picture with its praise count, the
 * text, the review status and a delete control. Row views are recycled through a ViewHolder in the
 * tag, and the visibility defaults are reset on every bind. selectedPosition marks the row whose
 * delete is in progress, which shows a spinner in place of the delete icon. Delete clicks go
 * through DeleteClickListener2 to the listener set by setListener.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.mobile.bestbeautiful.BestLibsInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import android.util.Log;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.BitmapFileUtils;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class BestLibsListAdapter extends BaseAdapter {
	class ViewHolder {
		public ImageView pictureView;
		public LinearLayout picLayout;
		public ImageView checkView;
		public TextView contentView;
		public TextView dateView;
		public TextView numberView;
		public TextView unpassedView;
		public TextView goodView;
		public LinearLayout praiseLayout;
		public ImageView deleteView;
		public ProgressBar deleteProgress;
	}

	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, BestLibsInfo>> items;
	private final String imageType = "small";
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	MyBestLibsFragment.OnDeleteListener listener = null;
	/**
	 * -1 means no row is deleting; any index outside the list likewise matches no row.
	 */
	private int selectedPosition = -1;

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Matches by reference rather than equals and scans the whole list, so the last identical
	 * entry wins; no match leaves -1.
	 */
	public void setSelectedInfo(BestLibsInfo info) {
		selectedPosition = -1;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).get("bestLibsInfo") == info) {
				selectedPosition = i;
			}
		}
	}

	public void setListener(MyBestLibsFragment.OnDeleteListener listener) {
		this.listener = listener;
	}

	public BestLibsListAdapter(Context context,
			List<Map<String, BestLibsInfo>> items) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.best_libs_my_list_item, null);

			holder = new ViewHolder();
			holder.dateView = (TextView) convertView.findViewById(R.id.tvDate);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.tvNumber);
			holder.picLayout = (LinearLayout) convertView
					.findViewById(R.id.llPic);
			holder.pictureView = (ImageView) convertView
					.findViewById(R.id.ivPicture);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tvContent);
			holder.goodView = (TextView) convertView.findViewById(R.id.tvGood);
			holder.praiseLayout = (LinearLayout) convertView
					.findViewById(R.id.llPraise);
			holder.checkView = (ImageView) convertView
					.findViewById(R.id.ivCheck);
			holder.unpassedView = (TextView) convertView
					.findViewById(R.id.tvUnPassed);
			holder.deleteProgress = (ProgressBar) convertView
					.findViewById(R.id.pbDelete);
			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.ivDelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.unpassedView.setVisibility(View.GONE);
		holder.checkView.setVisibility(View.VISIBLE);
		holder.picLayout.setVisibility(View.VISIBLE);
		// A new listener is attached on every bind so a recycled row reports its current position
		// rather than the one it was created for.
		holder.deleteView.setOnClickListener(new DeleteClickListener2(this,
				position));

		// With an empty list only the visibility defaults above are applied, and the row's texts
		// are left as they were.
		if (items.size() > 0) {
			BestLibsInfo info = items.get(position).get("bestLibsInfo");

			long time = info.getInsertTime();
			// A time of zero or less hides the date; otherwise it is read as epoch milliseconds
			// and formatted with month, day, hour and minute.
			if (time > 0) {
				Date date = new Date(time);
				Log.d("BestLibs", time + "");
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"MM月dd日 HH:mm");
				String dateString = simpleDateFormat.format(date);
				holder.dateView.setText(dateString);
				holder.dateView.setVisibility(View.VISIBLE);
			} else {
				holder.dateView.setVisibility(View.GONE);
			}

			if (!StringUtils2.isEmpty(info.getNumber())) {
				holder.numberView.setText("编号:" + info.getNumber());
				holder.numberView.setVisibility(View.VISIBLE);
			} else {
				holder.numberView.setVisibility(View.GONE);
			}

			if (!StringUtils2.isEmpty(info.getImageUrl())) {
				String imageUrl = info.getImageUrl().replace("{type}",
						imageType);
				String path = CachePaths.getPrefixedImagePath(imageUrl,
						imageType);
				Bitmap bitmap = imageLoader.getBitmap(path);
				if (bitmap != null) {
					// The picture is scaled to a fixed 130 dp height that keeps its aspect ratio:
					// at density 3 the height is 390 px, and a 400×300 bitmap becomes 400 * 390 /
					// 300 = 520 px wide.
					int height = DisplayUtils.dpToPx(context, 130);
					int width = bitmap.getWidth() * height / bitmap.getHeight();
					bitmap = BitmapFileUtils.resizeBitmap(bitmap, width, height);
					holder.pictureView.setImageBitmap(bitmap);
				} else {
					holder.pictureView
							.setImageResource(R.drawable.best_libs_rank_default_img);
				}
				holder.pictureView.setVisibility(View.VISIBLE);
				holder.praiseLayout.setVisibility(View.VISIBLE);

				int good = info.getGoodSize();
				String goodString = "";
				// Praise counts are capped for display: 999 shows "999", exactly 1000 shows "1K",
				// and any larger value shows "1k+".
				if (good < 1000) {
					goodString = good + "";
				} else if (good == 1000) {
					goodString = "1K";
				} else if (good > 1000) {
					goodString = "1k+";
				}
				holder.goodView.setText(goodString);
			} else {
				// Rows without an image hide both the picture area and the praise count.
				holder.picLayout.setVisibility(View.GONE);
				holder.praiseLayout.setVisibility(View.GONE);
			}

			if (!StringUtils2.isEmpty(info.getContent())) {
				holder.contentView.setVisibility(View.VISIBLE);
				holder.contentView.setText(info.getContent());
			} else {
				holder.contentView.setVisibility(View.GONE);
			}

			// Review status 0 shows the checking drawable and 1 clears the icon. -1 shows the
			// failure drawable, hides the icon view and shows the check message text instead. Any
			// other value keeps whatever icon the recycled view last had.
			int flag = info.getIsCheck();
			if (flag == 0) {
				holder.checkView.setImageResource(R.drawable.checking);
			} else if (flag == 1) {
				holder.checkView.setImageDrawable(null);
			} else if (flag == -1) {
				holder.checkView.setImageResource(R.drawable.check_fail);
				holder.unpassedView.setVisibility(View.VISIBLE);
				holder.unpassedView.setText(info.getCheckMsg());
				holder.checkView.setVisibility(View.INVISIBLE);
			}

			// Only the row at selectedPosition swaps its delete icon for the progress bar.
			if (selectedPosition == position) {
				holder.deleteProgress.setVisibility(View.VISIBLE);
				holder.deleteView.setVisibility(View.INVISIBLE);
			} else {
				holder.deleteProgress.setVisibility(View.INVISIBLE);
				holder.deleteView.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
}
