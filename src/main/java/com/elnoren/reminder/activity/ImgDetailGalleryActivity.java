/*
 * Shows a swipeable, zoomable gallery of image files whose paths arrive in the "imgUrls"
 * string-list extra, opening at the "curPosition" extra. The inner adapter inflates one page per
 * path and decodes that file into a bitmap. It stores each page in the shared itemViews array so
 * that destroyItem can later detach it by position. Each page gets a long-click listener, built
 * with the adapter and the page position, and a click listener built with the adapter. saveImage
 * and shareImage are public and act on a position into imgUrls, while updateCounter formats the
 * "n/total" text.
 */
package com.elnoren.reminder.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.reminder.R;
import com.elnoren.reminder.router.AttachmentRouter;
import com.elnoren.reminder.view.ImageLongClickPopup;
import com.elnoren.mobile.group.ui.ImageViewPager;
import com.elnoren.reminder.view.TouchImageView;
import com.gartetor.util.BitmapFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ImgDetailGalleryActivity extends Activity{
	private List<String> imgUrls = new ArrayList<String>();
	
	ImageLongClickPopup viewHelper;
	int curPosition ;
	private TextView imgCountText ;
	private ImageViewPager viewPager ;
	/**
	 * One slot per image path, filled by instantiateItem as pages are created; getCount reports
	 * this array's length rather than imgUrls' size, and it stays null when the extra list is null
	 * or empty.
	 */
	private View[] itemViews ;
	private ViewPager.OnPageChangeListener pageChangeListener = new ImgDetailPageChangeListener(this) ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img_detail_gallery) ;
		// The extra replaces the empty list created at declaration, so the adapter and the counter
		// both read the caller's list.
		imgUrls = getIntent().getStringArrayListExtra("imgUrls") ;
		curPosition = getIntent().getIntExtra("curPosition", 0) ;
		initViews() ;
		
		viewPager.setAdapter(new ImgDetailPagerAdapter(imgUrls));
		// The counter is set here for the opening page; later page changes go through the listener
		// registered in initViews.
		viewPager.setCurrentItem(curPosition);
		updateCounter(curPosition);
	}
	
	private void initViews(){
		imgCountText = (TextView) findViewById(R.id.gallery_imgcount);
		viewPager = (ImageViewPager) findViewById(R.id.vpGallery);
		// Registered before the adapter is attached, so the listener is already in place when
		// onCreate selects the opening page.
		viewPager.setOnPageChangeListener(pageChangeListener);
	}
	
	class ImgDetailPagerAdapter extends PagerAdapter{

		final ImgDetailGalleryActivity activity = ImgDetailGalleryActivity.this;

		 
		
		/**
		 * Sizes itemViews to match the path list, so each position instantiateItem receives has a
		 * slot.
		 */
		public ImgDetailPagerAdapter(List<String> imgUrls){
			if (imgUrls != null && imgUrls.size() > 0) {
				itemViews = new View[imgUrls.size()];
			} 
		} 
		@Override
		public int getCount() {
			return itemViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		//在父View中删除Item
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view stored for this position instead of using the object argument; the
			// two are the same view because instantiateItem returns exactly what it stores.
			container.removeView(itemViews[position]);
		}

		//实例化Item
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View v = getLayoutInflater().inflate(R.layout.item_vp_img, null);
			TouchImageView iv = (TouchImageView)v.findViewById(R.id.item_vp_img);
			iv.setImageBitmap(BitmapFileUtils.decodeBitmap(imgUrls.get(position)));
			itemViews[position] = v ;
			((ViewPager)container).addView(v);
			// The listener receives the adapter, whose activity field points back to this screen,
			// along with the position it later passes to saveImage or shareImage.
			iv.setOnLongClickListener(new ImgDetailLongClickListener(this,position));
			iv.setOnClickListener(new ImgDetailBackClickListener(this));
			return v;
		}
	}

	final void updateCounter(int curImgPos) {
		// Converts the zero-based page index to one-based; for example, index 0 of three paths
		// shows "1/3".
		imgCountText.setText((curImgPos + 1) + "/" + imgUrls.size());
	}
	
	//将图片保存到相册
	public void saveImage(int position){
		try {
			// Inserts the file at this path into the media store; the success toast is shown only
			// when no FileNotFoundException is thrown.
			MediaStore.Images.Media.insertImage(getContentResolver(), imgUrls.get(position), "title", "description");
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		} catch (FileNotFoundException e) {
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show() ;
		}
		//将图片保存到相册后在相册中可直接显示
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(new File("/sdcard/Boohee/image.jpg"))));
	}
	
	public void shareImage(int position){
		// Hands the file path for this position to the shared router, which performs the sharing.
		AttachmentRouter.getInstance().openSharedImage(this, imgUrls.get(position));
	}
 
	
}
