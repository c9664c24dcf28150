/*
 * Parcelable set of options for opening a web page: title, URL, content, POST body, opening mode,
 * and integer switches for buttons, toolbar, caching and orientation. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order and width, and CREATOR
 * rebuilds instances from a Parcel. Several switch groups give 0 and 1 opposite meanings, so check
 * the matching constant before setting a value.
 */
package com.elnoren.mobile.webapp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 参数实体
 */
public class WebViewerParams implements Parcelable {

    /**
     * Values meant for loadType, whose default 0 equals LOAD_TYPE_SELF.
     */
    public static final int LOAD_TYPE_SELF = 0;//页面打开方式------当前页面打开
    public static final int LOAD_TYPE_NEW_PAGE = 1;//页面打开方式------打开一个新页面
    public static final int LOAD_TYPE_BROWSER = 2;//页面打开方式------手机默认浏览器打开
    public static final int LOAD_TYPE_VISIT_ADDRESS = 3;//页面打开方式------手机默认访问地址
    public static final int LOAD_TYPE_BOOKMARK_REMARKS = 4;//页面打开方式------获取书签笔记

    /**
     * For showWebHomeBtn, 1 shows the button and STATE_UNSHOW_WEB_HOME_BTN further down hides it,
     * so the field's default 0 hides it.
     */
    public static final int STATE_SHOW_WEB_HOME_BTN = 1;//web点显示

    /**
     * In this pair 0 shows and 1 hides, the reverse of the showWebHomeBtn pair, so
     * showWebHomeBtnOnFrontPage's default 0 means shown.
     */
    public static final int STATE_SHOW_WEB_HOME_BTN_ON_FRONT_PAGE = 0;//客户端系统顶部首页按钮-显示
    public static final int STATE_UNSHOW_WEB_HOME_BTN_ON_FRONT_PAGE = 1;//客户端系统顶部首页按钮-隐藏


    /**
     * For showCloseBtnOnForwardPage, 1 shows and 0 hides; that field starts at 1.
     */
    public static final int STATE_SHOW_CLOSE_BTN_ON_FORWARD_PAGE = 1;
    public static final int STATE_UNSHOW_CLOSE_BTN_ON_FORWARD_PAGE = 0;

    /**
     * Same rule, 0 shows and 1 hides, applied to showBackBtnOnFrontPage, whose default 0 therefore
     * means shown.
     */
    public static final int STATE_SHOW_BACK_BTN_ON_FRONT_PAGE = 0;
    public static final int STATE_UNSHOW_BACK_BTN_ON_FRONT_PAGE = 1;

    /**
     * Values for useClientTool; 2 has no constant here.
     */
    public static final int STATE_UNUSE_CLIENT_TOOL = 0;//是否显示客户端功能工具按钮（公共属性）-不显示
    public static final int STATE_USE_CLIENT_TOOL = 1;//是否显示客户端功能工具按钮（公共属性）-显示
    public static final int STATE_USE_CLIENT_TOOL_RED_PACKET = 3;//显示"红包"


    public static final int STATE_UNSHOW_WEB_HOME_BTN = 0;//web点隐藏
    /**
     * For systemBtnCanBack, 0 is the TRUE state and also the field's default, while 1 is FALSE.
     */
    public static final int STATE_SYSTEMT_BTN_BACK_TRUE = 0;//触发客户端系统

    public static final int STATE_SYSTEMT_BTN_BACK_FALSE = 1;


    /**
     * Android looks this static field up by name to recreate instances from a Parcel.
     */
    public static final Creator<WebViewerParams> CREATOR = new WebViewerParamsCreator();
    /**
     * The text fields below start as empty strings, so their getters return "" rather than null
     * until a setter stores something else.
     */
    private String title = "";
    private String url = "";
    private String imgUrl = "";
    private String content = "";
    private String postData = "";
    private String extraUrl = "";
    private String html = "";
    private int loadType;
    private int checkLogin;
    private int accountType;
    private int useClientTool;
    private int showWebHomeBtn;
    /**
     * The only boolean that starts true.
     */
    private boolean scalability = true;
    /**
     * Starts null, unlike the text fields above.
     */
    private String action;
    private int favoritesType;
    private int showBackBtnOnFrontPage;
    private int showWebHomeBtnOnFrontPage;
    private String homeAction;
    private String homeBroadcastAction;
    private int systemBtnCanBack;
    /**
     * Starts at -1 rather than the int default 0, as cacheMode does.
     */
    private int toolbarType = -1;
    private int showCloseBtnOnForwardPage = 1;
    private String extras;
    private boolean canPull;
    private int isOffline = 0;//是否离线，默认0
    private boolean canLandscape = false;
    private int fullScreenEnable;
    private int cacheMode = -1;
    private String referer;

    public WebViewerParams() {

    }

