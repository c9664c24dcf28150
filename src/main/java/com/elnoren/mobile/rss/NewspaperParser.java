package com.elnoren.mobile.rss;

import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.app.AppInfoParser;
import com.elnoren.mobile.contentcenter.video.VideoChannel;
import com.elnoren.video.document.AudioChannelInfo;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads and reads the content centre's feeds: catalogues, channels (RSS, newspapers, videos,
 * audios), channel items and articles. A list reply is a page:
 * {"result":1,"totalCount":n,"pageIndex":i,"pageCount":c,"pageSize":s,"cursor":"...","list":[...]}
 * whose items carry the fields of the bean they fill; "result" 0 is a refusal. The methods that
 * return an RssPageInfo return null when nothing readable came back.
 */
public class NewspaperParser {

    private static final Gson GSON = new Gson();

    private NewspaperParser() {
    }

    private static JSONObject fetchJson(String url) {
        String text = HttpUtils2.fetchString(url);
        if (StringUtils2.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The page of a list reply, or null when the reply is missing or refused. */
    private static JSONObject fetchPage(String url) {
        JSONObject json = fetchJson(url);
        if (json == null || json.optInt("result", 1) == 0) {
            return null;
        }
        return json;
    }

    private static RssPageInfo readPageInfo(JSONObject json) {
        RssPageInfo page = new RssPageInfo();
        JSONArray list = json.optJSONArray("list");
        page.setTotalCount(json.optInt("totalCount", list == null ? 0 : list.length()));
        page.setPageIndex(json.optInt("pageIndex", 1));
        page.setPageCount(json.optInt("pageCount", 1));
        page.setPageSize(json.optInt("pageSize", list == null ? 0 : list.length()));
        page.setCursor(json.optString("cursor", null));
        return page;
    }

    private static <T> void readList(JSONObject json, Class<T> type, List<? super T> out) {
        JSONArray array = json.optJSONArray("list");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                T value = GSON.fromJson(item.toString(), type);
                if (value instanceof RssChannelInfo) {
                    ((RssChannelInfo) value).setJsonStr(item.toString());
                } else if (value instanceof NPChannelInfo) {
                    ((NPChannelInfo) value).setJsonStr(item.toString());
                } else if (value instanceof VideoChannel) {
                    ((VideoChannel) value).setJsonStr(item.toString());
                }
                out.add(value);
            }
        }
    }

    private static <T> RssPageInfo loadPage(String url, Class<T> type, List<? super T> out) {
        JSONObject json = fetchPage(url);
        if (json == null) {
            return null;
        }
        readList(json, type, out);
        return readPageInfo(json);
    }

    /* ---------------------------- catalogues and channels ---------------------------- */

    public static void getCataList(String url, List<RssCataInfo> list) {
        loadPage(url, RssCataInfo.class, list);
    }

    public static void parseChannels(String url, List<RssChannelInfo> channels) {
        loadPage(url, RssChannelInfo.class, channels);
    }

    /** Returns the number of pages, 0 when nothing came back. */
    public static int searchChannelList(String url, List<RssChannelInfo> channels) {
        RssPageInfo page = loadPage(url, RssChannelInfo.class, channels);
        return page == null ? 0 : page.getPageCount();
    }

