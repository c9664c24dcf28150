/*
 * Chat-listener adapter that overrides only smiley selection and passes the chosen smiley to the
 * editor for insertion; other events keep the base class behaviour.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.group.support.NoOpChatListener;

class SmileSelectListener extends NoOpChatListener {
    final ReplyEditorFragment fragment;

    SmileSelectListener(ReplyEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSmileSelected(SmileUtils.Smile smile) {
        this.fragment.insertSmiley(smile);
    }

}
