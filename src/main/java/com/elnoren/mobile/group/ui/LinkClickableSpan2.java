/*
 * Styles a clickable text span in a fixed blue without underline, and a tap on it asks the
 * activity to open folder creation.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class LinkClickableSpan2 extends ClickableSpan {
    final GroupTopicSettingActivity activity;

    LinkClickableSpan2(GroupTopicSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.openCreateFolder();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after the default link styling, so this color and the removed underline replace
        // what super set.
        ds.setColor(Color.parseColor("#0099ff"));
        ds.setUnderlineText(false);
    }
}
