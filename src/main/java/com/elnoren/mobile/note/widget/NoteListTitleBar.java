/*
 * Title bar for the note list, with three radio tabs, a title text and a select-all toggle.
 * setType loads either contact groups or group folders into noteGroups, and tapping the first tab
 * while it is already checked opens NoteGroupDialog over that list. Choices flow through
 * setSelFriendGroup into selNoteGroup and the NoteGroupListener, while taps that switch tabs are
 * posted on the EventBus as NoteTabClickEvent with the type and the current group. checkedButton
 * is set only by the checkXTab methods, so one of them must be called before a re-tap is
 * recognised.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.note.BooleanResultListener;
import com.elnoren.mobile.note.NoteGroup;
import com.elnoren.mobile.note.event.NoteTabClickEvent;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;

import io.vov.vitamio.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NoteListTitleBar extends LinearLayout implements View.OnClickListener {

    /**
     * Type values for setType: TYPE_FRIEND loads contact groups and TYPE_GROUP loads group
     * folders.
     */
    public static final int TYPE_FRIEND = 0;
    public static final int TYPE_GROUP = 1;

    public TextView titleView;
    public TextView selectAllView;
    public RadioGroup radioGroup;
    public RadioButton friendButton;
    public RadioButton groupsButton;
    public RadioButton myButton;

    /**
     * The tab last marked by a checkXTab call; onClick compares the tapped view with it to tell a
     * re-tap from a tab switch.
     */
    private Button checkedButton;

    private boolean selectAll = false;
    private BooleanResultListener selectAllListener;

    /**
     * Currently chosen group; it starts as the "all" entry with id 1 and is sent with every tab
     * event.
     */
    NoteGroup selNoteGroup;

    protected int currentType = TYPE_FRIEND;
    NoteGroupDialog groupDialog;
    private List<NoteGroup> noteGroups;
    private NoteGroupListener noteGroupListener;

    /**
     * Remembered so that changing the first tab's text can reapply the same arrow drawable.
     */
    protected int friendBtnDrawableRes = 0;

    public NoteListTitleBar(Context context) {
        super(context);
        initViews();
    }

    public NoteListTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the layout into this view, routes the three tabs and select-all to onClick, and
     * starts with an empty group list and the "all" selection.
     */
    private void initViews() {
        View view = getLayoutView();
        titleView = (TextView) AndroidUtils.findViewById(view, R.id.tvTitle);
        selectAllView = (TextView) AndroidUtils.findViewById(view, com.elnoren.mobile.wenhuatongchuan.R.id.btnAllSel);
        radioGroup = (RadioGroup) AndroidUtils.findViewById(view, com.elnoren.mobile.wenhuatongchuan.R.id.rgContainer);
        friendButton = (RadioButton) AndroidUtils.findViewById(view, com.elnoren.mobile.wenhuatongchuan.R.id.rbtnFriend);
        groupsButton = (RadioButton) AndroidUtils.findViewById(view, com.elnoren.mobile.wenhuatongchuan.R.id.rbtnGroups);
        myButton = (RadioButton) AndroidUtils.findViewById(view, com.elnoren.mobile.wenhuatongchuan.R.id.rbtnMy);
        friendButton.setOnClickListener(this);
        groupsButton.setOnClickListener(this);
        myButton.setOnClickListener(this);
        setFriendBtnText(com.elnoren.mobile.wenhuatongchuan.R.string.pcenter_notes_all_all);
        selectAllView.setOnClickListener(this);
        resetGroups();
    }

    protected View getLayoutView() {
        return LayoutInflater.from(getContext()).inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.view_note_list_title_bar, this);
    }


    /**
     * Numeric ids used throughout: 1 for this "all" entry, 3 for contact groups, and 4 for group
     * folders and the group-type "all" entry.
     */
    protected void resetGroups() {
        noteGroups = new ArrayList<>();
        setFriendBtnText(com.elnoren.mobile.wenhuatongchuan.R.string.pcenter_notes_all_all);
        selNoteGroup = new NoteGroup(1,
                getResources().getString(com.elnoren.mobile.wenhuatongchuan.R.string.pcenter_notes_all_all));
    }

    /**
     * Stores the type and reloads the group list for it; the selection is reset only for
     * TYPE_GROUP.
     */
    public void setType(int type) {
        this.currentType = type;
        loadNoteGroups();
    }

    private void loadNoteGroups() {
        if (currentType == TYPE_GROUP) {
            setFriendBtnText(com.elnoren.mobile.wenhuatongchuan.R.string.pcenter_notes_all_all);
            selNoteGroup = new NoteGroup(4,
                    getResources().getString(com.elnoren.mobile.wenhuatongchuan.R.string.pcenter_notes_all_all));
            // Uses the cached group list when it has entries; when it is empty, a fetch is started
            // with a GroupManagerListener and the folder choices stay as they were for now.
            List<Group> groups = GroupManager.getInstance(getContext()).getCircleGroup().getList();
            if (groups.isEmpty()) {
                GroupManager.getInstance(getContext()).fetchGroups(getContext(), new GroupManagerListener(this));
            } else {
                addGroups(filterFolders(GroupManager.getInstance(getContext()).getCircleFolders()));
            }
            // Both branches give the radio group the same fixed width of 178 dp.
            radioGroup.getLayoutParams().width = DisplayUtils.dipToPx(getContext(), 178);
        } else {
            List<PersonGroup> list = ContactManager.copyGroups();
            if (null == list || list.isEmpty()) {
                // With no cached contact groups, a load is started with no callback, and
                // noteGroups stays unchanged until refreshPersonGroups runs.
                ContactManager.getInstance(getContext()).getGroups((TaskCallback) null);
            } else {
                addPersonGroups(list);
            }
            radioGroup.getLayoutParams().width = DisplayUtils.dipToPx(getContext(), 178);
        }
    }

    /**
     * Lists the group folders once the user's groups are loaded.
     */
    void refreshGroups() {
        // Only entries flagged as folders become choices, each with id 4.
        addGroups(filterFolders(GroupManager.getInstance(getContext()).getCircleFolders()));
    }

    /**
     * Returns a new list holding only the entries whose isFolder equals 1; null or empty input
     * yields an empty list, never null.
     */
    private List<Group> filterFolders(List<Group> list) {
        List<Group> rList = new ArrayList<>();
        if (null == list || list.isEmpty()) {
            return rList;
        }
        for (int j = 0; j < list.size(); ++j) {
            Group group = list.get(j);
            if (group.getIsFolder() == 1) {
                rList.add(group);
            }
        }
        return rList;
    }

    /**
     * Contact groups get id 3, and their numeric id becomes a string groupId; folders in the
     * overload below get id 4 and keep their string id.
     */
    private NoteGroup toNoteGroup(PersonGroup group) {
        NoteGroup notesGroup = new NoteGroup();
        notesGroup.setGroupId(group.getId() + "");
        notesGroup.setName(group.getName());
        notesGroup.setId(3);
        return notesGroup;
    }

    private NoteGroup toNoteGroup(Group group) {
        NoteGroup notesGroup = new NoteGroup();
        notesGroup.setGroupId(group.getId());
        notesGroup.setName(group.getName());
        notesGroup.setId(4);
        return notesGroup;
    }

    /**
     * Clears and refills noteGroups in place, so the list object itself is reused rather than
     * replaced.
     */
    private void addPersonGroups(List<PersonGroup> groups) {
        noteGroups.clear();
        NoteGroup noteGroup;
        for (PersonGroup group : groups) {
            noteGroup = toNoteGroup(group);
            noteGroups.add(noteGroup);
        }
    }

    public void onReset() {

    }

    private void addGroups(List<Group> list) {
        noteGroups.clear();
        NoteGroup noteGroup;
        for (Group group : list) {
            noteGroup = toNoteGroup(group);
            noteGroups.add(noteGroup);
        }
    }

    /**
     * A null copy changes nothing, while an empty one clears the choices. When a dialog exists, it
     * gets the new list and the current selection is re-found by id and groupId, which also
     * refreshes the tab arrow.
     */
    public void refreshPersonGroups() {
        List<PersonGroup> list = ContactManager.copyGroups();
        if (null != list) {
            addPersonGroups(list);
            if (null != groupDialog) {
                groupDialog.addGroups(noteGroups);
                NoteGroup group = groupDialog.findGroup(selNoteGroup.getId(), selNoteGroup.getGroupId());
                if (null != group) {
                    setSelFriendGroup(group);
                }
            }
        }
    }

    public void showTitle(String title) {
        radioGroup.setVisibility(GONE);
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    protected void setFriendBtnDrawable(int drawable) {
        friendBtnDrawableRes = drawable;
        friendButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        // setCompoundDrawablePadding takes raw pixels, so this gap is 20 px whatever the screen
        // density.
        friendButton.setCompoundDrawablePadding(20);
    }

    /**
     * Both text overloads reapply the remembered drawable after changing the text.
     */
    private void setFriendBtnText(int text) {
        friendButton.setText(text);
        setFriendBtnDrawable(friendBtnDrawableRes);
    }

    protected void setFriendBtnText(String text) {
        friendButton.setText(text);
        setFriendBtnDrawable(friendBtnDrawableRes);
    }

    @Override
    public void onClick(View v) {
        // Re-tapping the already checked first tab opens the group picker; re-tapping any other
        // checked tab does nothing.
        if (v == checkedButton) {
            if (checkedButton == friendButton) {
                showGroupDialog();
            }
        } else if (v == selectAllView) {
            // Each tap flips the flag, swaps the label between select-all and unselect-all, and
            // reports the new state.
            selectAll = !selectAll;
            if (selectAll) {
                selectAllView.setText(com.elnoren.mobile.wenhuatongchuan.R.string.downloadres_unSelectAll);
            } else {
                selectAllView.setText(com.elnoren.mobile.wenhuatongchuan.R.string.downloadres_selectAll);
            }
            if (selectAllListener != null) {
                selectAllListener.onResult(selectAll);
            }
        } else {
            // 根据type选择事件
            EventBus.getDefault().post(new NoteTabClickEvent(currentType, v.getId(), selNoteGroup));
        }
    }

    /**
     * Only this variant hides the title text; each checkXTab records checkedButton and sets the
     * first tab's arrow, white when that tab is checked and blue otherwise.
     */
    public void checkFriendTab() {
        titleView.setVisibility(GONE);
        radioGroup.check(com.elnoren.mobile.wenhuatongchuan.R.id.rbtnFriend);
        checkedButton = friendButton;
        setFriendBtnDrawable(com.elnoren.mobile.wenhuatongchuan.R.drawable.white_ic_down);
    }

    public void checkGroupsTab() {
        radioGroup.check(com.elnoren.mobile.wenhuatongchuan.R.id.rbtnGroups);
        checkedButton = groupsButton;
        setFriendBtnDrawable(com.elnoren.mobile.wenhuatongchuan.R.drawable.blue_ic_down);
    }

    public void checkMyTab() {
        radioGroup.check(com.elnoren.mobile.wenhuatongchuan.R.id.rbtnMy);
        checkedButton = myButton;
        setFriendBtnDrawable(com.elnoren.mobile.wenhuatongchuan.R.drawable.blue_ic_down);
    }

    public void setOnSelectAllListener(BooleanResultListener selectAllListener) {
        this.selectAllListener = selectAllListener;
    }

    public void showGroupDialog() {
        // A new dialog is created on every open, replacing any earlier one, and is filled from the
        // current noteGroups and selection.
        groupDialog = new NoteGroupDialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        groupDialog.addGroups(noteGroups);
        groupDialog.setSelectedId(selNoteGroup.getId());
        groupDialog.setSelectedGroupId(selNoteGroup.getGroupId());
        groupDialog.setOnGroupSelectedListener(new FriendGroupSelectListener(this));
        groupDialog.setCanceledOnTouchOutside(true);
        groupDialog.show();
        // The up arrow marks the open picker; the dismiss listener is attached after show.
        groupDialog.setOnDismissListener(new FriendBtnDismissListener(this));
        setFriendBtnDrawable(com.elnoren.mobile.wenhuatongchuan.R.drawable.white_ic_up);
    }

    protected void showDropDown(PopupWindow popupWindow) {
        showDropDown(popupWindow, friendButton);
    }


    protected void showDropDown(PopupWindow popupWindow, View view) {
        // Places the popup directly below the anchor, shifted 25 dp to the left.
        int x = DisplayUtils.dipToPx(getContext(), 25);
        popupWindow.showAsDropDown(view, -x, 0);
    }

    public NoteGroup getSelNoteGroup() {
        return selNoteGroup;
    }

    /**
     * A non-empty groupId forces id 3, so selectGroup(4, "g7", "X") searches for contact group
     * "g7". The lookup tries the id and groupId pair first, then the id alone, and finally builds
     * a new NoteGroup from the arguments.
     */
    public void selectGroup(int id, String groupId, String title) {
        if (!StringUtils3.isEmpty(groupId)) {
            id = 3;
        }
        // If no picker has been opened yet, a dialog is built only to search noteGroups; it is not
        // shown.
        if (null == groupDialog) {
            groupDialog = new NoteGroupDialog(getContext(), currentType);
            groupDialog.addGroups(noteGroups);
        }
        NoteGroup noteGroup = groupDialog.findGroup(id, groupId);
        if (null != noteGroup) {
            setSelFriendGroup(noteGroup);
        } else {
            NoteGroup group = groupDialog.findGroup(id, null);
            if (null != group) {
                setSelFriendGroup(group);
            } else {
                noteGroup = new NoteGroup(id, title);
                noteGroup.setGroupId(groupId);
                setSelFriendGroup(noteGroup);
            }
        }
    }

    /**
     * A null group is ignored. The arrow is always refreshed, but the text and listener change
     * only when the group differs from the current one by equals, so reselecting the same group
     * fires no callback.
     */
    public void setSelFriendGroup(NoteGroup group) {
        if (null != group) {
            if (friendButton.isChecked()) {
                setFriendBtnDrawable(com.elnoren.mobile.wenhuatongchuan.R.drawable.white_ic_down);
            } else {
                setFriendBtnDrawable(com.elnoren.mobile.wenhuatongchuan.R.drawable.blue_ic_down);
            }
            if (!group.equals(selNoteGroup)) {
                selNoteGroup = group;
                setFriendBtnText(selNoteGroup.getName());
                if (null != noteGroupListener) {
                    noteGroupListener.onNoteGroupSelected(group);
                }
            }
        }
    }

    public void setNoteGroupListener(NoteGroupListener noteGroupListener) {
        this.noteGroupListener = noteGroupListener;
    }

    /**
     * Notified from setSelFriendGroup each time the selection changes to a different group.
     */
    public interface NoteGroupListener {
        void onNoteGroupSelected(NoteGroup group);
    }
}
