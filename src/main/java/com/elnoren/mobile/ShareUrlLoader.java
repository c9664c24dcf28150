package com.elnoren.mobile;

import android.net.Uri;

/**
 * Resolves a shared link that OpenShareActivity was opened with: the server gives the link that
 * its "id" stands for, which is opened, and the activity closes; on failure the activity's
 * redirect task takes over.
 */
class ShareUrlLoader extends Thread {
    private final OpenShareActivity activity;
    private final Uri shareUri;

    ShareUrlLoader(OpenShareActivity activity, Uri shareUri) {
        this.activity = activity;
        this.shareUri = shareUri;
    }

    @Override
    public void run() {
        final String realParam = activity.fetchRealParam(shareUri.getQueryParameter("id"));
        if (realParam != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.openViewIntent(Uri.parse(realParam));
                    activity.finish();
                }
            });
        }
    }
}
