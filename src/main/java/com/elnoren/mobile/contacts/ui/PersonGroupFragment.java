/*
 * Shows the person groups in a swipeable, pull-to-refresh list and lets the user open, sort,
 * create, edit, delete or pick groups. onActivityCreated reads the arguments, builds the adapter
 * over the shared personGroups list and starts a load. The load, reload and delete callbacks then
 * fill or trim that list and redraw the adapter. onResume refills the list from ContactManager's
 * cached copy and toggles the empty tip and search header. In choice mode, row taps toggle entries
 * in selectedGroups and the right button returns them to the caller as the activity result.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.app.ChildForwardFragment;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.contacts.widget.GroupMenuPopup;
import com.elnoren.mobile.contacts.widget.PersonGroupItemView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;
import com.gartetor.widget.SwipeMode;

import java.util.ArrayList;
import java.util.List;

public class PersonGroupFragment extends ChildForwardFragment implements View.OnClickListener, PersonGroupAdapter.GroupActionListener {
    /**
     * Request codes for screens started from here; onActivityResult acts only on the group-detail,
     * modify and search codes.
     */
    public static final int REQUEST_GROUP_DETAIL = 5;
    public static final int REQUEST_MODIFY = 6;
    public static final int REQUEST_SEARCH = 1;
    public static final int REQUEST_CREATE = 2;
    public static final int REQUEST_EDIT = 3;
    public static final int REQUEST_FORWARD = 11;
    public static int sRequestCode = 2046;
    /**
     * Swipeable list with pull-to-refresh; the task callbacks in this package end its refresh and
     * may remove its search header.
     */
    protected SwipeListView groupListView;
    private ImageView refreshImage;
    /**
     * Inflated in onCreateView and added as a list header only when showSearchHeader is set and
     * groups exist; a tap on it opens the member search.
     */
    protected View searchHeaderView;
    /**
     * Loading indicator that the task callbacks show before a request and hide after it; initViews
     * starts it hidden.
     */
    View loadingView;
    TextView loadingTextView;
    /**
     * Caller type read from the arguments; it decides whether tapping a group opens it for a
     * result, and with which request code.
     */
    protected int sourceFrom;
    /**
     * When a keyword is passed, pull-to-refresh gets no listener, so pulling does not reload.
     */
    private String keyword;

    /**
     * In choice mode, row taps toggle selection instead of opening a group, and the right button
     * returns the selected groups.
     */
    boolean choiceMode;
    /**
     * Read from the arguments; controls whether the search header is added in onResume or removed
     * when the list empties.
     */
    boolean showSearchHeader = false;

    /**
     * Created in onActivityCreated over personGroups; the callbacks call notifyDataSetChanged on
     * it after changing that list.
     */
    PersonGroupAdapter adapter;
    /**
     * Shared with the adapter and the task callbacks, which change it in place; it is cleared and
     * refilled rather than replaced, so the adapter keeps seeing the same list.
     */
    List<PersonGroup> personGroups;//所有分组数据

    private ContactManager groupManager;
    private boolean hasLoaded = false;
    private View addedSearchHeader;
    @SuppressWarnings("unused")
    private ContactsDepartmentInfo departmentInfo;

    private int displayMode = 1;
    private boolean isLoading = false;
    private boolean isDetached = false;
    private int pendingCount;
    private int checkedCount;
    //页面标题
    private String title = "";

    /**
     * Used in add-member mode: it is forwarded to the search screen and returned as the result; it
     * is null when the arguments lack its key.
     */
    private ArrayList<PersonGroup> selectedItems = new ArrayList<PersonGroup>();// 用户储存选中下的分组成员
    /**
     * Groups picked in choice mode; also handed to the adapter as its checked groups and returned
     * under the selectPersonGroups key.
     */
    private ArrayList<PersonGroup> selectedGroups = new ArrayList<PersonGroup>();// 选中的分组
    /**
     * In add-member mode the right button is hidden, row taps open groups, and the selection
     * result is selectedItems.
     */
    boolean isAddMember = false;


    protected ViewGroup emptyTipLayout;
    protected TextView emptyTipView;
    protected TextView titleView;
    private Button leftButton;
    protected Button confirmButton;
    private CheckBox selectAllCheckBox;
    private View rootView;
    /**
     * Set in onAttach and used for toasts, intents, strings and results, so every later lifecycle
     * step relies on it.
     */
    Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * The search header is inflated apart from the root, so it can be added to or removed from the
     * list later; views are looked up here, before onActivityCreated uses them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        searchHeaderView = inflater.inflate(R.layout.search_bar_normal, null);
        rootView = inflater.inflate(R.layout.fragment_person_group, null);
        initViews(rootView);
        return rootView;
    }

    /**
     * Order matters: the arguments are read before the title bar and the confirm button use them,
     * and personGroups, the adapter and groupManager exist before loadGroups, whose callback fills
     * that list.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            keyword = bundle.getString("kw");
            showSearchHeader = bundle.getBoolean("showSearchHeader", false);
            sourceFrom = bundle.getInt(FromConstants.EXTRA_FROM, 0);
            choiceMode = bundle.getBoolean("choiceModel", false);
            // This replaces the initialised list only when the key is present.
            ArrayList<PersonGroup> passedGroups = bundle.getParcelableArrayList("selectPersonGroups");
            if (passedGroups != null) {
                selectedGroups = passedGroups;
            }
            // Replaced without a null check, so it becomes null when the key is missing.
            selectedItems = bundle.getParcelableArrayList("selectedItems");
            isAddMember = bundle.getBoolean("isAddMember", false);
            title = bundle.getString("title");
        }
        // Swiping is enabled unless choice mode and add-member mode are both on; for example,
        // choice mode alone still allows swiping.
        if (!choiceMode || !isAddMember) {
            groupListView.setSwipeMode(SwipeMode.ENABLED);
        }
        setupPullRefresh();
        setupTitleBar();
        // Outside choice mode the confirm button keeps the menu icon set in setupTitleBar and is
        // not given a count.
        if (choiceMode) {
            updateConfirmButton();
        }
        // The refreshing indicator is shown before the load starts; the callback's
        // onRefreshComplete or the network check in loadGroups ends it.
        groupListView.showRefreshing();
        groupManager = ContactManager.getInstance(activity);
        personGroups = new ArrayList<PersonGroup>();
        adapter = new PersonGroupAdapter(personGroups, this.activity);
        adapter.setListener(this);
        adapter.setChoiceMode(choiceMode);
        adapter.setCheckedGroups(selectedGroups);
        groupListView.setAdapter(adapter);
        loadGroups();
    }

    /**
     * Without a network it ends the refresh indicator and shows a toast instead of requesting;
     * otherwise getGroups reports back through GroupLoadCallback.
     */
    private void loadGroups() {
        if (!HttpUtils2.isNetworkConnected(getActivity())) {
            groupListView.onRefreshComplete();
            ToastUtils.showText(activity, "亲，请检查你的网络连接…");
            return;
        }
        groupManager.getGroups(new GroupLoadCallback(this));
    }

    /**
     * Same network guard as loadGroups, but it uses fetchGroups with GroupReloadCallback;
     * PullRefreshListener calls it on a pull.
     */
    final void refreshGroups() {
        if (!HttpUtils2.isNetworkConnected(getActivity())) {
            groupListView.onRefreshComplete();
            ToastUtils.showText(activity, "亲，请检查你的网络连接…");
            return;
        }
        groupManager.fetchGroups(new GroupReloadCallback(this));
    }

    protected void setupPullRefresh() {
        groupListView.enablePullRefresh();
        // Pull-to-refresh is always enabled but gets a listener only when no keyword was passed.
        if (TextUtils.isEmpty(keyword))
            groupListView.setOnRefreshListener(new PullRefreshListener(this));
    }

    /**
     * Redraws the rows when the display state changes; the null checks cover calls made before
     * onActivityCreated has built the list and adapter.
     */
    @Override
    public void setDisplayed(boolean displayed) {
        super.setDisplayed(displayed);
        if (groupListView != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the title argument, or falls back to a string resource when it is empty. Outside choice
     * mode the right button gets the menu icon. When adding members the right button is hidden.
     */
    protected void setupTitleBar() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(activity.getString(R.string.pcenter_message_SendWeChat_Persongroup));
        }
        leftButton.setVisibility(View.VISIBLE);
        if (!choiceMode) {
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(com.gartetor.bookstore.R.drawable.home_menu_left, 0, 0, 0);
        }
        if (isAddMember) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
        }
        leftButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        groupListView.setOnItemClickListener(new GroupItemClickListener2(this));
        groupListView.setOnItemLongClickListener(new GroupItemLongClickListener(this));
    }

    /**
     * In choice mode (when not adding members), a tap flips the row's checkbox, adds the group to
     * or removes it from selectedGroups, then updates the confirm count. Otherwise a non-null
     * group is opened in the member list, awaiting a result when the source type expects one.
     */
    final void onGroupItemClick(PersonGroup group, PersonGroupItemView view) {
        // 选择模式
        if (choiceMode && !isAddMember) {
            if (view.checkBox.isChecked()) {
                view.checkBox.setChecked(false);
                // Removal matches by id rather than by reference, since selected groups may be
                // separate instances, for example ones unparcelled from the arguments; only the
                // first match is removed.
                for (int i = 0; i < selectedGroups.size(); i++) {
                    PersonGroup item = selectedGroups.get(i);
                    if (group.getId() == item.getId()) {
                        selectedGroups.remove(i);
                        break;
                    }
                }

            } else {
                view.checkBox.setChecked(true);
                // The group is appended without an id check; the unchecked checkbox state is what
                // marks it as not yet selected.
                selectedGroups.add(group);
            }
            updateConfirmButton();
            return;
        }
        // 进入分组姓名列表
        if (group != null) {
            // The fragment's own arguments bundle is reused, so the member list also gets its
            // keys; the entries added here stay in that bundle afterwards.
            Bundle args = getArguments();
            if (args == null) {
                args = new Bundle();
            }
            args.putParcelable("personGroup", group);
            args.putBoolean("isShowAll", false);
            Intent intent = new Intent(activity, ContactsListFragment2.class);
            intent.putExtras(args);
            // TYPE_6 and TYPE_4 open the group for REQUEST_GROUP_DETAIL, TYPE_28, TYPE_2 and
            // TYPE_12 for REQUEST_MODIFY, and any other source opens it without awaiting a result.
            if (sourceFrom == FromConstants.TYPE_6 || sourceFrom == FromConstants.TYPE_4) {
                startFragmentForResult(intent, REQUEST_GROUP_DETAIL);
            } else if (sourceFrom == FromConstants.TYPE_28 || sourceFrom == FromConstants.TYPE_2
                    || sourceFrom == FromConstants.TYPE_12) {
                startFragmentForResult(intent, REQUEST_MODIFY);
            } else {
                startFragment(intent);
            }
        }
    }

    /**
     * Opens the sort screen with Sort_Key set to 9; it is reached from a long press or from the
     * multipart-edit menu entry.
     */
    final void openSortPage() {
        Bundle bun = new Bundle();
        Intent intent = new Intent(activity, GroupSortFragment.class);
        bun.putInt("Sort_Key", 9);
        intent.putExtras(bun);
        startFragment(intent);
    }

    /**
     * Each resume replaces the list with ContactManager's cached copy, so the list shows what that
     * cache holds on return. An empty copy shows the empty tip and drops the search header; a
     * non-empty one hides the tip and adds the header. It relies on onActivityCreated, which runs
     * first, having created personGroups and the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();

        personGroups.clear();
        personGroups.addAll(ContactManager.copyGroups());
        adapter.notifyDataSetChanged();
        if (personGroups.isEmpty()) {
            showEmptyTip(true);
            if (showSearchHeader) {
                groupListView.removeHeaderView(searchHeaderView);
                addedSearchHeader = null;
            }
        } else {
            showEmptyTip(false);
            if (showSearchHeader) {
                addSearchHeader();
            }
        }
    }

    /**
     * Before adding the header it checks whether this header view was already added, so the
     * header is not added twice.
     */
    private void addSearchHeader() {
        if (showSearchHeader) {
            if (addedSearchHeader == searchHeaderView) {
                return;
            }
            // As a second check, it compares the header with the first getHeaderViewsCount() child
            // views of the list before adding it.
            int headerViewsCount = groupListView.getHeaderViewsCount();
            for (int i = 0; i < headerViewsCount; i++) {
                View headerView = groupListView.getChildAt(i);
                if (searchHeaderView.equals(headerView)) {
                    return;
                }
            }
            groupListView.addHeaderView(searchHeaderView);
            // Recording the added view makes later calls return early; onResume clears it when it
            // removes the header.
            addedSearchHeader = searchHeaderView;
            searchHeaderView.setOnClickListener(this);
        }
    }

    private void updateSelectAll(boolean selectAll) {
        if (selectAll) {
            selectAllCheckBox.setChecked(true);
            selectAllCheckBox.setText("全选");
        } else {
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setText("取消全选");
        }
    }

    /**
     * Looks up views by ids from several resource packages; the loading view and refresh image
     * start hidden, and the refresh image gets this fragment as its click listener.
     */
    private void initViews(View view) {
        emptyTipLayout = (ViewGroup) view.findViewById(R.id.vg_no_list_tip);
        emptyTipView = (TextView) view.findViewById(R.id.tv_no_data_tip);
        selectAllCheckBox = (CheckBox) view.findViewById(R.id.btnAllSel);
        groupListView = (SwipeListView) view.findViewById(R.id.listView);
        loadingView = view.findViewById(io.vov.vitamio.R.id.pbWait);
        loadingTextView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvLoading);
        refreshImage = (ImageView) view.findViewById(R.id.ivLoad);
        refreshImage.setOnClickListener(this);
        loadingView.setVisibility(View.GONE);
        refreshImage.setVisibility(View.GONE);

        leftButton = (Button) view.findViewById(com.gartetor.core.R.id.btnLeft);
        confirmButton = (Button) view.findViewById(com.gartetor.core.R.id.btnRight);
        titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * The left button goes back. The right button returns the selection in choice or add-member
     * mode and otherwise opens the group menu. A tap on the search header opens the member search
     * for a result.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == com.gartetor.core.R.id.btnLeft) {
            activity.onBackPressed();
        } else if (view.getId() == com.gartetor.core.R.id.btnRight) {
            if (choiceMode || isAddMember) {
                finishWithSelection();
            } else {
                onMenuButtonClick(view);
            }
        } else if (view.getId() != R.id.ivLoad && view == searchHeaderView) {
            Intent intent = new Intent(activity, SearchPersonGroupMemberActivity.class);
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // personGroup is taken out of the shared arguments bundle so the search is not tied to
            // one group, and isShowAll is set to true instead.
            if (bundle.containsKey("personGroup")) {
                bundle.remove("personGroup");
            }
            bundle.putBoolean("isShowAll", true);
            // Both branches start the search the same way; add-member mode also passes
            // selectedItems.
            if (isAddMember) {
                bundle.putParcelableArrayList("selectedItems",selectedItems);
                intent.putExtras(bundle);
                // Started from the host activity, so the result is delivered to the activity's
                // onActivityResult rather than straight to this fragment.
                getActivity().startActivityForResult(intent, REQUEST_SEARCH);
            } else {
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent, REQUEST_SEARCH);
            }
        }
    }

    /**
     * Add-member mode takes precedence and returns selectedItems. Choice mode alone returns
     * selectedGroups under selectPersonGroups, the key onActivityCreated reads, so a caller can
     * pass that result back in.
     */
    private void finishWithSelection() {
        if (isAddMember) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("selectedItems", selectedItems);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (choiceMode) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("selectPersonGroups", selectedGroups);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    protected void showEmptyTip(boolean show) {
        emptyTipLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A successful group detail finishes the host with an empty OK intent, while modify and search
     * results pass their data on. A modify or search result with null data is ignored and the
     * screen stays open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_GROUP_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
            }
        } else if (requestCode == REQUEST_MODIFY) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        } else if (requestCode == REQUEST_SEARCH) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        }
        // The superclass call runs for every request code, after any finish.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Any row left swiped open is closed before the menu appears.
     */
    private void onMenuButtonClick(View anchor) {
        if (groupListView != null && groupListView.hasOpenedItem()) {
            groupListView.closeOpenedItem();
        }
        showMenuPopup(anchor);
    }

    /**
     * The popup is created before the listener because the listener dismisses it; once shown, the
     * popup is reported to WindowTracker.
     */
    private void showMenuPopup(View anchor) {
        GroupMenuPopup menuPopup = new GroupMenuPopup();
        PopupWindow popupWindow = menuPopup.createPopup(activity);
        menuPopup.setListener(new GroupMenuListener(this, popupWindow));
        popupWindow.showAsDropDown(anchor);
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    /**
     * Starts ModifyPersonGroupActivity without a personGroup extra, whereas onGroupRemoved passes
     * one.
     */
    final void openCreateGroup() {
        startActivity(new Intent(activity, ModifyPersonGroupActivity.class));
    }

    /**
     * This adapter callback passes the group's id as text to confirmDeleteGroups; on success
     * GroupDeleteCallback removes this group instance from personGroups. Any swiped-open row is
     * closed first.
     */
    @Override
    public void onGroupSelected(PersonGroup group) {
        groupListView.closeOpenedItem();
        groupManager.confirmDeleteGroups(activity, group.getId() + "", null, new GroupDeleteCallback(this, group));
    }

    /**
     * Opens the group in ModifyPersonGroupActivity as the personGroup extra, after closing any
     * swiped-open row.
     */
    @Override
    public void onGroupRemoved(PersonGroup group) {
        groupListView.closeOpenedItem();
        Intent intent = new Intent(activity, ModifyPersonGroupActivity.class);
        intent.putExtra("personGroup", group);
        startActivity(intent);
    }

    /**
     * The label carries the count, so 3 selected gives 确定(3) and 0 gives plain 确定. In choice mode
     * the button stays clickable and blue even at 0; otherwise 0 makes it gray and unclickable.
     */
    private void updateConfirmButton(){
        if (selectedGroups != null) {
            String str;
            int selectNum = selectedGroups.size();
            if (choiceMode) {
                str = "确定(" + selectNum + ")";
                if (selectNum == 0) {
                    str = "确定";
                }
                confirmButton.setText(str);
                confirmButton.setClickable(true);
                confirmButton.setTextColor(getResources().getColor(io.vov.vitamio.R.color.normal_blue));
            } else {
                if (selectNum == 0) {
                    confirmButton.setText("确定");
                    confirmButton.setClickable(false);
                    confirmButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.normal_gray));
                } else {
                    str = "确定(" + selectNum + ")";
                    confirmButton.setText(str);
                    confirmButton.setClickable(true);
                    confirmButton.setTextColor(getResources().getColor(io.vov.vitamio.R.color.normal_blue));
                }
            }
        }
    }
}
