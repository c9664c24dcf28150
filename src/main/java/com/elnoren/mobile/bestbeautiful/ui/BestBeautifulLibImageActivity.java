/*
 * Shows a swipeable, full-screen pager of library images whose data lives in a bound image
 * service, with praise, save and share actions on each page. onCreate binds an account service and
 * the image service. When the image service connects, the activity adopts the service's list for
 * the "from" key, refreshes the adapter, jumps to the page given by the intent and registers a
 * callback. Each page fragment reads its entry from the host's list by index, shows a cached
 * bitmap or starts a load, and fills its labels. A praise runs on a background thread and reports
 * back through PraiseHandler; pressing back returns the current page and the praise flag to the
 * caller.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.bestbeautiful.BestLibsInfo;
import com.elnoren.mobile.bestbeautiful.SlideToggleAnimation;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.PhotoAttacher;
import com.elnoren.mobile.widget.PhotoView;
import com.elnoren.share.ShareDialog;
import com.elnoren.share.ShareListener;
import com.elnoren.share.document.ShareBean;
import com.gartetor.cache.CachePaths;
import com.gartetor.cache.DiskCache;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.util.AnimationHelper;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.ToastUtils;
import com.gartetor.weixin.WeixinApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Owns the list, binders and flags that every page fragment reaches through host(), so the
 * fragments only work while attached to this activity.
 */
public class BestBeautifulLibImageActivity extends BaseActivity3{
	
	private ViewPager viewPager;
	
	ImagePagerAdapter adapter;
	/**
	 * Each entry maps the key "bestLibsInfo" to one item. The list starts empty, so the pager has
	 * no pages until the image service connects and the field is replaced with the service's own
	 * list.
	 */
	List<Map<String,BestLibsInfo>> infoList;
	/**
	 * Stays null until the image service connects; getItem checks it before asking for more items.
	 */
	BestBeautifulLibImageService.ImageBinder imageService;
	private ImageServiceConnection imageConnection;
	
	/**
	 * Bound with flag 0, so it is set only if the account service is already running; praise
	 * checks login only when it is non-null.
	 */
	private AccountService.LoginBinder accountBinder;
    private AccountServiceConnection accountConnection;
    
    /**
     * Replaces the "{type}" placeholder in image URLs and is also the cache key, so display, save
     * and share all resolve to the same cached file.
     */
    private static final String sizeType = "big";
    
    private final int defaultPosition = 0;
    
    //one's own or other's library
    String from;
    
    /**
     * Set by PraiseHandler after a successful praise and handed back to the caller by
     * onBackPressed.
     */
    private boolean addedToGood = false;
    
    
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(null);
		setContentView(R.layout.activity_best_library_image);
		
		from = getIntent().getStringExtra("from");
		
		viewPager = (ViewPager)findViewById(com.elnoren.email.R.id.pager);
		// The pager's pages are not restored (super.onCreate gets no state), so it keeps no state
		// of its own to restore either; the service's list is shown again when it connects.
		viewPager.setSaveEnabled(false);
		// Placeholder empty list, so getCount is 0 before the service's list arrives.
		infoList = new ArrayList<Map<String,BestLibsInfo>>();
		adapter = new ImagePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		
        accountConnection = new AccountServiceConnection();
        // Flag 0 means this bind does not start the account service; the connection fires only if
        // the service exists.
        bindService(new Intent(this, AccountService.class), accountConnection, 0);
        
