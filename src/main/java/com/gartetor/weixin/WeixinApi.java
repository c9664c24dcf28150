package com.gartetor.weixin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

/**
 * Shares web pages to WeChat (a chat, or the moments timeline) through the WeChat app's own share
 * screen: the title, description and link go as text.
 */
public class WeixinApi {

    static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Context context;

    private WeixinApi(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static WeixinApi getInstance(Context context) {
        return new WeixinApi(context);
    }

    /** Nothing to register: the WeChat app is reached by intents. */
    public void register() {
    }

    public void shareWebPage(String url, String title, Bitmap thumb, String description, boolean timeline) {
        StringBuilder text = new StringBuilder();
        if (title != null) {
            text.append(title).append('\n');
        }
        if (description != null && description.length() > 0) {
            text.append(description).append('\n');
        }
        if (url != null) {
            text.append(url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setClassName(WECHAT_PACKAGE, timeline ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /** image: a thumbnail Bitmap, or its URL (not sent). */
    public void shareWebPage(Object tag, String url, String title, Object image, String description, boolean timeline) {
        shareWebPage(url, title, image instanceof Bitmap ? (Bitmap) image : null, description, timeline);
    }

    public void share(Object tag, String url, String title, Object image, String description, boolean timeline) {
        shareWebPage(tag, url, title, image, description, timeline);
    }
}
