/*
 * Fragment that edits which contact groups and circle groups a notebook is shared with. onAttach
 * gets the data managers, and onCreateView reads the notebook from the arguments and turns its
 * stored comma-separated ids into PersonGroup and Group objects. The two selection lists and the
 * combined items list feed the swipe list through SelectedItemAdapter. Deleting a row or coming
 * back from the group picker changes those lists and calls saveNoteBook, which rebuilds the id
 * strings and the introduce text and writes the notebook through the DAO. groupShareEnabled
 * records whether circle groups could be resolved; while it is false, stored circle ids are left
 * as they are on save.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.app.ActivityLauncher;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.contacts.ui.GroupMemberSearchFragment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.note.sync.NoteCacheManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.SwipeListView;
import com.gartetor.widget.SwipeMode;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NoteShareRangeFragment2 extends BaseFragment implements
        View.OnClickListener {
    /**
     * Request code for the group picker opened by the right button; onActivityResult acts only on
     * this code.
     */
    private static final int REQUEST_SELECT_GROUPS = 9816;
    private NoteBookDao noteBookManager;
    private ContactManager personGroupManager;
    private Bundle arguments;
    private NoteBook noteBook;

    private Button leftButton;

    private TextView titleView;

    private Button rightButton;

    private View progressBar;

    private TextView loadingText;

    /**
     * Set in onAttach; package-visible so the listener classes can show dialogs and start screens
     * with it.
     */
    Activity activity;

    SwipeListView listView;

    SelectedItemAdapter adapter;

    /**
     * Rows shown by SelectedItemAdapter, person groups first and then circle groups; it mirrors
     * the two selection lists and must be changed along with them.
     */
    List<Object> items = new ArrayList<Object>();

    List<PersonGroup> selectedPersonGroups = new ArrayList<PersonGroup>();

    List<Group> selectedGroupItems = new ArrayList<Group>();

    /**
     * Id lists built by updateShareIds end in a comma; for example, groups 3 and 7 give "3,7,".
     */
    private String personGroupIds = "";

    private String circleGroupIds = "";

    /**
     * Comma-joined group names written to the notebook, without a trailing comma.
     */
    private String introduce = "";

    /**
     * False after a failed circle-group fetch: selectedGroupItems then holds Groups that carry
     * only ids, circle ids are not rewritten on save, and a picker result keeps them out of items.
     */
    private boolean groupShareEnabled = true;

    /**
     * Starts as the number of friend ids read at creation and is reset to the person-group count
     * after each save; updateShareIds compares against it when group share is disabled.
     */
    private int previousGroupCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notebook_edit,
                container, false);
        // The notebook must arrive in the arguments under "noteBook", because the lines below read
        // it.
        arguments = getArguments();
        if (arguments != null) {
            this.noteBook = arguments.getParcelable("noteBook");
        }
        // Stored friend ids may end with a comma: "4,9," is cut to "4,9", which gives two ids and
        // sets previousGroupCount to 2.
        String groupIds = this.noteBook.getFriendsGroupIds();
        if (!TextUtils.isEmpty(groupIds)) {
            if (groupIds.endsWith(",")) {
                groupIds = groupIds.substring(0, groupIds.length() - 1);
            }
            if (!TextUtils.isEmpty(groupIds)) {
                String[] idArray = groupIds.split(",");
                previousGroupCount = idArray.length;
                for (String groupId : idArray) {
                    if (!TextUtils.isEmpty(groupId)) {
                        // personGroupManager is set in onAttach, which runs before onCreateView;
                        // ids with no local group are skipped.
                        PersonGroup group = personGroupManager
                                .findGroup(groupId);
                        if (group != null) {
                            selectedPersonGroups.add(group);
                        }
                    }
                }
            }
        }
        if (selectedPersonGroups != null || selectedPersonGroups.isEmpty()) {
            items.addAll(selectedPersonGroups);
        }
        // Circle groups are added after person groups so people come first in items; the lookup
        // may finish later in GroupLoadCallback.
        loadCircleGroups(this.noteBook.getCircleGroupIds());
        initViews(rootView);
        return rootView;
    }

    /**
     * Turns comma-separated circle ids into Group objects and adds them to selectedGroupItems and
     * items. If the manager has no circle groups cached, it starts a fetch and GroupLoadCallback
     * does the lookup when it ends; otherwise the lookup happens at once. Empty input does
     * nothing.
     */
    public void loadCircleGroups(String circleGroups) {
        String[] idArray;
        if (!TextUtils.isEmpty(circleGroups)) {
            idArray = circleGroups.split(",");
            List<Group> circleGroupItems = GroupManager
                    .getInstance(activity).getAllCircleGroups();
            if (circleGroupItems.isEmpty()) {
                GroupManager.getInstance(activity).fetchGroups(activity,
                        new GroupLoadCallback(idArray));
            } else {
                for (String groupId : idArray) {
                    if (!TextUtils.isEmpty(groupId)) {
                        Group group = GroupManager.getInstance(activity)
                                .findCircleGroup(groupId);
                        // findCircleGroup may return null, and that null is not added.
                        // updateShareIds skips null groups when building ids.
                        if (group != null) {
                            selectedGroupItems.add(group);
                        }
                    }
                }
                if (!selectedGroupItems.isEmpty()) {
                    items.addAll(selectedGroupItems);
                    // During onCreateView the adapter is still null because initViews runs
                    // afterwards; it then reads items when first shown.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        noteBookManager = NoteBookDao.getInstance(activity);
        personGroupManager = ContactManager.getInstance(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews(View rootView) {
        rootView.findViewById(R.id.rlContainer).setBackgroundColor(0xFFFFFFFF);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        titleView.setText(R.string.pcenter_notes_share_range);
        leftButton = (Button) rootView.findViewById(R.id.btnLeft);
        leftButton.setTextSize(16);
        leftButton.setTextColor(getResources().getColor(R.color.account_gray));
        leftButton.setOnClickListener(this);

        rightButton = (Button) rootView.findViewById(R.id.btnRight);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.icon_group_add, 0);
        rightButton.setOnClickListener(this);

        progressBar = rootView.findViewById(R.id.pbWait);
        progressBar.setVisibility(View.GONE);
        loadingText = (TextView) rootView.findViewById(R.id.tvLoading);

        listView = (SwipeListView) rootView.findViewById(R.id.lv);
        // Only notebooks with an empty pcid can be changed: they show the add button and allow
        // swipe-delete, while the others are read-only.
        if (TextUtils.isEmpty(noteBook.getPcid())) {
            rightButton.setVisibility(View.VISIBLE);
            listView.setSwipeMode(SwipeMode.EDITABLE);
        } else {
            rightButton.setVisibility(View.GONE);
            listView.setSwipeMode(SwipeMode.READ_ONLY);
        }
        loadingText.setText("正在保存..");

        // The adapter is created only after items has been filled in onCreateView.
        adapter = new SelectedItemAdapter();
        listView.setAdapter(adapter);
        listView.setHasMoreData(false);
        listView.loadCompleted();
        listView.setOnItemClickListener(new ShareRangeItemClickListener(this));
    }

    /**
     * Reuses this fragment's own argument bundle, putting groupId and removing kw before passing
     * it as extras, so the arguments must not be null.
     */
    void openGroup(Group group) {
        Intent intent = new Intent(getActivity(), GroupMemberSearchFragment.class);
        Bundle bundle = getArguments();
        bundle.putString("groupId", group.getId());
        bundle.remove("kw");
        intent.putExtras(bundle);
        startFragment(intent);
    }

    @Override
    public void onClick(View v) {
        // The left button sets RESULT_CANCELED and closes the host activity without saving
        // anything here.
        if (v.equals(leftButton)) {
            getActivity().setResult(android.app.Activity.RESULT_CANCELED);
            activity.finish();
        } else if (v.equals(rightButton)) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(activity,
                    NoteShareRangeFragment.class);
            // Both current selections go to the picker; the casts require ArrayList instances,
            // which the field initialisers create.
            intent.putParcelableArrayListExtra("selectedGroupItems",
                    (ArrayList<? extends Parcelable>) selectedGroupItems);
            intent.putParcelableArrayListExtra("selectPersonGroups",
                    (ArrayList<? extends Parcelable>) selectedPersonGroups);
            intent.putExtras(bundle);
            ActivityLauncher.startContainerActivityForResult(activity, intent,
                    REQUEST_SELECT_GROUPS);
        }
    }

    /**
     * Only the positive button removes the item, through DeleteConfirmListener3; the negative one
     * leaves everything as it is.
     */
    public void confirmDelete(final Object item) {
        new CustomerDialog(activity)
                .setMessage("确定要删除吗？")
                .setNegativeButton("取消", new CancelClickListener(
                        this))
                .setPositiveButton("确定",
                        new DeleteConfirmListener3(this, item))
                .show();
    }

    /**
     * The id strings are rebuilt from the selection lists before the DAO write, so the stored
     * notebook matches what the list shows.
     */
    final void saveNoteBook() {
        updateShareIds();
        noteBookManager.saveOrUpdateNoteBook(noteBook);
    }

    /**
     * Rebuilds friend ids, circle ids and the introduce names from the selections and writes them
     * to noteBook. One builder collects the names of both kinds, people first; null entries are
     * skipped.
     */
    private void updateShareIds() {
        StringBuilder builder = new StringBuilder();
        StringBuilder nameBuilder = new StringBuilder();
        for (PersonGroup personGroup : selectedPersonGroups) {
            if (personGroup != null) {
                builder.append("" + personGroup.getId()).append(",");
                nameBuilder.append(personGroup.getName()).append(",");
            }
        }
        personGroupIds = builder.toString();
        if (groupShareEnabled) {
            // The id builder is reused for circle ids, so it is cleared first; person ids were
            // already copied out above.
            builder.setLength(0);
            for (Group group : selectedGroupItems) {
                if (group != null) {
                    builder.append("" + group.getId()).append(",");
                    nameBuilder.append(group.getName()).append(",");
                }
            }
            circleGroupIds = builder.toString();
        }
        // With group share disabled, circle groups added no names above, so their names are taken
        // from the end of the earlier introduce text. Example: "A,B,X,Y" with previousGroupCount 2
        // and two circle groups splits into 4 entries; as 4 > 2, the loop appends entries 2 and 3,
        // X and Y.
        if (!groupShareEnabled) {
            String groupString = noteBook.getIntroduce();
            if (!selectedGroupItems.isEmpty() && !TextUtils.isEmpty(groupString)) {
                if (groupString.endsWith(",")) {
                    groupString = groupString.substring(0, groupString.length() - 1);
                }
                if (!TextUtils.isEmpty(groupString)) {
                    String[] idArray = groupString.split(",");
                    int idArrayLength = idArray.length;
                    int selectedGroupCount = selectedGroupItems.size();
                    if (idArrayLength > previousGroupCount) {
                        for (int i = selectedGroupCount; i > 0; i--) {
                            int temp = idArrayLength - i;
                            if (temp >= 0) {
                                nameBuilder.append(idArray[idArrayLength - i]).append(",");
                            }
                        }
                    }
                }
            }
        }
        // Drops the trailing comma, so "A,B," becomes "A,B", and no names give an empty string.
        introduce = nameBuilder.length() > 0 ? nameBuilder.substring(0,
                nameBuilder.length() - 1) : "";
        previousGroupCount = selectedPersonGroups.size();
        noteBook.setFriendsGroupIds(personGroupIds);
        // Circle ids are written only when they were rebuilt above, so ids that could not be
        // resolved stay stored.
        if (groupShareEnabled) {
            noteBook.setCircleGroupIds(circleGroupIds);
        }
        noteBook.setIntroduce(introduce);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_GROUPS) {
            if (resultCode == android.app.Activity.RESULT_OK && data != null) {
                // isFromGroup tells which list came back: false replaces the person groups, true
                // replaces the circle groups and turns group share back on.
                if (!data.getBooleanExtra("isFromGroup", false)) {
                    ArrayList<PersonGroup> personGroups = data
                            .getParcelableArrayListExtra("selectPersonGroups");
                    // A missing list keeps the current selection, but items is rebuilt either way
                    // with people first.
                    if (personGroups != null) {
                        selectedPersonGroups.clear();
                        selectedPersonGroups.addAll(personGroups);
                    }
                    items.clear();
                    if (selectedPersonGroups != null
                            && !selectedPersonGroups.isEmpty()) {
                        items.addAll(selectedPersonGroups);
                    }
                    // Circle groups are shown only while group share is enabled, so entries that
                    // carry only ids stay hidden.
                    if (selectedGroupItems != null
                            && !selectedGroupItems.isEmpty() && groupShareEnabled) {
                        items.addAll(selectedGroupItems);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    groupShareEnabled = true;
                    ArrayList<Group> groups = data.getParcelableArrayListExtra("selectedGroupItems");
                    if (groups != null) {
                        selectedGroupItems.clear();
                        selectedGroupItems.addAll(groups);
                    }
                    items.clear();
                    if (selectedPersonGroups != null
                            && !selectedPersonGroups.isEmpty()) {
                        items.addAll(selectedPersonGroups);
                    }
                    if (selectedGroupItems != null
                            && !selectedGroupItems.isEmpty()) {
                        items.addAll(selectedGroupItems);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Each accepted result is saved at once, without waiting for the user to leave.
                saveNoteBook();
            } else {
                // Other result codes for this request go to the base class; other request codes
                // are not handled here.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        String cid = UUID.randomUUID().toString();
        // Going back asks the cache manager to sync this notebook by its cid, and true is returned
        // to the caller.
        NoteCacheManager.getInstance(activity).syncNoteBook(noteBook.getCid(), null);
        return true;
    }

    /**
     * Shows each entry in items as a row with its name and a delete button, reusing convertView
     * when given.
     */
    class SelectedItemAdapter extends BaseAdapter {

        // Owning fragment, used by the item delete listener
        final NoteShareRangeFragment2 fragment = NoteShareRangeFragment2.this;

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.fragment_notebook_share_range_item, null);
            }
            TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
            Object item = items.get(position);
            // Anything that is not a PersonGroup is cast to Group, so items may hold only these
            // two types.
            if (item instanceof PersonGroup) {
                nameView.setText(((PersonGroup) item).getName());
            } else {
                nameView.setText(((Group) item).getName());
            }
            // A new listener is set on every bind so a recycled row deletes the item it now shows.
            convertView.findViewById(R.id.tvDelete).setOnClickListener(new ItemDeleteClickListener2(this, item));
            return convertView;
        }
    }

    /**
     * Finishes loadCircleGroups after a fetch. On success it looks up the ids as the direct path
     * does and refreshes the list. On failure it stores Groups that carry only ids, turns group
     * share off and leaves items unchanged, so they are not shown.
     */
    class GroupLoadCallback implements GroupManager.LoadCallback {

        String[] ids;

        public GroupLoadCallback(String[] ids) {
            this.ids = ids;
        }

        @Override
        public void onStart4() {
        }

        @Override
        public void onComplete(boolean success, String msg) {
            if (success) {
                groupShareEnabled = true;
                for (String groupId : ids) {
                    if (!TextUtils.isEmpty(groupId)) {
                        Group group = GroupManager.getInstance(activity)
                                .findCircleGroup(groupId);
                        if (group != null) {
                            selectedGroupItems.add(group);
                        }
                    }
                }
                if (!selectedGroupItems.isEmpty()) {
                    items.addAll(selectedGroupItems);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                for (String groupId : ids) {
                    if (!TextUtils.isEmpty(groupId)) {
                        Group group = new Group();
                        group.setId(groupId);
                        selectedGroupItems.add(group);
                    }
                }
                groupShareEnabled = false;
            }
        }
    }
}
