/*
 * Lets the user enter SMTP and IMAP server details by hand and retry the login with them. The form
 * is prefilled from the shared send and receive server configs in AppConstants and validated when
 * the commit label is tapped. The typed ports and SSL choices are then written back into those
 * configs, and AccountServerLoginRunnable is handed to BackgroundExecutor with the send
 * credentials. goHome and openEditEmail finish this screen toward the mail list or the edit
 * screen, and saveAccountBind stores a binding. None of these three is called from within this
 * class.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.AccountBind;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.dao.AccountDao;
import com.elnoren.email.enums.Account;
import com.elnoren.email.enums.ServerConnectionType;
import com.elnoren.email.enums.ServerType;
import com.elnoren.email.helper.FileOpenHelper;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.NetworkUtils2;
import com.elnoren.email.utils.ResourceHelper;
import com.elnoren.email.utils.SessionManager;
import com.elnoren.email.utils.ToastUtil;
import com.elnoren.email.view.EmailAutoCompleteView;

public class AccountServerSettingActivity extends BaseActivity3 implements View.OnClickListener {

    private EmailAutoCompleteView nicknameInput;
    private EmailAutoCompleteView receiverUsername;
    private EditText receiverPassword;
    private EditText receiverServer;
    /**
     * Package-private, like sendPort, so other classes in this package can read the port fields.
     */
    EditText receiverPort;

    private EmailAutoCompleteView sendUsername;
    private EditText sendPassword;
    private EditText sendServer;
    EditText sendPort;

    private CheckBox sendSslBox;
    private CheckBox receiverSslBox;
    private TextView actionBarTitle;
    private ImageView backIcon;
    private TextView sendButton;

    public static final String EXTRA_EMAIL_ADDRESS = "email_address";
    public static final String EXTRA_FROM_STUDY = "from_study";
    private String emailAddress;
    RadioButton imapRadio;
    RadioButton popRadio;
    /**
     * Forwarded from AccountActivity; read from the intent in initView and false when the extra is
     * missing.
     */
    boolean fromStudy;

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
        initListener();
        // Listeners are attached only after initListener has prefilled the form, so the
        // programmatic setChecked on the send SSL box does not reach EncryptPortCheckListener.
        bindSslListeners();
    }

    @Override
    protected int initSwipeLayout() {
        return R.layout.activity_account_server_setting;
    }

    @Override
    public void initView() {
        Intent i = getIntent();
        fromStudy = i.getBooleanExtra(EXTRA_FROM_STUDY, fromStudy);
        emailAddress = i.getStringExtra(EXTRA_EMAIL_ADDRESS);
        nicknameInput = (EmailAutoCompleteView) findViewById(R.id.et_email_nickname);
        receiverUsername = (EmailAutoCompleteView) findViewById(R.id.et_receiver_username);
        receiverPassword = (EditText) findViewById(R.id.et_receiver_pwd);
        receiverServer = (EditText) findViewById(R.id.et_receiver_server);

        receiverPort = (EditText) findViewById(R.id.et_receiver_server_port);
        receiverSslBox = (CheckBox) findViewById(R.id.cb_receiver_ssl);
        sendUsername = (EmailAutoCompleteView) findViewById(R.id.et_send_username);
        sendPassword = (EditText) findViewById(R.id.et_send_pwd);
        sendServer = (EditText) findViewById(R.id.et_send_server);

        sendPort = (EditText) findViewById(R.id.et_send_server_port);
        sendSslBox = (CheckBox) findViewById(R.id.cb_send_ssl);
        imapRadio = (RadioButton) findViewById(R.id.rb_imap);
        popRadio = (RadioButton) findViewById(R.id.rb_pop);
        backIcon = (ImageView) findViewById(R.id.iv_jiantou);
        actionBarTitle = (TextView) findViewById(R.id.tv_actionbar);
        sendButton = (TextView) findViewById(R.id.actionbar_tv_send);
        setSendVisible(false);
        setBarPicVisible(false);
        // The shared action-bar send button is reused as the commit button, relabelled and routed
        // to onClick.
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setText(ResourceHelper.getString2(this, R.string.commit));
        actionBarTitle.setText(ResourceHelper.getString2(this, R.string.server_setting));
        sendButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        imapRadio.setChecked(true);
    }

    @Override
    public void initListener() {

        // Nickname, both user names and both passwords are prefilled from the send config; the
        // receive config only supplies its connection type.
        nicknameInput.setText(AppConstants.sendServerConfig.getLoginName());
        if (!TextUtils.isEmpty(AppConstants.sendServerConfig.getLoginName())) {
            // Moves the cursor to the end of the prefilled name, e.g. a 12-character name puts it
            // at index 12.
            nicknameInput.setSelection(AppConstants.sendServerConfig.getLoginName().length());
        }
        sendServer.setText(AppConstants.sendServerConfig.getServerName());
        // Both server host fields are shown but disabled, so only names, passwords, ports and SSL
        // boxes can be edited.
        sendServer.setEnabled(false);
        sendPort.setText(String.valueOf(AppConstants.sendServerConfig.getPort()));
        sendPassword.setText(AppConstants.sendServerConfig.getPassword());
        sendUsername.setText(AppConstants.sendServerConfig.getLoginName());
        // The send SSL box is checked only for the encrypted connection type; otherwise it keeps
        // its default state.
        if (ServerConnectionType.ENCRYPTION.getConnectionType() == AppConstants.sendServerConfig
                .getConnectionType()) {
            sendSslBox.setChecked(true);
        }
        int port;
        // The receiver port comes from the IMAP defaults, chosen by the receive config's
        // connection type, and not from a stored port.
        if (ServerConnectionType.ENCRYPTION.getConnectionType() == AppConstants.receiveServerConfig
                .getConnectionType()) {
            port = ServerType.IMAP.getDefaultEncryptPort();
        } else
            port = ServerType.IMAP.getDefaultPort();
        receiverPort.setText(String.valueOf(port));
        // Derives the IMAP host by replacing every "smtp" with "imap", e.g. smtp.example.com
        // becomes imap.example.com; a host without "smtp" is used unchanged.
        String pop3Server = AppConstants.sendServerConfig.getServerName().replace("smtp", "imap");
        receiverServer.setText(pop3Server);
        receiverServer.setEnabled(false);
        receiverPassword.setText(AppConstants.sendServerConfig.getPassword());
        receiverUsername.setText(AppConstants.sendServerConfig.getLoginName());

    }

    private void bindSslListeners() {
        // Each box gets its own listener class: EncryptPortCheckListener for sending,
        // ServerTypeCheckedListener for receiving.
        sendSslBox.setOnCheckedChangeListener(new EncryptPortCheckListener(this));
        receiverSslBox
                .setOnCheckedChangeListener(new ServerTypeCheckedListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow just closes the screen; the commit label runs validation and then, only
        // if it passes, the login.
        if (id == R.id.iv_jiantou) {
            finish();
        } else if (id == R.id.actionbar_tv_send) {
            if (validateInput())
                commitAccount();
        }
    }

    final void goHome() {
        // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing EmailPullHomeActivity in the
        // task instead of stacking another copy.
        Intent intent = new Intent(this, EmailPullHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 打开编辑邮箱
     */
    final void openEditEmail() {
        Intent intent = new Intent(this, EditEmailActivity.class);
        // Same extras as AccountActivity.openEditEmail: the intent address and editType 2.
        intent.putExtra("emailAddress", emailAddress);
        intent.putExtra("editType", 2);
        startActivity(intent);
        finish();
    }

    /**
     * 输入数据校验
     */
    private boolean validateInput() {
        String nickname = nicknameInput.getText().toString();
        String smtpAccount = sendUsername.getText().toString();
        String smtpPwd = sendPassword.getText().toString();
        String pop3Account = receiverUsername.getText().toString();
        String pop3Pwd = receiverPassword.getText().toString();
        // Checks stop at the first failure. The nickname and both user-name checks share one
        // message, and both password checks share another.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtil.show(this, ResourceHelper.getString2(this, R.string.net_err));
            return false;
        } else if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show(this, R.string.email_not_null);
            return false;
        } else if (TextUtils.isEmpty(smtpAccount)) {
            ToastUtil.show(this, R.string.email_not_null);
            return false;
        } else if (TextUtils.isEmpty(smtpPwd)) {
            ToastUtil.show(this, R.string.password_not_null);
            return false;
        } else if (TextUtils.isEmpty(pop3Account)) {
            ToastUtil.show(this, R.string.email_not_null);
            return false;
        } else if (TextUtils.isEmpty(pop3Pwd)) {
            ToastUtil.show(this, R.string.password_not_null);
            return false;
        } else if (!isValidPort(sendPort) || !isValidPort(receiverPort)) {
            return false;
        } else
            return true;
    }

    private boolean isValidPort(EditText field) {
        try {
            // Valid means Integer.parseInt accepts the trimmed text, e.g. " 993 " passes while
            // "99a" or an empty field fails. The value is not kept; commitAccount parses it again.
            Integer.parseInt(field.getText().toString().trim());
            return true;
        } catch (NumberFormatException e) {
            field.setError("Invalid port");
            field.requestFocus();
            return false;
        }
    }

    public void commitAccount() {
        // Clears the cached login and shared session so the new attempt starts without earlier
        // login state.
        AppConstants.loginCache = null;
        SessionManager.getInstance().clearSession();
        final String user = sendUsername.getText().toString().trim();
        final String pass = sendPassword.getText().toString().trim();
        // The ports and SSL boxes typed here are the servers the login goes to.
        AppConstants.sendServerConfig.setPort(Integer.parseInt(sendPort.getText().toString().trim()));
        // A checked box stores ServerConnectionType.ENCRYPTION's value and an unchecked one stores
        // 0. Within this class the port parses cannot fail, because onClick only calls
        // commitAccount after validateInput passes.
        AppConstants.sendServerConfig.setConnectionType(sendSslBox.isChecked() ? ServerConnectionType.ENCRYPTION.getConnectionType() : 0);
        AppConstants.receiveServerConfig.setPort(Integer.parseInt(receiverPort.getText().toString().trim()));
        AppConstants.receiveServerConfig.setConnectionType(receiverSslBox.isChecked() ? ServerConnectionType.ENCRYPTION.getConnectionType() : 0);
        showLoadingDialog(R.string.logining_message);
        // The loading dialog is shown first. The login is then handed to BackgroundExecutor with
        // the trimmed send user name and password.
        BackgroundExecutor.execute(new AccountServerLoginRunnable(this, user, pass));
    }

    /**
     * 保存绑定账户
     */
    public final void saveAccountBind() {
        // Builds the binding from stored state, not from the form. The uid and login name come
        // from prefs, the study uid from FileOpenHelper, and the current flag from
        // Account.CURRENT's default.
        AccountDao accountDao = new AccountDao(this);
        AccountBind accountBind = new AccountBind();
        accountBind.setCurrent(Account.CURRENT.getDefaultValue());
        accountBind.setUid(prefs.getInt("sp_uid"));
        accountBind.setStudyUid(FileOpenHelper.getInstance().getStudyUid(this));
        accountBind.setLoginName(prefs.getString("sp_userName"));
        accountDao.save(accountBind);
    }
}
