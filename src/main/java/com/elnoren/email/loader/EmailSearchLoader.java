/*
 * Runs one search in the background each time the loader starts, first initializing the shared
 * MailStorage with its context. starredOnly takes precedence over unreadOnly when both are set;
 * with neither set the plain search runs. searchType is passed through unchanged to choose the
 * fields matched.
 */
package com.elnoren.email.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.elnoren.email.bean.Email;
import com.elnoren.email.db.MailStorage;
import com.elnoren.email.utils.LogUtil;

import java.util.List;

/**
 * Searches the folder's stored mails (all, starred only or unread only) for the keyword.
 */
public class EmailSearchLoader extends AsyncTaskLoader<List<Email>> {

    private final String folderName;
    private final String keyword;
    private final int searchType;
    private final boolean starredOnly;
    private final boolean unreadOnly;

    public EmailSearchLoader(Context context, String folderName, String keyword, int searchType,
                             boolean starredOnly, boolean unreadOnly) {
        super(context);
        this.folderName = folderName;
        this.keyword = keyword;
        this.searchType = searchType;
        this.starredOnly = starredOnly;
        this.unreadOnly = unreadOnly;
    }

    @Override
    protected void onStartLoading() {
        // No result is kept: every start, including a return to the screen, searches again.
        forceLoad();
    }

    @Override
    public List<Email> loadInBackground() {
        MailStorage storage = MailStorage.getInstance();
        storage.init(getContext());
        try {
            if (starredOnly) {
                return storage.searchStarredMails(folderName, keyword, searchType);
            } else if (unreadOnly) {
                return storage.searchUnreadMails(folderName, keyword, searchType);
            }
            return storage.searchMails(folderName, keyword, searchType);
        } catch (Exception e) {
            LogUtil.error("EmailSearchLoader", String.valueOf(e));
            return null;
        }
    }
}
