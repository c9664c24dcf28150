/*
 * Screen for adding a unit under a course chapter. It reads courseId and chapterId from the
 * launching intent and keeps the right-hand done button enabled only while the trimmed name is
 * non-empty. On submit it posts a multipart form through a DataLoader. A non-empty raw reply
 * closes the screen with RESULT_OK; otherwise the server message or a fallback text is shown as a
 * toast.
 */
package com.elnoren.mobile.resource;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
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

public class AddSubjectUnitActivity extends SwipeBackActivity {

    private View loadingView;
    private Button leftButton;
    private TextView titleView;
    private Button rightButton;
    EditText nameEdit;
    private ImageView clearButton;

    private String chapterId;
    private String courseId;

    /**
     * Fixed loader id. submitChapter destroys any loader under it before starting a new one, so a
     * repeated submit builds a fresh loader with the new form.
     */
    private static final int LOADER_ID = 61689;
    private View.OnClickListener clickListener = new AddSubjectUnitClickListener(this);
    private TextWatcher textWatcher = new NameTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_subject_unit);

        // The launching intent must carry extras, otherwise getExtras returns null and these lines
        // throw.
        Bundle bundle = getIntent().getExtras();
        courseId = bundle.getString("courseId");
        chapterId = bundle.getString("chapterId");

        leftButton = findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(clickListener);
        titleView = findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText("新建单元");
        rightButton = findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setText("完成");
        rightButton.setOnClickListener(clickListener);
        rightButton.setVisibility(View.VISIBLE);

        nameEdit = findViewById(R.id.et_name);
        nameEdit.setHint("单元名称");
        nameEdit.addTextChangedListener(textWatcher);
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(clickListener);

        loadingView = findViewById(io.vov.vitamio.R.id.loading);

        // Called once here so the button state matches the initial text before any typing.
        updateSaveButton();
    }

    /**
     * Grey and disabled when the trimmed name is empty, blue and enabled otherwise. For example, a
     * name of three spaces trims to length 0 and keeps the button disabled.
     */
    final void updateSaveButton() {
        String name = nameEdit.getText().toString().trim();
        if (name.length() == 0) {
            rightButton.setTextColor(0xff999999);
            rightButton.setEnabled(false);
        } else {
            rightButton.setTextColor(0xff0099ff);
            rightButton.setEnabled(true);
        }
    }

    /**
     * Builds the insert request. The URL travels in the loader args, and the form carries layer 1,
     * the chapter id as knowledgeId, the trimmed name, the course id and ctype "Course".
     */
    final void submitChapter() {
        try {
            getSupportLoaderManager().destroyLoader(LOADER_ID);

            String name = nameEdit.getText().toString().trim();

            Bundle args = new Bundle();
            args.putString("apiUrl", "http://course-api.example/edit/phone/insertnewchapter");
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("layer", new StringBody("1", Charset.forName("UTF-8")));
            entity.addPart("knowledgeId", new StringBody(chapterId, Charset.forName("UTF-8")));
            entity.addPart("chapterName", new StringBody(name, Charset.forName("UTF-8")));
            entity.addPart("courseId", new StringBody(courseId, Charset.forName("UTF-8")));
            entity.addPart("ctype", new StringBody("Course", Charset.forName("UTF-8")));
            getSupportLoaderManager().initLoader(LOADER_ID, args, new ChapterInsertLoaderCallbacks(entity));
            // The loading view and keyboard change only after the loader is started. An exception
            // while building the form is printed and leaves the loading view hidden.
            loadingView.setVisibility(View.VISIBLE);
            CommonUtils2.hideSoftKeyboard(this, nameEdit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the form so onCreateLoader can hand it to the DataLoader together with the args
     * bundle.
     */
    private class ChapterInsertLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        MultipartEntity entity;

        ChapterInsertLoaderCallbacks(MultipartEntity entity) {
            this.entity = entity;
        }

        public Loader<Result> onCreateLoader(int id, Bundle args) {
            return new DataLoader(AddSubjectUnitActivity.this, args, entity);
        }

        public void onLoadFinished(Loader loader, Object data) {
            handleLoadResult((Loader<Result>) loader, (Result) data);
        }

        public void handleLoadResult(Loader<Result> loader, Result result) {
            // Destroying the loader on arrival means a later initLoader with the same id starts a
            // new load instead of redelivering this result.
            getSupportLoaderManager().destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            // Success is judged only by a non-empty raw reply, not by any parsed status.
            if (!StringUtils3.isEmpty(result.getRawData())) {
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.showText(AddSubjectUnitActivity.this, result.getMessage() != null ? result.getMessage() : "操作失败");
            }
        }

        public void onLoaderReset(Loader loader) {

        }
    }


}
