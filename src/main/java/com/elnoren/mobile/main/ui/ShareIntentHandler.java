/*
 * Turns an incoming view intent that carries a share link into an intent for the matching detail
 * screen, and holds that intent back until after login when login is required. handleIntent checks
 * the action, openSharedContent builds the target intent from the URI's shareMediaType, and
 * requiresLogin asks the account binder set through setAccountCallback. When login is needed, the
 * intent is parked in pendingLauncher, and handleActivityResult starts it once the login request
 * returns OK. The same method also routes borrowing results to their follow-up screens.
 */
package com.elnoren.mobile.main.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.elnoren.core.util.StringUtil;
import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.app.cata.AppCache;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.rss.ui.ShareCallBackRssActivity;
import com.elnoren.mobile.weixin.WeiXinLoadingActivity;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.ui.OpdsBookDetailActivity;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.JournalDetailActivity;
import com.gartetor.scholarship.ui.NewsPaperWebViewer;

import io.vov.vitamio.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 分享相关业务逻辑
 */
public class ShareIntentHandler {
    /**
     * Host activity: its intent is read, and it starts every target screen and receives the
     * results.
     */
    private Activity activity;
    /**
     * Request code for the login check; a RESULT_OK under this code starts the parked share
     * intent.
     */
    public static final int REQUEST_LOGIN = 995;
    /**
     * Request code used to start share target screens; a result under this code is accepted
     * without any further action.
     */
    public static final int REQUEST_SHARE_VIEW = 1001;
    /**
     * A result under this code picks the follow-up screen through resultCode 1 or 2.
     */
    public static final int REQUEST_BORROWING = 500;
    public static final int REQUEST_CODE_996 = 996;
    public static final int REQUEST_CODE_993 = 993;
    public static final int REQUEST_CODE_992 = 992;
    public static final int REQUEST_CODE_991 = 991;
    public static final int REQUEST_CODE_889 = 889;
    public static final int REQUEST_CODE_887 = 887;
    public static final int REQUEST_CODE_886 = 886;
    public static final int REQUEST_CODE_885 = 885;
    public static final int REQUEST_CODE_884 = 884;
    public static final int REQUEST_CODE_883 = 883;

    /**
     * Bundle built for the book share type, kept in this field once the intent is built.
     */
    private Bundle extras = null;
    /**
     * Share intent waiting for login; it is set only when requiresLogin returns true and is read
     * in handleActivityResult.
     */
    private TopicListFragment pendingLauncher = null;
    /**
     * Binder used for the login check; while it is null, requiresLogin returns false and every
     * share opens directly.
     */
    private AccountService.LoginBinder accountCallback;

    public ShareIntentHandler(Activity activity) {
        this.activity = activity;
    }

    public void handleIntent() {
        String action = activity.getIntent().getAction();
        // Only ACTION_VIEW is handled; a null or empty action, or any other action, opens nothing.
        if (!StringUtil.isEmpty(action)) {
            if (action.equals(Intent.ACTION_VIEW)) {
                //分享功能，打开之前要进行登录拦截
                openSharedContent();
            }
        }
    }

