/*
 * Runs a friend request for the person given by friendUid and friendPuid as a chain of up to three
 * loader requests. A check request comes first: if its reply sets 'msg' true, the screen ends with
 * code 1; otherwise an add request follows. An add reply of result 2 reveals a message form, and
 * the submit button then sends an apply request with the typed text. Each request has its own
 * loader id and callback class. Each callback destroys its loader, parses the JSON reply and then
 * starts the next step, shows the form, or posts a result code through notifyResultDelayed.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import org.json.JSONObject;

public class AddFriendsActivity extends BaseActivity3 {

    /**
     * Loader ids, one per request, so each request's loader and callback stay apart in the shared
     * LoaderManager.
     */
    private static final int REQUEST_CHECK = 0xFFE5;
    private static final int REQUEST_ADD = 0xFFE6;
    private static final int REQUEST_APPLY = 0xFFE7;
    /**
     * Logged-in user from SessionManager; its id goes into the add and apply URLs and its real
     * name into the default message.
     */
    private UserInfo user;
    private String friendUid;
    private String friendPuid;
    /**
     * Message form, hidden until an add reply of result 2 makes showContent reveal it.
     */
    private View contentView;
    private Button leftButton;
    private TextView titleView;
    private Button rightButton;
    private EditText messageEdit;
    /**
     * loadingView covers the check and add steps; loadingView2 covers only the apply step and is
     * hidden again when its reply arrives.
     */
    private View loadingView;
    private View loadingView2;
    private LoaderManager loaderManager;
    /**
     * Built while the activity is constructed on the main thread, so posted tasks run on the main
     * looper.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        // Without a session, a toast is shown and the activity finishes before any view or loader
        // is set up.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            ToastUtils.showText(this, "\u60a8\u8fd8\u6ca1\u6709\u767b\u9646");
            finish();
        } else {
            user = SessionManager.getInstance(this).getCurrentUser();
            // Expects an 'args' bundle extra carrying the friend's uid and puid strings.
            Bundle args = getIntent().getBundleExtra("args");
            friendUid = args.getString("friendUid");
            friendPuid = args.getString("friendPuid");
            loaderManager = getSupportLoaderManager();
            initViews();
            requestCheck();
        }
    }

    private void initViews() {
        contentView = findViewById(com.elnoren.reader.R.id.rlContainer);
        contentView.setVisibility(View.GONE);
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(new ButtonClickListener());
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(getString(R.string.pcenter_message_addfirend_AddContacts));
        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setText("\u63d0\u4ea4");
        rightButton.setTextColor(Color.parseColor("#0099FF"));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new ButtonClickListener());
        messageEdit = (EditText) findViewById(R.id.etMsg);
        // Prefills the message with a fixed prefix followed by the user's real name and moves the
        // cursor after it, so the user can type straight on.
        messageEdit.setText("\u6211\u662f" + user.getRealName());
        messageEdit.setSelection(messageEdit.length());
        loadingView = findViewById(R.id.viewLoading);
        loadingView2 = findViewById(R.id.viewLoading2);
    }

    private class ButtonClickListener implements View.OnClickListener {
        public void onClick(View v) {
            int id = v.getId();
            if (id == com.gartetor.core.R.id.btnLeft) {
                // The left button ends the flow with RESULT_CANCELED without touching any loader.
                notifyResultDelayed(RESULT_CANCELED);
            } else if (id == com.gartetor.core.R.id.btnRight) {
                sendApply();
            }

        }
    }

    private void requestCheck() {
        // destroyLoader comes first because initLoader reuses an existing loader with the same id
        // and would redeliver its old result instead of loading the new URL.
        loaderManager.destroyLoader(REQUEST_CHECK);
        loadingView.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        // The URL reaches DataLoader under the 'apiUrl' key; all three requests use this key.
        String url = ApiUrls.getCheckFriendUrl(friendUid, friendPuid);
        args.putString("apiUrl", url);
        loaderManager.initLoader(REQUEST_CHECK, args, new CheckCallback());
    }

    private void requestAdd() {
        loaderManager.destroyLoader(REQUEST_ADD);
        loadingView.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        String uid = user.getId();
        String url = ApiUrls.getAddFriendUrl(uid, friendUid, friendPuid);
        args.putString("apiUrl", url);
        loaderManager.initLoader(REQUEST_ADD, args, new AddCallback());
    }

    /**
     * Swaps the loading view for the message form and opens the keyboard on the message field.
     */
    private void showContent() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        showKeyboard3();
    }

    private void sendApply() {
        // The trimmed text is sent as it is; an empty message still goes out.
        String msg = messageEdit.getText().toString().trim();

        loaderManager.destroyLoader(REQUEST_APPLY);
        loadingView2.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        String uid = user.getId();
        String url = ApiUrls.getApplyFriendUrl(uid, friendUid, friendPuid, msg);
        args.putString("apiUrl", url);
        loaderManager.initLoader(REQUEST_APPLY, args, new ApplyCallback());
        // Stays disabled until ApplyCallback re-enables it, so a second tap cannot start another
        // apply while one is in flight.
        rightButton.setEnabled(false);
    }

    /**
     * Posts the task rather than running it, so it executes after the current click or loader
     * callback has returned. Callers pass 1 after a check with 'msg' true or a successful add or
     * apply, -1 after a failed check or add, and RESULT_CANCELED from the left button.
     */
    private void notifyResultDelayed(final int resultCode) {
        handler.post(new AddFriendsFinishTask(this,resultCode));
    }

    private class CheckCallback implements LoaderManager.LoaderCallbacks<Result> {

        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // Only the check id is served here; the other ids have their own callback classes.
            if (id == REQUEST_CHECK) {
                return new DataLoader(AddFriendsActivity.this, args);
            }
            return null;
        }

        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleCheckResult(loader, result);
        }

        public void onLoaderReset(Loader<Result> loader) {

        }

        public void handleCheckResult(Loader<Result> loader, Result result) {
            // Destroyed as soon as the reply arrives, so the loader manager does not hand this
            // cached result to the callback again.
            loaderManager.destroyLoader(REQUEST_CHECK);
            try {
                if (!StringUtils3.isEmpty(result.getRawData())) {
                    JSONObject jsonObject = new JSONObject(result.getRawData());
                    // optInt yields 0 when 'result' is missing, which falls into the error branch.
                    // For example, {"result":1,"msg":false} goes on to requestAdd, while
                    // {"result":0,"errorMsg":"x"} toasts x and posts -1.
                    int resultCode = jsonObject.optInt("result");
                    if (resultCode == 1) {
                        // optBoolean yields false when 'msg' is absent, so such a reply proceeds
                        // to the add request.
                        boolean isExist = jsonObject.optBoolean("msg");
                        if (isExist) {
                            notifyResultDelayed(1);
                        } else {
                            requestAdd();
                        }
                    } else {
                        String errorMessage = jsonObject.optString("errorMsg");
                        ToastUtils.showMessage(AddFriendsActivity.this, errorMessage);
                        notifyResultDelayed(-1);
                    }
                } else {
                    // An empty body means the load itself produced no data, so the loader's own
                    // message is shown instead.
                    String message = result.getMessage();
                    ToastUtils.showMessage(AddFriendsActivity.this, message);
                    notifyResultDelayed(-1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                String message = CommonUtils2.getExceptionMessage(AddFriendsActivity.this, e);
                ToastUtils.showMessage(AddFriendsActivity.this, message);
                notifyResultDelayed(-1);
            }
        }
    }

    private class AddCallback implements LoaderManager.LoaderCallbacks<Result> {

        public Loader<Result> onCreateLoader(int id, Bundle args) {
            if (id == REQUEST_ADD) {
                return new DataLoader(AddFriendsActivity.this, args);
            }
            return null;
        }

        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleAddResult(loader, result);
        }

        public void onLoaderReset(Loader<Result> loader) {

        }

        public void handleAddResult(Loader<Result> loader, Result result) {
            loaderManager.destroyLoader(REQUEST_ADD);
            try {
                if (!StringUtils3.isEmpty(result.getRawData())) {
                    JSONObject jsonObject = new JSONObject(result.getRawData());
                    int resultCode = jsonObject.optInt("result");
                    // Result 1 toasts the server's 'msg' text and ends with 1. Result 2 shows the
                    // form and waits for the user to submit an application. Anything else,
                    // including a missing result, ends with -1.
                    if (resultCode == 1) {
                        String msg = jsonObject.optString("msg");
                        ToastUtils.showMessage(AddFriendsActivity.this, msg);
                        notifyResultDelayed(1);
                    } else if (resultCode == 2) {
                        showContent();
                    } else {
                        String errorMessage = jsonObject.optString("errorMsg");
                        ToastUtils.showMessage(AddFriendsActivity.this, errorMessage);
                        notifyResultDelayed(-1);
                    }
                } else {
                    String message = result.getMessage();
                    ToastUtils.showMessage(AddFriendsActivity.this, message);
                    notifyResultDelayed(-1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                String message = CommonUtils2.getExceptionMessage(AddFriendsActivity.this, e);
                ToastUtils.showMessage(AddFriendsActivity.this, message);
                notifyResultDelayed(-1);
            }
        }
    }

    private class ApplyCallback implements LoaderManager.LoaderCallbacks<Result> {

        public Loader<Result> onCreateLoader(int id, Bundle args) {
            if (id == REQUEST_APPLY) {
                return new DataLoader(AddFriendsActivity.this, args);
            }
            return null;
        }

        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleApplyResult(loader, result);
        }

        public void onLoaderReset(Loader<Result> loader) {
        }

        public void handleApplyResult(Loader<Result> loader, Result result) {
            // The button and loading view are restored before parsing, so every outcome, an
            // exception included, leaves the form ready for another attempt.
            rightButton.setEnabled(true);
            loadingView2.setVisibility(View.GONE);
            loaderManager.destroyLoader(REQUEST_APPLY);
            try {
                if (!StringUtils3.isEmpty(result.getRawData())) {
                    JSONObject jsonObject = new JSONObject(result.getRawData());
                    int resultCode = jsonObject.optInt("result");
                    if (resultCode == 1) {
                        notifyResultDelayed(1);
                    } else {
                        String errorMessage = jsonObject.optString("errorMsg");
                        ToastUtils.showMessage(AddFriendsActivity.this, errorMessage);
                    }
                } else {
                    String message = result.getMessage();
                    ToastUtils.showMessage(AddFriendsActivity.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                String message = CommonUtils2.getExceptionMessage(AddFriendsActivity.this, e);
                ToastUtils.showMessage(AddFriendsActivity.this, message);
            }
        }
    }

    /**
     * Closes the soft keyboard using the message field's window token.
     */
    protected void hideKeyboard5() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
    }

    protected void showKeyboard3() {
        // Takes focus first so the keyboard opens for this field; SHOW_FORCED keeps it shown until
        // it is explicitly hidden.
        messageEdit.requestFocus();
        InputMethodManager inputMgr = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(messageEdit, InputMethodManager.SHOW_FORCED);
    }
}