    /**
     * Reads fields in exactly the order and width writeToParcel writes them. A new field must go
     * at the same position on both sides, or every later value lands in the wrong field.
     */
    public WebViewerParams(Parcel in) {
        title = in.readString();
        url = in.readString();
        imgUrl = in.readString();
        content = in.readString();
        loadType = in.readInt();
        checkLogin = in.readInt();
        accountType = in.readInt();
        html = in.readString();
        useClientTool = in.readInt();
        showWebHomeBtn = in.readInt();
        // scalability travels as one byte, while canPull and canLandscape travel as ints, so each
        // read must match its write.
        scalability = in.readByte() != 0;
        action = in.readString();
        favoritesType = in.readInt();
        showBackBtnOnFrontPage = in.readInt();
        showWebHomeBtnOnFrontPage = in.readInt();
        homeAction = in.readString();
        homeBroadcastAction = in.readString();
        postData = in.readString();
        systemBtnCanBack = in.readInt();
        toolbarType = in.readInt();
        showCloseBtnOnForwardPage = in.readInt();
        extras = in.readString();
        canPull = in.readInt() != 0;
        isOffline = in.readInt();
        extraUrl = in.readString();
        // Written as 1 or 0, so == 1 here decides the same as != 0 above.
        canLandscape = in.readInt() == 1;
        fullScreenEnable = in.readInt();
        cacheMode = in.readInt();
        referer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All 29 fields are written, so defaults such as toolbarType -1 survive a Parcel round
        // trip.
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(imgUrl);
        dest.writeString(content);
        dest.writeInt(loadType);
        dest.writeInt(checkLogin);
        dest.writeInt(accountType);
        dest.writeString(html);
        dest.writeInt(useClientTool);
        dest.writeInt(showWebHomeBtn);
        dest.writeByte((byte) (scalability ? 1 : 0));
        dest.writeString(action);
        dest.writeInt(favoritesType);
        dest.writeInt(showBackBtnOnFrontPage);
        dest.writeInt(showWebHomeBtnOnFrontPage);
        dest.writeString(homeAction);
        dest.writeString(homeBroadcastAction);
        dest.writeString(postData);
        dest.writeInt(systemBtnCanBack);
        dest.writeInt(toolbarType);
        dest.writeInt(showCloseBtnOnForwardPage);
        dest.writeString(extras);
        dest.writeInt(canPull ? 1 : 0);
        dest.writeInt(isOffline);
        dest.writeString(extraUrl);
        dest.writeInt(canLandscape ? 1 : 0);
        dest.writeInt(fullScreenEnable);
        dest.writeInt(cacheMode);
        dest.writeString(referer);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public int getFullScreenEnable() {
        return fullScreenEnable;
    }

    public void setFullScreenEnable(int fullScreenEnable) {
        this.fullScreenEnable = fullScreenEnable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLoadType() {
        return loadType;
    }

    /**
     * Any int is stored without a range check; the LOAD_TYPE_ constants name 0 to 4.
     */
    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public int getCheckLogin() {
        return checkLogin;
    }

    public void setCheckLogin(int checkLogin) {
        this.checkLogin = checkLogin;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public int getUseClientTool() {
        return useClientTool;
    }

    /**
     * Any int is stored; the STATE_USE_CLIENT_TOOL constants name 0, 1 and 3.
     */
    public void setUseClientTool(int useClientTool) {
        this.useClientTool = useClientTool;
    }

    public int getShowWebHomeBtn() {
        return showWebHomeBtn;
    }

    public void setShowWebHomeBtn(int showWebHomeBtn) {
        this.showWebHomeBtn = showWebHomeBtn;
    }

    public boolean isScalability() {
        return scalability;
    }

    public void setScalability(boolean scalability) {
        this.scalability = scalability;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getFavoritesType() {
        return favoritesType;
    }

    public void setFavoritesType(int favoritesType) {
        this.favoritesType = favoritesType;
    }

    public int getShowBackBtnOnFrontPage() {
        return showBackBtnOnFrontPage;
    }

    public void setShowBackBtnOnFrontPage(int showBackBtnOnFrontPage) {
        this.showBackBtnOnFrontPage = showBackBtnOnFrontPage;
    }

    public int getShowWebHomeBtnOnFrontPage() {
        return showWebHomeBtnOnFrontPage;
    }

    public void setShowWebHomeBtnOnFrontPage(int showWebHomeBtnOnFrontPage) {
        this.showWebHomeBtnOnFrontPage = showWebHomeBtnOnFrontPage;
    }

    public String getHomeAction() {
        return homeAction;
    }

    public void setHomeAction(String homeAction) {
        this.homeAction = homeAction;
    }

    public String getHomeBroadcastAction() {
        return homeBroadcastAction;
    }

    public void setHomeBroadcastAction(String homeBroadcastAction) {
        this.homeBroadcastAction = homeBroadcastAction;
    }

    public String getPostData() {
        return postData;
    }

    /**
     * Kept as one string and not parsed here.
     */
    public void setPostData(String postData) {
        this.postData = postData;
    }

    public int getSystemBtnCanBack() {
        return systemBtnCanBack;
    }

    public void setSystemBtnCanBack(int systemBtnCanBack) {
        this.systemBtnCanBack = systemBtnCanBack;
    }

    public int getToolbarType() {
        return toolbarType;
    }

    public void setToolbarType(int toolbarType) {
        this.toolbarType = toolbarType;
    }

    public int getShowCloseBtnOnForwardPage() {
        return showCloseBtnOnForwardPage;
    }

    public void setShowCloseBtnOnForwardPage(int showCloseBtnOnForwardPage) {
        this.showCloseBtnOnForwardPage = showCloseBtnOnForwardPage;
    }

    public boolean isCanPull() {
        return canPull;
    }

    public void setCanPull(boolean canPull) {
        this.canPull = canPull;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public int getIsOffline() {
        return isOffline;
    }

    /**
     * Defaults to 0 per the field's comment; any int is kept as given.
     */
    public void setIsOffline(int isOffline) {
        this.isOffline = isOffline;
    }

    public String getExtraUrl() {
        return extraUrl;
    }

    public void setExtraUrl(String extraUrl) {
        this.extraUrl = extraUrl;
    }

    public boolean isCanLandscape() {
        return canLandscape;
    }

    public void setCanLandscape(boolean canLandscape) {
        this.canLandscape = canLandscape;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    /**
     * Starts at -1; any other int is kept as given.
     */
    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    public String getReferer() {
        return referer;
    }

    /**
     * May be null; a null value comes back from a Parcel as null.
     */
    public void setReferer(String referer) {
        this.referer = referer;
    }
}
