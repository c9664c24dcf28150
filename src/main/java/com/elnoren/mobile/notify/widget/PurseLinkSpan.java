/*
 * Clickable span that NoticeBodyView.linkifyPurse places over the setting_myPurse text in notices
 * with sourceType 3007; a tap opens ApiUrls.myPurseUrl() through WebViewLauncher.
 */
package com.elnoren.mobile.notify.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.util.WebViewLauncher;

class PurseLinkSpan extends ClickableSpan {
    final NoticeBodyView bodyView;

    PurseLinkSpan(NoticeBodyView noticebodyview) {
        bodyView = noticebodyview;
    }

    @Override
    public void onClick(View view) {
        String url = ApiUrls.myPurseUrl();
        WebViewLauncher.openUrl(bodyView.getContext(), url);
    }

    @Override
    public void updateDrawState(TextPaint textpaint) {
        // Only the colour is set and super is not called, so the ClickableSpan default underline
        // is not drawn.
        textpaint.setColor(0xff0099ff);
    }
}
