/*
 * Adds another mail account. The user types an address and password, and the bind button enables
 * once both are marked filled. A click validates the input and restarts a SessionLoader with those
 * credentials. With a session the loading dialog is dismissed and the mail list is brought
 * forward. Without one the dialog is dismissed, an authentication-failure toast is shown, and the
 * screen stays open for another try.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.elnoren.email.R;
import com.elnoren.email.enums.LoginError;
import com.elnoren.email.loader.SessionLoader;
import com.elnoren.email.utils.NetworkUtils2;
import com.elnoren.email.utils.ResourceHelper;
import com.elnoren.email.utils.StringUtils2;
import com.elnoren.email.utils.ToastUtil;
import com.elnoren.email.view.AutoClearEditText;
import com.elnoren.email.view.EmailAutoCompleteView;

import javax.mail.Session;

public class AddAccountActivity extends BaseActivity3 implements LoaderManager.LoaderCallbacks,
        View.OnClickListener {

    private EmailAutoCompleteView emailInput;
    private AutoClearEditText passwordInput;
    /**
     * Package-private so other classes in this package can set them; updateBindButton combines
     * them.
     */
    boolean emailFilled;
    boolean passwordFilled;
    private Button bindButton;
    /**
     * Set by validateInput and read by onCreateLoader when the loader is restarted.
     */
    private String email;
    private String password;

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
        initListener();
    }

    @Override
    protected int initSwipeLayout() {
        return R.layout.activity_add_account;
    }

    @Override
    protected void initView() {
        emailInput = (EmailAutoCompleteView) findViewById(R.id.et_account);
        passwordInput = (AutoClearEditText) findViewById(R.id.et_password);
        passwordInput.setPasswordMode();
        bindButton = (Button) findViewById(R.id.bt_bind);
        setSendVisible(false);
        setBarPicVisible(false);
        setActionBarTitle(ResourceHelper.getString2(this, R.string.bind_email));
        initBackClick();
        emailInput.setOnEditorTextChangedListener(new AccountTextListener(this));
        passwordInput.setOnEditorTextChangedListener(new ClearTextListener(this));
        bindButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    final void updateBindButton() {
        if (emailFilled && passwordFilled) {
            bindButton.setEnabled(true);
            bindButton.setBackgroundResource(R.drawable.shape_blue_bg);
        } else {
            bindButton.setEnabled(false);
            bindButton.setBackgroundResource(R.drawable.account_bind_bg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_bind) {
            if (validateInput()) startLogin();
        }

    }

    /**
     * 对输入数据进行校验
     */
    private boolean validateInput() {
        // Stops at the first failing check with a single toast: network, address format, empty
        // address, empty password.
        email = emailInput.getText().toString().trim();//loginName
        password = passwordInput.getText().toString().trim();
        if (!NetworkUtils2.isNetworkAvailable(AddAccountActivity.this)) {
            ToastUtil.show(this, ResourceHelper.getString2(this, R.string.net_err));
            return false;
        } else if (!StringUtils2.isEmail(email)) {
            ToastUtil.show(this, R.string.please_input_correct_email_address);
            return false;
        } else if (TextUtils.isEmpty(email)) {
            ToastUtil.show(this, R.string.email_not_null);
            return false;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, R.string.password_not_null);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 开始登陆
     */
    private void startLogin() {
        showLoadingDialog(R.string.logining_message);
        //  加载会话
        LoaderManager lm = getSupportLoaderManager();
        // restartLoader throws away any earlier login loader under this id, so each click logs in
        // again with the current fields.
        lm.restartLoader(REQUEST_LOGIN, null, this);
    }

    /**
     * 跳转邮件列表的主页
     */
    private void goHome() {
        Intent intent = new Intent(this, EmailPullHomeActivity.class);
        // CLEAR_TOP closes activities above an existing mail list in the task instead of stacking
        // a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Same value as in AccountActivity; ids only need to be unique within one activity's
     * LoaderManager.
     */
    private static final int REQUEST_LOGIN = 4369;

    @Override
    public Loader<Session> onCreateLoader(int id, Bundle args) {
        // Passes true here, where AccountActivity passes false for the same argument.
        return new SessionLoader(this, email, password, true);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleLoginResult(loader, (Session) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    public void handleLoginResult(Loader<Session> loader, Session session) {
        if (session != null) {
            // The dialog is dismissed on both paths, so a failed login leaves the form usable for
            // a retry.
            dismissLoadingDialog();
            goHome();
        } else {
            dismissLoadingDialog();
            ToastUtil.show(this, LoginError.AUTHENTICATIONFAILED.toString());
        }
    }


}
