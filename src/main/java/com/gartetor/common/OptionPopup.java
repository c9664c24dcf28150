/*
 * Builds a bottom sheet in code: one full-width white 48dp row per option on a light grey
 * background, then a blue cancel row set 8dp lower. The 1 px bottom margins let the grey
 * background show between rows as dividers. The sheet goes into a focusable PopupWindow anchored
 * to the bottom of the parent's window. Each row dismisses the popup and then calls the listener,
 * with its option text or with onCancel for the cancel row.
 */
package com.gartetor.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A sheet of options at the bottom of the screen, with a cancel button under them.
 */
public class OptionPopup {

    /**
     * Callbacks for the sheet. Closing it by an outside tap or by Back calls neither method.
     */
    public interface OptionListener {
        void onOptionSelected(String option);

        void onCancel();
    }

    /**
     * Only the most recently shown popup is held, and dismiss acts on that one.
     */
    private PopupWindow popup;

    public void show(Activity activity, View parent, List<String> options, String cancelText,
                     final OptionListener listener) {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.parseColor("#F2F2F2"));
        // Options keep their list order, and each click handler captures its own option string.
        for (final String option : options) {
            sheet.addView(button(activity, option, Color.BLACK, density), rowParams(density));
            // The handler is attached to the view just added, which is the sheet's last child.
            sheet.getChildAt(sheet.getChildCount() - 1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the callback, so the sheet is already gone when the
                    // listener runs.
                    dismiss();
                    if (listener != null) {
                        listener.onOptionSelected(option);
                    }
                }
            });
        }
        TextView cancel = button(activity, cancelText, Color.parseColor("#0099FF"), density);
        LinearLayout.LayoutParams lp = rowParams(density);
        lp.topMargin = (int) (8 * density);
        sheet.addView(cancel, lp);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // With focusable set to true the popup receives Back. Together with the background set
        // below, Back and outside taps dismiss it.
        popup = new PopupWindow(sheet, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * A row is 48dp high, which is 96 px at density 2.0. Its 1 px bottom margin shows the grey
     * sheet as a divider line.
     */
    private static LinearLayout.LayoutParams rowParams(float density) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
        lp.bottomMargin = 1;
        return lp;
    }

    /**
     * The text size of 16 is in sp, and the white background sets each row apart from the grey
     * sheet.
     */
    private static TextView button(Activity activity, String text, int color, float density) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }
}
