package com.elnoren.mobile.group;

/**
 * Data of a server reply that only reports whether a request (join a group, delete a message)
 * succeeded; the reply's result and message carry all of it.
 */
public class ResponseResult {
}
