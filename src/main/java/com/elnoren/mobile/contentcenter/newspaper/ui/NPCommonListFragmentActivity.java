/*
 * Hosts a single paged newspaper channel list, opened for a region or a search. The activity adds
 * NPCommonListFragment with the caller's "bundle" extra, passes every touch to a gesture detector
 * first, and on back returns groupPosition to the caller. The fragment builds the request URL from
 * its arguments and runs a NewspaperListTask whose results go to ChannelLogoLoadTask and
 * FragmentHandler. It shows channels through RssChannelAdapter and syncs subscribe and unsubscribe
 * actions with the bound cloud service. Scrolling to the bottom requests the next page.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SearchViewCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contentcenter.newspaper.NewspaperListTask;
import com.elnoren.mobile.main.subscribemarket.SubscribeMarket;
import com.elnoren.mobile.resource.ResourceCloudService;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.rss.ui.RssChannelContentActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 内容中心报刊普通列表页面
 */
public class NPCommonListFragmentActivity extends BaseActivity3 {

    public static final String TITLE_BAR_SHOW_KEY = "isTitleBarShow";
    private GestureDetector gestureDetector;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // Runs only on first creation: after a configuration change the fragment manager restores
        // the existing fragment, and adding another would stack a duplicate in fl_container.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            NPCommonListFragment fragment = new NPCommonListFragment();
            Bundle args = getIntent().getBundleExtra("bundle");
            // The caller must supply the "bundle" extra. This flag makes the fragment show its own
            // title bar, which the pager tabs leave off because their bundles never set it.
            args.putBoolean(TITLE_BAR_SHOW_KEY, true);
            fragment.setArguments(args);
            FragmentTransaction tx = fm.beginTransaction();
            tx.add(R.id.fl_container, fragment);
            tx.commit();
        }
        initGestureDetector();
    }

    private void initGestureDetector(){
        gestureDetector = new GestureDetector(this, new NPListRefreshTask(this, this));
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees each touch before any view does. When it reports the gesture consumed,
        // the event is not dispatched to the list at all.
        if (gestureDetector.onTouchEvent(event)){
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    final void finishWithResult() {
        Intent result = new Intent();
        // Echoes groupPosition from the launching bundle, or 0 if it is absent, so the caller can
        // tell which group this list was opened from.
        result.putExtra("groupPosition", getIntent().getBundleExtra("bundle").getInt("groupPosition"));
        setResult(RESULT_OK, result);
        finish();
        overridePendingTransition(R.anim.scale_in_left,
                R.anim.slide_out_right);
    }

    /**
     * 内部fragment
     */
    public static class NPCommonListFragment extends ListFragment
            implements ServiceConnection, AbsListView.OnScrollListener, RssChannelAdapter.OnChannelActionListener {

        private static final String TAG = NPCommonListFragment.class.getSimpleName();

        /**
         * ListFragment finds its empty view, progress container and list container by these ids.
         * onCreateView renames the custom layout's views to them so that setEmptyText and
         * setListShown keep working.
         */
        final static int EMPTY_VIEW_ID       = 0x00ff0001;
        final static int PROGRESS_VIEW_ID    = 0x00ff0002;
        final static int LIST_CONTAINER_ID   = 0x00ff0003;

        protected final static int PAGE_SIZE = 30;
        protected final static String FOOTER_VIEW_REMOVED_KEY = "footerViewRemoved";
        private final static int INITIAL_INDEX = 0;
        private final static int INITIAL_PAGE = 0;
        /**
         * Sentinel default for a missing areaId argument; buildRequestUrl treats it as no region.
         */
        private final static int NO_AREA_ID = -10;

        ArrayList<RssChannelInfo> channelList;//频道信息
        RssChannelAdapter adapter;//频道适配器
        private SubscriptionDao channelChecker;//频道检查器
        ImageLoader2 imageLoader = ImageLoader2.getInstance();

        private ResourceCloudService.LocalBinder cloudService;// 云服务的binder

        View footerView;
        /**
         * onScroll compares this count with the index of the last row, footer included.
         */
        protected int previousItemCount;// 前面列表数量
        int curPage;// 当前页
        /**
         * Next-page loading in onScroll fires only while this is false, and it is set true just
         * before a page request.
         */
        protected boolean autoLoadEnabled = true;

        String query;
        SearchViewCompat.OnQueryTextListenerCompat queryListener;
        private Handler handler = new FragmentHandler(this);

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            setEmptyText(getActivity().getString(R.string.no_data));
            setHasOptionsMenu(true);
            getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条显示在padding区域

            // On re-creation the existing list is emptied rather than replaced, because the
            // adapter is kept across calls and still holds this same list.
            if (channelList == null) {
                channelList = new ArrayList<RssChannelInfo>();
            } else {
                channelList.clear();
            }

            if (adapter == null) {// 初始化adapter
                adapter = new RssChannelAdapter(getActivity(), channelList);
                channelChecker = SubscriptionDao.getInstance(getActivity().getApplicationContext());
                adapter.setChannelManager(channelChecker);
                adapter.setLogoSize(2);
                adapter.setListener(this);
                setListAdapter(adapter);
            }

            // The progress view stays up until the list is shown again. The service is bound with
            // no flags, so cloudService stays null until a running service connects.
            setListShownNoAnimation(false);// 先显示加载进度
            loadPage();
            getActivity().bindService(new Intent(getActivity(), ResourceCloudService.class), this, 0);
        }

        /**
         * 加载请求
         */
        final void loadPage() {
            // The emptiness check builds the URL before curPage is clamped. On the first call
            // curPage is 0, it becomes 1, and the executed URL is rebuilt for page 1. Later pages
            // keep their value; for example, after two scroll loads curPage is 3.
            if (!StringUtils3.isEmpty(buildRequestUrl())) {
                // The task reports channels to ChannelLogoLoadTask and posts MSG_START and
                // MSG_DONE to this fragment's FragmentHandler.
                NewspaperListTask task = new NewspaperListTask(getActivity(),
                        new ChannelLogoLoadTask(this));
                task.setChannelChecker(channelChecker);
                task.setHandler(handler);
                curPage = curPage > 1 ? curPage : 1;
                Log.i(TAG, "curPage: " + curPage);
                task.execute(new String[]{buildRequestUrl()});
            }
        }

        /**
         * 根据地区或搜索参数，确定请求地址
         */
        private String buildRequestUrl() {
            // Search arguments take priority over an area id. With neither, the method returns
            // null and loadPage starts no task.
            int areaId = getArguments().getInt("areaId", NO_AREA_ID);
            String requestUrl = null;
            if (getArguments().getBoolean("isSearch", false)) {
                requestUrl = ApiUrls.scribeNpSearchUrl(getArguments().getString("keyWord"), curPage);
            } else if (areaId != NO_AREA_ID) {
                requestUrl = ApiUrls.scribeCataResUrl("" + areaId, 2, curPage);
            }
            return requestUrl;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.fragment_list_np_common, null);
            root.findViewById(R.id.progressContainer).setId(PROGRESS_VIEW_ID);
            root.findViewById(R.id.listContainer).setId(LIST_CONTAINER_ID);
            View empty = root.findViewById(R.id.empty);
            empty.setOnClickListener(new NetworkRetryListener(this));
            empty.setId(EMPTY_VIEW_ID);

            ListView listView = (ListView) root.findViewById(android.R.id.list);
            // The footer is added unless the arguments set FOOTER_VIEW_REMOVED_KEY; when present,
            // it counts in totalItemCount, so the indices in onScroll include this extra row.
            if (!getArguments().getBoolean(FOOTER_VIEW_REMOVED_KEY)) {
                footerView = inflater.inflate(R.layout.listview_footer_more, null);
                listView.addFooterView(footerView);
            }
            listView.setFooterDividersEnabled(true);
            listView.setOnScrollListener(this);

            if (getArguments().getBoolean(TITLE_BAR_SHOW_KEY)) {
                setupTitleBar(root);
            }
            return root;
        }

        /**
         * 设置标题栏
         */
        private void setupTitleBar(RelativeLayout root) {
            root.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
            if (!getArguments().getBoolean("isSearch", false)) {
                ((TextView) root.findViewById(R.id.tvTitle))
                        .setText(getArguments().getString("areaName"));
            }else{
                ((TextView) root.findViewById(R.id.tvTitle)).setText("搜索结果");
            }
            ImageView back = (ImageView) root.findViewById(R.id.btnBack);
            back.setOnClickListener(new BackClickListener(this));
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            Log.i(TAG, "onDestroy");
            // Unbinds the connection made in onActivityCreated.
            getActivity().unbindService(this);
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            Log.i("LoaderCustom", "Item clicked: " + id);
            // Positions at or beyond the list size belong to the footer row and are ignored. The
            // clicked position goes to the detail screen and comes back in onActivityResult with
            // request code 0.
            if (position < channelList.size()) {
                RssChannelInfo channel = channelList.get(position);
                Intent intent = new Intent(getActivity(), RssChannelContentActivity.class);
                intent.putExtra("channelInfo", channel);
                intent.putExtra("from", "contentCenter");
                intent.putExtra("position", position);
                intent.putExtra("cataId", "-2");
                startActivityForResult(intent, 0);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 0 && data != null) {
                boolean isAdded = data.getBooleanExtra("isAdded", false);
                int position = data.getIntExtra("position", -1);
                RssChannelInfo channelInfo = (RssChannelInfo) data.getParcelableExtra("channelInfo");
                if (isAdded) {
                    // A returned position marks that row directly. Without one, the returned
                    // channel's uuid is matched against the list and the first hit is marked.
                    if (position > -1) {
                        channelList.get(position).setAddState(2);
                    } else {
                        if (channelInfo != null) {
                            String cUuid = channelInfo.getUuid();
                            for (int i = 0; i < channelList.size(); i++) {
                                RssChannelInfo info = channelList.get(i);
                                if (info.getUuid() == cUuid || info.getUuid().equals(cUuid)) {
                                    info.setAddState(2);
                                    break;
                                }
                            }
                        }
                    }
                    // A result without isAdded, or with a request code other than 0, leaves the
                    // list unchanged.
                    adapter.setForceReload(true);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onChannelSubscribed(RssChannelInfo channel, long subscribeTime) {// 添加频道回调
            // The cloud service is reached only once bound, but the subscribe-market and broadcast
            // notifications go out either way.
            if (cloudService != null) {
                cloudService.addResource(channel, subscribeTime);
            }
            SubscribeMarket.getInstance().notifyChannelChanged(channel);
            ActivityUtils.notifySubscriptionChanged(getActivity());
        }

        @Override
        public void onChannelUnsubscribed(RssChannelInfo channel) {// 取消订阅回调
            // Unlike subscribing, nothing happens here until the service is bound: the cached icon
            // is deleted and the market notified only inside this branch.
            if (cloudService != null && channel != null) {
                cloudService.removeResource2(channel);
                String iconPath = CachePaths.getImagePath(channel.getImgUrl());
                if (!StringUtils3.isEmpty(iconPath)) {
                    File iconFile = new File(iconPath);
                    if (iconFile.exists()) {
                        iconFile.delete();
                    }
                }
                SubscribeMarket.getInstance().notifyChannelChanged(channel);
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            cloudService = (ResourceCloudService.LocalBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // totalItemCount includes the footer row. For example, 30 channels plus the footer
            // give a total of 31, and with first 20 and visible 11, 20 + 11 = 31, so the bottom is
            // reached. The outer test requires more than one row and either a scroll away from the
            // top or a last index equal to previousItemCount.
            int lastItem = totalItemCount - 1;
            if (totalItemCount > 1 && (firstVisibleItem > INITIAL_INDEX || lastItem == previousItemCount)) {
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && !autoLoadEnabled) {//到达列表底部
                    // Without a network, the page counter stays the same and a toast is shown, so
                    // a later scroll retries the same page.
                    if (HttpUtils2.isNetworkConnected(getActivity())) {
                        autoLoadEnabled = true;
                        curPage++;
                        loadPage();
                    } else {
                        ToastUtils.showNoNetworkToast(getActivity());
                    }
                }
            }
        }
    }
}
