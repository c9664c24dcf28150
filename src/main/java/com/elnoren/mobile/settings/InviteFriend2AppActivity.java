/*
 * Shows the user's invite code and the people they have invited, and shares the code from a header
 * button. onCreate needs an "args" bundle extra. If that bundle holds no code, the profile is
 * loaded through UserProfileLoader with a listener; otherwise the code is formatted and shown at
 * once. The invited list comes from a DataLoader run under the LoaderManager. Its people are
 * appended to invitedPersons, the list the adapter also holds, and the header shows the total.
 * Their uids are joined into a comma-separated string and passed with the current user's id to
 * FlowerManager.loadUserFlowers.
 */
package com.elnoren.mobile.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.branch.ShareManager;
import com.elnoren.mobile.main.branch.UserProfileLoader;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.ListData;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 邀请好友一起使用APP
 */
public class InviteFriend2AppActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * A fixed id, so the invite loader can be destroyed and created again under the same id.
     */
    private static final int LOADER_ID = 0xff20;

    private TextView titleView;
    private Button backButton;
    private ListView listView;
    private TextView inviteCodeView;
    private TextView inviteCountView;
    private Button inviteButton;
    private View headerView;

    Activity activity;
    private LoaderManager loaderManager;
    String inviteCode;
    InvitePersonAdapter adapter;
    private ShareManager shareHelper;
    private FlowerManager inviteService;
    private UserProfileLoader inviteCodeHelper;
    private UserProfileLoader.OnProfileLoadedListener inviteCodeListener = new InviteProfileCallback(this);
    /**
     * The adapter is given this same list object, so adding to it and calling notifyDataSetChanged
     * refreshes the ListView.
     */
    private ArrayList<InvitePersonInfo> invitedPersons = new ArrayList<>();
    ArrayList<UserFlower> flowers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_invite_friend);
        activity = this;
        Intent intent = getIntent();
        // The intent must carry the "args" bundle; if it is missing, calling getString on null
        // throws a NullPointerException.
        inviteCode = intent.getBundleExtra("args").getString("myInviteCode", "");
        loaderManager = getSupportLoaderManager();
        shareHelper = new ShareManager(this);
        inviteService = FlowerManager.getInstance();
        inviteCodeHelper = new UserProfileLoader();
        inviteCodeHelper.setListener(inviteCodeListener);
        setupViews();
        // setupViews has already run, which matters because formatInviteCode writes into
        // inviteCodeView.
        if (StringUtils3.isEmpty(inviteCode)) {
            inviteCodeHelper.loadUserProfile(activity, loaderManager);
        } else {
            formatInviteCode();
        }
        loadInvitedPersons();
    }

    private void setupViews() {
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        backButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        listView = (ListView) findViewById(R.id.lvInviteUser);

        titleView.setText(R.string.invite_title);

        initHeaderViews();
        // The header goes in before setAdapter; older ListView versions reject addHeaderView after
        // an adapter is set.
        listView.addHeaderView(headerView);
        adapter = new InvitePersonAdapter(activity, invitedPersons);
        adapter.setListener(new InviteFlowerCallback(this));
        listView.setAdapter(adapter);

        backButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
    }

    private void initHeaderViews() {
        headerView = LayoutInflater.from(activity).inflate(R.layout.invite_friend_head, null);
        inviteCodeView = (TextView) headerView.findViewById(R.id.tvInviteCode);
        inviteButton = (Button) headerView.findViewById(R.id.btninviteFriend);
        inviteCountView = (TextView) headerView.findViewById(R.id.tvInvitNum);
    }

    private void loadInvitedPersons() {
        // Destroying first makes initLoader create a new loader with the new arguments instead of
        // reusing an existing one.
        loaderManager.destroyLoader(LOADER_ID);
        // Needs a logged-in current user; getPuid is called on it directly.
        String apiUrl = ApiUrls.inviteUserUrl(SessionManager.getInstance(this).getCurrentUser().getPuid(), 1, 1000);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.initLoader(LOADER_ID, args, new InviteLoaderCallbacks());
    }

    private void sendInvites(List<InvitePersonInfo> invitedPersons) {
        UserInfo user = SessionManager.getInstance(activity).getCurrentUser();
        if (user != null) {
            // An empty list gives an empty string, and then no flower request is made.
            String uid_list = buildUidList(invitedPersons);
            if (!StringUtils3.isEmpty(uid_list)) {
                inviteService.loadUserFlowers(this.activity, this.loaderManager, user.getId(), uid_list, "", new FlowerLoadCallback(this));
            }
        }
    }

    /**
     * Example: uids 7, 12 and 30 give "7,12,30"; the last uid is added without a trailing comma.
     */
    private String buildUidList(List<InvitePersonInfo> invitedPersons) {
        String uid_list = "";
        if (invitedPersons != null && !invitedPersons.isEmpty()) {
            int count = invitedPersons.size();
            for (int i = 0; i < count; i++) {
                if (i == count - 1) {
                    uid_list += invitedPersons.get(i).getUid();
                } else {
                    uid_list += invitedPersons.get(i).getUid() + ",";
                }
            }
        }
        return uid_list;
    }

    /**
     * Splits on any non-letter and puts "#" after the leading run of letters: "ABC123" gives
     * ["ABC"] and becomes "ABC#123", while "123" gives an empty split, so the prefix is "" and the
     * result is "#123".
     */
    final void formatInviteCode() {
        /*
         * 格式化邀请码
         */
        Pattern pattern = Pattern.compile("[^a-zA-Z]");
        String[] strs = pattern.split(inviteCode);
        String prefix = strs.length > 0 ? strs[0] : "";
        inviteCode = prefix != null ? prefix + "#" + inviteCode.substring(prefix.length()) : inviteCode;
        if (!StringUtils3.isEmpty(inviteCode)) {
            inviteCodeView.setText(inviteCode);
        }
    }

    @Override
    public void onClick(View v) {
        // Compares against the stored view instances rather than ids.
        if (v == backButton) {
            finish();
        } else if (v == inviteButton) {
            // Sharing needs a code; an empty one only shows a toast.
            if (StringUtils3.isEmpty(inviteCode)) {
                ToastUtils.showText(activity, "邀请码为空，不能分享噢");
            } else {
                shareHelper.showSharePanel(inviteCode);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class InviteLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        final InviteFriend2AppActivity outer = InviteFriend2AppActivity.this;

        private InviteLoaderCallbacks() {
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleResult(loader, (Result) data);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            loader.setOnCompleteListener(new InviteListCompleteListener(this));
            return loader;
        }

        public void handleResult(Loader<Result> loader, Result result) {
            // The loader is dropped as soon as its result is handled, so the same result is not
            // delivered to this callback again.
            loaderManager.destroyLoader(LOADER_ID);
            int inviteNum = 0;
            // A status of 1 counts as success; any other status only shows the server message, if
            // it has one, and leaves the count label as it is.
            if (result.getStatus() == 1) {
                ListData listData = (ListData) result.getData();
                List<InvitePersonInfo> invitedInfos = listData.getList();
                if (invitedInfos != null && !invitedInfos.isEmpty()) {
                    // New entries are appended, not swapped in, and the count shown comes from
                    // getAllCount rather than from the list size.
                    invitedPersons.addAll(invitedInfos);
                    adapter.notifyDataSetChanged();
                    inviteNum = listData.getAllCount();
                    //send flower for invite successfully
                    sendInvites(invitedInfos);
                }
                // Example: a successful but empty response leaves inviteNum at 0, so the label
                // reads "0人".
                inviteCountView.setText(inviteNum + "人");
            } else {
                String msg = result.getMessage();
                if (!StringUtils3.isEmpty(msg)) {
                    ToastUtils.showText(activity, msg);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }
}
