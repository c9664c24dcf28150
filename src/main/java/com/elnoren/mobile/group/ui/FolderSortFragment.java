/*
 * Shows a group's folders in a drag-sortable list and sends the new order to the server when the
 * user finishes after reordering. The folders arrive as a parcelable list in the fragment
 * arguments and are copied into the shared folders list that backs FolderAdapter.
 * FolderDragListener moves entries in that list and sets sorted. The done button saves only when
 * sorted is true. The save runs through a loader that requests an update URL built from the
 * comma-joined ids, and a result of 1 returns the reordered list to the calling activity with
 * RESULT_OK.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.widget.GroupFolder;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.ui.BaseListAdapter;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.ToastUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹排序页
 */
public class FolderSortFragment extends BaseFragment implements View.OnClickListener {
    private DragSortListView folderList;
    private View rootView;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private View waitView;
    /**
     * Backing list of adapter. FolderDragListener changes it directly, and it is sent back as the
     * result after a successful save.
     */
    ArrayList<GroupFolder> folders;
    FolderAdapter adapter;
    /**
     * One loader id is used for every save, so each save replaces the previous loader.
     */
    private final int loaderId = 1;
    /**
     * Set by FolderDragListener after any real move; it decides whether done saves or only closes.
     */
    boolean sorted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An existing view is reused. Only a fresh inflate runs initViews, so the buttons are
        // wired once.
        rootView = getView();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.folder_sort_layout, null);
            initViews(rootView);
        }
        // A reused view may still be attached to an earlier container, and a view can have only
        // one parent, so it is detached before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews(View rootView) {
        folderList = (DragSortListView) rootView.findViewById(R.id.listView);
        titleView = (TextView) rootView.findViewById(io.vov.vitamio.R.id.tvTitle);
        leftButton = (Button) rootView.findViewById(com.gartetor.core.R.id.btnLeft);
        rightButton = (Button) rootView.findViewById(com.gartetor.core.R.id.btnRight);
        waitView = rootView.findViewById(R.id.vsWait);

        titleView.setText("文件夹排序");
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("完成");
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list and adapter are built here, after onCreateView has set folderList. The adapter
        // holds this same list instance, so later changes only need notifyDataSetChanged.
        folders = new ArrayList<GroupFolder>();
        adapter = new FolderAdapter(getActivity(), folders);
        folderList.setAdapter(adapter);
        folderList.setDropListener(new FolderDragListener(this));

        // The arguments must be set and carry a parcelable list under "folders"; a null or empty
        // list leaves the page empty.
        List<GroupFolder> list = getArguments().getParcelableArrayList("folders");
        if (list != null && !list.isEmpty()) {
            folders.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(leftButton)) {
            getActivity().finish();
        } else if (v.equals(rightButton)) {
            // With no reorder there is nothing to save, so done just closes without a result.
            if (sorted) {
                submitFolderOrder();
            } else {
                getActivity().finish();
            }
        }
    }

    private void submitFolderOrder() {
        // initLoader reuses a live loader with the same id and ignores new arguments, so the old
        // loader is destroyed first to make the new URL take effect.
        getLoaderManager().destroyLoader(loaderId);
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiUrls.updateCircleFolderOrderUrl(getUid(), getFolderIds()));
        getLoaderManager().initLoader(loaderId, bundle, new FolderSaveCallback());
    }

    private String getUid() {
        return SessionManager.getInstance(getActivity()).getCurrentUid();
    }

    /**
     * Joins the ids in their current list order; for example, ids 3, 7 and 5 build "3,7,5," and
     * the trailing comma is deleted. A null or empty list gives an empty string.
     */
    private String getFolderIds() {
        if (folders != null && !folders.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (GroupFolder folder : folders) {
                builder.append(folder.getId());
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Drives the save: it shows the wait view when the loader is created, and on completion it
     * hides the wait view and either returns the new order or shows the error.
     */
    private class FolderSaveCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            waitView.setVisibility(View.VISIBLE);
            return new DepDataLoader<String>(getActivity(), args, String.class, false);
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> loadData) {
            onSaveResult(loader, loadData);
        }

        public void onSaveResult(Loader<TData<String>> loader, TData<String> data) {
            // Destroyed at once so that the finished loader does not deliver its result again.
            getLoaderManager().destroyLoader(loaderId);
            waitView.setVisibility(View.GONE);
            // A result of 1 means success: an optional message toast, then the reordered folders
            // go back to the caller and the activity finishes. Any other result only shows the
            // error text and keeps the page open for another try.
            if (data.getResult() == 1) {
                if (isAdded() && !StringUtils2.isEmpty(data.getMsg())) {
                    ToastUtils.show(getActivity(), data.getMsg());
                }
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("folders", folders);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                if (isAdded() && !StringUtils2.isEmpty(data.getErrorMsg())) {
                    ToastUtils.show(getActivity(), data.getErrorMsg());
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {

        }
    }

    /**
     * Shows one folder name per row and recycles rows through a holder kept in the view tag.
     */
    class FolderAdapter extends BaseListAdapter<GroupFolder> {

        public FolderAdapter(Context context, List<GroupFolder> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FolderViewHolder holder;
            if (convertView == null) {
                holder = new FolderViewHolder();
                convertView = inflater.inflate(R.layout.move_folder_item_layout, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tvName);

                convertView.setTag(holder);
            } else {
                holder = (FolderViewHolder) convertView.getTag();
            }
            Object item = getItem(position);
            // Items are checked by type, so FolderInfo entries would also show their folder name.
            if (item instanceof GroupFolder) {
                holder.nameView.setText(((GroupFolder) item).getName());
            } else if (item instanceof FolderInfo) {
                holder.nameView.setText(((FolderInfo) item).getFolderName());
            }
            return convertView;
        }

        class FolderViewHolder {
            public TextView nameView;
        }
    }
}
