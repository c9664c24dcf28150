package com.elnoren.mobile.bestbeautiful;

import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;

/**
 * Deletes one of the user's works by requesting the delete URL it is given. onPostExecute gets the
 * server's message: "$" and the success text, or an error text.
 */
public class DeleteTask extends MyAsyncTask<String, Void, String> {

	public void setCallback(TaskCallback callback) {
		setListener(callback);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return BestLibsParser.parseErrorMessage(params[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}
}
