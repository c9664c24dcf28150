/*
 * Loads one page of group messages for the signed-in user and sends approve or reject actions on
 * single messages. onAttach caches the activity, loader manager, session user and flower manager,
 * and onCreateView then builds the list and starts loadMessages. Message loads and actions both
 * run through the LoaderManager under id 2, and each destroys the previous loader first. Their
 * callbacks update the shared messages list and adapter on the main thread. After a successful
 * load the sender ids are gathered and their flowers fetched through FlowerLoadCallback3, which
 * fills the flowers list the adapter was built with.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.GroupMessage;
import com.elnoren.mobile.group.GroupMessageManager;
import com.elnoren.mobile.group.ResponseResult;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataListLoader;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.to.TDataList;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入审批
 */
public class GroupMessageFragment extends Fragment implements OnItemClickListener {

    /**
     * Passed to joinCheckUrl as the page size of the one page that loadMessages requests.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Passed as the type argument to joinCheckUrl whenever messages are loaded.
     */
    public static final int TYPE_ACCEPT = 1;

    /**
     * The isCheck value written into a message after a successful action carrying this same state.
     */
    private static final int STATE_ACCEPTED = 1;

    /**
     * Both ids equal 2, so message loads and actions share one loader slot; ActionLoaderCallbacks
     * tests the id against LOADER_ID, and because the values match it does create its loader.
     */
    private static final int LOADER_ID = 2;
    private static final int LOADER_MESSAGES = 2;

    private View loadingView;
    private View loadingMoreView;
    private View reloadView;
    private Button backButton;
    private TextView titleView;
    private ListView listView;
    private TopicListFooter2 footerView;

    /**
     * Package-private so the listener classes can show toasts and go back through the host
     * activity.
     */
    Activity activity;
    private LoaderManager loaderManager;
    private UserInfo userInfo;

    private int from;

    /**
     * Created in initViews and only appended to by onListLoaded; the adapter receives this same
     * reference.
     */
    private List<GroupMessage> messages;
    GroupMessageAdapter adapter;

    private FlowerManager flowerManager;
    /**
     * Filled by FlowerLoadCallback3, which then refreshes the adapter that was given this list.
     */
    List<UserFlower> flowers;

    public static GroupMessageFragment newInstance( Bundle args) {
        GroupMessageFragment fragment = new GroupMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Caches everything the later steps need; userInfo stays null when nobody is signed in, and
     * onCreateView checks for that before any request is made.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        loaderManager = getLoaderManager();
        SessionManager sessionManager = SessionManager.getInstance(activity);
        userInfo = sessionManager.getCurrentUser();
        flowerManager = FlowerManager.getInstance();
    }

    /**
     * Without a signed-in user it shows a toast, goes back and returns a null view, so initViews
     * and loadMessages never run with a null userInfo.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (userInfo == null) {
            ToastUtils.showText(activity, "您还没有登陆");
            activity.onBackPressed();
        } else {
            view = inflater.inflate(R.layout.fragment_group_message, null);
            Bundle arguments = getArguments();
            if (arguments != null) {
                from = arguments.getInt("from");
            }
            initViews(view);
            loadMessages();
        }
        return view;
    }

    /**
     * 构造视图
     */
    private void initViews(View view) {
        backButton = (Button) view.findViewById(com.gartetor.core.R.id.btnLeft);
        backButton.setOnClickListener(new BackClickListener7(this));
        titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(getResources().getString(R.string.admin_group_requests));
        titleView.setVisibility(View.VISIBLE);

        listView = (ListView) view.findViewById(R.id.lvMessage);
        // Both lists must exist before the adapter is built, because they are passed to its
        // constructor.
        messages = new ArrayList<>();
        footerView = new TopicListFooter2(activity);
        footerView.setPublishHint("没有更多内容了");
        footerView.setLoadMoreState(false, true);
        listView.addFooterView(footerView);
        flowers = new ArrayList<>();
        adapter = new GroupMessageAdapter(activity, messages, flowers);
        adapter.setListener(new GroupMessageActionListener());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadingView = view.findViewById(R.id.viewLoading);
        loadingMoreView = view.findViewById(R.id.viewLoading2);
        reloadView = view.findViewById(R.id.viewReload);
        // The reload view stays hidden until a load fails, and a click on it runs loadMessages
        // again.
        reloadView.setOnClickListener(new ReloadClickListener4(this));
    }

