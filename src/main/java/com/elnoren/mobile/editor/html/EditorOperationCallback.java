/*
 * Maps toolbox toggle actions onto the editor according to the footer's chat mode. Action 0 shows
 * the footer panel, first calling onRecordDeleted outside chat mode; action 2 asks to confirm a
 * discard in chat mode and only hides the panel otherwise; other values do nothing.
 */
package com.elnoren.mobile.editor.html;

// 拓展工具箱按钮弹出控制
class EditorOperationCallback implements OperationBottomFragment.OnToggleListener {
    
    final HtmlEditorFragment editor;
    
    EditorOperationCallback(HtmlEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onToggle(int action) {
        if (editor.footerFragment.chatMode) {
            if (0 == action) {
                editor.footerFragment.showPanel();
            } else if (2 == action) {
                editor.confirmDiscard(true);
            }
        } else {
            if (0 == action) {
                editor.onRecordDeleted();
                editor.footerFragment.showPanel();
            } else if (2 == action) {
                editor.footerFragment.hidePanel();
            }
        }
    }
    
}
