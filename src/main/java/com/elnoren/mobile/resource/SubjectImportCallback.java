package com.elnoren.mobile.resource;

import com.elnoren.fanya.aphone.ui.course.OnCodeInputListener;

/**
 * Code input callback; the entered code is not used.
 */
class SubjectImportCallback implements OnCodeInputListener
{
    final SubjectImportClickListener owner;

    SubjectImportCallback(SubjectImportClickListener owner)
    {
        this.owner = owner;
    }

    /**
     * The entered code is deliberately ignored, so submitting input has no effect.
     */
    @Override
    public void onCodeInput(String code)
    {
    }
}
