/*
 * Item click handler for the subscription grid that maps a clicked cell to its adapter item and
 * opens it. A null item opens the app market page, an AppInfo is launched through AppEntryHandler,
 * and an RSS channel opens its content screen. The adapter must be supplied through setAdapter
 * before the first click. The AppEntryHandler created in the constructor also receives the login
 * binder, the fragment host and the resume calls that pass through this class.
 */
package com.elnoren.mobile.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.app.AppEntryHandler;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.contentcenter.ui.ContentCenterResourceActivity;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.ui.RssChannelContentActivity;
import com.elnoren.bookshelf.GridView;
import com.elnoren.core.NavigableFragment;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

import io.vov.vitamio.R;

/**
 * 资源点击监听
 */
public class ResourceGridClickListener implements AdapterView.OnItemClickListener {

    private Activity activity;

    private SubscriptionAdapter adapter;
    private AppEntryHandler appHelper;

    public ResourceGridClickListener(Activity activity) {
        this.activity = activity;
        appHelper = new AppEntryHandler(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GridView gridView = (GridView) parent;
        // Header cells fill whole rows, so header count times column count is subtracted. With one
        // header and 4 columns, position 5 maps to item 1, and positions 0 to 3 fail the range
        // check. The parent must be the bookshelf GridView for the cast to succeed.
        int realPosition = position - gridView.getHeaderViewCount() * gridView.getNumColumns();
        if (realPosition >= 0 && realPosition < adapter.getCount()) {
            if (adapter.isEditing()) {
                // 编辑状态时不响应事件
                return;
            }
            IResourceInfo resourceInfo = (IResourceInfo) adapter.getItem(realPosition);
            // Items of any type other than AppInfo or RssChannelInfo fall through every branch and
            // do nothing.
            if (resourceInfo == null) {
                openAppMarket();
            } else if (resourceInfo instanceof AppInfo) {
                openApp((AppInfo) resourceInfo);
            } else if (resourceInfo instanceof RssChannelInfo) {
                RssChannelInfo rssSource = (RssChannelInfo) resourceInfo;
                // Marks the channel with add state 2 before it goes into the intent, so the opened
                // screen receives that state.
                rssSource.setAddState(2);
                Intent rssChanelIntent = new Intent(activity, RssChannelContentActivity.class);
                rssChanelIntent.putExtra("channelInfo", rssSource);
                activity.startActivity(rssChanelIntent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
                appHelper.clearPendingLaunch();
                ActivityUtils.onRssChannelOpened(activity);
            }
        }
    }

    /**
     * Without a network it only shows the no-network toast. Otherwise it opens the content center
     * with the market URL built from the argument "0", a fixed title, resource type 15 and isCata
     * 0.
     */
    public void openAppMarket() {
        if (!HttpUtils2.isNetworkAvailable(activity)) {
            ToastUtils.showNoNetwork(activity);
            return;
        }
        Intent intent = new Intent(activity, ContentCenterResourceActivity.class);
        intent.putExtra("animType", 2);
        intent.putExtra("url", ApiUrls.getAppMarketUrl(activity, "0"));
        intent.putExtra("title", "应用市场");
        intent.putExtra("resType", 15);
        intent.putExtra("isCata", 0);
        intent.putExtra("animType", 2);
        activity.startActivity(intent);
    }

    public void openApp(AppInfo appInfo) {
        appHelper.launchApp(appInfo);
    }

    /**
     * Asks AppEntryHandler to resume a launch it is holding.
     */
    public void refresh() {
        appHelper.resumePendingLaunch();
    }

    protected void startWithAnim(Intent intent) {
        intent.putExtra("animType", 2);
        activity.startActivity(intent);
    }

    public void bindAccount(AccountService.LoginBinder binder) {
        appHelper.setLoginCallback(binder);
    }

    public void setAdapter(SubscriptionAdapter adapter) {
        this.adapter = adapter;
    }

    public void setFragmentListener(NavigableFragment.FragmentListener listener) {
        appHelper.setFragmentHost(listener);
    }
}
