/*
 * Lets the user pick groups from the circle group tree. Mode 1 picks one group, confirmed on tap;
 * mode 0 picks up to 30, confirmed with the right button. The "from" argument selects the setup: 1
 * is the search picker opened from this fragment, 2 is the forward flow that may send a resource
 * to one group, and any other value browses. Browsing setups load the tree and walk folders, while
 * the picker filters all groups by keyword on a worker thread. The selection passes between
 * browser and picker through the GroupSelector singleton, and results leave through
 * GroupSelector's listener or the activity result.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.forward.ForwardResourceFactory;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ResourceSelectManager;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小组选择器
 */
public class GroupSelectorFragment extends BaseFragment implements View.OnClickListener {
    public final static String selectModeKey = "selectMode";
    /**
     * Request codes for the search picker and for the resource picker started by
     * openSelectedGroup; onActivityResult tells the two results apart by them.
     */
    private final static int REQUEST_PICK_GROUPS = 35209;
    private final static int REQUEST_RESOURCE_PICK = 35210;
    private static final int MAX_SELECTION = 30;
    private View toolbar;
    private Button leftButton;
    private TextView titleView;
    /**
     * 0 is multi selection with the confirm button; 1 is single selection, confirmed on the first
     * tap.
     */
    int selectMode;
    private Button rightButton;
    private View searchBar;
    private ListView listView;
    View loadingOverlay;
    View reloadView;
    TextView promptView;
    View loadingView;
    GroupSelectorAdapter adapter;
    Group currentGroup;
    /**
     * Backing list of the adapter. showGroup and search results replace its contents in place, so
     * the adapter keeps the same list object.
     */
    List<Group> groups = new ArrayList<>();
    /**
     * First visible list position per group id, keyed by parseGroupId and restored when that group
     * is shown again.
     */
    private Map<Long, Integer> scrollPositions = new HashMap<>();
    /**
     * Shared with the adapter callbacks and, through GroupSelector, with the search picker. It may
     * hold groups from several folders.
     */
    List<Group> selectedGroups = new ArrayList<>();
    /**
     * 1 means the search picker and 2 the forward flow; any other value browses.
     */
    private int from;
    private String title;
    private SelectionListener selectionListener;
    /**
     * The resource to forward, read from the arguments and consulted by the forward checks.
     */
    private Resource resource;

    public static GroupSelectorFragment newInstance(Bundle bundle) {
        GroupSelectorFragment fragment = new GroupSelectorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Kept from onAttach; forwardToGroup, showChoiceDialog, openSelectedGroup and
     * SearchHistoryTask use it.
     */
    Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SessionManager sessionManager = SessionManager.getInstance(getActivity());
        // Without a session, the host activity is finished and no view is returned.
        if (!sessionManager.isLoggedIn()) {
            getActivity().finish();
            return null;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.selectMode = bundle.getInt(selectModeKey, 0);
            this.from = bundle.getInt("from", 0);
            this.title = bundle.getString("title", null);
            this.resource = bundle.getParcelable("resource");
        }
        // The search picker starts from the selection that was handed over through GroupSelector
        // before it opened.
        if (isFromPicker()) {
            List<Group> selected = GroupSelector.getInstance().getSelectedGroups();
            selectedGroups.addAll(selected);
        }
        // currentGroup starts at the cached circle group. Browsing setups then reload it and
        // replace it in GroupLoadCallback2.
        currentGroup = GroupManager.getInstance(getActivity()).getCircleGroup();
        View view = inflater.inflate(R.layout.fragment_group_selector2, container, false);
        initViews(view);
        if (!isFromPicker()) {
            loadGroups();
        }
        return view;
    }

