/*
 * Text span drawn as a link in a fixed colour without an underline; tapping it asks the group
 * fragment to open topic creation.
 */
package com.elnoren.mobile.group.branch;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class LinkClickableSpan extends ClickableSpan {
    final GroupFragment fragment;

    LinkClickableSpan(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openCreateTopic();
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // The base call sets the link colour and turns the underline on; the next two lines then
        // override both.
        super.updateDrawState(paint);
        paint.setColor(Color.parseColor("#0099ff"));
        // 超链接形式的下划线，为true 就显示，false 不显示
        paint.setUnderlineText(false);
    }
}
