/*
 * Hosts a member picker: most header buttons open another screen for a result, and
 * onActivityResult replaces the matching stored list of people, departments or groups with what
 * comes back. refreshSelectedMembers then merges those three lists into selectedMembers, which
 * backs the swipeable list. It also updates the submit button count and calls the onSubmit hook.
 * removeMember goes the other way: it deletes one typed entry, then runs the same refresh.
 * onSearchInputBound, onSubmit and onContactAdded do nothing in this class, so what a submit or a
 * typed contact leads to depends on an overriding class. Arguments must be set, as newInstance
 * does, before the view is created.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.manager.GroupContactUtils;
import com.elnoren.mobile.chat.ui.ConversationSelectFragment;
import com.elnoren.mobile.chat.util.ChatContactsUtil;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ChooseMember;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.AddGroupMemberActivity;
import com.elnoren.mobile.notify.ui.SelGroupReceiverActivity;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Three typed lists hold the real selection. selectedMembers is derived from them and is changed
 * only by refreshSelectedMembers.
 */
public class AddMemberFragment extends BaseFragment {
    /**
     * Public, unlike the other request codes. It is passed to startFragmentForResult by the chat
     * picker and matched in onActivityResult.
     */
    public static final int REQUEST_CODE_CHAT = 7;
    /**
     * REQUEST_CODE_CONTACTS is used by both the attention picker and the group-person picker, so
     * both results take the same path: selectedPersons is replaced from the selectedItems extra.
     */
    private static final int REQUEST_CODE_CONTACTS = 65506;
    private static final int REQUEST_CODE_ORGANIZATION = 65507;
    private static final int REQUEST_CODE_GROUP = 65508;
    private static final int REQUEST_CODE_MY_ORGANIZATION = 65509;
    private static final int REQUEST_CODE_FRIENDS_SELECT = 65510;
    private static final int REQUEST_CODE_ATTENTION = 65511;

    /**
     * Set in onAttach and used as the Context for inflating headers, building intents, showing
     * toasts and reaching the input method service, so all of these need the fragment to be
     * attached.
     */
    protected Activity activity;
    protected View parentView;
    private String title;
    private Button leftButton;
    private TextView titleView;
    private Button rightButton;

    private SwipeListView memberListView;
    private View searchHeaderView;
    private View loadingView;

    private Button addFromOrganizationButton;   // 添加组织架构人员
    private Button addFromMyOrganizationButton;   // 添加我的组织架构人员
    private Button addFromMyFriendsButton;   //添加我的好友
    private Button addFromGroupButton;      // 添加群聊（群组人员）
    private Button addFromPersonGroupButton;//添加我的群聊人员
    private Button addFromMyAttentionButton;
    private Button addFromAttentionMyButton;
    private Button addFromAttentionGroupChatButton;
    private Button addFromContactButton;
    /**
     * Protected so an overriding class can read the typed contact. onSearchInputBound receives it
     * as soon as it is found.
     */
    protected EditText contactEditText;

    private ChooseMemberAdapter memberAdapter;

    /**
     * Both flags come from the arguments and default to false. They are inverted into the
     * onlyChoicePerson extra of the organization and group pickers.
     */
    private boolean chooseDepartment;//是否可以选择部门
    private boolean chooseGroup;//是否可以选择群组

    /**
     * Pickers receive copies of these lists, and their results replace the lists wholesale.
     * removeMember deletes single entries.
     */
    private List<ContactPersonInfo> selectedPersons = new ArrayList<ContactPersonInfo>();
    private List<ContactsDepartmentInfo> selectedDepartments = new ArrayList<ContactsDepartmentInfo>();
    private List<Group> selectedGroups = new ArrayList<Group>();
    /**
     * The adapter is constructed with this same list object, so it is refilled in place rather
     * than reassigned.
     */
    private List<ChooseMember> selectedMembers = new ArrayList<ChooseMember>();

