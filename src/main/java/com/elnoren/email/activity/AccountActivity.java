/*
 * Binds a mail account from an address and password. The screen prefills the address and enables
 * the bind button only while both fields are marked filled. A click validates the input and
 * restarts a SessionLoader to open a mail session. The loader result picks the next screen. With a
 * session it goes to EditEmailActivity when started with the study flag, otherwise to
 * EmailPullHomeActivity. Without one it hands the flag and address to AccountServerSettingActivity
 * for manual server entry. Each of these three exits finishes this activity.
 */
package com.elnoren.email.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.elnoren.email.R;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.enums.LoginError;
import com.elnoren.email.loader.SessionLoader;
import com.elnoren.email.utils.ActivityStack;
import com.elnoren.email.utils.NetworkUtils2;
import com.elnoren.email.utils.ResourceHelper;
import com.elnoren.email.utils.SessionManager;
import com.elnoren.email.utils.StringUtils2;
import com.elnoren.email.utils.ToastUtil;
import com.elnoren.email.view.AutoClearEditText;
import com.elnoren.email.view.EmailAutoCompleteView;

import javax.mail.Session;

public class AccountActivity extends BaseActivity3 implements LoaderManager.LoaderCallbacks,
        View.OnClickListener {

    /**
     * Address passed in the intent; it is forwarded to the edit and server-setting screens, and
     * prefills the form only when the delete-account flag is set.
     */
    private String emailAddress;
    private EmailAutoCompleteView accountInput;
    private AutoClearEditText passwordInput;
    /**
     * Trimmed credentials captured by validateInput; onCreateLoader reads them, so they must be
     * set before the loader is restarted.
     */
    private String email;
    private String password;
    public Button bindButton;
    public static final String EXTRA_EMAIL_ADDRESS = "email_address";
    private boolean fromStudy;
    public static final String EXTRA_FROM_DELETE_ACCOUNT = "from_delete_account";
    private boolean fromDeleteAccount;

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
        initListener();
    }

    @Override
    protected int initSwipeLayout() {
        return R.layout.activity_user_bind;
    }

    @Override
    protected void initView() {

        Intent i = getIntent();
        // The default is the field's current value, which is still false here, so a missing extra
        // means false.
        fromStudy = i.getBooleanExtra(AccountServerSettingActivity.EXTRA_FROM_STUDY, fromStudy);
        emailAddress = i.getStringExtra(EXTRA_EMAIL_ADDRESS);
        fromDeleteAccount = i.getBooleanExtra(EXTRA_FROM_DELETE_ACCOUNT, fromDeleteAccount);
        accountInput = (EmailAutoCompleteView) findViewById(R.id.et_account);
        passwordInput = (AutoClearEditText) findViewById(R.id.et_password);
        passwordInput.setPasswordMode();
        bindButton = (Button) findViewById(R.id.bt_bind);

        // This local shadows the email field, which is only set in validateInput. After account
        // deletion the intent address is used, otherwise the saved user name from prefs.
        String email = fromDeleteAccount ? emailAddress : prefs.getString("sp_userName");

        if (!TextUtils.isEmpty(email)) {
            accountInput.setText(email);
            // A prefilled address counts as filled, so only the password flag is still needed to
            // enable the button.
            emailFilled = true;
        }

        setSendVisible(false);
        setBarPicVisible(false);
        setActionBarTitle(ResourceHelper.getString2(this, R.string.bind_email));
        // Runs after the prefill; passwordFilled is still false at this point, so the button
        // always starts disabled.
        updateBindButton();
        initBackClick();
        accountInput.setOnEditorTextChangedListener(new AccountEmailInputListener(this));
        passwordInput.setOnEditorTextChangedListener(new AccountTextClearListener(this));
        bindButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    /**
     * Package-private so other classes in this package can set them; updateBindButton combines
     * them.
     */
    boolean emailFilled;
    boolean passwordFilled;

    /**
     * Enables the button and swaps its background only when both flags are true; any other
     * combination disables it.
     */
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
        // Checks run in order and stop at the first failure with a single toast: network, address
        // format, empty address, empty password. Returns true only if all pass.
        email = accountInput.getText().toString().trim();//loginName
        password = passwordInput.getText().toString().trim();
        if (!NetworkUtils2.isNetworkAvailable(AccountActivity.this)) {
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
        // The cached login and the shared session are dropped before a new attempt, so no earlier
        // login state is left while this one runs.
        if (AppConstants.loginCache != null) AppConstants.loginCache = null;
        SessionManager.getInstance().clearSession();
        //  加载会话
        LoaderManager lm = getSupportLoaderManager();
        // restartLoader discards any loader already registered under this id and calls
        // onCreateLoader again, so each click builds a new SessionLoader with the current
        // credentials.
        lm.restartLoader(REQUEST_LOGIN, null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loader id for the login; loader ids only need to be unique within this activity's
     * LoaderManager.
     */
    private static final int REQUEST_LOGIN = 4369;

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The last argument is false here, while AddAccountActivity passes true for it.
        return new SessionLoader(this, email, password, false);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw callback result is cast to a Session; null means the login produced no session.
        handleLoginResult(loader, (Session) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    public void handleLoginResult(Loader<Session> loader, Session session) {
        if (session != null) {
            if (fromStudy) {
                openEditEmail(this);
            } else {
                startEmailPullHome(this);
            }
        } else {
            // emailAddress is the intent extra, so it is null here if none was passed in.
            openServerSetting(this);
            ToastUtil.show(this, LoginError.AUTHENTICATIONFAILED.toString());
        }
    }

    /**
     * 启动邮件列表
     */
    private void startEmailPullHome(Activity activity) {
        startActivity(new Intent(activity, EmailPullHomeActivity.class));
        finish();
    }

    /**
     * 打开编辑邮箱
     */
    private void openEditEmail(Activity activity) {
        Intent intent = new Intent(activity, EditEmailActivity.class);
        intent.putExtra("emailAddress", emailAddress);
        intent.putExtra("editType", 2);
        startActivity(intent);
        finish();
    }

    /**
     * 手动设置收发服务器信息
     */
    private void openServerSetting(Activity activity) {
        Intent setting = new Intent(activity, AccountServerSettingActivity.class);
        setting.putExtra(AccountServerSettingActivity.EXTRA_FROM_STUDY, fromStudy);
        setting.putExtra(AccountServerSettingActivity.EXTRA_EMAIL_ADDRESS, emailAddress);
        startActivity(setting);
        finish();
    }

    @Override
    public void onBackPressed() {
        // After an account deletion, back closes every activity tracked by ActivityStack instead
        // of only this one.
        if (fromDeleteAccount) {
            ActivityStack.getInstance().finishAll();
        } else {
            super.onBackPressed();
        }
    }
}
