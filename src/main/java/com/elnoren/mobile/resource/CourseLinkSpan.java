/*
 * Clickable text span that starts course creation on the fragment when tapped, drawn in a fixed
 * color with no underline.
 */
package com.elnoren.mobile.resource;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class CourseLinkSpan extends ClickableSpan {
    final MyCourseFragment fragment;

    CourseLinkSpan(MyCourseFragment myCourseFragment) {
        this.fragment = myCourseFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.createCourse();
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(-16750900);
        textPaint.setUnderlineText(false);
    }
}