    /**
     * Reads a page of a catalogue's resources: sub-catalogues (items with "isCata" 1), apps
     * (items with an "appid") and channels. Returns the number of pages, 0 when nothing came back.
     */
    public static int getResourceList(String url, List<IResourceInfo> values, int resourceType, int isCata) {
        JSONObject json = fetchPage(url);
        if (json == null) {
            return 0;
        }
        JSONArray array = json.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            if (item.optInt("isCata") == 1) {
                values.add(GSON.fromJson(item.toString(), RssCataInfo.class));
            } else if (item.has("appid")) {
                AppInfo app = new AppInfo();
                AppInfoParser.populate(item, app);
                app.setJsonStr(item.toString());
                values.add(app);
            } else {
                RssChannelInfo channel = GSON.fromJson(item.toString(), RssChannelInfo.class);
                channel.setJsonStr(item.toString());
                values.add(channel);
            }
        }
        return readPageInfo(json).getPageCount();
    }

    public static RssPageInfo parseNewspaperChannels(String url, List<NPChannelInfo> list) {
        return loadPage(url, NPChannelInfo.class, list);
    }

    public static RssPageInfo parseVideoChannels(String url, List<VideoChannel> list) {
        return loadPage(url, VideoChannel.class, list);
    }

    public static RssPageInfo getVideoChannelList(String url, List<VideoChannel> list) {
        return parseVideoChannels(url, list);
    }

    public static RssPageInfo parseAudioChannels(String url, List<AudioChannelInfo> list) {
        return loadPage(url, AudioChannelInfo.class, list);
    }

    /** A channel's head: {"title","url","category"}; null when nothing came back. */
    public static RssTextHolder loadChannel(String url) {
        JSONObject json = fetchPage(url);
        if (json == null) {
            return null;
        }
        RssTextHolder holder = new RssTextHolder();
        holder.setTitle(json.optString("title"));
        holder.setUrl(json.optString("url"));
        holder.setCategory(json.optString("category"));
        return holder;
    }

    /**
     * The user's subscriptions kept on the server. Returns 1 when read, 2 when the server could
     * not be reached or refused.
     */
    public static int parseCloudSubscriptions(String url, List<RssCloudSubscriptionInfo> list) {
        JSONObject json = fetchPage(url);
        if (json == null) {
            return 2;
        }
        readList(json, RssCloudSubscriptionInfo.class, list);
        return 1;
    }

    /**
     * The reading addresses of a book. Returns the "filePath" the server gives when it has no
     * address list, else null.
     */
    public static String loadBookDetail(String url, List<BookDetailUrlInfo> list) {
        JSONObject json = fetchPage(url);
        if (json == null) {
            return null;
        }
        readList(json, BookDetailUrlInfo.class, list);
        return json.has("filePath") ? json.optString("filePath") : null;
    }

    /* ------------------------------------ items ------------------------------------ */

    public static RssPageInfo parseChannelItems(String url, List<RssChannelItemInfo> list) {
        return loadPage(url, RssChannelItemInfo.class, list);
    }

    public static RssPageInfo loadItems(String url, List<RssChannelItemInfo> list) {
        return parseChannelItems(url, list);
    }

    public static RssPageInfo parseItems(String url, List<RssChannelItemInfo> list) {
        return parseChannelItems(url, list);
    }

    /** Items of an audio channel (resource type 2). */
    public static void parseType2ChannelItems(String url, List<RssChannelItemInfo> list) {
        int start = list.size();
        loadPage(url, RssChannelItemInfo.class, list);
        for (int i = start; i < list.size(); i++) {
            list.get(i).setResourceType(2);
        }
    }

    /**
     * Fills in the article address of an item that has only its detail address: the detail reply
     * {"link": "..."} gives it. Returns whether the item now has a link.
     */
    public static boolean resolveLink(RssChannelItemInfo info) throws JSONException {
        if (StringUtils2.isEmpty(info.getDeatilUrl())) {
            return false;
        }
        String text = HttpUtils2.fetchString(info.getDeatilUrl());
        if (StringUtils2.isEmpty(text)) {
            return false;
        }
        String link = new JSONObject(text).optString("link");
        if (StringUtils2.isEmpty(link)) {
            return false;
        }
        info.setLink(link);
        return true;
    }

    public static boolean loadNewsArticle(RssChannelItemInfo info) throws JSONException {
        return resolveLink(info);
    }

    /** The same for an audio item, whose detail gives the address of the audio. */
    public static boolean resolveType2Link(RssChannelItemInfo info) throws JSONException {
        return resolveLink(info);
    }

    public static boolean loadAudioArticle(RssChannelItemInfo info) throws JSONException {
        return resolveType2Link(info);
    }

    /**
     * The article of an item: the item's fields with the text found at the article address, or
     * null when it could not be loaded.
     */
    public static RssNewsDetailInfo parseNewsDetail(RssChannelItemInfo info, String articleUrl) {
        String article = HttpUtils2.fetchString(articleUrl);
        if (article == null) {
            return null;
        }
        RssNewsDetailInfo detail = new RssNewsDetailInfo();
        detail.setId(info.getId());
        detail.setChnlUuid(info.getChnlUuid());
        detail.setCataId(info.getCataId());
        detail.setTitle(info.getTitle());
        detail.setAuthor(info.getAuthor());
        detail.setDescription(info.getDescription());
        detail.setLink(articleUrl);
        detail.setAdrCover(info.getAdrCover());
        detail.setIphCover(info.getIphCover());
        detail.setPubDate(info.getPubDate());
        detail.setInsertTime(info.getInsertTime());
        detail.setResourceType(info.getResourceType());
        detail.setSource(info.getSource());
        detail.setSourceUrl(info.getSourceUrl());
        detail.setVersion(info.getVersion());
        detail.setArticle(article);
        return detail;
    }

    public static RssNewsDetailInfo fetchArticle(RssChannelItemInfo info, String articleUrl) {
        return parseNewsDetail(info, articleUrl);
    }
}
