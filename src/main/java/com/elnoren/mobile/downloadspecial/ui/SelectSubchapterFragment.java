/*
 * Shows a server-loaded chapter list for one special topic, lets the user pick several rows and
 * hands the picks back to the host activity as a result. onCreateView binds views, reads the
 * arguments and builds the adapter before registering listeners and starting the loader; that
 * order matters because bindListeners uses the adapter. DataLoader fetches the list URL,
 * onCompleteInBackground parses and flattens the tree, and onLoadFinished appends the rows to the
 * chapters list the adapter reads. Selection lives in the selected list, which
 * SelectionCallbackImpl edits directly; refreshButtons turns its size into button labels, and
 * confirming puts it into the activity result.
 */
package com.elnoren.mobile.downloadspecial.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.downloadspecial.ChapterItemDecoration;
import com.elnoren.mobile.downloadspecial.ChapterSelectAdapter;
import com.elnoren.mobile.downloadspecial.bean.ChapterItem;
import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选里面的子章节
 */
public class SelectSubchapterFragment extends BaseFragment
        implements View.OnClickListener, DataLoader.OnCompleteListener {
    /**
     * In MODE_TITLES, title rows are counted into titleCount and left out of select-all; in
     * MODE_ALL every row can be selected, and SelectionCallbackImpl links titles and their
     * subsections.
     */
    public static final int MODE_TITLES = 0;
    public static final int MODE_ALL = 1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_SELECTING = 1;
    public static final String FROM_KEY = "from";
    private Button leftButton;
    private TextView selectAllView;
    private TextView titleView;
    private Button confirmButton;
    private RecyclerView recyclerView;
    private View waitView;
    private Activity activity;
    private ChapterItemDecoration decoration;
    ChapterSelectAdapter adapter;
    private final int loaderId = 1;
    /**
     * Passed to the adapter when it is built, so filling it in place and calling
     * notifyDataSetChanged updates the list; rows are kept in flattened tree order.
     */
    ArrayList<ChildrenBean> chapters = new ArrayList<>();
    /**
     * Edited directly by SelectionCallbackImpl; in MODE_ALL it may also hold title rows, and it is
     * the list returned on confirm.
     */
    ArrayList<ChildrenBean> selected = new ArrayList<>();
    private String specialId; //专题ID
    private String item;
    /**
     * Counted only in MODE_TITLES; in MODE_ALL it stays 0, so "everything selected" then means
     * every row, titles included.
     */
    private int titleCount = 0; //章节数目
    int mode;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for resources, the layout manager and setResult/finish; onAttach runs before
        // onCreateView, so it is set by the time refreshButtons first uses it.
        this.activity = activity;
    }

    public static SelectSubchapterFragment newInstance(Bundle bundle) {
        SelectSubchapterFragment fragment = new SelectSubchapterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_select_subchapter, container, false);
        // The view is inflated with attachToRoot false; the removal only matters if it already has
        // a parent.
        final ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }

        bindViews(contentView);

        // Without arguments no view is returned, and listeners and loading are skipped.
        if (!initFromArguments()) {
            return null;
        }

        bindListeners();
        loadChapters();
        return contentView;
    }

    private void bindViews(View contentView) {
        leftButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnLeft);
        titleView = (TextView) contentView.findViewById(io.vov.vitamio.R.id.tvTitle);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.listView);
        waitView = contentView.findViewById(R.id.vsWait);
        selectAllView = (TextView) contentView.findViewById(com.gartetor.core.R.id.btnLeft2);
        selectAllView.setTextColor(getResources().getColor(io.vov.vitamio.R.color.normal_blue));
        selectAllView.setVisibility(View.VISIBLE);
        confirmButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnRight);
        confirmButton.setOnClickListener(this);
        // Runs before any data is loaded, so with selected empty it shows the plain select-all
        // label.
        refreshButtons();
    }

    private boolean initFromArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return false;
        }
        // A missing "mode" argument falls back to title-only selection.
        mode = args.getInt("mode", MODE_TITLES);
        specialId = args.getString("specialId");
        item = args.getString("item");
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("确定");
        confirmButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.gray_color));


        String title = args.getString("title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.downloadres_chapterdownload_selectres_title);
        }
        titleView.setText(title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        decoration = new ChapterItemDecoration();
        decoration.setDividerColor(activity.getResources().getColor(com.gartetor.core.R.color.gray_color));
        decoration.setDividerHeight(1);
        recyclerView.addItemDecoration(decoration);
        adapter = new ChapterSelectAdapter(activity, chapters);
        recyclerView.setAdapter(adapter);
        adapter.setSelectMode(mode);
        return true;
    }


    private void loadChapters() {
        waitView.setVisibility(View.VISIBLE);
        // Destroying any loader with this id first makes initLoader build a new one with the new
        // URL instead of handing back an old result.
        getLoaderManager().destroyLoader(loaderId);
        String serverPath = ApiUrls.getSpecialChapterListUrl(specialId);
        Bundle args = new Bundle();
        args.putString("apiUrl", serverPath);
        getLoaderManager().initLoader(loaderId, args, new ChapterLoaderCallbacks());
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        switch (id) {
            case loaderId: {
                String json = result.getRawData();
                ChapterItem chapterItem = JsonParser.getInstance().fromJson(json, ChapterItem.class);
                if (chapterItem != null) {
                    // The server's own result code becomes the status; onChaptersLoaded only
                    // accepts 1.
                    result.setStatus(chapterItem.getResult());
                    // A parsed item whose data section is null yields an empty list.
                    ArrayList<ChildrenBean> filteredList = new ArrayList<>();
                    if (chapterItem.getData() != null) {
                        List<ChildrenBean> dataList = chapterItem.getData().getList();
                        flattenChapters(dataList, filteredList);
                    }
                    result.setData(filteredList);
                    result.setMessage(chapterItem.getMsg());
                }
            }
            break;
        }
    }

    /**
     * Depth-first, parent before children, with layer ≤ 1 marking titles. For A(layer 1, children
     * B, C) followed by D(layer 1), the positions are A 0, B 1, C 2, D 3, with A and D as titles.
     * Null entries are skipped and get no position.
     */
    private void flattenChapters(List<ChildrenBean> chapters,
                                 List<ChildrenBean> folded) {
        for (ChildrenBean item : chapters) {
            if (item == null) {
                continue;
            }
            item.setIsTitle(item.getLayer() <= 1);
            item.setPosition(folded.size());
            folded.add(item);
            List<ChildrenBean> children = item.getChildren();
            if (children != null) {
                flattenChapters(children, folded);
            }
        }
    }

    private void onChaptersLoaded(Result result) {
        // Any status other than 1 leaves the list as it is; the wait view is already hidden by
        // handleLoadResult.
        switch (result.getStatus()) {
            case 1: {
                List<ChildrenBean> list = (List<ChildrenBean>) result.getData();
                if (mode == MODE_TITLES) {
                    for (ChildrenBean c : list) {
                        if (c.isTitle()) {
                            titleCount++;
                        }
                    }
                }
                // Rows are appended, not replaced, and titleCount is added to in the same way.
                chapters.addAll(list);
                adapter.notifyDataSetChanged();
            }
            break;
        }
    }

    private void bindListeners() {
        leftButton.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        // The callback reads and writes chapters and selected on this fragment.
        adapter.setListener(new SelectionCallbackImpl(this));
    }

    /**
     * 检查任务是否为另一个任务的父任务
     */
    public boolean isParentOf(ChildrenBean parent,
                              ChildrenBean child) {
        if (parent == null || child == null) {
            return false;
        }
        String parentLabel = parent.getLabel();
        String label = child.getLabel();
        if (TextUtils.isEmpty(parentLabel) || TextUtils.isEmpty(label)) {
            return false;
        }
        return label.equals(parentLabel) || label.startsWith(parentLabel + ".");
    }

    /**
     * 检查某一标题下所有小节全都添加了
     */
    public boolean isFullySelected(ChildrenBean title) {
        if (title == null) {
            return false;
        }
        String titleLabel = title.getLabel();
        if (TextUtils.isEmpty(titleLabel)) {
            return false;
        }
        String prefix = null;
        try {
            int index = titleLabel.indexOf(".");
            // A label that starts with a dot (index 0) is used whole.
            if (index > 0) {
                prefix = titleLabel.substring(0, index);
            } else {
                prefix = titleLabel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(prefix)) {
            return false;
        }
        for (ChildrenBean child : chapters) {
            if (child == null || child.isTitle()) {
                continue;
            }
            String childLabel = child.getLabel();
            if (!TextUtils.isEmpty(childLabel)) {
                if (childLabel.equals(prefix) || childLabel.startsWith(prefix + ".")) {
                    if (!selected.contains(child)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }


    final void refreshButtons() {
        // "All" means every non-title row: with 10 rows and 3 titles in MODE_TITLES, 7 picks
        // switch the label to cancel. The non-zero check keeps an empty list showing select-all.
        if (selected.size() == (chapters.size() - titleCount) && selected.size() != 0) {
            selectAllView.setText(activity.getString(R.string.downloadres_cancle_selectAll));
        } else {
            selectAllView.setText(activity.getString(R.string.downloadres_selectAll));
        }
        if (!selected.isEmpty()) {
            confirmButton.setText("确定(" + selected.size() + ")");
            confirmButton.setTextColor(getResources().getColor(io.vov.vitamio.R.color.normal_blue));
        } else {
            confirmButton.setText("确定");
            confirmButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.gray_color));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            // Closes the host activity without setting a result.
            activity.finish();
        } else if (id == com.gartetor.core.R.id.btnLeft2) {
            toggleSelectAll();
        } else if (id == com.gartetor.core.R.id.btnRight) {
            confirmSelection();
        }
    }

    private void confirmSelection() {
        // Does nothing while nothing is selected.
        if (!selected.isEmpty()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // putParcelableArrayList requires ChildrenBean to be Parcelable.
            bundle.putParcelableArrayList("list", selected);
            bundle.putString("specialId", specialId);
            bundle.putString("item", item);
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    private void toggleSelectAll() {
        // When the count equals the select-all target, the selection is cleared. Otherwise it is
        // rebuilt from scratch, so earlier partial picks do not leave duplicates.
        if (selected.size() == (chapters.size() - titleCount)) {
            selected.clear();
        } else {
            selected.clear();
            if (mode == MODE_TITLES) {
                for (ChildrenBean bean : chapters) {
                    if (!bean.isTitle()) {
                        selected.add(bean);
                    }
                }
            } else if (mode == MODE_ALL) {
                selected.addAll(chapters);
            }
        }
        refreshButtons();
        // Redraws every row so the check marks follow the new selection.
        adapter.notifyDataSetChanged();
    }

    private class ChapterLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            Loader<Result> loader = null;
            switch (id) {
                case loaderId:
                    // The fragment is registered as completion listener so parsing happens in
                    // onCompleteInBackground before onLoadFinished.
                    loader = new DataLoader(getActivity(), args);
                    ((DataLoader) loader).setOnCompleteListener(SelectSubchapterFragment.this);
                    break;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleLoadResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }

        public void handleLoadResult(Loader<Result> loader, Result result) {
            waitView.setVisibility(View.GONE);
            int id = loader.getId();
            // The loader is dropped after one delivery, so the next loadChapters starts a new
            // fetch.
            getLoaderManager().destroyLoader(id);
            switch (id) {
                case loaderId:
                    onChaptersLoaded(result);
                    break;
            }
        }
    }
}
