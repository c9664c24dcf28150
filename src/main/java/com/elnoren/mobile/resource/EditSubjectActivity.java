/*
 * Reorders a course's chapters by dragging and saves the new order. The chapter loader fetches the
 * course data, SubjectResultParser turns the raw reply into a SubjectList in the background, and
 * showChapters flattens the first subject's chapters into display order: top-layer chapters by
 * indexorder, each followed depth-first by its descendants. submitChapters posts layer 1 and 2
 * chapters as multipart JSON through a second loader. Both requests destroy their loader before
 * initLoader so each call makes a new request, and deliverResult destroys it again once the result
 * has been handled.
 */
package com.elnoren.mobile.resource;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.fanya.common.api.FanyaUrls;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class EditSubjectActivity extends SwipeBackActivity {

	/**
	 * The two loader ids let the shared callbacks tell a load apart from a submit.
	 */
	private static final int LOADER_CHAPTERS = 4000;
	private static final int LOADER_SUBMIT = 4001;

	private Button leftButton;
	private TextView titleView;
	Button rightButton;

	private DragSortListView chapterList;

	private TextView promptView;
	private View loadingView;
	private View reloadView;

	private String title;
	private String courseId;
	/**
	 * Row to scroll to after loading; showChapters clamps it to the list and resets it to 0 once
	 * used.
	 */
	private int position;
	/**
	 * 1 limits the list to top-layer chapters and disables the initial scroll; other values show
	 * all layers.
	 */
	int sortMode;

	ChapterAdapter adapter;
	List<Chapter> chapters = new ArrayList<Chapter>();

	private Subject subject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_subject);
		title = getIntent().getStringExtra("title");
		courseId = getIntent().getStringExtra("id");
		position = getIntent().getIntExtra("position", 0);
		sortMode = getIntent().getIntExtra("sortMode", 0);
		initViews();
		loadChapters();
	}

	private void initViews() {
		leftButton = (Button) findViewById(R.id.btnLeft);
		leftButton.setOnClickListener(clickListener);

		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(title);

		rightButton = (Button) findViewById(R.id.btnRight);
		rightButton.setText("完成");
		rightButton.setTextColor(0xff0099ff);
		rightButton.setOnClickListener(clickListener);

		chapterList = (DragSortListView) findViewById(R.id.lv_chapter);
		chapterList.setDragEnabled(true);
		chapterList.setDropListener(dropListener);
		adapter = new ChapterAdapter(this, chapters);
		adapter.setEditMode(true);
		adapter.setSortMode(sortMode);
		chapterList.setAdapter(adapter);

		promptView = (TextView) findViewById(R.id.tv_prompt_message);
		promptView.setVisibility(View.GONE);

		loadingView = findViewById(R.id.loading_transparent);
		reloadView = findViewById(R.id.reload);
		reloadView.setOnClickListener(clickListener);
	}

	void loadChapters() {
		// initLoader reuses a live loader with the same id and its old result, so the old one is
		// destroyed first to force a new request.
		getSupportLoaderManager().destroyLoader(LOADER_CHAPTERS);
		String url = ApiUrls.courseGasUrl(courseId);
		Bundle args = new Bundle();
		args.putString("apiUrl", url);
		loadingView.setVisibility(View.VISIBLE);
		reloadView.setVisibility(View.GONE);
		getSupportLoaderManager().initLoader(LOADER_CHAPTERS,
				args,
				new ChapterLoaderCallbacks());
	}

	/**
	 * Chapters are sent in list order with the fields they currently hold; layers other than 1 and
	 * 2 are left out. If building the request throws, the error is only printed, no loader starts
	 * and the button stays enabled.
	 */
	final void submitChapters() {
		try {
			String url = FanyaUrls.saveChaptersUrl();
			Bundle args = new Bundle();
			args.putString("apiUrl", url);

			MultipartEntity entity = new MultipartEntity();
			entity.addPart("courseid", new StringBody(courseId));

			JSONObject jsData = new JSONObject();
			JSONArray jsArray = new JSONArray();
			for (Chapter chapter : chapters) {
				if (chapter.getLayer() != 1 && chapter.getLayer() != 2) continue;
				JSONObject normal = new JSONObject();
				normal.put("indexorder", chapter.getIndexorder());
				normal.put("id", chapter.getId());
				normal.put("layer", chapter.getLayer());
				normal.put("parentnodeid", chapter.getParentnodeid());
				jsArray.put(normal);
			}

			jsData.put("data", jsArray);
			entity.addPart(
					"data",
					new StringBody(jsData.toString(), Charset.forName("UTF-8")));

			// The button stays disabled until handleSubmitResult re-enables it, which blocks a
			// second submit while one is running.
			getSupportLoaderManager().destroyLoader(LOADER_SUBMIT);
			loadingView.setVisibility(View.VISIBLE);
			rightButton.setEnabled(false);
			getSupportLoaderManager().initLoader(LOADER_SUBMIT,
					args,
					new ChapterLoaderCallbacks(entity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleLoadResult(Result result, boolean silent) {
		// Status 1 is set by SubjectResultParser only when the reply parsed. Only the first
		// subject is used; an empty or missing subject list changes nothing, not even the prompt.
		// When silent is set, failures are ignored.
		if (result.getStatus() == 1) {
			if (result.getData() != null) {
				SubjectList data = (SubjectList) result.getData();
				List<Subject> subjects = data.getData();
				if (subjects != null && !subjects.isEmpty()) {
					List<Chapter> chaps = new ArrayList<Chapter>();
					subject = subjects.get(0);
					if (subject.getKnowledge() != null
							&& subject.getKnowledge().getData() != null) {
						chaps.addAll(subject.getKnowledge().getData());
					}
					showChapters(chaps);
				}
			}
		} else if (!silent) {
			ToastUtils.show(this, result.getMessage());
			reloadView.setVisibility(View.VISIBLE);
		}
	}

	private void handleSubmitResult(Result result) {
		// The button is re-enabled first so it works again after a failure; on status 1 the screen
		// returns RESULT_OK and closes.
		rightButton.setEnabled(true);
		DataParser.parseResultStatus(this, result);
		if (result.getStatus() == 1) {
			setResult(RESULT_OK);
			finish();
		} else {
			ToastUtils.show(this, result.getMessage());
		}
	}

	/** Displays chapters according to positions.
	 * @param chaps a list of chapters */
	private void showChapters(List<Chapter> chaps) {
		// In sortMode 1, chapters below the top layer are removed before flattening and so never
		// appear.
		if (sortMode == 1) {
			Iterator<Chapter> iterator = chaps.iterator();
			while (iterator.hasNext()) {
				Chapter chapter = iterator.next();
				if (chapter.getLayer() != 1) {
					iterator.remove();
				}
			}
		}
		List<Chapter> displayed = flattenChapters(chaps);
		chapters.clear();
		chapters.addAll(displayed);
		adapter.notifyDataSetChanged();
		// Clamps the scroll target: position 10 with 4 rows becomes 3, and an empty list gives -1,
		// which becomes 0.
		if (position >= adapter.getCount()) {
			position = adapter.getCount() - 1;
			if (position < 0) {
				position = 0;
			}
		}
		// 只排序顶级章节时滚动位置设在顶部
		if (sortMode == 1) {
			position = 0;
		}
		// Only a positive position scrolls, and resetting it keeps a later reload from scrolling
		// again.
		if (position > 0) {
			chapterList.setSelection(position);
			position = 0;
		}
		displayed.clear();

		if (chapters.isEmpty()) {
			promptView.setVisibility(View.VISIBLE);
		} else {
			promptView.setVisibility(View.GONE);
		}
	}

	/** Arrange chapters in order one by one. */
	private List<Chapter> flattenChapters(List<Chapter> chapters) {
		List<Chapter> top = new ArrayList<Chapter>();
		Iterator<Chapter> iterator = chapters.iterator();
		while (iterator.hasNext()) {
			Chapter chapter = iterator.next();
			if (chapter.getLayer() == 1) {
				top.add(chapter);
				iterator.remove();
			}
		}
		sortByIndex(top);
		List<Chapter> result = new ArrayList<Chapter>();
		for (Chapter chapter : top) {
			result.add(chapter);
			collectChildren(chapter, chapters, result);
		}
		return result;
	}

	/**
	 * A child is a chapter one layer deeper whose parentnodeid equals the parent's id. Children
	 * are removed from all as they are found so no chapter is placed twice, then sorted and
	 * expanded depth-first.
	 */
	private void collectChildren(
			Chapter parent, List<Chapter> all, List<Chapter> collection) {
		List<Chapter> thisLayer = new ArrayList<Chapter>();
		Iterator<Chapter> iterator = all.iterator();
		while (iterator.hasNext()) {
			Chapter child = iterator.next();
			if (child.getLayer() == parent.getLayer() + 1 &&
					child.getParentnodeid() == parent.getId()) {
				thisLayer.add(child);
				iterator.remove();
			}
		}
		if (!thisLayer.isEmpty()) {
			sortByIndex(thisLayer);
			for (Chapter child : thisLayer) {
				collection.add(child);
				collectChildren(child, all, collection);
			}
		}
	}

	/**
	 * In-place bubble sort that moves a smaller element one slot forward; equal indexorder values
	 * keep their order. [3, 1, 2] becomes [1, 3, 2] and then [1, 2, 3] in the first pass.
	 */
	private void sortByIndex(List<Chapter> list) {
		for (int i = list.size() - 1; i > 0; --i) {
			for (int j = 0; j < i; ++j) {
				if (list.get(j + 1).getIndexorder() < list.get(j).getIndexorder()) {
					list.add(j, list.remove(j + 1));
				}
			}
		}
	}

	private View.OnClickListener clickListener = new SubjectClickListener(this);

	private DragSortListView.DropListener dropListener
			= new SubjectChapterMoveListener(this);

	/**
	 * Runs in the background for the chapter loader only; if the raw reply is empty or does not
	 * parse, the result keeps the status the loader gave it.
	 */
	private class SubjectResultParser implements DataLoader.OnCompleteListener {

		@Override
		public void onCompleteInBackground(int id, Result result) {
			if (id == LOADER_CHAPTERS) {
				String raw = result.getRawData();
				if (!StringUtils3.isEmpty(raw)) {
					SubjectList parsed = JsonParser.getInstance()
							.fromJson(raw, SubjectList.class);
					if (parsed != null) {
						result.setData(parsed);
						result.setStatus(1);
					}
				}
			}
		}
	}

	/**
	 * One class serves both loaders; the entity constructor is used for the submit, whose loader
	 * posts that entity.
	 */
	private class ChapterLoaderCallbacks
			implements LoaderManager.LoaderCallbacks<Result> {

		private boolean silent;
		private Chapter selectedChapter;

		private MultipartEntity submitEntity;

		ChapterLoaderCallbacks() {}

		ChapterLoaderCallbacks(MultipartEntity entity) {
			submitEntity = entity;
		}

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			// Any id other than the two loader ids yields a null loader.
			DataLoader loader = null;
			switch (id) {
				case LOADER_CHAPTERS:{
					loader = new DataLoader(EditSubjectActivity.this, args);
					loader.setOnCompleteListener(new SubjectResultParser());
					break;
				}
				case LOADER_SUBMIT:{
					loader = new DataLoader(EditSubjectActivity.this, args,
							submitEntity);
					break;
				}
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result result) {
			deliverResult(loader, result);
		}

		public void deliverResult(Loader<Result> loader, Result result) {
			int id = loader.getId();
			// Destroying the finished loader means its result is not delivered again and the next
			// request starts fresh.
			getSupportLoaderManager().destroyLoader(id);
			loadingView.setVisibility(View.GONE);

			if (id == LOADER_CHAPTERS) {
				handleLoadResult(result, silent);
			} else if (id == LOADER_SUBMIT) {
				handleSubmitResult(result);
			}
		}

		@Override
		public void onLoaderReset(Loader<Result> loader) {
		}
	}
}
