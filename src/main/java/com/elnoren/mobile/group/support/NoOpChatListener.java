/*
 * SmileInputCallback that ignores every event: onTextSubmit returns false, and the expression,
 * smile, panel-close and page-change callbacks have empty bodies. It serves where an input panel
 * needs a callback but no reaction.
 */
package com.elnoren.mobile.group.support;

import com.elnoren.mobile.chat.bean.ExpressionInfo;
import com.elnoren.mobile.chat.ui.SmileInputCallback;
import com.elnoren.mobile.chat.util.SmileUtils;

public class NoOpChatListener implements SmileInputCallback {
    @Override
    public boolean onTextSubmit(CharSequence charSequence) {
        return false;
    }

    @Override
    public void onExpressionSelected(ExpressionInfo expressionInfo) {

    }

    @Override
    public void onSmileSelected(SmileUtils.Smile smile) {

    }

    @Override
    public void onEmojiPanelClose() {

    }

    @Override
    public void onPageChanged(int i) {

    }
}
