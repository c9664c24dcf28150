/*
 * Screen for choosing the user's sex, with 1 shown as male and 0 as female, and sending the change
 * to the server. It receives a UserInfo in the "args" bundle, marks the current choice, and tracks
 * taps in the sex field. Save posts uid and sex through a DataLoader built from
 * ApiUrls.updateUserUrl. On success it toasts, returns the updated UserInfo as "newUserInfo", and
 * finishes. The loader is destroyed before each submit and on each result, and the save button
 * stays disabled while a request runs.
 */
package com.elnoren.mobile.login.personalInfo;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class PersonSexEditActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final int LOADER_ID = 0xCC02;

    Activity activity;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private View maleItem;
    private TextView maleCheck;
    private View femaleItem;
    private TextView femaleCheck;

    private View waitView;

    private UserInfo userInfo;
    private int sex;

    private LoaderManager loaderManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_sex_edit);
        activity = this;
        loaderManager = getLoaderManager();
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setTextColor(Color.parseColor("#0099ff"));
        rightButton.setText("确定");
        rightButton.setVisibility(View.VISIBLE);

        maleItem = findViewById(R.id.rlMale);
        maleCheck = (TextView) findViewById(R.id.tvMaleCheck);
        femaleItem = findViewById(R.id.rlFemale);
        femaleCheck = (TextView) findViewById(R.id.tvFemaleCheck);
        waitView = findViewById(io.vov.vitamio.R.id.pbWait);
        // Makes the wait view take taps that land on it instead of letting them pass through.
        waitView.setClickable(true);

        titleView.setText("性别修改");

        Intent intent = getIntent();
        Bundle args = intent.getBundleExtra("args");
        if (args != null) {
            userInfo = (UserInfo) args.getSerializable("userInfo");
        }

        // Defaults to 0 when no UserInfo arrives. Any stored value other than 0 or 1 is shown as
        // 1, so a stored 2 appears as male.
        int sex = 0;
        if (userInfo != null) {
            sex = userInfo.getSex();
        }
        if (sex != 1 && sex != 0) {
            sex = 1;
        }

        this.sex = sex;

        updateCheckState(sex);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        maleItem.setOnClickListener(this);
        femaleItem.setOnClickListener(this);
    }

    /**
     * Only 1 and 0 change the check marks; other values leave them as they are, but callers pass
     * only these two.
     */
    private void updateCheckState(int sex) {
        if (sex == 1) {
            maleCheck.setVisibility(View.VISIBLE);
            femaleCheck.setVisibility(View.GONE);
        } else {
            if (sex == 0) {
                maleCheck.setVisibility(View.GONE);
                femaleCheck.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            finish();
        } else if (v == rightButton) {
            submit();
        } else if (v == maleItem) {
            // A tap only changes the local choice; nothing is sent until save is pressed.
            sex = 1;
            updateCheckState(sex);
        } else if (v == femaleItem) {
            sex = 0;
            updateCheckState(sex);
        }
    }

    private List<NameValuePair> buildParams() {
        int userSex = userInfo.getSex();
        // The choice is compared with the stored value, not the value shown on screen. With a
        // stored 2, the screen shows 1, so saving without a tap still sends sex=1.
        if (sex == userSex) {
            ToastUtils.toast(this, "性别没有做修改");
            return null;
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", userInfo.getId()));
        // The int is converted to its decimal string, "0" or "1".
        params.add(new BasicNameValuePair("sex", sex + ""));

        return params;
    }

    private void submit() {
        // initLoader would reuse an existing loader with this id; destroying it first makes the
        // new apiUrl argument take effect.
        loaderManager.destroyLoader(LOADER_ID);
        final List<NameValuePair> params = buildParams();
        if (params != null) {
            // Prevents repeat saves until onUpdateResult turns the button back on.
            rightButton.setClickable(false);
            waitView.setVisibility(View.VISIBLE);
            final String apiUrl = ApiUrls.updateUserUrl(params);
            Bundle args = new Bundle();
            args.putString("apiUrl", apiUrl);

            loaderManager.initLoader(LOADER_ID, args, new UpdateCallback());
        }
    }

    class UpdateCallback implements LoaderManager.LoaderCallbacks {
        final PersonSexEditActivity owner = PersonSexEditActivity.this;

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onUpdateResult(loader, (Result) data);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // The DataLoader gets the apiUrl bundle, and a PersonSexStatusListener built on this
            // callback is set as its completion listener.
            DataLoader loader = new DataLoader(activity, args);
            loader.setOnCompleteListener(new PersonSexStatusListener(this));
            return loader;
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        public void onUpdateResult(Loader loader, Result result) {
            // Destroyed so that a finished result is not delivered again and the next submit
            // starts a new load.
            loaderManager.destroyLoader(LOADER_ID);
            waitView.setVisibility(View.GONE);
            // A status of 1 is success and shows the server message, or a default success text
            // when that message is empty.
            if (result.getStatus() == 1) {
                String message = result.getMessage();
                if (StringUtils3.isEmptyString(message)) {
                    message = "修改成功";
                }
                ToastUtils.toast(activity, message);
                Intent intent = new Intent();
                Bundle args = new Bundle();

                // The chosen sex is written into the received UserInfo before it is returned, so
                // the caller sees the new value.
                userInfo.setSex(sex);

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
            // Runs on both outcomes; after a failure the user can pick again and resave.
            rightButton.setClickable(true);
        }
    }
}
