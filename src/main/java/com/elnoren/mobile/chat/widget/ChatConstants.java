/*
 * String keys shared by the chat screens: item identifiers, voice and video call flags, an
 * account-removed flag, a message-type key and success and failure markers. Writers and readers
 * must use the same constant for the values to match.
 */
package com.elnoren.mobile.chat.widget;

public class ChatConstants {
    public static final String ITEM_NEW_FRIENDS = "item_new_friends";
    public static final String ITEM_GROUPS = "item_groups";
    public static final String ITEM_CHATROOM = "item_chatroom";
    public static final String IS_VOICE_CALL = "is_voice_call";
    public static final String IS_VIDEO_CALL = "is_video_call";
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ITEM_ROBOTS = "item_robots";
    public static final String MSG_TYPE = "msgtype";
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";
}
