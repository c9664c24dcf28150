/*
 * No-op result handler for sharing a topic to a group.
 */
package com.elnoren.mobile.chat.util;

import com.gartetor.task.AsyncTaskBase;

final class EmptyPostTask extends AsyncTaskBase {

	@Override
	public void onPostExecute(Object result) {

	}
	
}
