/*
 * Shelf adapter for audio channels that marks the one channel whose uuid matches playingUuid. That
 * channel shows a pause icon when playing is true, or a loading icon, spinner and fixed loading
 * text while it is not. Both fields are read only during binding, so a change made through the
 * setters appears once the rows are rebound. Each bind also attaches a fresh click listener,
 * holding the row's current position, to the state icon.
 */
package com.elnoren.mobile.main.home.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class AudioListAdapter extends ShelfAdapter {
	private String episodeFormat;
	private String playingUuid;
	private boolean playing;

	public AudioListAdapter(Context context, List<IResourceInfo> resources) {
		super(context, resources, R.layout.audio);
		// The format is read once here, and bindTitle fills it with the channel's episode number.
		episodeFormat = context.getString(R.string.episodeCount);	
	}
	
	@Override
	protected void resetHolder(ViewHolder holder) {
		holder.titleText.setText("");
		holder.titleText.setBackgroundResource(R.drawable.audio_add);		
	}
	
	@Override
	protected void bindViews(View convertView, ViewHolder holder) {
		super.bindViews(convertView, holder);
		holder.extraView = (ImageView) convertView.findViewById(com.gartetor.bookstore.R.id.ivState);
		holder.extraContainer = convertView.findViewById(io.vov.vitamio.R.id.pbWait);
	}
	
	@Override
	protected void bindTitle(ViewHolder holder, IResourceInfo resourceInfo) {
		super.bindTitle(holder, resourceInfo);
		// Only RssChannelInfo items get episode and playback styling; other resources keep what
		// super.bindTitle set.
		if (resourceInfo instanceof RssChannelInfo) {
			RssChannelInfo channel = (RssChannelInfo) resourceInfo;
			if (channel.getEpisode() > 0) {
				holder.episodeText.setVisibility(View.VISIBLE);
				holder.episodeText.setText(String.format(episodeFormat, channel.getEpisode()));
			} else {
				holder.episodeText.setVisibility(View.GONE);
			}
			// The episode visibility set above can be overridden here: a playing channel with
			// episode 0 still shows episodeText, and a loading one hides it even with episode 5.
			if (playingUuid != null && channel.getUuid().equals(playingUuid)) {
				holder.titleLayout.setBackgroundResource(R.drawable.audio_title_paly);
				if(playing){
					holder.extraView.setImageResource(com.elnoren.video.R.drawable.audio_pause);
					holder.extraContainer.setVisibility(View.GONE);
					holder.titleText.setText(channel.getChannel());
					holder.episodeText.setVisibility(View.VISIBLE);
				}else{
					holder.extraView.setImageResource(R.drawable.audio_loading);
					holder.extraContainer.setVisibility(View.VISIBLE);
					holder.titleText.setText("正在加载，片刻后尽享畅听。");
					holder.episodeText.setVisibility(View.GONE);
				}
				holder.titleText.setTextColor(context.getResources().getColor(
						com.gartetor.core.R.color.side_menu_bg));
				holder.episodeText.setTextColor(context.getResources().getColor(
						com.gartetor.core.R.color.side_menu_bg));
			} else {
				// Every other channel gets normal styling, which undoes an earlier playing look
				// when this view is recycled.
				holder.titleLayout.setBackgroundResource(R.drawable.audio_title_normal);
				holder.extraView.setImageResource(R.drawable.audio_normal);
				holder.extraContainer.setVisibility(View.GONE);
				holder.titleText.setTextColor(context.getResources().getColor(
						io.vov.vitamio.R.color.normal_black));
				holder.episodeText.setTextColor(context.getResources().getColor(
						com.gartetor.core.R.color.normal_gray));
			}
		}
	}	
	
	
	@Override
	protected void setTouchFeedback(View convertView) {
		convertView.setOnTouchListener(new AudioPressListener(this));
	}
	
	@Override
	protected void onBindPosition(final ViewHolder holder, int position) {
		super.onBindPosition(holder, position);
		// Recycled views keep their old listener, so a new one with this position replaces it on
		// each bind.
		holder.extraView.setOnClickListener(new AudioItemClickListener(this, position));
	}
	
	public String getPlayingUuid() {
		return playingUuid;
	}
	
	public void setPlayingUuid(String uuid) {
		playingUuid = uuid;
	}
	
	public boolean getPlaying(){
		return playing;
	}
	public void setPlaying(boolean playing){
		this.playing = playing;
	}
}
