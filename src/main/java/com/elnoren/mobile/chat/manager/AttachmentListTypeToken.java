/*
 * Captures the generic type ArrayList<Attachment> so Gson can turn a JSON array into typed
 * attachments.
 */
package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AttachmentListTypeToken extends TypeToken<ArrayList<Attachment>> {
    final AttachmentLoadTask owner;

    AttachmentListTypeToken(AttachmentLoadTask ownr) {
        owner = ownr;
    }
}
