/*
 * Adapter for the category list in GroupCategoryFragment, sharing that fragment's categories list.
 * Each row shows the category name and a round logo. The logo comes from a local cache file when
 * one exists; otherwise it is downloaded, and CategoryLogoListener puts it into the view and saves
 * it to that file.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.group.GroupCategory;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.io.File;
import java.util.List;

public class GroupCategoryAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader2 imageLoader;
	private List<GroupCategory> categories;
	
	/**
	 * Stored as the row view's tag, so recycled rows skip the findViewById lookups.
	 */
	public class CategoryViewHolder{
		public ImageView logoImage;
		public TextView nameView;
		public CircleImageView logoView;
		public View dividerView;
	}
	
	public GroupCategoryAdapter(Context context, List<GroupCategory> categories) {
		this.context = context;
		this.imageLoader = ImageLoader2.getInstance();
		this.categories = categories;
	}

	@Override
	public int getCount() {
		// The list must be non-null; it is the fragment's list, which CategoryLoadCallback fills
		// later.
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		if (convertView == null) {
			holder = new CategoryViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.group_category_item, null);		
			holder.nameView = (TextView) convertView.findViewById(R.id.tvCategoryName);	
			
			holder.logoView = (CircleImageView) convertView.findViewById(R.id.ivCategoryLogo);
			holder.dividerView = convertView.findViewById(R.id.list_line_category);
			convertView.setTag(holder);
		}else{
			holder = (CategoryViewHolder) convertView.getTag();
		}
		GroupCategory c = categories.get(position);
		holder.logoView.setVisibility(View.VISIBLE);
		holder.dividerView.setVisibility(View.VISIBLE);
		holder.nameView.setText(c.getName());
		loadCategoryLogo(c, holder.logoView);
		return convertView;
	}
	
	private void loadCategoryLogo(GroupCategory category,CircleImageView logoImage) {
		int imageWidth = context.getResources().getDimensionPixelSize(R.dimen.home_image_size_width);
		int imageHeight = context.getResources().getDimensionPixelSize(R.dimen.home_image_size_height);
		String url = category.getLogo();
		String path = CachePaths.getIconPath(category.getLogo());
		// Use the cached file when present, otherwise download it
		if(!StringUtils3.isEmpty(path) && new File(path).exists()){
			setLogo(logoImage, imageLoader.loadLocalBitmap(path), "icon_logo_category", R.drawable.app_list_default);
		}
		// Both checks require a non-empty path. This one hands the view and path to
		// CategoryLogoListener, which fills the view when the download ends.
		if(!StringUtils3.isEmpty(path) && !new File(path).exists()){
			imageLoader.loadImage(url, new CategoryLogoListener(this,logoImage,path));			
		}		
	}
	
	/**
	 * Shows the bitmap, or defaultResId when it is null; both the cache path and
	 * CategoryLogoListener go through here.
	 */
	final void setLogo(CircleImageView view, Bitmap logo, String tag, int defaultResId) {
		if (logo != null) {
			view.setImageBitmap(logo);
		} else {
			view.setImageResource(defaultResId);
		}
	}


}
