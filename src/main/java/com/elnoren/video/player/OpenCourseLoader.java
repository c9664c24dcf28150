/*
 * Fetches a course through HttpClient2.get, using the string passed as response as the request,
 * and turns the JSON reply into playlist beans. When result is 1, series details are read from
 * msg.video only if no series info is set yet. Each object in msg.itemList then becomes one
 * SSVideoPlayListBean carrying its own stream paths plus the series id, title, abstract, speaker
 * and cover. Any exception is printed and ends parsing, leaving beans already added in the list.
 * The returned PageResult is a fresh object that this method never fills.
 */
package com.elnoren.video.player;

import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.PageResult;
import com.elnoren.video.document.VideoSeriesInfo;
import com.elnoren.video.net.HttpClient2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenCourseLoader extends PlaylistLoader {

	@Override
	protected PageResult parseResponse(String response,
			List<SSVideoPlayListBean> listBeans) {
		response = HttpClient2.get(response);
		PageResult rs = new PageResult();
		// 解析课程信息
		if (response != null) {
			try {
				JSONObject jObject = new JSONObject(response);

				// Any other result value leaves the list empty.
				if (jObject.getInt("result") == 1) {
					JSONObject list = jObject.optJSONObject("msg");

					// 视频集合相关信息
					if (mSeriesInfo == null) {
						// Series info set earlier, through setSeriesInfo or a previous load, is
						// kept and used for the items below.
						JSONObject msg = list.optJSONObject("video");

						mSeriesInfo = new VideoSeriesInfo();
						mSeriesInfo.setSerid(msg.optString("videoid"));
						mSeriesInfo.setTitle(msg.optString("videoname"));
						mSeriesInfo.setKeywords(msg.optString("keyword"));
						mSeriesInfo.setSearchtag(msg.optString("searchtag"));
						mSeriesInfo.setInstitution(msg
								.optString("instructors"));
						mSeriesInfo.setKeySpeaker(msg.optString("lecturer"));
						mSeriesInfo.setSpeakerPosition(msg
								.optString("position"));
						mSeriesInfo.setSpeakerPhoto(msg
								.optString("lecturercover"));
						mSeriesInfo.setSpeakerIntroduction(msg
								.optString("instructors"));
						mSeriesInfo.setSource(msg.optString("source"));
						mSeriesInfo.setAbstracts(msg.optString("summary"));
						mSeriesInfo.setCover(msg.optString("videocover"));
						mSeriesInfo.setCoverLarge(msg.optString("videobigcover"));
					}

					JSONArray httpCourseBeanList = list.optJSONArray("itemList");
					
					if (httpCourseBeanList != null) {
						
						
						for (int i = 0; i < httpCourseBeanList.length(); i++) {

							JSONObject httpCourseBean = httpCourseBeanList
									.optJSONObject(i);

							// Entries that are not JSON objects are skipped without stopping the
							// loop.
							if (httpCourseBean == null) {
								continue;
							}

							// 数据库实体类开始赋值
							SSVideoPlayListBean sDownloadBean = new SSVideoPlayListBean();
							// Every item starts at play position 0 with these fixed flags.
							sDownloadBean.setnCurrentPlay(1);
							sDownloadBean.setnCurrentPlayTime(0);
							sDownloadBean.setnVideoType(1);

							sDownloadBean.setStrM3u8Url(httpCourseBean
									.optString("muepath"));
							sDownloadBean.setStrVideoId(httpCourseBean
									.optString("dxid"));

							sDownloadBean.setStrSeriesId(mSeriesInfo
									.getSerid());
							
							sDownloadBean.setStrVideoFileName(httpCourseBean
									.optString("itemname"));
							sDownloadBean.setStrVideoName(mSeriesInfo
									.getTitle());
							sDownloadBean.setStrVideoRemoteUrl(httpCourseBean
									.optString("mpepath"));
							sDownloadBean.setStrAbstract(mSeriesInfo
									.getAbstracts());
							sDownloadBean.setStrSpeaker(mSeriesInfo
									.getKeySpeaker());
							sDownloadBean.setStrRemoteCoverUrl(mSeriesInfo
									.getCover());
							
							listBeans.add(sDownloadBean);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return rs;
	}

	@Override
	protected String buildUrl(int page) {
		
		// Returning null means loadPage passes null on to parseResponse; loadUrl supplies the
		// request string directly.
		return null;
	}
}
