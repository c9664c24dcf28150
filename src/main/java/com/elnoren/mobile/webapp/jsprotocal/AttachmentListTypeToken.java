/*
 * Subclasses Gson's TypeToken to capture ArrayList<Attachment> as a runtime Type, which
 * SendAffairHandler passes to fromJson for its message array.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.group.Attachment;

import java.util.ArrayList;

class AttachmentListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<Attachment>> {
    final SendAffairHandler handler;

    AttachmentListTypeToken(SendAffairHandler sendAffairHandler) {
        this.handler = sendAffairHandler;
    }
}
