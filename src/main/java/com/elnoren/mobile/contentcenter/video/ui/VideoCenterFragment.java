/*
 * Shows a stack of sliding pages for browsing videos: a base page listing categories, and a
 * channel page pushed on top when a category is tapped. Pages live in pageViews with the top page
 * last; animatePages moves between them, and its listeners start loading once a page is shown or
 * remove it once hidden. Each channel page's state is a PageHolder tagged onto its views, which
 * the loader callbacks and onScroll update to drive paging. The fragment also binds to the
 * resource cloud service to record subscription changes.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.NavigableFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contentcenter.CataLoadListener;
import com.elnoren.mobile.contentcenter.ui.ChannelAdapter;
import com.elnoren.mobile.contentcenter.ui.ContentSearchActivity;
import com.elnoren.mobile.contentcenter.ui.RssCataAdapter;
import com.elnoren.mobile.contentcenter.video.RssLoadTask;
import com.elnoren.mobile.contentcenter.video.VideoCataLoader;
import com.elnoren.mobile.resource.ResourceCloudService;
import com.elnoren.mobile.rss.RssCataInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;
import com.gartetor.bookstore.loader.ContentLoader;
import com.gartetor.bookstore.ui.PageTask;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.GestureRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoCenterFragment extends NavigableFragment implements ServiceConnection, GestureDetector.OnGestureListener,
        View.OnClickListener, AbsListView.OnScrollListener, ChannelAdapter.ChannelActionListener {

    /**
     * Minimum fling distance in pixels and speed in pixels per second for a rightward swipe to
     * count as going back.
     */
    private static final int SWIPE_VELOCITY = 50;
    private static final int SWIPE_DISTANCE = 50;
    Context context;
    /**
     * Set while a page animation runs; animatePages ignores calls until a listener clears it.
     */
    protected boolean animating;
    protected int pageNumber = 1;
    SubscriptionDao rssManager;

    private ResourceCloudService.LocalBinder cloudService;
    private GestureDetector gestureDetector;
    GestureRelativeLayout gestureLayout;

    /**
     * Stack of page views; index 0 is the base content view and the last element is the page on
     * screen.
     */
    ArrayList<View> pageViews;
    List<RssCataInfo> cataList;
    List<RssChannelInfo> channels;
    /**
     * Loader for the first page of the open channel list; started only after the page's slide-in
     * ends, and cancelled on back or when another category is opened.
     */
    RssLoadTask videoLoader = null;
    ChannelAdapter channelAdapter;
    RssCataAdapter cataAdapter;
    private View contentView;
    private TextView titleView;
    private ListView cataListView;
    private ImageView backButton;
    private ImageView searchButton;
    private View waitView;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    private Animation scaleInAnim;
    private Animation scaleOutAnim;
    private RssCataInfo currentCata;
    /**
     * Category whose channels fill the top page; CataItemClickListener2 sets it before
     * createChannelPage reads it.
     */
    RssCataInfo selectedCata;
    /**
     * Set by loadVideos for the newest channel page; ShowAnimationListener calls it to start
     * loading and onBackPressed2 to cancel.
     */
    CataLoadListener pagingCallback;

    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    /**
     * Builds the base page and, for a video catalogue, starts loading its categories with no
     * animation, using the fragment's own spinner instead of the detached holder's.
     */
    @SuppressLint("InflateParams") @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_center, null);
        context = getActivity();
        initViews(view);
        rssManager = SubscriptionDao.getInstance(context.getApplicationContext());
        slideInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
        scaleInAnim = AnimationUtils.loadAnimation(context, R.anim.scale_in_left);
        scaleOutAnim = AnimationUtils.loadAnimation(context, R.anim.scale_out_left);
        backButton.setOnClickListener(this);

        pageViews = new ArrayList<View>();
        Bundle args = getArguments();
        // Only a catalogue of resource type 3 gets its category list loaded here.
        currentCata = args.getParcelable("cata");
        if (currentCata != null && currentCata.getResourceType() == 3) {
            PageHolder holder = createCataPage();
            holder.waitView = this.waitView;
            openPage(holder, false);
        }
        titleView.setText(currentCata.getCataName());
        // The base view must be in pageViews before any channel page is pushed, since animatePages
        // needs the page beneath the top one.
        pageViews.add(contentView);

        gestureDetector = new GestureDetector(context, new CenterBackHandler(this, context));
        gestureLayout.setGestureDetector(gestureDetector);
        // Flags 0 binds without creating the service, so cloudService stays null unless it is
        // already running; the subscription callbacks check for that.
        context.bindService(new Intent(context, ResourceCloudService.class), this, 0);
        return view;
    }

    /**
     * Looks up the base page's views; the search button is shown and wired only when search is
     * enabled in ProxyConfig.
     */
    private void initViews(View view) {
        gestureLayout = (GestureRelativeLayout) view.findViewById(R.id.subscriptionContentConter);
        contentView = view.findViewById(R.id.llContentCenter);
        titleView = (TextView) contentView.findViewById(R.id.tvTitle);
        cataListView = (ListView) contentView.findViewById(R.id.lvContent);
        backButton = (ImageView) view.findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        // 搜索
        searchButton = (ImageView) view.findViewById(R.id.btnSearch);
        if (ProxyConfig.searchEnabled) {
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setOnClickListener(this);
        }

        waitView = view.findViewById(R.id.pbContentWait);
        TextView waitText = (TextView) view.findViewById(R.id.tvLoading);
        waitText.setText(R.string.loading_videos_please_wait);
    }

    /**
     * Loads the category list through VideoCataLoader, routing results to CataLoadTask2 for the
     * given holder; with anim set, the top page slides in first.
     */
    private void openPage(PageHolder holder, boolean anim) {
        VideoCataLoader loader = new VideoCataLoader(context);
        loader.setCallback(new CataLoadTask2(this, holder));
        if (anim) {
            animatePages(true);
        }
        loader.startTask(new String[]{ApiUrls.scribeCatasUrl(3)});
    }

    /**
     * Builds a detached holder for the category page and binds a fresh category list to the
     * fragment's own list view in view mode 3; the holder's own list view is not shown.
     */
    @SuppressLint("InflateParams")
    private PageHolder createCataPage() {
        PageHolder holder = createPage(false);

        cataList = new ArrayList<RssCataInfo>();
        cataAdapter = new RssCataAdapter(context, cataList, R.layout.video_audio_cata_list_item);
        cataAdapter.setViewMode(3);
        cataListView.setAdapter(cataAdapter);
        cataListView.setOnItemClickListener(new CataItemClickListener2(this));
        cataListView.setOnScrollListener(this);

        return holder;
    }

    /**
     * Pushes a channel page for selectedCata, which must be set first. Row layout and adapter mode
     * follow the category adapter's view mode, so mode 3 gets the large item layout.
     */
    final PageHolder createChannelPage() {
        channels = new ArrayList<RssChannelInfo>();
        if (cataAdapter.getViewMode() == 3) {
            channelAdapter = new ChannelAdapter(context, channels, R.layout.rss_channel_big_list_item2);
        } else {
            channelAdapter = new ChannelAdapter(context, channels, R.layout.rss_channel_list_item);
        }
        channelAdapter.setMode(cataAdapter.getViewMode());
        channelAdapter.setRssDao(rssManager);
        channelAdapter.setListener(this);

        PageHolder holder = createPage(true);
        holder.titleView.setText(selectedCata.getCataName());
        holder.listView.setAdapter(channelAdapter);
        holder.listView.setOnItemClickListener(new ChannelItemClickListener2(this));

        return holder;
    }

    /**
     * Inflates one page and wires its back button, footer and scroll listener; the footer's more
     * button is hidden and its spinner stays hidden until loadVideoPage shows it. The holder is
     * tagged onto the list view for onScroll and onto the root view for removePage. With attach
     * set, the page is added on top of the gesture layout and pushed onto pageViews.
     */
    @SuppressLint("InflateParams")
    private PageHolder createPage(boolean attach) {
        PageHolder holder = new PageHolder();
        View contentView = LayoutInflater.from(context).inflate(R.layout.content_center_sublist, null);
        holder.titleView = (TextView) contentView.findViewById(R.id.tvTitle);
        holder.homeButton = (Button) contentView.findViewById(R.id.btnOpdsHome);
        holder.listView = (ListView) contentView.findViewById(R.id.lvContent);
        holder.searchButton = (ImageView) contentView.findViewById(R.id.btnSearch);
        holder.addLibraryButton = (Button) contentView.findViewById(R.id.addLibrary);
        holder.waitView = contentView.findViewById(R.id.pbSubContentWait);
        holder.waitView.setVisibility(View.VISIBLE);
        holder.backButton = (ImageView) contentView.findViewById(R.id.btnBack);
        holder.backButton.setVisibility(View.VISIBLE);
        holder.backButton.setOnClickListener(this);
        holder.footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer_more, null);
        holder.waitMoreLayout = (RelativeLayout) holder.footerView.findViewById(R.id.rlWaitMore);
        Button button = (Button) holder.footerView.findViewById(R.id.btnMore);
        button.setVisibility(View.GONE);
        holder.waitMoreLayout.setVisibility(View.GONE);
        holder.listView.addFooterView(holder.footerView);
        holder.listView.setTag(holder);
        holder.listView.setFooterDividersEnabled(false);
        holder.listView.setOnScrollListener(this);
        contentView.setTag(holder);
        if (attach) {
            gestureLayout.addView(contentView);
            pageViews.add(contentView);
        }
        return holder;
    }

    /**
     * Replaces any running video loader with a new one for the holder, then slides the page in;
     * the request itself is sent by VideoPagingCallback once ShowAnimationListener sees the
     * slide-in end.
     */
    void loadVideos(PageHolder holder) {
        if (videoLoader != null) {
            videoLoader.cancelTask(true);
        }
        videoLoader = new RssLoadTask(context);
        videoLoader.setCallback(new ChannelLoadTask2(this, holder));
        videoLoader.setSubscriptionService(rssManager);
        pagingCallback = new VideoPagingCallback(this, holder);
        animatePages(true);
    }

    /**
     * Paging only applies to a video catalogue with a selected category; otherwise the holder's
     * loading flag stays set, so onScroll makes no further attempts.
     */
    private void loadMoreVideos(PageHolder holder) {
        if (currentCata == null || currentCata.getResourceType() != 3) {
            return;
        }
        if (selectedCata != null) {
            loadVideoPage(holder);
        }
    }

    /**
     * Shows the footer spinner and requests the next page. The page number is raised before the
     * request, so a holder still on page 1 asks for page 2.
     */
    private void loadVideoPage(PageHolder holder) {
        holder.waitMoreLayout.setVisibility(View.VISIBLE);
        RssLoadTask loader = new RssLoadTask(context);
        loader.setCallback(new MoreLoadTask2(this, holder));
        holder.page++;
        loader.startTask(new String[]{ApiUrls.scribeCataResUrl(selectedCata.getCataId(), 3, holder.page)});
    }

    /**
     * Adds one channel to the list and, when it has both an image URL and a uuid, downloads its
     * cover unless the cache path is empty or a file already exists there.
     */
    void addChannel(Object value) {
        RssChannelInfo channelInfo = (RssChannelInfo) value;
        channelAdapter.addChannel(channelInfo);
        if (channelInfo.getImgUrl() != null && !channelInfo.getImgUrl().equals("")
                && channelInfo.getUuid() != null && !channelInfo.getUuid().equals("")
                ) {
            String url = CachePaths.getImagePath(channelInfo.getImgUrl());
            if (!StringUtils3.isEmpty(url) && !new File(url).exists()) {
                imageLoader.load(channelInfo.getImgUrl(), new CoverImageListener(this, url));
            }
        }
    }

    /**
     * Reads the top page's holder from the tag createPage set on its root view.
     */
    private PageHolder currentPage() {
        View view = pageViews.get(pageViews.size() - 1);
        return (PageHolder) view.getTag();
    }

    /**
     * Returns true when there is no connection, after showing a toast.
     */
    protected boolean checkNetwork() {
        boolean unconnected = !HttpUtils2.isNetworkConnected(context);
        if (unconnected) {
            ToastUtils.showNoNetwork(context);
        }
        return unconnected;
    }

    /**
     * Moves between the top page and the one beneath it, so pageViews needs at least two entries.
     * Forward slides the top page in and scales the lower one out; back slides the top page out,
     * whose end removes it, and scales the lower one in.
     */
    void animatePages(boolean next) {
        if (animating) {
            return;
        }
        View cur = pageViews.get(pageViews.size() - 1);
        View prev = pageViews.get(pageViews.size() - 2);
        if (next) {
            cur.setVisibility(View.VISIBLE);
            cur.startAnimation(slideInAnim);
            slideInAnim.setAnimationListener(new ShowAnimationListener(this));
            prev.startAnimation(scaleOutAnim);
        } else {
            cur.clearAnimation();
            cur.startAnimation(slideOutAnim);
            // A new listener is bound each time so the end callback removes the page sliding out
            // now.
            slideOutAnim.setAnimationListener(new HideAnimationListener(this, cur));
            prev.startAnimation(scaleInAnim);
        }
    }

    /**
     * Ends a page's slide-out: releases its state, clears the animating flag and drops it from the
     * stack. The view is detached in a later message so the hierarchy is not changed inside the
     * animation callback.
     */
    void removePage(View view) {
        releasePage((PageHolder) view.getTag());
        new Handler().post(new RemoveViewRunnable2(this, view));
        animating = false;
        pageViews.remove(view);
    }

    /**
     * Stops the page's loaders and page task if still running, then nulls its spinners and marks
     * it released so later callbacks leave its views alone.
     */
    protected void releasePage(PageHolder holder) {
        if (holder.contentLoader != null && !holder.contentLoader.isFinished()) {
            holder.contentLoader.cancelTask(true);
        }
        if (holder.channelLoader != null && !holder.channelLoader.isFinished()) {
            holder.channelLoader.cancelTask(true);
        }
        if (holder.pageTask != null) {
            holder.pageTask.stop();
        }
        holder.loading = false;
        holder.waitView = null;
        holder.waitMoreLayout = null;
        holder.released = true;
    }

    @Override
    public void onDestroy() {
        context.unbindService(this);
        super.onDestroy();
    }

    /**
     * The base page and every stacked page route their back buttons here; search opens the content
     * search screen with a fade-in.
     */
    @Override public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnBack) {
            onBackPressed2();
        } else if (id == R.id.btnMore) {
            // the footer's more button does nothing on this screen
        } else if (id == R.id.btnSearch) {
            Intent intent = new Intent(context, ContentSearchActivity.class);
            intent.putExtra("channel", 11);
            startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.hold);
        }
    }

    @Override public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override public void onShowPress(MotionEvent e) {
    }

    @Override public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override public void onLongPress(MotionEvent e) {
    }

    /**
     * Treats a mainly horizontal rightward fling as back. For example, 120 pixels right and 30
     * down at 400 pixels per second passes all three checks.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (pageViews.size() <= 0 || e1 == null || e2 == null) {
            return false;
        } else {
            boolean isHorizontalSlide = (Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) ? true
                    : false;
            if ((e2.getX() - e1.getX()) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY
                    && isHorizontalSlide) {
                onBackPressed2();
                return true;
            }
            return false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Drives paging for channel pages; loading is set before the request, so further scroll events
     * do nothing until a load task clears it.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Lists without a PageHolder tag are skipped. A list that fits without scrolling still
        // pages: with total 10 plus the footer, 11 rows shown from row 0 give 11 - 1 == 10 and 0 +
        // 11 == 11.
        PageHolder holder = (PageHolder) view.getTag();
        // load the next page once the list is scrolled to its end
        if (totalItemCount > 1 && holder != null && (firstVisibleItem > 0 || totalItemCount - 1 == holder.total)
                && (firstVisibleItem + visibleItemCount == totalItemCount)) {
            if (!holder.loading) {
                holder.loading = true;
                loadMoreVideos(holder);
            }
        }
    }

    /**
     * Stores the binder so subscription changes reach the service; it stays null until this runs.
     */
    @Override public void onServiceConnected(ComponentName name, IBinder service) {
        cloudService = (ResourceCloudService.LocalBinder) service;
    }

    @Override public void onServiceDisconnected(ComponentName name) {
    }

    // Views and loading state of one stacked page
    @SuppressWarnings("NullableProblems") class PageHolder {
        Button homeButton, addLibraryButton;
        TextView titleView;
        ImageView backButton, searchButton;
        ListView listView;
        View waitView;
        Button moreButton;
        RelativeLayout waitMoreLayout;
        View footerView;
        ContentLoader contentLoader, channelLoader;
        PageTask pageTask;
        /**
         * Page size from the last load; onScroll compares it with the row count.
         */
        int total;
        /**
         * loading starts true so a list cannot page until its first load clears it.
         */
        boolean released = false, loading = true;
        int page = 1;
        String key;

        private PageHolder() {
        }
    }

    /*============================Lifecycle callback==========================*/
    @Override
    public void onResume() {
        super.onResume();
        ActivityUtils.onPageResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityUtils.onPagePause(context);
    }

    /**
     * With a channel page on top, cancels its video request and slides it out; on the base page
     * the default back handling runs.
     */
    @Override
    public void onBackPressed2() {
        if (pageViews.size() > 1) {
            if (pagingCallback != null) {
                pagingCallback.cancel();
            }
            animatePages(false);
        } else {
            super.onBackPressed2();
        }
    }

    /**
     * Passes the subscription to the cloud service only when bound, but records it with
     * ActivityUtils either way.
     */
    @Override
    public void onSubscribed(RssChannelInfo channel, long time) {
        if (cloudService != null) {
            cloudService.addResource(channel, time);
        }
        ActivityUtils.recordSubscribe(context);
    }

    /**
     * Runs only when the service is bound and a channel is given; removes the resource and deletes
     * the cover cached by addChannel, if present.
     */
    @Override
    public void onUnsubscribed(RssChannelInfo channel) {
        if (cloudService != null && channel != null) {
            cloudService.removeResource2(channel);
            //Delete cached cover image
            String cachePath = CachePaths.getImagePath(channel.getImgUrl());
            if (!StringUtils3.isBlank(cachePath)) {
                File file = new File(cachePath);
                if (file.exists()){
                    file.delete();
                }
            }
        }
    }
}
