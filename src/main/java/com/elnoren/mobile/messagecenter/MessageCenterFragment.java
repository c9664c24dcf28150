/*
 * Shows one message category as a pull-to-refresh list, backed by a local database copy and a
 * paged server API. If the category needs login and no user is logged in, a login prompt is shown
 * instead of the list. Otherwise the adapter is created, stored messages are shown and a refresh
 * is started. Loads run on their own threads through LoadMessagesTask and return to
 * MessageHandler. The handler writes the profiles to the database, then either updates the
 * in-memory list or reloads it from the database. Clicking a message sends a read receipt, marks
 * it read locally and hands it to MessageDispatcher.
 */
package com.elnoren.mobile.messagecenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.elnoren.mobile.MobileApplication;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.database.PreferenceHelper;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.ExtListView;
import com.gartetor.util.StringUtils3;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;

public class MessageCenterFragment extends RoboFragment {

    public static final String TAG = MessageCenterFragment.class.getSimpleName();

    /**
     * Page size sent to the server; ListViewListener derives the next page from a fixed 20, so the
     * two values have to agree.
     */
    private static final int PAGE_SIZE = 20;

    public static final String LAST_REFRESH_KEY = "message_center_last_refresh_time";
    /**
     * Passed to the activity's startActivityForResult, so the login result is delivered to the
     * host activity rather than to this fragment.
     */
    public static final int REQUEST_CODE_LOGIN = 0xff01;

    private Activity hostActivity;
    private View rootView;
    ExtListView listView;
    /**
     * The list the adapter shows; it is created in setupAdapter and changed only on the UI thread,
     * each time followed by notifyDataSetChanged.
     */
    List<MessageProfile> messages;

    /**
     * Created in onActivityCreated on the UI thread, so background tasks post their results here
     * before any view is touched.
     */
    Handler handler;

    MessageCategory category;
    @Inject
    @Named("uniqueId")
    String uniqueId;

    private MessageDao messageDao;
    private MessageAdapter adapter;
    /**
     * Set by ListViewListener.onRefresh and cleared by the next successful load result; it tells
     * MessageHandler to replace the list rather than append to it.
     */
    boolean refreshing;
    int page = 1;

    /**
     * Restored as the list selection when onActivityCreated finds an existing adapter.
     */
    int scrollPosition;

    private View unloginView;
    private Button loginButton;

