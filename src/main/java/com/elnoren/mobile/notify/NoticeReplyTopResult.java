package com.elnoren.mobile.notify;

/**
 * The data part of the answer to a request that pins or unpins a reply; callers read only the
 * result code around it.
 */
public class NoticeReplyTopResult {
}
