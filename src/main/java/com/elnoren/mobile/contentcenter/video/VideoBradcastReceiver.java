/*
 * Turns broadcast intents into page openings. The action chooses between opening a video page,
 * playing a video and playing audio; intent extras are copied into name-value pairs, which are
 * joined into a query string for ActivityUtils. For the video page the module extra picks the
 * target page.
 */
package com.elnoren.mobile.contentcenter.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnoren.video.config.AppConfig;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VideoBradcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Modules 1, 3, 4 and 6 are handled; any other value, including the -1 default for a
		// missing extra, opens nothing.
		if (intent.getAction().equals(AppConfig.ACTION_OPEN_VIDEO_PAGE)) {
			// the "module" extra selects which page is opened
			int module = intent.getIntExtra("module", -1);
			String videoId = intent.getStringExtra("videoId");
			String seriesId = intent.getStringExtra("seriesId");
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("videoId", videoId));
			pairs.add(new BasicNameValuePair("seriesId", seriesId));
			// Module 1 adds the names after the ids, so its query string carries videoId,
			// seriesId, videoName and seriesName in that order; the other modules carry only the
			// two ids.
			if (module == 1) {
				String videoName = intent.getStringExtra("videoName");
				String seriesName = intent.getStringExtra("seriesName");
				pairs.add(new BasicNameValuePair("videoName", videoName));
				pairs.add(new BasicNameValuePair("seriesName", seriesName));
				String pageloc = HttpUtils2.toQueryString(pairs);
				ActivityUtils.openVideoChannel(context, pageloc);
			} else if (module == 3) {
				String pageloc = HttpUtils2.toQueryString(pairs);
				ActivityUtils.openRecommendedVideos(context, pageloc);
			} else if (module == 4) {
				String pageloc = HttpUtils2.toQueryString(pairs);
				ActivityUtils.openVideoDownload(context, pageloc);
			} else if (module == 6) {
				String pageloc = HttpUtils2.toQueryString(pairs);
				ActivityUtils.openDownloadedVideos(context, pageloc);
			}
		} else if (intent.getAction()
				.equals(AppConfig.ACTION_PLAY_VIDEO)) {
			int module = intent.getIntExtra("module", -1);
			// Playing needs module 1 and a non-null videoId; otherwise the broadcast opens
			// nothing.
			if (module == 1) {
				String videoId = intent.getStringExtra("videoId");
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("videoId", videoId));
				if (videoId != null) {
					String pageloc = HttpUtils2.toQueryString(pairs);
					ActivityUtils.playVideo(context, pageloc);
				}
			}
		} else if (intent.getAction().equals(AppConfig.ACTION_PLAY_AUDIO)) {
			// Audio has no module check, and missing extras are still added as pairs with null
			// values.
			String seriesId = intent.getStringExtra("seriesId");
			String audioId = intent.getStringExtra("audioId");
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("seriesId", seriesId));
			pairs.add(new BasicNameValuePair("audioId", audioId));
			String pageloc = HttpUtils2.toQueryString(pairs);
			ActivityUtils.playAudio(context, pageloc);
		}
	}

}
