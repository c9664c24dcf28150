/*
 * Screen for setting or changing the current user's password: a mode read from the fragment
 * arguments decides whether the old-password row shows, and the submit button checks the three
 * fields before sending them through a loader. onCreate caches the activity, loader manager and
 * session user, and onCreateView wires the views and applies the mode. A submit click runs
 * hideKeyboard, submitPassword, validateInputs and modifyPassword in that order. The request URL
 * reaches SetPwdLoader in a Bundle, and PasswordLoaderCallbacks hides the waiting view and then
 * either finishes the activity with a success toast or shows the server's message. Each field has
 * a clear icon kept in step by a text watcher and a focus listener.
 */
package com.elnoren.mobile.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.ElnoRenApplication;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.settings.loader.SetPwdLoader;
import com.elnoren.mobile.settings.loader.SetPwdResult;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerShowSoftKeyActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

public class PasswordModifyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Loader id used by modifyPassword's destroy and init pair, by the id check in onCreateLoader
     * and by the destroy in onPasswordResult; all three must agree.
     */
    public static final int LOADER_ID = 2;
    /**
     * Page shown in a web viewer activity when the forgot-password text is tapped.
     */
    private static final String PWD_URL = "http://account-api.example/pwd/getpwdforapp?t=1";
    private TextView titleView;
    private Button backButton;
    private TextView oldPwdLabel;
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private Activity activity;
    private Button submitButton;
    private View waitingView;
    /**
     * 0 hides the old-password row and sends no old password; 1 shows the row and requires it. Set
     * in applyModeText; any other value leaves the row as the layout declares and does not require
     * an old password.
     */
    private int modifyMode = 0;
    private TextView forgetPwdText;
    private LoaderManager loaderManager;
    private ImageView clearOldButton;
    private ImageView clearNewButton;
    private ImageView clearNew2Button;
    private View dividerLine;
    private View oldPwdLayout;
    /**
     * Session user, read once in onCreate and not refreshed afterwards; modifyPassword sends
     * nothing when it is null or a guest.
     */
    private UserInfo user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        loaderManager = getLoaderManager();
        user = SessionManager.getInstance(getActivity()).getCurrentUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_pwd, null);
        initViews(view);
        // Without arguments the inflated and wired view is discarded and null is returned, so the
        // fragment shows no UI. applyModeText runs only here because it reads getArguments().
        if (getArguments() != null) {
            applyModeText();
        } else {
            return null;
        }
        return view;
    }


    private void initViews(View view) {

        titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);

        backButton = (Button) view.findViewById(com.gartetor.core.R.id.btnLeft);
        oldPwdLabel = (TextView) view.findViewById(R.id.tvAccount_oldPwd);
        oldPwdInput = (EditText) view.findViewById(R.id.etAccount_oldPwd);
        newPwdInput = (EditText) view.findViewById(R.id.etNewPwd);
        confirmPwdInput = (EditText) view.findViewById(R.id.etNewPwd2);
        dividerLine = view.findViewById(R.id.divide_line1);
        oldPwdLayout = view.findViewById(R.id.llOldPwd);
        submitButton = (Button) view.findViewById(R.id.btnSetPwd);
        waitingView = view.findViewById(R.id.vWaiting);
        forgetPwdText = (TextView) view.findViewById(R.id.tvForgetPwd);
        clearOldButton = (ImageView) view.findViewById(R.id.ivClearOld);
        clearNewButton = (ImageView) view.findViewById(R.id.ivClearNew);
        clearNew2Button = (ImageView) view.findViewById(R.id.ivClearNew2);

        String content = forgetPwdText.getText().toString();
        SpannableString ss = new SpannableString(content);
        // Colors only the last five characters of the link text. The text must have at least five
        // characters, or setSpan gets a negative start and throws.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0099FF")), content.length() - 5, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgetPwdText.setText(ss);

        // The password variation masks typed characters in all three fields.
        int typeVisibleOrHidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        oldPwdInput.setInputType(typeVisibleOrHidden);
        newPwdInput.setInputType(typeVisibleOrHidden);
        confirmPwdInput.setInputType(typeVisibleOrHidden);

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);

        // Each field gets its own clear icon through two listeners: the watcher shows the icon
        // whenever the text is non-empty, and the focus listener shows it only for the focused,
        // non-empty field.
        oldPwdInput.setOnFocusChangeListener(new ClearButtonFocusListener(clearOldButton, oldPwdInput));
        oldPwdInput.addTextChangedListener(new ClearButtonTextWatcher(clearOldButton));
        newPwdInput.setOnFocusChangeListener(new ClearButtonFocusListener(clearNewButton, newPwdInput));
        newPwdInput.addTextChangedListener(new ClearButtonTextWatcher(clearNewButton));
        confirmPwdInput.setOnFocusChangeListener(new ClearButtonFocusListener(clearNew2Button, confirmPwdInput));
        confirmPwdInput.addTextChangedListener(new ClearButtonTextWatcher(clearNew2Button));

        clearOldButton.setOnClickListener(this);
        clearNewButton.setOnClickListener(this);
        clearNew2Button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            activity.finish();
        } else if (v == submitButton) {
            hideKeyboard();
            submitPassword();
        } else if (v == forgetPwdText) {
            openPasswordHelp();
        } else if (v == clearOldButton) {
            oldPwdInput.setText("");
        } else if (v == clearNewButton) {
            newPwdInput.setText("");
        } else if (v == clearNew2Button) {
            confirmPwdInput.setText("");
        }
    }

    private void applyModeText() {
        // Bundle.getInt returns 0 for a missing key, so arguments without "modify" act as
        // set-password mode.
        modifyMode = getArguments().getInt("modify");
        if (modifyMode == 0) {
            titleView.setText(getResources().getString(R.string.my_password_message));
            dividerLine.setVisibility(View.GONE);
            oldPwdLayout.setVisibility(View.GONE);
        } else if (modifyMode == 1) {
            titleView.setText(getResources().getString(R.string.my_modify_message));
            dividerLine.setVisibility(View.VISIBLE);
            oldPwdLayout.setVisibility(View.VISIBLE);
        }
    }

    private void submitPassword() {
        String oldPwd = oldPwdInput.getText().toString();
        String newPwd = newPwdInput.getText().toString();
        String confirmPwd = confirmPwdInput.getText().toString();
        // In mode 0 the old field is hidden, so its text becomes null and is left out of both
        // validation and the request.
        if (modifyMode == 0) {
            oldPwd = null;
        }
        if (validateInputs(oldPwd, newPwd, confirmPwd)) {
            modifyPassword(oldPwd, newPwd);
        }
    }

    /**
     * Checks in order and stops at the first failure with a toast: old password (mode 1 only), new
     * password, confirmation, then equality. For example, new "abc" with confirmation "abd" passes
     * the three empty checks and fails on equality.
     */
    private boolean validateInputs(String oldPwd, String newPwd, String confirmPwd) {
        if (modifyMode == 1 && StringUtils3.isEmpty(oldPwd)) {
            ToastUtils.showToast(activity, "请输入原密码");
            return false;
        } else if (StringUtils3.isEmpty(newPwd)) {
            ToastUtils.showToast(activity, getString(R.string.persioninfo_pswNotSame));
            return false;
        } else if (StringUtils3.isEmpty(confirmPwd)) {
            ToastUtils.showToast(activity, "请确认密码");
            return false;
        } else if (!StringUtils3.isEqual(newPwd, confirmPwd)) {
            ToastUtils.showToast(activity, getString(R.string.persioninfo_pswNotSame));
            return false;
        }

        return true;
    }

    private void modifyPassword(String oldPwd, String newPwd) {
        // Destroying first makes the initLoader below build a new SetPwdLoader from this request's
        // Bundle; initLoader would otherwise reuse an existing loader with this id and its earlier
        // URL.
        loaderManager.destroyLoader(LOADER_ID);
        // Guests and users without a name or username send no request and see no message. A null
        // name falls back to the username.
        if (user == null || "guest".equals(user.getName())) {
            return;
        }
        String name = user.getName();
        if (StringUtils3.isBlank(name)) {
            name = user.getuName();
        }
        if (StringUtils3.isBlank(name)) {
            return;
        }
        // The device id from the application object is sent along with the name, both passwords
        // and the mode. The application context must be an ElnoRenApplication, or the cast throws.
        ElnoRenApplication elnoRenApplication = (ElnoRenApplication) getContext().getApplicationContext();
        String deviceUniqueId = elnoRenApplication.getDeviceUniqueId();
        String requestUrl = ApiUrls.renewPwdUrl(name, newPwd, oldPwd, modifyMode, deviceUniqueId);
        Bundle bundles = new Bundle();
        bundles.putString("url", requestUrl);

        TextView tvWaiting = (TextView) waitingView.findViewById(io.vov.vitamio.R.id.tvLoading);
        tvWaiting.setText("正在设置密码…");
        // The waiting view stays up until onPasswordResult hides it; the early returns above never
        // show it.
        waitingView.setVisibility(View.VISIBLE);


        loaderManager.initLoader(LOADER_ID, bundles, new PasswordLoaderCallbacks());
    }

    private void hideKeyboard() {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when no view holds focus, and then there is no window token to
        // hide the keyboard from.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void openPasswordHelp() {
        Intent intent = new Intent(activity, WebAppViewerShowSoftKeyActivity.class);
        WebViewerParams webViewerParams = new WebViewerParams();
        webViewerParams.setUrl(PWD_URL);
        webViewerParams.setUseClientTool(1);
        // The URL and the flag reach the viewer activity inside the params object under the
        // "webViewerParams" extra.
        intent.putExtra("webViewerParams", webViewerParams);
        activity.startActivity(intent);
    }

    private class PasswordLoaderCallbacks implements LoaderManager.LoaderCallbacks<SetPwdResult> {
        @Override
        public Loader<SetPwdResult> onCreateLoader(int id, Bundle args) {
            // Only LOADER_ID is handled; args is the Bundle from modifyPassword, which carries the
            // request URL under "url".
            if (id == LOADER_ID) {
                return new SetPwdLoader(getActivity(), args, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<SetPwdResult> loader, SetPwdResult result) {
            onPasswordResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<SetPwdResult> loader) {

        }

        public void onPasswordResult(Loader<SetPwdResult> loader, SetPwdResult result) {
            // Destroying the finished loader keeps this result from being delivered again and lets
            // the next submit start from a fresh loader.
            loaderManager.destroyLoader(LOADER_ID);
            waitingView.setVisibility(View.GONE);
            if (result.getResult()) {
                ToastUtils.showToast(activity, getString(R.string.my_modify_message_success));
                activity.finish();
            } else {
                // The failure text is the first non-empty value of getMes, then getErrorMsg, then
                // a fixed message.
                String info = result.getMes();
                if (StringUtils3.isEmpty(info)) {
                    info = result.getErrorMsg();
                    if (StringUtils3.isEmpty(info)) {
                        info = "修改失败";
                    }
                }
                ToastUtils.showToast(getActivity(), info);
            }
        }
    }

    /**
     * Shows its clear icon while the field holds any text and hides it once the field is empty,
     * including after a clear click.
     */
    private class ClearButtonTextWatcher implements TextWatcher {

        private ImageView imageView;

        public ClearButtonTextWatcher(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            if (input.length() > 0) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recomputes the icon on each focus change: shown only when the field gains focus with text in
     * it, and hidden when it loses focus, so only the focused field shows its icon.
     */
    private class ClearButtonFocusListener implements View.OnFocusChangeListener {

        private ImageView clearButton;
        private EditText editText;

        public ClearButtonFocusListener(ImageView clearButton, EditText editText) {
            this.clearButton = clearButton;
            this.editText = editText;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            String s = editText.getText().toString();
            int len = s.length();
            if (hasFocus && len > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }
    }
}
