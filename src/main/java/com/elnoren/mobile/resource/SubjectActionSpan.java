/*
 * Clickable text span that asks SubjectActivity to add a chapter with no reference chapter, and
 * styles its own text.
 */
package com.elnoren.mobile.resource;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable text that adds a unit; drawn in blue without underline.
 */
class SubjectActionSpan extends ClickableSpan
{
    final SubjectActivity activity;

    SubjectActionSpan(SubjectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget)
    {
        // Passing null gives openAddChapter no reference chapter.
        activity.openAddChapter(null);
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        // The alpha byte 0xff makes the colour fully opaque, and with the underline turned off the
        // link shows as plain coloured text.
        ds.setColor(0xff0099ff);
        ds.setUnderlineText(false);
    }
}
