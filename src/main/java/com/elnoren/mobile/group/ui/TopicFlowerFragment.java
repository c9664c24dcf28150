/*
 * Paged list of the people who read a topic, with their friend status and flower counts filled in
 * after each page loads. The base list fragment fetches pages through buildUrl and then calls
 * onDataReady; reloadFriends sends people still lacking flower data to FriendFlowerUpdater and
 * AttentionManager. Their callbacks, FriendListCallback and NotifyCallback, write results back
 * into items and redraw the list. EventBus friend-info events arrive only between onStart and
 * onStop.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.BaseListFragment;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.FriendFlowerUpdater;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.event.FriendInfoChangedEvent;
import com.elnoren.mobile.contacts.ui.FriendListAdapter2;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.note.ui.PraiseFriendAdapter;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicFlowerFragment extends BaseListFragment<ContactPersonInfo> implements FriendListAdapter2.PersonActionListener {

    /**
     * Request code for ValidateFriendActivity, matched in onActivityResult.
     */
    private static final int REQUEST_VALIDATE_FRIEND = 65075;

    private String topicId;
    private int readCount;
    private FriendFlowerUpdater friendHelper;
    private AttentionManager flowerLoader;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments are read before super, so topicId is already set if the base class builds a
        // page URL during that call.
        topicId = getArguments().getString("topicId");
        readCount = getArguments().getInt("readCount");
        super.onActivityCreated(savedInstanceState);
        showReadCount();

        friendHelper = new FriendFlowerUpdater(hostActivity);
        flowerLoader = new AttentionManager(hostActivity);
        reloadFriends();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so updateFriendInfo only runs while the
        // fragment is started.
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
        // e.g. a readCount of 12 shows "12 " followed by the localized label.
        String text = readCount + " " + getString(R.string.topiclist_code_readcount);
        titleBar.titleView.setText(text);
    }

    @Override
    protected String buildUrl(int page, int pagesize) {
        return ApiUrls.topicReadPersonUrl(hostActivity, topicId, page, pagesize);
    }

    @Override
    protected Class<ContactPersonInfo> itemClass() {
        return ContactPersonInfo.class;
    }

    @Override
    protected BaseAdapter createAdapter() {
        PraiseFriendAdapter adapter = new PraiseFriendAdapter(hostActivity, items);
        adapter.setItemActionListener(this);
        adapter.setFriendStatusProvider(flowerLoader);
        return adapter;
    }

    @Override
    protected void onDataReady() {
        // readCount is replaced with the base list's pageNumber, and the title shows that value
        // after each load.
        readCount = pageNumber;
        showReadCount();
        reloadFriends();
    }

    protected void reloadFriends() {
        // Only people without flower data are sent, so reloads after later pages skip those
        // already filled in.
        List<ContactPersonInfo> friends = getUnflowerFriends();
        friendHelper.setPersonUids(friends);
        friendHelper.loadFlowers(new FriendListCallback(this));
        // Both loaders get the same list, and each callback triggers its own redraw independently.
        flowerLoader.loadPersons(friends, new NotifyCallback(this));
    }

    private List<ContactPersonInfo> getUnflowerFriends() {
        List<ContactPersonInfo> result = new ArrayList<ContactPersonInfo>();
        // Iterating a copy keeps the scan intact if items changes meanwhile.
        List<ContactPersonInfo> friends = new ArrayList<>(items);
        for (ContactPersonInfo friend : friends) {
            if (friend.getUserFlowerData() == null) {
                result.add(friend);
            }
        }
        return result;
    }

    /**
     * For each flower record, finds the first person with an equal uid, fills in puid only if
     * empty and sets the count; records with no match are ignored. E.g. record {uid A, count 3}
     * and person A without puid gives A that puid and count 3. FriendListCallback calls this
     * before notifyDataSetChanged.
     */
    void applyFlowerData(List<FriendFlowerData> flowers) {
        List<ContactPersonInfo> friends = new ArrayList<>(items);
        for (FriendFlowerData data : flowers) {
            for (ContactPersonInfo friend : friends) {
                if (friend.getUid().equals(data.getUid())) {
                    if (StringUtils3.isEmpty(friend.getPuid())) {
                        friend.setPuid(data.getPuid());
                    }
                    friend.setUserFlowerData(data.getCount());
                    // With duplicate uids in items, only the first matching person gets the data.
                    break;
                }
            }
        }
    }

    @Override
    public void onPersonAction(ContactPersonInfo person, boolean isFriend) {
        // isFriend is inverted before being passed on.
        ValidateFriendActivity.startWithId(hostActivity, REQUEST_VALIDATE_FRIEND, person.getUid(), !isFriend);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and results other than RESULT_OK are ignored; success only redraws.
        if (requestCode == REQUEST_VALIDATE_FRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The loader is released before super.onDestroy runs.
        flowerLoader.release();
        super.onDestroy();
    }
}
