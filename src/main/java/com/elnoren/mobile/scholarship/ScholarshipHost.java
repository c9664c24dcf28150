/*
 * Connects the scholarship module to this app's user session, favorites, article cache, email
 * binding and topic-list screens. Every method works through the Context given at construction.
 * User and unit data come from SessionManager. Favorites go to the current user's RssFavoriteStore
 * through an RssFavoriteTask whose listener records the update time. Navigation starts
 * TopicListActivity with a message JSON built from the channel's code. checkEmail and bindEmail
 * each take one email argument and request the same bind-email URL.
 */
package com.elnoren.mobile.scholarship;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.bookaction.ScholarshipCacheItem;
import com.elnoren.mobile.downloadassist.ScholarshipCacheManager;
import com.elnoren.mobile.group.MessageCodes;
import com.elnoren.mobile.group.ui.TopicListActivity;
import com.elnoren.mobile.login.LoginResponseParser;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.RssFavoriteTask;
import com.elnoren.mobile.rss.dao.RssFavoriteStore;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.user.db.UserDao;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.scholarship.ScholarshipCallbacks;
import com.gartetor.scholarship.document.EmailBindResult;
import com.gartetor.scholarship.ui.ResourceChannelActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ScholarshipHost implements ScholarshipCallbacks {
    /**
     * Package-visible so that the favorite task listeners can read it when recording the update
     * time.
     */
    Context context;

    public ScholarshipHost (Context context) {
        this.context = context;
    }

    @Override
    public String getUserId() {
        return SessionManager.getInstance(context).getCurrentUser().getId();
    }

    @Override
    public String getUserName() {
        // Always returns an empty string; no user name is passed to the module.
        return "";
    }

    @Override
    public int getUnitFid() {
        UnitInfo unitInfo = SessionManager.getInstance(context).getCurrentUnit();
        // An empty dxfid gives -1. Otherwise the text must be an integer: "1024" yields 1024, and
        // non-numeric text throws NumberFormatException.
        return TextUtils.isEmpty(unitInfo.getDxfid()) ? -1 : Integer.parseInt(unitInfo.getDxfid());
    }

    @Override
    public String getEmail() {
        return SessionManager.getInstance(context).getCurrentUser().getEmail();
    }

    @Override
    public void addFavorite(RssFavoriteInfo favoriteInfo) {
        RssFavoriteStore favoriteStore = RssFavoriteStore.getInstance(context, getUserId());
        // addFavorite passes true and removeFavorite passes false; the single-element array is the
        // task's input.
        RssFavoriteTask task = new RssFavoriteTask(favoriteStore, true);
        task.setListener(new RssFavoriteAddTask(this));
        task.start(new RssFavoriteInfo[]{favoriteInfo});
    }

    @Override
    public void removeFavorite(RssFavoriteInfo favoriteInfo) {
        RssFavoriteStore favoriteStore = RssFavoriteStore.getInstance(context, getUserId());
        RssFavoriteTask task = new RssFavoriteTask(favoriteStore, false);
        task.setListener(new RssFavoriteRemoveTask(this));
        task.start(new RssFavoriteInfo[]{favoriteInfo});
    }

    @Override
    public boolean isFavorite(String articleId) {
        return RssFavoriteStore.getInstance(context, getUserId()).contains(articleId);
    }

    @Override
    public void addCacheItem(int type, String name, String articleId, String channelId) {
        ScholarshipCacheManager cacheManager = ScholarshipCacheManager.getInstance(context.getApplicationContext());
        ScholarshipCacheItem item = new ScholarshipCacheItem();
        item.setName(name);
        item.setArticleId(articleId);
        // The numeric type is stored as its decimal string; for example, 3 becomes "3".
        item.setType(String.valueOf(type));
        item.setChannelId(channelId);
        cacheManager.insert(item);
    }

    @Override
    public boolean checkEmail(Object... args) {

        boolean r = false;
        // Requires exactly one non-null argument, which must be a String. Anything else returns
        // false without building a request.
        if (args == null || args.length != 1 || args[0] == null) {
            return r;
        }
        String email = (String) args[0];
        try {
            email = URLEncoder.encode(email, "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        String url = String.format(AppUrls.URL_BIND_EMAIL, email);
        int result = LoginResponseParser.parseLoginResult(url).getStatus();
        // Only status 1 counts as success.
        r = (result == 1);

        return r;
    }

    @Override
    public EmailBindResult bindEmail(Object... args) {
        EmailBindResult emailBindResult = null;
        if (args == null || args.length != 1 || args[0] == null) {
            return emailBindResult;
        }
        String email = (String) args[0];
        try {
            email = URLEncoder.encode(email, "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        String url = String.format(AppUrls.URL_BIND_EMAIL, email);
        emailBindResult = LoginResponseParser.parseEmailBindResult(url);
        // Any non-zero status updates the current user. The unencoded address from args[0], not
        // the URL form, is saved on the user and written through UserDao.
        if (emailBindResult.getStatus() != 0) {
            UserInfo loginUser = SessionManager.getInstance(context).getCurrentUser();
            loginUser.setEmail((String) args[0]);
            UserDao.getInstance(context).updateUser(loginUser);
        }
        return emailBindResult;
    }

    @Override
    public void showResourceTopicList(String dxid, String d, String fid, int from) {
        // Each channel constant selects a message code. A from value matching none of the three
        // opens nothing.
        if (from == ResourceChannelActivity.CHANNEL_PRIMARY) {
            openTopicListForResource(dxid, d, MessageCodes.code1002, fid);
        } else if (from == ResourceChannelActivity.CHANNEL_SECONDARY) {
            openTopicListForResource(dxid, d, MessageCodes.code2004, fid);
        } else if (from == ResourceChannelActivity.CHANNEL_TERTIARY) {
            openTopicListForResource(dxid, d, MessageCodes.code2005, fid);
        }
    }

    private void openTopicListForResource(String dxid, String d, String code, String fid) {
        Intent intent = new Intent(context, TopicListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupInfo4Res", MessageCodes.buildMessageJson(dxid, code, fid));
        // Unlike openTopicList, this path also sends resourceType 1 and a resourceEntry JSON
        // holding dxid and d.
        bundle.putInt("from", 5);
        bundle.putInt("resourceType", 1);
        JSONObject jsonObject = new JSONObject();
        // A JSON failure only prints the trace; the possibly partial object is still sent.
        try {
            jsonObject.put("dxid", dxid);
            jsonObject.put("d", d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bundle.putString("resourceEntry", jsonObject.toString());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    public void showTopicList(String dxid, String fid, int from) {
        if (from == ResourceChannelActivity.CHANNEL_PRIMARY) {
            openTopicList(dxid, MessageCodes.code1002, fid);
        } else if (from == ResourceChannelActivity.CHANNEL_SECONDARY) {
            openTopicList(dxid, MessageCodes.code2004, fid);
        } else if (from == ResourceChannelActivity.CHANNEL_TERTIARY) {
            openTopicList(dxid, MessageCodes.code2005, fid);
        }
    }

    private void openTopicList(String dxid, String code, String resourceId) {
        Intent intent = new Intent(context, TopicListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupInfo4Res", MessageCodes.buildMessageJson(dxid, code, resourceId));
        bundle.putInt("from", 5);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
