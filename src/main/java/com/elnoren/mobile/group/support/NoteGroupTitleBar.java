/*
 * Title bar view with a title and two radio tabs, friend and groups, that also keeps the currently
 * chosen note group. showPicker drops a NoteGroupPicker below the friend tab; a choice comes back
 * through PickerSelectListener into setSelFriendGroup, which relabels the friend tab and notifies
 * the GroupChangeListener. A click on any tab other than selectedButton posts a NoteGroupEvent to
 * EventBus. The friend tab's arrow turns up while the popup is open, and PopupDismissListener
 * turns it back down.
 */
package com.elnoren.mobile.group.support;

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
import com.elnoren.core.util.DisplayUtil;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.note.NoteGroup;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NoteGroupTitleBar extends LinearLayout implements View.OnClickListener {
    public TextView title;
    public RadioGroup radioGroup;
    public RadioButton groupsButton;
    public RadioButton friendButton;
    private List<NoteGroup> noteGroups;
    /**
     * Package-visible so PickerSelectListener can compare against it; init starts it at id 4.
     */
    NoteGroup selNoteGroup;
    /**
     * The last tab set through selectFriend or selectGroups; it stays null until one of them runs,
     * so until then every tab click posts an event.
     */
    private Button selectedButton;
    /**
     * Created on the first showPicker call and reused afterwards.
     */
    private NoteGroupPicker picker;
    private GroupChangeListener listener;

    public NoteGroupTitleBar(Context context) {
        super(context);
        init();
    }

    public NoteGroupTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_group_title_bar, this);
        title = (TextView) AndroidUtils.findViewById(this, io.vov.vitamio.R.id.tvTitle);
        radioGroup = (RadioGroup) AndroidUtils.findViewById(this, R.id.rgContainer);
        friendButton = (RadioButton) AndroidUtils.findViewById(this, R.id.rbtnFriend);
        groupsButton = (RadioButton) AndroidUtils.findViewById(this, R.id.rbtnGroups);
        friendButton.setOnClickListener(this);
        groupsButton.setOnClickListener(this);
        // The initial group uses id 4 with the all-notes label, so a later pick of id 1 or 8
        // counts as a change.
        selNoteGroup = new NoteGroup(4, getResources().getString(R.string.pcenter_notes_all_all));
    }


    public void showTitle(String titleStr) {
        radioGroup.setVisibility(GONE);
        title.setText(titleStr);
        title.setVisibility(VISIBLE);
    }

    /**
     * Marks the friend tab as selected without posting an event, and clears its icon.
     */
    public void selectFriend() {
        radioGroup.check(R.id.rbtnFriend);
        selectedButton = friendButton;
        friendButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void selectGroups() {
        radioGroup.check(R.id.rbtnGroups);
        selectedButton = groupsButton;
        // The friend tab's icon is cleared here as well, so its arrow is hidden whichever tab is
        // chosen.
        friendButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void showPicker() {
        if (picker == null) picker = new NoteGroupPicker(getContext());
        // The listener is replaced on every call, pointing the picker back at this bar.
        picker.setListener(new PickerSelectListener(this));

        // The popup is built anew each time with the current group's id, so its check mark
        // reflects the latest choice.
        PopupWindow popup = picker.createPopup(getContext(), selNoteGroup.getId());

        // The dismiss listener is set before showing, so the arrow returns to down however the
        // popup closes.
        popup.setOnDismissListener(new PopupDismissListener(this));
        // Shifted 20 dp to the left of the friend tab.
        popup.showAsDropDown(friendButton,
                -DisplayUtil.dpToPx(getContext(), 20.0F), 0);
        WindowTracker.getInstance().onPopupShown(popup);
        // The arrow points up while the popup is open; PopupDismissListener restores the down
        // arrow.
        friendButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.white_ic_up, 0);
    }

    public NoteGroup getSelNoteGroup() {
        return selNoteGroup;
    }

    public void setSelFriendGroup(NoteGroup noteGroup) {
        // A null group or one equal to the current group is ignored, so the listener hears only
        // real changes.
        if (noteGroup == null || noteGroup.equals(selNoteGroup)) return;
        selNoteGroup = noteGroup;
        // For id 8 the label comes straight from the string resource; any other id uses the
        // group's own name.
        if (8 == noteGroup.getId())
            friendButton.setText(R.string.pcenter_notes_all_particular);
        else
            friendButton.setText(noteGroup.getName());
        if (listener != null) listener.onGroupChanged(noteGroup);
    }

    public void setNoteGroupListener(GroupChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicking the already-selected tab posts nothing; selectedButton is changed only by
        // selectFriend and selectGroups, never here.
        if (v != selectedButton) {
            EventBus.getDefault().post(new NoteGroupEvent(v.getId(), selNoteGroup));
        }
    }

    public interface GroupChangeListener {
        void onGroupChanged(NoteGroup noteGroup);
    }

}
