/*
 * Shows a paged list of people who praised a note, built on BaseListFragment with a
 * PraiseFriendAdapter. After setup and after each page, loadFriends collects the people that still
 * lack flower data and starts two independent loads. FriendFlowerUpdater fetches flower counts,
 * which PraiseUserListTask writes back through applyFlowerData. AttentionManager loads attention
 * state, after which PraiseAdapterRefreshTask redraws the list. While the fragment is started it
 * listens on EventBus and redraws on FriendInfoChangedEvent. A person's action button opens
 * ValidateFriendActivity, and a successful result redraws the list.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.BaseListFragment;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.FriendFlowerUpdater;
import com.elnoren.mobile.contacts.event.FriendInfoChangedEvent;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.ui.FriendListAdapter2;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.note.NotePraiseUser;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotePraiseUserFragment extends BaseListFragment<NotePraiseUser>
        implements FriendListAdapter2.PersonActionListener {

    /**
     * Request code for the ValidateFriendActivity launch; onActivityResult redraws the list only
     * for results that carry it.
     */
    private static final int PRAISE_REQUEST_CODE = 65059;

    private FriendFlowerUpdater friendManager;
    private AttentionManager friendAdapterHelper;

    private String noteId;
    protected int praiseCount;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The arguments are read before super.onActivityCreated, so noteId and praiseCount are
        // already set if the base class needs them during that call; a missing praiseCount reads
        // as 0.
        noteId = getArguments().getString("noteId");
        praiseCount = getArguments().getInt("praiseCount");
        super.onActivityCreated(savedInstanceState);
        showPraiseCount();

        friendManager = new FriendFlowerUpdater(hostActivity);
        // The adapter already exists at this point, so the new helper is handed to it as well as
        // being used by loadFriends.
        friendAdapterHelper = new AttentionManager(hostActivity);
        ((PraiseFriendAdapter) adapter).setFriendStatusProvider(friendAdapterHelper);

        loadFriends();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregistration in onStop, so
        // FriendInfoChangedEvent arrives only between those calls and the fragment is never
        // registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Any change to friend info redraws every row; the null check covers an event that arrives
     * before an adapter exists.
     */
    @Subscribe
    public void updateFriendInfo(FriendInfoChangedEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void showPraiseCount() {
        titleBar.titleText.setText(praiseCount + "人觉得这个笔记很赞");
    }


    @Override
    protected String buildUrl(int pageNum, int pageSize) {
        return ApiUrls.notePraisesUrl(noteId + "", pageNum, pageSize);
    }

    @Override
    protected Class<NotePraiseUser> itemClass() {
        return NotePraiseUser.class;
    }

    @Override
    protected BaseAdapter createAdapter() {
        PraiseFriendAdapter adapter = new PraiseFriendAdapter(hostActivity, items);
        adapter.setItemActionListener(this);
        adapter.setFriendStatusProvider(friendAdapterHelper);
        return adapter;
    }

    /**
     * After a page arrives, the title is redrawn and flower and attention data are loaded again
     * for the people now in the list.
     */
    @Override
    protected void onDataReady() {
        praiseCount = pageNumber;
        showPraiseCount();
        loadFriends();
    }

    protected void loadFriends() {
        // Both loads receive the same list of people without flower data; they run independently,
        // and each ends in its own task.
        List<ContactPersonInfo> dataList = collectNonFlowerFriends();
        friendManager.setPersonUids(dataList);
        friendManager.loadFlowers(new PraiseUserListTask(this));

        friendAdapterHelper.loadPersons(dataList, new PraiseAdapterRefreshTask(this));
    }

    private List<ContactPersonInfo> collectNonFlowerFriends() {
        List<ContactPersonInfo> persons = new ArrayList<>();
        // The loop works on a copy of the adapter's persons, so it never iterates the adapter's
        // own list while that list may change.
        List<ContactPersonInfo> source = new ArrayList<ContactPersonInfo>(((PraiseFriendAdapter) adapter).getPersons());
        for (ContactPersonInfo user : source) {
            // People who already have flower data are skipped, so repeated loads fetch only the
            // missing ones; with A (flower set) and B (none), only B is sent.
            if (user.getUserFlowerData() != null) {
                continue;
            }
            persons.add(user);
        }
        return persons;
    }

    void applyFlowerData(List<FriendFlowerData> dataList) {
        List<NotePraiseUser> userList = new ArrayList<>(items);
        for (FriendFlowerData data : dataList) {
            // Each flower entry is matched to the first user with the same uid, and break stops
            // there, so a uid listed twice updates only its first user; an entry with uid "7" and
            // count 3 sets flower data 3 on user "7".
            for (NotePraiseUser user : userList) {
                if (user.getUid().equals(data.getUid())) {
                    // The puid from the flower data only fills an empty puid; an existing puid is
                    // kept.
                    if (StringUtils3.isEmpty(user.getPuid())) {
                        user.setPuid(data.getPuid());
                    }
                    user.setUserFlowerData(data.getCount());
                    break;
                }
            }
        }
    }

    @Override
    public void onPersonAction(ContactPersonInfo user, boolean attented) {
        // The attention flag is inverted before it is passed on, and the result comes back under
        // PRAISE_REQUEST_CODE.
        ValidateFriendActivity.startWithId(getActivity(), PRAISE_REQUEST_CODE,
                user.getUid(), !attented);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes leave the list unchanged.
        if (requestCode == PRAISE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // The AttentionManager created in onActivityCreated is released before the base class
        // tears down.
        friendAdapterHelper.release();
        super.onDestroy();
    }
}
