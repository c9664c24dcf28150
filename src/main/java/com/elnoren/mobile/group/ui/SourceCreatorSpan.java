/*
 * Clickable span over a topic's source-creator text that opens the profile screen for the body's
 * source creator id through LoginInfoLauncher, drawn without underline or highlight.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elnoren.mobile.group.TopicBody;
import com.elnoren.mobile.login.ui.LoginInfoLauncher;

class SourceCreatorSpan extends ClickableSpan {

    final TopicBody body;
    final TopicView owner;

    SourceCreatorSpan(TopicView owner, TopicBody body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public void onClick(View widget) {
        LoginInfoLauncher.launch(owner.context, body.getSource_createrId());
    }

    /**
     *  改变高亮颜色
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        // A fully transparent background means no highlight block; the link colour set by super
        // stays.
        ds.bgColor = Color.parseColor("#00000000");
    }

}
