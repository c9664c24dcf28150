/*
 * Multi-select editing screen for download tasks: it takes the task list from its arguments under
 * "lists", shows it in a RecyclerView, and lets the user select rows, select or clear all, and
 * delete the selection after a confirmation dialog. Selection lives in selectedTasks, which
 * EditSelectionListener updates from the adapter and toggleSelectAll rewrites. After each change,
 * updateSelectAllButton and updateBottomBar run so the title-bar label and delete bar match it.
 * Deletions only edit the in-memory lists; on back, the accumulated deleted tasks go back to the
 * hosting activity as its result.
 */
package com.elnoren.mobile.downloadcenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.downloadcenter.DownloadTaskAdapter;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.downloadspecial.ChapterItemDecoration;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;

public class DownloadEditFragment extends BaseFragment implements View.OnClickListener {

    private Activity activity;
    private Button leftButton, selectAllButton;
    private TextView titleView, deleteView;

    private RecyclerView recyclerView;
    private ChapterItemDecoration itemDecoration;
    private View bottomBar, emptyView;
    private DownloadTaskAdapter adapter;
    //原始的所有列表
    private ArrayList<DownloadTask> allTasks = new ArrayList<>();
    /**
     * Package-visible so EditSelectionListener can read and change it; it holds tasks taken from
     * allTasks.
     */
    ArrayList<DownloadTask> selectedTasks = new ArrayList<>();

    /**
     * Set by any delete; onBackPressed uses it to decide whether to return a result.
     */
    private boolean changed = false;
    /**
     * Every task removed in this session, kept across repeated deletes so the result lists all of
     * them.
     */
    private ArrayList<DownloadTask> deletedTasks = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for initViews, which runs from onCreateView after attach.
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloadcenter_editor, null);
        // Views must exist before loadTasks fills them and bindListeners attaches handlers, so
        // these three calls keep this order.
        initViews(view);
        loadTasks();
        bindListeners();
        return view;
    }

    private void initViews(View view) {
        View titlebar = view.findViewById(com.gartetor.core.R.id.viewTitleBar);
        leftButton = (Button) titlebar.findViewById(com.gartetor.core.R.id.btnLeft);
        selectAllButton = (Button) titlebar.findViewById(com.gartetor.core.R.id.btnLeft2);

        //全选全不选
        selectAllButton.setVisibility(View.VISIBLE);
        selectAllButton.setText(getString(R.string.downloadres_selectAll));
        selectAllButton.setTextColor(Color.parseColor("#0099FF"));
        titleView = (TextView) titlebar.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(getString(R.string.myfriend_multipartEdit));

        bottomBar = view.findViewById(R.id.rlBottomOpt);
        bottomBar.setVisibility(View.GONE);
        deleteView = (TextView) view.findViewById(R.id.tvDel);

        recyclerView = (RecyclerView) view.findViewById(R.id.rvLists);
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        itemDecoration = new ChapterItemDecoration();
        itemDecoration.setDividerColor(activity.getResources().getColor(com.gartetor.core.R.color.gray_color));
        itemDecoration.setDividerHeight(1);
        recyclerView.addItemDecoration(itemDecoration);
    }

    private void loadTasks() {
        Bundle args = getArguments();
        if (args != null) {
            ArrayList<DownloadTask> tasks = args.getParcelableArrayList("lists");
            // A missing or empty "lists" array shows the empty view, hides select-all and creates
            // no adapter; with no arguments at all, neither view changes.
            if (tasks != null && !tasks.isEmpty()) {
                allTasks.addAll(tasks);
                adapter = new DownloadTaskAdapter(activity, allTasks);
                recyclerView.setAdapter(adapter);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                selectAllButton.setVisibility(View.GONE);
            }
        }
    }

    private void bindListeners() {
        selectAllButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        //列表为空时没有适配器
        if (adapter != null) {
            adapter.setSelectionListener(new EditSelectionListener(this));
        }
    }

    public static DownloadEditFragment newInstance(Bundle args) {
        DownloadEditFragment fragment = new DownloadEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Dispatches by view id: the second left title button toggles select-all, the first left
        // button leaves the screen, and the delete text asks for confirmation.
        if (viewId == com.gartetor.core.R.id.btnLeft2) {
            toggleSelectAll();
        } else if (viewId == com.gartetor.core.R.id.btnLeft) {
            onBackPressed();
        } else if (viewId == R.id.tvDel) {
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        CustomerDialog dialog = new CustomerDialog(activity);
        String msg = getString(R.string.something_xuexitong_isdelete, "(>\ufe4f<)");
        dialog.setMessage(msg);
        dialog.setNegativeButton(getString(R.string.something_xuexitong_cancle), new CancelClickListener(this, dialog));
        dialog.setPositiveButton(getString(R.string.something_xuexitong_ok), new ConfirmDeleteListener(this));
        dialog.show();
    }

    final void deleteSelected() {
        // The deleted tasks are recorded before the selection is cleared below; remove drops the
        // first element of allTasks equal to each selected task.
        deletedTasks.addAll(selectedTasks);
        for (int i = 0; i < selectedTasks.size(); i++) {
            DownloadTask task = selectedTasks.get(i);
            allTasks.remove(task);
        }
        // The selection is cleared before the refresh calls, so the label goes back to select-all
        // and the delete bar hides.
        selectedTasks.clear();
        updateSelectAllButton();
        updateBottomBar();
        adapter.notifyDataSetChanged();

        // Example: deleting all 3 of 3 tasks leaves allTasks empty, so the empty view shows and
        // select-all is hidden.
        if (allTasks.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.GONE);
        }
        changed = true;
    }

    @Override
    public boolean onBackPressed() {
        // After the base call, both branches finish the hosting activity, and the method returns
        // false either way.
        super.onBackPressed();
        if (changed) {
            Intent result = new Intent();
            Bundle args = new Bundle();
            // The result carries deletedTasks under "select" with RESULT_OK; with no deletions the
            // activity finishes without a result being set here.
            args.putParcelableArrayList("select", deletedTasks);
            result.putExtras(args);
            getActivity().setResult(Activity.RESULT_OK, result);
            getActivity().finish();
        } else {
            getActivity().finish();
        }
        return false;
    }

    private void toggleSelectAll() {
        // Compares counts only: with 2 of 5 selected it selects all 5, and with 5 of 5 it clears
        // them, which relies on selectedTasks holding tasks from allTasks.
        if (selectedTasks.size() != allTasks.size()) {
            selectedTasks.clear();
            selectedTasks.addAll(allTasks);
        } else {
            selectedTasks.clear();
        }
        updateSelectAllButton();
        updateBottomBar();
        adapter.notifyDataSetChanged();
    }

    public void updateSelectAllButton() {
        // The cancel-select-all label shows only when every task is selected and the list is
        // non-empty; an empty list keeps the select-all label.
        if (selectedTasks.size() != allTasks.size() || allTasks.isEmpty()) {
            selectAllButton.setText(getString(R.string.downloadres_selectAll));
        } else {
            selectAllButton.setText(getString(R.string.downloadres_cancle_selectAll));
        }
    }

    public void updateBottomBar() {
        // The delete bar is visible exactly when at least one task is selected.
        if (selectedTasks.isEmpty()) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }


}
