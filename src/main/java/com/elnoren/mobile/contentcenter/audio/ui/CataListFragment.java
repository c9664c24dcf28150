/*
 * Lists audio categories in a single-choice ListView and reports the chosen category id to the
 * host activity. Loading starts in onCreate through VideoCataLoader with CataListCallback, which
 * fills cataAdapter and selects the first entry. Later taps go through onListItemClick, and the
 * host must implement OnCataSelectedListener.
 */
package com.elnoren.mobile.contentcenter.audio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contentcenter.ui.RssCataAdapter;
import com.elnoren.mobile.contentcenter.video.VideoCataLoader;
import com.elnoren.mobile.rss.RssCataInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

public class CataListFragment extends ListFragment {
    List<RssCataInfo> cataList;
    RssCataAdapter cataAdapter;
    OnCataSelectedListener listener;

    public interface OnCataSelectedListener {
        public void onCataSelected(String cataId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // OnCataSelectedListener.
        listener = (OnCataSelectedListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cataList = new ArrayList<RssCataInfo>();
        cataAdapter = new RssCataAdapter(getActivity(), cataList,
                R.layout.audio_cata_list_item);
        cataAdapter.setViewMode(4);
        setListAdapter(cataAdapter);
        // Runs once per fragment instance, before the list view exists, and its results reach the
        // list through the adapter.
        loadCatas();
    }

    @Override
    public void onStart() {
        // Set in onStart because getListView needs the view, which is created after onCreate.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        super.onStart();
    }

    private void loadCatas() {
        VideoCataLoader taskCata = new VideoCataLoader(
                getActivity());
        taskCata.setTaskListener(new CataListCallback(this));
        taskCata.execute(ApiUrls.scribeCatasUrl(4));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        listener.onCataSelected(cataList.get(position).getCataId());
        cataAdapter.setSelectedPosition(position);
    }
}
