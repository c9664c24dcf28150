/*
 * Shows a list of groups for picking group and person recipients and returns the picks to the
 * calling activity. Arguments set the mode: choice flags, a search keyword, a folder with its
 * groups, and preselected persons and groups. A pull-to-refresh picks the source: the remote
 * managed-groups task, a keyword filter over GroupManager's cache, a folder's passed-in groups, or
 * a GroupManager fetch. The listener classes in this package write into the package-private fields
 * groups, adapter, listView, loadingView, reloadView and noDataTip. Folder, search and member
 * screens get the current selections and hand updated lists back through onActivityResult.
 */
package com.elnoren.mobile.notify.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SearchFragment;
import com.elnoren.mobile.chat.ui.CreateChatOrAddMemberActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.ui.GroupMemberSearchFragment;
import com.elnoren.mobile.contacts.widget.NoDataTipView;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupActionCallback;
import com.elnoren.mobile.group.GroupManager2;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.branch.GroupSelectorAdapter;
import com.elnoren.mobile.group.widget.GroupFolder;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.DataListLoadTask;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.PullToRefreshAndLoadListView;
import com.gartetor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组列表
 */
public class SelectGroupFragment extends SearchFragment implements View.OnClickListener, com.elnoren.mobile.notify.ui.GroupSelectorAdapter.GroupClickListener {

    /**
     * Request code for the member picker. openFolder reuses it, so a nested folder's result is
     * handled by the same branch.
     */
    public static final int REQUEST_SELECT_PERSON = 5;
    public static final int REQUEST_SEARCH_GROUP = 6;
    /**
     * Result code for returned selection lists. onBackPressed sets it, with the activity's own
     * intent as data.
     */
    public static final int RESULT_SELECTION = 11;
    public static final int REQUEST_CREATE_CHAT = 15;
    /**
     * In this class, only onActivityResult reads it. That result carries a Group under "groupInfo"
     * inside an "args" bundle.
     */
    private static final int REQUEST_GROUP_INFO = 0xff01;
    private static final int TYPE_FOLDER = 1;
    private static final int TYPE_GROUP = 2;

    private static final int REQUEST_UNUSED = 17;
    private UserInfo currentUser;
    FragmentActivity activity;
    private LoaderManager loaderManager;
    private InputMethodManager inputMethodManager;
    protected Button leftButton;
    protected Button rightButton;
    PullToRefreshAndLoadListView listView;
    View loadingView;
    private ImageView loadImage;
    View reloadView;

    /**
     * Folder being shown, or null for the top-level list. A non-null value makes loadGroups show
     * groupList instead of fetching.
     */
    private Group groupFolder;
    /**
     * Child groups passed in by openFolder. It is replaced from the arguments in onViewCreated
     * without a null check.
     */
    private ArrayList<Group> groupList = new ArrayList<>();

    private View searchBar;

    GroupSelectorAdapter adapter;
    private TextView titleView;
    /**
     * Rows backing the adapter. Every loader clears and refills this same instance, and the field
     * is never reassigned, so the adapter keeps one list.
     */
    ArrayList<Group> groups = new ArrayList<>();
    /**
     * A non-empty keyword makes loadGroups filter GroupManager's cached groups by name instead of
     * fetching.
     */
    private String keyword = "";
    private boolean searchEnabled = true;
    NoDataTipView noDataTip;
    /**
     * When true, rows can be checked and the right button confirms the picks. FROM_GROUP_BROWSE
     * forces it to false.
     */
    boolean choiceModel = true;
    /**
     * onlyChoicePerson hides the confirm button and sends group taps to the member picker unless
     * onlyChoiceGroup is set. onlyChoiceGroup makes every group tap toggle while in choice mode.
     */
    boolean onlyChoicePerson = false;
    boolean onlyChoiceGroup = false;
    /**
     * Current picks. They are replaced by argument lists or by lists returned from child screens.
     * They are passed to the folder, search and member screens.
     */
    private ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<>();
    ArrayList<Group> selectedGroups = new ArrayList<>();
    private View selectedMemberLayout;
    private TextView addMemberText;
    /**
     * Caller origin from EXTRA_FROM. It selects browse mode, managed-circles loading, or chat
     * creation on confirm.
     */
    private int mode;

