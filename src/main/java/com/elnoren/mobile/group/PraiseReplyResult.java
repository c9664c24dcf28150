package com.elnoren.mobile.group;

/**
 * Data of the server's reply to a request that only reports success; the reply's result and
 * message carry all of it.
 */
public class PraiseReplyResult {
}
