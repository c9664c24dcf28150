/*
 * Shows the user's subscribed apps in a draggable grid under a search header, with a scan menu and
 * a manual ISBN panel. loadSubscriptions runs AppListLoader. On success, SubscriptionLoadCallback
 * calls loadAppList, whose AppListLoader2 refills appList from appStore through AppLoadCallback
 * and ends it with a null placeholder. Helper classes call back into package-private members such
 * as loading, isbnInput and refreshGrid. onCreate reads the activity field set in onAttach, and
 * later callbacks rely on the adapter and appList that initGrid creates in onCreateView.
 */
package com.elnoren.mobile.main.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.core.NavigableFragment;
import com.elnoren.core.util.StringUtil;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ElnoRenApplication;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.app.AppListLoader;
import com.elnoren.mobile.app.AppListLoader2;
import com.elnoren.mobile.app.cata.AppCache;
import com.elnoren.mobile.group.ui.AddGroupByQRCodeActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.InvitationCodeActivity;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.login.ui.Refreshable;
import com.elnoren.mobile.main.branch.PersonCenterFragment2;
import com.elnoren.mobile.rss.RssCloudService;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.scan.CaptureISBNLoading;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.settings.DisplaySettings;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.bookshelf.GridView;
import com.elnoren.util.AppPaths;
import com.gartetor.bookstore.util.BookstoreUtils;
import com.gartetor.cache.CachePaths;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.AppConfig;
import com.gartetor.util.RegexUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.google.zxing.client.android.CaptureActivity2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class SubscriptionFragment extends NavigableFragment implements ServiceConnection, View.OnClickListener,
        SubscriptionAdapter.AppRemoveListener {
    /**
     * Request codes for the host activity's startActivityForResult. onActivityResult branches on
     * these and on the literal 887 that AddMenuCallback uses for login before the invitation page.
     */
    private static final int SCAN_ACTIVITY_ID = 991;
    private static final int QRCODE_ACTIVITY = 992;
    private static final int QRCODE_ADDED_REQUEST = 993;
    protected static SubscriptionFragment instance = null;

    public static SubscriptionFragment newInstance() {
        instance = new SubscriptionFragment();
        return instance;
    }

    public interface EditModeListener {
        void onEditModeChanged(boolean editMode);
    }

    /**
     * Set in onAttach and used as the Context throughout, including in onCreate, which Android
     * runs after onAttach.
     */
    protected Activity activity;

    private ElnoRenApplication app;
    private GridView gridView;
    private Button myButton;

    protected TextView titleView;
    protected SubscriptionAdapter adapter;
    protected ResourceGridClickListener appHandler;
    /**
     * Created in initGrid and shared by reference with the adapter, so edits show after
     * notifyDataSetChanged. After a load its last element is a null placeholder, so loops over it
     * must skip nulls, as saveOrder does.
     */
    protected ArrayList<AppInfo> appList;
    protected AppCache appStore;
    private EditModeListener editModeListener;
    SessionManager loginManager;
    private String tag = SubscriptionFragment.class.getSimpleName();
    /**
     * Last RSS version seen from ReadTimeRecorder; onResume reloads the app list when the stored
     * value differs.
     */
    private long lastRssVersion = 0;
    /**
     * Captured in onCreate; onResume compares them with the session to notice a switch of unit or
     * user.
     */
    private String unitId = "";
    private String userId = "";
    /**
     * Read and set inside the synchronized loadSubscriptions; SubscriptionLoadCallback sets it
     * back to false.
     */
    boolean loading;
    protected AccountService.LoginBinder accountBinder;
    protected AccountServiceConnection accountConnection;
    private View manualInputView;
    private SearchBar searchBar;
    private TextView topTextView;
    private TextView bottomTextView;
    private Button scanButton;
    /**
     * Local copy of the shared DisplaySettings.displayMode, so onResume can notice a change made
     * elsewhere and redraw.
     */
    private int displayMode;
    private Button cancelButton;
    private Button searchButton;
    EditText isbnInput;
    protected AppListLoader2 appLoader;
    /**
     * Built on first use in showAddMenu and kept; its callback is replaced on every show.
     */
    private PopupMenu addMenu;
    private RssCloudService.LocalBinder rssBinder;
    private Animation fadeInAnimation = null;
    private Animation fadeOutAnimation = null;
    /**
     * Kept as fields so onDestroyView can remove the same instances that AccountServiceConnection
     * registered.
     */
    private LoginNavigator loginListener = new LoginChangeListener(this);
    private Refreshable refreshListener = new LoginRefreshListener(this);
    private GridView.DragListener dragListener = new GridDragListener(this);

    /**
     * Reads session and display state before any view exists. DisplaySettings.displayMode is
     * refreshed from storage before the local copy is taken, and appStore is opened for the
     * category from getCategoryId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (ElnoRenApplication) getActivity().getApplication();
        loginManager = SessionManager.getInstance(getActivity());
        unitId = loginManager.getCurrentUnit().getId();
        userId = loginManager.getCurrentUser().getId();
        DisplaySettings.displayMode = ReadTimeRecorder.getDisplayMode(activity);
        displayMode = DisplaySettings.displayMode;
        lastRssVersion = ReadTimeRecorder.getRssVersion(activity);
        appStore = AppCache.getInstance(activity.getApplicationContext(), getCategoryId());
    }

    /**
     * Builds the view only when getView() returns null, so initViews, initGrid and both loads run
     * once per view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView();
        if (view == null) {
            view = inflater.inflate(R.layout.subsription, container, false);
            initViews(inflater, view);

            initGrid();
            loadAppList();
            loadSubscriptions();
        }
        // A reused view may still hang on its old parent; it is detached because a view can have
        // only one parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Binds both services after the views exist, so the account connection can hand its binder to
     * the appHandler built in initGrid.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindRssService();
        bindAccountService();
        Intent i = getActivity().getIntent();
        // A scan result may also arrive through the launching intent, not only through
        // onActivityResult. It is handled once and then taken off the intent.
        if (savedInstanceState == null) {
            handleScanResult(i);
        }
        i.removeExtra("CaptureIsbn");
    }

    /**
     * Starts the service as well as binding it, so it keeps running after onDestroyView unbinds.
     * The fragment itself is the connection.
     */
    protected void bindRssService() {
        Intent rssIntent = new Intent(activity, RssCloudService.class);
        activity.startService(rssIntent);
        app.registerService(RssCloudService.CLASS_NAME);
        activity.bindService(rssIntent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * Uses a separate connection object because the fragment's own ServiceConnection callbacks
     * belong to the RSS service.
     */
    protected void bindAccountService() {
        accountConnection = new AccountServiceConnection();
        Intent service = new Intent(activity, AccountService.class);
        activity.bindService(service, accountConnection, Context.BIND_AUTO_CREATE);
        app.registerService(AccountService.CLASS_NAME);
    }

    protected SubscriptionAdapter createAdapter(Context context, ArrayList<AppInfo> appList) {
        return new SubscriptionAdapter(context, appList);
    }

    /**
     * Removes one app from the grid, the local cache, the RSS service when it is bound, and the
     * cached logo file, then calls onAppListUpdated.
     */
    @Override
    public void onAppRemove(AppInfo appInfo, int position) {
        // appList.remove works by object, so the position serves only as a guard: a negative
        // position or a null app does nothing.
        if (position >= 0 && appInfo != null) {
            appList.remove(appInfo);
            refreshGrid();
            // The cache row is keyed by the app's aid plus the current user and unit ids.
            appStore.deleteByAidOwnerUnit(appInfo.getAid(), getUserId(), getUnitId());
            if (rssBinder != null) {
                rssBinder.deleteAction(appInfo.getCataId(), appInfo.getAid(), appInfo.getResourceType());
            }
            // The logo file path is derived from the logo URL; an empty path means there is no
            // file to delete.
            String path = CachePaths.getImagePath(appInfo.getLogoUrl());
            if (!StringUtils3.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
            onAppListUpdated();
        }
    }

    protected String getUserId() {
        return SessionManager.getInstance(getActivity()).getCurrentUser().getId();
    }

    /**
     * Takes the unit id from the current user, whereas onCreate and onResume take it from the
     * session's current unit.
     */
    protected String getUnitId() {
        return SessionManager.getInstance(getActivity()).getCurrentUser().getUnitId();
    }

    /**
     * Empty hook for subclasses, called after each removal that passes the guard.
     */
    protected void onAppListUpdated() {

    }

    protected void updateTitle(UnitInfo curUnit) {
        if (curUnit != null && (!StringUtils3.isEmpty(curUnit.getName()))) {
            titleView.setText(curUnit.getName());
        } else {
            titleView.setText(R.string.this_app_name);
        }
    }

    /**
     * Starts a fresh AppListLoader2 only when none exists or the last one was cancelled or
     * finished. A call made while a load is running is dropped.
     */
    protected void loadAppList() {
        if (appLoader == null || appLoader.isCancelled() || appLoader.isFinished()) {
            appLoader = new AppListLoader2(activity);
            appLoader.setCallback(new AppLoadCallback(this));
            appLoader.setCache(appStore);
            appLoader.execute(10, 0);
        }
    }

    /**
     * Must run before initGrid, which uses gridView and titleView. The panel's buttons and texts,
     * the my and scan buttons and the search bar all send taps to onClick.
     */
    protected void initViews(LayoutInflater inflater, View view) {
        gridView = (GridView) view.findViewById(R.id.dgvSubscriptions);

        titleView = (TextView) view.findViewById(R.id.tvAppTitle);

        myButton = (Button) findView(view, R.id.btnMy);
        myButton.setOnClickListener(this);
        scanButton = (Button) findView(view, com.gartetor.bookstore.R.id.btnScan);
        scanButton.setOnClickListener(this);

        manualInputView = view.findViewById(R.id.manualInputIsbn);
        isbnInput = (EditText) manualInputView.findViewById(R.id.etISBN);
        cancelButton = (Button) manualInputView.findViewById(io.vov.vitamio.R.id.btnCancel);
        searchButton = (Button) manualInputView.findViewById(com.gartetor.core.R.id.btnSearch);
        topTextView = (TextView) manualInputView.findViewById(R.id.tvTop);
        bottomTextView = (TextView) manualInputView.findViewById(R.id.tvBottom);
        cancelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        topTextView.setOnClickListener(this);
        bottomTextView.setOnClickListener(this);
        isbnInput.setOnEditorActionListener(new IsbnEditorActionListener(this));
        searchBar = new SearchBar(activity);
        searchBar.setSearchText(R.string.elnoren_finding);
        searchBar.setOnClickListener(this);
        gridView.addHeaderView(searchBar);
    }

    /**
     * Creates appList and the adapter, and wires item clicks to appHandler and drags to
     * dragListener.
     */
    private void initGrid() {
        updateTitle(SessionManager.getInstance(getActivity()).getCurrentUnit());

        appList = new ArrayList<>();
        adapter = createAdapter(activity, appList);
        adapter.setRemoveListener(this);

        appHandler = new ResourceGridClickListener(activity);
        // accountBinder is normally still null here because the services are bound later, in
        // onActivityCreated. AccountServiceConnection binds appHandler again once the service
        // connects.
        appHandler.bindAccount(accountBinder);
        appHandler.setAdapter(adapter);
        gridView.setOnItemClickListener(appHandler);
        gridView.setOnDragListener(dragListener);
        gridView.setAdapter(adapter);
    }

    /**
     * The loading flag keeps concurrent requests from overlapping. Every finished load clears it,
     * so a failed load may be asked again.
     */
    final synchronized void loadSubscriptions() {
        if (!loading) {
            loading = true;
            AppListLoader loader = new AppListLoader(getActivity());
            loader.setListener(new SubscriptionLoadCallback(this));
            loader.execute(getCategoryId());
        }
    }

    /**
     * Always "0"; both appStore in onCreate and the subscription load use it.
     */
    private String getCategoryId() {
        return "0";
    }

    /**
     * Makes three independent checks. A new RSS version reloads the app list. A changed unit or
     * user reloads both lists and the title. A changed display mode redraws. If the version and
     * the user both changed, the second loadAppList is dropped while the first loader runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        SessionManager sm = SessionManager.getInstance(getActivity());
        UserInfo curUser = sm.getCurrentUser();
        UnitInfo curUnit = sm.getCurrentUnit();
        long newRssVersion = ReadTimeRecorder.getRssVersion(activity);
        // AppConfig.deviceId is set to the current unit's id on every resume.
        AppConfig.deviceId = curUnit.getId();
        if (newRssVersion != lastRssVersion) {
            loadAppList();
            lastRssVersion = newRssVersion;
        }

        if (!unitId.equals(curUnit.getId()) || !userId.equals(curUser.getId())) {
            unitId = curUnit.getId();
            userId = curUser.getId();

            loadAppList();
            loadSubscriptions();
            updateTitle(curUnit);
        }

        if (displayMode != DisplaySettings.displayMode) {
            displayMode = DisplaySettings.displayMode;
            refreshGrid();
        }
    }

    /**
     * Reloads on both hiding and showing whenever the adapter reports no items.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (adapter.getCount() == 0) {
            loadAppList();
            loadSubscriptions();
        }
    }

    protected boolean isDragEnabled() {
        return false;
    }

    /**
     * The scan button opens this menu rather than the scanner; AddMenuCallback routes its choices.
     */
    private void showAddMenu(View anchor) {
        if (addMenu == null) {
            addMenu = new PopupMenu(getActivity());
        }
        addMenu.setCallback(new AddMenuCallback(this));
        addMenu.show(anchor);
    }

    final void openInvitationCode() {
        Intent intent = new Intent(getActivity(), InvitationCodeActivity.class);
        intent.putExtra("fromWhere", "home_update");
        getActivity().startActivityForResult(intent, 889);
    }

    /**
     * Started through the host activity with SCAN_ACTIVITY_ID, so the scan result comes back in
     * onActivityResult.
     */
    protected void openQrScanner() {
        Intent openCameraIntent = new Intent(activity, CaptureActivity2.class);
        openCameraIntent.putExtra("use_defualt_isbn_activity", true);
        getActivity().startActivityForResult(openCameraIntent, SCAN_ACTIVITY_ID);
        getActivity().overridePendingTransition(io.vov.vitamio.R.anim.slide_in_bottom, io.vov.vitamio.R.anim.alpha_out);
    }

    /**
     * Dispatches on view id. Cancel, tvTop and tvBottom all close the manual ISBN panel, search
     * runs searchIsbn, and the scan button shows the add menu.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == io.vov.vitamio.R.id.btnCancel) {
            setManualInputVisible(false);
        } else if (id == com.gartetor.core.R.id.btnSearch) {
            searchIsbn();
        } else if (id != R.id.tvTop) {
            if (id == R.id.tvBottom) {
                setManualInputVisible(false);
            } else if (id == com.gartetor.bookstore.R.id.btnScan) {
                showAddMenu(v);
            } else if (id == R.id.btnHome) {
                getActivity().finish();
                getActivity().overridePendingTransition(io.vov.vitamio.R.anim.hold, io.vov.vitamio.R.anim.slide_out_right);
            } else if (id == searchBar.getId()) {
                openSearch();
            } else if (id == R.id.btnMy) {
                openMyPage();
            }
        } else {
            setManualInputVisible(false);
        }
    }

    private void openSearch() {
        Intent intent = new Intent(getActivity(), FaxianSearchActivity.class);
        intent.putExtra("animType", 4);
        getActivity().startActivity(intent);
    }

    private void openMyPage() {
        Intent intent = new Intent(getActivity(), PersonCenterFragment2.class);
        intent.putExtra("animType", 3);
        launchFragment(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scan result is handled first. If the scanner also reports inputIsbn, the panel is
        // shown with an empty, focused field and the keyboard is raised after a delay.
        if (requestCode == SCAN_ACTIVITY_ID && data != null) {
            boolean inputIsbn = data.getBooleanExtra("inputIsbn", false);
            handleScanResult(data);
            if (inputIsbn) {
                setManualInputVisible(true);
                isbnInput.setText("");
                isbnInput.requestFocus();
                showKeyboardDelayed();
                ActivityUtils.logScanOpen(activity);
            }
        } else if (requestCode == QRCODE_ACTIVITY) {
            // The QR code page triggers a refresh on RESULT_OK, or on any other result whose
            // errorCode extra is 601.
            if (resultCode == Activity.RESULT_OK) {
                appHandler.refresh();
            } else if (data != null) {
                int errorCode = data.getIntExtra("errorCode", -1);
                if (errorCode == 601) {
                    appHandler.refresh();
                }
            }
        } else if (requestCode == QRCODE_ADDED_REQUEST) {
            // A result code of 1 from the CaptureISBNLoading page started in handleScanResult
            // shows the already-added dialog.
            if (resultCode == 1) {
                showAlreadyAddedDialog();
            }
        } else if (requestCode == 887) {
            // Returning from the login started by AddMenuCallback; only a successful login
            // continues to the invitation page.
            if (resultCode == Activity.RESULT_OK) {
                openInvitationCode();
            }
        }
    }

    private void showAlreadyAddedDialog() {
        new CustomerDialog(getActivity()).setMessageRes(com.gartetor.core.R.string.already_add_to_bookshelf)
                .setNegativeButton(com.gartetor.core.R.string.goto_bookshelf, new BookshelfDialogClickListener(this))
                .setPositiveButton(com.gartetor.core.R.string.continue_to_scan, new ScanDialogClickListener(this)).show();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings a bookshelf that is already running forward and closes the
     * activities above it.
     */
    protected void openBookshelf() {
        Intent actionIntent = new Intent(AppPaths.bookshelfAction);
        actionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(actionIntent);
    }

    /**
     * Does nothing without a CaptureIsbn extra. The checks run in order and the first match wins.
     * For example, text starting with GROUP: that also contains a URL goes to the group page, not
     * the browser.
     */
    protected void handleScanResult(Intent data) {
        String scanResult = data.getStringExtra("CaptureIsbn");

        if (scanResult != null) {
            ActivityUtils.logScanResult(activity);
            Intent i = new Intent(activity, CaptureISBNLoading.class);
            i.putExtra("CaptureIsbn", scanResult);
            // Text containing either machine prefix anywhere goes to CaptureISBNLoading for a
            // result, which onActivityResult reads under QRCODE_ADDED_REQUEST.
            if (scanResult.contains("BORROWMACHINE:") || scanResult.contains("GEDE:")) {
                getActivity().startActivityForResult(i, QRCODE_ADDED_REQUEST);
            } else if (scanResult.startsWith("GROUP:")) {
                Intent groupIntent = new Intent(activity, AddGroupByQRCodeActivity.class);
                groupIntent.putExtra("CaptureIsbn", scanResult);
                activity.startActivity(groupIntent);
            } else if (RegexUtils.containsUrl(scanResult)) {
                Intent actionIntent = new Intent(Intent.ACTION_VIEW);
                actionIntent.setData(Uri.parse(scanResult));
                // startActivity throws when no app can view the URI; that case gets the same toast
                // as unrecognised text.
                try {
                    startActivity(actionIntent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(getActivity(), R.string.scan_result_cannot_process);
                }
            } else if (RegexUtils.extractIsbn(scanResult) != null) {
                // Text with an extractable ISBN opens a synthetic AppInfo for the scan site, which
                // carries the whole scanned text as its description.
                AppInfo appinfo = new AppInfo();
                appinfo.setAppId(getString(R.string.site_id_scan));
                appinfo.setResourceType(0);
                appinfo.setAvailable(1);
                appinfo.setNeedLogin(1);
                appinfo.setLoginId(1);
                appinfo.setDescription(scanResult);
                appHandler.openApp(appinfo);
            } else {
                ToastUtils.showToast(getActivity(), R.string.scan_result_cannot_process);
            }
        }
    }

    /**
     * Creates a new Timer on each call; ShowKeyboardTask raises the keyboard 300 ms later.
     */
    private void showKeyboardDelayed() {
        new Timer().schedule(new ShowKeyboardTask(this), 300);
    }

    /**
     * Hiding also dismisses the soft keyboard tied to isbnInput's window.
     */
    private void setManualInputVisible(boolean visible) {
        if (visible) {
            if (fadeInAnimation == null) {
                fadeInAnimation = AnimationUtils.loadAnimation(activity, io.vov.vitamio.R.anim.alpha_in);
            }
            manualInputView.setVisibility(View.VISIBLE);
            manualInputView.startAnimation(fadeInAnimation);
        } else {
            if (fadeOutAnimation == null) {
                fadeOutAnimation = AnimationUtils.loadAnimation(activity, io.vov.vitamio.R.anim.alpha_out);
            }
            manualInputView.setVisibility(View.GONE);
            manualInputView.startAnimation(fadeOutAnimation);
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(isbnInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * Blank input only shows a toast. Any other text is passed to CaptureISBNLoading exactly as
     * typed, without a format check.
     */
    final void searchIsbn() {
        String isbn = isbnInput.getText().toString();
        if (StringUtil.isBlank(isbn)) {
            ToastUtils.showToast(activity, R.string.scan_please_input_isbn);
        } else {
            setManualInputVisible(false);
            Intent intent = new Intent(activity, CaptureISBNLoading.class);
            intent.putExtra("CaptureIsbn", isbn);
            startActivity(intent);
        }
    }

    public void setEditMode(boolean editMode) {
        if (editModeListener != null) {
            editModeListener.onEditModeChanged(editMode);
        }
        adapter.setEditMode(editMode);
        refreshGrid();
    }

    /**
     * Cancels an unfinished app loader and forgets it, so the next loadAppList starts fresh. It
     * then saves the grid order, unbinds both services and removes the account listeners.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (appLoader != null) {
            if (!appLoader.isFinished()) {
                appLoader.cancel(true);
            }
            appLoader = null;
        }
        saveOrder();
        clearRssBinder();
        getActivity().unbindService(this);
        if (accountBinder != null) {
            accountBinder.removeLoginListener(loginListener);
            accountBinder.removeLogoutListener(refreshListener);
        }
        getActivity().unbindService(accountConnection);
        BookstoreUtils.resetState(activity, "", "");
    }

    /**
     * Stores app ids in grid order for the current user's unit, skipping nulls. For example, [A,
     * B, null] stores [A's appId, B's appId].
     */
    final void saveOrder() {
        if (appList != null) {
            List<String> orders = new ArrayList<>();
            for (AppInfo appinfo : appList) {
                if (appinfo != null) {
                    orders.add(appinfo.getAppId());
                }
            }
            UserInfo curUser = loginManager.getCurrentUser();
            if (appStore != null) {
                appStore.updateOrders(orders, curUser.getUnitId(), curUser.getId());
            }
        }
    }

    /**
     * Redraws from appList and pins the last position. With 5 items, position 4 cannot be dragged;
     * an empty adapter yields -1.
     */
    final void refreshGrid() {
        adapter.notifyDataSetChanged();
        gridView.requestLayout();
        // the trailing placeholder item must stay in place
        gridView.setUndragablePositions(new int[]{adapter.getCount() - 1});
    }

    /**
     * Claims the back press while in edit mode or while the ISBN panel is open, so onBackPressed2
     * can close them.
     */
    @Override
    public boolean isBackHandled() {
        return adapter.isEditMode() || manualInputView.getVisibility() == View.VISIBLE || super.isBackHandled();
    }

    /**
     * Closes the panel first; edit mode is left only on a later press, once the panel is hidden.
     */
    @Override
    public void onBackPressed2() {
        if (manualInputView.getVisibility() == View.VISIBLE) {
            setManualInputVisible(false);
        } else if (adapter.isEditMode()) {
            setEditMode(false);
        }
    }

    /**
     * onAppRemove uses this binder to tell the RSS service about deletions; clearRssBinder makes
     * it skip that call.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        rssBinder = (RssCloudService.LocalBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        clearRssBinder();
    }

    private void clearRssBinder() {
        if (rssBinder != null) {
            rssBinder = null;
        }
    }

    public void setEditModeListener(EditModeListener editModeListener) {
        this.editModeListener = editModeListener;
    }

    /**
     * Registers the login and logout listeners and gives appHandler the binder, which appHandler
     * may have lacked when initGrid ran.
     */
    private class AccountServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            accountBinder = (AccountService.LoginBinder) service;
            accountBinder.addLoginListener(loginListener);
            accountBinder.addLogoutListener(refreshListener);
            if (appHandler != null) {
                appHandler.bindAccount(accountBinder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
