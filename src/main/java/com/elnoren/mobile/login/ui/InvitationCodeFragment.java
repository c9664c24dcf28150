/*
 * Collects an invitation code, validates it through a background task, and routes to follow-up
 * screens depending on the server's answer. On creation it reads the entry source, account type
 * and bind flag from its arguments, then binds the account service once the activity exists and
 * keeps the binder for the result handler. The validate button hands the code to a validation task
 * whose InviteCodeTask listener calls back into the open methods here. Those methods start
 * activities with request codes 884, 885 and 886, and onActivityResult turns an OK result from any
 * of them into this activity's own result and finish. A quit view, hidden at start, runs a loader
 * through InviteCodeLoaderCallbacks when clicked.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.contacts.ContactManager2;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ValidInvitationCodeResult;
import com.elnoren.mobile.login.ValidateCodeParams;
import com.elnoren.mobile.login.ValidateInvitationCodeTask;
import com.elnoren.mobile.login.session.LoginInitializer;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

public class InvitationCodeFragment extends BaseFragment implements ServiceConnection, View.OnClickListener {
    /**
     * Value of the fromWhere argument that makes the back button appear.
     */
    private static final String HOME_UPDATE_FROM = "home_update";

    /**
     * InviteCodeLoaderCallbacks destroys loader 1 literally when a result arrives, so this id and
     * that number must stay equal.
     */
    private static final int QUIT_LOADER_ID = 1;

    private TextView titleView;
    private EditText inviteCodeInput;
    private Button validateButton;
    private TextView bottomTipView;

    /**
     * Package-visible so InviteCodeTask and InviteCodeLoaderCallbacks can show and hide the
     * progress overlay.
     */
    View waitView;
    private Button backButton;

    /**
     * Read by InviteCodeTask to fetch and update the current user after a successful validation.
     */
    SessionManager accountManager;
    /**
     * Set when the service connects and cleared in onDestroy; InviteCodeTask checks it for null
     * before refreshing the session.
     */
    AccountService.LoginBinder accountBinder;

    private TextView quitView;

    /**
     * If arguments exist but lack the key, Bundle.getString returns null and replaces this empty
     * default.
     */
    private String fromWhere = "";

    /**
     * Stays -1 when there are no arguments; if arguments exist without the key, getInt gives 0.
     * The value is sent as text to the validation task and to the complete-info screen.
     */
    private int accountType = -1;

    /**
     * Captured in onAttach and used to start the web viewer and login-info activities.
     */
    private Activity hostActivity;

    /**
     * Flag from the arguments, forwarded to the validation task as its fourth parameter.
     */
    private int mustBindHome;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, because initViews decides the back button
        // from fromWhere.
        accountManager = SessionManager.getInstance(getActivity());
        if (getArguments() != null) {
            fromWhere = getArguments().getString("fromWhere");
            accountType = getArguments().getInt("accountType");
            mustBindHome = getArguments().getInt("mustBindHome");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invitation_layout, null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Flags of 0 omit BIND_AUTO_CREATE, so this connects only if AccountService is already
        // running. onServiceConnected then stores the binder.
        getActivity().bindService(new Intent(getActivity(), AccountService.class), this, 0);
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
        inviteCodeInput = (EditText) view.findViewById(R.id.etInvitationCode);
        validateButton = (Button) view.findViewById(R.id.btnValidInviteCode);
        view.findViewById(com.gartetor.core.R.id.btnDone).setVisibility(View.GONE);
        bottomTipView = (TextView) view.findViewById(R.id.tvBottomTip);
        waitView = view.findViewById(io.vov.vitamio.R.id.pbWait);
        // The progress overlay starts hidden; the validation task and the quit request show it.
        waitView.setVisibility(View.GONE);
        backButton = (Button) view.findViewById(com.gartetor.core.R.id.btnBack);
        quitView = (TextView) view.findViewById(R.id.tvQuite);
        // The quit option starts hidden; onClick still handles it if it is made visible.
        quitView.setVisibility(View.GONE);

        // 设置界面具体显示的内容
        titleView.setText(R.string.inviteCode_title);
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.invitation_code_tipe));
        bottomTipView.setText(builder);
        // Back is offered only when opened from the home update flow. For example, fromWhere
        // "home_update" shows the button, and any other value hides it.
        if (!StringUtils3.isEmpty(fromWhere) && fromWhere.equals(HOME_UPDATE_FROM)) {
            accountManager.getCurrentUnit();
            accountManager.getCurrentUser();
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
        } else {
            backButton.setVisibility(View.GONE);
        }
        validateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // Back cancels: the host activity finishes with RESULT_CANCELED and no data.
            finishWithResult(Activity.RESULT_CANCELED, null);
        } else if (v == validateButton) {
            validateInviteCode();
            this.hideKeyboard(v);
        } else if (v.equals(quitView)) {
            // Any earlier quit loader is destroyed first, so initLoader creates a fresh loader
            // with the new URL rather than reusing the old one and its results.
            getLoaderManager().destroyLoader(QUIT_LOADER_ID);
            Bundle args = new Bundle();
            // The URL is built from the current session user's id, so a logged-in user must be
            // present.
            args.putString("url", ApiUrls.quitGridCodeUrl(getCurrentUser().getId()));
            waitView.setVisibility(View.VISIBLE);
            getLoaderManager().initLoader(QUIT_LOADER_ID, args, new InviteCodeLoaderCallbacks(this));
        }
    }

    /**
     * Uses the given view's window token, so any view attached to this window will do.
     */
    protected void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void validateInviteCode() {
        String inviteCode = inviteCodeInput.getText().toString();
        // An empty code only shows a toast; no task starts.
        if (StringUtils2.isEmpty(inviteCode)) {
            ToastUtils.showTextRes(getActivity(), R.string.inviteCode_cannot_empty);
        } else {
            submitInviteCode(inviteCode, null);
        }
    }

    /**
     * Parameters go in a fixed order: code, account type, extra info, bind flag. Numbers are sent
     * as strings, so accountType -1 becomes "-1". The InviteCodeTask listener keeps the code for
     * follow-up screens.
     */
    private void submitInviteCode(String inviteCode, String info) {
        ValidateInvitationCodeTask task = new ValidateInvitationCodeTask(getActivity());
        task.setListener(new InviteCodeTask(this, inviteCode));
        task.execute(new String[] {inviteCode, String.valueOf(accountType), info, String.valueOf(mustBindHome)});
    }

    /**
     * A null result does nothing. Toolbar type 2 picks the common viewer and any other value picks
     * the standard viewer. The same type is passed on as the client-tool setting along with the
     * result's URL.
     */
    void openWebViewer(ValidInvitationCodeResult msg) {
        if (msg != null) {
            int toolbarType = msg.getToolbarType();
            Intent intent = new Intent();
            if (toolbarType == 2) {
                intent = new Intent(hostActivity, WebAppCommonViewer.class);
            } else {
                intent = new Intent(hostActivity, WebAppViewerActivity.class);
            }
            WebViewerParams webViewerParams = new WebViewerParams();
            webViewerParams.setUseClientTool(toolbarType);
            webViewerParams.setUrl(msg.getUrl());
            webViewerParams.setShowCloseBtnOnForwardPage(1);
            intent.putExtra("webViewerParams", webViewerParams);
            hostActivity.startActivity(intent);
        }
    }

    /**
     * A blank description falls back to a fixed prompt title. The screen is started through the
     * host activity with request code 885, which onActivityResult here handles.
     */
    void openCompleteInfo(ValidInvitationCodeResult msg) {
        if (msg != null) {
            String title = msg.getDes();
            if (StringUtils3.isBlank(title)) {
                title = "请完善信息";
            }
            String hint = msg.getField();
            Intent intent = new Intent(getActivity(), CompleteValueActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("hint", hint);
            intent.putExtra("inviteCode", msg.getInvitecode());
            intent.putExtra("accountType", accountType);
            getActivity().startActivityForResult(intent, 885);
        }
    }

    /**
     * Builds a login URL from the current user's stored name and password and starts the
     * auto-login screen with request 884. The account type sent is fixed at 0 here, not the
     * fragment's accountType.
     */
    final void openAutoLogin() {
        Intent intent = new Intent(getActivity(), AutoLoginActivity.class);
        intent.putExtra("accountType", 0);
        intent.putExtra("loginUrl", ApiUrls.userLoginUrl(getCurrentUser().getName(), getCurrentUser().getPassword(), 1));
        intent.putExtra("loadingMsg", getString(R.string.logining));
        getActivity().startActivityForResult(intent, 884);
    }

    /**
     * The account type comes from the caller rather than the field, and fromWhere is passed on
     * only when non-empty. The result returns as request 886.
     */
    final void openValidInvitationCode(UnitInfo unitInfo, int accountType, String inviteCode) {
        Intent intent = new Intent(getActivity(), ValidInvitationCodeActivity.class);
        intent.putExtra("accountType", accountType);
        intent.putExtra("unitInfo", unitInfo);
        intent.putExtra("inviteCode", inviteCode);
        if (!StringUtils3.isEmpty(fromWhere)) {
            intent.putExtra("fromWhere", fromWhere);
        }
        getActivity().startActivityForResult(intent, 886);
    }

    /**
     * A non-zero uid takes priority and puid is then ignored. If both are 0, neither extra is
     * added. Values go as strings, so uid 42 becomes "42". The screen is started without waiting
     * for a result.
     */
    void openLoginInfo(ValidateCodeParams params) {
        Intent intent = new Intent(hostActivity, LoginInfoActivity.class);
        if (params.getUid() != 0) {
            intent.putExtra("uid", "" + params.getUid());
        } else if (params.getPuid() != 0) {
            intent.putExtra("puid", "" + params.getPuid());
        }
        hostActivity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 886 && resultCode == Activity.RESULT_OK) {
            finishWithResult(Activity.RESULT_OK, data);
        } else if (requestCode == 884 && resultCode == Activity.RESULT_OK) {
            // After a successful re-login (884), the app session is initialised and contacts are
            // synced before finishing with an isSwitchAccount flag.
            LoginInitializer.initApp(getActivity());
            new ContactManager2(getActivity()).syncContacts(null);
            Intent intent = new Intent();
            intent.putExtra("isSwitchAccount", true);
            finishWithResult(Activity.RESULT_OK, intent);
        } else if (requestCode == 885 && resultCode == Activity.RESULT_OK) {
            finishWithResult(Activity.RESULT_OK, data);
        }
    }

    /**
     * Sets the result and finishes the host activity, which ends this fragment with it. It needs
     * an attached activity, because getActivity() returns null after detach.
     */
    void finishWithResult(int resultCode, Intent data) {
        Activity activity = getActivity();
        activity.setResult(resultCode, data);
        activity.finish();
    }

    /**
     * Looks up the session afresh on each call instead of going through the accountManager field.
     */
    final UserInfo getCurrentUser() {
        return SessionManager.getInstance(getActivity()).getCurrentUser();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes AccountService hands out a LoginBinder.
        accountBinder = (AccountService.LoginBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binder is cleared before unbinding, so task callbacks that arrive later skip
        // refreshSession.
        accountBinder = null;
        getActivity().unbindService(this);
    }

    @Override
    public boolean onBackPressed() {
        // The keyboard is hidden before the base class decides whether the press is consumed.
        CommonUtils2.hideSoftKeyboard(hostActivity, inviteCodeInput);
        return super.onBackPressed();
    }
}
