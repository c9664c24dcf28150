/*
 * Shows the members of one chat group, named by the imGroupName argument, and lets the user tick
 * members. The selection count also includes groups chosen earlier. onActivityCreated loads the
 * group and wires up the adapter. loadMembers then runs LoadMembersTask3 on a single-thread
 * executor; the task fills allMembers and calls refreshList, which copies them into the displayed
 * members list. Confirming either gathers the members of the selected groups plus the selected
 * persons and opens CreateChatOrAddMemberActivity, or returns the arguments to the caller with
 * RESULT_OK. Results from the search screen or from chat creation are passed through or merged
 * back into the selection.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.common.DataListFragment;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.cache.ContactPersonLoader;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GroupMemberPickerFragment extends DataListFragment implements View.OnClickListener {
    /**
     * Request code for the member search screen; SearchMenuClickListener starts that screen with
     * the literal 1, which matches this value.
     */
    private static final int REQUEST_SEARCH = 1;

    //创建聊天
    public static final int REQUEST_CREATE_CHAT = 5;

    public static final int MODE_CREATE_GROUP = 3;
    /**
     * Set in onActivityCreated. If it stays null the screen finishes early, and LoadMembersTask3
     * returns an empty list when it sees null.
     */
    protected EMGroup group;
    String groupId;
    /**
     * members is what the adapter shows; allMembers is the full loaded set that refreshList copies
     * into it.
     */
    private ArrayList<ContactPersonInfo> members;
    ArrayList<ContactPersonInfo> allMembers;

    PersonDao contactManager;
    private GroupMemberAdapter3 adapter;
    /**
     * A single worker thread, so member loads run one after another in the order requested. It is
     * shut down in onDestroy, after which loadMembers starts nothing.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Both selection lists are replaced in onActivityCreated by lists read from the arguments, so
     * the caller must pass selectedItems and selectedPersonItems; later code calls size() on them.
     */
    private ArrayList<ConversationInfo> selectedGroups = new ArrayList<>();
    ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<>();
    /**
     * Read from FromConstants.EXTRA_FROM. TYPE_4 makes confirmation build a new group chat instead
     * of returning a result.
     */
    private int mode = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        contactManager = PersonDao.getInstance(activity);

        titleBar.titleView.setText(getString(R.string.pcenter_message_addfirend_MemberList));
        members = new ArrayList<>();
        allMembers = new ArrayList<>();

        // groupId must name a group that loads. An empty id or a failed load shows a toast and
        // finishes the activity before any list setup.
        Bundle args = getArguments();
        groupId = args.getString("imGroupName");
        if (!TextUtils.isEmpty(groupId)) {
            group = ChatManager.loadGroup(groupId);
        }
        if (group == null) {
            ToastUtils.showText(activity, "获取群聊详情失败!");
            activity.finish();
            return;
        }

        titleBar.rightButton.setVisibility(View.VISIBLE);
        selectedGroups = args.getParcelableArrayList("selectedItems");
        selectedPersons = args.getParcelableArrayList("selectedPersonItems");
        updateSelectedCount();

        mode = args.getInt(FromConstants.EXTRA_FROM, 0);

        // The adapter wraps the members list itself, so refreshList only has to change that list
        // and notify.
        adapter = new GroupMemberAdapter3(activity, members);
        adapter.setSelectedMembers(selectedPersons);
        listView.setOnItemClickListener(new MemberPickClickListener(this));
        setupSearchView();
        listView.setAdapter(adapter);
        listView.setLoadEnabled(false);
        // A set searchListener means search mode; in that mode neither the search bar nor the
        // initial load is set up.
        if (searchListener == null) {
            addSearchBar();
            searchBar.setOnClickListener(new SearchMenuClickListener(this));
        }
    }

    /**
     * Selected groups and selected persons are counted together; for example, 2 groups and 3
     * persons show 5 on the confirm button.
     */
    final void updateSelectedCount() {
        updateConfirmButton(selectedGroups.size() + selectedPersons.size());
    }

    /**
     * 未处于搜索状态时加载群成员，并监听标题栏右侧按钮
     */
    protected void setupSearchView() {
        if (searchListener == null) {
            loadMembers(null);
        }

        titleBar.rightButton.setOnClickListener(this);
    }

    /**
     * Starts a load when not in search mode or when a keyword is given; in search mode an empty
     * keyword does nothing. The member uids are copied, so the task can reorder them without
     * changing the group's own list.
     */
    final void loadMembers(String keyword) {
        if (searchListener == null || !TextUtils.isEmpty(keyword)) {
            AsyncTask<Void, ArrayList<ContactPersonInfo>, ArrayList<ContactPersonInfo>> task = new LoadMembersTask3(this, new ArrayList<String>(group.getMembers()), keyword, new ArrayList<String>());
            if (!executor.isShutdown()) {
                task.executeOnExecutor(executor);
            }
        }
    }

    /**
     * Keeps the visible contacts that match the keyword and whose uid is in list, in the order
     * searchVisible returns them. Uids with no contact record are dropped.
     */
    final ArrayList<ContactPersonInfo> filterContacts(String keyword, List<String> list) {
        List<ContactPersonInfo> found = contactManager.searchVisible(keyword);
        ArrayList<ContactPersonInfo> result = new ArrayList<>();
        for (ContactPersonInfo info : found) {
            if (list.contains(info.getUid())) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Must run on the main thread because it notifies the adapter; the task calls it from progress
     * updates and on completion.
     */
    final void refreshList() {
        members.clear();
        members.addAll(allMembers);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == titleBar.rightButton) {
            confirmSelection();
        }
    }

    private void confirmSelection() {
        if (selectedGroups.isEmpty() && selectedPersons.isEmpty()) {
            return;
        }

        if (mode == FromConstants.TYPE_4) {
            //创建群聊
            Set<ContactPersonInfo> uids = new HashSet<>();
            for (int i = 0; i < selectedGroups.size(); i++) {
                EMGroup group = ChatManager.loadGroup(selectedGroups.get(i).getId());
                // Groups that no longer load are skipped.
                if (group == null) {
                    continue;
                }
                List<String> list = group.getMembers();
                if (list != null && list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        ContactPersonInfo info = new ContactPersonInfo();
                        info.setUid(list.get(j));
                        uids.add(info);
                    }
                }
            }

            uids.addAll(selectedPersons);
            openCreateChat(new ArrayList<>(uids));
        } else {
            // The caller gets this fragment's arguments back as the result extras.
            Intent intent = new Intent();
            intent.putExtras(getArguments());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    private void openCreateChat(ArrayList<ContactPersonInfo> personItems) {
        // This can be empty when every selected group failed to load and no persons were picked.
        if (personItems.isEmpty()) {
            ToastUtils.showText(activity, "请选择联系人");
            return;
        }

        Intent intent = new Intent(activity, CreateChatOrAddMemberActivity.class);
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        SelPersonInfo selPersonInfo = new SelPersonInfo();
        selPersonInfo.setStaticPersonData(personItems);
        bundle.putParcelable("selPersonInfo", selPersonInfo);
        intent.putExtras(bundle);
        // The result comes back to onActivityResult under REQUEST_CREATE_CHAT.
        startActivityForResult(intent, REQUEST_CREATE_CHAT);
    }

    /**
     * Returns a placeholder holding only the uid, or null for an empty uid.
     */
    final ContactPersonInfo createPersonInfo(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        ContactPersonInfo info = new ContactPersonInfo();
        info.setUid(uid);
        return info;
    }

    /**
     * Asks the person loader to fetch the uncached uids; its callback reloads the member list with
     * the current keyword.
     */
    void loadPersonInfo(List<String> list) {
        ContactPersonLoader.getInstance(activity).fetchPersons(list, new MembersLoadCallback(this));
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    /**
     * Back always reports RESULT_CANCELED, still returns the arguments as extras, and finishes.
     */
    @Override
    public boolean onBackPressed() {
        Intent intent = new Intent();
        intent.putExtras(getArguments());
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
        return true;
    }

    @Override
    public void setKeyword(String keyword) {
        super.setKeyword(keyword);
        loadMembers(keyword);
    }

    /**
     * Clearing the search leads into the same confirmation path as the title-bar button.
     */
    @Override
    public void clearSearch() {
        confirmSelection();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // From the search screen, OK ends this screen with the search's result. Any other result
        // copies the selections the search returned over the local lists.
        if (requestCode == REQUEST_SEARCH) {
            if (resultCode == Activity.RESULT_OK) {
                activity.setResult(resultCode, data);
                activity.finish();
            } else {
                ArrayList<ConversationInfo> list = data.getParcelableArrayListExtra("selectedItems");
                ArrayList<ContactPersonInfo> persons = data.getParcelableArrayListExtra("selectedPersonItems");
                selectedGroups.clear();
                selectedGroups.addAll(list);
                selectedPersons.clear();
                selectedPersons.addAll(persons);
                adapter.notifyDataSetChanged();
                updateSelectedCount();
            }
        } else if (requestCode == REQUEST_CREATE_CHAT) {
            if (resultCode == Activity.RESULT_OK) {
                activity.setResult(resultCode, data);
                activity.finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // shutdownNow attempts to interrupt a running load and drops queued ones, and loadMembers
        // starts no task after this.
        executor.shutdownNow();
        super.onDestroy();
    }
}
