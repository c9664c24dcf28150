/*
 * No-op result handler for sharing a topic to class chats.
 */
package com.elnoren.mobile.chat.util;

import com.gartetor.task.AsyncTaskBase;

final class EmptyResultTask extends AsyncTaskBase {

	@Override
	public void onPostExecute(Object result) {

	}
	
}
