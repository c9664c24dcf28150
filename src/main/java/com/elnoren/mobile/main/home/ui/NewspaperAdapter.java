/*
 * Shelf adapter for newspapers. bindCover stretches each cover with FIT_XY over a default
 * background and shows the selection layer only in edit mode. resetHolder gives a cell the
 * add-button look with CENTER_INSIDE. Press feedback comes from NewspaperPressListener.
 */
package com.elnoren.mobile.main.home.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class NewspaperAdapter extends ShelfAdapter
{
	public NewspaperAdapter(Context context, List<IResourceInfo> resources) {
		super(context, resources, R.layout.newspaper);
	}

	@Override
	protected void bindViews(View convertView, ViewHolder holder) {
		super.bindViews(convertView, holder);
	}
	
	@Override
	protected void bindCover(ViewHolder holder, Bitmap bitmap) {
		holder.coverView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		holder.coverView.setBackgroundResource(com.gartetor.scholarship.R.drawable.default_cover_bg);
		if(editMode){
			holder.selectedBgLayout.setVisibility(View.VISIBLE);
		}else{
			holder.selectedBgLayout.setVisibility(View.GONE);
		}
		// A null bitmap clears the image, so a recycled cell never keeps the previous newspaper's
		// cover.
		if (bitmap != null) {
			holder.coverView.setImageBitmap(bitmap);
		} else {
			holder.coverView.setImageBitmap(null);
		}
		holder.coverTopView.setBackgroundResource(android.R.color.transparent);
	}
	
	@Override
	protected void resetHolder(ViewHolder holder) {
		// Every property bindCover sets is reset here, so a recycled cover cell does not carry its
		// scale type, image, background or selection state into the add cell.
		holder.titleText.setText("");
		holder.titleText.setBackgroundResource(android.R.color.transparent);
		holder.coverTopView.setBackgroundResource(android.R.color.transparent);
		
		holder.coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		holder.coverView.setImageResource(com.gartetor.bookstore.R.drawable.bookshelf_add);
		holder.coverView.setBackgroundResource(com.gartetor.bookstore.R.drawable.bookshelf_add_bg_xml);	
		holder.selectedBgLayout.setVisibility(View.GONE);
	}
	
	@Override
	protected void setTouchFeedback(View convertView) {
		convertView.setOnTouchListener(new NewspaperPressListener(this));
	}
}
