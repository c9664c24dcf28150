/*
 * Shows the discussions of the currently selected class in a list, with a checkbox that filters
 * for elite items and a button that opens DiscussNewActivity. The base class's load() runs on each
 * resume and on each toggle of the checkbox; its doInBackground hook fetches the list through
 * FanyaApi and loadSuccess hands the result to the adapter. Views are found in onCreateView and
 * the class and adapter are set in onActivityCreated, so loading relies on both having run first.
 * Responses reported through the callback are posted to the handler and processed by
 * DiscussListResultRunnable.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.BaseHttpLoadFragment;
import com.android.common.widget.LoadingView;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.fanya.common.model.Discuss;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;

/**
 * 主题讨论列表
 */
@SuppressLint({"ValidFragment"})
public class DiscussListFragment extends BaseHttpLoadFragment implements View.OnClickListener, AbsListView.OnScrollListener, CompoundButton.OnCheckedChangeListener {
    private Clazz clazz;
    private ListView listView;
    private DiscussListAdapter adapter;
    private CheckBox eliteCheckBox;
    private RelativeLayout bottomBar;
    // First visible row at the previous scroll event, compared in onScroll to tell the scroll
    // direction; it starts at 0.
    private int lastFirstVisibleItem = 0;
    // Created along with the fragment, so it posts to the looper of the thread that constructed
    // the fragment.
    Handler handler = new Handler();
    private FanyaApi.OnResponseListener callback = new DiscussListCallback(this);
    // Optional id forwarded to the list request and, when non-empty, preset in DiscussNewActivity;
    // the no-argument constructor leaves it null.
    private String selectedId;

    @Override
    protected Object doInBackground() {
        return this.loadDiscusses();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void loadSuccess(Object result) {
        // The raw cast holds because doInBackground returns the ArrayList built by loadDiscusses.
        this.showDiscusses((ArrayList) result);
    }

    public DiscussListFragment() {
    }

    public DiscussListFragment(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_myclass_discuss, null);
        this.bottomBar = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        this.listView = (ListView) view.findViewById(R.id.lv_discuss);
        // Assigns the base class's loadingView field rather than a field declared here.
        this.loadingView = (LoadingView) view.findViewById(com.gartetor.core.R.id.loading_view);
        this.eliteCheckBox = (CheckBox) view.findViewById(R.id.cb_show_elite);
        this.eliteCheckBox.setOnCheckedChangeListener(this);
        view.findViewById(R.id.btn_new_discuss).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the globally selected class once; reloads keep using this value even if the
        // current selection changes later.
        this.clazz = CurrentSelection.currentClazz;
        this.adapter = new DiscussListAdapter(this.getActivity());
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list when the user comes back from
        // DiscussNewActivity or the detail screen.
        this.load();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_new_discuss) {
            Intent intent = new Intent(this.getActivity(), DiscussNewActivity.class);
            // The new-discussion screen receives a one-element list under "selectedIds"; a null or
            // empty selectedId sends no extra.
            if (!TextUtils.isEmpty(this.selectedId)) {
                ArrayList selectedIds = new ArrayList();
                selectedIds.add(this.selectedId);
                intent.putExtra("selectedIds", selectedIds);
            }

            this.startActivity(intent);
        }
    }

    public static View createTabView(Context context, String title, int backgroundResId) {
        View view = LayoutInflater.from(context).inflate(R.layout.course_center_tab, null);
        // 0 means the layout's own background is kept.
        if (backgroundResId != 0) {
            view.setBackgroundResource(backgroundResId);
        }

        TextView titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.title);
        titleView.setText(title);
        return view;
    }

    protected void showDiscusses(ArrayList<Discuss> discusses) {
        // The list is shared by reference with the adapter; notifyDataSetChanged makes the
        // ListView rebind its rows.
        this.adapter.setDiscusses(discusses);
        this.adapter.notifyDataSetChanged();
    }

    protected ArrayList<Discuss> loadDiscusses() {
        // The checkbox state is read at call time, so each load uses the filter as it stands when
        // that load starts.
        return FanyaApi.getDiscussList(this.getActivity(), this.clazz.id, this.selectedId, this.clazz.course, this.eliteCheckBox.isChecked(), this.callback);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Any change of the checkbox, to checked or unchecked, reloads from the server with the
        // new filter.
        this.load();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.d("tag", "firstVisibleItem=" + firstVisibleItem);
        // hide the bottom bar while scrolling down, show it again when scrolling up
        if (firstVisibleItem > this.lastFirstVisibleItem) {
            this.bottomBar.setVisibility(View.GONE);
        } else if (firstVisibleItem < this.lastFirstVisibleItem) {
            this.bottomBar.setVisibility(View.VISIBLE);
        }

        // Saved on every event so the next comparison is made against the latest position.
        this.lastFirstVisibleItem = firstVisibleItem;
    }
}
