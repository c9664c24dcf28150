/*
 * Shows a six-slot PIN entry box in which each typed digit appears in its slot and DigitHandler
 * replaces it with a mask glyph half a second later. The typed text lives in inputBuilder, and
 * digitViews holds one TextView per slot. DigitHandler reads digitViews, so a slot's index must
 * equal its position in the string.
 */
package com.elnoren.mobile.notify.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.mobile.wenhuatongchuan.R;

public class VerifyPwdInputView extends LinearLayout {

    public static final int PASSWORD_LENGTH = 6;

    /**
     * The message code that DigitHandler treats as a request to mask the slot in arg1.
     */
    private static final int MSG_SHOW_DIGIT = 0x01;

    private StringBuilder inputBuilder = new StringBuilder();
    /**
     * Created during construction, so it is bound to the constructing thread's looper.
     */
    private Handler handler = new DigitHandler(this);

    TextView[] digitViews = new TextView[PASSWORD_LENGTH];

    public VerifyPwdInputView(Context context) {
        super(context);
        initViews();
    }

    public VerifyPwdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setBackgroundResource(R.drawable.border_verify_pwd_input_view);

        // Each slot is 45dp tall and takes an equal share of the width through weight 1. The 1px
        // dividers between slots give eleven children for six slots.
        LayoutParams lp = new LayoutParams(0, DisplayUtil.dpToPx(getContext(), 45));
        lp.weight = 1;

        LayoutParams vlp = new LayoutParams(1, DisplayUtil.dpToPx(getContext(), 45));

        for (int i = 0; i < PASSWORD_LENGTH; ++i) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(16);
            tv.setTextColor(0xFF333333);
            addView(tv, lp);
            digitViews[i] = tv;

            // Dividers go only between slots, never after the last one.
            if (i < PASSWORD_LENGTH - 1) {
                View v = new View(getContext());
                v.setBackgroundColor(0xFFD9D9D9);
                addView(v, vlp);
            }
        }
    }

    public String getInputText() {
        return inputBuilder.toString();
    }

    public void clear() {
        // Pending mask messages are dropped so none fires after the clear; then every slot is
        // emptied.
        inputBuilder = new StringBuilder();
        handler.removeMessages(MSG_SHOW_DIGIT);

        for (TextView tv : digitViews) {
            tv.setText("");
        }
    }

    public void inputDigit(String digit) {
        int position = inputBuilder.length();
        // A full input ignores further digits.
        if (position == PASSWORD_LENGTH) {
            return;
        }

        inputBuilder.append(digit);
        digitViews[position].setText(digit);
        // arg1 carries the slot index, and DigitHandler masks that slot only if the input is still
        // longer than the index. For example, after typing "12", slot 1 is masked at 500 ms unless
        // a digit was deleted first.
        Message msg = new Message();
        msg.what = MSG_SHOW_DIGIT;
        msg.arg1 = position;
        handler.sendMessageDelayed(msg, 500);
    }

    public void deleteLast() {
        int position = inputBuilder.length();
        if (position == 0) {
            return;
        }

        // Empties the slot of the last digit before shortening the builder; for example, a length
        // of 3 clears slot 2.
        digitViews[position - 1].setText("");
        inputBuilder.deleteCharAt(inputBuilder.length() - 1);
    }

}
