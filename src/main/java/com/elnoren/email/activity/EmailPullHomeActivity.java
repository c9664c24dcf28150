/*
 * Runs the mail home screen. It restores or performs a login, then shows one mail folder at a time
 * as an EmailPullFragment inside frame_content. initData binds the views, runs restoreLogin, sets
 * up the click listeners, builds the inbox fragment and registers a broadcast receiver, which
 * onDestroy unregisters. Each folder switch builds a fragment from a folder name kept in prefs,
 * tracks it in the fragments list, sets boxType and the title, then calls showOnly so that only
 * that fragment is visible. Session results arrive through the LoaderCallbacks: LOADER_LOGIN
 * restores the stored account at startup, and LOADER_INBOX is started by login(ServerInfo) and
 * swaps in a fresh inbox on success.
 */
package com.elnoren.email.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.AccountBind;
import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.config.AppConstants;
import com.elnoren.email.dao.AccountDao;
import com.elnoren.email.dao.AccountDao2;
import com.elnoren.email.enums.Account;
import com.elnoren.email.enums.EmailEntry;
import com.elnoren.email.enums.LoginError;
import com.elnoren.email.fragment.EmailPullFragment;
import com.elnoren.email.loader.SessionLoader;
import com.elnoren.email.manager.StudyUidManager;
import com.elnoren.email.manager.UserIdManager;
import com.elnoren.email.utils.ActivityStack;
import com.elnoren.email.utils.NetworkUtils2;
import com.elnoren.email.utils.PrefsHelper;
import com.elnoren.email.utils.ResourceHelper;
import com.elnoren.email.utils.TaskExecutor;
import com.elnoren.email.utils.ToastUtil;
import com.elnoren.email.view.InboxMenuPopup;
import com.elnoren.email.view.SwitchUserPopup;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Session;

public class EmailPullHomeActivity extends BaseActivity2 implements LoaderManager.LoaderCallbacks<Session>, View.OnClickListener {

    /**
     * Action that the RefreshReceiver registered in registerRefreshReceiver listens for.
     */
    public static final String ACTION_REFRESH_FRAGMENT = "com.elnoren.email.refresh.fragment";
    /**
     * Both loader ids produce a Session; handleLoadResult decides what to do next by the id alone,
     * so the two values must stay distinct.
     */
    private static final int LOADER_INBOX = 0x1111;
    private static final int LOADER_LOGIN = 0x2222;
    protected TextView titleView;
    protected TextView sendView;
    /**返回按钮*/
    protected ImageView backButton, picButton, pullButton, menuButton;
    /** 邮箱账户缓存到SharedPreferences中 */
    protected PrefsHelper prefs;
    /** 搜索框 */
    private LinearLayout searchArea;
    /** 标记，用于是否已登录*/
    private boolean isLogedIn;
    /** 页面 */
    private Fragment inboxFragment, deleteFragment, draftFragment, sentFragment,
            junkFragment, myFolderFragment, starFragment;
    /** 放置fragment的集合 */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /** 不同邮箱类型的标记 */
    int boxType = EmailEntry.INBOX.getEntry();
    public static final String OPEN_FOLDER_EXTRA = "open_folder";
    public static final String TYPE_MYFOLDER_EXTRA = "type_myfolder";
    /** 重启activity的标记  用于切换用户*/
    boolean pendingRestart = false;
    Fragment noReadFragment;

