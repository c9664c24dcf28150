/*
 * Collects an account and password for the unit passed in the arguments and logs in to that unit
 * through the bound account service. onCreate reads the arguments and binds the service. Once the
 * service connects, the fragment registers itself as the login listener, and onDestroy removes it
 * and unbinds. The login button checks the fields, builds a UserInfo for the unit and starts the
 * login task while the progress view shows. A selected unit closes the activity with RESULT_OK and
 * a refresh flag; the back button closes it with RESULT_CANCELED.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

/**
 * An invitation code that belongs to another unit: the user logs in to that unit with its
 * account, after which the code's unit is the user's unit.
 */
public class VerifyInvitationFragment extends BaseFragment implements ServiceConnection, LoginNavigator,
        View.OnClickListener {
    /**
     * Read from the "unitInfo" argument and null without arguments; while null, the title shows an
     * empty name and the login button starts no login.
     */
    private UnitInfo unitInfo;
    private int accountType;
    private EditText accountInput;
    private EditText passwordInput;
    private View progressView;
    /**
     * Null until onServiceConnected; until then the login button still checks the fields but
     * starts no login task.
     */
    private AccountService.LoginBinder accountBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            unitInfo = (UnitInfo) args.getSerializable("unitInfo");
            accountType = args.getInt("accountType");
        }
        // BIND_AUTO_CREATE starts the service if it is not running; onDestroy releases this
        // binding.
        getActivity().bindService(new Intent(getActivity(), AccountService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login1, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.inviteCode_title);
        ((TextView) view.findViewById(R.id.tvSchoolName)).setText(unitInfo != null ? unitInfo.getName() : "");
        accountInput = (EditText) view.findViewById(R.id.etAccount);
        passwordInput = (EditText) view.findViewById(R.id.etPassword);
        progressView = view.findViewById(R.id.pbLoginWait);
        progressView.setVisibility(View.GONE);
        view.findViewById(R.id.btnLogin).setOnClickListener(this);
        view.findViewById(com.gartetor.core.R.id.btnBack).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLogin) {
            // The account is trimmed but the password is kept as typed, so a password of only
            // spaces passes the empty check.
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showToast(getActivity(), R.string.username_cannot_empty);
            } else if (TextUtils.isEmpty(password)) {
                ToastUtils.showToast(getActivity(), R.string.dynamic_password_empty);
            } else if (accountBinder != null && unitInfo != null) {
                UserInfo user = new UserInfo();
                user.setUnitId(unitInfo.getId());
                user.setName(account);
                user.setPassword(password);
                user.setAccountType(accountType);
                progressView.setVisibility(View.VISIBLE);
                accountBinder.startLoginTask(getActivity(), unitInfo, user, accountType);
            }
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        accountBinder = (AccountService.LoginBinder) service;
        // Registration waits for this callback because the binder arrives only after the bind call
        // returns.
        accountBinder.addLoginListener(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onBackRequested() {
    }

    @Override
    public void onUnitSelected(UnitInfo unit, UserInfo user) {
        // isAdded keeps a callback that arrives after the fragment has left its activity from
        // calling getActivity().
        if (isAdded()) {
            Intent data = new Intent();
            data.putExtra("refreshTabHost", true);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void onLoginSucceeded(LoginResult result) {
        if (isAdded()) {
            progressView.setVisibility(View.GONE);
            String message = result != null ? result.getErrorMsg() : null;
            ToastUtils.showToast(getActivity(), StringUtils3.isEmpty(message)
                    ? getString(R.string.loginerror) : message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment can be destroyed before the connection is made, in which case there is no
        // binder to remove the listener from.
        if (accountBinder != null) {
            accountBinder.removeLoginListener(this);
        }
        getActivity().unbindService(this);
    }
}
