/*
 * Holds one process-wide Navigator and forwards calls to it, so code can trigger navigation,
 * session checks and cache clearing without knowing the concrete implementation. getInstance
 * lazily creates the single holder. setNavigator must be called before forwarding has any effect,
 * because every delegating method first checks the stored navigator and otherwise does nothing or
 * returns a default. The defaults are false for isLoggedIn, null for getUserInfo and the fragment
 * getters, and 0 for getCount. openClazz is the one wrapper that changes its argument before
 * delegating.
 */
package com.elnoren.fanya.aphone;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.elnoren.fanya.aphone.ui.course.OnCodeInputListener;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.fanya.flower.ViewMoocPetal;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigator 的持有者
 */
public class NavigatorHolder {
	/**
	 * Created on the first getInstance call and then reused for the life of the process; nothing
	 * here resets it.
	 */
	private static NavigatorHolder instance;

	/**
	 * Null until setNavigator is called; setting null again turns every wrapper back into a no-op
	 * or default-returning call.
	 */
	private Navigator navigator;

	public Navigator getNavigator() {
		return navigator;
	}

	/**
	 * Replaces any earlier navigator, so later wrapper calls go to the new one.
	 */
	public void setNavigator(Navigator navigator) {
		this.navigator = navigator;
	}

	/**
	 * Private so instances come only from getInstance.
	 */
	private NavigatorHolder() {
	}

	/**
	 * Synchronized so two threads calling this at once cannot both see null and create two
	 * holders.
	 */
	public static synchronized NavigatorHolder getInstance() {
		if (instance == null) {
			instance = new NavigatorHolder();
		}
		return instance;
	}

	

	/**
	 * Reports false when no navigator is installed, so an unconfigured app behaves as logged out.
	 */
	public boolean isLoggedIn(Context context) {
		if (navigator != null) {
			return navigator.isLoggedIn(context);
		}
		return false;
	}

	public void logout(Context context) {
		if (navigator != null) {
			navigator.logout(context);
		}
	}

	/**
	 * Returns null when no navigator is installed; callers must check before using the string.
	 */
	public String getUserInfo(Context context) {
		if (navigator != null) {
			return navigator.getUserInfo(context);
		}
		return null;
	}

	/**
	 * This and the other void wrappers silently drop the call when no navigator is installed, so
	 * nothing opens and no error is raised.
	 */
	public void openCourseDetail(Activity activity, String url, String schoolid, int isNavigator, String name) {
		if (navigator != null) {
			navigator.openCourseDetail(activity, url, schoolid, isNavigator, name);

		}
	}

	public void openCourseWeb(Activity activity, String courseId, String clazzId, boolean isCloseEnabled) {
		if (navigator != null) {
			navigator.openCourseWeb(activity, courseId, clazzId, isCloseEnabled);

		}
	}

	public void openByName(Activity activity, String name) {
		if (navigator != null) {
			navigator.openByName(activity, name);

		}
	}

	public void openByCode(Activity activity, int resultIndex) {
		if (navigator != null) {
			navigator.openByCode(activity, resultIndex);

		}
	}

	public void openUrl(Activity activity, String url) {
		if (navigator != null) {
			navigator.openUrl(activity, url);

		}
	}

	public void openKnowledge(Context context, Course course, Knowledge knowledge) {
		if (navigator != null) {
			navigator.openKnowledge(context, course, knowledge);

		}
	}

	public void openSignIn(Context context, String title) {
		if (navigator != null) {
			navigator.openSignIn(context, title);

		}
	}

	public void openLink(Context context, String url) {
		if (navigator != null) {
			navigator.openLink(context, url);

		}
	}

	public void openNewUrl(Activity activity, String url) {
		if (navigator != null) {
			navigator.openNewUrl(activity, url);

		}
	}

	public void openUrlWithExtra(Activity activity, String url, int index, String title) {
		if (navigator != null) {
			navigator.openUrlWithExtra(activity, url, index, title);

		}
	}

	public void openForResult(Activity activity, int requestCode) {
		if (navigator != null) {
			navigator.openForResult(activity, requestCode);

		}
	}