    private void initViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        if (isFromPicker()) {
            toolbar.setVisibility(View.GONE);
        }
        leftButton = (Button) view.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
        // An explicit title wins. Otherwise from 2 gets the forward title and every other case the
        // default title.
        if (title != null) {
            titleView.setText(title);
        } else if (from == 2) {
            titleView.setText("转发");
        } else {
            titleView.setText("选取小组");
        }
        rightButton = (Button) view.findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setOnClickListener(this);
        // Needs rightButton assigned just above; in mode 1 this call hides the button.
        updateConfirmButton();
        listView = (ListView) view.findViewById(R.id.lv_group);
        // Only browsing setups get the search bar header, and tapping it opens the picker.
        if (!isFromPicker()) {
            searchBar = LayoutInflater.from(getActivity()).inflate(R.layout.search_bar_normal, null);
            searchBar.setOnClickListener(this);
            listView.addHeaderView(searchBar);
        }
        adapter = new GroupSelectorAdapter(getActivity(), groups, GroupManager.getInstance(getActivity()));
        adapter.setCallback(adapterCallback);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        loadingOverlay = view.findViewById(io.vov.vitamio.R.id.loading_transparent);
        loadingOverlay.setVisibility(View.GONE);
        reloadView = view.findViewById(com.gartetor.core.R.id.reload);
        reloadView.setVisibility(View.GONE);
        promptView = (TextView) view.findViewById(R.id.tv_prompt_message);
        // from 0 shows the empty-folder tip and any other value the no-data tip; both stay hidden
        // until showGroup needs them.
        if (from == 0) {
            promptView.setText(R.string.folder_empty_tip);
        } else {
            promptView.setText(R.string.find_group_nodata_tip);
        }
        promptView.setVisibility(View.GONE);
        loadingView = view.findViewById(io.vov.vitamio.R.id.loading);
        loadingView.setVisibility(View.GONE);
    }

    private boolean isFromPicker() {
        return from == 1;
    }

    /**
     * In mode 0 the button shows the count, e.g. two picks give the label with "(2)", and the
     * selection listener is told on every call. Mode 1 only hides the button and does not notify.
     * Any other mode changes nothing.
     */
    final void updateConfirmButton() {
        if (selectMode == 0) {
            if (selectedGroups.isEmpty()) {
                rightButton.setEnabled(false);
                rightButton.setText("确定");
                rightButton.setTextColor(0xFF999999);
            } else {
                rightButton.setEnabled(true);
                rightButton.setText("确定(" + selectedGroups.size() + ")");
                rightButton.setTextColor(0xFF0099FF);
            }
            rightButton.setVisibility(View.VISIBLE);
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(selectedGroups);
            }
        } else if (selectMode == 1) {
            rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            onBackPressed();
        } else if (id == com.gartetor.core.R.id.btnRight) {
            confirmSelection();
        } else if (v.equals(searchBar)) {
            // Hands the current selection to the picker through GroupSelector. The picker gets a
            // copy of these arguments with from set to 1, so it keeps selectMode, title and
            // resource.
            GroupSelector.getInstance().setSelectedGroups(selectedGroups);
            Intent intent = new Intent(getActivity(), GroupSelectorSearchActivity.class);
            Bundle arg = getArguments() == null ? null : new Bundle(getArguments());
            if (arg == null) {
                arg = new Bundle();
            }
            arg.putInt("from", 1);
            intent.putExtras(arg);
            // Started from the host activity, so the result reaches this fragment only if that
            // activity forwards onActivityResult to it.
            getActivity().startActivityForResult(intent, REQUEST_PICK_GROUPS);
        }
    }

    final void loadGroups() {
        GroupManager.getInstance(getActivity()).fetchGroups(getActivity(), new GroupLoadCallback2(this));
    }

    private Group createRootFolder() {
        Group group = new Group();
        group.setIsFolder(1);
        group.setId("0");
        group.setFolderId(0);
        group.setName("根目录");
        group.setList(new ArrayList<Group>());
        return group;
    }

    /**
     * cleanPos true drops the saved position of the group being left, as when going up or
     * reloading. False saves it, so coming back to that folder restores the scroll.
     */
    final void openGroup(Group group, boolean cleanPos) {
        if (group == null) {
            return;
        }
        if (cleanPos) {
            clearScrollPosition();
        } else {
            saveScrollPosition();
        }
        showGroup(group);
    }

    // 供同包的回调类进入文件夹
    static void showGroupOf(GroupSelectorFragment fragment, Group group) {
        fragment.showGroup(group);
    }

    private void showGroup(Group group) {
        // The old position is read before switching, so the list is reset only when the target
        // position differs.
        int oldpos = listView.getFirstVisiblePosition();
        currentGroup = group;
        // A null child list is replaced on the group itself, so later visits find a list.
        if (currentGroup.getList() == null) {
            currentGroup.setList(new ArrayList<Group>());
        }
        groups.clear();
        groups.addAll(currentGroup.getList());
        adapter.notifyDataSetChanged();
        if (groups.isEmpty()) {
            promptView.setVisibility(View.VISIBLE);
        } else {
            promptView.setVisibility(View.GONE);
        }
        int pos = getScrollPosition();
        // Setting the adapter again resets the scroll before setSelection. For example, leaving
        // position 12 for a folder with no saved entry gives 0 and jumps to the top, while equal
        // positions leave the list alone.
        if (pos != oldpos) {
            listView.setAdapter(adapter);
            listView.setSelection(pos);
        }
    }

    private void saveScrollPosition() {
        if (scrollPositions == null || currentGroup == null || listView == null) {
            return;
        }
        // Keyed by parseGroupId, so every group whose id is empty shares key 0 with the root.
        long groupId = GroupNavigator.parseGroupId(currentGroup);
        int pos = listView.getFirstVisiblePosition();
        scrollPositions.put(groupId, pos);
    }

    private void clearScrollPosition() {
        if (scrollPositions == null || currentGroup == null) {
            return;
        }
        long groupId = GroupNavigator.parseGroupId(currentGroup);
        scrollPositions.remove(groupId);
    }

    private int getScrollPosition() {
        int pos = 0;
        if (scrollPositions != null && currentGroup != null) {
            long groupId = GroupNavigator.parseGroupId(currentGroup);
            Integer integer = scrollPositions.get(groupId);
            pos = integer == null ? 0 : integer;
        }
        return pos;
    }

    private GroupSelectorAdapter.GroupSelectorCallback adapterCallback = new GroupSelectionCallback(this);

    public int getSelectMode() {
        return selectMode;
    }

    @Override
    public boolean onBackPressed() {
        // Back climbs to the parent folder while there is one, otherwise finishes. It returns
        // false in both cases.
        if (canGoUp()) {
            goUp();
        } else {
            getActivity().finish();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's selection replaces this one whether the picker confirmed or not.
        // GroupSelector is then cleared, so the next picker starts empty.
        if (requestCode == REQUEST_PICK_GROUPS) {
            selectedGroups.clear();
            List<Group> temp = GroupSelector.getInstance().getSelectedGroups();
            selectedGroups.addAll(temp);
            GroupSelector.getInstance().clearSelectedGroups();
            // RESULT_OK confirms at once; any other result refreshes the list and the button to
            // show the new selection.
            if (resultCode == Activity.RESULT_OK) {
                confirmSelection();
            } else {
                adapter.notifyDataSetChanged();
                updateConfirmButton();
            }
        } else if (requestCode == REQUEST_RESOURCE_PICK) {
            // A successful resource pick finishes this screen with RESULT_OK; other results leave
            // it open.
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }

    }

    private boolean canGoUp() {
        // True while the shown group has a parent; the root circle group ends the climb.
        return currentGroup != null && currentGroup.getParent() != null;
    }

    private void goUp() {
        openGroup(currentGroup.getParent(), true);
    }

    final void confirmSelection() {
        finishWithResult(true);
    }

    /**
     * The picker stores the selection back in GroupSelector and finishes with RESULT_OK or
     * RESULT_CANCELED. The forward flow goes to forwardToGroup only when all of these hold:
     * exactly one group is selected, a resource is present, ForwardResourceFactory supports its
     * cataid, and that group's auth has addDataFolder 1. Every other case returns the selection to
     * the listener.
     */
    public void finishWithResult(boolean ok) {
        if (isFromPicker()) {
            GroupSelector.getInstance().setSelectedGroups(selectedGroups);
            if (ok) {
                // Search history is recorded only for a positive result, on a new thread.
                addSearchHistory();
                getActivity().setResult(Activity.RESULT_OK);
            } else {
                getActivity().setResult(Activity.RESULT_CANCELED);
            }
            getActivity().finish();
        } else if (from == 2
                && selectedGroups.size() == 1
                && resource != null
                && ForwardResourceFactory.getInstance().isSupportedCataid(resource)
                && selectedGroups.get(0).getGroupAuth().getAddDataFolder() == 1
                ) {
            forwardToGroup();
        } else {
            returnSelection();
        }
    }

    private void forwardToGroup() {
        // Loads the single target's topics; GroupForwardCallback then chooses between the choice
        // popup and returning the selection.
        GroupManager.getInstance(activity).loadTopics(selectedGroups.get(0), new GroupForwardCallback(this));
    }

    private void addSearchHistory() {
        // Blank keywords are not recorded.
        if (!StringUtils.isBlank(keyword)) {
            new Thread(new SearchHistoryTask(this)).start();
        }
    }

    final void showChoiceDialog() {
        // The popup is anchored on the title view, and its choices go to SelectionActionCallback.
        ForwardSelectPopup popup = new ForwardSelectPopup(titleView, activity);
        popup.setListener(new SelectionActionCallback(this));
        popup.showPopup();
    }

    final void openSelectedGroup() {
        // Does nothing unless exactly one group is selected. A missing resource only shows a
        // toast.
        if (selectedGroups.size() == 1) {
            Group group = selectedGroups.get(0);
            if (resource == null) {
                ToastUtils.show(activity, "数据源出错!");
            } else {
                ResourceSelectManager.startSelectWithResource(activity, group, resource, REQUEST_RESOURCE_PICK);
            }
        }
    }

    final void returnSelection() {
        // The listener gets a copy of the selection, and only when it is non-empty. The activity
        // finishes in every case.
        GroupSelector.SelectedGroupsListener listener = GroupSelector.getInstance().getListener();
        if (listener != null) {
            List<Group> list = new ArrayList<>();
            list.addAll(selectedGroups);
            if (!list.isEmpty()) {
                listener.onGroupsSelected(list);
            }
        }
        getActivity().finish();
    }


    private AdapterView.OnItemClickListener itemClickListener = new GroupItemClickListener(this);

    /**
     * Latest trimmed keyword. Running searches compare their own copy against it to notice newer
     * input.
     */
    String keyword;
    /**
     * True while a search thread runs. SearchResultTask or SearchResetTask clears it on the
     * handler's thread.
     */
    boolean searching;
    // 用于把搜索结果切回主线程 {@link SearchTask}
    Handler handler = new Handler();
    /**
     * Flat list of all circle groups, filled by the first SearchTask and reused by later ones.
     */
    List<Group> allGroups = new ArrayList<>();

    public void setKeyword(String keyword) {
        // keyword must be non-null because it is trimmed.
        this.keyword = keyword.trim();
        if (!isFinishing()) {
            startSearch();
        }
    }

    final void startSearch() {
        // Only one search runs at a time. A keyword set meanwhile is picked up when the running
        // search ends or notices the change.
        if (searching) {
            return;
        }
        searching = true;

        String keyword = this.keyword;
        if (StringUtils.isEmpty(keyword)) {
            groups.clear();
            adapter.notifyDataSetChanged();
            searching = false;
        }
        Context context = getActivity().getApplicationContext();
        new Thread(new SearchTask(this, context, keyword)).start();
    }

    /**
     * Notified by updateConfirmButton in mode 0; ConfirmButtonUpdater is one such listener.
     */
    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface SelectionListener {
        void onSelectionChanged(List<Group> selected);
    }

}
