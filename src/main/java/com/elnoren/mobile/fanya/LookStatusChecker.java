/*
 * Builds a status URL by filling two values into a format template from ApiUrls and fetches it on
 * a new thread, one thread per call; a positive reply is passed back through the handler.
 */
package com.elnoren.mobile.fanya;

import android.content.Context;
import android.os.Handler;

import com.elnoren.fanya.common.api.ApiUrls;

/**
 * 查询查看状态，已查看时刷新课程红点数
 */
public class LookStatusChecker {

    Context context;

    /**
     * Created on the constructing thread's Looper, where the notifiers run.
     */
    Handler handler = new Handler();

    public LookStatusChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public void checkLookStatus(final String clazzId, final String tagId) {
        String url = String.format(ApiUrls.getLookStatusUrl(), clazzId, tagId);
        new Thread(new LookStatusTask(this, url)).start();
    }

    public void checkLookStatusById(final String id, final int type) {
        String url = String.format(ApiUrls.getLookStatusByIdUrl(), id, type);
        new Thread(new LookStatusIdTask(this, url)).start();
    }
}
