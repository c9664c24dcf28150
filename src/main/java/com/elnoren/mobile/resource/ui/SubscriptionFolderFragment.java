/*
 * Shows one subscription folder's resources as a paged list. The view is inflated and cached once,
 * and the first page is requested at that time. Each request runs a ResListParseTask whose
 * FolderResourceTask callback appends to the shared resources list, sets pageCount and
 * lastRequestTime, and updates load-more state. LoadNextPageListener asks for further pages, star
 * data is fetched after each page, and tapping a row opens the resource through ResourceOpener.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.NavigableFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResListParseTask;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.flower.SubFlowerData;
import com.elnoren.mobile.resource.flower.SubFlowerPresenter;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅目录资源列表碎片
 */
public class SubscriptionFolderFragment extends NavigableFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    Activity hostActivity; //宿主Activity
    SwipeListView listView; //显示列表
    SubscriptionAdapter adapter; //列表Adapter
    /**
     * FolderResourceTask appends each page here, and onItemClick indexes into it by row position.
     */
    List<Resource> resources; //数据集

    private TextView titleView;  //标题
    private Button backButton;   //返回按钮
    private View waitView;       //菊花进度条
    private ResourceOpener operator; //打开器
    /**
     * Starts at 0, is replaced from each successful reply, and is sent with the next page request.
     */
    long lastRequestTime;         //上次请求数据时间
    private int pageSize;
    /**
     * Incremented before each request, so the first request asks for page 1; it is compared with
     * pageCount to decide whether more pages remain.
     */
    int pageIndex;               //已加载页数
    int pageCount;               //总页数
    private long folderId;        //目录ID
    /**
     * Keeps the inflated layout across view recreation, so onCreateView builds the views and
     * starts loading only once per fragment instance.
     */
    private View cachedRootView;  //已创建的布局视图

    //星星组
    private List<SubFlowerData> subFlowers;
    /**
     * Created in onAttach, before onCreateView, because initViews hands it to the adapter and
     * loadSubFlowers queries through it.
     */
    private SubFlowerPresenter flowerManager;

    /**
     * The title and folder id are passed in the arguments Bundle under "title" and "pid", and read
     * back by initViews and onCreateView.
     */
    public static SubscriptionFolderFragment newInstance(String title, long pid) {
        SubscriptionFolderFragment fragment = new SubscriptionFolderFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putLong("pid", pid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 碎片关联到Activity时 调用
     *
     * @param activity 宿主Activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
        //初始化小星星数据管理器
        flowerManager = new SubFlowerPresenter(hostActivity);
    }

    /**
     * 创建碎片布局视图
     *
     * @param inflater           布局填充器
     * @param container          容器
     * @param savedInstanceState Bundle
     * @return 布局视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the cached view is returned as is, so the folder is not reloaded and
        // the list keeps its contents.
        View rootView = cachedRootView;
        if (null == rootView) {
            //加载布局
            int layout = R.layout.subscription_for_zhuanti_folder;
            rootView = inflater.inflate(layout, container, false);
            cachedRootView = rootView;
            initViews(rootView); //初始化视图
            // folderId must be set before loadFolderResources, which builds the request URL from
            // it.
            folderId = getArguments().getLong("pid"); //获取目录ID
            loadFolderResources(); //加载目录下文件
        }
        //移除已添加布局
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused view may still be attached to its old container; detaching it first avoids the
        // framework's error about adding a child that already has a parent.
        if (null != parent) {
            parent.removeView(rootView);
        }
        //返回布局
        return rootView;
    }

    /**
     * 加载目录下资源
     */
    final void loadFolderResources() {
        //执行异步任务 加载数据
        ResListParseTask task = new ResListParseTask();
        task.setCallback(new FolderResourceTask(this));
        // pageIndex advances before the URL is built, with 20 items per page; e.g. the third call
        // asks for page 3 with the lastRequestTime from the second reply.
        String url = ApiUrls.getFolderResourceUrl(folderId, lastRequestTime, ++pageIndex, 20);
        task.start(new String[]{url});
    }

    /**
     * 更新加载更多状态
     *
     * @param hasMoreData 是否有更多数据
     */
    void updateLoadMoreState(boolean hasMoreData) {
        //设置是否有更多数据
        listView.setHasMoreData(hasMoreData);
        //显示加载更多界面
        listView.setLoadMoreVisible(hasMoreData);
    }

    /**
     * 加载星星数据
     *
     * @param rList 数据集
     */
    void loadSubFlowers(List<Resource> rList) {
        // A null or empty page skips the star query.
        if (null != rList && !rList.isEmpty()) {
            //查询星星数据
            if (null == subFlowers) {
                subFlowers = new ArrayList<>();
            }
            flowerManager.loadSubFlowers(rList, new SubFlowerLoadCallback(this));
        }
    }

    /**
     * 获取当前用户
     *
     * @return 当前用户
     */
    final UserInfo getCurrentUser() {
        return SessionManager.getInstance(hostActivity).getCurrentUser();
    }

    /**
     * 初始化视图
     *
     * @param rootView 布局视图
     */
    private void initViews(View rootView) {
        //标题
        titleView = (TextView) rootView.findViewById(io.vov.vitamio.R.id.tvTitle);
        String title = getArguments().getString("title");
        titleView.setText(title);

        //完成按钮
        View doneButton = rootView.findViewById(com.gartetor.core.R.id.btnDone);
        // The title bar's done button is hidden, and its back button is shown and routed to this
        // fragment's onClick.
        doneButton.setVisibility(View.GONE);

        //返回按钮
        backButton = (Button) rootView.findViewById(com.gartetor.core.R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        //列表
        listView = (SwipeListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setLoadNextPageListener(new LoadNextPageListener(this));

        //菊花进度条
        waitView = rootView.findViewById(io.vov.vitamio.R.id.pbWait);
        waitView.setVisibility(View.GONE);

        //创建Adapter
        resources = new ArrayList<>();
        adapter = new SubscriptionAdapter(hostActivity, resources);
        adapter.setShowRelated(true);
        // itemListener is a field initializer, so it already exists when initViews runs from
        // onCreateView.
        adapter.setOperationListener(itemListener);
        //设置小星星监听
        adapter.setFlowerListener(flowerManager);
        listView.setAdapter(adapter);

        //打开器
        operator = new ResourceOpener(hostActivity);
        operator.setAppCallback(fragmentListener);
    }

    private String getInviteCode() {
        String inviteCode = SessionManager.getInstance(hostActivity).
                getCurrentUser().getInvitecode();
        if (null == inviteCode) {
            inviteCode = "";
        }
        return inviteCode;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            onBackPressed2();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens nothing when the list is empty, the opener is missing or the position is past the
        // data, e.g. position 20 with 20 resources.
        if (!resources.isEmpty() && null != operator) {
            if (position < resources.size()) {
                operator.openResource(resources.get(position));
            }
        }
    }

    /**
     * 列表项操作监听器
     */
    SubscriptionAdapter.OperationListener itemListener = new ResourceItemListener(this);
}
