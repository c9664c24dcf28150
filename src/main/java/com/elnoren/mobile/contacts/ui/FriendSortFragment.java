/*
 * Screen for batch-editing a friend list. It shows the user's groups, followed by the friends not
 * yet in any group, in one DragSortListView. Dragging reorders groups and enables the confirm
 * button, whose click sends the new order through ContactManager.reorderGroups. Tapping a friend
 * toggles it in selectedPersons, and the move text opens MovePersonToPersonGroupActivity with that
 * selection. Flower counts are fetched asynchronously and copied onto the person objects before
 * the list is redrawn, and a RESULT_OK reply from another activity is passed back and closes the
 * host activity.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.FriendFlowerUpdater;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.note.ui.ContactAdapter;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class FriendSortFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, DragSortListView.DropListener {
    /**
     * Request code for MovePersonToPersonGroupActivity; a RESULT_OK reply is forwarded to the host
     * activity, which then finishes.
     */
    public static final int REQUEST_MOVE_PERSON = 1001;// 移动到小组
    private static final int REQUEST_SELECT = 662;

    private TextView titleView;
    private Button leftButton;// 返回
    private Button rightButton;// 排序确认按钮
    private DragSortListView listView;
    private View waitView;
    private TextView moveText;
    private TextView hintView;

    FragmentActivity activity;
    ContactAdapter adapter;
    protected List<ContactPersonInfo> friendList;// 好友集合
    protected List<PersonGroup> groupList;// 分组集合

    View loadingView;
    // 这个列表用于显示分组、好友 ,
    ArrayList<Parcelable> displayList;
    private ContactManager contactManager;// 数据管理者
    private View headerView;
    private ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<>();// 选中的好友
    /**
     * Filled by FlowerLoadCallback and read by loadFlowerForPerson; fetchFlowerData clears it
     * before each new request.
     */
    List<FriendFlowerData> flowerDataList = new ArrayList<>();
    private int sortKey = 0;// 排序方式
    private View editContainer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_attention_edit, null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The manager, the lists and the adapter must exist before reloadAll, because loading
        // fills these lists and notifies the adapter.
        contactManager = ContactManager.getInstance(activity);
        displayList = new ArrayList<>();
        friendList = new ArrayList<>();
        groupList = new ArrayList<>();
        Bundle data = getArguments();
        sortKey = data.getInt("Sort_Key");
        adapter = new ContactAdapter(activity, sortKey);
        adapter.setItems(displayList);
        adapter.setContacts(selectedPersons);
        listView.setAdapter(adapter);
        reloadAll();
        // This runs after initViews has set moveText's click listener, which makes the view
        // clickable. This call then disables it while nothing is selected.
        updateMoveButton();
    }

    /**
     * 刷新全部,加载群组\好友
     */
    private void reloadAll() {
        // Clearing first and adding groups before friends keeps displayList in the
        // group-then-friend order that drop() depends on.
        displayList.clear();
        loadGroupList();// 加载分组
        loadFriends();// 加载好友
    }

    /**
     * 获取分组列表
     */
    private void loadGroupList() {
        groupList.clear();
        // 将分组信息复制到小组集合
        List<PersonGroup> persongrouplist = ContactManager.copyGroups();
        // groupList now refers to the returned list, and drop() reorders that list in place.
        groupList = persongrouplist;
        displayList.addAll(groupList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载好友列表
     */
    protected void loadFriends() {
        friendList.clear();
        friendList.addAll(contactManager.getContacts(1));
        // Must run before fetchFlowerData and before the friends are added to displayList, so
        // grouped persons are neither fetched nor shown.
        removeSortedFriends();// 从好友列表中去除已加进分组的好友
        fetchFlowerData(friendList);
        displayList.addAll(friendList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 从好友列表中去除已加进分组的好友
     */
    private void removeSortedFriends() {
        List<ContactPersonInfo> allPersonInfos = ContactManager.copyGroupPersons();
        if (allPersonInfos != null && allPersonInfos.size() > 0
                && friendList != null && friendList.size() > 0) {// 找到一个已加入小组的人员，就将它从friendList中删除
            ContactPersonInfo temp;
            String pid;
            String groupPid;
            // Each grouped entry removes at most one friend. On a puid match, both the entry and
            // the friend are dropped, and i steps back so the friend now at that index is checked.
            // For example, with friends [A,B,C] and B grouped: at i=1 B goes, i becomes 0, and the
            // loop moves on to i=1, which is now C. TextUtils.equals treats two null puids as
            // equal.
            for (int i = 0; i < friendList.size(); i++) {
                temp = friendList.get(i);
                pid = temp.getPuid();
                for (int j = 0; j < allPersonInfos.size(); j++) {
                    groupPid = allPersonInfos.get(j).getPuid();
                    if (TextUtils.equals(pid, groupPid)) {
                        allPersonInfos.remove(j);
                        friendList.remove(temp);
                        i--;
                        break;
                    }
                }
            }
        }
    }

    protected void fetchFlowerData(List<ContactPersonInfo> persons) {
        // Works on a copy, so filtering does not change the caller's list. Persons already holding
        // flower data are removed, and index steps back after each removal.
        List<ContactPersonInfo> toLoadList = new ArrayList<>(persons);
        for (int index = 0; index < toLoadList.size(); ++index) {
            if (toLoadList.get(index).getUserFlowerData() != null) {
                toLoadList.remove(index);
                index--;
            }
        }
        // When every person already has flower data, no request is made and flowerDataList is
        // kept.
        if (!toLoadList.isEmpty()) {
            flowerDataList.clear();
            FriendFlowerUpdater updater = new FriendFlowerUpdater(activity);
            updater.setPersonUids(toLoadList);
            updater.loadFlowers(new FlowerLoadCallback(this));
        }
    }

    @SuppressWarnings("unchecked")
    final void loadMissingFlowers() {
        // Hands FlowerLoadTask a snapshot of friendList, so later changes to friendList do not
        // affect its background loop.
        if (friendList != null) {
            List<ContactPersonInfo> persons = new ArrayList<>(friendList);
            new FlowerLoadTask(this, persons).execute(new Void[0]);
        }

    }

    /**
     * Scans a copy of flowerDataList and gives the person the count of the first entry with the
     * same uid. With no match, the person is left unchanged.
     */
    void loadFlowerForPerson(ContactPersonInfo person) {
        for (FriendFlowerData data : new ArrayList<>(flowerDataList)) {
            if (data != null && data.getUid().equals(person.getUid())) {
                person.setUserFlowerData(data.getCount());
                break;
            }
        }
    }

    /**
     * waitView and loadingView both look up R.id.vsWait, so they refer to the same view. The
     * confirm button starts hidden, gray and not clickable until a group is dropped in a new
     * place.
     */
    private void initViews(View headerView) {
        listView = (DragSortListView) headerView.findViewById(R.id.listView);
        titleView = (TextView) headerView.findViewById(R.id.tvTitle);
        leftButton = (Button) headerView.findViewById(R.id.btnLeft);
        rightButton = (Button) headerView.findViewById(R.id.btnRight);
        rightButton.setText("确定");
        rightButton.setTextColor(getResources().getColor(R.color.gray_color));
        rightButton.setClickable(false);
        rightButton.setFocusable(false);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.GONE);

        waitView = headerView.findViewById(R.id.vsWait);

        editContainer = headerView.findViewById(R.id.edit_container);
        moveText = (TextView) headerView.findViewById(R.id.tvMove);
        loadingView = headerView.findViewById(R.id.vsWait);
        String titleText = "批量编辑";
        titleView.setText(titleText);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        moveText.setOnClickListener(this);
        listView.setDragEnabled(true);
        listView.setOnItemClickListener(this);
        listView.setDropListener(this);
    }

    public void onClick(View v) {
        if (v == leftButton) {
            activity.finish();
        } else if (v == rightButton) {
            // Collects the groups in their current displayed order, skipping friends, and saves
            // that as the new sort order.
            List<PersonGroup> groups = new ArrayList<>();
            Object object;
            for (int i = 0, len = displayList.size(); i < len; i++) {
                object = displayList.get(i);
                if (object != null && object instanceof PersonGroup) {
                    groups.add((PersonGroup) object);
                }
            }
            saveSortOrder(groups);
        } else if (v == moveText) {
            moveSelectedPersons();// 移动选中的人到指定小组
        }
    }

    /**
     * 确定排序成功，保存数据
     */
    private void saveSortOrder(List<PersonGroup> groups) {
        contactManager.reorderGroups(groups, new SortResultCallback(this));
    }

    /**
     * 移动选中的人到指定小组
     */
    private void moveSelectedPersons() {
        if (selectedPersons.isEmpty()) {
            ToastUtils.showText(activity, "请选择要分组的人员");
        } else {
            Intent intent = new Intent(getActivity(), MovePersonToPersonGroupActivity.class);
            intent.putParcelableArrayListExtra("list_person", selectedPersons);
            startActivityForResult(intent, REQUEST_MOVE_PERSON);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        Object obj = a.getItemAtPosition(position);
        // Group rows are ignored. A person row toggles its membership in selectedPersons by
        // List.contains, which uses equals.
        if (!(obj instanceof PersonGroup)) {
            ContactPersonInfo person = (ContactPersonInfo) obj;
            if (selectedPersons.contains(person)) {
                selectedPersons.remove(person);
            } else {
                selectedPersons.add(person);
            }
            updateMoveButton();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新移动按钮点击状态
     */
    private void updateMoveButton() {
        if (selectedPersons.isEmpty()) {
            moveText.setClickable(false);
            moveText.setTextColor(Color.parseColor("#666666"));
            moveText.setBackgroundColor(Color.parseColor("#F9F9F9"));
        } else {
            moveText.setClickable(true);
            moveText.setTextColor(Color.WHITE);
            moveText.setBackgroundColor(getResources().getColor(R.color.color_commen_move));
        }
    }

    @Override
    public void drop(int from, int to) {
        if (from == to) {
            return;
        }
        Parcelable fromObj = displayList.get(from);
        Parcelable toObj = displayList.get(to);
        // Dragging a person, or dropping a group onto a person's slot, only shows a toast and
        // leaves the order unchanged.
        if (fromObj instanceof ContactPersonInfo) {
            ToastUtils.showText(activity, "人员不可手动排序哦");
        } else if (toObj instanceof ContactPersonInfo) {
            ToastUtils.showText(activity, "小组不可与人员混排哦");
        } else {
            // Because groups come first in displayList, from and to index groupList directly. For
            // example, with groups [G0,G1,G2] and drop(0,2): removing G0 leaves [G1,G2], and
            // inserting at 2 gives [G1,G2,G0]. displayList is then rebuilt in the same order.
            PersonGroup group = groupList.remove(from);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setTextColor(Color.parseColor("#0099ff"));
            rightButton.setClickable(true);
            rightButton.setFocusable(true);
            groupList.add(to, group);
            displayList.clear();
            displayList.addAll(groupList);
            displayList.addAll(friendList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes behave alike: on RESULT_OK the reply intent is passed to the host
        // activity, which then finishes. Any other result keeps the screen open.
        switch (requestCode) {
            case REQUEST_SELECT:
                if (resultCode == Activity.RESULT_OK) {
                    activity.setResult(resultCode, data);
                    activity.finish();
                }
                break;
            case REQUEST_MOVE_PERSON:
                // 如果成功
                if (resultCode == Activity.RESULT_OK) {
                    activity.setResult(resultCode, data);
                    activity.finish();
                }
                break;
        }
    }
}
