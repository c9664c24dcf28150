/*
 * Dialog button handler that opens the replay page of a live session in a common web viewer. It
 * reads the live parameters and the toolbar type from the course held by the parent card listener,
 * and takes the context from that listener's card.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;
import android.content.Intent;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.live.LiveParams;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;

class LiveWebViewClickListener implements DialogInterface.OnClickListener {
    final LiveCardClickListener cardClickListener;

    LiveWebViewClickListener(LiveCardClickListener liveCardClickListener) {
        this.cardClickListener = liveCardClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LiveParams liveParams = this.cardClickListener.course.getLiveParams();
        // When there are no live parameters, no page opens.
        if (liveParams != null) {
            // The replay URL is built from the stream name alone.
            String liveReviewUrl = ApiUrls.liveReviewUrl(liveParams.getStreamName());
            WebViewerParams params = new WebViewerParams();
            params.setUrl(liveReviewUrl);
            params.setToolbarType(this.cardClickListener.course.getToolbarType());
            Intent intent = new Intent(this.cardClickListener.card.context, WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", params);
            // TYPE_15 is sent under the from extra to mark where this launch comes from.
            intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_15);
            this.cardClickListener.card.context.startActivity(intent);
        }
    }
}