        imageConnection = new ImageServiceConnection();
        // BIND_AUTO_CREATE starts the image service when needed; the page data arrives in
        // ImageServiceConnection.onServiceConnected.
        bindService(new Intent(this,BestBeautifulLibImageService.class), imageConnection, BIND_AUTO_CREATE);
	}
	
	/**
	 * Only stores the binder; a disconnect leaves the old binder in place.
	 */
	class AccountServiceConnection implements ServiceConnection {

        public void onServiceConnected(ComponentName name, IBinder service) {
        	accountBinder = (AccountService.LoginBinder) service;
        }

        public void onServiceDisconnected(ComponentName name) {
            
        }
    }
	
	@Override
	public void onBackPressed() {
		// Both the system back key and each page's back button end here, so the result always
		// carries the visible page index and the praise flag.
		Intent it = new Intent();
		it.putExtra("position", viewPager.getCurrentItem());
		it.putExtra("addToGood",addedToGood);
		setResult(RESULT_OK, it);
		finish();
		// Called after finish so that these slide animations replace the default exit transition.
		overridePendingTransition(io.vov.vitamio.R.anim.slide_in_left, io.vov.vitamio.R.anim.slide_out_right);
	}
	
	/**
	 * Page count follows the activity's current infoList field, so any replacement of that field
	 * must be followed by notifyDataSetChanged.
	 */
	class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return infoList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {
			// The fragment gets only its index; it looks up its data in the host's list in
			// onActivityCreated.
			ImageDetailFragment fragment = new ImageDetailFragment();
			Bundle args = new Bundle();
			args.putInt("position", position);
			fragment.setArguments(args);
			// load the next page when the second-to-last item is reached
			if(imageService!=null&&position==infoList.size()-2) {
				// With 10 items this fires when the page at index 8 is built. Because the pager
				// also builds neighbouring pages, the request goes out before the user reaches the
				// last page.
				imageService.loadMore(from);
			}
			return fragment;
		}
		
	}
	
	/**
	 * One page of the pager. Its state is the "position" argument plus the host's list, so it must
	 * be created with arguments and attached to BestBeautifulLibImageActivity.
	 */
	@SuppressLint("ValidFragment")
	public static class ImageDetailFragment extends Fragment implements View.OnClickListener,PhotoAttacher.OnPhotoTapListener {
        private View rootView;
        private ImageLoader2 imageLoader = ImageLoader2.getInstance();
        private PhotoView photoView;
        private ProgressBar praiseProgress;
        private TextView fromText;
        private TextView numberText;
        private TextView dateText;
        private TextView contentText;
        private TextView praiseText;
        private TextView centerText;
        private TextView pageText;
        private TextView rankingText;
        
        private int position;
        private LinearLayout bottomBar;
        private RelativeLayout topBar;
        private LinearLayout waitLayout;
        
        private ImageView backButton;
        private ImageView shareButton;
        private ImageView praiseButton;
        private ImageView saveButton;
        ImageView contentButton;
        
        /**
         * Decides where the item's content goes: the centered text when there is no image,
         * otherwise the slide-up bottom bar.
         */
        private boolean noImage;
        
        boolean imageReady = false;
        /**
         * Created in onActivityCreated on the main thread, so praise results sent to it update
         * views on that thread.
         */
        PraiseHandler handler;
        
        private ShareDialog shareHelper;
        private WeixinApi weixinApi;
        private ShareListener shareListener = new ShareCallback(this);
        
        // The activity's list and fields are reached through the activity the fragment is attached to.
        BestBeautifulLibImageActivity host() {
            return (BestBeautifulLibImageActivity) getActivity();
        }

        /**
         * Goes through getActivity(), so it is valid only while the fragment is attached.
         */
        Context getApplicationContext() {
            return getActivity().getApplicationContext();
        }

        public ImageDetailFragment newInstance(int pos){
            ImageDetailFragment fragment = new ImageDetailFragment();
            Bundle args = new Bundle();
            args.putInt("position", pos);
            fragment.setArguments(args);
            return fragment;
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.image_detail_fragment, null);
            photoView = (PhotoView)rootView.findViewById(com.elnoren.email.R.id.imageView);
            topBar = (RelativeLayout)rootView.findViewById(R.id.rlTopBar);
            bottomBar = (LinearLayout)rootView.findViewById(R.id.rlBottomBar);
            backButton = (ImageView)rootView.findViewById(com.gartetor.core.R.id.ivBack);
            shareButton = (ImageView)rootView.findViewById(R.id.ivShare);
            praiseButton = (ImageView)rootView.findViewById(R.id.ivPraise);
            saveButton = (ImageView)rootView.findViewById(R.id.ivSave);
            contentButton = (ImageView)rootView.findViewById(R.id.ivContent);
            fromText = (TextView)rootView.findViewById(R.id.tvFrom);
            numberText = (TextView)rootView.findViewById(com.gartetor.scholarship.R.id.tvNum);
            dateText = (TextView)rootView.findViewById(R.id.tvDate);
            contentText = (TextView)rootView.findViewById(com.gartetor.core.R.id.tvContent);
            waitLayout = (LinearLayout)rootView.findViewById(io.vov.vitamio.R.id.llWait);
            // The wait layout stays visible until showBitmap runs, or it is hidden at once when
            // the item has no image URL.
            waitLayout.setVisibility(View.VISIBLE);
            
            praiseText = (TextView)rootView.findViewById(R.id.tvPraise);
            centerText = (TextView)rootView.findViewById(R.id.tvCenter);
            pageText = (TextView)rootView.findViewById(R.id.tvPage);
            rankingText = (TextView)rootView.findViewById(R.id.tvRanking);
            praiseProgress = (ProgressBar)rootView.findViewById(R.id.pbPraise);
            
            photoView.setOnClickListener(this);
            photoView.setOnPhotoTapListener(this);
            backButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            praiseButton.setOnClickListener(this);
            contentButton.setOnClickListener(this);
            saveButton.setOnClickListener(this);
            return rootView;
        }
        
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            handler = new PraiseHandler();
            shareHelper = new ShareDialog(getActivity(), shareListener);
            weixinApi = WeixinApi.getInstance(getActivity());
            // Registration runs again for every page fragment that is created.
            weixinApi.register();
            
            position = getArguments().getInt("position");
            // Uses the list size at creation time; for example, index 0 of a 12-item list shows
            // "1/12".
            pageText.setText((position+1)+"/"+host().infoList.size());
            final BestLibsInfo info = host().infoList.get(position).get("bestLibsInfo");
            // Sharing stays hidden until showBitmap confirms an image and the item's check flag.
            shareButton.setVisibility(View.GONE);
            
            
            // Without an image URL the page shows a stretched default background, hides the save
            // button and records noImage for the content layout below.
            if(StringUtils2.isEmpty(info.getImageUrl())){
            	waitLayout.setVisibility(View.GONE);
            	photoView.setBackgroundResource(R.drawable.best_libs_img_default_bg_xml);
            	photoView.setScaleType(ImageView.ScaleType.FIT_XY);
            	noImage = true;
            	saveButton.setVisibility(View.GONE);
            }else{
            	noImage = false;
            	photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            	String imageUrl = info.getImageUrl();
            	// For example, ".../{type}/a.jpg" becomes ".../big/a.jpg".
            	imageUrl = imageUrl.replace("{type}", sizeType);
    			int w = DisplayUtils.getScreenWidth(getApplicationContext());
    			int h = DisplayUtils.getScreenHeight(getApplicationContext());
    			
    			// The same URL and size type produce the same cache path here, in saveImage and in
    			// buildShareBean.
    			String tempPath = CachePaths.getCachePath(imageUrl, sizeType);
                final Bitmap bitmap = imageLoader.getCachedBitmap(tempPath, new ImageSize(w, h));
                if (bitmap != null) {
                    showBitmap(bitmap);
                } else {
                	// On a cache miss the image is fetched. The listener receives this fragment
                	// and the cache path; showBitmap is what hides the wait layout and displays a
                	// bitmap.
                	imageLoader.loadImage(imageUrl, new BitmapSaveListener(this,tempPath));
                }
            }
            
            // With text and no image, the content is centered and the toggle button is hidden.
            // With text and an image, the content goes into the bottom bar and one toggle
            // animation runs when the page is created.
            if(!StringUtils2.isEmpty(info.getContent())){
            	if(noImage){
            		centerText.setText(info.getContent());
            		centerText.setVisibility(View.VISIBLE);
            		contentButton.setVisibility(View.GONE);
            	}else{
            		contentText.setText(info.getContent());
            		contentButton.setVisibility(View.VISIBLE);
            		toggleBottomBar();
            	}
            }else{
            	centerText.setVisibility(View.GONE);
            	contentButton.setVisibility(View.GONE);
            }
            
            // The label is built as the prefix, then the school name, then three spaces and a
            // name. The name is appended only when the item has a user name, and for "my" the
            // session user's real name replaces it.
            StringBuffer sb = new StringBuffer("来自：");
            if(!StringUtils2.isEmpty(info.getSchoolName())){
            	sb.append(info.getSchoolName());
            }
            if(!StringUtils2.isEmpty(info.getUserName())){
            	UserInfo user = SessionManager.getInstance(getActivity()).getCurrentUser();
            	if(host().from.equals("my")){
            		sb.append("   "+user.getRealName());
            	}else{
            		sb.append("   "+info.getUserName());
            	}
            }
            fromText.setText(sb);
            fromText.setVisibility(View.VISIBLE);
            
            if(!StringUtils2.isEmpty(info.getOrders())){
            	rankingText.setText("排名："+info.getOrders());
            	rankingText.setVisibility(View.VISIBLE);
            }else{
            	rankingText.setVisibility(View.GONE);
            }
            
            if(!StringUtils2.isEmpty(info.getNumber())){
            	numberText.setText("编号："+info.getNumber());
            	numberText.setVisibility(View.VISIBLE);
            }else{
            	numberText.setVisibility(View.GONE);
            }
            // The stored time is compared with System.currentTimeMillis(), so it is in
            // milliseconds. A value of 0 or below hides the date; otherwise the age in seconds is
            // formatted.
            long insertTime = info.getInsertTime();
            if(insertTime>0){
            	String date = formatTime((System.currentTimeMillis()-insertTime)/1000);
            	dateText.setText("时间："+date);
            	dateText.setVisibility(View.VISIBLE);
            }else{
            	dateText.setVisibility(View.GONE);
            }
            
            praiseText.setText(info.getGoodSize()+"");
        }
        
        /**
         * Picks the first bucket that fits, counting a month as 30 days and a year as 360 days.
         * For example, 7200 s is 120 minutes, which is not under 60, so it becomes 2 hours. 40
         * days (3,456,000 s) is 40 days, which is not under 30, so it becomes 1 month.
         */
        private String formatTime(long second){
        	String result = "";
        	if(second<60){
        		result = "刚刚";
        		return result;
        	}
        	int minute = (int)second/60;
        	if(minute<60){
        		result = minute+"分钟前";
        		return result;
        	}
        	int hour = (int)(second/3600);
        	if(hour<24){
        		result = hour+"小时前";
        		return result;
        	}
        	int day = (int)second/(24*3600);
        	if(day<30){
        		result = day+"天前";
        		return result;
        	}
        	int month = (int)(second/(30*24*3600));
        	if(month<12){
        		result = month+"月前";
        		return result;
        	}
        	int year = (int)(second/(12*30*24*3600));
        	result = year+"年前";
        	return result;
        }
        
        void showBitmap(Bitmap bitmap){
        	// The host check covers a load that finishes after the fragment has detached.
        	if (bitmap != null && host() != null) {
                waitLayout.setVisibility(View.GONE);
                photoView.setImageBitmap(bitmap);
                photoView.setTag(Integer.valueOf(1));
                BestLibsInfo info = host().infoList.get(position).get("bestLibsInfo");
                // Share is offered only for items whose check flag equals 1.
                if(info.getIsCheck()==1){
                    shareButton.setVisibility(View.VISIBLE);
                }else{
                    shareButton.setVisibility(View.GONE);
                }
            }
        }
        
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id==com.gartetor.core.R.id.ivBack){
            	// Routed through the activity so the result intent is set before the activity
            	// finishes.
            	host().onBackPressed();
            }else if(id==R.id.ivShare){
            	//分享
            	shareHelper.show();
            }else if(id==R.id.ivPraise){
            	//点赞
            	praise();
            }else if(id==R.id.ivContent){
            	toggleBottomBar();
            }else if(id==R.id.ivSave){
            	saveImage();
            }
        }
        
        @Override
        public void onPhotoTap(View view, float x, float y) {
        	// Toggles the top bar, bottom bar and page label together. On show, visibility is set
        	// before the fade-in so the animation is visible.
        	if(topBar.getVisibility()==View.VISIBLE){
        		AnimationHelper.hideWithAnimation(topBar,com.gartetor.core.R.anim.alpha_fade_out);
            	AnimationHelper.hideWithAnimation(bottomBar,com.gartetor.core.R.anim.alpha_fade_out);
            	
            	AnimationHelper.hideWithAnimation(pageText,com.gartetor.core.R.anim.alpha_fade_out);
        	}else{
        		topBar.setVisibility(View.VISIBLE);
            	bottomBar.setVisibility(View.VISIBLE);
            	
            	pageText.setVisibility(View.VISIBLE);
            	
            	AnimationHelper.showWithAnimation(topBar,com.gartetor.core.R.anim.alpha_fade_in);
            	AnimationHelper.showWithAnimation(bottomBar,com.gartetor.core.R.anim.alpha_fade_in);
            	
            	AnimationHelper.showWithAnimation(pageText,com.gartetor.core.R.anim.alpha_fade_in);
        	}
        }
        
        /**
		 * 保存图片到本地
		 */
		private void saveImage() {
			//File path
			BestLibsInfo info = host().infoList.get(position).get("bestLibsInfo");
			// The saved file is named school_user_number.jpg inside the disk cache's
			// "beautiful_library_photo" directory.
			StringBuffer sb = new StringBuffer(info.getSchoolName().toString());
			sb.append("_").append(info.getUserName());
			sb.append("_").append(info.getNumber());
			sb.append(".jpg");
			DiskCache diskCache = DiskCache.getInstance();
			File imageFile = diskCache.getDirectory("beautiful_library_photo");
			
			String imageUrl = info.getImageUrl();
        	imageUrl = imageUrl.replace("{type}", sizeType);
			String tempPath = CachePaths.getCachePath(imageUrl, sizeType);
        	// The bitmap lookup only confirms that the cached file exists; the bytes that get
        	// saved are the cached file itself, not a re-encoded bitmap.
        	Bitmap bitmap = imageLoader.getCachedBitmap(tempPath, new ImageSize(DisplayUtils.getScreenWidth(getApplicationContext()), DisplayUtils.getScreenHeight(getApplicationContext())));
        	if(StringUtils2.isEmpty(info.getImageUrl())||bitmap==null){
        		ToastUtils.showText(getApplicationContext(), "暂无图片");
        	}else{
        		if (bitmap != null) {
        			String srcFilePath = CachePaths.getCachePath(imageUrl, sizeType);
        			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        				String destPath = imageFile.getAbsolutePath()+"/"+sb.toString();
        				if(!StringUtils2.isEmpty(srcFilePath) && !StringUtils2.isEmpty(destPath)){
        					File destFile = new File(destPath);
            				File srcFile = new File(srcFilePath);
        					// An existing file with the same name counts as saved, so each school,
        					// user and number combination is copied once.
        					if(destFile.exists()){
        						ToastUtils.showText(getApplicationContext(),"图片已成功保存为"+destPath);
        						return;
        					}
        					if(!destFile.exists()){
        						try {
        							// Copies the raw cached file to the destination, keeping its
        							// original encoding.
        							FileUtils.copyFile(srcFile, destFile);
        							
        							// Kept in its own try so a gallery-insert failure is only
        							// logged and the completed copy still reports success.
        							try {
        							    //将文件保存到相册
        								MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), destFile.getAbsolutePath(), destFile.getName(), "");
        							} catch (Exception e) {
        							    e.printStackTrace();
        							}
        							
        							ToastUtils.showText(getApplicationContext(),"图片已成功保存为"+destPath);
        						} catch (Exception e) {
        							System.err.println(e);
        							e.printStackTrace();
        							ToastUtils.showText(getApplicationContext(),"图片保存失败");
        						}
        					}
        				}
        			}
        		}
        	}
		}
		
		private void praise(){
    		// Stops before any login check or thread when there is no network.
    		if(!HttpUtils2.isNetworkConnected(getApplicationContext())){
    			ToastUtils.showNoNetwork(getApplicationContext());
    			return;
    		}
    		// When the account binder is present and checkLogin returns true, the praise is not
    		// sent.
    		if(host().accountBinder!=null&&host().accountBinder.checkLogin(getActivity())) return;
    		BestLibsInfo info = host().infoList.get(position).get("bestLibsInfo");
    		String path = String.format(AppUrls.BEST_LIB_PRAISE_URL, info.getId());
    		// The button is swapped for a progress bar until PraiseHandler restores it.
    		praiseButton.setVisibility(View.INVISIBLE);
    		praiseProgress.setVisibility(View.VISIBLE);
    		startPraise(path);
    	}
    	
    	private void startPraise(String path){
    		// The thread gets this fragment and the formatted URL; PraiseHandler handles "what" 0
    		// with a String result.
    		LibImageFetchThread thread = new LibImageFetchThread(this,path);
    		thread.start();
    	}
		
		private void toggleBottomBar(){
        	@SuppressWarnings("deprecation")
        	int offset = DisplayUtils.dipToPx(getApplicationContext(), 150);
        	SlideToggleAnimation animation = new SlideToggleAnimation(bottomBar,500,offset);
        	animation.setAnimationListener(new AnimationToggleListener(this));
        	bottomBar.startAnimation(animation);
        }
        
        class PraiseHandler extends Handler{
    		@Override
    		public void handleMessage(Message msg) {
    			switch (msg.what) {
    			case 0:
    				// When the fragment has detached, the result is dropped.
    				if(host()==null) break;
    				praiseButton.setVisibility(View.VISIBLE);
    				praiseProgress.setVisibility(View.INVISIBLE);
    				String text = (String)msg.obj;
    				// a leading "$" marks a successful praise
            		if(text.startsWith("$")){
            			// Removes every "$" in the text, not only the leading one. For example,
            			// "$OK" becomes "OK" and the count goes up by 1.
            			text = text.replace("$", "");
            			host().addedToGood = true;
            			BestLibsInfo info = host().infoList.get(position).get("bestLibsInfo");
            			int size = info.getGoodSize();
            			praiseText.setText(""+(size+1));
            			// Writes the new count into the shared item, so a page rebuilt later shows
            			// it too.
            			info.setGoodSize(size+1);
            		}
            		ToastUtils.showText(getApplicationContext(), text);
            		break;
    			}
    		}
    		
    	}

        @Override
        public void onDestroy() {
            super.onDestroy();
            if(photoView!=null){
            	// Releases the bitmap from the view when the page is destroyed.
            	photoView.setImageDrawable(null);
            }
        }
        
        /**
         * Returns true when there is nothing to share or when the WeChat share was started, and
         * false for any other target.
         */
        final boolean share(boolean toWeixin, boolean isWeixinTimeline) {
			ShareBean shareBean = null;
			shareBean = buildShareBean();
			boolean result;
			if (shareBean == null)
				result = true;
			else {
				if (toWeixin) {
					//微信分享
					weixinApi.share(null, shareBean.getUrl(), shareBean.getSubject(), shareBean.getImage(), shareBean.getContent(), isWeixinTimeline);
					return true;
				}
				result = false;
			}
			return result;
		}
        
        @SuppressLint("DefaultLocale")
		private String getShareMediaParam() {
			// Formats the same type value 7 that buildShareBean sets on the share bean.
			return String.format("shareMediaType=%d", 7);
		}

		final ShareBean buildShareBean() {
			Map<String,BestLibsInfo> params = host().infoList.get(position);
			BestLibsInfo info = params.get("bestLibsInfo");
			if(info==null){
				return null;
			}
			String subject;
			// The subject is capped at the first 140 characters of the content; empty content
			// falls back to a title string.
			if(info.getContent().length()>140){
				subject = info.getContent().substring(0, 140);
			}else{
				subject = info.getContent();
			}
			ShareBean shareBean = new ShareBean();
			shareBean.setType(7);
			if(StringUtils2.isEmpty(subject)){
				String title = getResources().getString(R.string.title_);
				shareBean.setSubject(title);
			}else{
				shareBean.setSubject(subject);
			}
			shareBean.setContent("");
			String imgUrl = info.getImageUrl();
			imgUrl = imgUrl.replace("{type}", sizeType);
			// The share URL and image path are the sized image URL, and the local image path is
			// the same cache file the page displays.
			shareBean.setUrl(imgUrl);
			shareBean.setImgPath(imgUrl);
			String tmpPath = CachePaths.getCachePath(imgUrl, sizeType);
			shareBean.setLocalImgPath(tmpPath);
			return shareBean;
		}
    }
	
	class ImageServiceConnection implements ServiceConnection{
		/**
		 * Gives objects that receive this connection, such as the ServiceCallback below, access to
		 * the outer activity.
		 */
		final BestBeautifulLibImageActivity activity = BestBeautifulLibImageActivity.this;

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			imageService = (BestBeautifulLibImageService.ImageBinder) service;
			// Replaces the field that both the adapter and the fragments read, so the notify call
			// that follows is required.
			infoList = imageService.getInfoList(from);
			adapter.notifyDataSetChanged();
			// A missing extra gives -1, which leaves the pager on its first page.
			int position = getIntent().getIntExtra("position", -1);
			if(position!=-1){
				viewPager.setCurrentItem(position);
			}
			// Registered under the same "from" key as the list, so updates target this list.
			imageService.registerCallback(from,new ServiceCallback(this));
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unbinds both connections made in onCreate before the base class tears down.
		unbindService(accountConnection);
		unbindService(imageConnection);
		super.onDestroy();
	}
	
}
