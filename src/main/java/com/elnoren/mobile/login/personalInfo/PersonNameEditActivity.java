/*
 * Screen for editing the user's real name. It receives a UserInfo in the "args" bundle, pre-fills
 * a length-limited field, and on save sends uid and name through a DataLoader built from
 * ApiUrls.updateUserUrl. On success it returns the updated UserInfo to the caller as "newUserInfo"
 * and finishes. The loader id is destroyed before each submit and again when a result arrives, so
 * every save runs a new request. The save button is disabled while a request is in flight.
 */
package com.elnoren.mobile.login.personalInfo;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PersonNameEditActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final int LOADER_ID = 0xCC01;

    /**
     * Limits typed input and also cuts the pre-filled name, so a 20-character stored name shows
     * only its first 14 characters.
     */
    private static final int NAME_MAX_LENGTH = 14;

    Activity activity;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private EditText nameEdit;
    private ImageView clearButton;

    private View waitView;

    private UserInfo userInfo;

    private LoaderManager loaderManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_name_edit);
        // Kept so that the loader callbacks can reach the activity for the DataLoader context,
        // toasts, setResult and finish.
        activity = this;
        loaderManager = getLoaderManager();
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setTextColor(Color.parseColor("#0099ff"));
        rightButton.setText(R.string.commen_Save);
        rightButton.setVisibility(View.VISIBLE);

        nameEdit = (EditText) findViewById(R.id.editName);

        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(NAME_MAX_LENGTH);
        nameEdit.setFilters(filters);

        clearButton = (ImageView) findViewById(R.id.iv_delete);

        waitView = findViewById(io.vov.vitamio.R.id.pbWait);

        titleView.setText("姓名修改");

        Intent intent = getIntent();
        Bundle args = intent.getBundleExtra("args");
        if (args != null) {
            userInfo = (UserInfo) args.getSerializable("userInfo");
        }

        // An empty string is used when no UserInfo arrives in the intent.
        String name = "";
        if (userInfo != null) {
            name = userInfo.getRealName();
        }

        if (name != null && name.length() > NAME_MAX_LENGTH) {
            name = name.substring(0, NAME_MAX_LENGTH);
        }
        nameEdit.setText(name);
        // Puts the cursor after the last character of the pre-filled name.
        nameEdit.setSelection(nameEdit.length());

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            finish();
        } else if (v == rightButton) {
            // Save closes the soft keyboard before the request starts.
            hideInputMethod();
            submit();
        } else if (v == clearButton) {
            nameEdit.setText("");
        }
    }

    private List<NameValuePair> buildParams() {
        String name = nameEdit.getText().toString();

        String userName = userInfo.getRealName();
        // Returns null when the text equals the original name, after a toast, so submit sends
        // nothing; for example, pressing save right after opening sends no request.
        if (StringUtils3.areEqual(name, userName)) {
            ToastUtils.toast(this, "姓名没有做修改");
            return null;
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", userInfo.getId()));
        params.add(new BasicNameValuePair("name", name));

        return params;
    }

    private void submit() {
        // initLoader reuses any loader that already exists under the same id. Destroying it first
        // makes sure the new apiUrl argument is used.
        loaderManager.destroyLoader(LOADER_ID);
        final List<NameValuePair> params = buildParams();
        if (params != null) {
            // Blocks repeat saves until onUpdateResult runs.
            rightButton.setClickable(false);
            TextView waitText = (TextView) waitView.findViewById(io.vov.vitamio.R.id.tvLoading);
            waitText.setText("正在修改信息，请稍候…");
            waitView.setVisibility(View.VISIBLE);
            // The request parameters travel only inside the URL, which reaches the DataLoader
            // under the "apiUrl" key.
            final String apiUrl = ApiUrls.updateUserUrl(params);
            Bundle args = new Bundle();
            args.putString("apiUrl", apiUrl);
            loaderManager.initLoader(LOADER_ID, args, new UpdateCallback());
        }
    }

    @Override
    public void finish() {
        hideInputMethod();
        super.finish();
    }

    class UpdateCallback implements LoaderManager.LoaderCallbacks {
        final PersonNameEditActivity owner = PersonNameEditActivity.this;

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            // The loader result is cast to Result and handled by onUpdateResult.
            onUpdateResult(loader, (Result) data);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // The DataLoader gets the apiUrl bundle, and a PersonNameStatusListener built on this
            // callback is set as its completion listener.
            DataLoader loader = new DataLoader(activity, args);
            loader.setOnCompleteListener(new PersonNameStatusListener(this));
            return loader;
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        public void onUpdateResult(Loader loader, Result result) {
            // Destroyed so that a finished result is not delivered again and a later submit starts
            // a new load.
            loaderManager.destroyLoader(LOADER_ID);
            waitView.setVisibility(View.GONE);
            // A status of 1 is success; any other status shows the server message, or a default
            // failure text when that message is empty.
            if (result.getStatus() == 1) {
                Intent intent = new Intent();
                Bundle args = new Bundle();
                String name = nameEdit.getText().toString();

                // The name is read again from the field and written into the received UserInfo, so
                // the caller gets the edited object back.
                userInfo.setRealName(name);
                args.putSerializable("newUserInfo", userInfo);
                intent.putExtra("args", args);
                activity.setResult(RESULT_OK, intent);
                activity.finish();
            } else {
                String message = result.getMessage();

                if (StringUtils3.isEmptyString(message)) {
                    message = "修改失败";
                }
                ToastUtils.toast(activity, message);
            }
            // Runs on both success and failure, so after a failed save the user can try again.
            rightButton.setClickable(true);
        }
    }
}
