/*
 * Lets a teacher drag entries of the current course into a new order and save it. sortMode picks
 * which entries are listed: 0 collects layer 1 and 2 items, any other value only layer 1 items;
 * showSortMenu opens a popup at the title for switching, and applySortMode rebuilds the list and
 * adapter. Each real drop reorders chapters and reveals the Done button. submitOrder sends the
 * list as JSON through a DataLoader, and SaveOrderCallback passes the result to onSubmitResult,
 * which closes with RESULT_OK on status 1.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.ToastUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherCourseKnowledgeEditorActivity extends SwipeBackActivity {

	private static final int LOADER_ID = 4640;
	public static String UNIT_SORT_TITLE = "单元排序";
	public static String CHAPTER_SORT_TITLE = "章节排序";
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	private View loadingView;
	private DragSortListView listView;
	private Course course;
	private View.OnClickListener clickListener = new ToolbarClickListener2(this);

	KnowledgeListAdapter adapter;
	/**
	 * Becomes true on the first drop that actually moves an item; until then Done stays hidden.
	 */
	boolean canSave;

	int sortMode;

	/**
	 * Mode chosen in the sort menu; applySortMode compares it with sortMode.
	 */
	int pendingSortMode;

	/**
	 * Entries shown and submitted, in the user's current order.
	 */
	ArrayList<Knowledge> chapters = new ArrayList<Knowledge>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_course_knowledge_editor);
		// A missing extra defaults to 0, chapter sorting.
		sortMode = getIntent().getIntExtra("sortMode", 0);//章节排序或单元排序
		course = CurrentSelection.currentCourse;
		if (course == null) {
			finish();
		} else {
			collectChapters();
			bindViews();
		}
	}

	/**
	 * Appends without clearing, so rebuilding callers clear first; entries keep course.chapterList
	 * order. Example: with items of layers 1, 2 and 3, mode 0 keeps the first two and mode 1 only
	 * the first.
	 */
	private void collectChapters() {
		if (course.chapterList != null) {
			for (Knowledge item : course.chapterList) {
				if (sortMode == 0) {
					if (item.layer == 1 || item.layer == 2) {
						chapters.add(item);
					}
				} else {
					if (item.layer == 1) {
						chapters.add(item);
					}
				}
			}
		}
	}

	private void bindViews() {
		leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
		leftButton.setOnClickListener(clickListener);
		titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		setArrowDrawable(false);//首先设置默认图片
		updateTitle();
		titleView.setOnClickListener(clickListener);

		rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
		rightButton.setText("完成");
		rightButton.setTextColor(0xFF0099FF);
		rightButton.setOnClickListener(clickListener);

		updateSaveButton();

		listView = (DragSortListView) findViewById(R.id.lv_chapter);
		listView.setDragEnabled(true);
		listView.setDropListener(dropListener);
		adapter = new KnowledgeListAdapter(this, chapters, course);
		adapter.setLabelType(course.bulletformat);
		adapter.setSortable(true);
		adapter.setMode(sortMode);
		listView.setAdapter(adapter);
		loadingView = findViewById(io.vov.vitamio.R.id.loading_transparent);
	}

	private void updateTitle() {
		if (sortMode == 0) {
			titleView.setText(CHAPTER_SORT_TITLE);
		} else {
			titleView.setText(UNIT_SORT_TITLE);
		}
	}

	/**
	 * Sets the up or down icon to the right of the title with 5 px padding.
	 */
	void setArrowDrawable(boolean isUp){
		if (isUp) {
			titleView.setCompoundDrawablePadding(5);
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_up, 0);
		} else {
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_down, 0);
			titleView.setCompoundDrawablePadding(5);
		}

	}

	final void updateSaveButton() {
		if (canSave) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.GONE);
		}
	}

	final void showSortMenu() {
		// The shared list is cleared before refilling so repeated opens do not stack duplicate
		// titles; chapter sorting is always first and unit sorting second.
		sortTitles.clear();
		sortTitles.add(CHAPTER_SORT_TITLE);
		sortTitles.add(UNIT_SORT_TITLE);
		CoursePopupMenu menu = new CoursePopupMenu(this);
		menu.show(this, sortTitles);
		// The highlighted entry matches the active mode.
		if (sortMode == 0) {
			menu.setSelectedItem(CHAPTER_SORT_TITLE);
		} else {
			menu.setSelectedItem(UNIT_SORT_TITLE);
		}
		menu.showAtView(titleView, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		menu.setOnItemSelectedListener(new InputConfirmListener(this, menu));
	}

	final void applySortMode() {
		// Does nothing when the chosen mode is already active. Otherwise any non-zero choice
		// becomes 1, the list is rebuilt from the course, and a fresh adapter replaces the old
		// one.
		if (pendingSortMode != sortMode) {
			if (pendingSortMode == 0) {
				sortMode = 0;
			} else {
				sortMode = 1;
			}
			chapters.clear();
			collectChapters();
			updateTitle();
			setArrowDrawable(false);
			adapter = new KnowledgeListAdapter(this, chapters, course);
			adapter.setLabelType(course.bulletformat);
			adapter.setSortable(true);
			adapter.setMode(sortMode);
			listView.setAdapter(adapter);
		}
	}

	List<String> sortTitles = new ArrayList<String>();


	final void submitOrder() {
		try {

			String url = ApiUrls.getSortChapterUrl();
			Bundle bundle = new Bundle();
			bundle.putString("apiUrl", url);

			MultipartEntity entity = new MultipartEntity();
			entity.addPart("courseid", new StringBody(course.id));

			JSONObject json = new JSONObject();
			JSONArray data = new JSONArray();
			// The array follows the current list order, and each entry carries the item's own
			// indexorder, id, layer and parentnodeid, e.g.
			// {"data":[{"indexorder":..,"id":..,"layer":1,"parentnodeid":..}]}.
			for (Knowledge item : chapters) {
				if (item.layer != 1 && item.layer != 2) {
					continue;// 只保存章节数据
				}
				JSONObject obj = new JSONObject();
				obj.put("indexorder", item.indexorder);
				obj.put("id", item.id);
				obj.put("layer", item.layer);
				obj.put("parentnodeid", item.parentnodeid);
				data.put(obj);
			}
			json.put("data", data);

			entity.addPart("data",
					new StringBody(json.toString(), Charset.forName(HTTP.UTF_8)));

			// Destroyed first so initLoader builds a new loader with this body instead of reusing
			// an earlier one.
			getSupportLoaderManager().destroyLoader(LOADER_ID);

			loadingView.setVisibility(View.VISIBLE);
			// Done is disabled while the request runs and enabled again in onSubmitResult.
			rightButton.setEnabled(false);
			getSupportLoaderManager().initLoader(LOADER_ID, bundle,
					new SaveOrderCallback(entity));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Moves the item at from to to, e.g. [A, B, C] with from 0 and to 2 becomes [B, C]
			// after the removal and [B, C, A] after the insert. A drop onto its own spot changes
			// nothing and leaves canSave as it was.
			if (from != to) {
				Knowledge knowledge = chapters.remove(from);
				chapters.add(to, knowledge);
				adapter.notifyDataSetChanged();
				canSave = true;
				updateSaveButton();
			}
		}
	};

	private class SaveOrderCallback implements LoaderManager.LoaderCallbacks<Result> {

		MultipartEntity requestBody;

		SaveOrderCallback(MultipartEntity entity) {
			requestBody = entity;
		}

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			Loader<Result> loader = null;
			// Only LOADER_ID yields a loader; any other id gets null.
			if (id == LOADER_ID) {
				loader = new DataLoader(
						TeacherCourseKnowledgeEditorActivity.this, args,
						requestBody);
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result data) {
			handleResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<Result> loader) {
		}

		public void handleResult(Loader<Result> loader, Result result) {
			int id = loader.getId();
			// The spinner is hidden for any finished loader; only LOADER_ID results are handled.
			loadingView.setVisibility(View.GONE);
			if (id == LOADER_ID) {
				onSubmitResult(result);
			}
		}
	}

	private void onSubmitResult(Result result) {
		rightButton.setEnabled(true);
		// parseResultStatus runs on the result before getStatus is read. Status 1 closes with
		// RESULT_OK; anything else keeps the screen open and shows the result message.
		DataParser.parseResultStatus(this, result);
		if (result.getStatus() == 1) {
			setResult(RESULT_OK);
			finish();
		} else {
			ToastUtils.showText(this, result.getMessage());
		}
	}
}
