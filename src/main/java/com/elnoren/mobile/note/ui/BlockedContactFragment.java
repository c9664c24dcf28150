/*
 * Shows the paged list of contacts this user has blocked and lets each one be unblocked.
 * BaseListFragment loads pages from the shielding-users URL; after each load, contacts without
 * flower data go to FriendFlowerUpdater, and ContactListTask writes the returned counts back
 * through applyFlowerData. A row tap opens the contact's info page, while the adapter's contact
 * click sends an unblock request through a single loader slot and drops the row on success.
 * EventBus events, received only between onStart and onStop, refresh rows or remove contacts by
 * uid or puid.
 */
package com.elnoren.mobile.note.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.BaseListFragment;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.FriendFlowerUpdater;
import com.elnoren.mobile.contacts.event.FriendInfoChangedEvent;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.note.model.NoteRemovedEvent;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.gartetor.loader.MsgLoader;
import com.gartetor.to.TMsg;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 聊天管理联系人屏蔽状态页面
 */
public class BlockedContactFragment extends BaseListFragment<ContactPersonInfo> implements
        ContactShieldAdapter.OnContactClickListener {

    /**
     * One id is shared by every unblock request, so only one can run at a time; requestUnblock
     * destroys the old loader before starting a new one.
     */
    private final static int LOADER_ID = 2;

    /**
     * Must exist before loadBlockedList runs; onActivityCreated assigns it before its first call.
     */
    private FriendFlowerUpdater contactManager;


    /**
     * The updater is built before loadBlockedList is called here, which uses it right away.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        noDataView.setTipText("暂无被屏蔽人员");
        hideTipView();
        contactManager = new FriendFlowerUpdater(hostActivity);
        listView.setOnItemClickListener(new ContactItemClickListener(this));
        loadBlockedList();
    }

    final void openPersonInfo(String uid) {
        Intent i = new Intent(hostActivity, LoginInfoActivity.class);
        i.putExtra("uid", uid);
        hostActivity.startActivity(i);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only while started, so events posted while stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void updateFriendInfo(FriendInfoChangedEvent event) {
        // The adapter may not exist yet when the event arrives, so the null check is needed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void hideTipView() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected String buildUrl(int page, int pageSize) {
        // The page and page size from BaseListFragment go straight into the request URL.
        return ApiUrls.shieldingUsersUrl(hostActivity, page, pageSize);
    }

    @Override
    protected Class<ContactPersonInfo> itemClass() {
        return ContactPersonInfo.class;
    }

    @Override
    protected BaseAdapter createAdapter() {
        ContactShieldAdapter contactShieldAdapter = new ContactShieldAdapter(items, hostActivity);
        // Routing the adapter's contact clicks here means they trigger requestUnblock rather than
        // opening the info page.
        contactShieldAdapter.setOnContactClickListener(this);
        return contactShieldAdapter;
    }

    @Override
    protected void onDataReady() {
        hideTipView();
        // Runs after every page load, so newly added contacts without flower data are looked up as
        // well.
        loadBlockedList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void loadBlockedList() {
        // Only contacts still missing flower data are requested; for example, with 10 items where
        // 3 already have data, 7 are sent.
        List<ContactPersonInfo> noFlowerContacts = filterNoFlowerContacts();
        contactManager.setPersonUids(noFlowerContacts);
        contactManager.loadFlowers(new ContactListTask(this));
    }

    private List<ContactPersonInfo> filterNoFlowerContacts() {
        List<ContactPersonInfo> result = new ArrayList<>();
        // The loop walks a copy, so changes to items during the loop cannot disturb it.
        List<ContactPersonInfo> cache = new ArrayList<>(items);
        for (ContactPersonInfo info : cache) {
            if (info.getUserFlowerData() == null) {
                result.add(info);
            }
        }
        return result;
    }

    void applyFlowerData(List<FriendFlowerData> list) {
        List<ContactPersonInfo> cache = new ArrayList<>(items);
        // Each returned entry updates the first contact with the same uid and then stops. Contacts
        // with an empty uid are skipped, and entries matching no contact are ignored.
        for (FriendFlowerData data : list) {
            for (ContactPersonInfo info : cache) {
                if (TextUtils.isEmpty(info.getUid())) {
                    continue;
                }
                if (info.getUid().equals(data.getUid())) {
                    info.setUserFlowerData(data.getCount());
                    break;
                }
            }
        }
    }

    @Override
    public void onContactClick(ContactPersonInfo info) {
        if (info == null) return;
        // The type argument 0 is passed through unchanged to updateShieldingUserUrl.
        requestUnblock(info, 0);
    }


    @Subscribe
    public void refreshNoteList(NoteRemovedEvent event) {
        String uid = event.getUid();
        String puid = event.getPuid();
        // Up to two contacts can be removed: the first whose puid matches and the first whose uid
        // matches. Each loop stops right after its removal, so it never keeps iterating over a
        // list it just changed.
        if (!TextUtils.isEmpty(uid) || !TextUtils.isEmpty(puid)) {
            for (ContactPersonInfo p : items) {
                if (!TextUtils.isEmpty(puid) && TextUtils.equals(p.getPuid(), puid)) {
                    items.remove(p);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            for (ContactPersonInfo p : items) {
                if (!TextUtils.isEmpty(uid) && TextUtils.equals(p.getUid(), uid)) {
                    items.remove(p);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    private void requestUnblock(ContactPersonInfo info, int type) {
        // initLoader would reuse a loader that already exists under the same id, so destroying it
        // first makes the new URL and callbacks take effect.
        loaderManager.destroyLoader(LOADER_ID);
        loadingView.setVisibility(View.VISIBLE);
        // Needs a logged-in user, because the current user's id goes into the URL.
        String url = ApiUrls.updateShieldingUserUrl(SessionManager.getInstance(hostActivity).getCurrentUser().getId(), info.getUid(), info.getPuid(),  type);

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        loaderManager.initLoader(LOADER_ID, bundle, new UnblockCallbacks(info));
    }

    //屏蔽回调
    private class UnblockCallbacks implements LoaderManager.LoaderCallbacks<TMsg<String>> {
        /**
         * The contact this request targets; it is removed from items only on success.
         */
        private ContactPersonInfo contact;

        public UnblockCallbacks(ContactPersonInfo contact) {
            this.contact = contact;
        }

        @Override
        public Loader<TMsg<String>> onCreateLoader(int id, Bundle args) {
            // The URL reaches the loader through the args bundle built in requestUnblock.
            return (id == LOADER_ID) ? new MsgLoader<>(hostActivity, args, String.class, false) : null;
        }

        @Override
        public void onLoadFinished(Loader<TMsg<String>> loader, TMsg<String> data) {
            handleUnblockResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void handleUnblockResult(Loader<TMsg<String>> loader, TMsg<String> msg) {
            // Frees the shared loader slot and hides the spinner, whatever the outcome.
            loaderManager.destroyLoader(LOADER_ID);
            loadingView.setVisibility(View.GONE);

            // A result of 1 counts as success. Any other result shows the server's error text, or
            // a fallback retry message when that text is empty.
            if (msg.getResult() == 1) {
                items.remove(contact);
                adapter.notifyDataSetChanged();
            } else {
                String desc = msg.getErrorMsg();
                if (StringUtils3.isEmpty(desc)) {
                    desc = "关闭失败了,请重试";
                }
                ToastUtils.showText(hostActivity, desc);
            }
        }
    }
}
