/*
 * Sets the page's callback text as the hosting Activity's OK result, under the extra key value, so
 * the caller that started the Activity receives it when the Activity finishes. An empty callback
 * leaves the result unchanged, and the Activity is not finished here.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

/**
 * 将页面传来的内容作为结果设置给当前Activity
 */
public class SelectResourceProtocol extends BaseJsProtocalExecutor {

    /**
     * 资料库选择操作标识
     */
    private static final String RESLIB_SELECT_ACTION = "CX_SELECT_RESLIB";
    /**
     * 云资源选择操作标识
     */
    public static final String CLOUDRES_SELECT_ACTION = "CX_SELECT_CLOUDRES";

    /**
     * This field shadows the inherited activity field; both refer to the ctx passed to the
     * constructor.
     */
    private Activity activity;

    public SelectResourceProtocol(Activity ctx, WebClient wc) {
        super(ctx, wc);

        clientName = "CLIENT_WEB_EXTRAINFO";
        activity = ctx;
    }

    @Override
    public void handle(String callback) {
        if (!StringUtils3.isEmpty(callback)) {
            Intent intent = new Intent();
            intent.putExtra("value", callback);
            activity.setResult(Activity.RESULT_OK, intent);
        }
    }

}
