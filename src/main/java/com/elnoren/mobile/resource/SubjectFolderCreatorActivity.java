/*
 * Screen that either creates a folder or renames one, chosen by the "operation" extra (0 creates,
 * 1 renames). onCreate reads the extras and initViews wires the buttons and a text watcher. The
 * watcher keeps the save button enabled only for a non-blank name that, when renaming, differs
 * from the old one. Save builds a multipart form and starts a DataLoader under a loader id for
 * each mode. FolderRequestCallbacks sends the finished Result by that id to handleCreateResult or
 * handleRenameResult, which set RESULT_OK and finish when status is 1, and otherwise show the
 * server message.
 */
package com.elnoren.mobile.resource;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 功能: 课程文件夹的新建
 */

public class SubjectFolderCreatorActivity extends SwipeBackActivity {
    /**
     * The two ids tell the requests apart: handleResult picks the create or rename handler by the
     * finished loader's id.
     */
    private static final int CREATE_LOADER_ID = 39269;
    private static final int RENAME_LOADER_ID = 39270;

    private Button backButton;
    private TextView titleView;
    private Button confirmButton;
    private ImageButton clearButton;
    private View loadingView;
    EditText nameEditText;
    /**
     * 0 means create, 1 means rename; any other value matches neither mode, so no title is set and
     * submit sends nothing.
     */
    private int operation;
    private String folderKey;
    private long folderId;
    private String folderName;
    /**
     * Sent as the "cfid" part in both the create and the rename request.
     */
    private long parentFolderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_folder_creator);
        Bundle extras = getIntent().getExtras();
        // Without extras every field keeps its default, so operation 0 opens the screen in create
        // mode with parentFolderId 0.
        if (extras != null) {
            operation = extras.getInt("operation");
            folderKey = extras.getString("folderKey");
            folderId = extras.getLong("folderId");
            folderName = extras.getString("folderName");
            parentFolderId = extras.getLong("parentFolderId");
        }
        initViews();
    }

    private void initViews() {
        backButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        backButton.setOnClickListener(clickListener);
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        if (isCreateMode()) {
            titleView.setText(R.string.create_folder);
        } else if (isRenameMode()) {
            titleView.setText(R.string.common_rename);
        }
        confirmButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        confirmButton.setOnClickListener(clickListener);

        nameEditText = (EditText) findViewById(R.id.et_name);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });
        // The watcher is already attached, so this setText runs updateConfirmButton; the name
        // equals folderName, so save starts disabled until the user changes it.
        if (isRenameMode()) {
            nameEditText.setText(folderName);
            // Places the cursor after the prefilled name.
            nameEditText.setSelection(nameEditText.length());
        }
        clearButton = (ImageButton) findViewById(R.id.ibtn_clear);
        clearButton.setOnClickListener(clickListener);
        loadingView = findViewById(io.vov.vitamio.R.id.loading_transparent);
        // Hidden until submit starts a request; handleResult hides it again.
        loadingView.setVisibility(View.GONE);
    }

    private boolean isCreateMode() {
        return operation == 0;
    }

    private boolean isRenameMode() {
        return operation == 1;
    }

    /**
     * Example: renaming "Docs", typing " Docs " trims to "Docs", which equals folderName, so save
     * turns grey and disabled; an empty or blank field disables it in either mode. Both branches
     * keep the button visible with the same label, and only colour and enabled state differ.
     */
    final void updateConfirmButton() {
        boolean active = true;
        if (isRenameMode()) {
            String newName = nameEditText.getText().toString().trim();
            if (StringUtils3.isEqual(newName, folderName)) {
                active = false;
            }
        }
        if (nameEditText.getText().toString().trim().length() > 0 && active) {
            confirmButton.setText("保存");
            confirmButton.setTextColor(Color.parseColor("#0099FF"));
            confirmButton.setEnabled(true);
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setText("保存");
            confirmButton.setTextColor(Color.parseColor("#999999"));
            confirmButton.setEnabled(false);
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    final void submit() {
        String name = nameEditText.getText().toString().trim();
        // A blank name sends nothing and shows no message.
        if (!StringUtils3.isEmpty(name)) {
            UserInfo info = SessionManager.getInstance(this)
                    .getCurrentUser();
            try {
                if (isCreateMode()) {
                    MultipartEntity entity = new MultipartEntity();
                    entity.addPart("folderName", new StringBody(name, Charset.forName("UTF-8")));
                    entity.addPart("creatorId", new StringBody(info.getPuid(), Charset.forName("UTF-8")));
                    // String concatenation turns the long into decimal text, for example "0" when
                    // no parent folder id was passed.
                    entity.addPart("cfid", new StringBody("" + parentFolderId, Charset.forName("UTF-8")));
                    Bundle args = new Bundle();
                    args.putString("apiUrl", ApiUrls.addOrUpdateFolderUrl());
                    // initLoader reuses an existing loader with the same id, so the old one is
                    // destroyed first; otherwise a second save would not build a new DataLoader
                    // with the new entity.
                    getSupportLoaderManager().destroyLoader(CREATE_LOADER_ID);
                    // Shown before the loader starts; if building the form throws earlier, the
                    // catch below prints the error and no request is sent.
                    loadingView.setVisibility(View.VISIBLE);
                    getSupportLoaderManager().initLoader(CREATE_LOADER_ID, args, new FolderRequestCallbacks(entity));
                } else if (isRenameMode()) {
                    MultipartEntity entity = new MultipartEntity();
                    // The rename request posts the same fields as create, plus the folder id, to
                    // the same URL.
                    entity.addPart("id", new StringBody("" + folderId, Charset.forName("UTF-8")));
                    entity.addPart("folderName", new StringBody(name, Charset.forName("UTF-8")));
                    entity.addPart("creatorId", new StringBody(info.getPuid(), Charset.forName("UTF-8")));
                    entity.addPart("cfid", new StringBody("" + parentFolderId, Charset.forName("UTF-8")));
                    Bundle args = new Bundle();
                    args.putString("apiUrl", ApiUrls.addOrUpdateFolderUrl());
                    getSupportLoaderManager().destroyLoader(RENAME_LOADER_ID);
                    loadingView.setVisibility(View.VISIBLE);
                    getSupportLoaderManager().initLoader(RENAME_LOADER_ID, args, new FolderRequestCallbacks(entity));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleCreateResult(Result result) {
        DataParser.parseResultStatus(SubjectFolderCreatorActivity.this, result);
        // Status 1 counts as success; any other status leaves the screen open and shows the
        // result's message.
        if (result.getStatus() == 1) {
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.showText(SubjectFolderCreatorActivity.this, result.getMessage());
        }
    }

    private void handleRenameResult(Result result) {
        DataParser.parseResultStatus(SubjectFolderCreatorActivity.this, result);
        if (result.getStatus() == 1) {
            // The caller gets back the folderKey it passed in and the trimmed new name.
            Intent data = new Intent();
            data.putExtra("folderKey", folderKey);
            data.putExtra("folderName", nameEditText.getText().toString().trim());
            setResult(RESULT_OK, data);
            finish();
        } else {
            ToastUtils.showText(SubjectFolderCreatorActivity.this, result.getMessage());
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap for which CommonUtils.isFastClick returns true is dropped.
            if (!CommonUtils.isFastClick()) {
                int id = view.getId();
                if (id == com.gartetor.core.R.id.btnLeft) {
                    onBackPressed();
                } else if (id == com.gartetor.core.R.id.btnRight) {
                    submit();
                } else if (id == R.id.ibtn_clear) {
                    // Clearing the text fires the watcher, which disables save.
                    nameEditText.setText(null);
                }
            }
        }
    };

    @Override
    public void finish() {
        // Every close that goes through finish, including both success paths, hides the soft
        // keyboard first.
        CommonUtils2.hideSoftInput(SubjectFolderCreatorActivity.this, nameEditText);
        super.finish();
    }

    /**
     * Implements the raw LoaderCallbacks type, so onLoadFinished receives Object and casts it to
     * Result.
     */
    private class FolderRequestCallbacks implements LoaderManager.LoaderCallbacks {
        /**
         * Each submit makes a new callbacks object that holds its own form; onCreateLoader hands
         * that form to the DataLoader.
         */
        MultipartEntity entity;

        FolderRequestCallbacks(MultipartEntity entity) {
            this.entity = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            return new DataLoader(SubjectFolderCreatorActivity.this, args, entity);
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleResult((Loader<Result>) loader, (Result) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void handleResult(Loader<Result> loader, Result result) {
            // The finished loader is destroyed so that the next submit with the same id creates a
            // new request rather than reusing this one.
            getSupportLoaderManager().destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            int loaderId = loader.getId();
            if (loaderId == CREATE_LOADER_ID) {
                handleCreateResult(result);
            } else if (loaderId == RENAME_LOADER_ID) {
                handleRenameResult(result);
            }
        }
    }

}
