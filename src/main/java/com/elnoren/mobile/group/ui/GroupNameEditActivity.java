/*
 * Shows the group's name for editing, with a button that clears the field, and on confirm sends
 * the new name through the circle update URL in a background task. An empty name is refused with a
 * toast and the screen stays open. Cancel or an unchanged name finishes with no result. A reply
 * with result 1 updates the local group and returns it.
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
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Renames a group (the "args" bundle holds it under "group" or "groupInfo"). On success the
 * group with its new name comes back in the result's "data" bundle under "group".
 */
public class GroupNameEditActivity extends BaseActivity3 implements View.OnClickListener {
    private Group group;
    private EditText nameEdit;
    private Button rightButton;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_im_group_name_edit);
        // The group is looked up in the "args" bundle, first under "group" and then under
        // "groupInfo". If the bundle is missing or neither key holds a group, the activity
        // finishes.
        Bundle args = getIntent().getBundleExtra("args");
        if (args != null) {
            group = args.getParcelable("group");
            if (group == null) {
                group = args.getParcelable("groupInfo");
            }
        }
        if (group == null) {
            finish();
            // Returning here stops the view setup below from running without a group.
            return;
        }
        ((TextView) findViewById(io.vov.vitamio.R.id.tvTitle)).setText("重命名");
        nameEdit = (EditText) findViewById(R.id.editName);
        nameEdit.setText(group.getName());
        nameEdit.setSelection(nameEdit.length());
        findViewById(R.id.iv_delete).setOnClickListener(this);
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
        int id = v.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            finish();
        } else if (id == R.id.iv_delete) {
            // Clears the field only; nothing is sent until confirm is pressed.
            nameEdit.setText("");
        } else if (id == com.gartetor.core.R.id.btnRight) {
            // The name is trimmed first, so a name of only spaces counts as empty and " Book club
            // " is sent as "Book club".
            String name = nameEdit.getText().toString().trim();
            if (StringUtils3.isEmpty(name)) {
                ToastUtils.showToast(this, "小组名称不能为空");
            } else if (name.equals(group.getName())) {
                // An unchanged name finishes without a request and without a result.
                finish();
            } else {
                new RenameTask(name).execute();
            }
        }
    }

    /**
     * Sends the new name. While it runs, the loading view shows and the confirm button is
     * disabled, so another tap cannot start a second request.
     */
    private class RenameTask extends MyAsyncTask<Void, Void, String> {
        private final String name;

        RenameTask(String name) {
            this.name = name;
        }

        @Override
        protected void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
            rightButton.setEnabled(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            ArrayList<NameValuePair> query = new ArrayList<NameValuePair>();
            // The request parameters are the group id, the new name and the current user's id.
            query.add(new BasicNameValuePair("id", group.getId()));
            query.add(new BasicNameValuePair("name", name));
            query.add(new BasicNameValuePair("uid", ApiUrls.currentUserId(GroupNameEditActivity.this)));
            return HttpUtils2.fetchString(ApiUrls.updateCircleUrl(query));
        }

        @Override
        protected void onPostExecute(String text) {
            loadingView.setVisibility(View.GONE);
            // Re-enabled on every outcome, so the user can retry after a failure.
            rightButton.setEnabled(true);
            JSONObject json = null;
            try {
                // A null reply, or one that is not JSON, leaves json null, which selects the
                // generic error message.
                json = text == null ? null : new JSONObject(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a result of exactly 1 counts as success. A missing result key reads as 0
            // through optInt, and the server's errorMsg is shown, which may be empty.
            if (json != null && json.optInt("result") == 1) {
                // The local group is renamed only after the server has accepted the name.
                group.setName(name);
                Bundle data = new Bundle();
                data.putParcelable("group", group);
                Intent intent = new Intent();
                intent.putExtra("data", data);
                // RESULT_OK with the "data" bundle is the only result this screen sets.
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.showToast(GroupNameEditActivity.this,
                        json == null ? getString(R.string.exception_data_get_error) : json.optString("errorMsg"));
            }
        }
    }
}
