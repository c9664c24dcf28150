/*
 * Screen for creating a folder or renaming one, chosen by the "operation" extra. The done button
 * is enabled only for a nonblank name that, when renaming, differs from the old name. submit sends
 * a multipart form to the create or rename endpoint through a DataLoader and shows a loading view.
 * When the loader finishes, the callbacks destroy it, hide the loading view and route the reply by
 * loader id. On success the activity returns the new folder, or the key and new name, via
 * setResult and finishes; otherwise it toasts the message.
 */
package com.elnoren.mobile.resource;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public class CourseFolderCreatorActivity extends SwipeBackActivity {

    /**
     * Distinct ids let dispatchResult tell a create reply from a rename reply.
     */
    private final static int createLoaderId = 39304;
    private final static int renameLoaderId = 39305;

    private Button leftButton;
    private TextView titleView;
    private Button rightButton;
    EditText nameInput;
    private ImageButton clearButton;
    private View loadingView;

    /**
     * 0 means create and 1 means rename; with no extras it stays 0, so the screen opens in create
     * mode.
     */
    private int operation;
    private long folderId;
    private String folderKey;
    private String folderName;

    private View.OnClickListener clickListener = new CourseFolderCreatorClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_folder_creator);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            operation = bundle.getInt("operation");
            folderKey = bundle.getString("folderKey");
            folderId = bundle.getLong("folderId");
            folderName = bundle.getString("folderName");
        }

        initViews();
    }

    private void initViews() {

        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(clickListener);

        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        // Any operation value other than 0 or 1 leaves the title unset.
        if (isCreateMode()) {
            titleView.setText(R.string.create_folder);
        } else if (isRenameMode()) {
            titleView.setText(R.string.common_rename);
        }

        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setOnClickListener(clickListener);

        nameInput = (EditText) findViewById(R.id.et_name);
        nameInput.addTextChangedListener(new OthersNotesListener(this));
        if (isRenameMode()) {
            nameInput.setText(folderName);
            // Places the caret after the prefilled name.
            nameInput.setSelection(nameInput.length());
        }
        clearButton = (ImageButton) findViewById(R.id.ibtn_clear);
        clearButton.setOnClickListener(clickListener);

        loadingView = findViewById(io.vov.vitamio.R.id.loading_transparent);
        loadingView.setVisibility(View.GONE);

        // Sets the initial button state; in rename mode the prefilled name equals folderName, so
        // the button starts disabled.
        updateSubmitButton();
    }

    private boolean isCreateMode() {
        return operation == 0;
    }

    private boolean isRenameMode() {
        return operation == 1;
    }

    /**
     * Non-private, so other classes in the package can call it. Enabled requires trimmed input
     * that is nonblank and, in rename mode, differs from folderName; for example, folderName
     * "Notes" with input " Notes " trims to "Notes", so the button stays disabled. Only colour and
     * enabled state differ between the two branches.
     */
    final void updateSubmitButton() {
        boolean enabled = true;
        if (isRenameMode()) {
            String text = nameInput.getText().toString().trim();
            enabled = !StringUtils3.isEqual(text, folderName);
        }
        if (nameInput.getText().toString().trim().length() > 0 && enabled) {
            rightButton.setText("完成");
            rightButton.setTextColor(Color.parseColor("#0099FF"));
            rightButton.setEnabled(true);
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setText("完成");
            rightButton.setTextColor(Color.parseColor("#999999"));
            rightButton.setEnabled(false);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    final void submit() {
        String name = nameInput.getText().toString().trim();
        // A blank name sends nothing.
        if (!StringUtils3.isEmpty(name)) {
            try {
                if (isCreateMode()) {
                    MultipartEntity entity = new MultipartEntity();
                    entity.addPart("name", new StringBody(name, Charset.forName("UTF-8")));
                    Bundle bundle = new Bundle();
                    bundle.putString("apiUrl", ApiUrls.createCatalogUrl());
                    // initLoader reuses an existing loader with the same id and would not build
                    // one with the new entity, so the old loader is destroyed first to force a
                    // fresh request.
                    getSupportLoaderManager().destroyLoader(createLoaderId);
                    loadingView.setVisibility(View.VISIBLE);
                    getSupportLoaderManager().initLoader(createLoaderId, bundle, new FolderLoaderCallbacks(entity));
                } else if (isRenameMode()) {
                    MultipartEntity entity = new MultipartEntity();
                    // The folder id is sent as its decimal text.
                    entity.addPart("cfid", new StringBody(folderId+"", Charset.forName("UTF-8")));
                    entity.addPart("name", new StringBody(name, Charset.forName("UTF-8")));
                    Bundle bundle = new Bundle();
                    bundle.putString("apiUrl", ApiUrls.catalogRenameUrl());
                    getSupportLoaderManager().destroyLoader(renameLoaderId);
                    loadingView.setVisibility(View.VISIBLE);
                    getSupportLoaderManager().initLoader(renameLoaderId, bundle, new FolderLoaderCallbacks(entity));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleCreateResult(Result result) {
        try {
            String rawData = result.getRawData();
            // An empty raw body ends here, with no toast and no result.
            if (!StringUtils3.isEmpty(rawData)) {
                JSONObject jsonObject = new JSONObject(rawData);
                int ret = jsonObject.optInt("result");
                // Status becomes 1 only when result is 1 and infor parses into a Resource;
                // otherwise it keeps whatever the loader set, and the toast shows that message.
                if (ret == 1) {
                    JSONObject infoJson = jsonObject.optJSONObject("infor");
                    if (infoJson != null) {
                        Resource info = JsonParser.getInstance().fromJson(infoJson.toString(), Resource.class);
                        if (info != null) {
                            result.setMessage(jsonObject.optString("msg"));
                            result.setData(info);
                            result.setStatus(1);
                        }
                    }
                }
                if (result.getStatus() == 1) {
                    Intent data = new Intent();
                    // The cast selects the putExtra overload for Resource, so Resource must be
                    // Parcelable or Serializable.
                    data.putExtra("newFolder", (Resource) result.getData());
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else {
                    ToastUtils.showToast(this, result.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleRenameResult(Result result) {
        // Status is read after DataParser.parseResultStatus has run on the result.
        DataParser.parseResultStatus(this, result);
        if (result.getStatus() == 1) {
            Intent data = new Intent();
            // Returns the key this screen was opened with, plus the trimmed new name.
            data.putExtra("folderKey", folderKey);
            data.putExtra("folderName", nameInput.getText().toString().trim());
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            ToastUtils.showToast(this, result.getMessage());
        }
    }

    /**
     * Carries the form body for one request; submit makes a new instance each time.
     */
    private class FolderLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        MultipartEntity entity;

        FolderLoaderCallbacks(MultipartEntity entity) {
            this.entity = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // args holds apiUrl, the endpoint chosen in submit.
            return new DataLoader(CourseFolderCreatorActivity.this, args, entity);
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            dispatchResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        public void dispatchResult(Loader<Result> loader, Result result) {
            // Destroying the loader first keeps a finished request from being delivered again.
            getSupportLoaderManager().destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            int id = loader.getId();
            if (id == createLoaderId) {
                handleCreateResult(result);
            } else if (id == renameLoaderId) {
                handleRenameResult(result);
            }

        }
    }


}
