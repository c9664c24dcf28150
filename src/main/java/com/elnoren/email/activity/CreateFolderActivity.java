/*
 * Shows the signed-in user's mail folders in a pull-to-refresh swipe list and lets the user
 * create, rename and delete them. The list is first filled from the local folder table, keyed by
 * the stored "sp_userName". A background loader then fetches the subscribed IMAP folders from the
 * server and writes them into that table. When loading finishes, or a FolderOperationListener
 * callback reports a create, rename or delete, the table is updated where needed, the shared
 * folders list is rebuilt from it, and a redraw is posted to the UI thread. The dialogs use the
 * activity as their TextWatcher, so the typed name ends up in folderName.
 */
package com.elnoren.email.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.FolderListAdapter;
import com.elnoren.email.bean.FolderBean;
import com.elnoren.email.bean.MailAuthenticator;
import com.elnoren.email.common.AppConstants;
import com.elnoren.email.dao.FolderDao;
import com.elnoren.email.enums.MailboxType;
import com.elnoren.email.pulltorefrsh.library.PullToRefreshSwipeMenuListView;
import com.elnoren.email.pulltorefrsh.library.refresh.listener.OnLoadListener;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeItem;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenuItem;
import com.elnoren.email.service.MailHelper;
import com.elnoren.email.utils.DensityUtils;
import com.elnoren.email.utils.DialogUtils;
import com.elnoren.email.utils.FolderNameDialog;
import com.elnoren.email.utils.FolderOperationListener;
import com.elnoren.email.utils.ListUtils;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.MailProperties;
import com.elnoren.email.utils.PrefsHelper;
import com.elnoren.email.utils.ResourceHelper;
import com.elnoren.email.view.CreateFolderPopup;
import com.elnoren.email.view.DeleteConfirmDialog;
import com.sun.mail.imap.IMAPFolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Folder;
import javax.mail.Session;
import javax.mail.Store;

