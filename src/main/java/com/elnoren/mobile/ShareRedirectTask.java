package com.elnoren.mobile;

/** A shared link that could not be resolved is opened as it is, and OpenShareActivity closes. */
class ShareRedirectTask implements Runnable {
    private final OpenShareActivity activity;

    ShareRedirectTask(OpenShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openViewIntent(activity.getIntent().getData());
        activity.finish();
    }
}
