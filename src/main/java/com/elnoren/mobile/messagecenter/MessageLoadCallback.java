/*
 * Receives the result of the asynchronous body load started by MessageDispatcher.handleProfile. A
 * MessageBody is dispatched and then stored so later opens skip the load. Any other non-null
 * result is shown as a String message, and null shows an empty-content toast. The dispatcher's
 * callback fires in every case.
 */
package com.elnoren.mobile.messagecenter;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

class MessageLoadCallback extends AsyncTaskBase {
	
	final MessageDispatcher dispatcher;

	MessageLoadCallback(MessageDispatcher d) {
		this.dispatcher = d;
	}

	@Override
	public void onPostExecute(Object result) {
		if (result != null) {
			if (result instanceof MessageBody) {
				MessageBody body = (MessageBody) result;
				dispatcher.dispatchBody(body);
				
				// 把解析的消息存储
				dispatcher.store.insertBody(body);
				
			} else {
				String info = (String) result;
				ToastUtils.show(dispatcher.context, info);
			}
			
		} else {
			ToastUtils.show(dispatcher.context, "消息内容为空");
		}

		if (dispatcher.callback != null) {
			dispatcher.callback.onDispatched();
		}

	}

}
