/*
 * Loads one friend group's members, lets taps uncheck or recheck them, and saves or deletes the
 * group. onCreate reads the group from the intent, wires the title buttons and a checkable list,
 * then asks FriendManager for the members. MembersCallback fills members and checks every one, and
 * taps then toggle people in checkedMembers, matched by uid. Save and delete both go through
 * FriendManager with a DoneCallback, which on result 1 posts a FriendGroupChangedEvent and
 * finishes with RESULT_OK.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.FriendGroup;
import com.elnoren.mobile.contacts.FriendManager;
import com.elnoren.mobile.contacts.event.FriendGroupChangedEvent;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits a friend group (extra "friendGroup"): its members are listed checked, a tap takes one out
 * or puts him back, "确定" saves the members, and the delete button removes the whole group.
 */
public class BuildFriendsGroupActivity extends BaseActivity2 implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private FriendGroup friendGroup;
    private FriendManager friendManager;
    private final List<ContactPersonInfo> members = new ArrayList<>();
    /**
     * The part of members, compared by uid, that is saved as the group; it is filled with every
     * fetched member and then toggled by taps.
     */
    private final ArrayList<ContactPersonInfo> checkedMembers = new ArrayList<>();
    private FriendListAdapter2 adapter;
    private Button leftButton;
    private Button rightButton;
    private Button deleteButton;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_friends_group);
        // Must be read before anything else, because the title and each FriendManager call below
        // use its name and id.
        friendGroup = getIntent().getParcelableExtra("friendGroup");
        friendManager = new FriendManager(this);

        TextView titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(friendGroup.getName());
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setText("确定");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.btnDeleteGroup);
        deleteButton.setOnClickListener(this);
        loadingView = findViewById(io.vov.vitamio.R.id.pbWait);

        ListView listView = (ListView) findViewById(R.id.lvMembers);
        adapter = new FriendListAdapter2(this, members);
        adapter.setCheckable(true);
        adapter.setSelectedPersons(checkedMembers);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Started last, after the adapter is attached, so the callback's notifyDataSetChanged
        // reaches the list.
        friendManager.fetchFriendPersons(friendGroup.getId(), new MembersCallback());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof ContactPersonInfo)) {
            return;
        }
        ContactPersonInfo person = (ContactPersonInfo) item;
        boolean removed = false;
        // Toggles by uid rather than by object identity: with checkedMembers [A, B], tapping B
        // removes it to give [A], and tapping it again appends it back as [A, B].
        for (int i = 0; i < checkedMembers.size(); i++) {
            if (checkedMembers.get(i).getUid().equals(person.getUid())) {
                checkedMembers.remove(i);
                removed = true;
                break;
            }
        }
        if (!removed) {
            checkedMembers.add(person);
        }
        // The adapter was handed checkedMembers in onCreate and needs a redraw to show the new
        // check state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            finish();
        } else if (v == rightButton) {
            // Sends copies of both lists taken at tap time, the full roster and the kept part, so
            // later taps do not change the lists this request holds.
            friendManager.updateMembers(friendGroup.getId(), new ArrayList<>(members), new ArrayList<>(checkedMembers),
                    new DoneCallback());
        } else if (v == deleteButton) {
            // Deletion waits for the dialog; Cancel gets no listener, and confirming reaches
            // deleteGroup through ConfirmDeleteGroupListener.
            new CustomerDialog(this).setMessage("确定要删除该分组吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new ConfirmDeleteGroupListener(this))
                    .show();
        }
    }

    /**
     * Package-private so ConfirmDeleteGroupListener can call it; it reuses DoneCallback, so a
     * delete ends the screen the same way a save does.
     */
    final void deleteGroup() {
        friendManager.performGroupAction(friendGroup.getId(), new DoneCallback());
    }

    /**
     * Fills the list with the members the server holds; all start checked.
     */
    private class MembersCallback extends AsyncTaskBase {
        @Override
        public void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Object result) {
            loadingView.setVisibility(View.GONE);
            TDataList<ContactPersonInfo> list = (TDataList<ContactPersonInfo>) result;
            // Any failed check, such as a null result or a result code other than 1, leaves both
            // lists as they were and only hides the spinner.
            if (list != null && list.getResult() == 1 && list.getData() != null && list.getData().getList() != null) {
                // Both lists are cleared before refilling so a repeated fetch does not double the
                // entries.
                members.clear();
                members.addAll(list.getData().getList());
                checkedMembers.clear();
                checkedMembers.addAll(members);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The save and the delete report the result code; 1 tells the friend group lists and closes
     * the screen as done.
     */
    private class DoneCallback extends AsyncTaskBase {
        @Override
        public void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Object result) {
            loadingView.setVisibility(View.GONE);
            // Any other outcome only hides the spinner and keeps the screen open for another try.
            if (result instanceof Integer && (Integer) result == 1) {
                EventBus.getDefault().post(new FriendGroupChangedEvent());
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
