/*
 * Shows one name field with a clear icon and a confirm button. Whether the Intent carries a "dept"
 * extra chooses between creating and renaming. On confirm, the text is trimmed, an empty name is
 * refused, and uid, puid and the name go through a ResponseTask. Creating adds pid and calls
 * addDept; renaming adds deptId and calls updateDeptName. SaveCallback blocks the button while the
 * request runs. On result 1 it closes the screen; otherwise it shows the server's message or a
 * default text.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.ResponseTask;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 建立部门: names a new department of the user's own contacts (under the department "pid" when
 * given), or renames the custom department "dept".
 */
public class BuildDeptActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Set after a department was built or renamed; the contact list reloads and clears it.
     */
    public static boolean deptChanged = false;

    ContactsDepartmentInfo department;
    String parentId;
    Button confirmButton;
    ImageView clearButton;
    private Button leftButton;
    private EditText nameEdit;
    private View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_self_dept_edit);
        // A null extra selects create mode. The same null check picks the title, the endpoint in
        // save, and whether SaveCallback updates a name.
        department = getIntent().getParcelableExtra("dept");
        // Only used when creating. A missing pid is sent as an empty string.
        parentId = getIntent().getStringExtra("pid");

        TextView titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        // The title reads 新建部门 (new department) when creating and 重命名 (rename) when renaming.
        titleView.setText(department == null ? "新建部门" : "重命名");
        nameEdit = (EditText) findViewById(R.id.editName);
        clearButton = (ImageView) findViewById(R.id.iv_delete);
        clearButton.setOnClickListener(this);
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        confirmButton.setText("确定");
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);
        progressBar = findViewById(io.vov.vitamio.R.id.pbWait);
        progressBar.setVisibility(View.GONE);
        // Added before the setText calls below, so that the first text already passes through it.
        nameEdit.addTextChangedListener(new BuildDeptTextWatcher(this));
        if (department != null && !TextUtils.isEmpty(department.getName())) {
            nameEdit.setText(department.getName());
            // Puts the cursor after the existing name, for example at position 4 for a
            // four-character name.
            nameEdit.setSelection(department.getName().length());
        } else {
            // Sets the clear icon and the greyed confirm button for the empty name.
            nameEdit.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            finish();
        } else if (v == clearButton) {
            nameEdit.setText("");
        } else if (v == confirmButton) {
            // Leading and trailing spaces are dropped, so a name made only of spaces counts as
            // empty.
            save(nameEdit.getText().toString().trim());
        }
    }

    private void save(String name) {
        if (TextUtils.isEmpty(name)) {
            // The toast says the department name cannot be empty. No request is sent.
            ToastUtils.show(this, "部门名称不能为空");
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("uid", ApiUrls.currentUserId(this)));
        params.add(new BasicNameValuePair("puid", ApiUrls.currentUserPuid(this)));
        params.add(new BasicNameValuePair("name", name));
        String url;
        // Create and rename use different endpoints and keys: pid names the new department's
        // parent, and deptId names the department being renamed.
        if (department == null) {
            params.add(new BasicNameValuePair("pid", parentId == null ? "" : parentId));
            url = ApiUrls.CONTACTS_HOST + "apis/addDept";
        } else {
            params.add(new BasicNameValuePair("deptId", department.getId()));
            url = ApiUrls.CONTACTS_HOST + "apis/updateDeptName";
        }
        // Each confirm starts a new task. The button is only blocked once the task calls
        // onPreExecute.
        ResponseTask task = new ResponseTask();
        task.setListener(new SaveCallback(name));
        task.execute(url, params);
    }

    /**
     * On success marks the contacts as changed and closes; else shows the server's message.
     */
    private class SaveCallback extends AsyncTaskBase {
        /**
         * The trimmed name that was sent, kept so it can be copied into the department once the
         * server accepts it.
         */
        private final String name;

        SaveCallback(String name) {
            this.name = name;
        }

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Stops a second confirm while the request runs. onPostExecute enables the button
            // again on every outcome.
            confirmButton.setClickable(false);
        }

        @Override
        public void onPostExecute(Object result) {
            progressBar.setVisibility(View.GONE);
            confirmButton.setClickable(true);
            TMsg msg = (TMsg) result;
            // A null result is handled the same way as a refusal.
            if (msg != null && msg.getResult() == 1) {
                if (department != null) {
                    // Only rename mode has a department object to update.
                    department.setName(name);
                }
                deptChanged = true;
                finish();
            } else {
                // Falls back to 保存部门失败 (saving the department failed) when there is no message,
                // for example on a null result or an empty errorMsg. The screen stays open so the
                // user can retry.
                String hint = msg == null ? null : msg.getErrorMsg();
                ToastUtils.show(BuildDeptActivity.this, TextUtils.isEmpty(hint) ? "保存部门失败" : hint);
            }
        }
    }
}
