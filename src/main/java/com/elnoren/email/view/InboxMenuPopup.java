/*
 * A 180dp-wide PopupWindow holding a ListView whose PopupMenuAdapter gets one of three label
 * lists, chosen in the constructor; item clicks go to the listener passed to
 * setOnItemClickListener, and their positions index into that list.
 */
package com.elnoren.email.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.email.R;
import com.elnoren.email.adapter.PopupMenuAdapter;
import com.elnoren.email.enums.EmailEntry;

/**
 * The menu of the mail home: from the inbox, the other mailboxes and the settings; from the
 * unread box, marking all read; from another mailbox, batch editing.
 */
public class InboxMenuPopup extends PopupWindow {

    /**
     * The inbox menu; a click position follows this order, so 0 is batch editing and 8 is
     * settings.
     */
    private static final int[] INBOX_LABELS = {R.string.batch_editing, R.string.no_read_box, R.string.draftbox,
            R.string.sendbox, R.string.deletebox, R.string.junkbox, R.string.starbox, R.string.email_folder,
            R.string.setting};

    private final ListView listView;

    /**
     * inbox takes precedence: boxType is only read when inbox is false.
     */
    public InboxMenuPopup(Context context, boolean inbox, int boxType) {
        super(context);
        PopupMenuAdapter adapter = new PopupMenuAdapter(context);
        if (inbox) {
            adapter.setLabelIds(INBOX_LABELS);
        } else if (boxType == EmailEntry.NOREADBOX.getEntry()) {
            adapter.setLabelIds(new int[]{R.string.all_set_read_box});
        } else {
            adapter.setLabelIds(new int[]{R.string.batch_editing});
        }
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        setContentView(listView);
        // 180dp in pixels: at density 2.0 the popup is 360px wide.
        setWidth((int) (180 * context.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background, so the back key or a tap outside
        // closes the menu.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
