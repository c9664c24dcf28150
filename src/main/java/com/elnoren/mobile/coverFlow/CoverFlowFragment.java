/*
 * Builds a horizontally scrolling row of newspaper covers in code, fills it from the hot-newspaper
 * list once the activity exists, and reports to its host. onCreateView makes the empty row;
 * onActivityCreated starts NewspaperListTask, whose CoverLoadCallback adds one inflated cover per
 * RssChannelInfo. Clicks and the end of loading go to the activity through host(), which is null
 * when the activity is not a CoverFlowCallback.
 */
package com.elnoren.mobile.coverFlow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.contentcenter.newspaper.NewspaperListTask;
import com.elnoren.mobile.coverFlow.callback.CoverFlowCallback;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.task.AsyncTaskBase;

import java.util.List;

/**
 * A row of the hot newspapers' covers. Tapping a cover hands its channel to the host activity,
 * which implements CoverFlowCallback.
 */
public class CoverFlowFragment extends Fragment {
    private LinearLayout coverRow;

    public static CoverFlowFragment newInstance() {
        return new CoverFlowFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HorizontalScrollView scroll = new HorizontalScrollView(getActivity());
        coverRow = new LinearLayout(getActivity());
        coverRow.setOrientation(LinearLayout.HORIZONTAL);
        scroll.addView(coverRow);
        return scroll;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The task starts here rather than in onCreateView, so coverRow already exists when covers
        // arrive.
        new NewspaperListTask(getActivity(), new CoverLoadCallback()).execute(AppUrls.HOT_NEWSPAPER_URL);
    }

    private CoverFlowCallback host() {
        // Looked up on each call instead of cached, so a click after the fragment has detached
        // finds no host and does nothing.
        return getActivity() instanceof CoverFlowCallback ? (CoverFlowCallback) getActivity() : null;
    }

    private void addCover(final RssChannelInfo channel) {
        View cover = LayoutInflater.from(getActivity()).inflate(R.layout.item_cover_flow, coverRow, false);
        ImageView image = (ImageView) cover.findViewById(R.id.ivCover);
        ((TextView) cover.findViewById(R.id.tvTitle)).setText(channel.getChannel());
        // The default picture shows at once and stays when the URL is null or empty; otherwise
        // ImageLoader2 replaces it.
        image.setImageResource(R.drawable.ic_elnoren_default);
        if (channel.getImgUrl() != null && channel.getImgUrl().length() > 0) {
            ImageLoader2.getInstance().displayImage(channel.getImgUrl(), image);
        }
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host() != null) {
                    host().onItemClick(channel);
                }
            }
        });
        coverRow.addView(cover);
    }

    private class CoverLoadCallback extends AsyncTaskBase {
        @SuppressWarnings("unchecked")
        @Override
        public void onPostExecute(Object result) {
            // Drops results that arrive after the fragment has left its activity, since addCover
            // inflates with getActivity().
            if (!isAdded()) {
                return;
            }
            // A null result adds no covers but still reports onLoadFinished below, so the host
            // hears of the end of loading in both cases.
            if (result != null) {
                for (RssChannelInfo channel : (List<RssChannelInfo>) result) {
                    addCover(channel);
                }
            }
            if (host() != null) {
                host().onLoadFinished();
            }
        }
    }
}