    private MessageDispatcher navigator;
    /**
     * Id of the message being handled, used to ignore a repeated click on the same item; both
     * branches of the type switch clear it again.
     */
    private String clickedMessageId;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new MessageHandler();
        messageDao = new MessageDao(getActivity());
        // The arguments must hold a MessageCategory under "category"; without it the calls on
        // category below throw.
        category = (MessageCategory) getArguments().getSerializable("category");
        initViews();
        SessionManager sessionManager = SessionManager.getInstance(getActivity());
        // needLogin 1 with no session shows the login prompt and creates no adapter; onResume
        // tries again once a user is logged in.
        if (category.getNeedLogin() == 1 && !sessionManager.isLoggedIn())
            unloginView.setVisibility(View.VISIBLE);
        else {
            // An existing adapter means this fragment instance outlived its old view, so the kept
            // list is reattached instead of reloaded. Load-more is enabled only while fewer items
            // are held than the first item's totalCount.
            if (adapter == null)
                setupAdapter();
            else {
                listView.setAdapter(adapter);
                listView.setSelection(scrollPosition);
                if (messages.size() > 0) {
                    if (messages.size() < messages.get(0).getTotalCount())
                        listView.setPullLoadEnable(true);
                    else
                        listView.setPullLoadEnable(false);
                }
            }
        }
        //设置消息导航
        navigator = new MessageDispatcher(getHostActivity());
        // The callback dismisses the loading popup that ItemClickListener shows before it
        // dispatches a message.
        navigator.setCallback(new MessageCenterCallback(this));
    }

    private void initViews() {
        unloginView = rootView.findViewById(R.id.unloginView);
        loginButton = (Button) rootView.findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(new LoginButtonListener(this));

        listView = (ExtListView) rootView.findViewById(R.id.elvMessage);
        listView.setOnItemClickListener(new ItemClickListener());
        listView.setPullRefreshEnable(true);
        // Load-more starts off and is switched on only by MessageHandler or onActivityCreated,
        // once more items are known to exist than are held.
        listView.setPullLoadEnable(false);
        listView.setOnScrollListener(new ListScrollListener(this));
        listView.setListViewListener(new ListViewListener(this));
    }

    /**
     * The adapter is set before loadLocalMessages fills messages and calls notifyDataSetChanged on
     * it, so stored items are on screen before listView.startRefresh is called.
     */
    private void setupAdapter() {
        messages = new ArrayList<MessageProfile>();
        adapter = new MessageAdapter(getActivity(), messages);
        listView.setAdapter(adapter);
        loadLocalMessages();
        listView.startRefresh();
    }

    /**
     * Replaces the shown list with the database copy for this category and user, but leaves the
     * list unchanged when the database returns none; load-more is switched off in both cases.
     */
    private void loadLocalMessages() {
        String uid = getUid();
        List<MessageProfile> profiles = messageDao.queryProfilesByCata(category.getId(), uid);
        if (profiles != null && !profiles.isEmpty()) {
            for (MessageProfile profile : profiles) {
                profile.setCategory(category);
            }
            messages.clear();
            messages.addAll(profiles);
            adapter.notifyDataSetChanged();
        }
        listView.setPullLoadEnable(false);
    }

    final String formatLastRefreshTime() {
        String refreshTime;
        long time = getLastRefreshTime();
        // No stored time (0 or less) shows 未加载, "not loaded yet".
        if (time <= 0) {
            refreshTime = "未加载";
        } else {
            long diff = System.currentTimeMillis() - time;
            // Under two minutes shows 刚刚, "just now"; above that, whole units are truncated: 150 s
            // gives 2分钟前, 90 minutes gives 5,400,000 / 3,600,000 = 1小时前, and 50 hours gives 2天前.
            if (diff < 120 * 1000) {
                refreshTime = "刚刚";
            } else if (diff < 60 * 60 * 1000) {
                refreshTime = (int) (diff / (60 * 1000)) + "分钟前";
            } else if (diff < 24 * 60 * 60 * 1000) {
                refreshTime = (int) (diff / (60 * 60 * 1000)) + "小时前";
            } else {
                refreshTime = (int) (diff / (24 * 60 * 60 * 1000)) + "天前";
            }
        }
        return refreshTime;
    }

    /**
     * Hides the login prompt and starts a new thread for each call; results reach handler in the
     * order the threads finish.
     */
    void loadPage(int page) {
        rootView.findViewById(R.id.unloginView).setVisibility(View.GONE);
        Thread loadMsgThread = new Thread(new LoadMessagesTask(this, page));
        loadMsgThread.start();
    }

    private MessageCenterActivity getHostActivity() {
        return (MessageCenterActivity) getActivity();
    }

    /**
     * Builds only the request URL; it returns null when the application has no first-launch time,
     * which LoadMessagesTask reports as a load failure.
     */
    final String fetchMessages(int categoryId, int page) throws Exception {
        MobileApplication app = (MobileApplication) getActivity().getApplication();
        long firstLaunchTime = app.fetchFirstLaunchTime();
        if (firstLaunchTime <= 0)
            return null;
        return ApiUrls.messageListUrl(getActivity(), categoryId, uniqueId, firstLaunchTime, page, PAGE_SIZE);
    }

    private void saveLastRefreshTime(long time) {
        // The time is stored per category under a key ending in the category id, e.g. category 3
        // uses message_center_last_refresh_time_category_id_3.
        String key = "message_center_last_refresh_time_category_id_" + category.getId();
        PreferenceHelper.putLong(getActivity(), key, time);
    }

    private long getLastRefreshTime() {
        String key = "message_center_last_refresh_time_category_id_" + category.getId();
        return PreferenceHelper.getLong(getActivity(), key);
    }

    public void startLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a login-gated category finds a logged-in user and no adapter yet, for example after
        // returning from login, the list is set up here; category is null only if
        // onActivityCreated has not run.
        if (category != null) {
            SessionManager sessionManager = SessionManager.getInstance(getActivity());
            if (category.getNeedLogin() == 1 && !sessionManager.isLoggedIn())
                unloginView.setVisibility(View.VISIBLE);
            else {
                if (adapter == null)
                    setupAdapter();
            }
        }
    }

    private void markRead(String messageId) {
        // An id that StringUtils3.isEmpty rejects sends no receipt; otherwise the request runs on
        // its own thread, because it goes over the network.
        if (!StringUtils3.isEmpty(messageId)) {
            Thread thread = new Thread(new MarkReadTask(this, messageId));
            thread.start();
        }
    }

    private void notifyActivityOpened() {
        // getHostActivity casts the host to MessageCenterActivity and returns null once the
        // fragment is detached, so the popup calls are then skipped.
        MessageCenterActivity activity = getHostActivity();
        if (activity != null)
            activity.showLoadingPopup();
    }

    final void notifyActivityClosed() {
        MessageCenterActivity activity = getHostActivity();
        if (activity != null)
            activity.dismissLoadingPopup();
    }

    final String getUid() {
        // The current session user's id, which scopes database queries and is stamped on
        // downloaded profiles.
        return SessionManager.getInstance(getActivity()).getCurrentUser().getId();
    }

    private class MessageHandler extends Handler {
        public static final int MSG_LOAD_DONE = 1;
        public static final int MSG_LOAD_ERROR = 2;

        @Override
        public void handleMessage(Message msg) {
            FragmentActivity activity = getActivity();
            // A result can arrive after the fragment has been detached; it is then dropped without
            // touching views or the database.
            if (activity == null)
                return;
            switch (msg.what) {
                case MSG_LOAD_DONE:
                    // Both spinners are stopped, whichever gesture started the load, and refresh
                    // is switched back on because onLoadMore had turned it off.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    listView.setPullRefreshEnable(true);
                    @SuppressWarnings("unchecked")
                    List<MessageProfile> profiles = (List<MessageProfile>) msg.obj;
                    // 先入库
                    if (profiles != null && !profiles.isEmpty()) {
                        // Each received profile is stored first, updating the row with the same id
                        // and user or inserting a new one, so any database fallback below already
                        // includes this page.
                        for (MessageProfile r : profiles) {
                            MessageProfile cache = messageDao.queryProfile(r.getId(), r.getUid());
                            if (cache != null)
                                messageDao.updateProfile(r);
                            else
                                messageDao.insertProfile(r);
                        }
                    }
                    // A refresh resets the list to page one. With totalCount 45 and 20 received,
                    // 20 < 45, so the list becomes those 20 and load-more is enabled. With
                    // totalCount 15 and 15 received, load-more is turned off and the list is
                    // reloaded from the database.
                    if (refreshing) {
                        long now = System.currentTimeMillis();
                        saveLastRefreshTime(now);
                        refreshing = false;
                        if (profiles != null && !profiles.isEmpty()) {
                            if (profiles.size() < profiles.get(0).getTotalCount()) {
                                messages.clear();
                                messages.addAll(profiles);
                                adapter.notifyDataSetChanged();
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                                loadLocalMessages();
                            }
                        }
                    } else if (profiles != null && !profiles.isEmpty()) {
                        // A load-more appends while the first held item's totalCount is not yet
                        // reached. With 20 held, 20 received and a total of 45, 40 < 45, so the
                        // items are appended. The next 5 make 45, which is not below 45, so
                        // load-more is turned off and the database copy is shown.
                        int originalSize = messages.size();
                        int mergedSize = originalSize + profiles.size();
                        if (messages.size() > 0 && mergedSize < messages.get(0).getTotalCount()) {
                            messages.addAll(profiles);
                            adapter.notifyDataSetChanged();
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                            loadLocalMessages();
                        }
                    } else {
                        // No profiles while not refreshing, which includes an empty category, also
                        // falls back to the database copy.
                        listView.setPullLoadEnable(false);
                        loadLocalMessages();
                    }
                    break;
                case MSG_LOAD_ERROR:
                    // An error only stops the spinners and shows the text; refreshing, page and
                    // the pull switches keep the values the gesture left.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    if (msg.obj != null)
                        Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only MessageProfile items are handled; any other item at the clicked position is
            // ignored.
            if (MessageProfile.class.isInstance(parent.getItemAtPosition(position))) {
                MessageProfile profile = (MessageProfile) parent.getItemAtPosition(position);
                if (profile.getId() == clickedMessageId)
                    return;
                clickedMessageId = profile.getId();
                // 已读回执
                markRead(profile.getId());
                // The read state changes locally at once, is stored and is redrawn in gray,
                // without waiting for the receipt request.
                if (profile.getUnread() != 0) {
                    profile.setUnread(0);
                    messageDao.updateProfile(profile);
                    adapter.notifyDataSetChanged();
                }
                // 处理消息
                final int typeId = profile.getTypeid();
                // Types 1 to 8 show the loading popup and go to MessageDispatcher, whose callback
                // closes the popup; any other type shows a toast saying that messages of that type
                // id cannot be opened yet.
                switch (typeId) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        notifyActivityOpened();
                        navigator.handleProfile(profile);
                        clickedMessageId = null;
                        break;
                    default:
                        clickedMessageId = null;
                        Toast.makeText(getActivity(), "亲，此类信息(TYPE_ID = " + typeId + ")暂且无法打开", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }
}