    /**
     * Arguments are required, because onCreateView reads them without a null check.
     */
    public static AddMemberFragment newInstance(Bundle args) {
        AddMemberFragment f = new AddMemberFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A missing title falls back to a string resource. The two boolean flags default to false
        // when absent.
        title = args.getString("title", getString(R.string.pcenter_notes_group_new_member));
        chooseDepartment = args.getBoolean("chooseDepartment");
        chooseGroup = args.getBoolean("chooseGroup");
        parentView = inflater.inflate(R.layout.fragment_add_member, container, false);
        // Runs after title is read, since initViews writes it into the title bar.
        initViews(parentView);
        return parentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews(View container) {
        // The title bar ids come from library R classes, not from the app's own R.
        leftButton = (Button) container.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(new MemberClickListener());
        titleView = (TextView) container.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(title);
        rightButton = (Button) container.findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setTextColor(Color.parseColor("#0099FF"));
        rightButton.setOnClickListener(new MemberClickListener());

        memberListView = (SwipeListView) container.findViewById(R.id.lvMember);
        // Pull-to-refresh is turned off, because the list shows only the local selection.
        memberListView.setRefreshEnabled(false);
        memberListView.setSwipeMode(SwipeListView.SWIPE_MODE_NORMAL);
        loadingView = container.findViewById(R.id.viewLoading);

        parentView = container.findViewById(R.id.parentView);

        // Order matters here. The search bar becomes the first header and the button block the
        // second. The adapter is set last, after both headers are added, which ListView on older
        // Android versions requires.
        initSearchHeader();
        initHeaderButtons();
    }

    private void initSearchHeader() {
        searchHeaderView = LayoutInflater.from(activity).inflate(R.layout.search_bar_normal, null);
        // A tap anywhere on the search header goes to SearchClickListener, which is given this
        // fragment.
        searchHeaderView.setOnClickListener(new SearchClickListener(this));
        SearchBar searchBar = (SearchBar) searchHeaderView.findViewById(R.id.searchBar);
        searchBar.setSearchText("姓名/手机号/邮箱");
        memberListView.addHeaderView(searchHeaderView);
    }

    private void initHeaderButtons() {
        View headerView = LayoutInflater.from(activity).inflate(R.layout.view_add_member_header, null);
        addFromOrganizationButton = (Button) headerView.findViewById(R.id.btnAddFromOrganization);
        addFromOrganizationButton.setOnClickListener(new MemberClickListener());
        addFromMyOrganizationButton = (Button) headerView.findViewById(R.id.btnAddFromMyOrganization);
        addFromMyOrganizationButton.setOnClickListener(new MemberClickListener());
        addFromMyFriendsButton = (Button) headerView.findViewById(R.id.btnAddFromMyFriends);
        addFromMyFriendsButton.setOnClickListener(new MemberClickListener());
        addFromGroupButton = (Button) headerView.findViewById(R.id.btnAddFromGroup);
        addFromGroupButton.setOnClickListener(new MemberClickListener());
        addFromPersonGroupButton = (Button) headerView.findViewById(R.id.btnAddFromPersonGroup);
        addFromPersonGroupButton.setOnClickListener(new MemberClickListener());
        addFromMyAttentionButton = (Button) headerView.findViewById(R.id.btnAddFromMyAttention);
        addFromMyAttentionButton.setOnClickListener(new MemberClickListener());
        addFromAttentionMyButton = (Button) headerView.findViewById(R.id.btnAddFromAttentionMy);
        addFromAttentionMyButton.setOnClickListener(new MemberClickListener());
        addFromAttentionGroupChatButton = (Button) headerView.findViewById(R.id.btnAddFromAttentionGropChat);
        addFromAttentionGroupChatButton.setOnClickListener(new MemberClickListener());
        contactEditText = (EditText) headerView.findViewById(R.id.etContact);
        // Hands the contact field to the hook as soon as it exists; this class itself does nothing
        // with it.
        onSearchInputBound(contactEditText);
        addFromContactButton = (Button) headerView.findViewById(R.id.btnAddFromContact);
        addFromContactButton.setOnClickListener(new MemberClickListener());

        memberListView.addHeaderView(headerView);

        // The adapter and its listener are created once. Later changes reach the list through
        // notifyDataSetChanged in refreshSelectedMembers.
        memberAdapter = new ChooseMemberAdapter(activity, selectedMembers);
        memberAdapter.setListener(new MemberSelectListener(this));
        memberListView.setAdapter(memberAdapter);
    }

    protected void onSearchInputBound(EditText editText) {
    }

    /**
     * With 0 members the button is hidden; with 3 it shows 提交(3). It is called only from
     * refreshSelectedMembers, so the label tracks selectedMembers.
     */
    private void updateSubmitButton() {
        int count = selectedMembers.size();
        if (count == 0) {
            rightButton.setText("提交");
            rightButton.setVisibility(View.GONE);
        } else {
            String text = "提交(" + count + ")";
            rightButton.setText(text);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 清除输入框
     */
    protected void clearInput() {
        contactEditText.setText("");
        // Also dismisses the keyboard tied to the field's window.
        hideSoftInput(contactEditText);
    }

    /**
     * 显示加载动画
     */
    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 取消加载动画
     */
    protected void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 从群聊添加
     */
    private void openChatPicker() {
        // The keyboard is dismissed before leaving the screen.
        hideSoftInput(contactEditText);
        Intent intent = new Intent(activity, ConversationSelectFragment.class);
        // Starts from the host activity's own extras, so whatever the activity was launched with
        // is forwarded to the chat picker along with the three flags below. A new Bundle is used
        // when the activity had none.
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_2);
        bundle.putBoolean("choiceModel", true);
        bundle.putBoolean("onlyChoicePerson", true);

        intent.putExtras(bundle);
        // The result comes back under REQUEST_CODE_CHAT and is read with
        // GroupContactUtils.getSelectedContacts.
        startFragmentForResult(intent, REQUEST_CODE_CHAT);
    }

    /**
     * 从我的关注添加
     */
    private void openAttentionPicker() {
        hideSoftInput(contactEditText);
        Intent intent = new Intent(activity, ContactPersonListFragment.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("choiceModel", true);
        // The current people are copied into an ArrayList, which putParcelableArrayList needs. The
        // picker starts from the existing selection, and the fragment's own list stays untouched
        // until a result arrives.
        ArrayList<ContactPersonInfo> selectedPeople = new ArrayList<ContactPersonInfo>();
        selectedPeople.addAll(selectedPersons);
        bundle.putParcelableArrayList("selectedItems", selectedPeople);
        // Apart from the target screen and the request code, this value is the only difference
        // from openFollowerPicker, which passes 1.
        bundle.putInt("isfollower", 0);
        intent.putExtras(bundle);
        startFragmentForResult(intent, REQUEST_CODE_CONTACTS);
        // Records a Umeng analytics event under the same name used by the other contact pickers.
        MobclickAgent.onEvent(activity, "getIntoContacts");
    }

    /**
     * 关注我的添加
     */
    private void openFollowerPicker() {
        hideSoftInput(contactEditText);
        Intent intent = new Intent(activity, AttentionMemberFragment.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("choiceModel", true);
        ArrayList<ContactPersonInfo> selectedPeople = new ArrayList<ContactPersonInfo>();
        selectedPeople.addAll(selectedPersons);
        bundle.putParcelableArrayList("selectedItems", selectedPeople);
        bundle.putInt("isfollower", 1);
        intent.putExtras(bundle);
        // This result is not read from the returned intent. onActivityResult reloads the selection
        // through ChatContactsUtil.loadSelectedPersons(true).
        startFragmentForResult(intent, REQUEST_CODE_ATTENTION);
        MobclickAgent.onEvent(activity, "getIntoContacts");
    }

    /**
     * Rebuilds the combined view in a fixed order: departments, then groups, then people. The
     * result is stored in selectedMembers and also handed to onSubmit.
     */
    private void refreshSelectedMembers() {
        // A fresh list is built first and only then copied into selectedMembers.
        List<ChooseMember> data = new ArrayList<ChooseMember>();

        for (ContactsDepartmentInfo info : selectedDepartments) {
            ChooseMember chooseMember = new ChooseMember();
            chooseMember.setDepartment(info);
            chooseMember.setMemberType(ChooseMember.MEMBER_TYPE.DEPARTMENT.ordinal());
            data.add(chooseMember);
        }

        for (Group group : selectedGroups) {
            ChooseMember chooseMember = new ChooseMember();
            chooseMember.setGroup(group);
            chooseMember.setMemberType(ChooseMember.MEMBER_TYPE.GROUP.ordinal());
            data.add(chooseMember);
        }

        for (ContactPersonInfo info : selectedPersons) {
            ChooseMember chooseMember = new ChooseMember();
            chooseMember.setPersonal(info);
            chooseMember.setMemberType(ChooseMember.MEMBER_TYPE.PERSONAL.ordinal());
            data.add(chooseMember);
        }
        // Cleared and refilled in place because the adapter was constructed with this list object.
        // notifyDataSetChanged must follow the refill.
        selectedMembers.clear();
        selectedMembers.addAll(data);
        memberAdapter.notifyDataSetChanged();
        updateSubmitButton();
        // onSubmit therefore runs on every change to the selection, removals included, as well as
        // when the submit button is tapped.
        onSubmit(data);
    }

    protected void onSubmit(List<ChooseMember> data) {
    }

    /**
     * Package-private. Only the first entry whose uid (people) or id (departments, groups) matches
     * under StringUtils3.isEqual is removed. A member with no match or an unknown type removes
     * nothing, but the list is still rebuilt. Any swiped-open rows are closed before the rows
     * change.
     */
    void removeMember(ChooseMember member) {
        memberListView.closeOpenedItems();
        if (member.getMemberType() == ChooseMember.MEMBER_TYPE.PERSONAL.ordinal()) {
            ContactPersonInfo info = member.getPersonal();
            for (int index = 0; index < selectedPersons.size(); index++) {
                if (StringUtils3.isEqual(selectedPersons.get(index).getUid(), info.getUid())) {
                    selectedPersons.remove(index);
                    break;
                }
            }
        } else if (member.getMemberType() == ChooseMember.MEMBER_TYPE.DEPARTMENT.ordinal()) {
            ContactsDepartmentInfo info = member.getDepartment();
            for (int index = 0; index < selectedDepartments.size(); index++) {
                if (StringUtils3.isEqual(selectedDepartments.get(index).getId(), info.getId())) {
                    selectedDepartments.remove(index);
                    break;
                }
            }
        } else if (member.getMemberType() == ChooseMember.MEMBER_TYPE.GROUP.ordinal()) {
            Group group = member.getGroup();
            for (int index = 0; index < selectedGroups.size(); index++) {
                if (StringUtils3.isEqual(selectedGroups.get(index).getId(), group.getId())) {
                    selectedGroups.remove(index);
                    break;
                }
            }
        }
        refreshSelectedMembers();
    }

    /**
     * Each button gets its own instance, and dispatch is by view id. The left title button
     * cancels: it sets RESULT_CANCELED and finishes the host activity.
     */
    private class MemberClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == com.gartetor.core.R.id.btnLeft) {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            } else if (id == R.id.btnAddFromOrganization) {
                openOrganizationPicker();
            } else if (id == R.id.btnAddFromMyOrganization) {
                openMyOrganizationPicker();
            } else if (id == R.id.btnAddFromMyFriends) {
                onMyFriendsClicked();
            } else if (id == R.id.btnAddFromGroup) {
                openGroupReceiverPicker();
            } else if (id == R.id.btnAddFromContact) {
                onAddByContact();
            } else if (id == com.gartetor.core.R.id.btnRight) {
                // This passes selectedMembers, which refreshSelectedMembers fills with the
                // combined list.
                onSubmit(selectedMembers);
            } else if (id == R.id.btnAddFromPersonGroup) {
                openGroupPersonPicker();
            } else if (id == R.id.btnAddFromMyAttention) {
                // btnAddFromMyAttention opens the follower picker (isfollower 1), and
                // btnAddFromAttentionMy opens the attention picker (isfollower 0).
                openFollowerPicker();
            } else if (id == R.id.btnAddFromAttentionMy) {
                openAttentionPicker();
            } else if (id == R.id.btnAddFromAttentionGropChat) {
                openChatPicker();
            }
        }
    }

    /**
     * Only dismisses the keyboard; no picker is opened from here.
     */
    private void onMyFriendsClicked() {
        hideSoftInput(contactEditText);
    }

    /**
     * 从机构选择
     */
    private void openOrganizationPicker() {
        hideSoftInput(contactEditText);
        Bundle bundle = new Bundle();
        final Intent intent = new Intent(activity, AddGroupMemberActivity.class);
        ArrayList<ContactPersonInfo> selectedPeople = new ArrayList<ContactPersonInfo>();
        selectedPeople.addAll(selectedPersons);
        bundle.putParcelableArrayList("selectedItems", selectedPeople);

        // The current people and departments are both passed in as copies.
        ArrayList<ContactsDepartmentInfo> selectedDeps = new ArrayList<ContactsDepartmentInfo>();
        selectedDeps.addAll(selectedDepartments);
        bundle.putParcelableArrayList("selectedDeptItems", selectedDeps);
        bundle.putBoolean("selUserInDept", true);
        bundle.putBoolean("choiceModel", true);
        // Set on the intent directly; putExtras below merges the bundle in, so both reach the
        // target. A chooseDepartment of false becomes onlyChoicePerson true.
        intent.putExtra("onlyChoicePerson", !chooseDepartment);
        intent.putExtras(bundle);
        // Launched through the host activity's startActivityForResult, not startFragmentForResult
        // as the chat and contact pickers are.
        getActivity().startActivityForResult(intent, REQUEST_CODE_ORGANIZATION);
        MobclickAgent.onEvent(activity, "getIntoContacts");
    }

    private void openMyOrganizationPicker() {
        hideSoftInput(contactEditText);
        Bundle bundle = new Bundle();
        final Intent intent = new Intent(activity, AddGroupMemberActivity.class);
        ArrayList<ContactPersonInfo> selectedPeople = new ArrayList<ContactPersonInfo>();
        selectedPeople.addAll(selectedPersons);
        bundle.putParcelableArrayList("selectedItems", selectedPeople);

        ArrayList<ContactsDepartmentInfo> selectedDeps = new ArrayList<ContactsDepartmentInfo>();
        selectedDeps.addAll(selectedDepartments);
        bundle.putParcelableArrayList("selectedDeptItems", selectedDeps);
        // Apart from the request code, this extra is the only difference from
        // openOrganizationPicker.
        bundle.putInt(FromConstants.EXTRA_FROM3, FromConstants.TYPE_20);
        bundle.putBoolean("selUserInDept", true);
        bundle.putBoolean("choiceModel", true);
        intent.putExtra("onlyChoicePerson", !chooseDepartment);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, REQUEST_CODE_MY_ORGANIZATION);
        MobclickAgent.onEvent(activity, "getIntoContacts");
    }

