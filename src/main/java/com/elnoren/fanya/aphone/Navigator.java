/*
 * Declares the session, navigation, cache and fragment operations that the rest of the app reaches
 * through NavigatorHolder, which forwards each call to whichever implementation was installed with
 * setNavigator. Methods take a Context or Activity so an implementation can start screens or read
 * stored state, and the fragment getters return support-library fragments for the caller to host.
 * When no implementation is installed, the holder's wrappers do nothing or return false, null or
 * 0, so their callers must tolerate these defaults.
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
 * App导航接口
 */
public interface Navigator {
	/**
	 * Queried by NavigatorHolder.isLoggedIn, which reports false without asking when no
	 * implementation is installed.
	 */
	boolean isLoggedIn(Context context);

	void logout(Context context);

	String getUserInfo(Context context);

	void openCourseDetail(Activity activity, String url, String schoolid, int isNavigator, String name);

	void openCourseWeb(Activity activity, String courseId, String clazzId, boolean isCloseEnabled);

	void openByName(Activity activity, String name);

	void openByCode(Activity activity, int resultIndex);

	void openUrl(Activity activity, String url);

	void openKnowledge(Context context, Course course, Knowledge knowledge);

	void openSignIn(Context context, String title);

	void openLink(Context context, String url);

	void openNewUrl(Activity activity, String url);

	void openUrlWithExtra(Activity activity, String url, int index, String title);

	void openForResult(Activity activity, int requestCode);

	void openForResultWithCode(Activity activity, int requestCode,
                               int resultCode);

	void openUrlWithExtras(Activity activity, String url, int index,
                           String title, int viewIndex);

	void openPage(Context context, String url, int type);

	void openPageWithTypeAndTitle(Context context, String url, int type, String title);

	void openPageFull(Context context, String url, int index, String title, int viewIndex);

	void openCoursePage(Context context, String url, int index,
                               String title, Course course);

	void openPageWithId(Context context, String url, String id, int type);

	void openPageWithTwoParams(Context context, String param1, String type, String param3);

	void openClazzList(Context context, ArrayList<Clazz> courses,
                              String type, String clearId);

	/**
	 * NavigatorHolder replaces clazz.course.clazzList with a new empty list before calling this,
	 * so an implementation reached through the holder sees the course with no classes attached.
	 */
	void openClazz(Context context, Clazz clazz, boolean isFromReport);

	void openChapter(Context context, OnCodeInputListener onCodeInputListener);

	void openChapterDetail(Context context, OnCodeInputListener onCodeInputListener);

	void clearCache(Context context, String courseId);

	void clearCacheAt(Context context, String courseId);

	/**
	 * NavigatorHolder substitutes 0 when no implementation is installed, so a 0 seen by its
	 * callers can mean an empty count or a missing navigator.
	 */
	int getCount(Context context, String type);

	void openStringList(Context context, List<String> dataSource, int pageIndex);

	/**
	 * The holder returns null from this and the other fragment getters when no implementation is
	 * installed, so callers must handle a null fragment.
	 */
	Fragment getFragmentByName(String name);

	Fragment getFragmentByTag(String name);

	Fragment getFragmentByArgs(String name, int pageIndex, String tag);

	Fragment getCourseFragment();

	void openPetal(ViewMoocPetal view, String type, String content,
			Activity activity);
}