public class CreateFolderActivity extends BaseActivity3 implements
    LoaderManager.LoaderCallbacks<Object>, TextWatcher, OnLoadListener , FolderOperationListener {
    /**
     * Log tag passed to LogUtil in the callbacks and in the IMAP fetch.
     */
    private static final String CLASS_TAG = "CreateFolderActivity.class";
    /**
     * One id is shared by onRefresh and onLoadFinished, so destroying the loader when it finishes
     * lets the next refresh create a new one.
     */
    private static final int LOADER_ID = 0x1111;
    /**
     * Folders currently shown. initListener fills it from the local table, reloadFolders clears
     * and refills it, and updateEmptyView reads it.
     */
    List<FolderBean> folders = new ArrayList<FolderBean>();

    private PullToRefreshSwipeMenuListView folderListView;
    FolderListAdapter folderAdapter;
    private PrefsHelper prefsHelper;
    private TextView noFolderHint;
    private ImageView menuButton;
    CreateFolderPopup popupWindow;
    FolderNameDialog dialog;

    /**
     * Latest text from the name dialog, written by afterTextChanged because the edit dialogs get
     * this activity as their TextWatcher.
     */
    String folderName;

    DeleteConfirmDialog progressDialog;

    MailHelper mailService;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView must run first, because initListener uses prefsHelper, folderListView and
        // noFolderHint, which initView assigns.
        initView();
        initListener();
    }

    @Override
    protected int initSwipeLayout() {
        return R.layout.activity_create_folder;
    }

    @Override
    protected void initView() {
        initBackClick();
        prefsHelper = new PrefsHelper(this, "spConfigInfo");
        setActionBarTitle(ResourceHelper.getString2(this, R.string.email_folder));
        setBarPicVisible(false);

        folderListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.folderList);
        // Pulling down calls onRefresh through setXListViewListener. Load-more is disabled and
        // onLoadMore does nothing.
        folderListView.setPullRefreshEnable(true);
        folderListView.setPullLoadEnable(false);

        // Runs after folderListView is found, since it installs the swipe menu creator and
        // listeners on that view.
        setupSwipeMenu();

        noFolderHint = (TextView) findViewById(R.id.tv_no_folder_hint);

        menuButton = (ImageView) findViewById(R.id.bar_iv_box_menu);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new CreateFolderClickListener(this));

        mailService = MailHelper.getInstance(this);
    }

    /**
     * The popup is built on first use and reused afterwards, and it always drops down under the
     * menu button.
     */
    final void showFolderMenu() {
        if (popupWindow == null) {
            popupWindow = new CreateFolderPopup(this, new CreateButtonListener(this));
        }
        popupWindow.showAsDropDown(menuButton);
    }

    private void setupSwipeMenu() {
        FolderItemActionsListener creator = new FolderItemActionsListener(this);
        folderListView.setMenuCreator(creator);
        folderListView.setOnMenuItemClickListener(new FolderItemMenuListener(this));
        folderListView.setOnSwipeListener(new FolderSwipeListener(this));
    }

    /**
     * Appends one swipe button to the given SwipeItem. isDelete chooses a red background,
     * otherwise a blue one, and the width is 90 dp converted to pixels for the screen density.
     */
    public void buildMenuItem(SwipeItem deleteItem, String title, boolean isDelete) {
        SwipeMenuItem editItem = new SwipeMenuItem(this);
        if(isDelete){
            editItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F,0x25)));
        } else {
            editItem.setBackground(new ColorDrawable(Color.parseColor("#65a5e5")));
        }
        editItem.setWidth(DensityUtils.dip2px(this, 90));
        editItem.setTitle(title);
        editItem.setTitleSize(16);
        editItem.setTitleColor(Color.WHITE);
        deleteItem.addMenuItem(editItem);
    }

    @Override
    protected void initListener() {
        folderAdapter = new FolderListAdapter(this);

        // Local folders are shown at once, before the server fetch that onRefresh starts at the
        // end of this method.
        List<FolderBean> localFolders =
            new FolderDao(this).queryFolders(prefsHelper.getString("sp_userName"));
        if (!ListUtils.isEmpty(localFolders)) {
            folders.addAll(localFolders);
        }

        folderAdapter.replaceItems(folders);
        folderListView.setAdapter(folderAdapter);

        folderListView.setXListViewListener(this);
        // The footer is removed because load-more is never enabled on this list.
        folderListView.removeFooterView(folderListView.getmFooterView());

        folderListView.setOnItemClickListener(new FolderItemClickListener(this));

        // Picks the hint or the list for the locally stored folders before the first server
        // refresh returns.
        updateEmptyView();
        // Starts a server fetch on open, so the list syncs without the user pulling.
        onRefresh();
    }

    /**
     * Exactly one of the hint and the list is visible: the hint when folders is null or empty, the
     * list otherwise.
     */
    final void updateEmptyView(){
        if(ListUtils.isEmpty(folders)) {
            noFolderHint.setVisibility(View.VISIBLE);
            folderListView.setVisibility(View.GONE);
        } else {
            folderListView.setVisibility(View.VISIBLE);
            noFolderHint.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the folder name to the home screen in the "type_myfolder" extra.
     */
    void openHomeWithFolder(String folderName) {
        Intent intent = new Intent(this, EmailPullHomeActivity.class);
        intent.putExtra("type_myfolder", folderName);
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        folderName = s.toString();
    }

    /**
     * Empty initial text. This activity is passed as the TextWatcher, so the entered name lands in
     * folderName.
     */
    final void showCreateFolderDialog() {
        dialog = (FolderNameDialog) DialogUtils.showEditDialog(this,
            new CreateFolderDialogClickListener(this),
            ResourceHelper.getString2(this, R.string.email_create_new_folder),
            "", this);
    }

    /**
     * The field is prefilled with the current name, and the listener also gets that name so the
     * rename knows its source folder.
     */
    final void showRenameDialog(final String folderName) {
        dialog = (FolderNameDialog) DialogUtils.showEditDialog(this,
            new RenameFolderDialogClickListener(this, folderName),
            ResourceHelper.getString2(this, R.string.email_rename_folder),
            folderName, this);
    }

    final void showDeleteDialog(String title) {
        progressDialog = (DeleteConfirmDialog) DialogUtils.showDeleteDialog(this,
            new DeleteFolderDialogClickListener(this, title));
    }

    /**
     * Order matters: write the table first, then rebuild and redraw from it, then hide the loading
     * dialog.
     */
    @Override
    public void onFolderCreated(String folderName) {
        LogUtil.log(CLASS_TAG, "created success" + this.folderName);
        saveFolder(folderName);
        reloadFolders();
        dismissLoadingDialog();
    }

    @Override
    public void onFolderRenamed(String oldName, String newName) {
        renameFolder(oldName, newName);
        reloadFolders();

        LogUtil.log(CLASS_TAG, "renamed success" + oldName);
        dismissLoadingDialog();
    }

    @Override
    public void onFolderDeleted(String folderName) {
        deleteFolder(folderName);
        reloadFolders();
        LogUtil.log(CLASS_TAG, "deleted success" + folderName);
        dismissLoadingDialog();
    }

    /**
     * On failure the table and list are left unchanged. Only the loading dialog is closed, and the
     * error resource id is handed to a runnable on the UI thread.
     */
    @Override
    public void onFolderFailed(int errorResId) {
        LogUtil.log(CLASS_TAG, "failed" + this.folderName);
        dismissLoadingDialog();
        runOnUiThread(new FolderErrorRunnable(this, errorResId));
    }

    /**
     * Each local edit is keyed by the stored "sp_userName", the same key reloadFolders and
     * initListener query.
     */
    private void saveFolder(String folderName) {
        new FolderDao(this).insertFolder(prefsHelper.getString("sp_userName"), folderName);
    }

    private void deleteFolder(String folderName) {
        new FolderDao(this).deleteFolder(prefsHelper.getString("sp_userName"), folderName);
    }

    private void renameFolder(String oldName, String newName) {
        new FolderDao(this).updateFolder(prefsHelper.getString("sp_userName"), oldName, newName);
    }

    /**
     * Rebuilds folders on the calling thread, then posts FolderRefreshRunnable. runOnUiThread runs
     * at once on the main thread and posts otherwise, so this can be called from either thread.
     */
    private void reloadFolders() {
        List<FolderBean> localFolders =
            new FolderDao(this).queryFolders(prefsHelper.getString("sp_userName"));

        folders.clear();
        if (!ListUtils.isEmpty(localFolders)) {
            folders.addAll(localFolders);
        }

        runOnUiThread(new FolderRefreshRunnable(this));
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, it also starts EmailPullHomeActivity with
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT.
        super.onBackPressed();
        Intent intent = new Intent(this, EmailPullHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // restartLoader drops any loader under LOADER_ID and calls onCreateLoader. The new
        // loader's onStartLoading forces loadInBackground, so each pull performs a network fetch.
        getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Runs on the loader's background thread and blocks on the IMAP round trip. The fetched names
     * are stored under the current user's login name.
     */
    private void fetchFoldersFromServer() {
        new FolderDao(this).insertFolders(AppConstants.currentUser.getLoginName(), fetchFolderNames());
    }

    /**
     * Connects to the current account's server over IMAP with SSL properties and walks the
     * subscribed folders under the default folder. It always returns a list, possibly partial or
     * empty, because failures are only logged.
     */
    private List<String> fetchFolderNames() {
        List<String> folders = new ArrayList<String>();
        Store store = null;
        try {
            Session session =
                Session.getInstance(MailProperties.getImapSslProperties(AppConstants.currentAccount.getServerName()),
                    new MailAuthenticator(AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword()));
            store = session.getStore("imap");
            store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(),
                AppConstants.currentAccount.getPassword());
            IMAPFolder rootFolder = (IMAPFolder) store.getDefaultFolder();

            if (rootFolder.listSubscribed() != null && rootFolder.listSubscribed().length > 0) {
                for (Folder subFolder : rootFolder.listSubscribed()) {

                    // Standard mailboxes are matched ignoring case, so "inbox" or "Sent" is
                    // skipped as well. Only the other folders are collected here.
                    if (AppConstants.INBOX_FOLDER.equalsIgnoreCase(subFolder.getName())
                        || AppConstants.JUNK_FOLDER.equalsIgnoreCase(subFolder.getName())
                        || AppConstants.DRAFTS_FOLDER.equalsIgnoreCase(subFolder.getName())
                        || AppConstants.TRASH_FOLDER.equalsIgnoreCase(subFolder.getName())
                        || AppConstants.SENT_FOLDER.equalsIgnoreCase(subFolder.getName())
                        || AppConstants.OTHER_FOLDERS.equalsIgnoreCase(subFolder.getName())) {
                        continue;
                    }

                    // A folder that can hold messages and exists is kept by its short name, not
                    // its full path.
                    if ((subFolder.getType() & javax.mail.Folder.HOLDS_MESSAGES) != 0
                        && subFolder.exists()) {
                        folders.add(subFolder.getName());
                    } else {
                        // Any other entry is kept only for logins containing the QQ or ELNOREN
                        // type string, prefixed with OTHER_FOLDERS and a slash. For other
                        // providers it is dropped.
                        if (AppConstants.currentAccount.getLoginName().contains(MailboxType.QQ.toString()) ||
                            AppConstants.currentAccount.getLoginName().contains(MailboxType.ELNOREN.toString())) {
                            folders.add(AppConstants.OTHER_FOLDERS + "/" + subFolder.getName());
                        }
                    }
                }
            }
        } catch (Exception me) {
            // Connect or listing errors are logged and not rethrown, so the caller still inserts
            // whatever was collected before the failure.
            LogUtil.log(CLASS_TAG, Log.getStackTraceString(me));
        } finally {
            if (store != null) {
                try {
                    // A close failure is logged as well, so the method still reaches its return.
                    store.close();
                } catch (Exception ce) {
                    LogUtil.log(CLASS_TAG, Log.getStackTraceString(ce));
                }
            }
        }
        return folders;
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        // The loader gets the activity through a weak reference, so a pending load does not keep
        // the activity alive.
        return new FolderListLoader(this, this);
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        // The data is always null. The result is instead read back from the local table, which the
        // background fetch has just filled, and then the refresh indicator stops.
        getSupportLoaderManager().destroyLoader(LOADER_ID);
        reloadFolders();
        folderListView.stopRefresh();
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {

    }

    /**
     * If the activity has been collected by the time loadInBackground runs, the load does nothing
     * and still completes with null.
     */
    private static class FolderListLoader extends AsyncTaskLoader<Object> {
        private WeakReference<CreateFolderActivity> activityRef;

        private FolderListLoader(Context context, CreateFolderActivity activity) {
            super(context);
            activityRef = new WeakReference<CreateFolderActivity>(activity);
        }

        @Override
        public Object loadInBackground() {
            CreateFolderActivity activity = activityRef.get();
            if (activity != null) {
                activity.fetchFoldersFromServer();
            }
            return null;
        }

        @Override
        protected void onStopLoading() {
            super.onStopLoading();
            // Stopping cancels any running load.
            cancelLoad();
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            // No result is cached, so every start forces a fresh background fetch.
            forceLoad();
        }
    }
}
