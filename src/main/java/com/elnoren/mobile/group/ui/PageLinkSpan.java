package com.elnoren.mobile.group.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class PageLinkSpan  extends ClickableSpan {
    final TopicView.FolderHandler holder;
    final String pageNumber;

    PageLinkSpan(TopicView.FolderHandler holder, String pageNumber) {
        this.holder = holder;
        this.pageNumber = pageNumber;
    }
    /**
     * pageNumber holds the folder creator's uid and must be a decimal integer string, or Integer.parseInt throws
     * NumberFormatException.
     */
    public void onClick(View widget) {
        holder.topicView.openUserProfile(Integer.parseInt(pageNumber));
    }

    /**
     * The super call is left out, so link colour is not applied and only the underline is turned
     * off.
     */
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
