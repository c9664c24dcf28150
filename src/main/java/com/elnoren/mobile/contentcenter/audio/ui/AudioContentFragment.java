/*
 * Shows a paged list of audio channels, either for one category or for a search keyword passed in
 * the arguments, and opens the audio player when a row is tapped. loadPage starts an
 * AudioChannelLoadTask whose ChannelLoadCallback fills the adapter, toggles the spinner and
 * footer, and writes back pageNumber, pageCount and loading. onScroll reads those same fields to
 * request the next page. Subscribe and unsubscribe actions from the adapter go to
 * ResourceCloudService when its binder is connected, and for category browsing setCataId must be
 * called before loadPage(false).
 */
package com.elnoren.mobile.contentcenter.audio.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contentcenter.audio.AudioChannelLoadTask;
import com.elnoren.mobile.contentcenter.ui.ChannelAdapter;
import com.elnoren.mobile.resource.ResourceCloudService;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.video.document.AudioChannelInfo;
import com.elnoren.video.player.AudioPlayerActivity3;
import com.gartetor.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioContentFragment extends Fragment implements
        ServiceConnection, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        ChannelAdapter.ChannelActionListener {
    private View rootView;
    ListView listView;
    ChannelAdapter adapter;
    private View footerView;
    private AudioChannelLoadTask loadTask;
    private String cataId;
    private String keyWord;
    private List<RssChannelInfo> channelList;
    /**
     * Starts at 1; each completed load replaces it with the page index its page info reports.
     */
    int pageNumber = 1;
    int pageCount = 1;
    /**
     * True while a load runs, so scrolling at the bottom does not start another page.
     */
    boolean loading = false;
    RelativeLayout footerLoading;
    /**
     * Null until the service connection succeeds, so callers check it before use.
     */
    private ResourceCloudService.LocalBinder cloudService;
    View waitProgressBar;
    boolean isSearch;

    public void setCataId(String cataId) {
        this.cataId = cataId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_audio_content, null);
        listView = (ListView) rootView.findViewById(R.id.contentLv);
        waitProgressBar = rootView.findViewById(R.id.waitPressBar);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        channelList = new ArrayList<RssChannelInfo>();
        adapter = new ChannelAdapter(getActivity(), channelList,
                R.layout.rss_channel_list_item);
        adapter.setMode(4);
        adapter.setRssDao(SubscriptionDao.getInstance(getActivity()));
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        listView.setFooterDividersEnabled(false);
        footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.listview_footer_more, null);
        footerLoading = (RelativeLayout) footerView
                .findViewById(R.id.rlWaitMore);
        footerLoading.setVisibility(View.GONE);
        listView.addFooterView(footerView);
        // Flags 0 leaves out BIND_AUTO_CREATE, so this binding does not create the service, and
        // cloudService is set only if the service is already running.
        getActivity().bindService(
                new Intent(getActivity(), ResourceCloudService.class), this,
                0);

        if(getArguments() != null) {
            isSearch = getArguments().getBoolean("isSearch", false);
            keyWord = getArguments().getString("keyWord");
            // Search mode loads at once, while category mode waits for the host to call setCataId
            // and loadPage.
            if(isSearch && keyWord != null) {
                loadPage(false);
            }
        }
    }

    /**
     * With append false the counters reset to page 1 and the callback clears the list; with append
     * true the current pageNumber is fetched and its rows go at the end. Any unfinished task is
     * cancelled first, so only the newest load feeds the adapter.
     */
    public void loadPage(boolean append) {
        if (!append) {
            pageNumber = 1;
            pageCount = 1;
        }
        if (loadTask != null && !loadTask.isFinished()) {
            loadTask.cancel(true);
        }
        loadTask = new AudioChannelLoadTask(getActivity());
        loadTask.setTaskListener(new ChannelLoadCallback(this, append));
        SubscriptionDao dao = SubscriptionDao.getInstance(getActivity());
        loadTask.setAddStateChecker(dao);
        if(isSearch) {
            loadTask.execute(ApiUrls.scribeAudioSearchUrl(keyWord, pageNumber));
        }else {
            loadTask.execute(ApiUrls.scribeCataResUrl(cataId, 4,
                    pageNumber));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // load the next page once the end of the list is visible
        if (totalItemCount == firstVisibleItem + visibleItemCount
                && totalItemCount > 2) {
            // Example: 20 rows plus the footer give a total of 21; with 6 rows visible from
            // position 15, 15 + 6 = 21 triggers the load, and page 1 of 3 becomes page 2. The
            // check that the total is over 2 skips a list holding at most one row plus the footer.
            if (!loading && pageNumber < pageCount) {
                pageNumber++;
                loadPage(true);
            }
        }
    }

    @Override
    public void onSubscribed(RssChannelInfo channel, long subId) {
        if (cloudService != null) {
            cloudService.addResource(channel, subId);
        }
        ActivityUtils.notifySubscribed(getActivity());
    }

    @Override
    public void onUnsubscribed(RssChannelInfo channel) {
        if (cloudService != null) {
            cloudService.removeResource2(channel);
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
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Taps at or past the end of channelList, such as on the footer row, open nothing.
        if (position < channelList.size()) {
            RssChannelInfo channel = channelList.get(position);
            // Only the channel id and name are copied into the AudioChannelInfo passed to the
            // player.
            AudioChannelInfo ac = new AudioChannelInfo();
            ac.setDxid(channel.getUuid());
            ac.setName(channel.getChannel());
            Intent intent = new Intent(getActivity(), AudioPlayerActivity3.class);
            intent.putExtra("audioInfo", ac);
            startActivity(intent);
        }
    }

    public void hideProgressBar() {
        waitProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Cancels the running load and releases the service binding made in onActivityCreated.
        if (loadTask != null && !loadTask.isFinished()) {
            loadTask.cancel(true);
        }
        getActivity().unbindService(this);
        super.onDestroy();
    }
}
