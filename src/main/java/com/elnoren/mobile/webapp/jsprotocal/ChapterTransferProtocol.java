/*
 * Handles the page's CLIENT_CHAPTER_TRANSFOR call by storing the raw callback text, unparsed, as
 * course JSON in a SourceData and opening the forward screen with it. An empty callback does
 * nothing.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

/**
 * 课程转发
 */
public class ChapterTransferProtocol extends BaseJsProtocalExecutor {

    public ChapterTransferProtocol(Activity ctx, WebClient wc) {
        super(ctx, wc);
        this.clientName = "CLIENT_CHAPTER_TRANSFOR";
    }

    @Override
    public void handle(String callback) {
        if (!StringUtils3.isEmpty(callback)) {
            SourceData sourceData = new SourceData();
            sourceData.setSourceType(17);
            sourceData.setCourseJson(callback);
            ForwardAttachments.launchForward(activity, sourceData);
        }
    }

}
