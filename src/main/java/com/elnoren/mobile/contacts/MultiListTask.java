/*
 * Loads several lists in one AsyncTask and delivers them together as a List in argument order.
 * Each pair of execute arguments gives a URL and the fully qualified class of its items.
 * CataPersons pairs go through ResponseLoader, and every other class goes through TMsgListLoader.
 */
package com.elnoren.mobile.contacts;

import android.content.Context;

import com.elnoren.mobile.contacts.bean.CataPersons;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class MultiListTask extends MyAsyncTask {

	private Context context;
	private TaskCallback listener;

	public MultiListTask(Context context) {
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
		deliverResult((List<Object>) result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadAll((String[]) params);
	}

	// urls holds pairs of (url, result class name)
	protected List<Object> loadAll(String... urls) {
		// An empty argument array fails the task with an exception. An odd trailing argument is
		// ignored because count is length / 2, so five arguments load two lists.
		if (urls == null || urls.length <= 0) {
			throw new NullPointerException("Task's url should not be null");
		}
		
		TMsgListLoader loader = new TMsgListLoader(context);
		int count = urls.length / 2;
		List<Object> list = new ArrayList<Object>();
		try {
			for (int i = 0; i < count; i++) {
				Class clazz = Class.forName(urls[2 * i + 1]);
				if (clazz == CataPersons.class) {
					ResponseLoader respLoader = new ResponseLoader<CataPersons>();
					list.add(respLoader.loadResponse(urls[2 * i], clazz));
				} else {
					list.add(loader.loadList(urls[2 * i], clazz));
				}
			}
			if (listener != null) {
				listener.onUpdateProgress(list);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return list;
	}

	protected void deliverResult(List<Object> result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}

}
