/*
 * Builds the group picker popup for note lists and tracks which group is selected. The groups list
 * always begins with two built-in entries, whose first id depends on the mode, followed by any
 * groups passed to refreshGroups. The adapter, findGroup and GroupItemClickListener all read that
 * same list. createPopup records the selected type and groupId used to draw the check mark, builds
 * the window, then calls updateStyle, which relies on views assigned there.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.note.NoteGroup;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组选择popup
 */
public class NoteGroupPopup {
    /**
     * Set at construction and used for string resources and the row title width; popupContext,
     * passed to createPopup, drives the skin colors.
     */
    private Context appContext;
    List<NoteGroup> groups;//分组信息
    private int groupType;//本次展示时的分组类型
    private String selectedGroupId;//本次展示时的groupId
    private Context popupContext;
    private ListView listView;
    private View container;
    private int mode;//Note的模式，我的笔记、好友笔记

    public NoteGroupPopup(Context context, int mode) {
        this.appContext = context;
        initGroups(mode);
    }

    /**
     * Resets groups to the built-in pair. Mode 0 gives ids 1 and 21; any other mode gives ids 4
     * and 21.
     */
    private void initGroups(int mode) {
        this.mode = mode;
        groups = new ArrayList<NoteGroup>();
        Resources resources = appContext.getResources();
        if (mode == 0) {
            NoteGroup group = new NoteGroup(1, resources.getString(R.string.pcenter_notes_all_all));
            groups.add(group);
            NoteGroup group2 = new NoteGroup(21, resources.getString(R.string.pcenter_notes_all_me));
            groups.add(group2);
        } else {
            NoteGroup group = new NoteGroup(4, resources.getString(R.string.pcenter_notes_all_all));
            groups.add(group);
            NoteGroup group2 = new NoteGroup(21, resources.getString(R.string.pcenter_notes_all_me));
            groups.add(group2);
        }
    }

    /**
     * 刷新所有分组
     */
    public void refreshGroups(List<NoteGroup> newGroups) {
        // Rebuilding first drops groups from an earlier refresh, so repeated calls do not pile up.
        // New groups follow the two built-ins, so a row's position is its index in this list.
        initGroups(mode);
        groups.addAll(newGroups);
    }

    /**
     * Returns the first group whose id equals groupType and whose groupId matches under
     * isSameGroupId, or null if none does. For example, (21, "") matches a group with id 21 and a
     * null groupId.
     */
    public NoteGroup findGroup(int groupType, String groupId) {
        for (NoteGroup group : groups) {
            if (group.getId() == groupType && isSameGroupId(group.getGroupId(), groupId)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Null and empty ids count as equal, which TextUtils.equals alone would not give: null against
     * "" returns true here. Other values use plain string equality.
     */
    private boolean isSameGroupId(String currentGroupId, String requestGroupId) {
        if (TextUtils.isEmpty(currentGroupId) && TextUtils.isEmpty(requestGroupId)) {
            return true;
        }
        return TextUtils.equals(currentGroupId, requestGroupId);
    }

    /**
     * Must run before updateStyle, because it assigns container, listView and popupContext.
     */
    public PopupWindow createPopup(Context context, int groupType, String groupId) {
        this.groupType = groupType;
        this.selectedGroupId = groupId;
        popupContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_note_group, null);
        container = contentView.findViewById(io.vov.vitamio.R.id.container);
        PopupWindow window = new PopupWindow(contentView,
                DisplayUtils.dp2px(context, 136f), ViewGroup.LayoutParams.WRAP_CONTENT);

        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setOnItemClickListener(new GroupItemClickListener(this, window));
        // Only mode 0 gets the footer with the edit-groups button. The footer is added before
        // setAdapter, which older platform versions require.
        if (mode == 0) {
            View footerView = LayoutInflater.from(context).inflate(R.layout.popupwindow_friend_group_footer, null);
            TextView btn = (TextView) footerView.findViewById(R.id.btn_edit_friend_group);
            btn.setText(popupContext.getString(R.string.pcenter_notes_all_myeditgroup));
            btn.setOnClickListener(new EditGroupClickListener(this, context, window));
            listView.addFooterView(footerView);
        }
        GroupAdapter adapter = new GroupAdapter();
        listView.setAdapter(adapter);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        updateStyle();
        return window;
    }

    /**
     * Reapplies the skin background and divider colors to the popup's container and list. It reads
     * fields set by createPopup, so it must not run before that; rows take their skin values in
     * getView.
     */
    public void updateStyle() {
        Context context = popupContext;
        container.setBackgroundResource(SkinManager.resolveSkinResource(context, R.drawable.bg_popup_mid));
        listView.setBackgroundResource(SkinManager.resolveSkinResource(context, com.elnoren.email.R.color.background));
        listView.setDivider(new ColorDrawable(SkinManager.getSkinColor(context, R.color.DividerColor)));
        listView.setDividerHeight(1);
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
            // Ids are positions, in line with how GroupItemClickListener indexes groups.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //view
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popupwindow_item_note_group, null);
            }
            TextView titleView = (TextView) convertView.findViewById(com.elnoren.reader.R.id.tv_item);
            ImageView ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
            TextView tvGroup = (TextView) convertView.findViewById(R.id.tvGroup);
            // Skin resources are resolved on every bind, so rows drawn after a skin change use the
            // new values.
            convertView.findViewById(io.vov.vitamio.R.id.container).setBackgroundResource(
                    SkinManager.resolveSkinResource(popupContext, R.drawable.selector_list_item));
            titleView.setTextColor(SkinManager.getSkinColor(popupContext, com.elnoren.email.R.color.CommentTextColor));
            tvGroup.setBackgroundResource(SkinManager
                    .resolveSkinResource(popupContext, R.color.share_dynamiclist_top_pupwindow_item_background));
            tvGroup.setTextColor(SkinManager.getSkinColor(popupContext, R.color.share_dynamiclist_top_pupwindow_item_textcolor));
            titleView.setSingleLine(true);
            titleView.setMaxWidth(DisplayUtils.dp2px(appContext, 91f));
            titleView.setEllipsize(TextUtils.TruncateAt.END);

            //data
            NoteGroup noteGroup = groups.get(position);
            titleView.setText(noteGroup.getName());
            // The check mark goes on the row that matches the type and groupId from createPopup or
            // the setters. For example, groupType 21 with groupId null marks a group with id 21
            // and an empty groupId.
            if (noteGroup.getId() == groupType
                    && isSameGroupId(noteGroup.getGroupId(), selectedGroupId)) {
                ivSelected.setVisibility(View.VISIBLE);
            } else {
                ivSelected.setVisibility(View.GONE);
            }
            // tvGroup is styled above but is always hidden.
            tvGroup.setVisibility(View.GONE);
            return convertView;
        }
    }

    public interface OnGroupSelectedListener {
        void onGroupSelected(NoteGroup group);
    }

    /**
     * The adapter reads these fields when it binds a row, so a change shows only in rows bound
     * afterwards.
     */
    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setSelectedGroupId(String groupId) {
        this.selectedGroupId = groupId;
    }

    public void setListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Read at tap time by GroupItemClickListener; while it is null, taps on groups are ignored.
     */
    OnGroupSelectedListener listener;
}
