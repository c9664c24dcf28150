/*
 * Dialog button listener that opens a live-stream review page in WebAppCommonViewer. On click it
 * takes the course's LiveParams, builds a review URL from the stream name through ApiUrls and
 * copies the course's toolbar type into WebViewerParams. It then starts the viewer from the stored
 * Context with a from-type extra.
 */
package com.elnoren.mobile.group.support;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.live.LiveParams;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;

class LiveStreamClickListener implements DialogInterface.OnClickListener {

    final AttachmentOpener opener;
    final AttChatCourse course;
    final Context context;

    LiveStreamClickListener(AttachmentOpener opener, AttChatCourse course, Context context) {
        this.opener = opener;
        this.course = course;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LiveParams liveParams = course.getLiveParams();
        // Without LiveParams the click does nothing at all, and this listener does not dismiss the
        // dialog either.
        if (liveParams != null) {
            String url = ApiUrls.liveReviewUrl(liveParams.getStreamName());
            WebViewerParams params = new WebViewerParams();
            params.setUrl(url);
            params.setToolbarType(course.getToolbarType());
            Intent intent = new Intent(context, WebAppCommonViewer.class);
            // putExtra accepts WebViewerParams here only because it is Parcelable or Serializable;
            // the viewer receives it under this key.
            intent.putExtra("webViewerParams", params);
            intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_15);
            context.startActivity(intent);
        }
    }
}