    /**
     * Registered in onActivityCreated and unregistered in onDestroy. Group changes reach
     * updateGroupStatus only between those two calls.
     */
    GroupActionCallback groupObserver = new GroupChangeObserver(this);

    private GroupSelectorAdapter.GroupSelectorCallback adapterCallback = new GroupAdapterCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The search bar is inflated on its own. It becomes a list header in setupAdapter only
        // when no callback is set.
        searchBar = inflater.inflate(R.layout.search_bar_normal, null);
        return inflater.inflate(R.layout.fragment_sel_groups_receiver, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loaderManager = getLoaderManager();
        currentUser = SessionManager.getInstance(activity).getCurrentUser();
        Bundle args = getArguments();
        // getArguments must not be null here; a missing flag keeps the default given.
        choiceModel = args.getBoolean("choiceModel", true);
        onlyChoicePerson = args.getBoolean("onlyChoicePerson", false);
        onlyChoiceGroup = args.getBoolean("onlyChoiceGroup", false);
        keyword = args.getString("kw");
        mode = args.getInt(FromConstants.EXTRA_FROM);

        // Browse mode turns off choosing, whatever the argument said.
        if(mode == FromConstants.FROM_GROUP_BROWSE)
        {
            choiceModel = false;
        }
        // The argument lists replace the default empty lists only when present, so both selection
        // fields stay non-null.
        ArrayList<ContactPersonInfo> selParms = args.getParcelableArrayList("selectedItems");
        ArrayList<Group> selGroups = args.getParcelableArrayList("selectedGroupItems");

        groupFolder = args.getParcelable("groupFolder");
        groupList = args.getParcelableArrayList("groupList");
        if (selParms != null) {
            selectedPersons = selParms;
        }
        if (selGroups != null) {
            selectedGroups = selGroups;
        }
        String title = args.getString("title");
        // initViews must run before the title is set and before setupAdapter, because both use the
        // views it looks up.
        initViews(view);
        if (!StringUtils3.isEmpty(title)) {
            titleView.setText(title);
        } else {
            if (choiceModel) {
                titleView.setText(getString(R.string.pcenter_message_SelectGroup));
            } else {
                titleView.setText("小组");
            }

        }


        setupAdapter();

    }

