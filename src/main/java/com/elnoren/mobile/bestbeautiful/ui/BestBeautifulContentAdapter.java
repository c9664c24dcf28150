/*
 * Binds a list of maps, each holding a BestLibsInfo under the key "bestLibsInfo", to rows showing
 * a praise count, the author and school, and either a cached thumbnail or text content. Rows are
 * recycled through a ViewHolder stored in the view tag. resetViews clears every field before
 * binding, so a reused row never keeps the previous item's text or image. Thumbnails are only read
 * from the image cache here, and nothing is downloaded.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.elnoren.mobile.bestbeautiful.BestLibsInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.StringUtils2;

import java.util.ArrayList;
import java.util.Map;

public class BestBeautifulContentAdapter extends BaseAdapter {
	/**
	 * Public and mutable: it replaces the {type} placeholder in image URLs and picks the cache
	 * path, so changing it changes which cached size is read.
	 */
	public static String IMAGE_TYPE = "small";
	
	class ViewHolder {
		public TextView praiseView;
		public TextView contentView;
		public TextView schoolView;
		public ImageView picView;
	}
	
	private Context context = null;
	private LayoutInflater inflater = null;
	private ArrayList<Map<String, BestLibsInfo>> items = null;
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	
	public BestBeautifulContentAdapter(Context context, ArrayList<Map<String, BestLibsInfo>> items) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = items;
	}
	
	/**
	 * Both add methods change the list passed to the constructor, which the adapter holds by
	 * reference, and then refresh the view.
	 */
	public void addItem(Map<String, BestLibsInfo> item) {
		items.add(item);
		notifyDataSetChanged();
	}
	
	public void addItems(ArrayList<Map<String, BestLibsInfo>> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.best_beautiful_libs_new_content_item, null);
			holder = new ViewHolder();
			holder.praiseView = (TextView) convertView.findViewById(R.id.tvPraise);
			holder.contentView = (TextView) convertView.findViewById(R.id.tvContent);
			holder.schoolView = (TextView) convertView.findViewById(R.id.tvSchool);
			holder.picView = (ImageView) convertView.findViewById(R.id.ivPic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		resetViews(holder);
		
		BestLibsInfo info = items.get(position).get("bestLibsInfo");
		
		int good = info.getGoodSize();
		String goodString = "";
		// Counts are shortened by integer division: 999 shows "999", 2500 gives 2500/1000 = 2 and
		// shows "2k+", and 25000 gives 25000/10000 = 2 and shows "2w+".
		if (good < 1000) {
			goodString = good + "";
		} else if (good >= 1000 && good < 10000) {
			goodString = good/1000 + "k+";
		} else {
			goodString = good/10000 + "w+";
		}
		holder.praiseView.setText(goodString);
		
		boolean loadDefault = StringUtils2.isEmpty(info.getImageUrl());
		// Without an image URL, text content is shown instead; with neither, the row keeps the
		// default drawable set by resetViews.
		if (loadDefault) {
			if (!StringUtils2.isEmpty(info.getContent())) {
				holder.contentView.setText(info.getContent());
				holder.contentView.setVisibility(View.VISIBLE);
				loadDefault = false;
			} else {
				loadDefault = true;
			}
		} else {
			String imageUrl = info.getImageUrl().replace("{type}", IMAGE_TYPE);
			String path = CachePaths.getPrefixedImagePath(imageUrl, IMAGE_TYPE);
			
			// A cache miss leaves the default image from resetViews in place.
			Bitmap bitmap = imageLoader.getBitmap(path);
			if (bitmap != null) {
				holder.picView.setScaleType(ScaleType.CENTER_CROP);
				holder.picView.setImageBitmap(bitmap);
			}
			loadDefault = true;
		}
		
		holder.schoolView.setText(info.getUserName() + "\n" + info.getSchoolName());
		
		// loadDefault is true on the image branch, so text is written here only when the row has
		// no image URL.
		if (!StringUtils2.isEmpty(info.getContent()) && !loadDefault) {
			holder.contentView.setText(info.getContent());
		}
		
		return convertView;
	}
	
	private void resetViews(ViewHolder holder) {
		holder.contentView.setText("");
		holder.praiseView.setText("0");
		holder.schoolView.setText("");
		holder.picView.setScaleType(ScaleType.CENTER_INSIDE);
		holder.picView.setImageResource(R.drawable.best_libs_default);
	}
}