    private void openGroupPersonPicker() {
        hideSoftInput(contactEditText);
        Intent intent = new Intent(activity, PersonGroupFragment.class);

        Bundle bundle = new Bundle();
        ArrayList<ContactPersonInfo> selectedPeople = new ArrayList<ContactPersonInfo>();
        selectedPeople.addAll(selectedPersons);
        bundle.putParcelableArrayList("selectedItems", selectedPeople);
        // isAddMember and an EXTRA_FROM of TYPE_12 go in the bundle, while showSearchHeader goes
        // on the intent. The result shares REQUEST_CODE_CONTACTS with openAttentionPicker.
        bundle.putBoolean("isAddMember", true);
        intent.putExtra("showSearchHeader", true);
        bundle.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_12);
        intent.putExtras(bundle);
        startFragmentForResult(intent, REQUEST_CODE_CONTACTS);
        MobclickAgent.onEvent(activity, "getIntoContacts");
    }

    private void openGroupReceiverPicker() {
        Intent intent = new Intent(activity, SelGroupReceiverActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<ContactPersonInfo> selectedPeople = new ArrayList<ContactPersonInfo>();
        selectedPeople.addAll(selectedPersons);
        bundle.putParcelableArrayList("selectedItems", selectedPeople);

        ArrayList<Group> selectedGroupList = new ArrayList<Group>();
        selectedGroupList.addAll(selectedGroups);
        bundle.putParcelableArrayList("selectedGroupItems", selectedGroupList);
        // A chooseGroup of false sends onlyChoicePerson true. The current people and groups are
        // both passed as copies.
        intent.putExtra("onlyChoicePerson", !chooseGroup);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, REQUEST_CODE_GROUP);
    }

    /**
     * Appends without checking for an existing uid, so the same person can appear twice.
     * removeMember then drops one copy per call.
     */
    protected void addPerson(ContactPersonInfo person) {
        selectedPersons.add(person);
        refreshSelectedMembers();
    }

    private void onAddByContact() {
        // The text is trimmed first, so input made only of spaces counts as empty and shows the
        // toast.
        String contactInfo = contactEditText.getText().toString().trim();
        if (StringUtils3.isEmpty(contactInfo)) {
            ToastUtils.showText(activity, "联系方式不能为空");
            return;
        }
        // The trimmed text goes in as the phone argument, with no name. onContactAdded does
        // nothing in this class.
        onContactAdded("", contactInfo);
    }

    protected void onContactAdded(String contactName, String phone) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch requires RESULT_OK and non-null data, so a cancelled picker leaves the
        // selection unchanged.
        if (requestCode == REQUEST_CODE_FRIENDS_SELECT) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    List<ContactPersonInfo> items = data.getParcelableArrayListExtra("selectedItems");
                    if (items != null) {
                        // Results replace the stored people rather than merging with them; most
                        // pickers were handed the current selection when they were opened.
                        selectedPersons.clear();
                        selectedPersons.addAll(items);
                        refreshSelectedMembers();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_CONTACTS) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    List<ContactPersonInfo> items = data.getParcelableArrayListExtra("selectedItems");
                    if (items != null) {
                        selectedPersons.clear();
                        selectedPersons.addAll(items);
                        refreshSelectedMembers();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_ATTENTION) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The returned intent only has to be non-null. The people themselves come from
                    // ChatContactsUtil.loadSelectedPersons(true).
                    ArrayList<ContactPersonInfo> friends = ChatContactsUtil.loadSelectedPersons(true);
                    if (friends != null) {
                        selectedPersons.clear();
                        selectedPersons.addAll(friends);
                        refreshSelectedMembers();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_ORGANIZATION) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    List<ContactPersonInfo> items = data.getParcelableArrayListExtra("selectedItems");
                    if (items != null) {
                        selectedPersons.clear();
                        selectedPersons.addAll(items);
                    }
                    List<ContactsDepartmentInfo> departmentInfos = data.getParcelableArrayListExtra("selectedDeptItems");
                    if (departmentInfos != null) {
                        selectedDepartments.clear();
                        selectedDepartments.addAll(departmentInfos);
                    }
                    // The view is rebuilt only when both lists came back. If only one is present,
                    // it is still stored, but the displayed list, the button and onSubmit wait
                    // until the next refresh.
                    if ((items != null) && (departmentInfos != null)) {
                        refreshSelectedMembers();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_MY_ORGANIZATION) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    List<ContactPersonInfo> items = data.getParcelableArrayListExtra("selectedItems");
                    if (items != null) {
                        selectedPersons.clear();
                        selectedPersons.addAll(items);
                    }
                    List<ContactsDepartmentInfo> departmentInfos = data.getParcelableArrayListExtra("selectedDeptItems");
                    if (departmentInfos != null) {
                        selectedDepartments.clear();
                        selectedDepartments.addAll(departmentInfos);
                    }
                    if ((items != null) && (departmentInfos != null)) {
                        refreshSelectedMembers();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_GROUP) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    List<ContactPersonInfo> items = data.getParcelableArrayListExtra("selectedItems");
                    if (items != null) {
                        selectedPersons.clear();
                        selectedPersons.addAll(items);
                    }
                    List<Group> groups = data.getParcelableArrayListExtra("selectedGroupItems");
                    if (groups != null) {
                        selectedGroups.clear();
                        selectedGroups.addAll(groups);
                    }
                    // Same rule as the organization branches: both people and groups must be
                    // present before the view is rebuilt.
                    if ((items != null) && (groups != null)) {
                        refreshSelectedMembers();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_CHAT) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // GroupContactUtils extracts the selected people from the whole extras bundle,
                    // rather than this code reading a single key.
                    ArrayList<ContactPersonInfo> friendList = GroupContactUtils.getSelectedContacts(bundle);
                    if (friendList != null) {
                        selectedPersons.clear();
                        selectedPersons.addAll(friendList);
                        refreshSelectedMembers();
                    }
                }
            }
        }
    }

    protected void hideSoftInput(View targetView) {
        // Uses the given view's window token, with flags of 0.
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
    }
}
