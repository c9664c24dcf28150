/*
 * A clickable text span that opens the activity's folder popup. It draws its text in #0099ff
 * without the default underline.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class GroupResourceLinkSpan extends ClickableSpan {
    final GroupResourceActivity activity;


    GroupResourceLinkSpan(GroupResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.showFolderPopup();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#0099ff"));
        ds.setUnderlineText(false);
    }
}
