/*
 * Gson TypeToken that captures ArrayList<Attachment> so that JSON can be read back into a typed
 * list of attachments.
 */
package com.elnoren.mobile.forward;

import com.elnoren.mobile.group.Attachment;

import java.util.ArrayList;

class AttachmentListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<Attachment>> {
    final ForwardEditActivity owner;

    AttachmentListTypeToken(ForwardEditActivity owner) {
        this.owner = owner;
    }
}
