/*
 * Opens the image viewer on a list of images posted by the page, starting at showIndex. Each array
 * entry becomes a CommenImage whose thumbnail is imageUrl. Its full image is originUrl, or a URL
 * derived from imageUrl or copied from it when originUrl is absent. Any parse error, including a
 * missing imageUrls array, is caught and printed, and no viewer opens.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.group.CommenImage;
import com.elnoren.mobile.group.ui.TopicImageViewerActivity;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片预览
 */
public class ImagePreviewProtocol extends BaseJsProtocalExecutor {

	public ImagePreviewProtocol(Activity activity, WebClient webClient) {
		super(activity, webClient);
		clientName = "CLIENT_PREVIEW_IMAGES";
	}

	@SuppressWarnings("unused")
	@Override
	public void handle(String data) {
		if (!StringUtils3.isBlank(data)) {
			JSONArray imageUrls = null;
			ArrayList<CommenImage> imgs = new ArrayList<CommenImage>();
			CommenImage cTmp = null;
			int showIndex = 0;
			try {
				JSONObject bodyObj = new JSONObject(data);
				showIndex = bodyObj.optInt("showIndex");
				imageUrls = bodyObj.optJSONArray("imageUrls");
				// Matches a segment of two digit runs joined by an underscore. For example,
				// "/200_300/" in ".../star3/200_300/a.jpg" is replaced to give
				// ".../star3/origin/a.jpg".
				Pattern p = Pattern.compile("/[0-9]*[0-9]_[0-9]*[0-9]/");
				for (int i = 0; i < imageUrls.length(); i++) {
					cTmp = new CommenImage();
					JSONObject jsonTmp = imageUrls.optJSONObject(i);
					String url = jsonTmp.optString("imageUrl");
					String originImg = jsonTmp.optString("originUrl");
					int getOriginSize = jsonTmp.optInt("getOriginSize");
					if(StringUtils3.isEmpty(originImg)){
						// 当originImg字段为空,并且是star3地址且不含"/origin/"时,需要从imageUrl转化
						if(url.contains("star3") && !url.contains("/origin/")){
							// 匹配(/数字_数字/)然后替换为/origin/
							Matcher m = p.matcher(url);
							originImg = m.replaceAll("/origin/");
						}
					}
					// 缩略图
					String litimg = null;
					// When no original is available, both fields point at imageUrl, so the viewer
					// still gets a full-size URL.
					if (StringUtils3.isEmpty(originImg)) {
						litimg = originImg = url;
					} else {
						litimg = url;
					}
					cTmp.setLitimg(litimg);
					cTmp.setImgUrl(originImg);
					cTmp.setGetOriginSize(getOriginSize);
					imgs.add(cTmp);
				}

				// An empty array opens nothing.
				if (!imgs.isEmpty()) {
					TopicImageViewerActivity.launchWithItems(activity, imgs, showIndex, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
