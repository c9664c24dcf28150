/*
 * Captures the generic type ArrayList<Attachment> in a TypeToken subclass so the JSON parser can
 * build a typed attachment list.
 */
package com.elnoren.mobile.notify;

import com.elnoren.mobile.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AttachmentListType extends TypeToken<ArrayList<Attachment>> {
    final NoticeInfo noticeInfo;

    AttachmentListType(NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }
}
