/*
 * Fetches the first page of a reward list through a DataListLoader and shows it in a list whose
 * adapter holds this activity's users list. The adapter reports follow taps to
 * RewardUserActionHandler, which can call back into validateFriend and openUserInfo. A successful
 * friend validation only redraws the list and does not reload it.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.group.bean.RewardListUserBean;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataListLoader;
import com.gartetor.to.TDataList;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who rewarded a topic (category "8") or a note (category "9"). The intent holds the
 * item's "id", its "category", the "rewardCount" and the creator's id "createid", who alone sees
 * the amounts.
 */
public class RewardUserListActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Loader ids and request codes are separate namespaces, so both being 1 does not clash.
     */
    private static final int LOADER_USERS = 1;
    private static final int REQUEST_VALIDATE_FRIEND = 1;
    /**
     * Only page 1 is ever requested, so the list holds at most this many users.
     */
    private static final int PAGE_SIZE = 100;

    /**
     * The adapter is given this same list object, so it is filled in place and followed by
     * notifyDataSetChanged.
     */
    private final List<RewardListUserBean> users = new ArrayList<RewardListUserBean>();
    private RewardUserAdapter adapter;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_user_list);
        Intent intent = getIntent();
        ((TextView) findViewById(io.vov.vitamio.R.id.tvTitle)).setText(
                "打赏 " + intent.getIntExtra("rewardCount", 0));
        Button backButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        backButton.setOnClickListener(this);
        loadingView = findViewById(io.vov.vitamio.R.id.pbWait);
        // The adapter gets an empty flower list and the creator id, which it compares to decide
        // who sees the amounts.
        adapter = new RewardUserAdapter(this, users, new ArrayList<UserFlower>(),
                intent.getStringExtra("createid"));
        adapter.setFriendStatusProvider(new AttentionManager(this));
        adapter.setListener(new RewardUserActionHandler(this));
        ((ListView) findViewById(R.id.lvUsers)).setAdapter(adapter);
        // The list is loaded once, on create.
        loadUsers();
    }

    private void loadUsers() {
        Intent intent = getIntent();
        Bundle args = new Bundle();
        args.putString("url", ApiUrls.rewardUserList2Url(ApiUrls.currentUserId(this),
                intent.getStringExtra("category"), intent.getStringExtra("id"), 1, PAGE_SIZE));
        loadingView.setVisibility(View.VISIBLE);
        // Destroying first means initLoader builds a new loader with these args instead of
        // returning an old result.
        getSupportLoaderManager().destroyLoader(LOADER_USERS);
        getSupportLoaderManager().initLoader(LOADER_USERS, args, new UserListCallbacks());
    }

    void validateFriend(String uid, boolean attend) {
        // The flag is inverted before it is passed: attend true is sent as false.
        ValidateFriendActivity.startWithId(this, REQUEST_VALIDATE_FRIEND, uid, !attend);
    }

    void openUserInfo(int uid) {
        Intent intent = new Intent(this, LoginInfoActivity.class);
        // The int id is sent as a string extra; for example 42 becomes "42".
        intent.putExtra("uid", "" + uid);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view this is set on.
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, or a cancelled validation, leaves the list as it is.
        if (requestCode == REQUEST_VALIDATE_FRIEND && resultCode == RESULT_OK) {
            adapter.notifyDataSetChanged();
        }
    }

    private class UserListCallbacks implements LoaderManager.LoaderCallbacks<TDataList<RewardListUserBean>> {

        @Override
        public Loader<TDataList<RewardListUserBean>> onCreateLoader(int id, Bundle args) {
            return new DataListLoader<RewardListUserBean>(RewardUserListActivity.this, args,
                    RewardListUserBean.class, false);
        }

        @Override
        public void onLoadFinished(Loader<TDataList<RewardListUserBean>> loader, TDataList<RewardListUserBean> data) {
            loadingView.setVisibility(View.GONE);
            // Success needs both result 1 and non-null data; a null inner list then leaves the
            // screen empty instead of failing.
            if (data != null && data.getResult() == 1 && data.getData() != null) {
                users.clear();
                if (data.getData().getList() != null) {
                    users.addAll(data.getData().getList());
                }
                adapter.notifyDataSetChanged();
            } else {
                // A null response shows a fixed failure message; otherwise the server's error text
                // is shown.
                ToastUtils.showToast(RewardUserListActivity.this,
                        data == null ? "数据加载失败了" : data.getErrorMsg());
            }
        }

        @Override
        public void onLoaderReset(Loader<TDataList<RewardListUserBean>> loader) {
        }
    }
}