    /**
     * 加载消息
     */
    final void loadMessages() {
        // initLoader reuses an existing loader with the same id, so destroying it first makes the
        // new url take effect instead of replaying the old result.
        loaderManager.destroyLoader(LOADER_MESSAGES);
        reloadView.setVisibility(View.GONE);
        // The loading view stays visible until onListLoaded hides it.
        loadingView.setVisibility(View.VISIBLE);

        String url = ApiUrls.joinCheckUrl(userInfo.getId(), TYPE_ACCEPT, PAGE_SIZE);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOADER_MESSAGES, args, new MessageListLoaderCallbacks());
    }

    /**
     * Creates a DataListLoader for the url in the args and moves its result into the list;
     * onLoaderReset holds no reference to the data, so it has nothing to clear.
     */
    private class MessageListLoaderCallbacks implements LoaderManager.LoaderCallbacks<TDataList<GroupMessage>> {

        @Override
        public void onLoaderReset(Loader<TDataList<GroupMessage>> loader) {

        }

        @Override
        public Loader<TDataList<GroupMessage>> onCreateLoader(int id, Bundle args) {
            DataListLoader<GroupMessage> loader = null;
            // Any other id yields null; these callbacks are only registered for LOADER_MESSAGES.
            if (id == LOADER_MESSAGES) {
                loader = new DataListLoader<>(activity, args, GroupMessage.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TDataList<GroupMessage>> loader, TDataList<GroupMessage> data) {
            onListLoaded(loader, data);
        }

        public void onListLoaded(Loader<TDataList<GroupMessage>> loader, TDataList<GroupMessage> data) {
            loadingView.setVisibility(View.GONE);
            // Destroying the finished loader means the next initLoader under id 2 builds a fresh
            // loader rather than delivering this cached result again.
            loaderManager.destroyLoader(LOADER_MESSAGES);

            // A result of 1 counts as success; any other value shows the reload view and a toast
            // with the server message or a fixed fallback.
            if (data.getResult() == 1) {
                // A reload is only offered after a failure, which added nothing, and initViews
                // starts from a new list, so appending here does not repeat a page.
                messages.addAll(data.getData().getList());
                adapter.notifyDataSetChanged();
                loadFlowers(data.getData().getList());
                // Sets the GroupMessageManager count to 0 only after a successful load.
                GroupMessageManager.getInstance().setCount(0);
            } else {
                reloadView.setVisibility(View.VISIBLE);
                String errorMsg = data.getErrorMsg();
                if (StringUtils3.isEmpty(errorMsg)) {
                    errorMsg = "数据加载失败";
                }
                ToastUtils.showText(activity, errorMsg);
            }
        }
    }

    /**
     * 发送审批结果
     *
     * @param message 群消息
     * @param state   指定状态
     */
    private void sendAction(final GroupMessage message, final int state) {
        // Shares id 2 with message loading, so destroying it here also ends a message load still
        // in progress.
        loaderManager.destroyLoader(LOADER_MESSAGES);
        // loadingMoreView stays visible until onActionResult hides it.
        loadingMoreView.setVisibility(View.VISIBLE);

        // The url is built by ApiUrls.userLoginUrl from the user id, the message id and the
        // requested state.
        String url = ApiUrls.userLoginUrl(userInfo.getId(), message.getId(), state);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOADER_MESSAGES, args, new ActionLoaderCallbacks(message, state));
    }

    /**
     * Keeps the message and state of its request so that a successful result can be written into
     * that message object before the adapter refreshes.
     */
    private class ActionLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<ResponseResult>> {
        GroupMessage message;
        int action;

        ActionLoaderCallbacks(GroupMessage message, int action) {
            this.message = message;
            this.action = action;
        }

        @Override
        public void onLoaderReset(Loader<TData<ResponseResult>> loader) {
        }

        @Override
        public Loader<TData<ResponseResult>> onCreateLoader(int id, Bundle args) {
            // sendAction registers these callbacks under LOADER_MESSAGES, which equals LOADER_ID,
            // so a DepDataLoader is returned.
            if (id == LOADER_ID) {
                return new DepDataLoader<>(activity, args, ResponseResult.class, false);
            } else {
                return null;
            }
        }

        @Override
        public void onLoadFinished(Loader<TData<ResponseResult>> loader, TData<ResponseResult> data) {
            onActionResult(loader, data);
        }

        public void onActionResult(Loader<TData<ResponseResult>> loader, TData<ResponseResult> data) {
            loadingMoreView.setVisibility(View.GONE);
            loaderManager.destroyLoader(LOADER_MESSAGES);

            // For example, action 1 sets isCheck to 1 and action -1 sets it to -1; any other
            // action value leaves isCheck unchanged but the list still refreshes.
            if (data.getResult() == 1) {
                if (action == STATE_ACCEPTED) {
                    message.setIsCheck(STATE_ACCEPTED);
                } else if (action == -1) {
                    message.setIsCheck(-1);
                }
                adapter.notifyDataSetChanged();
            } else {
                // A failed action leaves the message as it was and only shows a toast.
                String errorMsg = data.getErrorMsg();
                if (StringUtils3.isEmpty(errorMsg)) {
                    errorMsg = "加载失败";
                }
                ToastUtils.showText(activity, errorMsg);
            }
        }
    }

    /**
     * 加载用户鲜花
     *
     * @param messages 列表
     */
    private void loadFlowers(List<GroupMessage> messages) {
        // Reads the session user again instead of using the cached field, and skips the request
        // when nobody is signed in.
        SessionManager sessionManager = SessionManager.getInstance(activity);
        UserInfo userInfo = sessionManager.getCurrentUser();
        if (userInfo != null) {
            String otherId = buildPersonIds(messages);
            String unitId = "";
            // An empty id string means no message had type 0, 2 or 3, so no flower request is
            // sent.
            if (!StringUtils3.isEmpty(otherId)) {
                flowerManager.loadUserFlowers(activity, loaderManager, userInfo.getId(), otherId, unitId,
                        new FlowerLoadCallback3(this));
            }
        }
    }

    /**
     * 收集个人id
     *
     * @param messageList 消息列表
     * @return 以，分隔的id字符串
     */
    private String buildPersonIds(List<GroupMessage> messageList) {
        // A null or empty list returns this empty string unchanged.
        String otherId = "";
        if (messageList != null && !messageList.isEmpty()) {
            int size = messageList.size();
            List<Integer> idList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                GroupMessage message = messageList.get(i);
                int type = message.getType();
                // Types 0 and 2 contribute the person id and type 3 the checking person id; all
                // other types are skipped.
                if (type == 0 || type == 2 || type == 3) {
                    int id = 0;
                    if (type == 0 || type == 2) {
                        id = message.getPersonId();
                    } else if (type == 3) {
                        id = message.getCheckPersonId();
                    }
                    // A linear search keeps only the first occurrence of each id, so ids stay in
                    // the order they first appear.
                    boolean found = false;
                    for (int j = 0; j < idList.size(); j++) {
                        if (id == idList.get(j)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        idList.add(id);
                    }
                }
            }
            // Example: messages of type 0 (person 5), 3 (check person 7) and 2 (person 5) give
            // idList [5, 7]; the loop builds "5,7," and the substring drops the last comma to give
            // "5,7".
            for (int i = 0; i < idList.size(); i++) {
                otherId += idList.get(i) + ",";
            }
            if (!StringUtils3.isEmpty(otherId)) {
                otherId = otherId.substring(0, otherId.length() - 1);
            }
        }
        return otherId;
    }

    /**
     * Reject and agree both pass the adapter's message and state straight to sendAction; the state
     * alone decides what isCheck becomes.
     */
    private final class GroupMessageActionListener implements GroupMessageAdapter.OnMessageActionListener {
        @Override
        public void onReject(GroupMessage message, int state) {
            sendAction(message, state);
        }

        @Override
        public void onAgree(GroupMessage message, int state) {
            sendAction(message, state);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupMessage msg = (GroupMessage)parent.getItemAtPosition(position);
        // the footer row has no message
        if (msg != null && msg.getType() == 1) {
            // Only type 1 messages whose isCheck is 1 or 2 open the topic list; the circle id is
            // passed as a string, with null for the last two arguments.
            if (msg.getIsCheck() == 1
                    || msg.getIsCheck() == 2) {
                GroupNavigator.startTopicList(getActivity(), msg.getCircleId() + "",null,null);
            }
        }
    }
}
