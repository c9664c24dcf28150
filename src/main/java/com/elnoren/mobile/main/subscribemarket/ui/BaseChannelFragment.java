package com.elnoren.mobile.main.subscribemarket.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elnoren.mobile.contentcenter.newspaper.ui.RssChannelAdapter;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;

/**
 * A paged list of channels to subscribe to: the list, a footer while a further page loads and a
 * waiting view on the first load. The subclass makes the adapter and loads the pages; reaching the
 * end of the list asks for the next page while pages remain.
 */
public abstract class BaseChannelFragment extends Fragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, SubscribeChannelAdapter.ChannelActionListener {

    protected Activity activity;
    protected ListView listView;
    protected View footerView;
    protected View waitView;
    protected SubscriptionDao channelDao;
    protected ImageLoader2 imageLoader = ImageLoader2.getInstance();
    /** Told when a channel is unsubscribed here (the screen that holds the list). */
    protected RssChannelAdapter.OnChannelActionListener channelListener;
    /** The waiting view shows on the first load only. */
    protected boolean showWait = true;
    /** The next page to load, from 1. */
    protected int pageNumber = 1;
    protected int pageCount = 1;
    /** A further page is being asked for (cleared when it came and more remain). */
    protected boolean hasMore;

    /** Makes the adapter of listView. */
    protected abstract void initAdapter();

    /** Loads the page pageNumber. */
    protected abstract void loadChannels();

    /** Subscribes to the channel (the row's add button). */
    public abstract void onChannelSubscribed(RssChannelInfo channel);

    /** Unsubscribes from the channel. */
    public abstract void onChannelUnsubscribed(RssChannelInfo channel);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_subscribe_market, container, false);
        footerView = inflater.inflate(R.layout.listview_footer_more, null);
        footerView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        channelDao = SubscriptionDao.getInstance(activity.getApplicationContext());
        initView(getView());
        initAdapter();
        loadChannels();
    }

    protected void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lvChannelList);
        waitView = view.findViewById(R.id.llLoading);
        listView.setOnItemClickListener(this);
    }

    public void setChannelListener(RssChannelAdapter.OnChannelActionListener listener) {
        channelListener = listener;
    }

    @Override
    public void onChannelAdded(RssChannelInfo channel) {
        onChannelSubscribed(channel);
    }

    @Override
    public void onChannelRemoved(RssChannelInfo channel) {
        onChannelUnsubscribed(channel);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && !hasMore
                && pageNumber <= pageCount && pageNumber > 1) {
            hasMore = true;
            footerView.setVisibility(View.VISIBLE);
            loadChannels();
        }
    }
}
