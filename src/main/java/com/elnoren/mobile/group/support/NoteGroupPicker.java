/*
 * Shows a fixed two-entry choice of note groups in a PopupWindow list and reports the tapped entry
 * to a GroupSelectListener. The constructor loads entries with ids 1 and 8 from string resources.
 * createPopup records the selected id, inflates the list and returns an unshown popup for the
 * caller to position. Taps go to PickerItemClickListener, which reads the package-visible groups
 * and listener fields and, when a listener is set, notifies it and dismisses the popup.
 */
package com.elnoren.mobile.group.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.note.NoteGroup;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A helper class to help user to select note's category to display.
 * It uses a PopupWindow to provide the ability to choose all notes or particular notes.
 */

public class NoteGroupPicker {
    private Context context;
    /**
     * Id whose row shows the check mark; it is replaced on each createPopup call.
     */
    private int selectedId;
    /**
     * Package-visible so PickerItemClickListener can look up the tapped entry by position.
     */
    List<NoteGroup> groups;
    /**
     * While this is null, taps neither notify anyone nor close the popup, because the click
     * handler checks it first.
     */
    GroupSelectListener listener;

    public NoteGroupPicker(Context context) {
        this.context = context;
        loadGroups();
    }

    private void loadGroups() {
        groups = new ArrayList<NoteGroup>();
        Resources res = context.getResources();
        // Ids 1 and 8 are the values matched elsewhere; NoteGroupTitleBar switches its label
        // resource when the id is 8.
        NoteGroup group = new NoteGroup(1, res.getString(R.string.pcenter_notes_all_all));
        groups.add(group);
        group = new NoteGroup(8, res.getString(R.string.pcenter_notes_all_particular));
        groups.add(group);
    }

    public PopupWindow createPopup(Context context, int selectedId) {
        this.selectedId = selectedId;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_list, null);
        // Width is fixed at 120 dp converted to pixels, and the height wraps the list.
        PopupWindow popup = new PopupWindow(contentView, DisplayUtils.dpToPx(context, 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new GroupAdapter());
        listView.setOnItemClickListener(new PickerItemClickListener(this, popup));
        // A background drawable is set together with outside-touchable and focusable so that
        // touches outside and the back key can dismiss the popup.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        return popup;
    }

    public void setListener(GroupSelectListener listener) {
        this.listener = listener;
    }

    public interface GroupSelectListener {
        void onGroupSelected(NoteGroup group);
    }

    private class GroupAdapter extends BaseAdapter {
        public int getCount() {
            // The row count comes straight from groups, which always holds the two loaded entries.
            return groups.size();
        }

        public Object getItem(int position) {
            // Returns null; rows are read from groups directly in getView and in the click
            // listener.
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and their text and check mark are reset on every call so
            // no stale state carries over.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popupwindow_item_2, null);
            }
            TextView tv = (TextView) convertView.findViewById(com.elnoren.reader.R.id.tv_item);
            ImageView iv = (ImageView) convertView.findViewById(R.id.ivSelected);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            NoteGroup group = groups.get(position);
            tv.setText(group.getName());
            // The check mark shows only on the row whose id equals selectedId; for example, the
            // title bar's initial group id 4 marks neither row.
            if (group.getId() == selectedId) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
