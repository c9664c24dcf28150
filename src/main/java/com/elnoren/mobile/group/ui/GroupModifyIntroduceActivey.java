/*
 * Shows the group's current introduction for editing and, on confirm, sends it through the circle
 * update URL in a background task. Cancel and an unchanged text both just finish without setting a
 * result. Only a reply with result 1 updates the local group and returns it.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Edits a group's introduction (the intent extras hold the group under "group"). On success the
 * group with its new introduction comes back in the result's "data" bundle under "group".
 */
public class GroupModifyIntroduceActivey extends BaseActivity3 implements View.OnClickListener {
    /**
     * Set from the intent in onCreate; without it the activity finishes at once.
     */
    private Group group;
    private EditText introEdit;
    private Button rightButton;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_modify_introduce);
        group = getIntent().getParcelableExtra("group");
        if (group == null) {
            finish();
            // Returning here stops the view setup below from running without a group.
            return;
        }
        ((TextView) findViewById(io.vov.vitamio.R.id.tvTitle)).setText("小组简介");
        introEdit = (EditText) findViewById(R.id.editName);
        introEdit.setText(group.getIntroduce());
        // Puts the cursor after the existing text.
        introEdit.setSelection(introEdit.length());
        Button leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setText("取消");
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setText("确定");
        rightButton.setOnClickListener(this);
        loadingView = findViewById(io.vov.vitamio.R.id.pbWait);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.gartetor.core.R.id.btnLeft) {
            finish();
        } else if (v.getId() == com.gartetor.core.R.id.btnRight) {
            String intro = introEdit.getText().toString().trim();
            // The trimmed text is compared with the stored introduction, a null introduction
            // counting as empty, so submitting an empty field for an empty introduction sends
            // nothing.
            if (intro.equals(group.getIntroduce() == null ? "" : group.getIntroduce())) {
                finish();
            } else {
                new IntroduceTask(intro).execute();
            }
        }
    }

    /**
     * Sends the new introduction. While it runs, the loading view shows and the confirm button is
     * disabled, so a second tap cannot start another request.
     */
    private class IntroduceTask extends MyAsyncTask<Void, Void, String> {
        private final String intro;

        IntroduceTask(String intro) {
            this.intro = intro;
        }

        @Override
        protected void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
            rightButton.setEnabled(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            ArrayList<NameValuePair> query = new ArrayList<NameValuePair>();
            // The request carries the group id, the new text and the current user's id.
            query.add(new BasicNameValuePair("id", group.getId()));
            query.add(new BasicNameValuePair("introduce", intro));
            query.add(new BasicNameValuePair("uid", ApiUrls.currentUserId(GroupModifyIntroduceActivey.this)));
            return HttpUtils2.fetchString(ApiUrls.updateCircleUrl(query));
        }

        @Override
        protected void onPostExecute(String text) {
            loadingView.setVisibility(View.GONE);
            // Re-enabled on every outcome, so the user can try again after an error.
            rightButton.setEnabled(true);
            JSONObject json = null;
            try {
                // A null reply, or text that is not JSON, leaves json null and leads to the
                // generic error message.
                json = text == null ? null : new JSONObject(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Success needs result to be exactly 1. optInt gives 0 when the key is missing, which
            // counts as failure, and the server's errorMsg is then shown.
            if (json != null && json.optInt("result") == 1) {
                // The local group changes only after the server has accepted the text.
                group.setIntroduce(intro);
                Bundle data = new Bundle();
                data.putParcelable("group", group);
                Intent intent = new Intent();
                intent.putExtra("data", data);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.showToast(GroupModifyIntroduceActivey.this,
                        json == null ? getString(R.string.exception_data_get_error) : json.optString("errorMsg"));
            }
        }
    }
}
