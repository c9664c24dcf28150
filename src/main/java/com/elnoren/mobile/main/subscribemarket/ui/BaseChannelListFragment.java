package com.elnoren.mobile.main.subscribemarket.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;

/**
 * A list of channels loaded at once, with a loading view on the first load. The subclass makes
 * the adapter and loads the channels; the screen that holds the list learns of subscriptions.
 */
public abstract class BaseChannelListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /** Told of the channels subscribed and unsubscribed here. */
    public interface ChannelListener {
        void addChannel(RssChannelInfo channel, long subscribeTime);

        void removeChannel(RssChannelInfo channel);
    }

    protected Activity hostActivity;
    protected ListView listView;
    protected View loadingView;
    protected SubscriptionDao subscriptionDao;
    protected ImageLoader2 imageLoader = ImageLoader2.getInstance();
    protected ChannelListener channelListener;
    protected boolean isFirstLoad = true;
    protected boolean isLoading;

    protected abstract void initAdapter();

    protected abstract void loadChannels();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend_subscribe_market, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity = getActivity();
        subscriptionDao = SubscriptionDao.getInstance(hostActivity.getApplicationContext());
        onViewCreated(getView());
        initAdapter();
        isLoading = true;
        loadChannels();
    }

    /** Finds the views; the subclass adds its own state. */
    protected void onViewCreated(View view) {
        listView = (ListView) view.findViewById(R.id.lvChannelList);
        loadingView = view.findViewById(R.id.llLoading);
        listView.setOnItemClickListener(this);
    }

    public void setChannelListener(ChannelListener listener) {
        channelListener = listener;
    }
}
