/*
 * Lets the user type a name and either creates a folder under the "path" extra or renames an
 * existing item in that folder, chosen by the "mode" extra. Intent extras are read before
 * initViews because the title, hint and prefilled text depend on mode and editFile. Submitting
 * builds a multipart form and starts a support Loader whose ID marks the operation. The
 * ResultCompleteListener turns the raw response into a Result status and message.
 * FormLoaderCallbacks then hides the spinner and routes the Result by loader ID to a handler that
 * either finishes with RESULT_OK or shows the message.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.util.StringUtil;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudCreateAndEditActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Values of the "mode" extra; initViews, initHint and submitRequest treat any value other than
     * MODE_CREATE as rename.
     */
    public static final int MODE_CREATE = 0;
    public static final int MODE_RENAME = 1;

    /**
     * These IDs route both the background parsing in ResultCompleteListener and the result
     * handling in onLoadComplete, so each must stay unique within this activity's LoaderManager.
     */
    private static final int CREATE_LOADER_ID = 38801;
    private static final int RENAME_LOADER_ID = 38802;

    private TextView titleView;
    private Button rightButton;
    private EditText fileNameEdit;
    private View waitView;

    private int mode;
    private String folderPath;
    private String token;
    private CloudDiskFile editFile;

    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_create_folder);
        Intent intent = getIntent();
        if(intent != null) {
            // Defaults to 0, so a missing extra means create mode.
            mode       = intent.getIntExtra("mode", 0);
            folderPath = intent.getStringExtra("path");
            token      = intent.getStringExtra("token");
            // Rename mode expects this extra, since initHint reads its name and type to prefill
            // the field.
            editFile   = intent.getParcelableExtra("editItem");
        }
        initViews();
        // Fetched after initViews; hideKeyboard uses it only from click handlers, which run after
        // onCreate returns.
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initViews() {
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        fileNameEdit = (EditText) findViewById(R.id.editFileName);
        fileNameEdit.addTextChangedListener(textWatcher);
        waitView = findViewById(io.vov.vitamio.R.id.pbWait);
        waitView.setVisibility(View.GONE);

        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        Button leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);

        ImageView deleteIv = (ImageView)findViewById(R.id.iv_delete);
        deleteIv.setOnClickListener(this);

        if (mode == MODE_CREATE) {
            titleView.setText(getResources().getString(R.string.create_folder));
        } else {
            titleView.setText(getResources().getString(R.string.topic_rename_folder));
        }

        initHint();

        // Run once here so the button colour matches the initial text, for example a prefilled
        // name in rename mode.
        updateSaveButton();
    }
    private void initHint() {
        if (mode == MODE_CREATE) {
            fileNameEdit.setHint(getResources().getString(R.string.rename_cloud_folder));
        } else {
            fileNameEdit.setText(editFile.getName());
            if (editFile.isfile()) {
                fileNameEdit.setHint(getResources().getString(R.string.rename_cloud_file));
            } else {
                fileNameEdit.setHint(getResources().getString(R.string.rename_cloud_folder));
            }
            // Puts the cursor after the prefilled name, e.g. "notes" gives cursor position 5.
            fileNameEdit.setSelection(fileNameEdit.getText().length());
        }
    }

    // 输入监听
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Runs after every edit, including setText calls from initHint and the clear icon.
            updateSaveButton();
        }

    };

    @Override
    public void onClick(View v) {
        if (v.getId() == com.gartetor.core.R.id.btnRight) {
            submitInput();
            MobclickAgent.onEvent(this, "createFolder");
        }else if (v.getId() == R.id.iv_delete) {
            // Setting empty text fires the watcher, which greys the save button.
            fileNameEdit.setText("");
        } else if (v.getId() == com.gartetor.core.R.id.btnLeft) {
            hideKeyboard();
            finish();
        }
    }

    private void submitInput() {
        // Trimmed, so input of only spaces counts as empty and shows a toast instead of sending a
        // request.
        String input = fileNameEdit.getText().toString().trim();
        if (StringUtil.isEmpty(input)) {
            ToastUtils.showToast(this, "请输入内容");
        } else {
            submitRequest(input);
        }
    }

    /**
     * The button stays visible and clickable even when the field is empty; only its colour
     * changes, and submitInput catches empty input.
     */
    final void updateSaveButton() {
        rightButton.setText(com.gartetor.bookstore.R.string.save);
        if (fileNameEdit.getText().length() > 0) {
            rightButton.setTextColor(Color.parseColor("#0099FF"));
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setTextColor(Color.parseColor("#999999"));
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    private void submitRequest(String name) {

        hideKeyboard();

        // Stays visible until onLoadResult hides it when the loader delivers.
        waitView.setVisibility(View.VISIBLE);

        try{

            Bundle bundle = new Bundle();
            MultipartEntity entity = new MultipartEntity();

            if(mode == MODE_CREATE) {
                // Destroying first makes initLoader build a new loader with this entity; with an
                // existing ID, initLoader would reuse the old loader and its earlier result.
                getSupportLoaderManager().destroyLoader(CREATE_LOADER_ID);
                // E.g. folderPath "/docs" and name "a" give "/docs/a" as the "d" field.
                String path = folderPath + "/" + name;
                entity.addPart("d", new StringBody(path, Charset.forName("UTF-8")));
                entity.addPart("token", new StringBody(token, Charset.forName("UTF-8")));
                bundle.putString("apiUrl", ApiUrls.mkdirUrl());
                getSupportLoaderManager().initLoader(CREATE_LOADER_ID, bundle, new FormLoaderCallbacks(entity, name));
            }else {
                getSupportLoaderManager().destroyLoader(RENAME_LOADER_ID);
                // Rename keeps the item in the same folder: "s" is the old path and "d" the new
                // one, e.g. "/docs/old.txt" to "/docs/new.txt". "s" is left out when editFile is
                // null.
                String destPath = folderPath + "/" + name;
                if(editFile != null) {
                    String srcPath = folderPath + "/" + editFile.getName();
                    entity.addPart("s", new StringBody(srcPath, Charset.forName("UTF-8")));
                }
                entity.addPart("d", new StringBody(destPath, Charset.forName("UTF-8")));
                entity.addPart("token", new StringBody(token, Charset.forName("UTF-8")));
                entity.addPart("client", new StringBody("true", Charset.forName("UTF-8")));
                bundle.putString("apiUrl", ApiUrls.moddirUrl());
                getSupportLoaderManager().initLoader(RENAME_LOADER_ID, bundle, new FormLoaderCallbacks(entity, name));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void hideKeyboard(){
        inputMethodManager.hideSoftInputFromWindow(
                fileNameEdit.getWindowToken(), 0);
    }

    /**
     * The ID comes from the finished loader; IDs other than the two constants are ignored.
     */
    private void onLoadComplete(int id, Result result) {
        switch (id) {
            case CREATE_LOADER_ID:
                handleCreateResult(result);
                break;
            case RENAME_LOADER_ID:
                handleRenameResult(result);
                break;
        }
    }

    private void handleRenameResult(Result result) {
        // Status 1 means success; it was set during background parsing by
        // DataParser.parseResultStatus for rename.
        if(result.getStatus() == 1) {
            setResult(RESULT_OK);
            finish();
        }else {
            ToastUtils.showMessage(this, result.getMessage());
        }
    }

    private void handleCreateResult(Result result) {
        // Status here comes from parseResponse, where 1 mirrors the server's "result" field.
        if(result.getStatus() == 1) {
            setResult(RESULT_OK);
            finish();
        }else {
            ToastUtils.showMessage(this, result.getMessage());
        }
    }

    /**
     * A new instance is created on each submit to carry that request's form entity into
     * onCreateLoader.
     */
    private class FormLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        private MultipartEntity entity;
        private String name;

        public FormLoaderCallbacks(MultipartEntity entity, String name) {
            this.entity = entity;
            this.name = name;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // args holds the "apiUrl" chosen in submitRequest, and the entity is the form body.
            DataLoader loader = new DataLoader(CloudCreateAndEditActivity.this, args, entity);
            loader.setOnCompleteListener(new ResultCompleteListener());
            return loader;
        }

        public void onLoadResult(Loader<Result> loader, Result data) {
            // Destroyed before handling so the LoaderManager does not deliver this same result
            // again later, for example when the activity restarts.
            getSupportLoaderManager().destroyLoader(loader.getId());
            waitView.setVisibility(View.GONE);
            onLoadComplete(loader.getId(), data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            // The callbacks are declared with the raw type, so the loader's data is cast to Result
            // here.
            onLoadResult(loader, (Result) data);
        }
    }

    private class ResultCompleteListener implements DataLoader.OnCompleteListener {
        @Override
        public void onCompleteInBackground(int id, Result result) {
            // With empty raw data nothing is parsed, and the status stays whatever the loader
            // already set.
            if(StringUtils3.isEmpty(result.getRawData())) {
                return;
            }
            switch (id) {
                case CREATE_LOADER_ID:
                    parseResponse(result);
                    break;
                case RENAME_LOADER_ID:
                    DataParser.parseResultStatus(CloudCreateAndEditActivity.this, result);
                    break;

            }
        }
    }

    /**
     * Maps the JSON "result" field to the status: 1 gives status 1, any other value or a missing
     * field (optInt returns 0) gives 0. "msg" becomes the message, or "" when absent. Invalid JSON
     * leaves the Result unchanged.
     */
    private void parseResponse(Result result) {
        String content = result.getRawData();
        JSONObject json;
        try {
            json = new JSONObject(content);
            int resultCode = json.optInt("result");
            String msg = json.optString("msg");
            if(resultCode == 1) {
                result.setStatus(1);
                result.setMessage(msg);
            }else {
                result.setStatus(0);
                result.setMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
