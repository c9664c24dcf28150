/*
 * Puts a VerifyPwdInputView, a message line and a GridView keypad into a popup anchored at the
 * bottom of the screen. Keypad taps go through KeyboardItemClickListener, which reads the
 * package-private inputView, messageView and listener fields. Callers register an
 * OnPasswordCompleteListener, call show, and use clearInput and setMessage to reset the input or
 * report a result.
 */
package com.elnoren.mobile.notify.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;

public class VerifyPwdPopupWindow extends PopupWindow {

    private Activity activity;

    VerifyPwdInputView inputView;
    TextView messageView;
    private GridView keyboardGrid;
    private KeyboardAdapter keyboardAdapter;

    /**
     * Set through setOnPasswordListener; while it is null, completed passwords are not reported.
     */
    OnPasswordCompleteListener listener;


    public interface OnPasswordCompleteListener {
        public void onPasswordComplete(String password);
    }

    public VerifyPwdPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        View inflate = LayoutInflater.from(activity).inflate(
                R.layout.popup_verify_pwd, null);
        inputView = (VerifyPwdInputView) inflate.findViewById(R.id.view_input);
        messageView = (TextView) inflate.findViewById(R.id.tv_show_msg);
        keyboardGrid = (GridView) inflate.findViewById(R.id.gv_keyboard);
        // The no-argument adapter is integer-only, so the key left of 0 is blank, not a decimal
        // point.
        keyboardAdapter = new KeyboardAdapter();
        keyboardGrid.setAdapter(keyboardAdapter);
        keyboardGrid.setOnItemClickListener(new KeyboardItemClickListener(VerifyPwdPopupWindow.this));
        setContentView(inflate);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A non-null background combined with outside touches and focus lets a tap outside the
        // popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOnPasswordListener(OnPasswordCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Anchors the popup to the activity's decor view at the bottom edge with no offset, then
     * reports it to WindowTracker.
     */
    public void show() {
        showAtLocation(activity.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
        WindowTracker.getInstance().onPopupShown(this);
    }

    public void clearInput() {
        // Empties the digits and cancels pending masking but leaves the message line as it is.
        inputView.clear();
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }
}