    private void initViews(View v) {
        titleView = (TextView) v.findViewById(io.vov.vitamio.R.id.tvTitle);
        noDataTip = (NoDataTipView) AndroidUtils.findViewById(v, R.id.vg_no_list_tip);
        noDataTip.setTipText("没有数据");
        noDataTip.hideArrow();

        listView = (PullToRefreshAndLoadListView) v.findViewById(R.id.listView);
        // The footer is set up once here; the loaders later show or hide it after a 500 ms delay.
        listView.initLoadFooter();
        // Each pull-to-refresh goes through PullRefreshListener, which chooses the data source.
        listView.setOnRefreshListener(new PullRefreshListener());
        listView.setOnItemClickListener(new GroupRowClickListener(this));
        loadingView = v.findViewById(io.vov.vitamio.R.id.pbWait);
        loadingView.setVisibility(View.GONE);
        loadImage = (ImageView) v.findViewById(R.id.ivLoad);
        loadImage.setOnClickListener(this);
        searchBar.setOnClickListener(this);
        selectedMemberLayout = v.findViewById(R.id.rl_selected_member);
        selectedMemberLayout.setVisibility(View.GONE);
        addMemberText = (TextView) v.findViewById(R.id.tv_add_member);
        addMemberText.setOnClickListener(this);

        rightButton = (Button) v.findViewById(com.gartetor.core.R.id.btnRight);
        leftButton = (Button) v.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        reloadView = v.findViewById(R.id.viewReload);
        reloadView.setOnClickListener(this);
        // With hasCallback set, the top bar is hidden.
        if (hasCallback) {
            v.findViewById(io.vov.vitamio.R.id.top).setVisibility(View.GONE);
        }
        // The confirm button appears only in choice mode; setupAdapter hides it again for
        // onlyChoicePerson.
        if (choiceModel) {
            rightButton.setVisibility(View.VISIBLE);
        }
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // activity is kept in a field because the load listeners and toasts read
        // fragment.activity.
        this.activity = getActivity();
        inputMethodManager = (InputMethodManager) this.activity
                .getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GroupManager2.getInstance().registerObserver(groupObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the rows are redrawn and the selection count on the confirm button is
        // refreshed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateSelectedCount();

    }

    /**
     * Removes the first selected group with the same id, or appends g if none matches. The loop
     * breaks right after remove, so the for-each never steps on the changed list. Example: with
     * selected ids [a, b], toggling b leaves [a]; toggling c gives [a, b, c].
     */
    private void toggleGroupSelection(Group g) {
        boolean selected = false;
        for (Group group : selectedGroups) {
            if (group.getId().equals(g.getId())) {
                selected = true;
                selectedGroups.remove(group);
                break;
            }
        }
        if (!selected) {
            selectedGroups.add(g);
        }
    }

    /**
     * Matches on id only, unlike the adapter callback's isChecked, which also tries equals.
     */
    final boolean isGroupSelected(Group g) {
        boolean selected = false;
        for (Group group : selectedGroups) {
            if (group.getId().equals(g.getId())) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    /**
     * Finds the row with the same bbsid. Only if its join status differs does it copy the join
     * status and member count, redraw, and stop. A row whose status already matches keeps its old
     * member count.
     */
    final void updateGroupStatus(Group g) {
        for (Parcelable p : groups) {
            if (!(p instanceof Group)) {
                continue;
            }
            Group group = (Group) p;
            if (group.getBbsid().equals(g.getBbsid())) {
                if (group.getStatus_join() != g.getStatus_join()) {
                    group.setStatus_join(g.getStatus_join());
                    group.setMem_count(g.getMem_count());
                    adapter.notifyDataSetChanged();
                    break;
                }

            }
        }
    }

    /**
     * Loads managed groups through the remote task, whose result goes to GroupLoadCallback. puid
     * must parse as an int, or Integer.parseInt throws NumberFormatException.
     */
    private void loadRemoteGroups() {
        String puid = SessionManager.getInstance(activity).getPuid2();
        loadingView.setVisibility(View.VISIBLE);
        String url = ApiUrls.myManageCirclesUrl(Integer.parseInt(puid), 100, 0, keyword, 1, 20);
        new DataListLoadTask<Group>(activity, url, Group.class, new GroupLoadCallback(this))
                .execute(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned group with status_join 1 updates that row's status, and one with a non-empty
        // bbsid also updates that row's name.
        if (requestCode == REQUEST_GROUP_INFO) {
            Bundle args = data.getBundleExtra("args");
            if (args != null) {
                Group group = args.getParcelable("groupInfo");
                if (group.getStatus_join() == 1) {
                    updateGroupStatus(group);
                }
                if (!StringUtils3.isEmpty(group.getBbsid())) {
                    updateGroupName(group);
                }
            }

        } else if (requestCode == REQUEST_SELECT_PERSON || requestCode == REQUEST_SEARCH_GROUP) {
            // Returned lists replace the contents of the current lists, not the references, and
            // are emptied after copying.
            if (resultCode == RESULT_SELECTION && data != null) {
                ArrayList<ContactPersonInfo> selParmsTmp = data.getParcelableArrayListExtra("selectedItems");
                ArrayList<Group> selGroupsTmp = data.getParcelableArrayListExtra("selectedGroupItems");
                if (selParmsTmp != null) {
                    selectedPersons.clear();
                    selectedPersons.addAll(selParmsTmp);
                    selParmsTmp.clear();
                }
                if (selGroupsTmp != null) {
                    selectedGroups.clear();
                    selectedGroups.addAll(selGroupsTmp);
                    selGroupsTmp.clear();
                }
                adapter.notifyDataSetChanged();
                updateSelectedCount();
            } else if (resultCode == Activity.RESULT_OK) {
                // A child's RESULT_OK is passed to this activity's caller with the same data, and
                // this screen finishes.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        } else if (requestCode == REQUEST_CREATE_CHAT) {
            // A created chat closes this screen with RESULT_OK and an empty intent.
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Uses the same bbsid lookup as updateGroupStatus. It renames the first matching row whose
     * name differs and redraws once.
     */
    private void updateGroupName(Group g) {
        for (Parcelable p : groups) {
            if (!(p instanceof Group)) {
                continue;
            }
            Group group = (Group) p;
            if (group.getBbsid().equals(g.getBbsid())) {
                if (!group.getName().equals(g.getName())) {
                    group.setName(g.getName());
                    adapter.notifyDataSetChanged();
                    break;
                }

            }
        }
    }

    /**
     * The header is added before setAdapter, since older ListView versions reject headers added
     * after an adapter is set. onlyChoicePerson goes to the adapter and also hides the confirm
     * button.
     */
    private void setupAdapter() {
        if (callback == null) {
            listView.addHeaderView(searchBar);
        }

        adapter = new GroupSelectorAdapter(activity, groups,
                GroupManager.getInstance(getActivity()), onlyChoicePerson);
        adapter.setCallback(adapterCallback);
        listView.setAdapter(adapter);
        listView.refresh();
        if (onlyChoicePerson && rightButton != null) {
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sources are checked in order: a non-empty keyword filters the cache, else a folder shows its
     * passed-in groups, else GroupManager fetches the full list.
     */
    private void loadGroups() {
        if (!StringUtils3.isEmpty(keyword)) {
            loadLocalGroups();
        } else {
            if (groupFolder != null) {
                showFolderContents();
            } else {
                loadGroupsFromNetwork();
            }
        }

    }

    private void loadGroupsFromNetwork() {
        GroupManager.getInstance(getActivity()).fetchGroups(getActivity(), new GroupLoadListener(this));
    }

    /**
     * Uses the cached groups when there are any. An empty or null cache triggers a fetch whose
     * listener filters the cache once it is filled.
     */
    private void loadLocalGroups() {
        List<Group> localGroups = GroupManager.getInstance(getActivity()).getAllCircleGroups();
        if (localGroups != null && localGroups.size() > 0) {
            filterGroups(localGroups);
        } else {
            GroupManager.getInstance(getActivity()).fetchGroups(getActivity(), new GroupLoadFallbackListener(this));
        }
    }

    /**
     * Copies the input and, only when a keyword is set, rebuilds the rows from entries whose name
     * contains it. The match is a case-sensitive substring test: keyword "art" keeps "Smart team"
     * but not "Art club". With an empty keyword the rows, tip and refresh state are left alone.
     */
    void filterGroups(List<Group> localGroups) {
        ArrayList<Group> localGroups2 = new ArrayList<>();
        if (localGroups2 != null && localGroups2.size() > 0) {
            localGroups2.clear();
        }
        localGroups2.addAll(localGroups);
        if (!StringUtils3.isEmpty(keyword)) {
            if (groups != null && groups.size() > 0) {
                groups.clear();
            }
            if (localGroups2 != null) {
                for (Group group : localGroups2) {
                    String name = group.getName();
                    if (name.contains(keyword)) {
                        groups.add(group);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
            if (groups.isEmpty()) {
                noDataTip.setTipText("没有数据");
                noDataTip.setVisibility(View.VISIBLE);
            } else {
                noDataTip.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Replaces the rows with the folder's groups from the arguments. If there are none, it shows a
     * folder-specific empty tip.
     */
    private void showFolderContents() {
        if (groups != null && groups.size() > 0) {
            groups.clear();
        }
        if (groupList != null) {
            groups.addAll(groupList);
        }
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        if (groups.isEmpty()) {
            noDataTip.setTipText("亲，文件夹还没有内容哦");
            noDataTip.setVisibility(View.VISIBLE);
        } else {
            noDataTip.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // leftButton and rightButton are compared by identity, the other views with equals; a
        // reloadView tap asks the list to refresh again.
        if (v == leftButton) {
            getActivity().onBackPressed();
        } else if (v.equals(reloadView)) {
            listView.refresh();
        } else if (v.equals(searchBar)) {
            Intent intent = new Intent(getActivity(), SelGroupSearchActivity.class);
            // This writes into a copy of the fragment's arguments, so a folder screen keeps its
            // folder. groupFolder is removed so the search screen does not enter folder mode.
            Bundle bundle = new Bundle(getArguments());
            bundle.putParcelableArrayList("selectedGroupItems", selectedGroups);
            bundle.putParcelableArrayList("selectedItems", selectedPersons);
            bundle.putBoolean("choiceModel", choiceModel);
            bundle.putInt("selCount", selectedGroups.size() + selectedPersons.size());
            bundle.remove("groupFolder");
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_SEARCH_GROUP);
            getActivity().overridePendingTransition(io.vov.vitamio.R.anim.alpha_in, io.vov.vitamio.R.anim.hold);
        } else if (v == rightButton) {
            // In chat-creation mode the picks go to createChat. Otherwise both lists are returned
            // with RESULT_OK and the screen finishes.
            if (mode == FromConstants.FROM_CREATE_CHAT) {
                createChat();
            } else {
                Intent intent = new Intent();
                if (selectedGroups != null && groups != null) {
                    // Each selected group takes the current name of the row with its id, looking
                    // inside folder lists too. Renames seen in this list are returned with the
                    // picks.
                    for (Group selectedGroup : selectedGroups) {
                        for (Parcelable p : groups) {
                            if (p instanceof Group) {
                                Group g = (Group) p;
                                if (selectedGroup.getId().equals(g.getId())) {
                                    selectedGroup.setName(g.getName());
                                    break;
                                }
                            } else {
                                GroupFolder folder = (GroupFolder) p;
                                List<Group> list = folder.getList();
                                if (list != null) {
                                    for (Group g : list) {
                                        if (selectedGroup.getId().equals(g.getId())) {
                                            selectedGroup.setName(g.getName());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                intent.putParcelableArrayListExtra("selectedGroupItems", selectedGroups);
                intent.putParcelableArrayListExtra("selectedItems", selectedPersons);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }

    }

    /**
     * The remote managed-groups load runs only in FROM_MANAGED_CIRCLES mode, with getCopyRight()
     * below 500 and a unit id other than "1385". Every other case goes through loadGroups.
     */
    private class PullRefreshListener implements PullToRefreshListView.OnRefreshListener {
        @Override
        public void onRefresh() {
            if (currentUser.getCopyRight() < 500
                    && !currentUser.getUnitId().equals("1385")
                    && mode == FromConstants.FROM_MANAGED_CIRCLES) {
                loadRemoteGroups();
            } else {
                loadGroups();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GroupManager2.getInstance().unregisterObserver(groupObserver);
    }

    /**
     * Shared by row taps and adapter check changes: toggle, redraw, then update the count on the
     * confirm button.
     */
    @Override
    public void onGroupClick(Group group) {
        toggleGroupSelection(group);
        adapter.notifyDataSetChanged();
        updateSelectedCount();
    }

    /**
     * Starts the member picker through startFragmentForResult. It sends a copy of the arguments
     * plus the group id and current selections, and removes "kw" so the keyword does not carry
     * over.
     */
    final void openPersonSelector(Group useGroup) {
        Intent intent = new Intent(getActivity(), GroupMemberSearchFragment.class);
        Bundle bundle = new Bundle(getArguments());
        bundle.putString("groupId", useGroup.getId());
        bundle.putBoolean("choiceModel", choiceModel);
        bundle.putParcelableArrayList("selectedItems", selectedPersons);
        bundle.putParcelableArrayList("selectedGroupItems", selectedGroups);
        bundle.remove("kw");
        intent.putExtras(bundle);
        startFragmentForResult(intent, REQUEST_SELECT_PERSON);
    }

    /**
     * Opens a nested copy of this fragment for the folder. The copied arguments add the folder, a
     * copy of its child list and its name as the title, and drop "kw". group.getList() must not be
     * null.
     */
    final void openFolder(Group group) {
        Intent intent = new Intent(getActivity(), SelectGroupFragment.class);
        Bundle bundle = new Bundle(getArguments());
        bundle.putParcelable("groupFolder", group);
        bundle.putParcelableArrayList("groupList", new ArrayList<>(group.getList()));
        bundle.putParcelableArrayList("selectedItems", selectedPersons);
        bundle.putParcelableArrayList("selectedGroupItems", selectedGroups);
        bundle.putString("title", group.getName());
        bundle.remove("kw");
        intent.putExtras(bundle);
        startFragmentForResult(intent, REQUEST_SELECT_PERSON);
    }

    /**
     * The intent's class names the fragment; that name moves to the "fragment" extra and the
     * intent is pointed at FragmentContainerActivity. The result returns to the activity, and an
     * intent without a component throws.
     */
    @Override
    public void startFragmentForResult(Intent intent, int requestCode) {
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            intent.setClassName(componentName.getPackageName(), FragmentContainerActivity.class.getName());
            intent.putExtra("fragment", componentName.getClassName());
            getActivity().startActivityForResult(intent, requestCode);
        } else {
            throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
        }
    }

    private void showToast(int res) {
        if (isAdded()) {
            ToastUtils.show(getActivity(), getResources().getString(res));
        }
    }

    private void showToastText(String text) {
        if (isAdded()) {
            ToastUtils.show(getActivity(),text);
        }
    }

    /**
     * Groups and persons are counted together, then passed with rightButton to the two-argument
     * overload.
     */
    private void updateSelectedCount() {
        updateSelectedCount(rightButton, selectedGroups.size() + selectedPersons.size());
    }

    /**
     * Packs both selection lists into one SelPersonInfo; with nothing selected it only shows a
     * toast. Otherwise it writes into the fragment's own arguments bundle and starts chat creation
     * from the activity under REQUEST_CREATE_CHAT.
     */
    private void createChat() {

        SelPersonInfo selPersonInfo = new SelPersonInfo();
        for (ContactPersonInfo personInfo : selectedPersons) {
            selPersonInfo.list_person.add(personInfo);
        }
        for (Group group : selectedGroups) {
            selPersonInfo.list_group.add(group);
        }
        if (selPersonInfo.getSize() == 0) {
            ToastUtils.show(getActivity(), "请选择联系人");
        } else {
            Intent intent = new Intent(activity, CreateChatOrAddMemberActivity.class);
            Bundle bundle = getArguments();
            bundle.putParcelable("selPersonInfo", selPersonInfo);
            intent.putExtras(bundle);
            getActivity().startActivityForResult(intent, REQUEST_CREATE_CHAT);
        }
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Back sets RESULT_SELECTION with the launching intent as data and reports the press as
        // handled. A parent waiting on REQUEST_SELECT_PERSON or REQUEST_SEARCH_GROUP then copies
        // any lists it finds in that data.
        activity.setResult(RESULT_SELECTION, activity.getIntent());
        return true;
    }

    /**
     * A new keyword filters the cached groups right away, fetching first when the cache is empty.
     */
    @Override
    public void setKeyword(String keyword) {
        super.setKeyword(keyword);
        this.keyword = keyword;
        loadLocalGroups();
    }

    /**
     * Runs the same confirm path as the right button, after the base class's search handling.
     */
    @Override
    public void onSearch() {
        super.onSearch();
        if (mode == FromConstants.FROM_CREATE_CHAT) {
            createChat();
        } else {
            Intent intent = new Intent();
            if (selectedGroups != null && groups != null) {
                for (Group selectedGroup : selectedGroups) {
                    for (Parcelable p : groups) {
                        if (p instanceof Group) {
                            Group g = (Group) p;
                            if (selectedGroup.getId().equals(g.getId())) {
                                selectedGroup.setName(g.getName());
                                break;
                            }
                        } else {
                            GroupFolder folder = (GroupFolder) p;
                            List<Group> list = folder.getList();
                            if (list != null) {
                                for (Group g : list) {
                                    if (selectedGroup.getId().equals(g.getId())) {
                                        selectedGroup.setName(g.getName());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            intent.putParcelableArrayListExtra("selectedGroupItems", selectedGroups);
            intent.putParcelableArrayListExtra("selectedItems", selectedPersons);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
