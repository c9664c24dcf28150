/*
 * Screen for editing one folder's resources: rows can be reordered by dragging, and checked rows
 * can be moved to another folder or deleted. Loaded rows live in resources and checked ones in
 * selectedResources, and the listener classes of this package read and change these
 * package-private fields directly. Dragging only records the span rangeStart..rangeEnd; OK sends
 * that span and its two neighbours to the server, writes the returned orders to the local cache
 * and closes the screen. Deletion sends the checked keys and then removes those rows from the
 * list.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.FolderDirectory;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceDialogLauncher;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ShareTypeSynchronizer;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资源编辑：拖动排序、批量移动和批量删除
 */
public class ResourceEditFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, DataLoader.OnCompleteListener {

    /**
     * Separate ids let the sort and delete loaders live side by side in the fragment's
     * LoaderManager.
     */
    private static final int SORT_LOADER_ID = 0xFE77;

    private static final int DELETE_LOADER_ID = 0xFAF5;

    public static final String CANCEL_CLASS_LIST="CANCEL_CLASS_LIST";
    private View rootView;

    private DragSortListView listView;

    private Button leftButton;
    private Button selectAllButton;
    Button okButton;
    View waitView;

    ResourceListAdapter adapter;
    private TextView titleView;
    private TextView moveText;
    private TextView deleteText;
    private View editContainer;
    /**
     * Set by ResourceDragListener once any drop is applied.
     */
    boolean modified;
    FolderDirectory resourceConfig;
    ShareTypeSynchronizer resourceStore;

    /**
     * Taken from the arguments; 1 shows only pinned resources and any other value only unpinned
     * ones, as ResourceLoadCallback filters.
     */
    int editMode;
    List<Resource> resources = new ArrayList<>();
    /**
     * Last read time already seen; refreshIfRssChanged reloads the list only when the stored time
     * differs from it.
     */
    private long lastRssVersion = 0;
    Context appContext;
    private UserInfo currentUser;

    /**
     * Stays -1 when the arguments carry no folderId.
     */
    long folderId = -1;
    ArrayList<Resource> selectedResources = new ArrayList<>();
    Handler handler = new Handler();

