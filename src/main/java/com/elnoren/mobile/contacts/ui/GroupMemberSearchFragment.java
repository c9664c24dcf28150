/*
 * Shows a paged list of a group's members as contact rows and lets the user open a profile, pick
 * one member to start or forward a chat, or check several members and return them. Pages come from
 * a LoaderManager loader whose URL loadMembers builds; handleMembersLoaded merges them into
 * memberList, rebuilds personList for FriendListAdapter2, and then fetches flower counts and
 * friend status. selectedPersons and selectedGroups are shared with the adapter and with the small
 * listener classes, which edit them directly. When a SearchListener is attached, loading waits for
 * a keyword and the pick count goes to that listener instead of the confirm button.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.ChildForwardFragment;
import com.elnoren.mobile.chat.bean.ChatMessageBody;
import com.elnoren.mobile.chat.ui.CreateChatOrAddMemberActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.FriendFlowerUpdater;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.event.FriendInfoChangedEvent;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.widget.FriendItemView;
import com.elnoren.mobile.group.AtToInfo;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupMember;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.search.SearchCallback;
import com.elnoren.mobile.search.SearchListener;
import com.elnoren.mobile.util.ButtonUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.ShareToChatAddDialog;
import com.gartetor.common.ImageItem;
import com.gartetor.loader.DataListLoader;
import com.gartetor.to.TDataList;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 组成员选择列表、可单选、多选
 */
public class GroupMemberSearchFragment extends ChildForwardFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, FriendListAdapter2.PersonActionListener, SearchCallback {

    /**
     * Loader id; loadMembers destroys and re-inits it on every request so each request runs with
     * its own arguments.
     */
    private static final int LOADER_MEMBERS = 21;
    public static final int REQUEST_VALIDATE_FRIEND = 3;
    private static int REQUEST_LOGIN_INFO = 66;
    private static final int REQUEST_SELECT_MEMBERS = 69;
    public static final int REQUEST_CREATE_CHAT = 5;
    /**
     * Rows per request; also used to turn personList.size() into the next page number and to judge
     * whether more pages exist.
     */
    private static final int PAGE_SIZE = 40;

    public static final int RESULT_SELECTED = 11;

    /**
     * Request code whose result onActivityResult passes on to attachDialog.
     */
    public static int REQUEST_DIALOG_ATTACH = 0x7fe;//设置附件弹窗

    /**
     * Member total and page count reported by the latest successful load; handleMembersLoaded
     * compares them with memberList to set whether a next page exists.
     */
    private int totalCount;
    private int pageCount;
    private String groupId;
    private boolean choiceModel;
    private boolean isFromAtTo = false;
    //页面来源
    private int selectMode;
    /**
     * Raw members gathered across pages; mergeMembers adds to it and rebuildPersonList turns it
     * into rows.
     */
    private List<GroupMember> memberList;
    /**
     * Sort order sent with every request; a missing or 0 argument falls back to 1.
     */
    private int order = 1;
    /**
     * Rows the adapter shows; its size also sets the page number of the next request.
     */
    List<ContactPersonInfo> personList;
    FriendListAdapter2 adapter;
    private String uid;
    private String keyword;
    private AttentionManager friendPresenter;
    private FragmentActivity activity;
    private SwipeListView listView;
    View loadingView;
    View reloadView;
    private TextView loadingText;
    private ViewGroup noListTip;
    private LoaderManager loaderManager;
    private Button leftButton;
    private Button rightButton;
    private TextView titleView;
    private View topView;
    /**
     * Current person picks; edited in place by the dialog and select-all listeners and returned to
     * callers in result intents.
     */
    ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<>();
    private ArrayList<Group> selectedGroups = new ArrayList<>();
    private CheckBox selectAllBox;
    /**
     * Flower counts looked up by uid in attachFlowerData; cleared before each new fetch.
     */
    List<FriendFlowerData> flowerList = new ArrayList<>();
    private View searchBarView;
    protected SearchListener searchView;
    /**
     * Set only when showSendConfirm opens the one-attachment dialog; its listeners and the attach
     * request result read it.
     */
    ShareToChatAddDialog attachDialog;//设置附件ShareToChatAddDialog

