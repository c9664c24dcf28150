/*
 * Dialog that lists note groups, marks the selected one and reports taps through
 * OnGroupSelectedListener. The list holds fixed built-in entries chosen by groupType, followed by
 * the entries given to addGroups. groupType also decides in onCreate whether a footer for editing
 * person groups is added. groups stays null until addGroups runs, so addGroups must be called
 * before the dialog is shown or findGroup is used. Fields are package-private so the click
 * listener classes can read groups, context and listener.
 */
package com.elnoren.mobile.note.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.note.NoteGroup;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class NoteGroupDialog extends Dialog {

    private ListView listView;
    List<NoteGroup> groups;
    Context context;
    private Handler handler;
    private int groupType;
    /**
     * A row counts as selected only when its numeric id equals selectedId and its group id string
     * matches selectedGroupId under isSameGroupId.
     */
    private int selectedId;
    private String selectedGroupId;
    OnGroupSelectedListener listener;
    private View container;

    public NoteGroupDialog(Context context) {
        super(context);
        this.context = context;
    }

    public NoteGroupDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public NoteGroupDialog(Context context, int theme, Handler handler) {
        super(context, theme);
        this.handler = handler;
        this.context = context;
    }

    public void setSelectedId(int id) {
        this.selectedId = id;
    }

    public void setSelectedGroupId(String id) {
        this.selectedGroupId = id;
    }

    /**
     * Returns the first group matching both ids, and falls back to the first group in the list. It
     * returns null only when the list is empty.
     */
    public NoteGroup findGroup(int groupId, String friendGroupId) {
        NoteGroup result = null;
        for (NoteGroup ng : groups) {
            if (ng.getId() == groupId && isSameGroupId(ng.getGroupId(), friendGroupId)) {
                result = ng;
                break;
            }
        }
        if (result == null && !groups.isEmpty()) {
            result = groups.get(0);
        }
        return result;
    }

    /**
     * Type 0 gets the built-in ids 1, 10 and 21; any other type gets 4 and 21. Both sets use the
     * same "all" label string for their first entry.
     */
    private void initGroups(int groupType) {
        this.groupType = groupType;
        groups = new ArrayList<NoteGroup>();
        Resources res = context.getResources();
        if (groupType == 0) {
            NoteGroup ng0 = new NoteGroup(1, res.getString(R.string.pcenter_notes_all_all));
            groups.add(ng0);
            NoteGroup ng1 = new NoteGroup(10, res.getString(R.string.pcenter_notes_all));
            groups.add(ng1);
            NoteGroup ng3 = new NoteGroup(21, res.getString(R.string.pcenter_notes_all_me));
            groups.add(ng3);
        } else {
            NoteGroup ng2 = new NoteGroup(4, res.getString(R.string.pcenter_notes_all_all));
            groups.add(ng2);
            NoteGroup ng3 = new NoteGroup(21, res.getString(R.string.pcenter_notes_all_me));
            groups.add(ng3);
        }
    }

    /**
     * The list is rebuilt from scratch each time, so repeated calls replace earlier extras instead
     * of appending. The built-in entries always come first.
     */
    public void addGroups(List<NoteGroup> extralGroups) {
        initGroups(groupType);
        groups.addAll(extralGroups);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_note_group);
        container = findViewById(R.id.container);
        findViewById(R.id.rlcontainer).setOnClickListener(new DismissClickListener(this));
        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(new GroupItemClickListener2(this));
        // The footer is added before setAdapter so the ListView wraps the adapter to include it.
        // Its button opens the person-group screen through CreateGroupClickListener.
        if (groupType == 0) {
            View footer = LayoutInflater.from(context).inflate(R.layout.popupwindow_friend_group_footer, null);
            TextView btn_add_group = footer.findViewById(R.id.btn_edit_friend_group);
            btn_add_group.setText(context.getString(R.string.pcenter_notes_all_myeditgroup));
            btn_add_group.setOnClickListener(new CreateGroupClickListener(this));
            listView.addFooterView(footer);
        }
        listView.setAdapter(new GroupAdapter());
        applyStyle();
    }

    /**
     * Null and "" count as the same id, e.g. (null, "") gives true. Any other pair must be exactly
     * equal.
     */
    private boolean isSameGroupId(String id1, String id2) {
        boolean ret;
        if (TextUtils.isEmpty(id1) && TextUtils.isEmpty(id2)) {
            ret = true;
        } else {
            ret = TextUtils.equals(id1, id2);
        }
        return ret;
    }

    private class GroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popupwindow_item_note_group, null);
            }
            TextView name = (TextView) convertView.findViewById(R.id.tv_item);
            ImageView ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
            TextView tvGroup = (TextView) convertView.findViewById(R.id.tvGroup);

            // Skin resources are applied on every bind, so recycled rows also pick up the current
            // skin.
            convertView.findViewById(R.id.container).setBackgroundResource(SkinManager.resolveSkinResource(context, R.drawable.selector_list_item));
            name.setTextColor(SkinManager.getSkinColor(context, com.elnoren.email.R.color.CommentTextColor));
            tvGroup.setBackgroundResource(SkinManager.resolveSkinResource(context, R.color.share_dynamiclist_top_pupwindow_item_background));
            tvGroup.setTextColor(SkinManager.getSkinColor(context, R.color.share_dynamiclist_top_pupwindow_item_textcolor));

            name.setSingleLine(true);
            // Names are kept to one line no wider than 91dp and cut with an ellipsis at the end.
            name.setMaxWidth(DisplayUtils.dpToPx(context, 91.0f));
            name.setEllipsize(TextUtils.TruncateAt.END);

            NoteGroup group = groups.get(position);
            name.setText(group.getName());
            if (group.getId() == selectedId && isSameGroupId(group.getGroupId(), selectedGroupId)) {
                ivSelected.setVisibility(View.VISIBLE);
            } else {
                ivSelected.setVisibility(View.GONE);
            }
            // The group tag is hidden on every row.
            tvGroup.setVisibility(View.GONE);
            return convertView;
        }

    }

    public void setOnGroupSelectedListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnGroupSelectedListener {
        void onGroupSelected(NoteGroup group);
    }

    /**
     * Uses container and listView, which are only set in onCreate, so it must not run before the
     * dialog is created. Rows already bound are re-skinned only when they are bound again.
     */
    public void applyStyle() {
        container.setBackgroundResource(SkinManager.resolveSkinResource(context, R.drawable.bg_popup_mid));
        listView.setBackgroundResource(SkinManager.resolveSkinResource(context, com.elnoren.email.R.color.background));
        listView.setDivider(new ColorDrawable(SkinManager.getSkinColor(context, R.color.DividerColor)));
        listView.setDividerHeight(1);
    }
}
