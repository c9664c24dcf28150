/*
 * Maps a remote image URL to a local file under the SDK's image directory, named after the text
 * after the last "/". Thumbnails get a "th" prefix, so "a/b/c.jpg" gives ".../thc.jpg".
 */
package com.elnoren.mobile.chat.util;

import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;

public class ChatImagePaths {
	
	public static String getImagePath2(String remoteUrl) {
		String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
		String path = PathUtil.getInstance().getImagePath() + "/" + imageName;
		EMLog.d("msg", "image path:" + path);
		return path;
	}
	
	public static String getThumbnailPath(String thumbRemoteUrl) {
		String thumbImageName= thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/") + 1, thumbRemoteUrl.length());
		String path = PathUtil.getInstance().getImagePath()+ "/" + "th" + thumbImageName;
		EMLog.d("msg", "thum image path:" + path);
		return path;
	}

}
