/*
 * Clickable span for an @-mention in reply text: a tap opens the mentioned uid through the
 * adapter's action callback, unless the tap ends a long press.
 */
package com.elnoren.mobile.group.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.mobile.group.AtToInfo;

class AtUserSpan extends ClickableSpan {

    final TopicReplyAdapter adapter;
    final AtToInfo atInfo;

    AtUserSpan(TopicReplyAdapter adapter, AtToInfo atInfo) {
        this.adapter = adapter;
        this.atInfo = atInfo;
    }

    @Override
    public void onClick(View v) {
        // ReplyLongPressHandler sets this tag on long press, and a non-null value swallows that
        // press's closing click.
        if (v.getTag(R.id.tag_on_long_clicked) == null) {
            adapter.actionCallback.onOpenUrl(atInfo.getUid());
        }
        v.setTag(R.id.tag_on_long_clicked, null);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the color is set and super is not called, so ClickableSpan's default underline is
        // not applied.
        ds.setColor(0xff0099ff);
    }
}
