/*
 * Holds the generic type ArrayList<Attachment> in a TypeToken subclass, so AttachmentResultParser
 * can pass its getType() to Gson when it deserializes each message array.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.mobile.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AttachmentListTypeToken extends TypeToken<ArrayList<Attachment>> {

    final ChatAttachmentFragment.AttachmentResultParser completeListener;

    AttachmentListTypeToken(ChatAttachmentFragment.AttachmentResultParser completeListener) {
        this.completeListener = completeListener;
    }
}
