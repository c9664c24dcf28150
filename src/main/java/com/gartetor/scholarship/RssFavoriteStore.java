/*
 * Forwards favourite checks and changes to the host's ScholarshipCallbacks. The host is looked up
 * afresh on each call, so a host set later takes effect. With no host, isFavorite answers false
 * and add and remove do nothing.
 */
package com.gartetor.scholarship;

import com.gartetor.document.RssFavoriteInfo;

/**
 * The user's favourites, kept by the host app (see ScholarshipManager); none while no host is set.
 */
public class RssFavoriteStore {

    private static final RssFavoriteStore instance = new RssFavoriteStore();

    public static RssFavoriteStore getInstance() {
        return instance;
    }

    public boolean isFavorite(String articleId) {
        ScholarshipCallbacks host = ScholarshipManager.getInstance().getCallbacks();
        return host != null && host.isFavorite(articleId);
    }

    public void addFavorite(RssFavoriteInfo info) {
        ScholarshipCallbacks host = ScholarshipManager.getInstance().getCallbacks();
        // With no host the change is dropped, not queued.
        if (host != null) {
            host.addFavorite(info);
        }
    }

    public void removeFavorite(RssFavoriteInfo info) {
        ScholarshipCallbacks host = ScholarshipManager.getInstance().getCallbacks();
        if (host != null) {
            host.removeFavorite(info);
        }
    }
}
