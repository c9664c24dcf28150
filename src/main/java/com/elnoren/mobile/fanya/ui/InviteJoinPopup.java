/*
 * Full-screen popup where the user types a query to invite students into a course, and the trimmed
 * text goes to a caller-supplied Listener. The constructor registers the popup as the host
 * fragment's done callback, so the host calls onDone to undo what submit disabled. show must run
 * before submit, submitInput or onDone, because it creates the window, the input field and the
 * buttons they touch. Each dismissal reaches the Listener through PopupDismissListener2.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.LoaderManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;

public class InviteJoinPopup implements ClassMemberInviteFragment.InviteDoneCallback {

    private int mode;
    /**
     * Package-visible so the cancel and submit listeners can reach the window and the typed text;
     * both stay null until show runs.
     */
    PopupWindow popup;
    EditText inputText;
    private LoaderManager loaderManager;
    private Listener listener;
    private ClassMemberInviteFragment host;
    private ProgressBar progressBar;
    private RelativeLayout positiveLayout;
    private Button positiveButton;

    // lets listeners in this package hide the keyboard
    static void hideKeyboard(InviteJoinPopup popup, View view) {
        popup.hideKeyboard(view);
    }

    public InviteJoinPopup(ClassMemberInviteFragment host,
                           LoaderManager loaderManager, int mode) {
        this.host = host;
        // From here on the host may call onDone, which expects show to have created the progress
        // bar and buttons.
        host.setDoneCallback(this);
        this.loaderManager = loaderManager;
        this.mode = mode;
    }

    public void show(View anchor, Listener listener) {
        setListener(listener);
        View contentView = LayoutInflater.from(host.getActivity()).inflate(
                R.layout.pw_join_group_request, null);
        // Focusable full-screen window. The transparent background drawable lets outside touches
        // and the back key dismiss it, and ADJUST_RESIZE keeps the input above the keyboard.
        popup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(host.getResources()
                .getColor(android.R.color.transparent)));
        popup.setOutsideTouchable(true);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setOnDismissListener(new PopupDismissListener2(this, listener));

        inputText = (EditText) contentView
                .findViewById(io.vov.vitamio.R.id.etContent);

        TextView joinTip = (TextView) contentView.findViewById(R.id.joinTip);
        joinTip.setText("邀请学生加入课程");

        Button negativeButton = (Button) contentView
                .findViewById(R.id.btnNegative);
        negativeButton.setOnClickListener(new CancelClickListener(this));

        positiveLayout = (RelativeLayout) contentView.findViewById(R.id.rlPositive);
        // Both the surrounding layout and the button itself submit, so a tap on either one reaches
        // submit.
        positiveLayout.setOnClickListener(new PositiveClickListener(this));

        progressBar = (ProgressBar) contentView
                .findViewById(io.vov.vitamio.R.id.pbLoading);

        positiveButton = (Button) contentView
                .findViewById(R.id.btnPositive);
        positiveButton.setText("确定");
        positiveButton.setOnClickListener(new PositiveSubmitListener(this));

        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        WindowTracker.getInstance().onPopupShown(popup);
    }


    /**
     * Shows the spinner and greys out and disables both submit targets, so a second tap cannot
     * resend while the query is in flight. The query is passed on as given, even when it is empty.
     */
    protected void submit(String query) {
        progressBar.setVisibility(View.VISIBLE);
        positiveLayout.setEnabled(false);
        positiveButton.setEnabled(false);
        positiveButton.setTextColor(Color.parseColor("#FF666666"));
        listener.onSubmit(query);
    }

    public void submitInput() {
        submit(inputText.getText().toString().trim());
    }

    @Override
    public void onDone() {
        progressBar.setVisibility(View.INVISIBLE);
        positiveLayout.setEnabled(true);
        positiveButton.setEnabled(true);
        positiveButton.setTextColor(Color.parseColor("#FF0099FF"));
    }

    public void dismiss() {
        // Does nothing before show has run, while both fields are still null.
        if (inputText != null && popup != null) {
            hideKeyboard(inputText);
            popup.dismiss();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Needs the view's window token, so the view must still be attached when this is called.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) host.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public interface Listener {
        void onDismissed();

        void onSubmit(String query);
    }
}
