/*
 * Paged list of the people a user follows, or of the people who follow that user, built on
 * ContactPersonListFragment. Every load path ends in getDeptUserCount, which computes the next
 * page from how many people are already held. It then starts a loader whose PersonLoaderCallbacks
 * merges the page into listPersons and sets totalCount and the paging state. The arguments must
 * supply user, because the request and updateEmptyTip read it.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.login.ui.LoginInfoLauncher;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.widget.ListMode;

import java.util.List;

import io.vov.vitamio.R;

public class FollowListFragment extends ContactPersonListFragment {
    /**
     * Shared with PersonLoaderCallbacks, which destroys this loader as soon as a page arrives.
     */
    static int loaderId = 88;
    private static int pageSize = 20;
    private UserInfo user;
    protected LoaderManager loaderManager;
    private int followerType = 0;
    protected int totalCount;

    /**
     * Gives PersonLoaderCallbacks access to the private mergePersons.
     */
    static void numberPersons(FollowListFragment fragment, List list) {
        fragment.mergePersons(list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The arguments are read before the base call so that user and followerType are already
        // set when the base runs.
        this.loaderManager = getLoaderManager();
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.user = (UserInfo) arguments.getSerializable("user");
            this.followerType = arguments.getInt("isfollower");
        }
        super.onActivityCreated(savedInstanceState);
        this.personList.setMode(ListMode.FOLLOW_LIST);
    }

    @Override
    protected void loadPersons() {
    }

    @Override
    protected void loadPersonsRemote() {
        // Clearing the list makes the next page 1 again, because with an empty list 0 / 20 + 1 =
        // 1.
        if (this.listPersons != null && this.listPersons.size() > 0) {
            this.listPersons.clear();
        }
        getDeptUserCount();
    }

    @Override
    protected void updateEmptyTip() {
        String userProNoun = "ta";
        int sex = this.user.getSex();
        if (sex == 1) {
            userProNoun = "他";
        } else if (sex == 0) {
            userProNoun = "她";
        }
        if (this.followerType == 1) {
            this.noDataTip.setTipText(userProNoun + "还没有关注任何人哦");
        } else {
            this.noDataTip.setTipText("还没有任何人关注" + userProNoun);
        }
    }

    protected void getDeptUserCount() {
        this.loadingView.setVisibility(View.VISIBLE);
        // initLoader reuses a live loader with the same id, so the old loader is destroyed here to
        // make the new URL take effect.
        this.loaderManager.destroyLoader(loaderId);
        // With 20 people held, 20 / 20 + 1 = 2. With 25 held, 25 / 20 + 1 = 2, and the remainder
        // of 5 raises it to 3.
        int nextPage = (this.listPersons.size() / pageSize) + 1;
        if (this.listPersons.size() % pageSize > 0) {
            nextPage++;
        }
        String url = ApiUrls.followersByPuidUrl(this.followerType, -1, this.user.getPuid(), nextPage, pageSize);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        this.loaderManager.initLoader(loaderId, bundle, new PersonLoaderCallbacks(this));
    }

    @Override
    public void refreshListState() {
        super.refreshListState();
        // When followerType is 0 or 1, or the sort mode is not 0, more data is always reported as
        // available.
        if (this.sortMode != 0 || this.followerType == 1 || this.followerType == 0) {
            this.personList.setHasMoreData(true);
            this.personList.loadMoreComplete(true, null);
        }
    }

    @Override
    protected void loadLocalPersons() {
        getDeptUserCount();
    }

    @Override
    protected void loadServerPersons() {
        loadLocalPersons();
    }

    private void mergePersons(List<ContactPersonInfo> list) {
        // Walking backwards lets list.remove(i) drop entries without shifting the ones not yet
        // checked. contains decides what counts as a duplicate through equals, and the caller's
        // list is changed in place.
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                ContactPersonInfo contactPersonInfo = list.get(i);
                if (this.listPersons.contains(contactPersonInfo)) {
                    list.remove(i);
                }
            }
            this.listPersons.addAll(list);
        }
    }

    @Override
    public void onClick(View v) {
        // The title opens the user's info by puid, and the base class still handles the click
        // afterwards.
        if (v.getId() == R.id.tvTitle) {
            LoginInfoLauncher.launchPuidOnly(this.activity, this.user.getPuid());
        }
        super.onClick(v);
    }
}
