/*
 * Builds a playlist from JSON held in the url field rather than from the response argument. It
 * reads the series title, id and download flag, then the episodes from videolist. When videolist
 * is absent, it fetches a second JSON document from videoItemUrl. The returned count is the size
 * of the episodes list after adding.
 */
package com.elnoren.video.player;

import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.PageResult;
import com.elnoren.video.document.VideoSeriesInfo;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.Md5Utils;
import com.gartetor.util.StringUtils3;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebAppLoader extends PlaylistLoader {

    private String url;

    public WebAppLoader(String url) {
        this.url = url;
    }

    @Override
    protected PageResult parseResponse(String response, List<SSVideoPlayListBean> episodes) {
        PageResult myPageResult = new PageResult();
        mSeriesInfo = new VideoSeriesInfo();
        try {
            JSONObject resultObj = new JSONObject(url);
            mSeriesInfo.setTitle(resultObj.optString("title"));
            mSeriesInfo.setSerid(resultObj.optString("seriesid"));
            // With no seriesid, the id falls back to the MD5 of the url string, so the same source
            // gives the same id.
            if (StringUtils3.isEmpty(mSeriesInfo.getSerid())) {
                mSeriesInfo.setSerid(Md5Utils.md5(url));
            }
            // Downloads are allowed only when candownload is exactly 1; a missing key reads as 0.
            mEnabled = resultObj.optInt("candownload") == 1;
            JSONArray video = resultObj.optJSONArray("videolist");
            if (video == null) {
                String videoItemUrl = resultObj.optString("videoItemUrl");
                if (!StringUtils3.isEmpty(videoItemUrl)) {
                    // The fetched text replaces url, so from here on the field holds the second
                    // document, and a later call parses that instead.
                    url = HttpUtils2.fetchString(videoItemUrl);
                    JSONObject videoItemUrlObj = new JSONObject(url);
                    video = videoItemUrlObj.optJSONArray("videolist");
                }
            }
            this.addEpisodes(episodes, video);
        } catch (Exception e) {
            e.printStackTrace();
        }
        myPageResult.setCount(episodes.size());
        return myPageResult;
    }

    /**
     * Appends one episode per JSON object, skipping entries that are not objects, and adds nothing
     * for a null array. Each episode takes its remote URL from videopathmp4, its name from title,
     * and the series id; missing keys give empty strings.
     */
    private void addEpisodes(List<SSVideoPlayListBean> episodes, JSONArray seriesArray) {
        if (seriesArray == null) {
            return;
        }
        for (int i = 0; i < seriesArray.length(); i++) {
            JSONObject seriesObj = seriesArray.optJSONObject(i);
            if (seriesObj != null) {
                SSVideoPlayListBean s = new SSVideoPlayListBean();
                s.setStrVideoRemoteUrl(seriesObj.optString("videopathmp4"));
                s.setStrVideoName(seriesObj.optString("title"));
                s.setStrSeriesId(mSeriesInfo.getSerid());
                episodes.add(s);
            }
        }
    }

    @Override
    protected String buildUrl(int startPage) {
        return null;
    }
}
