/*
 * Lets the user page through attached images, delete some, and return the edited list to the
 * caller. AttImage records arrive in the "imgDatas" parcelable-list extra, and the adapter shows
 * each record's local file on a zoomable page. Because getItemPosition returns POSITION_NONE,
 * every notifyDataSetChanged after a deletion rebuilds all pages from the current list. The delete
 * button is wired to a listener built with this activity, and deleteCurrentImage removes the entry
 * at curPosition. A back press always returns the list under "imgDatasBack" with RESULT_OK, even
 * if nothing was deleted.
 */
package com.elnoren.reminder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.reminder.R;
import com.elnoren.reminder.bean.AttImage;
import com.elnoren.mobile.group.ui.ImageViewPager;
import com.elnoren.reminder.view.TouchImageView;
import com.gartetor.util.BitmapFileUtils;

import java.util.ArrayList;

public class ImgEditGalleryActivity extends Activity{
	
	private EditImagePagerAdapter pagerAdapter ;
	private ArrayList<AttImage> attImages ;
	/**
	 * Index of the image that deleteCurrentImage removes; within this class only onCreate assigns
	 * it, so it must be kept current from outside as pages change.
	 */
	int curPosition ;
	private TextView imgCountText ;
	private Button deleteButton ;
	private ImageViewPager viewPager ;
	private ViewPager.OnPageChangeListener pageChangeListener = new ImgEditPageChangeListener(this) ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img_edit_gallery) ;
		attImages = getIntent().getParcelableArrayListExtra("imgDatas") ;
		curPosition = getIntent().getIntExtra("curPosition", 0) ;
		
		initViews() ;
		
		// The adapter holds the same list object as attImages, so a removal here is immediately
		// reflected in getCount.
		pagerAdapter = new EditImagePagerAdapter(attImages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(curPosition);
		updateCounter(curPosition);
	}
	
	private void initViews(){
		imgCountText = (TextView) findViewById(R.id.edit_gallery_imgcount);
		viewPager = (ImageViewPager) findViewById(R.id.edit_vpGallery);
		deleteButton = (Button) findViewById(R.id.edit_gallery_del) ;
		viewPager.setOnPageChangeListener(pageChangeListener);
		deleteButton.setOnClickListener(deleteClickListener);
	}
	
	class EditImagePagerAdapter extends PagerAdapter{

		final ImgEditGalleryActivity activity = ImgEditGalleryActivity.this;

		private ArrayList<AttImage> images ;
		
		public EditImagePagerAdapter(ArrayList<AttImage> images){
			this.images = images;
		}
		
		/**
		 * Swaps the list and triggers a rebuild; deleteCurrentImage passes the same list object it
		 * just shortened.
		 */
		public void setImages(ArrayList<AttImage> images) {
			this.images = images;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		//在父View中删除Item
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Forces the pager to discard and re-create every page on each notify, so no page of a
			// removed image stays on screen at a shifted index.
			return POSITION_NONE ;
		}

		//实例化Item
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View v = getLayoutInflater().inflate(R.layout.item_vp_img, null);
			TouchImageView iv = (TouchImageView)v.findViewById(R.id.item_vp_img);
			// Decodes the record's local file path, not a remote address.
			iv.setImageBitmap(BitmapFileUtils.decodeBitmap(images.get(position).getLocalUrl()));
			((ViewPager)container).addView(v);
			
			iv.setOnClickListener(new ImgEditBackClickListener(this));
			return v;
		}
	}
	
	final void updateCounter(int curImgPos) {
		imgCountText.setText((curImgPos + 1) + "/" + attImages.size());
	}
	
	public void deleteCurrentImage(){
		// Example: with three images and curPosition 1, the second image is removed, two remain,
		// and the pager jumps to index 1, the last page.
		if (attImages != null && attImages.size() > 1) {
			attImages.remove(curPosition) ;
			pagerAdapter.setImages(attImages);
			viewPager.setCurrentItem(attImages.size()-1) ;
		}else if (!attImages.isEmpty()){
			// Taken for one image or a null list; with a null list the check above throws. Removing the
			// last image leaves the pager empty and the counter at "0/0".
			attImages.remove(curPosition) ;
			pagerAdapter.setImages(attImages);
		}
		
		// Uses the last index to match the page selected above; with two images left, this shows
		// "2/2".
		updateCounter(attImages.size()-1);
	}

	/**
	 * Field initializers run before onCreate, so this listener already exists when initViews
	 * attaches it to the delete button.
	 */
	View.OnClickListener deleteClickListener = new ImgEditClickListener(this) ;
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Returns the same list the user edited, including every deletion made on this screen.
		intent.putParcelableArrayListExtra("imgDatasBack", attImages) ;
		 
		setResult(RESULT_OK,intent) ;
		finish() ; 
	}
	
	 
	
}
