/*
 * Shows one group's settings screen and sends each change to the server. The group passed in the
 * launching intent decides which rows appear, through flags on its GroupAuth, and what each switch
 * shows. Each toggle method builds a URL with the flipped value, restarts a loader and shows the
 * loading view. SettingUpdateCallback then either reloads the full group detail through
 * GroupInfoCallback or redraws every view from the unchanged group, which puts the switch back.
 * Quitting or dismissing runs through its own callback, which sets a result and finishes. On back
 * press the group and reloadStatus are returned to the caller.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.chat.ui.CreateChatOrAddMemberActivity;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.branch.TopicManager;
import com.elnoren.mobile.group.dao.GroupUnreadMessageDao;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.Switch;

import java.util.ArrayList;

import org.json.JSONObject;

public class GroupProfileEditorActivity extends SwipeBackActivity {
    /**
     * Request code for the name editor; its result is handled in onActivityResult.
     */
    private static final int REQUEST_EDIT_NAME = 0xEFE0;    // 编辑名称

    /**
     * Loader ids. Each callback class only creates a loader for the ids its onCreateLoader checks
     * and returns null for any other id.
     */
    private static final int LOADER_GROUP_INFO = 0xFFA0;
    private static final int LOADER_QUIT_GROUP = 0xFFA1;
    private static final int LOADER_DISMISS_GROUP = 0xFFA2;
    private static final int LOADER_SHOW_PUBLIC = 0xFFA3;
    private static final int LOADER_SHOW_PUBLIC_TOGGLE = 0xFFA4;
    private static final int LOADER_MEMBER_VISIBLE = 0xFFA5;
    private static final int LOADER_LOCK_ADD = 0xFFA6;
    private static final int LOADER_SHOW_PIC = 0xFFB8;
    private static final int LOADER_ATTENTION = 0xFFB9;

    /**
     * Request code for the chat creation screen; a returned chat id is stored on the group.
     */
    private static final int REQUEST_CREATE_CHAT = 0xEFE8;  // 创建群聊

    /**
     * Group being edited. It starts as the parcel from the intent and is replaced by the server
     * copy after each successful reload.
     */
    private Group group;
    private UserInfo userInfo;
    /**
     * Permission flags of the group, kept non-null so every setup method can read them.
     */
    private GroupAuth groupAuth;
    private Button quitButton;
    private View loadingView;
    private View reloadView;
    private Button backButton;
    private TextView titleView;
    private View nameRow;
    private View publicRow;
    private View validateRow;
    private View headImgRow;
    private View qrCodeRow;
    private RelativeLayout adminBanRow;
    private RelativeLayout showDynamicRow;
    private RelativeLayout groupChatRow;
    private TextView nameView;
    private Switch publicSwitch;
    private Switch validateSwitch;
    private Switch headImgSwitch;
    private Switch qrCodeSwitch;
    private Switch adminBanSwitch;
    private Switch messageAlertSwitch;
    private Switch showDynamicSwitch;
    private LoaderManager loaderManager;
    private GroupUnreadMessageDao groupDao;
    /**
     * Sent back to the caller in onBackPressed. It is set to true when a setting update succeeds
     * and to false when a group detail reload succeeds.
     */
    private boolean reloadStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_profile_editor);
        // The launching intent must carry a "group" parcelable in its extras; without extras, data
        // is null and the next line fails.
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        group = data.getParcelable("group");
        groupAuth = group.getGroupAuth();
        // A missing GroupAuth is replaced with a default one and attached to the group, so later
        // flag checks do not hit null.
        if (groupAuth == null) {
            groupAuth = new GroupAuth();
            group.setGroupAuth(groupAuth);
        }
        // The current user's id is used in most server URLs built by the toggle, quit and dismiss
        // methods.
        userInfo = SessionManager.getInstance(this).getCurrentUser();
        loaderManager = getSupportLoaderManager();
        findViews();
        setUpViews();
    }

    private void findViews() {
        // The back button and title views are looked up by ids from other libraries' resource
        // classes, so the layout must contain those ids.
        backButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        backButton.setOnClickListener(new BackClickListener4(this));
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(getResources().getString(R.string.pcenter_notes_groupsetting));
        nameRow = findViewById(R.id.rlName);
        nameView = (TextView) findViewById(R.id.tvName);
        validateRow = findViewById(R.id.rlValidate);
        validateSwitch = (Switch) findViewById(R.id.cbValidateSwitch);
        messageAlertSwitch = (Switch) findViewById(R.id.cbMessageAlert);
        loadingView = findViewById(R.id.viewLoading);
        reloadView = findViewById(R.id.viewReload);
        quitButton = (Button) findViewById(R.id.btnQuit);
        publicRow = findViewById(R.id.rlPublic);
        publicSwitch = (Switch) findViewById(R.id.cbPublicSwitch);
        qrCodeRow = findViewById(R.id.rlQRCodeVisible);
        qrCodeSwitch = (Switch) findViewById(R.id.cbQRCodeVisible);
        adminBanRow = (RelativeLayout) findViewById(R.id.rlAdminBan);
        adminBanSwitch = (Switch) findViewById(R.id.cbAdminBan);
        headImgRow = findViewById(R.id.rlHeadimgVisible);
        headImgSwitch = (Switch) findViewById(R.id.cbHeadImgVisible);
        showDynamicRow = (RelativeLayout) findViewById(R.id.rlShowGroupDynamic);
        showDynamicSwitch = (Switch) findViewById(R.id.cbShowGroupDynamic);
        groupChatRow = (RelativeLayout) findViewById(R.id.rlGroupChating);
    }

    /**
     * Redraws every row from the current group and groupAuth. It is called after setup and after
     * failed updates, so switches return to the stored state.
     */
    private void setUpViews() {
        setupName();
        setupPublic();
        setupValidate();
        setupMessageAlert();
        setupQRCode();
        setupAdminBan();
        setupHeadImg();
        setupShowDynamic();
        setupJoinButton();
        setupGroupChat();
    }

    /**
     * 小组圈动态开关
     */
    private void setupShowDynamic() {
        // The listener is removed before setChecked so that setting the state from the group does
        // not fire a change listener; it is attached again only when the row is shown.
        showDynamicSwitch.setOnCheckedChangeListener(null);
        // A ShowActivitySet flag of 0 hides the row; otherwise the switch is checked only when
        // showActivity is exactly 1.
        if (groupAuth.getShowActivitySet() == 0) {
            showDynamicRow.setVisibility(View.GONE);
        } else {
            if (group.getShowActivity() == 1) {
                showDynamicSwitch.setChecked(true);
            } else {
                showDynamicSwitch.setChecked(false);
            }
            showDynamicSwitch.setOnEditorActionListener(new ProfileEditorActionListener(this));
            showDynamicSwitch.setOnCheckedChangeListener(new ProfileCheckedChangeListener(this));
        }
    }

    /**
     * Sends the flipped showActivity value. A current value of 1 sends 0, and any other value
     * sends 1. The old loader is destroyed first so initLoader starts a new request instead of
     * returning the previous result.
     */
    final void toggleAttention() {
        int newState;
        newState = group.getShowActivity() == 1 ? 0 : 1;
        String apiUrl = ApiUrls.showCircleActivityUrl(group.getId(), userInfo.getId(), newState);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(LOADER_ATTENTION);
        loadingView.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOADER_ATTENTION, args, new SettingUpdateCallback(LOADER_ATTENTION));
    }

    /**
     * 添加群聊
     */
    private void setupGroupChat() {
        // The group chat row is shown and clickable only when the GroupChat flag is 1.
        if (groupAuth.getGroupChat() == 1) {
            groupChatRow.setOnClickListener(new SaveClickListener(this));
            groupChatRow.setVisibility(View.VISIBLE);
        } else {
            groupChatRow.setVisibility(View.GONE);
        }
    }

    private void showCreateChatDialog() {
        CustomerDialog dialog = new CustomerDialog(this);
        dialog.setMessage("是否确认创建群聊?");
        dialog.setPositiveButton("确定", new SaveDialogListener(this));
        // A null negative listener means cancel only closes the dialog.
        dialog.setNegativeButton("取消", null);
        dialog.show();
    }

    /**
     * Wraps this single group in a SelPersonInfo group list and opens chat creation with
     * chatCreateFrom set to 1. The result comes back under REQUEST_CREATE_CHAT.
     */
    final void openCreateChat() {
        SelPersonInfo selPersonInfo = new SelPersonInfo();
        ArrayList<Group> groups = new ArrayList<Group>();
        groups.add(group);
        selPersonInfo.list_group.addAll(groups);
        Intent intent = new Intent(this, CreateChatOrAddMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("selPersonInfo", selPersonInfo);
        bundle.putInt("chatCreateFrom", 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CREATE_CHAT);
    }

    private void setupQRCode() {
        qrCodeSwitch.setOnCheckedChangeListener(null);
        // The QR code row is driven by the ModifyVisibleState flag and shows memberVisible: 0
        // leaves it unchecked and any other value checks it.
        if (groupAuth.getModifyVisibleState() == 0) {
            qrCodeRow.setVisibility(View.GONE);
        } else {
            if (group.getMemberVisible() == 0) {
                qrCodeSwitch.setChecked(false);
            } else {
                qrCodeSwitch.setChecked(true);
            }
            qrCodeSwitch.setOnEditorActionListener(new ProfileEditorActionListener2(this));
            qrCodeSwitch.setOnCheckedChangeListener(new ProfileCheckedChangeListener2(this));
            qrCodeRow.setVisibility(View.VISIBLE);
        }
    }

    private void setupAdminBan() {
        adminBanSwitch.setOnCheckedChangeListener(null);
        // The admin ban row is driven by ShowLockAddSet and shows lockAdd: 0 leaves it unchecked
        // and any other value checks it.
        if (groupAuth.getShowLockAddSet() == 0) {
            adminBanRow.setVisibility(View.GONE);
        } else {
            if (group.getLockAdd() == 0) {
                adminBanSwitch.setChecked(false);
            } else {
                adminBanSwitch.setChecked(true);
            }
            adminBanSwitch.setOnEditorActionListener(new ProfileEditorActionListener3(this));
            adminBanSwitch.setOnCheckedChangeListener(new ProfileCheckedChangeListener3(this));
            adminBanRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the flipped memberVisible value: 1 sends 0 and anything else sends 1. The result is
     * handled by SettingUpdateCallback like the other toggles.
     */
    final void toggleMemberVisible() {
        int newState;
        newState = group.getMemberVisible() == 1 ? 0 : 1;
        String apiUrl = ApiUrls.updateCircleMemberVisibleUrl(userInfo.getId(), group.getId(), newState);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(LOADER_MEMBER_VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOADER_MEMBER_VISIBLE, args, new SettingUpdateCallback(LOADER_MEMBER_VISIBLE));
    }

    /**
     * Sends the flipped lockAdd value: 1 sends 0 and anything else sends 1.
     */
    final void toggleLockAdd() {
        int newState;
        newState = group.getLockAdd() == 1 ? 0 : 1;
        String apiUrl = ApiUrls.updateCircleLockAddUrl(userInfo.getId(), group.getId(), newState);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(LOADER_MEMBER_VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOADER_MEMBER_VISIBLE, args, new SettingUpdateCallback(LOADER_LOCK_ADD));
    }

    /**
     * 圈子名称编辑
     */
    private void setupName() {
        nameView.setText(group.getName());
        // With ModifyName equal to 1, a right arrow with 6dp padding marks the name as editable
        // and the row gets a click listener. Otherwise the arrow and padding are cleared.
        if (groupAuth.getModifyName() == 1) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(com.elnoren.reserveseat.R.drawable.ic_group_info_right_arrow), null);
            nameView.setCompoundDrawablePadding(DisplayUtils.dp2px(this, 6f));
            nameRow.setOnClickListener(new ProfileClickListener2(this));
        } else {
            nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            nameView.setCompoundDrawablePadding(DisplayUtils.dp2px(this, 0f));
            nameView.setOnClickListener(null);
        }
        // The name row is hidden in both branches, so the name editor cannot be reached from this
        // screen.
        nameRow.setVisibility(View.GONE);// 去掉名称修改入口
    }

    /**
     * Passes the group to GroupNameEditActivity inside an "args" bundle. The edited group is read
     * back from the result's "data" bundle.
     */
    final void openNameEdit() {
        Bundle args = new Bundle();
        args.putParcelable("group", group);
        Intent intent = new Intent(this, GroupNameEditActivity.class);
        intent.putExtra("args", args);
        startActivityForResult(intent, REQUEST_EDIT_NAME);
    }

    private void setupValidate() {
        validateSwitch.setOnCheckedChangeListener(null);
        // The validate row uses the same ModifyExpose flag as the public row, so the two rows
        // always show or hide together.
        if (groupAuth.getModifyExpose() == 0) {
            validateRow.setVisibility(View.GONE);
        } else {
            if (group.getIsCheck() == 0) {
                validateSwitch.setChecked(false);
            } else {
                validateSwitch.setChecked(true);
            }
            validateSwitch.setOnEditorActionListener(new ProfileEditorActionListener4(this));
            validateSwitch.setOnCheckedChangeListener(new ProfileRefreshListener(this));
            validateRow.setVisibility(View.VISIBLE);
        }
    }

    private void setupPublic() {
        publicSwitch.setOnCheckedChangeListener(null);
        if (groupAuth.getModifyExpose() == 0) {
            publicRow.setVisibility(View.GONE);
        } else {
            // The public switch is checked only when isShow is exactly 1.
            if (group.getIsShow() == 1) {
                publicSwitch.setChecked(true);
            } else {
                publicSwitch.setChecked(false);
            }
            publicSwitch.setOnEditorActionListener(new NameEditorActionListener(this));
            publicSwitch.setOnCheckedChangeListener(new ProfileSaveCheckListener(this));
            publicRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the flipped isCheck value, for example isCheck 1 sends 0, using the LOADER_QUIT_GROUP
     * id.
     */
    final void toggleValidate() {
        int newState;
        newState = group.getIsCheck() == 1 ? 0 : 1;
        String apiUrl = ApiUrls.updateCircleCheckUrl(userInfo.getId(), group.getId(), newState);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(LOADER_QUIT_GROUP);
        loadingView.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOADER_QUIT_GROUP, args, new SettingUpdateCallback(LOADER_QUIT_GROUP));
    }

    /**
     * 显示退出、解散圈子按钮
     */
    private void setupJoinButton() {
        // The join status decides everything here. When status_join is not 1, the button keeps its
        // layout text and gets no listener.
        GroupAuth auth = group.getGroupAuth();
        if (group.getStatus_join() == 1) {
            // A Dismiss flag of 1 turns the button into dismiss group; otherwise it is quit group.
            if (auth.getDismiss() == 1) {
                quitButton.setText(getString(R.string.something_xuexitong_disgroups));
                quitButton.setOnClickListener(new AvatarClickListener2(this));
            } else {
                quitButton.setText(getString(R.string.something_xuexitong_quitgroups));
                quitButton.setOnClickListener(new IntroClearClickListener(this));
            }
        }
    }

    /**
     * Starts the quit request under the LOADER_DISMISS_GROUP id; QuitGroupCallback creates a
     * loader only for that id.
     */
    final void quitGroup() {
        loaderManager.destroyLoader(LOADER_DISMISS_GROUP);
        loadingView.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        args.putString("url", ApiUrls.quitCircleByIdUrl(userInfo.getId(), group.getId()));
        loaderManager.initLoader(LOADER_DISMISS_GROUP, args, new QuitGroupCallback());
    }

    /**
     * Starts the dismiss request under the LOADER_SHOW_PUBLIC id; DismissGroupCallback creates a
     * loader only for that id.
     */
    final void dismissGroup() {
        loaderManager.destroyLoader(LOADER_SHOW_PUBLIC);
        loadingView.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        args.putString("url", ApiUrls.disbandCircleByIdUrl(userInfo.getId(), group.getId()));
        loaderManager.initLoader(LOADER_SHOW_PUBLIC, args, new DismissGroupCallback());
    }

    /**
     * Fetches the full group detail again. The reload view and its listener are cleared first so a
     * second tap cannot start another reload while this one runs.
     */
    final void reloadGroupInfo() {
        loaderManager.destroyLoader(LOADER_GROUP_INFO);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(null);
        loadingView.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        args.putString("url", ApiUrls.getCircleDetailUrl(group.getId(), group.getBbsid(), userInfo.getId(), 256));
        loaderManager.initLoader(LOADER_GROUP_INFO, args, new GroupInfoCallback());
    }

    private void setupMessageAlert() {
        // Only clears the listener; the message alert switch is never bound to group data or given
        // a new listener.
        messageAlertSwitch.setOnCheckedChangeListener(null);
    }

    private void setupHeadImg() {
        headImgSwitch.setOnCheckedChangeListener(null);
        // The head image row is driven by ModifyShowPic and shows showPic: 0 leaves it unchecked
        // and any other value checks it.
        if (groupAuth.getModifyShowPic() == 0) {
            headImgRow.setVisibility(View.GONE);
        } else {
            if (group.getShowPic() == 0) {
                headImgSwitch.setChecked(false);
            } else {
                headImgSwitch.setChecked(true);
            }
            headImgSwitch.setOnEditorActionListener(new IntroEditorActionListener(this));
            headImgSwitch.setOnCheckedChangeListener(new ProfileSwitchListener(this));
            headImgRow.setVisibility(View.VISIBLE);
        }
    }

    final void toggleShowPic() {
        int newState;
        newState = group.getShowPic() == 1 ? 0 : 1;
        // Unlike the other toggles, the user id comes from UserPrefs rather than the session user.
        final String uid = UserPrefs.getCurrentUserId(this);
        // With no stored user id nothing is sent; setUpViews puts the switch back to the group's
        // value and a toast explains why.
        if (StringUtils.isEmpty(uid)) {
            setUpViews();
            ToastUtils.showText(this, R.string.puid_null);
        } else {
            String apiUrl = ApiUrls.updateCircleExtendPicUrl(uid, group.getId(), newState);
            Bundle args = new Bundle();
            args.putString("apiUrl", apiUrl);
            loaderManager.destroyLoader(LOADER_SHOW_PIC);
            loadingView.setVisibility(View.VISIBLE);
            loaderManager.initLoader(LOADER_SHOW_PIC, args, new SettingUpdateCallback(LOADER_SHOW_PIC));
        }
    }

    /**
     * 获取圈子详细资料
     */
    class GroupInfoCallback implements LoaderManager.LoaderCallbacks {
        /**
         * Refers to the outer activity; passed to the reload view's click listener on failure.
         */
        final GroupProfileEditorActivity activity = GroupProfileEditorActivity.this;

        private GroupInfoCallback() {
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            if (id == LOADER_GROUP_INFO) {
                // The loader parses the response into a Group, wrapped in TData.
                return new DepDataLoader(GroupProfileEditorActivity.this, args, Group.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleGroupInfoResult(loader, (TData) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        public void handleGroupInfoResult(Loader<TData<Group>> loader, TData<Group> result) {
            // Hides the loading view and destroys the loader before branching, so both success and
            // failure leave no spinner and allow a new load.
            loadingView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            loaderManager.destroyLoader(LOADER_GROUP_INFO);
            // A result of 1 means success: the server copy replaces the group, and its auth is
            // defaulted again if missing before the views are redrawn.
            if (result.getResult() == 1) {
                group = result.getData();
                groupAuth = group.getGroupAuth();
                if (groupAuth == null) {
                    groupAuth = new GroupAuth();
                    group.setGroupAuth(groupAuth);
                }
                reloadStatus = false;
                setUpViews();
            } else {
                // On failure the reload view offers a retry, and an empty server message falls
                // back to a fixed text.
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new ProfileSaveClickListener(this));
                String errorMessage = result.getErrorMsg();
                if (StringUtils.isEmpty(errorMessage)) {
                    errorMessage = "小组信息获取失败";
                }
                ToastUtils.showText(GroupProfileEditorActivity.this, errorMessage);
            }
        }
    }

    /**
     * 更新小组状态
     */
    private class SettingUpdateCallback implements LoaderManager.LoaderCallbacks {

        /**
         * Loader id passed in by the caller; handleSettingResult destroys the loader with this id
         * when the result arrives.
         */
        private int requestCode;

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleSettingResult(loader, (Result) data);
        }

        SettingUpdateCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            if (id == LOADER_QUIT_GROUP || id == LOADER_SHOW_PUBLIC_TOGGLE || id == LOADER_MEMBER_VISIBLE || id == LOADER_LOCK_ADD || id == LOADER_SHOW_PIC || id == LOADER_ATTENTION) {
                // Each listed id gets a plain DataLoader that returns the raw response text in a
                // Result.
                return new DataLoader(GroupProfileEditorActivity.this, args);
            }
            return null;
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        public void handleSettingResult(Loader<Result> loader, Result result) {
            loaderManager.destroyLoader(requestCode);
            String rawData = result.getRawData();
            // An empty body means the request failed: the loader's message is shown and the views
            // are redrawn from the unchanged group, which reverts the switch.
            if (StringUtils.isEmpty(rawData)) {
                String message = result.getMessage();
                ToastUtils.showMessage(GroupProfileEditorActivity.this, message);
                loadingView.setVisibility(View.GONE);
                setUpViews();
            } else {
                try {
                    JSONObject object = new JSONObject(rawData);
                    // A "result" of 1 means success. The server's "msg" is shown and a full reload
                    // starts; the loading view stays visible until GroupInfoCallback hides it.
                    if (object.optInt("result") == 1) {
                        reloadStatus = true;
                        String message = object.optString("msg");
                        ToastUtils.showMessage(GroupProfileEditorActivity.this, message);
                        reloadGroupInfo();
                        // The reload only starts here, so group still holds the old showPic.
                        // Inverting it gives the new value: for example, an old value of 0
                        // notifies 1.
                        if (loader.getId() == LOADER_SHOW_PIC) {
                            TopicManager.getInstance().notifyStatus(group.getId(), group.getShowPic() == 0 ? 1 : 0);
                        }

                        // After an attention change, a group with attention 1 is reported as
                        // changed by id; otherwise the whole group list is asked to refresh.
                        if (loader.getId() == LOADER_ATTENTION) {
                            if (group.getAttention() == 1) {
                                GroupManager.getInstance(GroupProfileEditorActivity.this).notifyChanged(group.getId());
                            } else {
                                GroupManager.getInstance(GroupProfileEditorActivity.this).notifyRefresh();
                            }
                        }
                    } else {
                        // Any other result value shows the server's "errorMsg" and reverts the
                        // views.
                        String error = object.optString("errorMsg");
                        ToastUtils.showMessage(GroupProfileEditorActivity.this, error);
                        loadingView.setVisibility(View.GONE);
                        setUpViews();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingView.setVisibility(View.GONE);
                    setUpViews();
                }
            }
        }
    }

    /**
     * 退出小组
     */
    private class QuitGroupCallback implements LoaderManager.LoaderCallbacks {

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleQuitResult(loader, (TData) data);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            if (id == LOADER_DISMISS_GROUP) {
                // The quit response is parsed as TData holding a String.
                return new DepDataLoader(GroupProfileEditorActivity.this, args, String.class, false);
            }
            return null;
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        public void handleQuitResult(Loader<TData<String>> loader, TData<String> result) {
            loaderManager.destroyLoader(LOADER_DISMISS_GROUP);
            loadingView.setVisibility(View.GONE);
            // On success the group list is reloaded and the local copy is marked as not joined
            // with one fewer member, for example 12 members becomes 11. The caller then receives
            // isQuit true and the screen closes.
            if (result.getResult() == 1) {
                GroupManager.getInstance(GroupProfileEditorActivity.this).asyncLoad(GroupProfileEditorActivity.this, group);
                group.setStatus_join(0);
                group.setMem_count(group.getMem_count() - 1);
                String message = result.getMsg();
                ToastUtils.showText(GroupProfileEditorActivity.this, message);
                Intent intent = new Intent();
                Bundle args = new Bundle();
                args.putBoolean("isQuit", true);
                intent.putExtra("data", args);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // An empty server error falls back to the quit error string.
                String errorMessage = result.getErrorMsg();
                if (StringUtils.isEmpty(errorMessage)) {
                    errorMessage = getString(R.string.message_quit_group_error);
                }
                ToastUtils.showText(GroupProfileEditorActivity.this, errorMessage);
            }
        }
    }

    /**
     * 解散小组
     */
    private class DismissGroupCallback implements LoaderManager.LoaderCallbacks {

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleDismissResult(loader, (TData) data);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            if (id == LOADER_SHOW_PUBLIC) {
                return new DepDataLoader(GroupProfileEditorActivity.this, args, String.class, false);
            }
            return null;
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        public void handleDismissResult(Loader<TData<String>> loader, TData<String> result) {
            loaderManager.destroyLoader(LOADER_SHOW_PUBLIC);
            loadingView.setVisibility(View.GONE);
            // Success follows the same path as quitting: the group list is reloaded, the member
            // count is reduced by one, and the caller receives isQuit true in the "data" bundle.
            if (result.getResult() == 1) {
                GroupManager.getInstance(GroupProfileEditorActivity.this).asyncLoad(GroupProfileEditorActivity.this, group);
                group.setStatus_join(1);
                group.setMem_count(group.getMem_count() - 1);
                String message = result.getMsg();
                ToastUtils.showText(GroupProfileEditorActivity.this, message);
                Intent intent = new Intent();
                Bundle args = new Bundle();
                args.putBoolean("isQuit", true);
                intent.putExtra("data", args);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // An empty server error falls back to the dismiss error string.
                String errorMessage = result.getErrorMsg();
                if (StringUtils.isEmpty(errorMessage)) {
                    errorMessage = getString(R.string.message_dismiss_group_error);
                }
                ToastUtils.showText(GroupProfileEditorActivity.this, errorMessage);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with a "data" bundle holding a group is applied. The returned name is
        // copied onto the current group and the views are redrawn.
        if (requestCode == REQUEST_EDIT_NAME) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    Group group = bundle.getParcelable("group");
                    if (group != null) {
                        GroupManager.getInstance(this).applyFilter(this, group, new GroupNameCallback(this));
                        this.group.setName(group.getName());
                        setUpViews();
                    }
                }
            }
        } else if (requestCode == REQUEST_CREATE_CHAT) {
            // A returned chat id is stored only when it is non-empty.
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    String chatId = bundle.getString("groupChatId");
                    if (!StringUtils.isEmpty(chatId)) {
                        GroupProfileEditorActivity.this.group.setGroupChatId(chatId);
                    }
                }
            }
        }
    }

    /**
     * Back always returns RESULT_OK with the current group and reloadStatus in a "data" bundle, so
     * the caller can pick up changes made here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle args = new Bundle();
        args.putParcelable("group", group);
        args.putBoolean("reloadStatus", reloadStatus);
        intent.putExtra("data", args);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * This flip is written the other way round: isShow 0 sends 1 and any other value sends 0. It
     * runs under the LOADER_QUIT_GROUP id while the callback is given LOADER_SHOW_PUBLIC_TOGGLE.
     */
    final void toggleShowPublic() {
        int newState;
        newState = group.getIsShow() == 0 ? 1 : 0;
        String apiUrl = ApiUrls.updateCircleIsShowUrl(userInfo.getId(), group.getId(), newState);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(LOADER_QUIT_GROUP);
        loadingView.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOADER_QUIT_GROUP, args, new SettingUpdateCallback(LOADER_SHOW_PUBLIC_TOGGLE));
    }
}
