/*
 * Callbacks from an emoji and expression input panel to its host, covering picks, page changes,
 * text submission reporting acceptance, and panel closing.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.chat.bean.ExpressionInfo;
import com.elnoren.mobile.chat.util.SmileUtils;

public interface SmileInputCallback {
    /**
     * 添加一个表情
     *
     * @param smile　被点中的表情
     */
    void onSmileSelected(SmileUtils.Smile smile);
    void onPageChanged(int position);
    void onExpressionSelected(ExpressionInfo face);
    /**
     * 提交输入数据
     *
     * @return True表示数据被提交,False表示数据未被提交
     */
    boolean onTextSubmit(CharSequence text);
    void onEmojiPanelClose();
}
