/*
 * Subclassing Gson's TypeToken with a concrete parameterized type keeps ArrayList<Attachment>
 * available at runtime, so JSON arrays can be deserialized into attachment lists.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AttachmentListToken extends TypeToken<ArrayList<Attachment>> {
    final AttachmentSelectedJsProtocol owner;

    AttachmentListToken(AttachmentSelectedJsProtocol attachmentSelectedJsProtocol) {
        this.owner = attachmentSelectedJsProtocol;
    }
}
