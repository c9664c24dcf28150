/*
 * Shows a full-screen popup where the user writes a reason and applies to join a group, then posts
 * that text through a support LoaderManager and reports to an optional JoinRequestListener.
 * showDialog builds the popup and wires up cancel, two submit targets and a dismiss listener.
 * submitRequest locks the submit controls and starts a DepDataLoader with a multipart body. The
 * inner callbacks unlock the controls and then either close the popup or report the error.
 * showDialog must run before submitRequest, since it creates the views that method touches;
 * popupWindow, contentEdit, loaderManager and loaderId are package-private so the separate
 * listener classes can reach them.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class JoinRequestDialog {
    private Activity activity;

    private Group group;

    /**
     * Sent in the apply URL; it stays "0" unless setExtraId is called before submitting.
     */
    private String extraId = "0";

    private JoinRequestListener listener;

    /**
     * Created anew by each showDialog call; the cancel listener and the success path both dismiss
     * it.
     */
    PopupWindow popupWindow;
    EditText contentEdit;
    private ProgressBar progressBar;

    private Button submitButton;
    private RelativeLayout submitLayout;

    LoaderManager loaderManager;
    int loaderId;

    public JoinRequestDialog(Activity activity, Group group, LoaderManager loaderManager,
                             int loaderId) {
        this.activity = activity;
        this.group = group;
        this.loaderManager = loaderManager;
        this.loaderId = loaderId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public void showDialog(View anchorView, JoinRequestListener listener) {
        setListener(listener);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View rootView = inflater.inflate(R.layout.pw_join_group_request, null);

        // The popup is focusable and fills the screen, so it covers the anchor's window and can
        // take keyboard input.
        popupWindow = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);

        // A transparent background keeps the inflated layout's own look while the popup covers the
        // whole screen.
        ColorDrawable drawable = new ColorDrawable(activity.getResources().getColor(
                android.R.color.transparent));
        popupWindow.setBackgroundDrawable(drawable);

        popupWindow.setOutsideTouchable(true);
        // INPUT_METHOD_NEEDED with ADJUST_RESIZE lets the keyboard open over the popup and resizes
        // the popup to fit above it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Every dismissal, including the one after a successful join, destroys the loader and
        // calls onDismiss.
        popupWindow.setOnDismissListener(new JoinRequestDismissListener(this, listener));

        contentEdit = (EditText) rootView.findViewById(io.vov.vitamio.R.id.etContent);

        Button negativeButton = (Button) rootView.findViewById(R.id.btnNegative);
        negativeButton.setOnClickListener(new JoinRequestCancelListener(this, listener));

        submitLayout = (RelativeLayout) rootView.findViewById(R.id.rlPositive);
        // The submit layout and the button inside it both submit the trimmed text, so a tap on
        // either area sends the request.
        submitLayout.setOnClickListener(new JoinRequestSubmitListener(this));

        progressBar = (ProgressBar) rootView.findViewById(io.vov.vitamio.R.id.pbLoading);

        submitButton = (Button) rootView.findViewById(R.id.btnPositive);
        submitButton.setOnClickListener(new JoinRequestSubmitListenerB(this));

        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        // Registers the shown popup with WindowTracker.
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    protected void submitRequest(String content) {
        // Dropping the old loader first makes initLoader start a new request instead of returning
        // a finished one.
        loaderManager.destroyLoader(loaderId);

        progressBar.setVisibility(View.VISIBLE);
        // Both submit targets stay disabled, with greyed text, until the callbacks restore them,
        // which blocks a second submission while one is running.
        submitLayout.setEnabled(false);
        submitButton.setEnabled(false);
        submitButton.setTextColor(Color.parseColor("#FF666666"));

        if (listener != null) {
            listener.onSubmitStart();
        }

        Bundle args = new Bundle();
        // The URL carries the current user's id, the group id, the constant 1 and extraId.
        String url = ApiUrls.getApplyJoinGroupUrl(SessionManager.getInstance(activity).
                getCurrentUser().getId(), group.getId(),
                1, extraId);
        MultipartEntity postData = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            // Empty text adds no joinDesc part; otherwise the text is sent as a UTF-8 string part.
            if (!StringUtils3.isEmpty(content)) {
                postData.addPart("joinDesc", new StringBody(content, Charset.forName("UTF-8")));
            }
        } catch (Exception e) {
            // A failure while building the part is only printed, and the request still goes out
            // without that part.
            e.printStackTrace();
        }
        args.putString("url", url);
        loaderManager.initLoader(loaderId, args, new JoinRequestLoaderCallbacks(postData));
    }

    public void setListener(JoinRequestListener listener) {
        this.listener = listener;
    }

    /**
     * Call order per submission: onSubmitStart, then either onJoinSuccess or onError, then
     * onResponse; onDismiss fires whenever the popup closes or cancel is tapped.
     */
    public interface JoinRequestListener {
        void onSubmitStart();
        void onResponse(TData<String> entity);
        void onJoinSuccess(Group group, String msg);
        void onError(String errorMsg);
        void onDismiss();
    }

    private class JoinRequestLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {

        /**
         * Multipart body handed to the loader created for this one submission.
         */
        MultipartEntity entity;

        JoinRequestLoaderCallbacks(MultipartEntity entity) {
            this.entity = entity;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id == loaderId) {

                return new DepDataLoader<String>(activity, args,
                        entity, String.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> depData) {
            handleLoadResult(loader, depData);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {
        }

        public void handleLoadResult(Loader<TData<String>> loader, TData<String> depData) {
            // Destroying the finished loader prevents a repeat delivery and frees loaderId, after
            // which the submit controls are enabled again with their normal text colour.
            loaderManager.destroyLoader(loaderId);
            progressBar.setVisibility(View.INVISIBLE);
            submitLayout.setEnabled(true);
            submitButton.setEnabled(true);
            submitButton.setTextColor(Color.parseColor("#FF0099FF"));

            // A result of 1 hides the keyboard and dismisses the popup, which also fires the
            // dismiss listener, before onJoinSuccess gets the group and the server message. Any
            // other result leaves the popup open for another try and passes getErrorMsg to
            // onError.
            if (depData.getResult() == 1) {
                hideKeyboard(contentEdit);
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onJoinSuccess(group, depData.getMsg());
                }
            } else {
                if (listener != null) {
                    listener.onError(depData.getErrorMsg());
                }
            }

            // onResponse always comes last and gets the raw response, on success and on failure
            // alike.
            if (listener != null) {
                listener.onResponse(depData);
            }
        }

    }

    /**
     * Closes the soft keyboard for the window that holds the given view; used on cancel and after
     * a successful join.
     */
    void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
