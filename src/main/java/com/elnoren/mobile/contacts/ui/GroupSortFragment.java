/*
 * Screen for reordering and deleting contact groups. onActivityCreated builds the adapter over
 * groupList, the Sort_Key argument and the shared selectedGroups list. onResume refills groupList
 * from ContactManager.copyGroups each time the screen resumes. Dragging a row moves it within
 * groupList and enables the confirm button, which sends the whole list to reorderGroups. Tapping a
 * row toggles its selection, and the delete text sends selectedGroups to confirmDeleteGroups. Both
 * requests finish the activity when done, through GroupSortCallback and GroupDeleteCallback2.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class GroupSortFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        DragSortListView.DropListener {
    private static final int REQUEST_CODE = 662;
    private View contentView;
    private Button backButton;
    /**
     * Rows in display order. The adapter holds this same list, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<PersonGroup> groupList;
    private DragSortListView sortListView;
    private PersonGroupAdapter groupAdapter;
    private Button confirmButton;
    private TextView titleText;
    /**
     * Set in onAttach. The callbacks read it to finish the screen and to show toasts.
     */
    FragmentActivity activity;
    /**
     * Package-private so the callbacks can show and hide it. It refers to the same vsWait view as
     * waitView.
     */
    View progressView;
    /**
     * Groups the user has ticked. The adapter receives this same list in onActivityCreated, so
     * changes here appear in its rows after notifyDataSetChanged.
     */
    private ArrayList<PersonGroup> selectedGroups = new ArrayList();
    private ContactManager personGroupManager;
    private TextView deleteText;
    private View waitView;
    private TextView moveText;
    /**
     * Read from the Sort_Key argument and passed to the adapter.
     */
    private int sortKey = 0;
    private View editContainer;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_note_sort, null);
        // Views must be found here because onActivityCreated later sets the adapter on
        // sortListView.
        initViews(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        this.personGroupManager = ContactManager.getInstance(this.activity);
        // Throws if the fragment was created without arguments. A missing Sort_Key reads as 0.
        this.sortKey = getArguments().getInt("Sort_Key");
        this.groupList = new ArrayList();
        this.groupAdapter = new PersonGroupAdapter(this.groupList, this.activity, this.sortKey);
        this.groupAdapter.setChoiceMode(true);
        this.groupAdapter.setCheckedGroups(this.selectedGroups);
        this.sortListView.setAdapter(this.groupAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refilled on every resume so the screen shows current groups. Any drag order that was not
        // confirmed is lost.
        this.groupList.clear();
        this.groupList.addAll(ContactManager.copyGroups());
        this.groupAdapter.notifyDataSetChanged();
    }

    private void initViews(View view) {
        this.sortListView = (DragSortListView) view.findViewById(R.id.listView);
        this.titleText = (TextView) view.findViewById(R.id.tvTitle);
        this.backButton = (Button) view.findViewById(R.id.btnLeft);
        this.confirmButton = (Button) view.findViewById(R.id.btnRight);
        // The confirm button starts hidden, gray and not clickable. drop enables it after the
        // first real move.
        this.confirmButton.setText("确定");
        this.confirmButton.setTextColor(getResources().getColor(R.color.gray_color));
        this.confirmButton.setClickable(false);
        this.confirmButton.setFocusable(false);
        this.confirmButton.setOnClickListener(this);
        this.confirmButton.setVisibility(View.GONE);
        this.waitView = view.findViewById(R.id.vsWait);
        this.editContainer = view.findViewById(R.id.edit_container);
        this.editContainer.setVisibility(View.VISIBLE);
        view.findViewById(R.id.vDivider).setVisibility(View.VISIBLE);
        view.findViewById(R.id.line).setVisibility(View.GONE);
        this.moveText = (TextView) view.findViewById(R.id.tvMove);
        this.moveText.setVisibility(View.GONE);
        this.deleteText = (TextView) view.findViewById(R.id.tvDelete);
        this.progressView = view.findViewById(R.id.vsWait);
        this.titleText.setText(getString(R.string.grouplist_PresstoMove_pl));
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(this);
        this.deleteText.setOnClickListener(this);
        this.sortListView.setOnItemClickListener(this);
        this.sortListView.setDropListener(this);
        // Gives the delete bar its disabled look, since nothing is selected yet. It also overrides
        // the clickable state that setOnClickListener turned on just above.
        updateDeleteButton();
    }

    @Override
    public void onClick(View v) {
        // moveText is hidden and has no listener, so the last branch only acts on deleteText.
        if (v == this.backButton) {
            this.activity.finish();
        } else if (v == this.confirmButton) {
            sortGroups(this.groupList);
        } else if (v != this.moveText && v == this.deleteText) {
            deleteSelectedGroups();
        }
    }

    private void deleteSelectedGroups() {
        // Passes selectedGroups itself. This is reachable only with a non-empty selection, because
        // updateDeleteButton makes deleteText unclickable otherwise.
        this.personGroupManager.confirmDeleteGroups(this.activity, "", this.selectedGroups, new GroupDeleteCallback2(this));
    }

    private void sortGroups(List<PersonGroup> list) {
        // Sends groupList in its current on-screen order.
        this.personGroupManager.reorderGroups(list, new GroupSortCallback(this));
    }

    @Override
    public void drop(int start, int end) {
        // A drop onto the same position changes nothing, and the confirm button stays as it was.
        // For example, moving 0 to 2 in [A,B,C] removes A to give [B,C], then inserts it at 2 to
        // give [B,C,A].
        if (start != end) {
            this.confirmButton.setVisibility(View.VISIBLE);
            this.confirmButton.setTextColor(Color.parseColor("#0099ff"));
            this.confirmButton.setClickable(true);
            this.confirmButton.setFocusable(true);
            PersonGroup personGroup = this.groupList.remove(start);
            this.groupList.add(end, personGroup);
            this.groupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        toggleGroupSelection((PersonGroup) this.sortListView.getItemAtPosition(i));
    }

    private void toggleGroupSelection(PersonGroup personGroup) {
        // Matching is by id rather than by reference, so a group reloaded in onResume still counts
        // as already selected.
        int found = 0;
        for (int index = 0; index < this.selectedGroups.size(); index++) {
            if (personGroup.getId() == this.selectedGroups.get(index).getId()) {
                found = 1;
                break;
            }
        }
        if (found != 0) {
            this.selectedGroups.remove(personGroup);
        } else {
            this.selectedGroups.add(personGroup);
        }
        this.groupAdapter.notifyDataSetChanged();
        // The delete bar's look and clickability follow whether the selection is now empty.
        updateDeleteButton();
    }

    private void updateDeleteButton() {
        // With an empty selection the bar is light gray with blue text and cannot be clicked.
        // Otherwise it is blue with white text and clickable.
        if (this.selectedGroups == null || this.selectedGroups.isEmpty()) {
            this.deleteText.setClickable(false);
            this.editContainer.setBackgroundColor(Color.rgb(249, 249, 249));
            this.deleteText.setTextColor(getResources().getColor(R.color.normal_blue));
            return;
        }
        this.deleteText.setClickable(true);
        this.editContainer.setBackgroundColor(getResources().getColor(R.color.normal_blue));
        this.deleteText.setTextColor(getResources().getColor(R.color.white));
    }
}