    /**
     * Registered in initData and unregistered in onDestroy, so each activity instance registers it
     * exactly once.
     */
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Order matters: initListener binds the views and runs restoreLogin, which sets isLogedIn
        // and may finish the activity; initView needs both the bound views and that flag.
        initListener();
        initView();
        registerRefreshReceiver();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_pull_home;
    }

    @Override
    protected void initListener() {
        // 邮箱账户缓存
        prefs = new PrefsHelper(this, "spConfigInfo");
        titleView = (TextView) findViewById(R.id.tv_actionbar);
        // actionbar上的发送按钮
        sendView = (TextView) findViewById(R.id.actionbar_tv_send);
        searchArea = (LinearLayout) findViewById(R.id.ll_search_area);
        backButton = (ImageView) findViewById(R.id.iv_jiantou);
        pullButton = (ImageView) findViewById(R.id.iv_pull);
        picButton = (ImageView) findViewById(R.id.bar_iv_pic);
        menuButton = (ImageView) findViewById(R.id.bar_iv_box_menu);
        menuButton.setVisibility(View.VISIBLE);
        // Runs last because it writes the user name and arrow icon into titleView, which must
        // already be bound.
        restoreLogin();
    }

    @Override
    protected void initView() {
        backButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        searchArea.setOnClickListener(this);
        titleView.setOnClickListener(this);
        // The inbox fragment is built even when the login is still loading, so that a later
        // LOADER_LOGIN success can show it through showInboxFolder.
        refreshInboxFragment();
        // When restoreLogin started a login loader, isLogedIn is still false here and showing the
        // inbox is left to handleLoadResult.
        if (isLogedIn) {
            checkAccountSetup();
            showInboxFolder();
        }
    }

    private void checkAccountSetup() {
        // The background sync is queued only when no user id is stored yet; otherwise nothing
        // runs.
        String userId = UserIdManager.getInstance().getUserId(this);
        if (TextUtils.isEmpty(userId)) {
            TaskExecutor.execute(new SyncMailRunnable(this));
        }
    }

    /**
     * Creates a new inbox fragment on every call and does not detach the previous one; callers
     * follow with an add or a replace to put it on screen.
     */
    final void refreshInboxFragment() {
        // 打开收件箱
        inboxFragment = EmailPullFragment.newInstance(prefs.getString("sp_inbox_folder_name"));
    }

    private void registerRefreshReceiver() {
        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction(ACTION_REFRESH_FRAGMENT);
        registerReceiver(refreshReceiver, intFilter);
    }

    @Override
    protected void onResume() {
        // Restores the down arrow on the inbox title, since a title tap switches it to the up
        // arrow while the account popup is open.
        if (boxType == EmailEntry.INBOX.getEntry()) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    this.getResources().getDrawable(R.mipmap.email_blue_ic_down),
                    null);
        }
        super.onResume();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A fresh inbox fragment is built before the branch so that the inbox path replaces the
        // container with a new instance.
        refreshInboxFragment();

        String myFolder = intent.getStringExtra(TYPE_MYFOLDER_EXTRA);
        // A non-empty TYPE_MYFOLDER_EXTRA opens that custom folder by name; a missing or empty
        // extra falls back to the inbox.
        if (!TextUtils.isEmpty(myFolder)) {
            showMyFolder(myFolder);
        } else {
            replaceWithInboxFolder();
        }

    }

    final void showInboxFolder() {
        // Returns early because restoreLogin may already have finished the activity through
        // openAccountScreen before this runs.
        if (ActivityStack.isActivityFinished((Context) this)) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The membership test compares fragment instances, so the inbox is added only once per
        // instance; a new instance from refreshInboxFragment is added again.
        if (!fragments.contains(inboxFragment) && inboxFragment != null) {
            fragments.add(inboxFragment);
            ft.add(R.id.frame_content, inboxFragment);
            ft.commitAllowingStateLoss();
        }
        boxType = EmailEntry.INBOX.getEntry();
        titleView.setText(prefs.getString("sp_userName"));
        Drawable drawable2 = this.getResources().getDrawable(R.mipmap.email_blue_ic_down);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);

        showOnly(inboxFragment);
    }

    final void showNoReadFolder() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Each call builds a new fragment, so the contains check below finds it absent and it is
        // added to the container on every call.
        noReadFragment = EmailPullFragment.newInstance(prefs.getString("sp_no_read_folder_name"));
        if (!fragments.contains(noReadFragment) && noReadFragment != null) {
            fragments.add(noReadFragment);
            ft.add(R.id.frame_content, noReadFragment);
            ft.commitAllowingStateLoss();
        }
        setActionBarTitle(ResourceHelper.getString2(this, R.string.no_read_box));
        boxType = EmailEntry.NOREADBOX.getEntry();
        showOnly(noReadFragment);
    }

    private void replaceWithInboxFolder() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes whatever frame_content currently holds before the inbox is added.
        ft.replace(R.id.frame_content, inboxFragment);
        ft.commitAllowingStateLoss();
        // Removing before adding keeps a single entry for the inbox instance in the list.
        fragments.remove(inboxFragment);
        fragments.add(inboxFragment);
        boxType = EmailEntry.INBOX.getEntry();
        titleView.setText(prefs.getString("sp_userName"));
        Drawable drawable2 = this.getResources().getDrawable(R.mipmap.email_blue_ic_down);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null,
                null, drawable2, null);

        showOnly(inboxFragment);
    }




    /**
     * Super is not called, so nothing is written to outState and the fragment manager does not
     * save fragment state here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    final void showDraftFolder() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        draftFragment = EmailPullFragment.newInstance(prefs.getString("sp_draft_folder_name"));
        if (!fragments.contains(draftFragment) && draftFragment != null) {
            fragments.add(draftFragment);
            ft.add(R.id.frame_content, draftFragment);
            ft.commitAllowingStateLoss();
        }
        setActionBarTitle(ResourceHelper.getString2(this, R.string.draftbox));
        boxType = EmailEntry.DRAFTBOX.getEntry();
        showOnly(draftFragment);
    }

    final void showSentFolder() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        sentFragment = EmailPullFragment.newInstance(prefs.getString("sp_sent_folder_name"));
        if (!fragments.contains(sentFragment) && sentFragment != null) {
            fragments.add(sentFragment);
            ft.add(R.id.frame_content, sentFragment);
            ft.commitAllowingStateLoss();
        }
        setActionBarTitle(ResourceHelper.getString2(this, R.string.sendbox));
        boxType = EmailEntry.SENTBOX.getEntry();
        showOnly(sentFragment);
    }

    final void showDeleteFolder() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        deleteFragment = EmailPullFragment.newInstance(prefs.getString("sp_delete_folder_name"));
        if (!fragments.contains(deleteFragment) && deleteFragment != null) {
            fragments.add(deleteFragment);
            ft.add(R.id.frame_content, deleteFragment);
            ft.commitAllowingStateLoss();
        }
        setActionBarTitle(ResourceHelper.getString2(this, R.string.deletebox));
        boxType = EmailEntry.DELETEBOX.getEntry();
        showOnly(deleteFragment);
    }

    final void showJunkFolder() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        junkFragment = EmailPullFragment.newInstance(prefs.getString("sp_junk_folder_name"));
        if (!fragments.contains(junkFragment) && junkFragment != null) {
            fragments.add(junkFragment);
            ft.add(R.id.frame_content, junkFragment);
            ft.commitAllowingStateLoss();
        }
        setActionBarTitle(ResourceHelper.getString2(this, R.string.junkbox));
        boxType = EmailEntry.JUNKBOX.getEntry();
        showOnly(junkFragment);
    }

    final void showStarFolder() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        starFragment = EmailPullFragment.newInstance(prefs.getString("sp_star_folder_name"));
        if (!fragments.contains(starFragment) && starFragment != null) {
            fragments.add(starFragment);
            ft.add(R.id.frame_content, starFragment);
            ft.commitAllowingStateLoss();
        }
        setActionBarTitle(ResourceHelper.getString2(this, R.string.starbox));
        boxType = EmailEntry.STARBOX.getEntry();
        showOnly(starFragment);
    }

    /**
     * Maps boxType to the server folder name, for example a SENTBOX entry returns prefs
     * sp_sent_folder_name; an unmatched value returns null.
     */
    private String getFolderName(int boxType){
        String emailType = null;
        if(boxType == EmailEntry.INBOX.getEntry()){
            emailType = prefs.getString("sp_inbox_folder_name");
        }else if(boxType == EmailEntry.DELETEBOX.getEntry()){
            emailType = prefs.getString("sp_delete_folder_name");
        }else if(boxType == EmailEntry.STARBOX.getEntry()){
            emailType = prefs.getString("sp_star_folder_name");
        }else if(boxType == EmailEntry.SENTBOX.getEntry()){
            emailType = prefs.getString("sp_sent_folder_name");
        }else if(boxType == EmailEntry.MINEFOLDER.getEntry()){
            // A custom folder has no prefs key; showMyFolder sets the title to the folder name, so
            // the title text serves as that name.
            emailType = titleView.getText().toString();
        }else if(boxType == EmailEntry.NOREADBOX.getEntry()){
            emailType = prefs.getString("sp_no_read_folder_name");
        }else if(boxType == EmailEntry.JUNKBOX.getEntry()){
            emailType = prefs.getString("sp_junk_folder_name");
        }else if(boxType == EmailEntry.DRAFTBOX.getEntry()){
            emailType = prefs.getString("sp_draft_folder_name");
        }
        return emailType;
    }

    private void showMyFolder(String folderName) {

        myFolderFragment = EmailPullFragment
                .newInstance(folderName);
        // The fragment is tracked before showOnly runs, so showOnly hides the other tracked
        // fragments and shows this one.
        fragments.add(myFolderFragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_content, myFolderFragment);
        ft.commitAllowingStateLoss();
        setActionBarTitle(folderName);
        clearTitleIcon();
        boxType = EmailEntry.MINEFOLDER.getEntry();
        showOnly(myFolderFragment);
    }

    /**
     * Hides each tracked fragment and shows the target in one transaction; commitAllowingStateLoss
     * lets this run even after the activity state has been saved.
     */
    public void showOnly(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            ft.hide(f);
        }
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }





    @Override
    public void onBackPressed() {
        // The restart request takes priority over folder navigation and is consumed by a single
        // back press.
        if (pendingRestart) {
            Intent intent = new Intent(this, EmailPullHomeActivity.class);
            startActivity(intent);
            pendingRestart = false;
            return;
        }
        if (boxType != EmailEntry.INBOX.getEntry()) {
            // A custom folder returns to CreateFolderActivity with FLAG_ACTIVITY_BROUGHT_TO_FRONT,
            // other folders return to the inbox, and only the inbox lets back leave this activity.
            if (boxType == EmailEntry.MINEFOLDER.getEntry()) {
                Intent intent = new Intent(this, CreateFolderActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
            } else {
                showInboxFolder();
            }
        } else {
            super.onBackPressed();
        }

    }

    final Context getActivityContext() {
        return (Context) this;
    }




    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_jiantou) {
            onBackPressed();
        } else if (id == R.id.ll_search_area) {
            Intent intent = new Intent(this, SearchActivity.class);
            // Search receives the folder name for the current boxType, which can be null for an
            // unmatched type.
            intent.putExtra("emailType", getFolderName(boxType));
            startActivity(intent);
        } else if (id == R.id.bar_iv_pic) {
            // 点击写信
            Intent intent = new Intent(this, EditEmailActivity.class);
            // The compose screen gets editType 2, and it gets the folder name only when the drafts
            // folder is open.
            intent.putExtra("editType", 2);
            if (boxType == EmailEntry.DRAFTBOX.getEntry()) {
                intent.putExtra("emailType",getFolderName(boxType));
            }
            startActivity(intent);
        } else if (id == R.id.bar_iv_box_menu) {
            showBoxMenu();
        } else if (id == R.id.tv_actionbar) {
            // 如果是主页面，就展开多用户
            if (boxType == EmailEntry.INBOX.getEntry()) {
                Drawable drawable2 = this.getResources().getDrawable(R.mipmap.email_blue_ic_up);
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        drawable2, null);

                showFolderPopup();
            }
        }

    }

    private void showBoxMenu() {
        // The popup receives both an inbox flag and the raw boxType, so it can vary its items by
        // folder.
        InboxMenuPopup popup = new InboxMenuPopup(this, boxType == EmailEntry.INBOX.getEntry(), boxType);
        popup.setOnItemClickListener(new FolderItemClickListener2(this, popup));
        popup.showAsDropDown(menuButton);
    }


    final void clearTitleIcon() {
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                null);
    }

    /**
     * Picks the folder name and fragment that match boxType; if none matches, the fragment stays
     * null and nothing happens.
     */
    final void startBatchEdit() {
        Intent intent = new Intent(this, BatchEditingEmailActivity.class);
        EmailPullFragment fragment = null;
        if (boxType == EmailEntry.INBOX.getEntry()) {
            intent.putExtra("fromEmailType", prefs.getString("sp_inbox_folder_name"));
            fragment = (EmailPullFragment) inboxFragment;
        } else if (boxType == EmailEntry.NOREADBOX.getEntry()) {
            intent.putExtra("fromEmailType", prefs.getString("sp_no_read_folder_name"));
            fragment = (EmailPullFragment) noReadFragment;
        } else if (boxType == EmailEntry.DRAFTBOX.getEntry()) {
            intent.putExtra("fromEmailType", prefs.getString("sp_draft_folder_name"));
            fragment = (EmailPullFragment) draftFragment;
        } else if (boxType == EmailEntry.DELETEBOX.getEntry()) {
            intent.putExtra("fromEmailType", prefs.getString("sp_delete_folder_name"));
            fragment = (EmailPullFragment) deleteFragment;
        } else if (boxType == EmailEntry.JUNKBOX.getEntry()) {
            intent.putExtra("fromEmailType", prefs.getString("sp_junk_folder_name"));
            fragment = (EmailPullFragment) junkFragment;
        } else if (boxType == EmailEntry.SENTBOX.getEntry()) {
            intent.putExtra("fromEmailType", prefs.getString("sp_sent_folder_name"));
            fragment = (EmailPullFragment) sentFragment;
        } else if (boxType == EmailEntry.STARBOX.getEntry()) {
            intent.putExtra("fromEmailType", prefs.getString("sp_star_folder_name"));
            fragment = (EmailPullFragment) starFragment;
        } else if (boxType == EmailEntry.MINEFOLDER.getEntry()) {
            intent.putExtra("fromEmailType", titleView
                    .getText().toString());
            fragment = (EmailPullFragment) myFolderFragment;
        }
        if (fragment != null) {
            if (fragment.isListEmpty()) {
                ToastUtil.showHint(
                        EmailPullHomeActivity.this,
                        R.string.email_no_batch_edit_hint);
            } else {
                // Page 0 is sent as 1 and other pages are passed unchanged, so getPage() of 0
                // gives 1 and 3 gives 3.
                intent.putExtra("email_page_index", (fragment.getPage() == 0 ? 1 : fragment.getPage()));
                intent.putExtra("have_next_page", fragment.isLastPageFull());
                intent.putExtra("list_first_visible_item_position", fragment.getFirstVisiblePos());
                startActivity(intent);
            }

        }
    }

    /**
     * 弹出多用户框
     */
    private void showFolderPopup() {
        AccountDao mAccountDao = new AccountDao(this);
        // Lists only the accounts stored under the current StudyUidManager id.
        SwitchUserPopup popup = new SwitchUserPopup(this, mAccountDao.getAccounts(StudyUidManager.getInstance().getStudyUid(this)));
        popup.initItemClickListener();

        popup.setUserSelectListener(new UserSelectListener(this));
        popup.setOnDismissListener(new PopupDismissListener(this));
        // On API 24 and up the popup is placed by window coordinates just below the title, so a
        // title at y 72 with height 48 puts the popup top at 120; older versions anchor it with
        // showAsDropDown.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            titleView.getLocationInWindow(location);
            popup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + titleView.getHeight());
        } else {
            popup.showAsDropDown(titleView);
        }
    }

    final void login(ServerInfo info) {
        // Without a network only a toast is shown and no loader starts.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.net_err);
        } else {
            showProgressDialog(R.string.logining_message);

            Bundle arguments = new Bundle();
            arguments.putString("userName", info.getLoginName());
            arguments.putString("passWord", info.getPassword());
            // Inbox parsing is stopped only when the inbox is on screen, before the new session is
            // loaded.
            if (inboxFragment != null && boxType == EmailEntry.INBOX.getEntry()) {
                EmailPullFragment fragment = (EmailPullFragment) inboxFragment;
                fragment.setStopParsing(true);
            }
            // restartLoader replaces any running LOADER_INBOX request, so only the latest
            // credentials produce a result.
            getSupportLoaderManager().restartLoader(LOADER_INBOX, arguments, this);
        }
    }

    /**
     * 获取数据库登录信息
     * @param userName
     * @return
     */
    final ServerInfo loadServerInfo(String userName){
        // Looks up the stored server and login data for one login name through AccountDao2.
        ServerInfo info;
        AccountDao2 accountDao2 = new AccountDao2(this);
        info = accountDao2.getServerInfo(userName);
        return info;
    }
    /**
     * 绑定账户到当前UUID
     */
    final void bindAccount() {
        // Saves a binding of the uid and login name from prefs to the current StudyUidManager id,
        // marked with the CURRENT default value.
        AccountDao mAccountDao = new AccountDao(this);
        AccountBind bind = new AccountBind();
        bind.setCurrent(Account.CURRENT.getDefaultValue());
        bind.setUid(prefs.getInt("sp_uid"));
        bind.setStudyUid(StudyUidManager.getInstance().getStudyUid(this));
        bind.setLoginName(prefs.getString("sp_userName"));
        mAccountDao.saveBind(bind);
    }
    /**
     * 恢复登录状态
     */
    private void restoreLogin() {
        // Without a stored user name the account screen opens and this activity finishes.
        if (!prefs.contains("sp_userName")) {
            // preferences are empty, user is not authenticated
            isLogedIn = false;
            openAccountScreen();
        } else {
            // A non-null AppConstants.loginServer counts as logged in, so no loader is started and
            // only the title is filled in.
            if(AppConstants.loginServer != null){
                isLogedIn = true;
                String userName = prefs.getString("sp_userName");
                titleView.setText(userName);
                Drawable drawable2 = this.getResources().getDrawable(R.mipmap.email_blue_ic_down);
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
            }else {
                String userName = prefs.getString("sp_userName");
                String password = prefs.getString("sp_password");
                // Without a network the stored credentials cannot be checked, so the user is sent
                // to the account screen.
                if (!NetworkUtils2.isNetworkAvailable(this)) {
                    ToastUtil.showToast(this, R.string.net_err);
                    isLogedIn = false;
                    openAccountScreen();
                } else {
                    showProgressDialog(R.string.logining_message);
                    // The login loader starts only when both stored values are non-empty;
                    // otherwise no loader starts and isLogedIn keeps its default false.
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                        titleView.setText(userName);
                        Drawable drawable2 = this.getResources().getDrawable(R.mipmap.email_blue_ic_down);
                        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
                        Bundle arguments = new Bundle();
                        arguments.putString("userName", userName);
                        arguments.putString("passWord", password);
                        getSupportLoaderManager().restartLoader(LOADER_LOGIN,
                                arguments, this);
                    }
                }
            }
        }
    }

    /**
     * start account screen to setup a new account
     */
    public void openAccountScreen() {
        // finish removes this activity from the back stack, so back from the account screen does
        // not return here.
        startActivity(new Intent(this, AccountActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerRefreshReceiver in initData.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public Loader<Session> onCreateLoader(int id, Bundle params) {
        // Both ids build the same SessionLoader from the userName and passWord arguments; an
        // unknown id or null params returns null.
        if (id == LOADER_INBOX && params != null) {
            return new SessionLoader(this, params.getString("userName"), params.getString("passWord"), false);
        } else if (id == LOADER_LOGIN && params != null) {

            return new SessionLoader(this, params.getString("userName"),
                    params.getString("passWord"), false);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Session> loader, Session result) {
        handleLoadResult(loader, result);
    }

    /**
     * A null Session is treated as a failed login, and the loader id decides the follow-up.
     */
    public void handleLoadResult(Loader<Session> loader, Session recentSession) {
        switch (loader.getId()) {
            case LOADER_INBOX:
                // On success a new inbox fragment replaces the container contents; on failure the
                // AUTHENTICATIONFAILED text is shown as a toast.
                if (recentSession != null) {
                    dismissProgressDialog();
                    refreshInboxFragment();
                    replaceWithInboxFolder();

                } else {
                    dismissProgressDialog();
                    ToastUtil.showToast(this,
                            LoginError.AUTHENTICATIONFAILED.toString());
                }
                break;
            case LOADER_LOGIN:
                // On success the inbox that initView left hidden is shown; on failure the user is
                // sent back to the account screen.
                if (recentSession != null) {
                    dismissProgressDialog();
                    showInboxFolder();
                    isLogedIn = true;
                } else {
                    dismissProgressDialog();
                    isLogedIn = false;
                    openAccountScreen();
                }
                break;
            default:
                break;
        }
    }

    /**
     * No loader data is kept by the activity, so there is nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<Session> loader) {
        // do nothing
    }
}
