/*
 * Reloads the reading pager's articles: it shows the wait progress and empties the pager first,
 * appends each article reported as progress, and on completion enables scroll hints, hides the
 * progress and updates hasMore.
 */
package com.elnoren.mobile.rss.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.task.AsyncTaskBase;

class ReadContentLoadTask extends AsyncTaskBase {
    final RssChannelContentReadActivity activity;

    ReadContentLoadTask(RssChannelContentReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.waitProgress.setVisibility(View.VISIBLE);
        activity.pagerAdapter.clearItems();
    }

    @Override
    public void onUpdateProgress(Object obj) {
        activity.appendArticle(obj);
    }

    @Override
    public void onPostExecute(Object obj) {
        RssPageInfo pageInfo = (RssPageInfo) obj;
        if (!activity.showScrollHints) {
            activity.showScrollHints = true;
        }
        // hides the progress after a short delay, on the calling thread
        new DelayedHideRunnable(this).run();
        // hasMore is cleared when the page count exceeds the current page, as with page 2 of 4.
        if (pageInfo.getPageCount() > activity.page) {
            activity.hasMore = false;
        }
    }
}
