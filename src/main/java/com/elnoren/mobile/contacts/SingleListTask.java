/*
 * Loads one TMsgList in an AsyncTask from a URL and an item class name, given as the two execute
 * arguments. It reports to an optional TaskCallback through a progress call from the worker thread
 * and a final onPostExecute.
 */
package com.elnoren.mobile.contacts;

import android.content.Context;

import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TMsgList;

public class SingleListTask<T> extends MyAsyncTask {

	private Context context;
	private TaskCallback listener;

	public SingleListTask(Context context) {
		this.context = context;
	}

	public void setListener(TaskCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((TMsgList<T>) result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadSingle((String[]) params);
	}

	protected TMsgList<T> loadSingle(String... urls) {
		// Both arguments are needed, but this check rejects only an empty array.
		if (urls == null || urls.length <= 0) {
			throw new NullPointerException("Task's url should not be null");
		}
		
		TMsgListLoader loader = new TMsgListLoader(context);
		TMsgList<T> list = null;
		try {
			list = loader.loadList(urls[0], Class.forName(urls[1]));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if (listener != null) {
			listener.onUpdateProgress(list);
		}
		return list;
	}

	protected void deliverResult(TMsgList<T> result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}

}
