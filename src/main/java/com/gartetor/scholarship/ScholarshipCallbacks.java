package com.gartetor.scholarship;

import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.scholarship.document.EmailBindResult;

/**
 * What the scholarship screens ask of the app that hosts them: the user, the favourites, the
 * cache, the email binding and the app's topic screens.
 */
public interface ScholarshipCallbacks {

    String getUserId();

    String getUserName();

    int getUnitFid();

    String getEmail();

    void addFavorite(RssFavoriteInfo favoriteInfo);

    void removeFavorite(RssFavoriteInfo favoriteInfo);

    boolean isFavorite(String articleId);

    void addCacheItem(int type, String name, String articleId, String channelId);

    boolean checkEmail(Object... args);

    EmailBindResult bindEmail(Object... args);

    void showResourceTopicList(String dxid, String d, String fid, int from);

    void showTopicList(String dxid, String fid, int from);
}
