package com.elnoren.video.parser;

import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.PageResult;
import com.elnoren.video.net.HttpClient2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Reads a page of the episodes of a scribe series (audio or video) from the video server:
 * {"result": 1, "msg": {"page", "pageCount", "allCount", "list": [{"dxid", "seriesid",
 * "itemname", "seriesname", "mpepath", "muepath", "cover", "speaker"}...]}}.
 */
public class ScribeListFetcher {

    /** Adds the episodes of the page to list and returns how many there are in all (-1 on failure). */
    public static int fetchList(String url, List<SSVideoPlayListBean> list) {
        PageResult page = fetchPage(url, list);
        return page == null ? -1 : page.getTotalCount();
    }

    /** Adds the episodes of the page to list; null when the page could not be read. */
    public static PageResult fetchPage(String url, List<SSVideoPlayListBean> list) {
        String content = HttpClient2.getString(url);
        if (content == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            if (json.optInt("result") != 1) {
                return null;
            }
            JSONObject msg = json.optJSONObject("msg");
            PageResult page = new PageResult();
            if (msg == null) {
                return page;
            }
            page.setPage(msg.optInt("page", 1));
            page.setPageCount(msg.optInt("pageCount"));
            page.setAllCount(msg.optInt("allCount"));
            JSONArray items = msg.optJSONArray("list");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                SSVideoPlayListBean bean = new SSVideoPlayListBean();
                bean.setnCurrentPlay(1);
                bean.setnVideoType(1);
                bean.setStrVideoId(item.optString("dxid"));
                bean.setStrSeriesId(item.optString("seriesid"));
                bean.setStrVideoFileName(item.optString("itemname"));
                bean.setStrVideoName(item.optString("seriesname"));
                bean.setStrVideoRemoteUrl(item.optString("mpepath"));
                bean.setStrM3u8Url(item.optString("muepath"));
                bean.setStrRemoteCoverUrl(item.optString("cover"));
                bean.setStrSpeaker(item.optString("speaker"));
                list.add(bean);
            }
            return page;
        } catch (Exception e) {
            return null;
        }
    }
}
