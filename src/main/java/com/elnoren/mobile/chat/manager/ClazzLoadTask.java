/*
 * Downloads the user's classes and courses in the background and merges them into one list with no
 * duplicate ids. Classes nested under courses come first and are tagged with their course and
 * state 1, then the user's own class list is appended. On the main thread the result is stored on
 * ClazzListManager, a ChatRefreshEvent is posted, and ClazzReloadRunnable is started to release
 * the manager's loading flag later. A null result instead raises the manager's retryCount.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.JsonBeanParser;
import com.elnoren.mobile.chat.holder.ChatRefreshEvent;
import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

class ClazzLoadTask extends AsyncTask<String, Boolean, List<Clazz>> {

	final String chatId;
	final ClazzListManager owner;
	/**
	 * Filled on the background thread and read only in handleLoaded on the main thread after
	 * doInBackground returns.
	 */
	List<Clazz> myClazzes;
	List<Course> courses;

	ClazzLoadTask(ClazzListManager owner, String chatId) {
		this.owner = owner;
		this.chatId = chatId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<Clazz> doInBackground(String... params) {
		return parseClazzResponse(params);
	}

	protected List<Clazz> parseClazzResponse(String... params) {
		String url = params[0];
		String json = HttpUtils2.fetchString(url);
		if (TextUtils.isEmpty(json)) {
			return null;
		}

		JsonBeanParser<Clazz> parser = new JsonBeanParser<>(Clazz.class);
		JsonBeanParser<Course> parser2 = new JsonBeanParser<>(Course.class);

		try {
			// If "data" is missing, data.optJSONObject throws a NullPointerException, which the
			// catch below turns into a null result.
			JSONArray data = new JSONObject(json).optJSONArray("data");
			JSONObject personGasInfo = data.optJSONObject(0);
			ArrayList<Clazz> myClazzList = parser.parseListField(personGasInfo, "clazz");
			ArrayList<Course> courseList = parser2.parseListField(personGasInfo, "course");

			// Order matters: course-derived classes go in first, so when the same id appears in
			// both lists the copy linked to its course is kept.
			List<Clazz> result = new ArrayList<>();
			List<Course> myCourseList = new ArrayList<>();
			if (courseList != null) {
				for (Course course : courseList) {
					// A course with no clazzList contributes no classes.
					if (course.clazzList != null) {
						for (Clazz clazz : course.clazzList) {
							clazz.course = course;
							clazz.state = 1;
							owner.addClazzIfAbsent(result, clazz);
						}
					}
					owner.addCourse(myCourseList, course);
				}
			}

			// Courses and the user's own classes are published only when the "clazz" field parsed,
			// so otherwise the manager keeps its previous courses.
			if (myClazzList != null) {
				for (Clazz clazz : myClazzList) {
					owner.addClazzIfAbsent(result, clazz);
				}
				myClazzes = new ArrayList<>(myClazzList);
				courses = myCourseList;
			}
			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(List<Clazz> result) {
		handleLoaded(result);
	}

	protected void handleLoaded(List<Clazz> result) {
		if (!isCancelled()) {
			// Started even when the result is null, so loading is always released about five
			// seconds after a load ends.
			new Thread(new ClazzReloadRunnable(this)).start();
			if (result != null) {
				owner.clazzes = result;
				if (myClazzes != null) {
					owner.myClazzes = myClazzes;
					owner.courses = courses;
				}
				// A chat id that now matches a class leaves failedChatIds, so a later lookup may
				// trigger a reload again.
				if (!TextUtils.isEmpty(chatId)) {
					boolean exist = false;
					for (Clazz clazz : result) {
						if (chatId.equals(clazz.chatid)) {
							exist = true;
							break;
						}
					}
					if (exist) {
						owner.failedChatIds.remove(chatId);
					}
				}
				EventBus.getDefault().post(new ChatRefreshEvent());
			} else {
				// Each null result counts toward the limit that requestClazzes checks.
				owner.retryCount++;
			}
		}
	}
}