	public void openForResultWithCode(Activity activity, int requestCode,
			int resultCode) {
		if (navigator != null) {
			navigator.openForResultWithCode(activity, requestCode, resultCode);

		}
	}

	public void openUrlWithExtras(Activity activity, String url, int index,
			String title, int viewIndex) {
		if (navigator != null) {
			navigator.openUrlWithExtras(activity, url, index, title, viewIndex);

		}
	}

	public void openPage(Context context, String url, int type) {
		if (navigator != null) {
			navigator.openPage(context, url, type);

		}
	}

	public void openPageWithTypeAndTitle(Context context, String url, int type, String title) {
		if (navigator != null) {
			navigator.openPageWithTypeAndTitle(context, url, type, title);

		}
	}

	public void openPageFull(Context context, String url, int index, String title, int viewIndex) {
		if (navigator != null) {
			navigator.openPageFull(context, url, index, title, viewIndex);

		}
	}

	public void openCoursePage(Context context, String url, int index,
			String title, Course course) {
		if (navigator != null) {
			navigator.openCoursePage(context, url, index, title, course);

		}
	}

	public void openPageWithId(Context context, String url, String id, int type) {
		if (navigator != null) {
			navigator.openPageWithId(context, url, id, type);

		}
	}

	public void openPageWithTwoParams(Context context, String param1, String type, String param3) {
		if (navigator != null) {
			navigator.openPageWithTwoParams(context, param1, type, param3);

		}
	}

	public void openClazzList(Context context, ArrayList<Clazz> courses,
			String type, String clearId) {
		if (navigator != null) {
			navigator.openClazzList(context, courses, type, clearId);

		}
	}

	public void openClazz(Context context, Clazz clazz, boolean isFromReport) {
		if (navigator != null) {
			// Replaces the course's class list with a fresh empty list before delegating; clazz
			// and clazz.course must be non-null here. The reset happens only when a navigator is
			// installed, so with none the argument is left unchanged.
			clazz.course.clazzList = new ArrayList<>();
			navigator.openClazz(context, clazz, isFromReport);

		}
	}

	public void openChapter(Context context, OnCodeInputListener onCodeInputListener) {
		if (navigator != null) {
			navigator.openChapter(context, onCodeInputListener);

		}
	}

	public void openChapterDetail(Context context, OnCodeInputListener onCodeInputListener) {
		if (navigator != null) {
			navigator.openChapterDetail(context, onCodeInputListener);

		}
	}

	public void clearCache(Context context, String courseId) {
		if (navigator != null) {
			navigator.clearCache(context, courseId);

		}
	}

	public void clearCacheAt(Context context, String courseId) {
		if (navigator != null) {
			navigator.clearCacheAt(context, courseId);

		}
	}

	/**
	 * 0 doubles as the answer when no navigator is installed.
	 */
	public int getCount(Context context, String type) {
		if (navigator != null) {
			return navigator.getCount(context, type);

		}
		return 0;
	}

	public void openStringList(Context context, List<String> dataSource,
			int pageIndex) {
		if (navigator != null) {
			navigator.openStringList(context, dataSource, pageIndex);

		}
	}

	/**
	 * Null without a navigator; the same holds for getFragmentByTag, getFragmentByArgs and
	 * getCourseFragment.
	 */
	public Fragment getFragmentByName(String name) {
		if (navigator != null) {
			return navigator.getFragmentByName(name);
		}
		return null;
	}

	public Fragment getFragmentByTag(String name) {
		if (navigator != null) {
			return navigator.getFragmentByTag(name);
		}
		return null;
	}

	public Fragment getFragmentByArgs(String name, int pageIndex, String tag) {
		if (navigator != null) {
			return navigator.getFragmentByArgs(name, pageIndex, tag);

		}
		return null;
	}

	public Fragment getCourseFragment() {
		if (navigator != null) {
			return navigator.getCourseFragment();

		}
		return null;
	}

	public void openPetal(ViewMoocPetal view, String type, String content,
			Activity activity) {
		if (navigator != null) {
			navigator.openPetal(view, type, content, activity);

		}
	}


}
