/*
 * Clickable text span that starts topic creation on the owning fragment when tapped, and draws its
 * text in a fixed color with no underline.
 */
package com.elnoren.mobile.group.topic;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ColoredClickableSpan extends ClickableSpan {
    ColoredClickableSpan(TopicListFragment aThis) {
        this.owner = aThis;
    }

    final TopicListFragment owner;

    @Override
    public void onClick(View widget) {
        owner.createTopic();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The default link style is applied first, so the color and underline settings below
        // override it.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#0099ff"));
        ds.setUnderlineText(false);
    }
}
