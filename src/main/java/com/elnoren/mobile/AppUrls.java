/*
 * Builds the request URLs for the content services from one base address. Each constant appends a
 * path under apis/ to BASE_URL, and callers fill its %s slots with String.format in the order the
 * query parameters appear. The one method, updateUserNameUrl, builds a finished URL itself and
 * encodes both values first through encode.
 */
package com.elnoren.mobile;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URLs of the maker's content services (RSS and newspapers, open courses and micro videos, the
 * best-library contest, uploads, feedback). Most are String.format patterns, their %s in the
 * order the callers pass the values. The host is a placeholder; the server stand-in serves these
 * paths.
 */
public class AppUrls {
    /**
     * Every URL here, and the channel-content patterns in WebUrls, start with this prefix. It must
     * end with a slash, and changing it moves all of them at once.
     */
    public static final String BASE_URL = "http://mobile.learning.example/";

    public static final String ABOUT_URL = BASE_URL + "apis/about/about";

    // RSS, newspapers and content centre
    public static final String CATA_LIST_URL = BASE_URL + "apis/rss/catalogs";
    /**
     * String.format(CHANNEL_URL_FORMAT, "12") gives BASE_URL + "apis/rss/channels?cataid=12". The
     * value goes in unchanged, so the caller must encode anything that is not URL-safe.
     */
    public static final String CHANNEL_URL_FORMAT = BASE_URL + "apis/rss/channels?cataid=%s";
    public static final String SPECIAL_CATA_URL = BASE_URL + "apis/rss/specialCatalogs";
    public static final String ALL_NEWSPAPER_URL = BASE_URL + "apis/newspaper/all";
    public static final String HOT_NEWSPAPER_URL = BASE_URL + "apis/newspaper/hot";
    public static final String NEWSPAPER_JSON_URL = BASE_URL + "apis/newspaper/json?dxNumber=%s&id=%s";
    /**
     * String.format does no encoding, so a title with spaces or & has to be encoded before it is
     * passed as the second value.
     */
    public static final String URL_NEWSPAPER_JSON = BASE_URL + "apis/newspaper/share?dxid=%s&title=%s";
    /** The keyword, already encoded, goes in the %s. */
    public static final String newspaperSearchUrl = BASE_URL + "apis/newspaper/search?keyword=%s";
    public static final String audioSearchUrl = BASE_URL + "apis/audio/search?keyword=%s";
    public static final String BOOK_DETAIL_URL = BASE_URL + "apis/book/detail?title=%s&cover=%s&type=%s";

    // open courses and micro videos
    public static final String OPEN_COURSE_CATALOG_URL = BASE_URL + "apis/opencourse/list?catalog=%s&page=%s&pageSize=%s";
    public static final String OPEN_COURSE_CATEGORY_URL = BASE_URL + "apis/opencourse/categories?page=%s&pageSize=%s";
    public static final String OPEN_COURSE_SEARCH_URL = BASE_URL + "apis/opencourse/search?keyword=%s&page=%s&pageSize=%s";
    public static final String OPEN_COURSE_VIDEO_LIST_URL = BASE_URL + "apis/opencourse/videos?videoid=%s";
    public static final String OPENCOURSE_RECOMMEND_URL = BASE_URL + "apis/opencourse/recommend?page=%s&pageSize=%s";
    public static final String VIDEO_LIST_URL = BASE_URL + "apis/video/list?seriesid=%s";
    public static final String MICRO_VIDEO_LIST_URL = BASE_URL + "apis/microvideo/list";
    public static final String MICRO_VIDEO_RECOMMEND_URL = BASE_URL + "apis/microvideo/recommend?page=%s&pageSize=%s";
    public static final String MICRO_VIDEO_BY_SCAN_URL = BASE_URL + "apis/microvideo/byScan";

    // the best-library contest
    public static final String BEST_LIBS_URL = BASE_URL + "apis/bestlibs/newest?page=%s&pageSize=%s";
    public static final String BEST_LIBS_RANKING_URL = BASE_URL + "apis/bestlibs/ranking?page=%s&pageSize=%s";
    /**
     * The open-course search puts the keyword first, but this pattern puts it last, after page and
     * pageSize, so the format arguments must follow that order.
     */
    public static final String BEST_LIBS_SEARCH_URL = BASE_URL + "apis/bestlibs/search?page=%s&pageSize=%s&keyword=%s";
    public static final String MY_BEST_LIBS_URL = BASE_URL + "apis/bestlibs/mine?page=%s&pageSize=%s";
    public static final String BEST_LIB_PRAISE_URL = BASE_URL + "apis/bestlibs/praise?id=%s";
    public static final String DELETE_BEST_LIB_URL = BASE_URL + "apis/bestlibs/delete?id=%s";
    public static final String WINNING_URL = BASE_URL + "apis/bestlibs/winning";

    // uploads
    public static final String UPLOAD = BASE_URL + "apis/upload/file";
    public static final String UPLOAD_URL = BASE_URL + "apis/upload/checkCode";
    public static final String UPLOAD_URL_WITH_SIZE = BASE_URL + "apis/upload/checkCode?size=%s";
    public static final String UPLOAD_RECORDS = BASE_URL + "apis/upload/records?type=%s&page=%s";

    // user, feedback and library account
    public static final String UPDATE_USER_INFO_URL = BASE_URL + "apis/user/update?uid=%s&phone=%s&email=%s&nick=%s&name=%s";
    public static final String URL_BIND_EMAIL = BASE_URL + "apis/user/bindEmail?email=%s";
    public static final String URL_SEND_PHONE_CODE = BASE_URL + "apis/user/sendPhoneCode?phone=%s";
    public static final String FEEDBACK_LIST_URL = BASE_URL + "apis/feedback/list";
    public static final String FEEDBACK_SEND_URL = BASE_URL + "apis/feedback/send";
    public static final String FEEDBACK_STATE_URL = BASE_URL + "apis/feedback/state?count=%s&productId=%s";
    public static final String SUGGESTION_URL = BASE_URL + "apis/feedback/suggestion?content=%s&email=%s&phone=%s&qq=%s";
    public static final String opacUrl = BASE_URL + "apis/opac/personalInfo";

    /**
     * Unlike the patterns above, this returns a finished URL. For uid "a b" and name "Li" it gives
     * ...updateName?uid=a+b&name=Li, because URLEncoder turns a space into +.
     */
    public static String updateUserNameUrl(String uid, String name) {
        return BASE_URL + "apis/user/updateName?uid=" + encode(uid) + "&name=" + encode(name);
    }

    private static String encode(String value) {
        // A null or empty value becomes an empty parameter, so a null uid gives uid= rather than
        // the text "null".
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Every Java platform must support UTF-8, so the catch that returns the raw value is not
        // expected to run.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
