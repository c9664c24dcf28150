/*
 * Lets the user type a name and create one new unit under the course and chapter passed in as
 * intent extras. The name field drives the Done button through updateSubmitState, which the text
 * watcher reruns after every edit. submitNewChapter builds a UTF-8 multipart body and starts a
 * DataLoader through the support LoaderManager. CreateChapterCallback receives the result and
 * either finishes with RESULT_OK or shows a toast.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.HTTP;

public class AddCourseUnitActivity extends SwipeBackActivity {

	/**
	 * Fixed loader id; submitNewChapter destroys and re-inits this same id, so only one create
	 * request is tracked at a time.
	 */
	private static final int LOADER_ID = 61689;
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	private View loadingView;
	EditText nameEdit;
	private ImageView clearButton;
	private String courseId;
	private String chapterId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_course_unit);
		// Both ids are read once here and later sent as form fields; the intent must carry an
		// extras bundle, since getExtras returns null when there is none.
		Bundle bundle = getIntent().getExtras();
		courseId = bundle.getString("courseId");
		chapterId = bundle.getString("chapterId");

		leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
		leftButton.setOnClickListener(clickListener);
		titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		titleView.setText("新建单元");
		rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
		rightButton.setText("完成");
		rightButton.setOnClickListener(clickListener);
		rightButton.setVisibility(View.VISIBLE);
		nameEdit = (EditText) findViewById(R.id.et_name);
		nameEdit.setHint("单元名称");
		nameEdit.addTextChangedListener(nameWatcher);
		clearButton = (ImageView) findViewById(R.id.iv_clear);
		clearButton.setOnClickListener(clickListener);
		loadingView = findViewById(io.vov.vitamio.R.id.loading);
		// Runs once before any typing, so Done starts disabled for the empty field.
		updateSubmitState();
	}

	private TextWatcher nameWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			updateSubmitState();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * Done is enabled only when the trimmed name is non-empty. A field holding only spaces, e.g. "
	 * ", still leaves it grey (0xFF999999) and disabled; any other text turns it blue and enabled.
	 */
	final void updateSubmitState() {
		String title = nameEdit.getText().toString().trim();
		if (title.length() == 0) {
			rightButton.setTextColor(0xFF999999);
			rightButton.setEnabled(false);
		} else {
			rightButton.setTextColor(0xFF0099FF);
			rightButton.setEnabled(true);
		}
	}

	private View.OnClickListener clickListener = new ToolbarClickListener(this);

	final void submitNewChapter() {
		try {
			// initLoader reuses an existing loader with the same id and ignores new callbacks, so
			// the old one is destroyed first to make this request body take effect.
			getSupportLoaderManager().destroyLoader(LOADER_ID);
			String name = nameEdit.getText().toString().trim();

			Bundle bundle = new Bundle();
			bundle.putString("apiUrl",
					"http://mooc1-api.elnoren.com/edit/phone/insertnewchapter");

			MultipartEntity entity = new MultipartEntity();
			// Every part is encoded as UTF-8 so non-ASCII names survive; layer is always the
			// constant 1 and the chapter id goes under knowledgeId.
			entity.addPart("layer", new StringBody("1", Charset.forName(HTTP.UTF_8)));
			entity.addPart("knowledgeId",
					new StringBody(chapterId, Charset.forName(HTTP.UTF_8)));
			entity.addPart("chapterName",
					new StringBody(name, Charset.forName(HTTP.UTF_8)));
			entity.addPart("courseId",
					new StringBody(courseId, Charset.forName(HTTP.UTF_8)));
			entity.addPart("ctype",
					new StringBody("Course", Charset.forName(HTTP.UTF_8)));

			// The URL travels in the args bundle and the body in the callback; both reach
			// DataLoader in onCreateLoader.
			getSupportLoaderManager().initLoader(LOADER_ID, bundle,
					new CreateChapterCallback(entity));
			loadingView.setVisibility(View.VISIBLE);
			CommonUtils2.hideSoftKeyboard(this, nameEdit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the multipart body for one request so onCreateLoader can hand it to DataLoader.
	 */
	private class CreateChapterCallback implements LoaderManager.LoaderCallbacks<Result> {

		MultipartEntity requestBody;

		CreateChapterCallback(MultipartEntity entity) {
			requestBody = entity;
		}

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			Loader<Result> loader = new DataLoader(AddCourseUnitActivity.this,
					args, requestBody);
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
			// The loader is destroyed as soon as its result arrives, so it cannot deliver the same
			// result again and a later submit starts fresh.
			getSupportLoaderManager().destroyLoader(loader.getId());
			loadingView.setVisibility(View.GONE);
			// Any non-empty raw response counts as success and closes the screen with RESULT_OK
			// for the caller; an empty one shows the result message, or a fixed fallback text when
			// the message is null.
			if (!StringUtils3.isEmpty(result.getRawData())) {
				setResult(RESULT_OK);
				finish();
			} else {
				ToastUtils.showText(
						AddCourseUnitActivity.this,
						result.getMessage() != null ? result.getMessage()
								: "操作失败");
			}
		}

	}
}
