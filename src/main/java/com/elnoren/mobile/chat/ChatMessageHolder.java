/*
 * Pairs an EMMessage with display text and a title, plus selected and deleted flags that both
 * start false.
 */
package com.elnoren.mobile.chat;

import com.hyphenate.chat.EMMessage;

/**
 * 封装聊天消息及其选中状态
 */
public class ChatMessageHolder {

    public EMMessage message;
    // 内容
    public String content;
    // title 标题
    public String title;
    // 是否选中，默认为未选中
    public boolean selected = false;
    // 是否已经被删除
    public boolean deleted = false;
}
