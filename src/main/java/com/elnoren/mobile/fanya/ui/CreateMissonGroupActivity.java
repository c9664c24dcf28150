/*
 * Form for naming a new mission group, tied either to a course (type 0) or to a group (any other
 * type). Pressing the right button builds a multipart body and starts a DataLoader through the
 * LoaderManager. The activity's onCompleteInBackground parses the raw JSON into the Result on the
 * loader side. onLoadFinished then hides the loading view and destroys the loader. On success it
 * returns the new MissionGroup as RESULT_OK data; otherwise it shows the server message in a
 * toast. NameWatcher keeps the clear icon and the confirm colour in step with the text.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.content.Context;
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

import com.elnoren.fanya.common.api.FanyaApiUrls;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.MissionGroup;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public class CreateMissonGroupActivity extends SwipeBackActivity implements View.OnClickListener,
        DataLoader.OnCompleteListener {
    /**
     * Loader id. onCompleteInBackground also matches it to decide whether to parse the response.
     */
    private static final int REQUEST_CODE_CREATE = 65513;

    /**
     * 0 selects course and the course endpoint; any other value selects group. getInt gives 0 when
     * the key is absent.
     */
    private int type;
    private Course course;
    private Group group;

    private View loadingView;

    private TextView titleView;
    private Button leftButton;
    private Button rightButton;

    private EditText nameEdit;
    private ImageView clearButton;

    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_misson_group);

        // 获取上一个页面进来的参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type");
            if (type == 0) {
                course = bundle.getParcelable("course");
            } else {
                group = bundle.getParcelable("group");
            }
        }
        userInfo = SessionManager.getInstance(this).getCurrentUser();
        initViews();
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_name);

        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.iv_delete);
        // Stays hidden until NameWatcher sees text.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(this);

        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText("新建分组");

        loadingView = findViewById(R.id.viewLoading);

        // The confirm button is always visible. NameWatcher only changes its text and colour.
        rightButton.setVisibility(View.VISIBLE);
        nameEdit.addTextChangedListener(new NameWatcher());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            finish();
        } else if (id == com.gartetor.core.R.id.btnRight) {
            submit();
            hideKeyboard();
        } else if (id == R.id.iv_delete) {
            nameEdit.setText("");
        }
    }

    private void submit() {
        // initLoader reuses an existing loader with the same id and ignores new args. Destroying
        // it first makes every submit start a new loader with the current name and entity.
        getSupportLoaderManager().destroyLoader(REQUEST_CODE_CREATE);
        Bundle args = new Bundle();
        String url = "";
        MultipartEntity entity = new MultipartEntity();
        try {
            // The name is trimmed before it is sent, so a name of only spaces is sent as an empty
            // string.
            entity.addPart("name", new StringBody(nameEdit.getText().toString().trim(), Charset.forName("UTF-8")));
            // uid is added only when there is a user with a non-empty puid.
            if (userInfo != null && !StringUtils3.isEmpty(userInfo.getPuid())) {
                entity.addPart("uid", new StringBody(userInfo.getPuid(), Charset.forName("UTF-8")));
            }
            if (type == 0) {
                entity.addPart("courseId", new StringBody(course.id, Charset.forName("UTF-8")));
                // String.format with no arguments returns the template unchanged, as long as it
                // has no format specifiers.
                url = String.format(FanyaApiUrls.getCreateCourseMissionGroupUrl());
            } else {
                entity.addPart("groupId", new StringBody(group.getId(), Charset.forName("UTF-8")));
                url = String.format(FanyaApiUrls.getCreateGroupMissionGroupUrl());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        args.putString("apiUrl", url);
        // The entity cannot travel in the Bundle, so the callbacks object carries it to
        // onCreateLoader. The loader gets the URL from args under "apiUrl".
        getSupportLoaderManager().initLoader(REQUEST_CODE_CREATE, args, new SubmitLoaderCallbacks(entity));
        // The loading view stays visible until deliverResult hides it.
        loadingView.setVisibility(View.VISIBLE); 
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Blue when the field has text and grey when it is empty. The button is visible in both cases.
     */
    private void updateConfirmButton() {
        rightButton.setText(R.string.oprate_ok);
        if (nameEdit.getText().length() > 0) {
            rightButton.setTextColor(Color.parseColor("#0099FF"));
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setTextColor(Color.parseColor("#999999"));
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    private class SubmitLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        private MultipartEntity entity;

        public SubmitLoaderCallbacks(MultipartEntity entity) {
            this.entity = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(CreateMissonGroupActivity.this, args, entity);
            // The activity is the completion listener, so onCompleteInBackground fills the Result
            // before onLoadFinished sees it.
            loader.setOnCompleteListener(CreateMissonGroupActivity.this);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            deliverResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        public void deliverResult(Loader<Result> loader, Result result) {
            loadingView.setVisibility(View.GONE);
            // Destroying the loader after delivery stops the same result from being delivered
            // again and lets the next submit start fresh.
            getSupportLoaderManager().destroyLoader(loader.getId());
            handleResult(loader, result);
        }
    }

    private void handleResult(Loader<Result> loader, Result result) {
        // Status 1 means success, as set by onCompleteInBackground from the JSON "status" field.
        if (result.getStatus() == 1) {
            Intent intent = new Intent();
            intent.putExtra("data", (MissionGroup) result.getData());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.showToast(this, result.getMessage());
        }
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        switch (loaderId) {
        case REQUEST_CODE_CREATE:
            try {
                // Example: {"status":1,"id":"7","name":"A"} gives a MissionGroup with id "7" and
                // name "A", and status 1. Any other status copies only the status and "messages".
                // optInt gives 0 when "status" is missing.
                JSONObject object = new JSONObject(result.getRawData());
                int status = object.optInt("status");
                if (status == 1) {
                    String error = null;
                    MissionGroup missionGroup = new MissionGroup();
                    error = object.optString("messages");
                    String name = object.optString("name");
                    String id = object.optString("id");
                    missionGroup.setName(name);
                    missionGroup.setId(id);
                    result.setStatus(status);
                    result.setMessage(error);
                    result.setData(missionGroup);
                } else {
                    String error = null;
                    error = object.optString("messages");
                    result.setStatus(status);
                    result.setMessage(error);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }

    class NameWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon shows only while the text is non-empty. The confirm styling is
            // refreshed on every change.
            if (StringUtils3.isEmpty(s.toString())) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
            updateConfirmButton();
        }
    }

}
