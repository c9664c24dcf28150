/*
 * Shows the user's subscribed resources in a swipe list, filters them by keyword with background
 * searches, and opens, deletes, moves or unsubscribes entries. onCreateView inflates the view once
 * and wires ResourceOpener, SubscriptionAdapter and the helper listeners. It then loads data from
 * ResourceManager or, for one special folder id, from a background LogResourceLoader.
 * subscribedResources holds every loaded entry, searchSource is the snapshot a search scans, and
 * displayedResources is what the adapter draws, so any edit must keep these in step. Background
 * work posts back through handler, and the changed flag decides whether finishWithResult returns
 * RESULT_OK to the activity.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.NavigableFragment;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.FolderShelfParentActivity;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceDialogLauncher;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.cache.ResourceLogDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.SwipeListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubscriptionFragment extends NavigableFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private Button backButton;
    private SubscriptionAdapter.OperationListener resourceListener;
    private KeywordListener keywordListener;
    SubscriptionAdapter adapter;
    SwipeListView listView;
    SubscriptionAdapter.CountProvider itemListener;
    ResourceOpener resourceLoader;
    Activity activity;
    /**
     * Created with the fragment and bound to the looper of the thread that constructs it; search
     * tasks post their results through it.
     */
    Handler handler = new Handler();
    /**
     * True while a LocalSearchTask run is pending; performSearch refuses to start another, and
     * every exit of that task clears it.
     */
    boolean searching;
    /**
     * All loaded subscriptions; removeSubscription and DeleteResultCallback2 edit it,
     * findParentFolder searches it, and performSearch copies it into searchSource.
     */
    List<Resource> subscribedResources = new ArrayList<>();
    /**
     * Snapshot that LocalSearchTask iterates off the UI thread; it is refilled only when empty or
     * when its size differs from subscribedResources.
     */
    List<Resource> searchSource = new ArrayList<>();
    /**
     * Created in initList and passed to the adapter; afterwards it is only cleared and refilled,
     * never replaced, so the adapter keeps drawing this same list. It is null until onCreateView
     * has run.
     */
    List<Resource> displayedResources;
    Resource selectedResource;
    TextView tipView;

    /**
     * Current query text; a running search compares its captured copy with this field to notice
     * changes.
     */
    String searchKeyword;
    private View waitView;
    /**
     * An entry's cached files live at subscriptDir plus its key and at tempDir plus its key and
     * ".zip"; see deleteCachedFiles.
     */
    public static final String subscriptDir = AppPaths.BASE_DIR + File.separator + "subscript" + File.separator;
    public static final String tempDir = AppPaths.BASE_DIR + File.separator + "subscript" + File.separator + "temp" + File.separator;
    private long folderId;
    /**
     * Set by removeSubscription; it makes finishWithResult report RESULT_OK and isBackHandled
     * return true.
     */
    private boolean changed;
    /**
     * Virtual root folder, built lazily and reused for every child at the root.
     */
    private Resource rootFolderResource;

    public interface KeywordListener {
        void onKeywordSelected(String s);
    }

    public void setFragmentListener(KeywordListener keywordListener) {
        this.keywordListener = keywordListener;
    }

    public static Fragment newInstance(Bundle bundle) {
        SubscriptionFragment fragment = new SubscriptionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Listeners are created here so they already exist when initList passes resourceListener to
     * the adapter.
     */
    public SubscriptionFragment() {
        resourceListener = new ResourceActionHandler(this);
        itemListener = new FolderIdResolver(this);
    }

    /**
     * The activity is stored here and is used by initList, dialogs and intents.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle) {
        // When getView() already returns a view, it is reused: no inflation or data load happens,
        // and it is only detached from its old parent below.
        View view = getView();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getLong returns 0 when the key is absent, so a missing folderId takes the
            // loadResources path.
            folderId = bundle.getLong("folderId");
        }
        if (view == null) {
            view = paramLayoutInflater.inflate(R.layout.subsription_data_search, paramViewGroup,
                    false);
            // initViews must run first because initList sets the adapter and touch listener on
            // listView.
            initViews(paramLayoutInflater, view);
            initList();
            // this special folder id loads its resources on a background thread
            if (folderId == -65281L) {
                fetchRemoteResources();
            } else {
                loadResources();
            }
        }
        // A view can have only one parent; detaching it lets the caller attach the returned view
        // again.
        ViewGroup viewParent = (ViewGroup) view.getParent();
        if (viewParent != null) {
            viewParent.removeView(view);
        }
        return view;
    }

    private void initList() {
        displayedResources = new ArrayList<>();
        resourceLoader = new ResourceOpener(activity);
        resourceLoader.setAppCallback(fragmentListener);
        adapter = new SubscriptionAdapter(activity, displayedResources);
        adapter.setTopEnabled(false);
        adapter.setOperationListener(resourceListener);
        adapter.setFolderResolver(new SubscriptionAdapterCallback(this));
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new HideKeyboardTouchListener(this));
    }

    /**
     * For a child whose cfid is not -1, returns the first loaded resource with cataid 100000017
     * whose FolderInfo has the same cfid, or null if there is none; a child with cfid -1 gets the
     * shared virtual root. Example: a child with cfid 42 matches a folder whose content converts
     * to FolderInfo with cfid 42.
     */
    Resource findParentFolder(Resource child) {
        // When nothing is loaded, even a child at the root gets null instead of the virtual root.
        if (child == null || subscribedResources == null || subscribedResources.isEmpty()) {
            return null;
        }

        // a cfid of -1 denotes the root directory
        if (child.getCfid() != -1L) {
            for (Resource folder : subscribedResources) {
                if (folder != null && StringUtils3.isEqual("100000017", folder.getCataid())) {
                    FolderInfo folderInfo = ResourceConverter.toCustomFolder(folder);
                    if (folderInfo != null && child.getCfid() == folderInfo.getCfid()) {
                        return folder;
                    }
                }
            }

            return null;
        }

        // construct a virtual root folder object
        if (rootFolderResource == null) {
            // The root resource itself carries cfid -2 and an empty key, while its FolderInfo
            // carries cfid -1, the value that children at the root hold.
            rootFolderResource = new Resource();
            rootFolderResource.setCataid("100000017");
            rootFolderResource.setKey("");
            rootFolderResource.setCfid(-2L);
            FolderInfo folderInfo = new FolderInfo();
            folderInfo.setCfid(-1L);
            folderInfo.setFolderName("根目录");
            rootFolderResource.setContent(JsonParser.getInstance().toJson(folderInfo));
        }

        return rootFolderResource;
    }

    private void initViews(LayoutInflater paramLayoutInflater, View paramView) {
        // The header bar and wait indicator are hidden, and the tip stays hidden until a search or
        // removal shows it.
        View header = paramView.findViewById(R.id.headerBar);
        header.setVisibility(View.GONE);
        waitView = paramView.findViewById(R.id.pbWait);
        waitView.setVisibility(View.GONE);
        listView = (SwipeListView) paramView.findViewById(R.id.listView);
        backButton = (Button) findView(paramView, R.id.btnBack);
        backButton.setOnClickListener(this);
        // Pull-to-refresh and long-click opening are off; rows still swipe in the default mode.
        listView.setPullEnabled(false);
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
        listView.setOpenLongClickMod(false);
        listView.setOnItemClickListener(this);
        tipView = (TextView) paramView.findViewById(R.id.tvTip);
        tipView.setVisibility(View.GONE);
    }

    private void loadResources() {
        // Results arrive later through ResourceLoadListener2, not when this method returns.
        ResourceManager.getInstance().fetchOwnerResources(getActivity(), new ResourceLoadListener2(this));
    }

    private void fetchRemoteResources() {
        SessionManager sManager = SessionManager.getInstance(activity);
        // Without a logged-in session nothing is loaded and the list stays empty.
        if (!sManager.isLoggedIn()) {
            return;
        }
        new Thread(new LogResourceLoader(this)).start();
    }

    void confirmDeleteFolder(int position, Resource resource) {
        // getFolderCount is given the folder's cfid, so contents must be a FolderInfo here. With n
        // = 3 a dialog asks to delete all 3 items; with n = 0 the open row is closed and the
        // delete starts at once.
        int n = itemListener.getFolderCount(((FolderInfo) resource.getContents()).getCfid());
        if (n > 0) {
            final CustomerDialog dialog = new CustomerDialog(activity);
            dialog.setMessage("该文件夹有" + n + "个收藏，是否全部删除？");
            dialog.setNegativeButton("取消", new DismissDialogListener6(this, dialog));
            dialog.setPositiveButton("确定", new ConfirmDeleteListener(this, position, resource));
            dialog.show();
            return;
        }

        listView.closeOpenedItems();
        deleteResource(position, resource);
    }

    /**
     * Type "single" removes one entry matched by both key and cataId from the log store and from
     * both lists, stopping at the first match in each list. Any other type, including null, wipes
     * every stored entry of the current user and empties both lists.
     */
    void removeSubscription(String type, String key, String cataId) {
        SessionManager sManager = SessionManager.getInstance(activity);
        if (!sManager.isLoggedIn()) {
            return;
        }
        UserInfo user = sManager.getCurrentUser();
        if ("single".equals(type)) {
            ResourceLogDao.getInstance(activity).deleteByKey(user.getId(), cataId, key);
            for (Iterator<Resource> iteratorSubscribed = subscribedResources.iterator(); iteratorSubscribed.hasNext(); ) {
                Resource res = iteratorSubscribed.next();
                if (StringUtils3.isEqual(res.getKey(), key)
                        && StringUtils3.isEqual(res.getCataid(), cataId)) {
                    iteratorSubscribed.remove();
                    break;
                }
            }
            for (Iterator<Resource> iteratorResource = displayedResources.iterator(); iteratorResource.hasNext(); ) {
                Resource res = iteratorResource.next();
                if (StringUtils3.isEqual(res.getKey(), key)
                        && StringUtils3.isEqual(res.getCataid(), cataId)) {
                    iteratorResource.remove();
                    break;
                }
            }
        } else {
            ResourceLogDao.getInstance(activity).deleteAllByUser(user.getId());
            subscribedResources.clear();
            displayedResources.clear();
        }
        adapter.notifyDataSetChanged();
        // The tip is shown when the list becomes empty; it is not hidden here otherwise.
        if (displayedResources.isEmpty()) tipView.setVisibility(View.VISIBLE);
        changed = true;
    }

    /**
     * Works on selectedResource, which must be set before calling; position is only passed on to
     * FolderSelectedHandler. The dialog starts at the resource's current cfid and lists it as the
     * single item to move.
     */
    void moveToFolder(int position) {
        ResourceDialogLauncher dialog = new ResourceDialogLauncher(getActivity());
        dialog.setTitleRes(R.string.sub_moveToFolder);
        dialog.setResultListener(new FolderSelectedHandler(this, position));
        dialog.setSubmitListener(new RefreshCallback2(this));
        List<Resource> list = new ArrayList<>();
        list.add(selectedResource);
        dialog.showDialog(selectedResource.getCfid(), -1L, false, true, list);
    }

    public void onClick(View v) {
        if (v.equals(backButton)) {
            onBackPressed2();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long Id) {
        if (position <= subscribedResources.size()) {
            Resource resource = displayedResources.get(position);
            // Entries go to openResource, and the current keyword is then reported to
            // keywordListener if one was set.
            if (resource != null) {
                openResource(resource);
                if (keywordListener != null) keywordListener.onKeywordSelected(searchKeyword);
            }
        }
    }

    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
    }

    /**
     * Touches the adapter and tip view, so it runs on the UI thread; the updater and restart
     * runnables reach it through handler. It returns without work when the fragment is unavailable
     * or a search is already running; a newer keyword is picked up when the running search posts
     * its result.
     */
    public void performSearch() {
        if (isUnavailable() || searching) return;
        searching = true;

        // make sure data source is synchronized.
        if (!searchSource.isEmpty() && searchSource.size() == subscribedResources.size()) {
            // data is synchronized, donothing here
        } else {
            searchSource.clear();
            searchSource.addAll(subscribedResources);
        }

        // With nothing to search, the flag is released and the displayed rows stay as they were.
        if (searchSource.isEmpty()) {
            searching = false;
            return;
        }

        tipView.setVisibility(View.GONE);
        // An empty keyword clears the displayed rows instead of listing every subscription.
        if (StringUtils3.isEmpty(searchKeyword)){
            displayedResources.clear();
            adapter.notifyDataSetChanged();
            searching = false;
            return;
        }

        // The scan runs off the UI thread; searching stays true until LocalSearchTask, or a
        // runnable it posts, clears it.
        new Thread(new LocalSearchTask(this)).start();
    }

    @Override
    public void hideKeyboard() {
        // The decor view's window token is used, so the keyboard is hidden whichever view holds
        // focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getActivity().getWindow().getDecorView().getRootView();
        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }

    void openResource(Resource res) {
        // Entries with cataid 100000017, the id findParentFolder reads as folders, open
        // FolderShelfParentActivity with the resource in a Bundle under "resource" inside the
        // "data" extra; every other entry is opened by ResourceOpener.
        if (StringUtils3.isEqual(res.getCataid(), "100000017")) {
            Bundle args = new Bundle();
            args.putParcelable("resource", res);
            Intent intent = new Intent(activity, FolderShelfParentActivity.class);
            intent.putExtra("data", args);
            activity.startActivity(intent);
        } else {
            resourceLoader.openResource(res);
        }
    }

    /**
     * Reloads the whole owned list; RefreshCallback2 calls it after the move dialog adds a
     * resource.
     */
    final void reloadData() {
        loadResources();
    }

    @Override
    public void onBackPressed2() {
        hideKeyboard();
        finishWithResult();
    }

    public void finishWithResult() {
        // A result is set only after a removal; otherwise the activity finishes without setting
        // one here.
        if (changed) {
            Bundle args = new Bundle();
            args.putBoolean("changed", changed);
            Intent data = new Intent();
            data.putExtra("data", args);
            activity.setResult(Activity.RESULT_OK, data);
        }

        activity.finish();
    }

    @Override
    public boolean isBackHandled() {
        // Back counts as handled only after a removal has set changed.
        return changed;
    }

    /**
     * The position and resource are captured in DeleteResultCallback2, which edits the lists only
     * once ResourceManager reports success.
     */
    void deleteResource(int position, Resource resource) {
        ResourceManager.getInstance().removeResource(
                getActivity(),
                resource,
                new DeleteResultCallback2(this, resource, position)
        );
    }

    /**
     * Acts only for cataid 100000001 with a non-null key. The part after the first underscore
     * names a directory under subscriptDir and a zip under tempDir, and each is deleted if
     * present. Example: key "123_abc" removes subscriptDir + "abc" and tempDir + "abc.zip".
     */
    void deleteCachedFiles(String cataId, String key) {
        if ("100000001".equals(cataId) && key != null) {
            key = stripIdPrefix(key);
            String zipFilePath = tempDir + key + ".zip";
            File file = new File(subscriptDir + key);
            File zipFile = new File(zipFilePath);
            if (file.exists()) {
                MediaFileUtil.deleteRecursively(file);
            }
            if (zipFile.exists()) {
                zipFile.delete();
            }
        }
    }

    /**
     * Returns the text after the first underscore, or the key unchanged when there is none:
     * "a_b_c" gives "b_c".
     */
    private String stripIdPrefix(String key) {
        int indexOf = key.indexOf("_");
        if (indexOf != -1) {
            if (key != null) {
                key = key.substring(indexOf + 1);
            }
        }
        return key;
    }
}
