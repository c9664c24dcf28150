/*
 * Gson type token whose subclass captures the ArrayList<Attachment> type for deserializing
 * attachment lists.
 */
package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AttachmentListToken extends TypeToken<ArrayList<Attachment>> {
	final AttachmentLoader2 task;

	AttachmentListToken(AttachmentLoader2 task) {
		this.task = task;
	}
}