    @Override
    public void onAttach(Activity activity) {
        // Caches the activity, loader manager and current user id before any view exists; uid goes
        // into every member request.
        super.onAttach(activity);
        this.activity = getActivity();
        loaderManager = getLoaderManager();
        uid = ApiUrls.currentUserId(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events are received only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void updateFriendInfo(final FriendInfoChangedEvent event) {
        // A friend info change only redraws the rows; adapter is still null if the event comes
        // before onActivityCreated.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The search bar is inflated on its own so it can be added as a list header, or left out
        // when a SearchListener is present.
        searchBarView = inflater.inflate(R.layout.search_bar_normal, null);
        View view = inflater.inflate(R.layout.fragment_group_member_list, null);
        // Created per view and released in onDestroy.
        friendPresenter = new AttentionManager(activity);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Reads arguments, wires up the adapter and starts the first load; it relies on the views
        // bound in onCreateView.
        super.onActivityCreated(savedInstanceState);
        memberList = new ArrayList<>();
        personList = new ArrayList<>();
        Bundle args = getArguments();
        if (args != null) {
            selectMode = args.getInt(FromConstants.EXTRA_FROM);
            groupId = args.getString("groupId");
            choiceModel = args.getBoolean("choiceModel", false);
            isFromAtTo = args.getBoolean("isFromAtTo", false);
            int argOrder = args.getInt("order");
            // Example: a missing or 0 order gives 1, while 2 stays 2.
            order = argOrder == 0 ? 1 : argOrder;
            ArrayList<ContactPersonInfo> persons = args.getParcelableArrayList("selectedItems");
            ArrayList<Group> groups = args.getParcelableArrayList("selectedGroupItems");
            // Selections passed in replace the empty defaults, so earlier picks show as checked.
            if (persons != null) {
                selectedPersons = persons;
            }
            if (groups != null) {
                selectedGroups = groups;
            }
        }

        // With an external search view the title bar is hidden and no header search bar is added.
        if (searchView != null) {
            topView.setVisibility(View.GONE);
        } else {
            listView.addHeaderView(searchBarView);
        }
        searchBarView.setOnClickListener(this);
        adapter = new FriendListAdapter2(getActivity(), personList);
        adapter.setFriendStatusProvider(friendPresenter);
        adapter.setItemActionListener(this);
        adapter.setCheckable(choiceModel);
        adapter.setSelectedPersons(selectedPersons);
        adapter.setViewMode(selectMode);
        listView.setAdapter(adapter);
        // The loading view stays visible until handleMembersLoaded hides it.
        loadingView.setVisibility(View.VISIBLE);

        setupListeners();

        // With a search view and no keyword yet, this requests nothing.
        loadMembers();
        listView.setOnItemClickListener(this);
    }

    private void bindViews(final View view) {
        leftButton = view.findViewById(com.gartetor.core.R.id.btnLeft);
        rightButton = view.findViewById(com.gartetor.core.R.id.btnRight);
        titleView = view.findViewById(R.id.tvTitle);
        loadingView = view.findViewById(R.id.viewLoading);
        loadingText = view.findViewById(R.id.tvLoading);
        noListTip = view.findViewById(R.id.vg_no_list_tip);
        listView = view.findViewById(R.id.listView);
        reloadView = view.findViewById(R.id.viewReload);
        topView = view.findViewById(R.id.top);
    }

    private void setupListeners() {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        titleView.setText(activity.getString(R.string.pcenter_message_addfirend_MemberList));

        // Puts the list in an idle state with no next page until the first load says otherwise.
        listView.resetFooter();
        listView.onRefreshComplete();
        listView.setHasMoreData(false);
        listView.setOnRefreshListener(new MemberRefreshListener(this));
        listView.setLoadNextPageListener(new LoadNextPageListener(this));
        // The confirm button and its count appear only in choice mode.
        if (choiceModel) {
            if (getActivity() instanceof GroupMemberSearchActivity) {
            }
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(this);
            updateSelectedCount();
        }
    }

    //全选监听
    private void setupSelectAllListener() {
        selectAllBox.setOnCheckedChangeListener(new SelectAllCheckedListener(this));
    }

    void updateSelectAllText(boolean isCheckAll) {
        if (isCheckAll) {
            selectAllBox.setText("取消全选");
        } else {
            selectAllBox.setText("全选");
        }
    }

    final void loadMembers() {
        // Destroying first matters because initLoader would otherwise reuse the existing loader
        // with this id and ignore the new URL.
        loaderManager.destroyLoader(LOADER_MEMBERS);
        // Without a search view it always loads; with one it loads only for a non-blank keyword.
        if (searchView == null || !StringUtils3.isBlank(keyword)) {
            // Example: 0 rows gives page 1, 40 rows gives page 2, and 55 rows also gives page 2.
            int page = personList.size() / PAGE_SIZE + 1;
            String url;
            // A blank keyword uses the circle member list URL; otherwise the keyword search URL is
            // used.
            if (StringUtils3.isBlank(keyword)) {
                url = ApiUrls.circleMemsUrl(groupId, "", uid, order, page, PAGE_SIZE);
            } else {
                url = ApiUrls.memberListUrl(groupId, "", uid, keyword, order, page, PAGE_SIZE);
            }

            Bundle loaderArgs = new Bundle();
            loaderArgs.putString("url", url);
            loaderManager.initLoader(LOADER_MEMBERS, loaderArgs, new MemberLoaderCallbacks());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            onBackPressed();
        } else if (v == rightButton) {
            confirmSelection();
        } else if (v == searchBarView) {
            openMemberSearch();
        }
    }

    private void openMemberSearch() {
        // Opens the member search screen with the current picks and their total count;
        // onActivityResult handles REQUEST_SELECT_MEMBERS.
        Intent openSearchIntent = new Intent(getActivity(), GroupMemberSearchActivity.class);
        Bundle bundle = getArguments();
        openSearchIntent.putParcelableArrayListExtra("selectedGroupItems", selectedGroups);
        openSearchIntent.putParcelableArrayListExtra("selectedItems", selectedPersons);
        openSearchIntent.putExtra("isFromAtTo", isFromAtTo);
        openSearchIntent.putExtra("groupId", groupId);
        openSearchIntent.putExtra("choiceModel", choiceModel);
        openSearchIntent.putExtra("selCount", selectedGroups.size() + selectedPersons.size());
        // The fragment arguments are added last, so any same key in them overrides the extras set
        // above.
        openSearchIntent.putExtras(bundle);
        getActivity().startActivityForResult(openSearchIntent, REQUEST_SELECT_MEMBERS);
        getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.hold);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In choice mode a tap toggles the row's pick; otherwise TYPE_6 asks for confirmation
        // first, TYPE_5 starts a chat with only this person, and any other mode opens the profile.
        ContactPersonInfo ps = (ContactPersonInfo) parent.getItemAtPosition(position);
        if (choiceModel) {
            if (view instanceof FriendItemView) {
                FriendItemView v = (FriendItemView) view;
                toggleSelection(ps, v);
            }
        } else {
            if (selectMode == FromConstants.TYPE_5 || selectMode == FromConstants.TYPE_6) {
                if (selectMode == FromConstants.TYPE_6){
                    //转发前的发送内容编辑
                    showSendConfirm(ps);
                }else {
                    // A new list holds only this person; the selected groups are still added by
                    // startCreateChat.
                    selectedPersons = new ArrayList<>();
                    selectedPersons.add(ps);
                    createChatWithSelection();
                }

            } else {
                Intent i = new Intent(getActivity(), LoginInfoActivity.class);
                i.putExtra("uid", ps.getUid());
                getActivity().startActivityForResult(i, REQUEST_LOGIN_INFO);
            }

        }
    }

    //转发前的发送内容编辑
    private void showSendConfirm(ContactPersonInfo ps) {
        // With no arguments no dialog is shown.
        Bundle bundle = getArguments();
        if(bundle != null){
            List<Attachment> attachmentList = bundle.getParcelableArrayList("attachmentList");
            String sendName = "确定转发给：\n\n" + ps.getName();
            // Exactly one attachment gets the dialog that previews it and takes text and images;
            // zero or several fall back to a plain confirm message.
            if(attachmentList != null && !attachmentList.isEmpty() && attachmentList.size()<=1){
                attachDialog = new ShareToChatAddDialog(activity);
                attachDialog.setTitleText("发送给 " + ps.getName());
                attachDialog.setAttachment(attachmentList.get(0),false);
                attachDialog.setNegativeButton("取消", new CancelAttachListener(this));
                attachDialog.setPositiveButton("确定", new SendAttachConfirmListener(this, ps));
                attachDialog.show();
            }else {
                CustomerDialog dialog = new CustomerDialog(activity);
                dialog.setMessage(sendName);
                dialog.setNegativeButton("取消", new DismissDialogListener2(this, dialog));
                dialog.setPositiveButton("确定",  new ForwardConfirmListener(this, dialog, ps));
                dialog.show();
            }

        }
    }

    /**
     * Works on a copy so the shown rows are untouched; persons that already have flower data are
     * dropped, and a fetch starts only if some remain.
     */
    protected void fetchFlowerData(List<ContactPersonInfo> ps) {
        List<ContactPersonInfo> personList = new ArrayList<>(ps);
        int i = 0;
        while (i < personList.size()) {
            ContactPersonInfo p = personList.get(i);
            if (p.getUserFlowerData() != null) {
                // Decrementing after a removal keeps i on the element that slid into this slot;
                // for example, after removing index 2 the next check is again index 2.
                personList.remove(i);
                i--;
            }
            i++;
        }
        if (!personList.isEmpty()) {
            // Old counts are dropped before the new fetch fills the list.
            flowerList.clear();
            FriendFlowerUpdater updater = new FriendFlowerUpdater(activity);
            updater.setPersonUids(personList);
            updater.loadFlowers(new ContactListLoadTask(this));
        }
    }

    final void refreshPersonList() {
        if (personList != null) {
            // FlowerDataLoadTask gets a snapshot of the current rows.
            ArrayList<ContactPersonInfo> persons = new ArrayList<>(personList);
            new FlowerDataLoadTask(this, persons).execute();
        }
    }

    private void clearPlaceholder() {

    }

    /**
     * Sets the count from the first flower entry with the same uid, scanning a copy of flowerList;
     * a person with no entry is left unchanged.
     */
    void attachFlowerData(ContactPersonInfo person) {
        List<FriendFlowerData> flowers = new ArrayList<>(flowerList);
        for (FriendFlowerData fd : flowers) {
            if (fd.getUid().equals(person.getUid())) {
                person.setUserFlowerData(fd.getCount());
                break;
            }
        }
    }

    /**
     * Removes from the incoming page the members whose uid matches one already in memberList, then
     * appends what remains; the caller's list is changed in place.
     */
    private void mergeMembers(List<GroupMember> c) {
        for (GroupMember u : memberList) {
            String id = u.getUid();
            for (int i = 0; i < c.size(); i++) {
                if (StringUtils3.isEqual(id, c.get(i).getUid())) {
                    c.remove(i);
                }
            }
        }

        if (!c.isEmpty())
            memberList.addAll(c);
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public void onKeywordChanged(String keyword) {
        this.keyword = keyword;
        if (!StringUtils3.isBlank(this.keyword)) {
            topView.setVisibility(View.GONE);
            if (personList != null && personList.size() > 0) {
                personList.clear();
            }
            if (memberList != null) {
                memberList.clear();
            }
            loadMembers();
        }
    }

    @Override
    public void setSearchListener(SearchListener searchView) {
        // A null listener is ignored, so an earlier one stays set.
        if (searchView != null) {
            this.searchView = searchView;
        }
    }

    @Override
    public void onSearchConfirm() {
        confirmSelection();
    }

    @Override
    public boolean onBackPressed() {
        if (!choiceModel) {
            getActivity().finish();
        } else {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("selectedItems", selectedPersons);
            intent.putParcelableArrayListExtra("selectedGroupItems", selectedGroups);
            getActivity().setResult(RESULT_SELECTED, intent);
            getActivity().finish();
        }
        return false;
    }

    private void confirmSelection() {
        // Does nothing outside choice mode; at-to mode with at least one person returns names,
        // TYPE_4 starts a chat, and the rest return the picks with RESULT_OK.
        if (choiceModel) {
            // At-to mode with no persons picked falls through to the normal handling below.
            if (isFromAtTo && selectedPersons.size() > 0) {
                returnAtToList();
            } else {
                if (selectMode == FromConstants.TYPE_4) {
                    createChatWithSelection();
                } else {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("selectedItems", selectedPersons);
                    intent.putParcelableArrayListExtra("selectedGroupItems", selectedGroups);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }

        }
    }

    private void returnAtToList() {
        // Each pick becomes an AtToInfo of uid and name, kept in selection order.
        Intent intent = new Intent();
        ArrayList<AtToInfo> atToList = new ArrayList<>();
        for (ContactPersonInfo person : selectedPersons) {
            atToList.add(new AtToInfo(person.getUid(), person.getName()));
        }
        intent.putExtra("atToList", atToList);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }


    private void rebuildPersonList() {
        // Rebuilds every row from memberList and redraws, then asks AttentionManager to load these
        // persons and redraw again when it is done; null members are skipped.
        personList.clear();
        for (GroupMember m : memberList) {
            ContactPersonInfo contactPerson = toContactPerson(m);
            if (contactPerson != null) {
                personList.add(contactPerson);
            }
        }
        adapter.notifyDataSetChanged();
        friendPresenter.loadPersons(personList, new NotifyAdapterTask(this));
    }

    private void toggleSelection(ContactPersonInfo ps, FriendItemView v) {
        boolean isSelected = false;

        ContactPersonInfo x;
        for (Iterator<ContactPersonInfo> it = selectedPersons.iterator(); it.hasNext(); ) {
            x = it.next();
            // A pick matches on a non-empty equal uid or, failing that, a non-empty equal puid.
            if (!StringUtils3.isEmpty(x.getUid()) && x.getUid().equals(ps.getUid()) || !StringUtils3.isEmpty(x.getPuid()) && x.getPuid().equals(ps.getPuid())) {
                // Breaking right after the removal keeps the iterator from stepping on through the
                // changed list.
                selectedPersons.remove(x);
                isSelected = true;
                break;
            }
        }

        if (!isSelected) {
            selectedPersons.add(ps);
        }
        // The row checkbox is set directly, so only this row changes without a full redraw.
        v.checkBox.setChecked(!isSelected);
        updateSelectedCount();
    }

    private ContactPersonInfo toContactPerson(GroupMember gm) {
        // Copies only uid, name, picture, puid and school name; returns null for null input.
        if (gm == null)
            return null;

        ContactPersonInfo p = new ContactPersonInfo();
        p.setUid(gm.getUid());
        p.setName(gm.getName());
        p.setPic(gm.getPic());
        p.setPuid(gm.getPuid());
        p.setSchoolname(gm.getSchoolname());
        return p;
    }

    /***
     * 更新选择的成员数量
     */
    final void updateSelectedCount() {
        if (choiceModel) {
            if (rightButton != null) {
                showSelectedCount(selectedGroups, selectedPersons.size(), rightButton);
            }
        }
    }

    private void showSelectedCount(ArrayList<Group> selectedGroups, int selectedPersonsSize, Button rightButton) {
        // The count is persons plus groups; for example 3 persons and 1 group show 4, sent to the
        // search view if present, otherwise onto the confirm button.
        int count = 0;
        if (selectedGroups.size() > 0 || selectedPersonsSize > 0) {
            count = count + selectedPersonsSize + selectedGroups.size();
        }
        if (searchView != null) {
            searchView.setSelectedCount(count);
        } else {
            ButtonUtils.setConfirmButton(rightButton, count);
        }
    }

    @Override
    public void onPersonAction(ContactPersonInfo p, boolean isFriend) {
        // Opens friend validation; the last argument is true when the person is not yet a friend.
        ValidateFriendActivity.startWithId(activity, REQUEST_VALIDATE_FRIEND, p.getUid(), !isFriend);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_VALIDATE_FRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_LOGIN_INFO) {
            // The profile screen may change friend info, so rows redraw whatever the result code.
            adapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_SELECT_MEMBERS) {
            // RESULT_SELECTED brings picks back from the search screen; the fragment's lists are
            // cleared and refilled so the same list objects stay in place.
            if (resultCode == RESULT_SELECTED && data != null) {
                ArrayList<ContactPersonInfo> selectedPersons = data.getParcelableArrayListExtra("selectedItems");
                ArrayList<Group> selectedGroups = data.getParcelableArrayListExtra("selectedGroupItems");
                if (selectedPersons != null) {
                    this.selectedPersons.clear();
                    this.selectedPersons.addAll(selectedPersons);
                    selectedPersons.clear();
                }
                if (selectedGroups != null) {
                    this.selectedGroups.clear();
                    this.selectedGroups.addAll(selectedGroups);
                    selectedGroups.clear();
                }
                adapter.notifyDataSetChanged();
                updateSelectedCount();
            } else if (resultCode == Activity.RESULT_OK) {
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        } else if (requestCode == REQUEST_CREATE_CHAT) {
            // A created chat closes this screen with RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                Intent i = new Intent();
                activity.setResult(Activity.RESULT_OK, i);
                activity.finish();
            }
        //设置附件的图片选择回调
        }else if(requestCode == REQUEST_DIALOG_ATTACH && resultCode == Activity.RESULT_OK){
            if(attachDialog!=null){
                attachDialog.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 创建群聊
     */
    final void createChatWithSelection() {
        // Passes no text and no images, so no message bodies are queued.
        startCreateChat("", null);
    }

    void startCreateChat(String text, List<ImageItem> img) {
        // Packs the picks into SelPersonInfo and opens chat creation; with nothing picked it only
        // shows a toast and returns.
        SelPersonInfo info = new SelPersonInfo();
        info.list_person.addAll(selectedPersons);
        info.list_group.addAll(selectedGroups);
        info.updateData(false);
        if (info.getSize() == 0) {
            ToastUtils.show(getActivity(), "请选择联系人");
            return;
        }
        Intent i = new Intent(activity, CreateChatOrAddMemberActivity.class);
        Bundle bundle = getArguments();
        // Arguments are reused so whatever the caller passed travels on to chat creation.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putParcelable("selPersonInfo", info);
        //转发支持发送文字和图片
        if (selectMode == FromConstants.TYPE_6) {
            ArrayList<ChatMessageBody> queuedMessageBodies = new ArrayList<>();
            // In TYPE_6 the text and each readable image file become message bodies, put in the
            // bundle only if at least one exists.
            if (!TextUtils.isEmpty(text)) {
                queuedMessageBodies.add(buildTextBody(text));
            }
            if (img != null && !img.isEmpty()) {
                for (ImageItem item : img) {
                    ChatMessageBody body = buildImageBody(item.getImagePath());
                    if (body != null) {
                        queuedMessageBodies.add(body);
                    }
                }
            }
            if (!queuedMessageBodies.isEmpty()) {
                bundle.putParcelableArrayList("chatMessageBodyList", queuedMessageBodies);
            }
        }
        i.putExtras(bundle);
        getActivity().startActivityForResult(i, REQUEST_CREATE_CHAT);
    }

    //转发前编辑要构建消息体
    private ChatMessageBody buildTextBody(String text) {
        ChatMessageBody body = new ChatMessageBody();
        body.setType(EMMessage.Type.TXT);
        body.setMessageBody(new EMTextMessageBody(text));
        return body;
    }

    private ChatMessageBody buildImageBody(String imgPath) {
        // Returns null for an empty path or one that is not a regular file; otherwise it builds an
        // image body that sends the full-size picture.
        if (!TextUtils.isEmpty(imgPath)) {
            File imgFile = new File(imgPath);
            if (imgFile.isFile()) {
                ChatMessageBody body = new ChatMessageBody();
                body.setType(EMMessage.Type.IMAGE);
                EMImageMessageBody messageBody = new EMImageMessageBody(imgFile);
                messageBody.setSendOriginalImage(true);
                body.setMessageBody(messageBody);
                return body;
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Releases the AttentionManager created in onCreateView.
        friendPresenter.release();
        super.onDestroy();
    }

    /**
     * Raw-typed loader callbacks for LOADER_MEMBERS; the loader and data are cast to the member
     * list types.
     */
    class MemberLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        final GroupMemberSearchFragment fragment = GroupMemberSearchFragment.this;

        private MemberLoaderCallbacks() {
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleMembersLoaded((Loader<TDataList<GroupMember>>) loader,
                    (TDataList<GroupMember>) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        @Override
        public Loader<TDataList<GroupMember>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_MEMBERS) {
                // Any other id gets no loader.
                return new DataListLoader<>(getActivity(), args, GroupMember.class, false);
            }
            return null;
        }

        public void handleMembersLoaded(Loader<TDataList<GroupMember>> loader,
                                        TDataList<GroupMember> data) {
            // The loader is dropped at once so the next loadMembers starts a fresh one; the list
            // and loading states are reset whatever the result.
            loaderManager.destroyLoader(LOADER_MEMBERS);
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
            loadingView.setVisibility(View.GONE);
            // A result of 1 counts as success; any other value shows the error message or a
            // default and offers reload.
            if (data.getResult() == 1) {
                totalCount = data.getData().getAllCount();
                titleView.setText(activity.getString(R.string.pcenter_message_addfirend_MemberList));
                pageCount = data.getData().getPageCount();

                // An empty personList means a fresh list after a first load, refresh or new
                // keyword, so the adapter is pointed at this list object before rows are added.
                if (personList.isEmpty()) {
                    adapter.setPersons(personList);
                }

                mergeMembers(data.getData().getList());

                if (!memberList.isEmpty()) {
                    rebuildPersonList();
                }

                if (memberList.isEmpty()) {
                    noListTip.setVisibility(View.VISIBLE);
                } else if (memberList.size() >= totalCount) {
                    listView.setHasMoreData(false);
                } else if (pageCount > (memberList.size() - PAGE_SIZE + 1) / PAGE_SIZE + 1) {
                    listView.setHasMoreData(true);
                } else {
                    listView.setHasMoreData(false);
                }
                if (!personList.isEmpty()) {
                    fetchFlowerData(personList);
                }
            } else {
                String error = data.getErrorMsg();
                if (StringUtils3.isEmpty(error)) {
                    error = getActivity().getString(R.string.exception_data_get_error);
                }
                ToastUtils.show(getActivity(), error);
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new ReloadClickListener(this));
            }
        }
    }
}
