/*
 * Shows the chapter tree of the selected course and class, and loads again on every resume. In
 * network mode, load goes through the base class: doInBackground asks FanyaApi for the knowledge
 * status with statusCallback, and loadSuccess redraws the list. In modes 1 and 2, every chapter's
 * show status is forced here and the list is redrawn without a request. An item click first
 * restores CurrentSelection from this fragment's copies, then either warns that the chapter is
 * locked or opens KnowledgePagerActivity.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.common.BaseHttpLoadFragment;
import com.android.common.utils.LogUtils;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.fanya.aphone.ui.chapter.KnowledgePagerActivity;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.api.SyncState;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.fanya.common.model.KnowledgeShowStatus;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 课程知识关键节点列表页
 *
 */
public class KnowledgeListFragment extends BaseHttpLoadFragment implements AdapterView.OnItemClickListener {
	
	private Clazz clazz;
	private Course course;
	
	private int showMode = 0;  // 0-从网络加载；1-全部设为 OPEN；2-全部设为 LOCK
	/**
	 * The first network load calls super.load(), and every later one calls super.load(false).
	 */
	private boolean firstLoad = true;
	private boolean scrollToCurrent = true;
	
	/**
	 * Bound to the looper of the thread that builds the fragment. StatusCallbackAdapter posts
	 * every status response through it.
	 */
	Handler handler = new Handler();
	
	private ListView listView;
	private CourseChapterAdapter2 chapterAdapter;
	
	private FanyaApi.OnResponseListener statusCallback = new StatusCallbackAdapter(this);

	@Override
	protected Object doInBackground() {
		return updateKnowledgeStatus();
	}

	@Override
	protected void loadSuccess(Object result) {
		applyResult((SyncState) result);
	}

	protected void applyResult(SyncState result) {
		refreshChapterList();
	}
	
	public static String lastTag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_course_knowledge, null);
		listView = (ListView) view.findViewById(R.id.listView);
		// Copies the shared selection when the view is created. Later reassignments of
		// CurrentSelection do not reach this fragment.
		course = CurrentSelection.currentCourse;
		clazz = CurrentSelection.currentClazz;
		return view;	
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		load();
	}
	
	protected SyncState updateKnowledgeStatus() {
		// Tries up to three times and stops at the first call that does not throw. A failure is
		// only logged.
		for (int i = 0; i < 3; i++) {
			try {
				FanyaApi.loadKnowledgeStatus(getActivity(), clazz, statusCallback);
				break;
			} catch (Exception e) {
				LogUtils.e("updateStatus error!", e);
			}
		}
		// Always returns an empty SyncState. The status itself arrives later through
		// statusCallback.
		return new SyncState();
	}
	
	private void refreshChapterList() {
		if (course != null) {
			if (getActivity() instanceof CourseKnowledgeActivity) {
				((CourseKnowledgeActivity) getActivity()).updateUnfinishedTip();
			}
			
			// The adapter is created only once, over the chapterList object present at that
			// moment. Later refreshes only notify it, so a list that is replaced by a new object
			// is not picked up.
			if (chapterAdapter == null) {
				chapterAdapter = new CourseChapterAdapter2(getActivity(), course.chapterList);
				listView.setAdapter(chapterAdapter);
			}
			chapterAdapter.notifyDataSetChanged();
			
			if (scrollToCurrent) {
				int position = chapterAdapter.getSelectedPosition();
				listView.setSelection(position);
			}
		}
	}
	
	@Override
	protected void load() {
		if (showMode == 0) {
			if (firstLoad) {
				super.load();
				firstLoad = false;
			} else {
				super.load(false);
			}
		} else {
			// Modes 1 and 2 need a non-null course, since course is used here without a check.
			if (course.chapterList != null) {
				for (Knowledge k: course.chapterList) {
					if (showMode == 1) {
						k.setShowStatus(KnowledgeShowStatus.OPEN);
					} else if (showMode == 2) {
						k.setShowStatus(KnowledgeShowStatus.LOCK);
					}
				}
			}
			refreshChapterList();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Puts this fragment's course and class back into the shared selection before anything is
		// opened, in case another screen changed it meanwhile.
		CurrentSelection.currentCourse = course;
		CurrentSelection.currentClazz = clazz;
		
		// Clicks are ignored while a load is running.
		if (loadingView == null || !loadingView.isLoading()) {
			Knowledge knowledge = (Knowledge) listView.getItemAtPosition(position);
			if (knowledge.layer != 1) { // 第一层节点不响应点击
				// 章节被锁定时弹窗提示，不进入章节页
				if (knowledge.getShowStatus() == KnowledgeShowStatus.LOCK) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("提示");
					builder.setMessage("老师暂时未开放该章节");
					builder.setPositiveButton("确定", null);
					AlertDialog dialog = builder.show();
					WindowTracker.getInstance().onDialogShown(dialog);
				} else {
					startActivity(new Intent(getActivity(), KnowledgePagerActivity.class));
				}
			}
		}
	}

}
