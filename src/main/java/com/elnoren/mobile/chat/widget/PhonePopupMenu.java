/*
 * Builds, but does not show, a popup with a title row holding the tapped text, followed by one row
 * per action. isEmail picks the e-mail actions for any text containing @, and the phone actions
 * otherwise. Tapping a row closes the popup and hands that row's label string to the listener. A
 * listener therefore tells actions apart by comparing the label with these arrays.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The menu of a phone number or an e-mail address found in a chat message: call, send a short
 * message, add to the phone's contacts or copy a number; write to or copy an address.
 */
public class PhonePopupMenu {

    public static final String[] PHONE_ITEMS = {"呼叫", "发短信", "添加到手机通讯录", "复制"};
    public static final String[] EMAIL_ITEMS = {"发邮件", "复制"};

    public interface MenuListener {
        void onMenuItemClick(String item);
    }

    private MenuListener listener;

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     * Only checks for @: "a@b" counts as an address, and null counts as a phone number.
     */
    public static boolean isEmail(String text) {
        return text != null && text.contains("@");
    }

    public PopupWindow createPopup(Context context, String itemText) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // The popup is focusable and has a background drawable and outside touch enabled, so a tap
        // outside it or the back key closes it.
        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        TextView title = new TextView(context);
        title.setText(itemText);
        title.setTextColor(Color.GRAY);
        // Padding is in raw pixels, not dp.
        title.setPadding(40, 24, 40, 24);
        layout.addView(title);
        for (final String item : isEmail(itemText) ? EMAIL_ITEMS : PHONE_ITEMS) {
            TextView view = new TextView(context);
            view.setText(item);
            view.setTextColor(Color.BLACK);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(40, 24, 40, 24);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    // The listener is read at tap time, so setting it after createPopup still
                    // works.
                    if (listener != null) {
                        listener.onMenuItemClick(item);
                    }
                }
            });
            layout.addView(view);
        }
        return popup;
    }
}
