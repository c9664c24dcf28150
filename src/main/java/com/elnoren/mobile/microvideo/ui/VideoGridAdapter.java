/*
 * Binds each MicroVideoInfo from the shared videos list to a recycled grid cell, reading its cover
 * only from the local image cache and formatting its play count. Tapping a cover shows an overlay
 * while pressed and then opens the player through startPlayer, which ImageShowFragment also calls.
 * The videos list is the one the owner passes in. addItem and clearItems change it only through
 * runnables posted to the UI thread, and CoverLoadListener redraws the grid once a cover lands in
 * the cache.
 */
package com.elnoren.mobile.microvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.microvideo.MicroVideoInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.VideoSeriesInfo;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;

import java.util.List;

//GridView的自定义Adapter类
class VideoGridAdapter extends BaseAdapter implements View.OnClickListener, View.OnTouchListener {
	private FragmentActivity activity;
	/**
	 * Package-visible so AddItemTask and ClearItemsTask can change it directly. It is the same
	 * list object given to the constructor, so the owner sees every change.
	 */
	List<MicroVideoInfo> videos;

	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	
	public VideoGridAdapter(FragmentActivity activity, List<MicroVideoInfo> videos) {
		this.activity = activity;
		this.videos = videos;
	}
	
	@Override
	public int getCount() {
		return videos.size();
	}
	
	@Override
	public Object getItem(int item) {
		return null;
	}
	
	@Override
	public long getItemId(int id) {
		// The position itself serves as the row id.
		return id;
	}

	// 获取View视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(null == convertView){
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.tittlevideo_gv_item, parent, false);
			holder.coverView = (ImageView) convertView.findViewById(R.id.ivCover);
			holder.coverLayout = convertView.findViewById(R.id.rlCover);
			holder.coverTopView = (ImageView) convertView.findViewById(R.id.ivCoverTop);
			holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.playTimeView = (TextView) convertView.findViewById(R.id.tvPlayTime);
			holder.playLengthView = (TextView) convertView.findViewById(R.id.tvPlayLength);
			// The touch listener and holder tag are set once per inflated cell; the tag lets
			// onTouch find the cell's holder from the touched view.
			holder.coverView.setOnTouchListener(this);
			holder.coverView.setTag(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The click listener and tag are set again on every bind, and holder.info is replaced
		// below, so a recycled cell plays the video it now shows, not the one it showed before.
		holder.coverView.setOnClickListener(this);
		holder.coverView.setTag(holder);
		MicroVideoInfo info = videos.get(position);
		holder.info = info;
		Bitmap cover = null;
		// Only the cached file is read here, and a missing file gives a null cover. The download
		// itself is started by VideoListFragment.onItemAdded.
		if(info.getCover() != null) {
			String coverPath = CachePaths.getImagePath(info.getCover());
			cover = imageLoader.loadBitmap(coverPath);
		}
		// The storke_one_pix background is applied only when a cover bitmap exists; with a null
		// cover it is removed.
		if (cover == null) {
			holder.coverLayout.setBackgroundResource(0);
		} else {
			holder.coverLayout.setBackgroundResource(R.drawable.storke_one_pix);
		}
        // Passing null here also clears any image left from the cell's previous item.
        holder.coverView.setImageBitmap(cover);
		holder.titleView.setText(info.getVideoName());
		holder.playTimeView.setText(formatPlayTimes(info));
		holder.playLengthView.setText(info.getLonger());
		
		return convertView;
	}
	
	// groups the play count in thousands, e.g. 1,234,567
	private String formatPlayTimes(MicroVideoInfo info) {
		// Digits are prepended one at a time, and a comma is put in after every third digit only
		// if more digits remain. For example, 1234 builds 4, 34, 234, then ,234 and 1,234, while
		// 123 stays 123 because plays is 0 after the third digit. A count of zero or below skips
		// the loop and gives an empty string.
		int plays = info.getPlaytimes();
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (plays > 0) {
			i++;
			sb.insert(0, plays % 10);
			plays /= 10;
			if (i % 3 == 0) {
				if (plays > 0) {
					sb.insert(0, ",");
				}
			}
		}
		return sb.toString();
	}
	
	class ViewHolder {
		public View coverLayout;
		public TextView playLengthView;
		public TextView playTimeView;
		public TextView titleView;
		public ImageView coverView;
		public ImageView coverTopView;
		public MicroVideoInfo info;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning false leaves the event unconsumed, so the click listener still fires after the
		// overlay is shown on press and hidden on release or cancel.
		int action = event.getAction();
		ViewHolder holder = (ViewHolder) view.getTag();
		if (action == MotionEvent.ACTION_DOWN) {
			holder.coverTopView.setVisibility(View.VISIBLE);
		} else if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			holder.coverTopView.setVisibility(View.GONE);
		}
		return false;
	}

	public void clearItems() {
		// Both methods post their change to the UI thread, so callers on other threads can use
		// them. The change happens later, not before the method returns.
		activity.runOnUiThread(new ClearItemsTask(this));
	}

	public void addItem(MicroVideoInfo item) {
		activity.runOnUiThread(new AddItemTask(this, item));
	}
	
	@Override
	public void onClick(View v) {
		ViewHolder holder = (ViewHolder) v.getTag();
		MicroVideoInfo info = holder.info;
		startPlayer(activity, info);
	}

	/**
	 * Copies the info into a VideoSeriesInfo and an SSVideoPlayListBean, passes both as
	 * serializable extras with fixed flags, and starts SsvideoPlayerActivity. videodxid fills both
	 * the series id and the video id, and the cover fills both cover fields.
	 */
	public static void startPlayer(Activity activity, MicroVideoInfo info) {
		VideoSeriesInfo mSeriesInfo = new VideoSeriesInfo();
		mSeriesInfo.setSerid(info.getVideodxid() + "");
		mSeriesInfo.setTitle(info.getVideoName());
		mSeriesInfo.setCover(info.getCover());
		mSeriesInfo.setAbstracts(info.getSummary());
		mSeriesInfo.setCoverLarge(info.getCover());
		mSeriesInfo.setKeywords(info.getKeyword());
		mSeriesInfo.setKeySpeaker(info.getAuthor());
		mSeriesInfo.setSpeakerIntroduction(info.getAuthorIntroductor());
		mSeriesInfo.setPlaytimes(info.getPlaytimes()+"");
		
		SSVideoPlayListBean videoListBean = new SSVideoPlayListBean();
		videoListBean.setStrAbstract(info.getSummary());
		videoListBean.setStrM3u8Url(info.getIphoneAddr());
		videoListBean.setStrPlayTimes(info.getPlaytimes()+"");
		videoListBean.setStrRemoteCoverUrl(info.getCover());
		videoListBean.setStrSpeaker(info.getAuthor());
		videoListBean.setStrVideoId(info.getVideodxid());
		videoListBean.setStrVideoName(info.getVideoName());
		videoListBean.setStrVideoRemoteUrl(info.getPath());
		videoListBean.setStrSeriesId(info.getVideodxid());
		
		Intent intent = new Intent(activity, SsvideoPlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("SeriesInfo", mSeriesInfo);
		bundle.putSerializable("playListBean", videoListBean);
		bundle.putInt("videoType", 1);
		bundle.putBoolean("canTraceAfter", true);
		bundle.putString("from", "tittlevideo");
		bundle.putInt("moduleId", 2);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
