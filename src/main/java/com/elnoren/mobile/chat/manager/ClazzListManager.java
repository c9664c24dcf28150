/*
 * Caches the signed-in user's classes and courses, loaded lazily from one HTTP request run by
 * ClazzLoadTask. Readers such as getClazzes and findClazzByChatId return at once, with empty or
 * null results while nothing is cached, and start a load as a side effect. The loading flag lets
 * only one request run at a time: it is set here and cleared by ClazzReloadRunnable five seconds
 * after a load ends, or by reset. A failed load raises retryCount, and after six failures no more
 * requests go out until reset.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.ContextHolder;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.login.SessionManager;
import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public class ClazzListManager extends ContextHolder {

	/**
	 * Lazily created without locking, so getInstance is meant for one thread, normally the main
	 * one.
	 */
	private static ClazzListManager instance;
	/**
	 * Kept so reset can cancel an in-flight load.
	 */
	private AsyncTask<String, Boolean, List<Clazz>> loadTask;
	private Executor executor = ThreadPools.defaultExecutor();

	/**
	 * Written by ClazzReloadRunnable on its own thread as well as here.
	 */
	boolean loading = false;

	List<Clazz> clazzes;
	List<Course> courses;
	List<Clazz> myClazzes;

	/**
	 * Chat ids already looked up without a match; each triggers at most one reload until the next
	 * successful load finds it or reset clears the set.
	 */
	Set<String> failedChatIds = new HashSet<>();
	/**
	 * Raised by ClazzLoadTask for each null result; requests stop once it passes 5, so at most six
	 * failed loads are tried.
	 */
	int retryCount = 0;

	private ClazzListManager(Context context) {
		super(context);
	}

	public static ClazzListManager getInstance(Context context) {
		if (instance == null) {
			instance = new ClazzListManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns an empty throwaway list, not null, until the first successful load, so callers can
	 * iterate safely.
	 */
	public List<Clazz> getClazzes() {
		if (this.clazzes == null) {
			if (!loading) {
				loadClazzes();
			}
			return new ArrayList<>();
		} else {
			return clazzes;
		}
	}

	public Clazz findClazzByChatId(String chatId) {
		if (TextUtils.isEmpty(chatId)) {
			return null;
		}
		if (this.clazzes != null) {
			for (Clazz clazz : clazzes) {
				if (chatId.equals(clazz.chatid)) {
					return clazz;
				}
			}
			// A chat id already in the failed set returns null without sending a new request.
			if (failedChatIds.contains(chatId)) {
				return null;
			}
			failedChatIds.add(chatId);
			if (!loading) {
				requestClazzes(chatId);
			}
		} else {
			if (!loading) {
				loadClazzes();
			}
		}
		return null;
	}

	public void loadClazzes() {
		requestClazzes(null);
	}

	/**
	 * A non-null chatId is passed to the task so that, if the reloaded list contains it, the id is
	 * taken out of failedChatIds again.
	 */
	private void requestClazzes(String chatId) {
		if (!HttpUtils2.isNetworkConnected(context)) {
			return;
		}
		// With retryCount at 6 or more this returns at once; for example after six null results
		// the cache stays empty until reset.
		if (retryCount > 5) {
			return;
		}
		// Guests are skipped, as is a user with no puid, and in those cases loading stays false.
		if (!loading && !SessionManager.getInstance(context).isGuest()) {
			String puid = SessionManager.getInstance(context).getCurrentUser().getPuid();
			if (!TextUtils.isEmpty(puid)) {
				this.loading = true;
				String url = ApiUrls.personGasUrl(context, puid);
				loadTask = new ClazzLoadTask( this, chatId);
				loadTask.executeOnExecutor(executor, url);
			}
		}
	}

	/**
	 * Adds the course only if no course with the same id is already present; a null course is
	 * ignored.
	 */
	void addCourse(List<Course> courses, Course course) {
		if (course == null) {
			return;
		}
		for (Course it : courses) {
			if (TextUtils.equals(course.id, it.id)) {
				return;
			}
		}
		courses.add(course);
	}

	/**
	 * Files the class under its course's clazzList, creating the list if needed and skipping a
	 * class id already there; a course seen for the first time gets a fresh list holding just this
	 * class before it is added.
	 */
	private void addClazz(List<Course> courses, Clazz clazz) {
		if (clazz == null || clazz.course == null) {
			return;
		}
		for (Course it : courses) {
			if (TextUtils.equals(clazz.course.id, it.id)) {
				// 已添加过的课程
				if (it.clazzList == null) {
					it.clazzList = new ArrayList<>();
				}
				for (Clazz clazz1 : it.clazzList) {
					if (TextUtils.equals(clazz.id, clazz1.id)) {
						// 避免重复的班级
						return;
					}
				}
				it.clazzList.add(clazz);
				return;
			}
		}
		// 没有添加过的课程
		clazz.course.clazzList = new ArrayList<>();
		clazz.course.clazzList.add(clazz);
		courses.add(clazz.course);
	}

	/**
	 * Clears the class's raw JSON before the id check, so even a duplicate that is not added loses
	 * its JSON; the first class with a given id wins.
	 */
	final void addClazzIfAbsent(List<Clazz> clazzes, Clazz clazz) {
		clazz.setJsonData((String) null);
		for (Clazz existClazz : clazzes) {
			if (existClazz.id.equals(clazz.id)) {
				return;
			}
		}
		clazzes.add(clazz);
	}

	public Course findCourse(String cid) {
		if (this.courses != null) {
			for (Course course : courses) {
				if (TextUtils.equals(cid, course.id)) {
					return course;
				}
			}
		}
		return null;
	}

	/**
	 * Returns a copy so callers cannot change the cache; null until a load has set courses.
	 */
	public List<Course> getCourses() {
		return courses == null ? null : new ArrayList<>(courses);
	}

	public List<Clazz> getMyClazzes() {
		return myClazzes == null ? null : new ArrayList<>(myClazzes);
	}

	/**
	 * Clearing loading here lets the next call start a request at once, and cancelling the old
	 * task keeps its handleLoaded from writing stale results.
	 */
	public void reset() {
		this.clazzes = null;
		this.courses = null;
		this.myClazzes = null;
		this.loading = false;
		failedChatIds.clear();
		retryCount = 0;
		if (loadTask != null) {
			loadTask.cancel(true);
		}
	}
}
