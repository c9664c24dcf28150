/*
 * Shows a paged list of people who read a note, using a PraiseFriendAdapter over ContactPersonInfo
 * items. On setup and after each page, loadFriends gathers the items without flower data. It then
 * asks FriendFlowerUpdater for their counts, which ReadUserListTask writes back through
 * applyFlowerData, and asks AttentionManager for attention state, which ReadAdapterRefreshTask
 * follows with a redraw. Between onStart and onStop the fragment redraws on
 * FriendInfoChangedEvent. A successful ValidateFriendActivity result also triggers a redraw.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.BaseListFragment;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.FriendFlowerUpdater;
import com.elnoren.mobile.contacts.event.FriendInfoChangedEvent;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.ui.FriendListAdapter2;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.resource.flower.FriendFlowerData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoteReadUserFragment extends BaseListFragment<ContactPersonInfo> implements FriendListAdapter2.PersonActionListener {

    /**
     * Tags the ValidateFriendActivity launch so that onActivityResult can tell its result apart
     * from others.
     */
    private static final int VALIDATE_REQUEST_CODE = 65075;

    private String noteId;
    private int readCount;

    private FriendFlowerUpdater friendManager;
    private AttentionManager friendAdapterHelper;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // noteId and readCount are taken from the arguments before super.onActivityCreated runs; a
        // missing readCount gives 0.
        noteId = getArguments().getString("noteId");
        readCount = getArguments().getInt("readCount");
        super.onActivityCreated(savedInstanceState);

        showReadCount();

        friendManager = new FriendFlowerUpdater(hostActivity);
        // Both helpers must exist before loadFriends runs, because it uses them right away.
        friendAdapterHelper = new AttentionManager(hostActivity);

        loadFriends();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister call in onStop, so events are only received
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void updateFriendInfo(FriendInfoChangedEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showReadCount() {
        titleBar.titleText.setText(readCount + "人读过这个笔记");
    }

    @Override
    protected String buildUrl(int pageNum, int pageSize) {
        // Unlike the praise list, this URL builder also takes hostActivity along with noteId and
        // the page values.
        return ApiUrls.noteReadPersonsUrl(hostActivity, noteId, pageNum, pageSize);
    }

    @Override
    protected Class<ContactPersonInfo> itemClass() {
        return ContactPersonInfo.class;
    }

    @Override
    protected BaseAdapter createAdapter() {
        PraiseFriendAdapter adapter = new PraiseFriendAdapter(hostActivity, items);
        adapter.setItemActionListener(this);
        adapter.setFriendStatusProvider(friendAdapterHelper);
        return adapter;
    }
    /**
     * Each loaded page redraws the title and restarts the flower and attention loads for the
     * current items.
     */
    @Override
    protected void onDataReady() {
        readCount = pageNumber;
        showReadCount();
        loadFriends();
    }

    protected void loadFriends() {
        // The flower load and the attention load get the same list and finish separately, each in
        // its own task.
        List<ContactPersonInfo> dataList = collectNonFlowerFriends();
        friendManager.setPersonUids(dataList);
        friendManager.loadFlowers(new ReadUserListTask(this));

        friendAdapterHelper.loadPersons(dataList, new ReadAdapterRefreshTask(this));
    }

    private List<ContactPersonInfo> collectNonFlowerFriends() {
        List<ContactPersonInfo> persons = new ArrayList<>();
        // The loop iterates a copy of items, and only people with no flower data go into the
        // result, so a fully loaded page gives an empty list.
        List<ContactPersonInfo> source = new ArrayList<>(items);
        for (ContactPersonInfo user : source) {
            if (user.getUserFlowerData() != null) {
                continue;
            }
            persons.add(user);
        }
        return persons;
    }

    void applyFlowerData(List<FriendFlowerData> dataList) {
        List<ContactPersonInfo> userList = new ArrayList<>(items);
        for (FriendFlowerData data : dataList) {
            for (ContactPersonInfo user : userList) {
                // Users with an empty uid are never matched; the first user whose uid equals the
                // entry's uid takes the count, and the search stops. Unlike the praise list, puid
                // is not touched.
                if (!TextUtils.isEmpty(user.getUid())
                        && user.getUid().equals(data.getUid())) {
                    user.setUserFlowerData(data.getCount());
                    break;
                }
            }
        }
    }

    @Override
    public void onPersonAction(ContactPersonInfo user, boolean attented) {
        // The attention flag is inverted for ValidateFriendActivity, and its result returns under
        // VALIDATE_REQUEST_CODE.
        ValidateFriendActivity.startWithId(getActivity(), VALIDATE_REQUEST_CODE,
                user.getUid(), !attented);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK with this request code redraws the list; anything else leaves it as is.
        if (requestCode == VALIDATE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // The AttentionManager is released before super.onDestroy.
        friendAdapterHelper.release();
        super.onDestroy();
    }
}