    @SuppressLint("NewApi")
    private void openSharedContent() {
        // A view intent must carry a data URI here. Its shareMediaType picks the target; for
        // example, shareMediaType=2 builds a journal detail intent.
        Uri uri = activity.getIntent().getData();
        String shareMediaType = uri.getQueryParameter("shareMediaType");
        String source = uri.getQueryParameter("source");
        Intent intent = null;
        int intTYpe;
        try {
            // A missing or non-numeric type ends the method with no screen opened, because
            // parseInt throws NumberFormatException for null as well.
            intTYpe = Integer.parseInt(shareMediaType);
        } catch (NumberFormatException e) {
            return;
        }
        // Type 1 opens the RSS share screen with type 5, plus the cataId and source query values.
        if (intTYpe == 1) {
            String rssTitle = uri.getQueryParameter("");
            intent = new Intent();
            intent.putExtra("", rssTitle);
            intent.putExtra("type", 5);
            intent.putExtra("", uri.getQueryParameter("siteID"));
            intent.putExtra("cataId", uri.getQueryParameter("cataId"));
            intent.putExtra("source", source);
            intent.setClass(activity, ShareCallBackRssActivity.class);
        } else if (intTYpe == 4) {
            String eNewsPaperTitle = uri.getQueryParameter("");
            intent = new Intent();
            intent.putExtra("", eNewsPaperTitle);
            intent.putExtra("type", 2);
            intent.putExtra("", uri.getQueryParameter("dxid"));
            intent.putExtra("source", source);
            intent.setClass(activity, ShareCallBackRssActivity.class);
        } else if (intTYpe == 0) {
            String bookTitle = uri.getQueryParameter("");
            String dxNumber = uri.getQueryParameter("dxNumber");
            String languageType = uri.getQueryParameter("languageType");
            Bundle bundle = new Bundle();
            bundle.putCharSequence(BookDetailActivity.EXTRA_TITLE, bookTitle);
            bundle.putCharSequence(BookDetailActivity.EXTRA_DX_NUMBER, dxNumber);
            bundle.putBoolean(BookDetailActivity.EXTRA_IS_CHINESE, languageType.equals("0") ? true : false);
            bundle.putInt("_key_WeiXinLoading_type", 1);
            // The book bundle is also kept in the extras field.
            extras = bundle;
            intent = new Intent();
            intent.putExtras(extras);
            intent.setClass(activity, WeiXinLoadingActivity.class);
        } else if (intTYpe == 2) {
            String journalTitle = uri.getQueryParameter("");
            String dxNumber = uri.getQueryParameter("dxNumber");
            String languageType = uri.getQueryParameter("languageType");
            Bundle bundle = new Bundle();
            bundle.putCharSequence(JournalDetailActivity.EXTRA_TITLE, journalTitle);
            bundle.putCharSequence(JournalDetailActivity.EXTRA_DX_NUMBER, dxNumber);
            bundle.putBoolean("JournalDetailActivity_lanuage_chinese", languageType.equals("0") ? true : false);
            bundle.putInt(JournalDetailActivity.ENTER_TYPE, 3);
            intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(activity, JournalDetailActivity.class);
        } else if (intTYpe == 3) {
            String jsonData = null;
            try {
                jsonData = URLDecoder.decode(uri.getQueryParameter("json"), "utf-8");
                if (jsonData.startsWith("%")) {
                    //仍是编码形式时再解码一层
                    jsonData = URLDecoder.decode(jsonData, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // If decoding fails or gives an empty string, intent stays null and nothing opens.
            if (jsonData != null && !jsonData.isEmpty()) {
                BookInfo bookInfo = BookInfo.getObjectByJson(jsonData);
                intent = new Intent(activity, OpdsBookDetailActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("bookInfo", bookInfo);
            }
        } else if (intTYpe == 6) {
            String dxIdStr = uri.getQueryParameter("dxNumber");
            String titleStr = uri.getQueryParameter("");
            String urlStr = String.format(AppUrls.URL_NEWSPAPER_JSON, dxIdStr, titleStr);
            intent = new Intent(activity, NewsPaperWebViewer.class);
            intent.putExtra("jsonurl", urlStr);
            intent.putExtra("dxid", dxIdStr);
        }
        // Unknown types leave intent null and end here.
        if (intent != null) {
            // A true result parks the intent until login; a false result starts it at once with
            // the slide-in transition.
            boolean needLogin = requiresLogin(intTYpe);
            if (needLogin) {
                // The pending launcher keeps the intent, the transition animations and
                // REQUEST_SHARE_VIEW, so handleActivityResult can start it after login.
                pendingLauncher = new TopicListFragment(intent, R.anim.slide_in_bottom, R.anim.hold);
                pendingLauncher.setRequestCode(REQUEST_SHARE_VIEW);
            } else {
                activity.startActivityForResult(intent, REQUEST_SHARE_VIEW);
                activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
            }
        }
    }

    private boolean requiresLogin(int intTYpe) {
        boolean isLogin = false;
        // Only types 4, 0, 2 and 6 are checked; types 1 and 3 return false and open without a
        // login check.
        if (intTYpe == 4
                || intTYpe == 0
                || intTYpe == 2
                || intTYpe == 6) {

            // The newspaper type skips login when its cached app entry has a needLogin value other
            // than 1; a missing entry falls through to the normal check.
            if (intTYpe == 4) {
                //我的报纸不需要登录时直接打开
                AppInfo appInfo = AppCache.getInstance(activity.getApplicationContext(), "").getByAppId(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.site_id_my_newspaper));
                if (appInfo != null && appInfo.getNeedLogin() != 1) {
                    return isLogin;
                }
            }
            // checkLogin receives REQUEST_LOGIN, the code handleActivityResult watches for to
            // start the parked intent.
            if (accountCallback != null) {
                isLogin = accountCallback.checkLogin(activity, REQUEST_LOGIN, 1);
            }
        }
        return isLogin;
    }

    /**
     * Must be set before handleIntent runs; otherwise requiresLogin treats every type as not
     * needing login.
     */
    public void setAccountCallback(AccountService.LoginBinder accountCallback) {
        this.accountCallback = accountCallback;
    }

    /**
     * 分享回调处理
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true for the three request codes this class owns and false for any other code.
        if (requestCode == REQUEST_BORROWING) {
            // resultCode 1 opens the borrowing web page with the returned url and title, and
            // resultCode 2 opens the personal center with the returned pcInfo list. Other result
            // codes do nothing, and data must be non-null for codes 1 and 2.
            if (resultCode == 1) {
                String url = data.getStringExtra("url");
                String title = data.getStringExtra("title");
                Intent in = new Intent(activity, BorrowingInformationWebViewer.class);
                in.putExtra("url", url);
                in.putExtra("title", title);
                activity.startActivity(in);
                activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
            } else if (resultCode == 2) {
                ArrayList<Parcelable> arrayList = data.getParcelableArrayListExtra("pcInfo");
                Intent in = new Intent(activity, PersonalCenter.class);
                in.putExtra("pcInfo", arrayList);
                activity.startActivity(in);
                activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
            }
        } else if (requestCode == REQUEST_LOGIN) {
            // The parked intent is started only when login returned RESULT_OK. A request code of
            // Integer.MIN_VALUE means it is started without waiting for a result.
            if (pendingLauncher != null && resultCode == Activity.RESULT_OK) {
                int requestCode_ = pendingLauncher.getRequestCode();
                if (requestCode_ != Integer.MIN_VALUE) {
                    activity.startActivityForResult(pendingLauncher.getIntent(), requestCode_);
                } else {
                    activity.startActivity(pendingLauncher.getIntent());
                }
            }
        } else if (requestCode == REQUEST_SHARE_VIEW) {

        } else {
            // Any other request code is left for other handlers.
            return false;
        }
        return true;
    }


}
