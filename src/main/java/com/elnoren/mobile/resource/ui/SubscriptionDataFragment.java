/*
 * Lists subscribed resources in a swipe list with swiping turned off, and opens a tapped resource
 * after a rights check. onCreateView wires the views, then builds a CopyOnWriteArrayList cache
 * seeded from ResourceManager and a displayed list that backs the SubscriptionAdapter. reloadList
 * fills that list through ResourceSearchTask on a new thread when a uid is set. Taps go through
 * DepDataController with DetailLoadCallback, and package-visible fields let those helpers reach
 * the views.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubscriptionDataFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    TextView tipView;
    private SwipeListView listView;
    View loadingView;
    /**
     * Because this is a CopyOnWriteArrayList, an iteration works on a snapshot even if the list is
     * changed meanwhile.
     */
    List<Resource> cachedResources;
    /**
     * This is the adapter's backing list, so every change must be followed by
     * notifyDataSetChanged, as reloadList and clearList do.
     */
    List<Resource> displayedResources;
    boolean loading;
    private ResourceManager resourceCache;
    ResourceOpener resourceOpener;
    SubscriptionAdapter adapter;
    /**
     * Set through setUid; initData and reloadList load data only when it is non-empty.
     */
    String uid;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment.
     */
    Handler handler = new Handler();
    private SubscriptionAdapter.OperationListener adapterListener = new ResourceActionListener2(this);
    /**
     * Stored in onAttach, so initData and getCurrentUser rely on onAttach having run first.
     */
    private Activity hostActivity;

    public static SubscriptionDataFragment newInstance(Bundle args) {
        SubscriptionDataFragment fragment = new SubscriptionDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initData, which sets the adapter on listView and hides
        // loadingView.
        View contentView = inflater.inflate(R.layout.subsription_data_search, container, false);
        initViews(contentView);
        initData();
        return contentView;
    }

    private void initViews(View contentView) {
        contentView.findViewById(R.id.headerBar).setVisibility(View.GONE);
        listView = (SwipeListView) contentView.findViewById(R.id.listView);
        // Swipe and long-click opening are turned off, and taps arrive through onItemClick.
        listView.setSwipeEnabled(false);
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
        listView.setOpenLongClickMod(false);
        listView.setOnItemClickListener(this);
        tipView = (TextView) contentView.findViewById(R.id.tvTip);
        tipView.setVisibility(View.GONE);
        loadingView = contentView.findViewById(io.vov.vitamio.R.id.pbWait);
    }

    private void initData() {
        cachedResources = new CopyOnWriteArrayList<>();
        displayedResources = new ArrayList<>();
        resourceCache = ResourceManager.getInstance();
        // A null or empty list leaves the cache empty, and reloadList then does nothing.
        ArrayList<Resource> cachedList = resourceCache.getResources();
        if (cachedList != null && !cachedList.isEmpty()) {
            cachedResources.addAll(cachedList);
        }
        resourceOpener = new ResourceOpener(hostActivity);
        adapter = new SubscriptionAdapter(hostActivity, displayedResources);
        adapter.setShowCount(true);
        adapter.setOperationListener(adapterListener);
        adapter.setShareSwitch(new OwnerCheckCallback2(this));
        adapter.setSelectMode(true);
        listView.setAdapter(adapter);
        loadingView.setVisibility(View.GONE);
        // This first load runs only if setUid was called before the view was created.
        if (!StringUtils3.isEmpty(uid)) {
            reloadList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Object item = adapter.getItem(position);
        Resource resource = null;
        if (item instanceof Resource) {
            resource = (Resource) item;
        }
        if (resource != null) {
            // The URL asks for access rights for the resource's key and cataid, and
            // DetailLoadCallback opens the resource only after a successful load.
            DepDataController controller = new DepDataController(hostActivity,
                    getLoaderManager(),
                    ApiUrls.checkResdataRightsUrl(resource.getKey(), resource.getCataid()));
            controller.setListener(new DetailLoadCallback(this, resource));
            controller.loadData();
        }
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void reloadList() {
        // With an empty cache, the tip view and the displayed list stay as they are.
        if (cachedResources != null && !cachedResources.isEmpty()) {
            tipView.setVisibility(View.GONE);
            // Without a uid the displayed list is emptied. With one, each call starts a new thread
            // running ResourceSearchTask.
            if (StringUtils3.isEmpty(uid)) {
                displayedResources.clear();
                adapter.notifyDataSetChanged();
            } else {
                new Thread(new ResourceSearchTask(this)).start();
            }
        }
    }

    public void clearList() {
        // The redraw is skipped when there is nothing to clear.
        if (displayedResources != null && !displayedResources.isEmpty()) {
            displayedResources.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Returns the session's current user, which may be null; OwnerCheckCallback2 checks for that.
     */
    final UserInfo getCurrentUser() {
        return SessionManager.getInstance(hostActivity).getCurrentUser();
    }
}
