package com.elnoren.mobile.note;

/**
 * The "data" of the reply to a red-packet attachment update (ApiUrls.updateAttachsUrl). The
 * callers only look at the reply's result, so it carries no field of its own.
 */
public class RedpacketAttchResult {
}
