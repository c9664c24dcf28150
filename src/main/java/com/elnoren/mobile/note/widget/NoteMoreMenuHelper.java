/*
 * Builds a vertical two-entry popup menu and routes each entry's click to a NoteOptionsListener:
 * the first entry calls onFirstOptionSelected and the second calls onSecondOptionSelected. The
 * listener is read when an entry is clicked, not when the popup is built, so setListener may be
 * called before or after createPopup. While no listener is set, clicks do nothing.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * The note editor's "more" menu: two entries, the note's action and its settings.
 */
public class NoteMoreMenuHelper {
    public interface NoteOptionsListener {
        void onFirstOptionSelected();

        void onSecondOptionSelected();
    }

    /**
     * Null until setListener is called.
     */
    private NoteOptionsListener listener;

    public void setListener(NoteOptionsListener listener) {
        this.listener = listener;
    }

    public PopupWindow createPopup(Context context) {
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        // The true flag routes this entry to onFirstOptionSelected; the order of the addView calls
        // fixes the order on screen.
        menu.addView(createItem(context, menu, "操作", true));
        menu.addView(createItem(context, menu, "设置", false));
        PopupWindow popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside touch so that a tap outside the popup
        // dismisses it, which PopupWindow needs a background for on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Focusable, so the popup takes key events and the back key can close it.
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    private View createItem(Context context, ViewGroup parent, String text, final boolean first) {
        View item = LayoutInflater.from(context).inflate(R.layout.note_popupwindow_item, parent, false);
        ((TextView) item.findViewById(com.elnoren.reader.R.id.tv_item)).setText(text);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after the popup was made is still used.
                if (listener == null) {
                    return;
                }
                if (first) {
                    listener.onFirstOptionSelected();
                } else {
                    listener.onSecondOptionSelected();
                }
            }
        });
        return item;
    }
}