    /**
     * Smallest and largest positions touched by applied drops, both -1 until the first one;
     * saveOrder sends only this span.
     */
    int rangeStart = -1;
    int rangeEnd = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // An existing view is reused and only a new one is inflated and wired, so initViews runs
        // once per inflated view.
        rootView = getView();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.resource_edit_layout, null);
            initViews(rootView);
        }
        // A reused view can still be attached to its old parent; detaching it avoids the
        // IllegalStateException for adding a child that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
        SessionManager sessionManager = SessionManager.getInstance(getActivity());
        currentUser = sessionManager.getCurrentUser();
        lastRssVersion = ReadTimeRecorder.getLastReadTime(activity);
        Bundle args = getArguments();
        // getArguments must not return null here; a missing editMode falls back to 0, which shows
        // unpinned resources.
        folderId = args.getLong("folderId", -1);
        editMode = args.getInt("editMode", 0);

        resourceConfig = FolderDirectory.getInstance();
        resourceStore = new ShareTypeSynchronizer(activity);
    }

    private void initViews(View rootView) {
        listView = rootView.findViewById(R.id.listView);
        titleView = rootView.findViewById(R.id.tvTitle);
        leftButton = rootView.findViewById(R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        selectAllButton = rootView.findViewById(R.id.btnLeft2);
        selectAllButton.setText(activity.getString(R.string.bookCollections_SelectAll));
        selectAllButton.setTextColor(Color.parseColor("#0099FF"));
        selectAllButton.setOnClickListener(this);
        selectAllButton.setVisibility(View.VISIBLE);
        okButton = rootView.findViewById(R.id.btnRight);
        okButton.setText(activity.getString(R.string.bookCollections_OK));
        okButton.setTextColor(Color.parseColor("#0099FF"));
        okButton.setOnClickListener(this);
        // OK stays hidden until the first applied drop.
        okButton.setVisibility(View.GONE);

        waitView = rootView.findViewById(R.id.vsWait);
        moveText = rootView.findViewById(R.id.tvMove);
        deleteText = rootView.findViewById(R.id.tvDelete);
        editContainer = rootView.findViewById(R.id.edit_container);
        titleView.setText(activity.getString(R.string.bookCollections_longclick));
        moveText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setDropListener(new ResourceDragListener(this));

        // This has to run after the setOnClickListener calls above, which make the views
        // clickable; with an empty selection it turns move and delete back off and grey.
        updateButtonsState();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter holds this same list object, so loaders refill it by clearing and adding,
        // never by replacing the reference.
        adapter = new ResourceListAdapter(getActivity(), resources);
        adapter.setSelectionListener(new ResourceSelectionListener(this));
        listView.setAdapter(adapter);
        loadResources();
    }

    final void updateSelectAllText() {
        if (isAllSelected()) {
            selectAllButton.setText(activity.getString(R.string.bookCollections_canselSelectAll));
        } else {
            selectAllButton.setText(activity.getString(R.string.bookCollections_SelectAll));
        }
    }

    private void loadResources() {
        ResourceManager.getInstance().loadFolderContents(getActivity(), folderId,
                new ResourceLoadCallback(this));
    }

    /**
     * Rows with cataid "0" are never checked. With five rows of which one has cataid "0", select
     * all leaves four entries in selectedResources.
     */
    private void toggleSelectAll() {
        if (isAllSelected()) {
            selectedResources.clear();
        } else {
            selectedResources.clear();
            for (Resource resource : resources) {
                if (!StringUtils3.isEqual(resource.getCataid(), "0")) {
                    selectedResources.add(resource);
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateSelectAllText();
        updateButtonsState();
    }

    /**
     * True when the counts match, or when every row whose cataid is not "0" is in the selection.
     * Example: four rows with one "0" row and the other three checked gives 3 ≠ 4, the loop finds
     * nothing missing, and the result is true. An empty list also counts as all selected.
     */
    private boolean isAllSelected() {
        boolean selectAll = true;
        if (selectedResources.size() != resources.size()) {
            for (Resource resource : resources) {
                if (!StringUtils3.isEqual(resource.getCataid(), "0") && !selectedResources
                        .contains(resource)) {
                    selectAll = false;
                    break;
                }
            }
        }
        return selectAll;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // 左上角的返回按钮
        if (id == R.id.btnLeft) {
            getActivity().finish();
        }
        // 全选/取消全选
        else if (id == R.id.btnLeft2) {
            toggleSelectAll();
        }
        // 右上角的‘完成’按钮，用来保存排序结果
        else if (id == R.id.btnRight) {
            saveOrder();
        }
        // 底部的批量移动按钮
        else if (id == R.id.tvMove) {
            showMoveFolderDialog();
        }
        // 底部的批量删除按钮
        else if (id == R.id.tvDelete) {
            // Deletion goes through a confirmation dialog; its positive button runs deleteSelected
            // and its negative button only closes it.
            if (selectedResources.isEmpty()) {
                ToastUtils.showToast(activity, "没有选中任何文件");
                return;
            } else {
                String msgInfo = "(>﹏<)";
                CustomerDialog dialog = new CustomerDialog(activity);
                dialog.setMessage(getString(R.string.something_xuexitong_isdelete, msgInfo));
                dialog.setNegativeButton(getString(R.string.something_xuexitong_cancle),
                        new DismissDialogListener(this, dialog));
                dialog.setPositiveButton(getString(R.string.something_xuexitong_ok),
                        new DeleteConfirmListener(this));
                dialog.show();
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Resource res = (Resource) adapterView.getItemAtPosition(position);
        // Rows with cataid "0" only show a hint and are never checked; any other row flips its
        // checkbox.
        if (StringUtils3.isEqual(res.getCataid(), "0")) {
            //书架和下载不参与排序和移动
            AppInfo app = (AppInfo) ResourceConverter.resourceToDetailObject(res);
            if (StringUtils3.isEqual(app.getAppId(),
                    activity.getResources().getString(R.string.site_id_my_bookshelf))) {
                ToastUtils.showToast(activity, "亲，书架只能参与排序哦！");
            } else if (StringUtils3.isEqual(app.getAppId(),
                    activity.getResources().getString(R.string.site_id_my_download))) {
                ToastUtils.showToast(activity, "亲，我的下载只能参与排序哦！");
            }
        } else {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_check);
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    private void saveOrder() {
        // With no applied drop or fewer than two rows there is no order to send, and the screen
        // just closes.
        if (rangeStart < 0 || rangeEnd < 0 || resources.size() < 2) {
            getActivity().finish();
            return;
        }
        if (CommonUtils.isFastClick()) {
            return;
        }
        // The rows just outside the span act as anchors and are left out at either end of the
        // list. Example: six rows with span 1..3 send index 0 as upper, index 4 as lower and
        // indexes 1 to 3 as channelList.
        Resource upper = null;
        if (rangeStart - 1 >= 0) {
            upper = resources.get(rangeStart - 1);
        }
        Resource lower = null;
        if (rangeEnd + 1 < resources.size()) {
            lower = resources.get(rangeEnd + 1);
        }
        List<Resource> ranges = new ArrayList<>();
        // Copies the span out of the live list into a separate list.
        ranges.addAll(this.resources.subList(rangeStart, rangeEnd + 1));
        try {
            MultipartEntity reqEntity = new MultipartEntity();
            reqEntity.addPart("cfid", new StringBody(folderId + "", Charset.forName("UTF-8")));
            if (upper != null) {
                JSONObject temp = new JSONObject();
                temp.put("cataid", upper.getCataid());
                temp.put("key", upper.getKey());
                StringBody upperBody = new StringBody(temp.toString(), Charset.forName("UTF-8"));
                reqEntity.addPart("upper", upperBody);
            }
            if (lower != null) {
                JSONObject temp = new JSONObject();
                temp.put("cataid", lower.getCataid());
                temp.put("key", lower.getKey());
                StringBody lowerBody = new StringBody(temp.toString(), Charset.forName("UTF-8"));
                reqEntity.addPart("lower", lowerBody);
            }
            JSONArray channelList = new JSONArray();
            for (Resource resource : ranges) {
                JSONObject temp = new JSONObject();
                temp.put("cataid", resource.getCataid());
                temp.put("key", resource.getKey());
                channelList.put(temp);
            }
            StringBody channelListBody = new StringBody(channelList.toString(),
                    Charset.forName("UTF-8"));
            reqEntity.addPart("channelList", channelListBody);
            // 异步上传
            String apiUrl = ApiUrls.moveSubscribeOrderUrl();
            Bundle args = new Bundle();
            args.putString("apiUrl", apiUrl);
            // OK is disabled to block a second submit while the request runs; the loader's
            // listeners finish the flow.
            okButton.setEnabled(false);
            waitView.setVisibility(View.VISIBLE);
            getLoaderManager()
                    .initLoader(SORT_LOADER_ID, args, new SortLoaderCallbacks(reqEntity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Completion hook that DataLoader calls for the sort loader; the delete loader uses
     * ResourceSyncListener instead. It returns early without an application context or user, and
     * on status 1 writes each returned norder to ResourceDao under the current user's id and unit,
     * then posts RefreshRunnable to the handler created with the fragment.
     */
    @Override
    public void onCompleteInBackground(int id, Result result) {
        if (appContext == null || currentUser == null) {
            return;
        }
        if (id == SORT_LOADER_ID) {
            DataParser.parseObject(appContext, result, SortResult.class);
            if (result.getStatus() == 1) {
                SortResult sortResult = (SortResult) result.getData();
                // A missing success list is treated as empty so the loop and message below still
                // run.
                if (sortResult.getSuccessList() == null) {
                    sortResult.setSuccessList(new ArrayList<SortResource>());
                }
                for (SortResource sortResource : sortResult.getSuccessList()) {
                    Resource resource = new Resource();
                    resource.setOwner(currentUser.getId());
                    resource.setUnitId(currentUser.getUnitId());
                    resource.setCataid(sortResource.getCataid());
                    resource.setKey(sortResource.getKey());
                    resource.setOrder(sortResource.getNorder());
                    ResourceDao.getInstance(appContext).updateOrder(resource, resource.getOrder());
                }
                result.setMessage("操作成功");

                handler.post(new RefreshRunnable(this));
            }
        }
    }


    private void showMoveFolderDialog() {
        if (selectedResources.isEmpty()) {
            ToastUtils.showToast(activity, "没有选中任何文件");
        } else {
            // The dialog gets a copy of the selection and opens at the first checked item's cfid;
            // the check above guarantees that item exists.
            ArrayList<Resource> list = new ArrayList<>();
            list.addAll(selectedResources);
            ResourceDialogLauncher launcher = new ResourceDialogLauncher(getActivity());
            launcher.setTitleRes(R.string.sub_moveToFolder);
            launcher.setResultListener(new FolderSelectListener(this, list));
            launcher.setSubmitListener(new RefreshCallback(this));
            launcher
                    .showDialog(list.get(0).getCfid(), -1, false, true, list);
        }
    }


    /**
     * Reloads through ResourceListCallback only when the stored read time differs from the last
     * one seen, then records the new time.
     */
    final void refreshIfRssChanged() {
        long rssVersion = ReadTimeRecorder.getLastReadTime(activity);
        if (rssVersion != lastRssVersion) {
            reloadResources();
            lastRssVersion = rssVersion;
        }
    }

    private void reloadResources() {
        ResourceManager.getInstance().loadFolderContents(getActivity(), folderId,
                new ResourceListCallback(this));
    }

    /**
     * Sends each checked row's cataid and key as a JSON array in the "data" part of the request;
     * the wait view is shown, and DeleteLoaderCallbacks removes the rows on success.
     */
    final void deleteSelected() {
        JSONArray serverData = new JSONArray();
        try {
            for (Resource resource : selectedResources) {
                JSONObject temp = new JSONObject();
                temp.put("cataid", resource.getCataid());
                temp.put("key", resource.getKey());
                serverData.put(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty selection sends no request at all.
        if (serverData.length() == 0) {
            return;
        }
        String apiUrl = ApiUrls.cancelSubscribeByUidUrl(
                SessionManager.getInstance(activity).getCurrentUser().getId());
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        MultipartEntity reqEntity = new MultipartEntity();
        try {
            reqEntity.addPart("data",
                    new StringBody(serverData.toString(), Charset.forName("UTF-8")));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        getLoaderManager()
                .initLoader(DELETE_LOADER_ID, args, new DeleteLoaderCallbacks(reqEntity));
        waitView.setVisibility(View.VISIBLE);
    }


    /**
     * With nothing checked, move and delete become unclickable with grey text; otherwise they
     * become clickable with white text on their move or delete colours.
     */
    final void updateButtonsState() {
        if (selectedResources == null || selectedResources.isEmpty()) {
            moveText.setClickable(false);
            deleteText.setClickable(false);
            moveText.setTextColor(Color.parseColor("#999999"));
            deleteText.setTextColor(Color.parseColor("#999999"));
            // 0x0000000 has alpha 0, so the background is fully transparent.
            moveText.setBackgroundColor(0x0000000);
            deleteText.setBackgroundColor(0x0000000);
        } else {
            moveText.setClickable(true);
            deleteText.setClickable(true);
            moveText.setTextColor(Color.WHITE);
            deleteText.setTextColor(Color.WHITE);
            moveText.setBackgroundColor(getResources().getColor(R.color.color_commen_move));
            deleteText.setBackgroundColor(getResources().getColor(R.color.color_commen_del));
        }
    }

    /**
     * Loader callbacks for deletion. The loader is built only for DELETE_LOADER_ID, and on status
     * 1 each checked row is removed from resources by matching cataid and key, while the drag span
     * is shifted so it still covers the same rows.
     */
    class DeleteLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        final ResourceEditFragment owner = ResourceEditFragment.this;
        private MultipartEntity reqEntity;

        DeleteLoaderCallbacks(MultipartEntity reqEntity) {
            this.reqEntity = reqEntity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = null;
            if (id == DELETE_LOADER_ID) {
                loader = new DataLoader(activity, args, reqEntity);
                loader.setOnCompleteListener(new ResourceSyncListener(this));
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            onDeleteFinished(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        public void onDeleteFinished(Loader<Result> loader, Result result) {
            waitView.setVisibility(View.GONE);
            // The loader is destroyed so a later deletion with the same id builds a new loader
            // instead of getting the old result again.
            getLoaderManager().destroyLoader(DELETE_LOADER_ID);
            if (result.getStatus() == 1) {
                for (Resource selected : selectedResources) {
                    Iterator<Resource> iterator = resources.iterator();
                    while (iterator.hasNext()) {
                        Resource res = iterator.next();
                        if (StringUtils3.isEqual(selected.getCataid(), res.getCataid())
                                && StringUtils3.isEqual(selected.getKey(), res.getKey())) {
                            // Example for span 2..5: deleting index 1 or 2 gives 1..4, deleting
                            // index 4 gives 2..4, and deleting index 7 leaves it alone; both ends
                            // are clamped at 0.
                            if (rangeStart >= 0 && rangeEnd >= 0) {
                                int index = resources.indexOf(res);
                                if (index != -1) {
                                    if (index <= rangeStart) {
                                        rangeStart -= 1;
                                        rangeEnd -= 1;
                                    } else if (index <= rangeEnd) {
                                        rangeEnd -= 1;
                                    }
                                    if (rangeStart < 0) {
                                        rangeStart = 0;
                                    }
                                    if (rangeEnd < 0) {
                                        rangeEnd = 0;
                                    }
                                }
                            }
                            iterator.remove();
                            // Each checked item removes at most one row.
                            break;
                        }
                    }
                }
                selectedResources.clear();
                adapter.notifyDataSetChanged();
                ToastUtils.showToastMessage(activity, result.getMessage());
                ResourceManager.getInstance().refreshAll(getActivity());
            } else {
                ToastUtils.showToastMessage(activity, result.getMessage());
            }
        }
    }

    /**
     * Loader callbacks for the sort request; the local order updates happen earlier, in
     * onCompleteInBackground.
     */
    private final class SortLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        private MultipartEntity reqEntity;

        SortLoaderCallbacks(MultipartEntity reqEntity) {
            this.reqEntity = reqEntity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = null;
            if (id == SORT_LOADER_ID) {
                loader = new DataLoader(activity, args, reqEntity);
                loader.setOnCompleteListener(ResourceEditFragment.this);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            onSortFinished(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        public void onSortFinished(Loader<Result> loader, Result result) {
            int id = loader.getId();
            // The loader is destroyed so a later save can start a fresh request under the same id.
            getLoaderManager().destroyLoader(id);
            okButton.setEnabled(false);
            waitView.setVisibility(View.GONE);
            // A sort loader result closes the screen whatever its status.
            if (id == SORT_LOADER_ID) {
                getActivity().finish();
            } else {
                ToastUtils.showToastMessage(activity, result.getMessage());
            }
        }
    }
}
