/*
 * Clickable text span that opens a fixed group's topic list and then calls setupFaqLink on the
 * fragment, unless CommonUtils reports a repeat click that came too fast. It draws in a fixed
 * color with no underline.
 */
package com.elnoren.mobile.resource;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.group.branch.GroupNavigator;

class GroupLinkSpan extends ClickableSpan {
    final MyCourseFragment fragment;

    GroupLinkSpan(MyCourseFragment myCourseFragment) {
        this.fragment = myCourseFragment;
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isFastClick()) {
            GroupNavigator.startTopicList(fragment.getActivity(), "199315",
                    "c79edf488c594860b417eeaedd1ed628", null);
            this.fragment.setupFaqLink();
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(-16750900);
        textPaint.setUnderlineText(false);
    }
}
