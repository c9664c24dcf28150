/*
 * Shows a ranking of items in a SlidePageGallery. onCreateView wires the views and the adapter to
 * the static rankingList, and onActivityCreated starts a LoadRankingThread. That thread parses the
 * remote list and posts it as message 0 to RankingHandler. The handler appends the results to
 * rankingList, updates the counter and calls preloadImages. Each image's RankingImageListener
 * saves the bitmap to its cache path and refreshes the adapter, so getView can read the image from
 * the cache. Listeners track the selected item and open the image activity; onActivityResult
 * reselects and refreshes on return, and onDestroy clears the list.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.bestbeautiful.BestLibsInfo;
import com.elnoren.mobile.bestbeautiful.BestLibsParser;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.SlidePageGallery;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BestLibsRankingFragment extends Fragment {

    public static final int REQUEST_CODE_IMAGE = 0;
    /**
     * Put in place of the "{type}" placeholder in image URLs and used as the cache path prefix, so
     * preloadImages and getView compute the same cache path.
     */
    private final String imageType = "mid";
    private SlidePageGallery gallery;
    private RelativeLayout pagerLayout;
    private ViewPager viewPager;
    private LoadRankingThread loadThread;
    RankingAdapter adapter;
    ImageView previousButton;
    ImageView nextButton;
    TextView progressText;
    View loadingView;
    /**
     * Index of the selected gallery item. RankingItemSelectedListener writes it; the click
     * listener and onActivityResult compare against it.
     */
    int selectedPosition = 0;
    private final int pageSize = 3;
    private final int startPage = 0;
    private Handler handler = new RankingHandler(this);
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    /**
     * Static, so other classes reach the same list. Each onCreateView replaces it with a new empty
     * list, so the adapter must be built after that assignment.
     */
    public static List<Map<String, BestLibsInfo>> rankingList;
    
    public static BestLibsRankingFragment newInstance(Context context){
    	return new BestLibsRankingFragment();
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rankingList = new ArrayList<Map<String, BestLibsInfo>>();
		View view = inflater.inflate(R.layout.best_beautiful_libs_ranking, null);
		pagerLayout = (RelativeLayout) view.findViewById(R.id.pagerLayout);
		gallery = (SlidePageGallery) view.findViewById(R.id.mGallery);
		previousButton = (ImageView)view.findViewById(R.id.ivPrevious);
		nextButton = (ImageView)view.findViewById(R.id.ivNext);
		progressText = (TextView)view.findViewById(R.id.tvProgress);
		loadingView = view.findViewById(R.id.pbWait);
		// The adapter holds this same list object, so the handler's addAll followed by
		// notifyDataSetChanged is enough to show new items.
		adapter = new RankingAdapter(getActivity(), rankingList);
		gallery.setAdapter(adapter);		
		gallery.setOnItemSelectedListener(new RankingItemSelectedListener(this));
		gallery.setOnItemClickListener(new RankingItemClickListener(this));
        
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		restartLoading();
	}
	
	private void restartLoading() {
		// Any earlier load thread is flagged before a new one takes its place.
		if (loadThread != null) {
			loadThread.setCancelled(true);
		}
		
		loadThread = new LoadRankingThread();
		loadThread.start();
		
	}

	class LoadRankingThread extends Thread {
		private boolean cancelled = false;
		@Override
		public void run() {
			ArrayList<Map<String, BestLibsInfo>> libsInfos = new ArrayList<Map<String, BestLibsInfo>>();
						
			// Runs on this background thread and fills libsInfos from the ranking URL, formatted
			// with the arguments 1 and 20.
			BestLibsParser.parseBestLibs(String.format(AppUrls.BEST_LIBS_RANKING_URL,1,20), libsInfos);			
            // The list goes to the handler as what 0, the only case RankingHandler acts on.
            handler.obtainMessage(0, libsInfos).sendToTarget();
		}
		
		public void setCancelled(boolean value) {
			this.cancelled = value;
		}
	}
	
	final void preloadImages() {
		// For each entry's "bestLibsInfo", a non-empty image URL is expanded and fetched only when
		// no bitmap is cached yet. For example, "a/{type}/b.jpg" becomes "a/mid/b.jpg".
		if (rankingList.size() > 0) {
			for (int i = 0; i < rankingList.size(); i++) {				
				String uri = rankingList.get(i).get("bestLibsInfo").getImageUrl();				
				if (!StringUtils2.isEmpty(uri)) {
					uri = uri.replace("{type}", imageType);
					String cachePath = CachePaths.getPrefixedImagePath(uri, imageType);
			    	Bitmap bitmap = imageLoader.getCachedBitmap(cachePath);
			    	if (bitmap == null) {
			    		imageLoader.loadImage(uri, new RankingImageListener(this, cachePath));
			    	}
				}
			}
		}
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if(data != null){
			
				Log.i("dev", "onActivityResult() >>>>>>>>>>>  ");
				
				// Falls back to selectedPosition when the extra is absent, so no reselection
				// happens.
				int position = data.getIntExtra("position",selectedPosition);
				boolean addToGood = data.getBooleanExtra("addToGood",false);
				
				Log.d("dev", "selectedNum : "+selectedPosition + " position : " +position);
				
				// The gallery is moved only when the returned position differs from the current
				// one.
				if(position!=selectedPosition){
					gallery.setSelection(position);
				}
				// addToGood means the counts may have changed, so the rows are redrawn.
				if(addToGood){	
					adapter.notifyDataSetChanged();	
				}
			
			}
			
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static list, so anything still holding it sees it empty after the fragment is
        // destroyed.
        rankingList.clear();        
    }
	
	class RankingAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		private List<Map<String, BestLibsInfo>> items;
		
		public RankingAdapter(Context context, List<Map<String, BestLibsInfo>> items) {
			inflater = LayoutInflater.from(context);
			this.items = items;
	    }

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are not exposed here; getView reads the list by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			RankingViewHolder holder;
			// A recycled view reuses the holder stored in its tag.
			if (view == null) {
				view = inflater.inflate(R.layout.list_item_image, null);
				holder = new RankingViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.img_list_item);
				holder.goodText = (TextView) view.findViewById(R.id.tvGood);
				holder.userNameText = (TextView) view.findViewById(R.id.tvUserName);
				holder.schoolNameText = (TextView) view.findViewById(R.id.tvSchoolName);
				holder.centerText = (TextView) view.findViewById(R.id.tvCenter);
				view.setTag(holder);
			} else {
				holder = (RankingViewHolder) view.getTag();
			}
			if (items.size() <= 0) {
				return null;
			}
			
			BestLibsInfo libsInfo = items.get(position).get("bestLibsInfo");
			// centerText is hidden first because a recycled view may still show it from an earlier
			// row.
			holder.centerText.setVisibility(View.GONE);
			// With no image URL, the image is cleared and the content text, if any, is shown in
			// its place.
			if(StringUtils2.isEmpty(libsInfo.getImageUrl())){
				holder.imageView.setImageDrawable(null);
				if(!StringUtils2.isEmpty(libsInfo.getContent())){
					holder.centerText.setText(libsInfo.getContent());
					holder.centerText.setVisibility(View.VISIBLE);
				}
				
			}else{
				String uri = libsInfo.getImageUrl().replace("{type}", imageType);
				String cachePath = CachePaths.getPrefixedImagePath(uri, imageType);
				// Only the cache is read here. A miss shows nothing until RankingImageListener
				// saves the bitmap and triggers a redraw.
				Bitmap bitmap = imageLoader.getCachedBitmap(cachePath);
				if (bitmap != null) {
					holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					holder.imageView.setImageBitmap(bitmap);
				} else {
					holder.imageView.setImageDrawable(null);
				}
			}			
			int goodSize = libsInfo.getGoodSize();
			String goodStr = "";
			// Counts below 1000 show as the number, exactly 1000 as "1K", and higher counts as
			// "1k+". For example, 999 gives "999" and 1500 gives "1k+".
			if(goodSize<1000){
				goodStr = goodStr +goodSize;
			}else if(goodSize==1000){
				goodStr = "1K";
			}else{
				goodStr = "1k+";
			}
			
			holder.goodText.setText(goodStr);
			// An empty name skips setText, so a recycled view keeps whatever text it had.
			if(!StringUtils2.isEmpty(libsInfo.getUserName())){
				holder.userNameText.setText(libsInfo.getUserName());
			}
			if(!StringUtils2.isEmpty(libsInfo.getSchoolName())){
				holder.schoolNameText.setText(libsInfo.getSchoolName());
			}
			return view;
            
		}	    
	}	
	
	/**
	 * Holds a row's child views in the view tag, so getView avoids repeated findViewById calls.
	 */
	static class RankingViewHolder {
		ImageView imageView;
		TextView goodText;
		TextView userNameText;
		TextView schoolNameText;
		TextView centerText;
	}
	
}
