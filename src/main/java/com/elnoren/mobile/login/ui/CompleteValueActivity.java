/*
 * Asks for one value needed to finish an invitation-code step and sends it, with the code and
 * account type from the intent, to a validation task. Title, hint, invite code and account type
 * arrive as extras; the task's listener is built with this activity, whose package-visible methods
 * can open another step of this same screen, start an automatic login or finish with a result. An
 * OK result from a nested step (request 885) is passed straight back to this screen's caller. A
 * completed auto login (request 884) initialises the app, syncs contacts and returns
 * isSwitchAccount.
 */
package com.elnoren.mobile.login.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contacts.ContactManager2;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ValidInvitationCodeResult;
import com.elnoren.mobile.login.ValidateInvitationCodeTask;
import com.elnoren.mobile.login.session.LoginInitializer;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

public class CompleteValueActivity extends BaseActivity3 implements ServiceConnection, View.OnClickListener {
    private InputMethodManager inputMethodManager;
    private Button saveButton;
    private EditText nameEdit;
    private TextView titleView;
    private int accountType;
    View progressView;
    String inviteCode;
    AccountService.LoginBinder serviceBinder;
    boolean backEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.edite_folder_name);
        // Flags of 0 omit BIND_AUTO_CREATE, so the connection forms only while the service is
        // running for another reason; the binder is kept in serviceBinder until onDestroy.
        bindService(new Intent(this, AccountService.class), this, 0);
        initViews();
        loadExtras();
    }

    private void loadExtras() {
        inviteCode = getIntent().getStringExtra("inviteCode");
        accountType = getIntent().getIntExtra("accountType", 0);
        titleView.setText(getIntent().getStringExtra("title"));
        nameEdit.setHint(getIntent().getStringExtra("hint"));
        // Puts the cursor at the end of whatever text the field holds.
        nameEdit.setSelection(nameEdit.getText().length());
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        nameEdit = (EditText) findViewById(R.id.editGroupName);
        progressView = findViewById(R.id.pbWait);
        progressView.setVisibility(View.GONE);
        saveButton = (Button) findViewById(R.id.btnRight);
        saveButton.setText("保存");
        saveButton.setTextColor(getResources().getColor(R.color.user_change_btn));
        saveButton.setTextSize(16);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
        ((Button) findViewById(R.id.btnLeft)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_delete)).setOnClickListener(this);
    }

    public void hideKeyboard8() {
        inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRight) {
            submit();
        } else if (v.getId() == R.id.iv_delete) {
            nameEdit.setText("");
        } else if (v.getId() == R.id.btnLeft) {
            hideKeyboard8();
            finish();
        }
    }

    private void submit() {
        // Trimmed, so input of only spaces counts as empty and shows the prompt instead of being
        // sent.
        String name = nameEdit.getText().toString().trim();
        if (StringUtils2.isEmpty(name)) {
            ToastUtils.showToast(this, "请输入内容");
        } else {
            ValidateInvitationCodeTask task = new ValidateInvitationCodeTask(this);
            task.setListener(new ValidateCodeTask(this));
            // Task parameters are positional: invite code, account type as a string, then the
            // entered value.
            task.executeTask(new String[]{inviteCode, String.valueOf(accountType), name});
        }
    }

    final void startAutoLogin() {
        Intent intent = new Intent(this, AutoLoginActivity.class);
        // Always sends account type 0, whatever the accountType field holds; the login URL is
        // built from the session's current user name and password, and request code 884 is matched
        // in onActivityResult.
        intent.putExtra("accountType", 0);
        intent.putExtra("loginUrl", ApiUrls.userLoginUrl(getCurrentUser().getName(), getCurrentUser().getPassword(), 1));
        intent.putExtra("loadingMsg", getString(R.string.logining));
        startActivityForResult(intent, 884);
    }

    final void finishWithResult(int resultCode, Intent intent) {
        setResult(resultCode, intent);
        finish();
    }

    final void openCompleteValue(ValidInvitationCodeResult result) {
        if (result != null) {
            String title = result.getDes();
            // A blank description falls back to a default title; the hint is taken unchanged from
            // the result's field.
            if (StringUtils3.isBlank(title)) {
                title = "请完善信息";
            }
            String hint = result.getField();
            Intent intent = new Intent(this, CompleteValueActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("hint", hint);
            intent.putExtra("inviteCode", result.getInvitecode());
            // The same account type is carried into the next step, and request code 885 lets that
            // step's OK result pass back through this one.
            intent.putExtra("accountType", accountType);
            startActivityForResult(intent, 885);
        }
    }

    final UserInfo getCurrentUser() {
        return SessionManager.getInstance(this).getCurrentUser();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        serviceBinder = (AccountService.LoginBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 884 && resultCode == RESULT_OK) {
            LoginInitializer.initApp(this);
            new ContactManager2(this).syncContacts(null);
            // The incoming data is replaced, so only the isSwitchAccount flag reaches the caller.
            data = new Intent();
            data.putExtra("isSwitchAccount", true);
            finishWithResult(RESULT_OK, data);
        } else if (requestCode == 885 && resultCode == RESULT_OK) {
            finishWithResult(RESULT_OK, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while backEnabled is false.
        if (backEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before unbinding; onServiceDisconnected leaves it untouched, so this is the only
        // place it is reset.
        serviceBinder = null;
        unbindService(this);
    }
}
