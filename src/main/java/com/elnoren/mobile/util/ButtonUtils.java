/*
 * Toggles a confirm button between two states: grey, the plain label and not clickable when the
 * count is 0, or blue, the label with the count and clickable otherwise. A null button is ignored.
 */
package com.elnoren.mobile.util;

import android.graphics.Color;
import android.widget.Button;

/**
 * Descrip:
 * 0: 灰色不可以点击 非0: 蓝色可以点击
 */
public class ButtonUtils {
    /**
     * 确定按钮
     *
     * @param confirmButton
     * @param selectedNum
     */
    public static void setConfirmButton(Button confirmButton, int selectedNum) {
        if (confirmButton != null) {
            if (selectedNum == 0) {
                confirmButton.setTextColor(Color.parseColor("#999999"));
                confirmButton.setText("确定");
                confirmButton.setClickable(false);
            } else {
                confirmButton.setTextColor(Color.parseColor("#0099ff"));
                // Any nonzero count, negative included, takes this branch; selectedNum 3 appends
                // "(3)" to the label.
                confirmButton.setText("确定" + "(" + selectedNum + ")");
                confirmButton.setClickable(true);
            }
        }
    }
}
