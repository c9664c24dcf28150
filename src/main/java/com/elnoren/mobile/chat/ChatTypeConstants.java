/*
 * Holds the string constants for chat message kinds and chat commands. Each CMD_ constant's value
 * is the same text as its own name. The message-kind keys use camelCase values, except
 * REVOKE_FLAG, whose value is also its own name. Because every value is a plain string, a match
 * must compare the exact text, including case.
 */
package com.elnoren.mobile.chat;

public class ChatTypeConstants {
    public static final String CHAT_MESSAGE_TIP = "chatMessageTip"; // 聊天提示
    public static final String ATTACHMENT = "attachment";  // 聊天附件类型
    public static final String ATT_CHAT_CALL = "attChatCall"; //聊天呼叫
    public static final String SILENT_TALK = "silentTalk"; //聊天静音通话
    public static final String REVOKE_FLAG = "REVOKE_FLAG"; //消息撤回标识

    public static final String RED_PACKET_RECEIVE = "redPacketReceive"; // 红包领取

    public static final String CMD_CHAT_CREATE = "CMD_CHAT_CREATE";  // 创建聊天
    public static final String CMD_OPEN_CHAT = "CMD_OPEN_CHAT";  // 打开聊天
    public static final String CMD_ENTER_INTO_COURSE = "CMD_ENTER_INTO_COURSE";   // 进入课程
    /**
     * Like the other CMD_ constants, its value repeats its name exactly.
     */
    public static final String CMD_EXIT_COURSE = "CMD_EXIT_COURSE";
    public static final String CMD_JOIN_CHAT_GROUP = "CMD_JOIN_CHAT_GROUP";    //加入群聊
    public static final String CMD_GROUP_CHAT_INVITATION = "CMD_GROUP_CHAT_INVITATION";   // 群聊邀请

    public static final String CMD_LOGOUT_USER = "CMD_LOGOUT_USER";
    // 获取错误日志
    public static final String CMD_GET_ERROR_LOG = "CMD_GET_ERROR_LOG";
    // 获取数据库
    public static final String CMD_GET_DB = "CMD_GET_DB";
}
