/*
 * Lets the user collect a set of people, departments and groups, either through sub-pickers
 * (organization contacts, own contacts, phone contacts, groups, group chats, attention lists,
 * search) or by typing a phone number or email. The intent extras "showItem" (a bit mask) and
 * KEY_FROM (the mode) decide which entry rows appear, and both chat modes replace the mask with
 * getDefaultFlags. The shared selectedInfo is passed into each picker's bundle and rewritten from
 * its result in onActivityResult. After each change, refreshSelection updates the headers, both
 * adapters and the confirm button. Confirming either returns the selection as "selectedItems" or,
 * in FROM_CHAT_GROUP mode, hands it to ChatGroupCreator.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.chat.manager.ChatGroupCreator;
import com.elnoren.mobile.chat.ui.ConversationSelectFragment;
import com.elnoren.mobile.chat.util.ChatContactsUtil;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.contacts.widget.AddPersonMemberView;
import com.elnoren.mobile.contacts.widget.SelectedPersonHeader;
import com.elnoren.mobile.group.ui.AddGroupMemberActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.notify.ui.SelectGroupFragment;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Every clickable part (title buttons, entry rows, add/invite controls, the search bar) is routed
 * through the single onClick below.
 */
public class SelPersonActivity extends BaseActivity3 implements View.OnClickListener {

    /**
     * Request codes used to tell results apart in onActivityResult; REQUEST_CONTACTS is shared by
     * the organization, my-contacts, phone-contacts, follow and member-search pickers, which all
     * return persons under "selectedItems".
     */
    public static final int REQUEST_SELECT_GROUP = 1;
    public static final int REQUEST_CONTACTS = 2;
    public static final int REQUEST_SEARCH = 3;
    public static final int REQUEST_ATTENTION = 4;

    /**
     * Bit flags combined with | in the "showItem" extra and tested with hasFlag; each set bit adds
     * one entry row or enables phone/email input.
     */
    public static final int SHOW_GROUP = 0x0001;		// 群组
    public static final int SHOW_ORGANIZATION = 0x0002;		// 通讯录(一级部门)
    public static final int SHOW_PHONE_CONTACTS = 0x0004;		// 添加手机联系人
    public static final int SHOW_PHONE = 0x0008;		// 手机
    public static final int SHOW_EMAIL = 0x0010;		// 邮箱
    public static final int SHOW_GROUP_CHAT = 0x0020;		// 群聊
    public static final int SHOW_MY_CONTACTS = 0x0040;		// 我的联系人
    /**
     * Composite of SHOW_PHONE (0x0008) and SHOW_EMAIL (0x0010): 0x0008 | 0x0010 = 0x0018, so
     * hasFlag on it is true only when both are set.
     */
    public static final int SHOW_PHONE_OR_EMAIL = 0x0018;		// 添加手机号或邮箱
    /**
     * 0x007f is the seven low bits, SHOW_GROUP through SHOW_MY_CONTACTS, the same set
     * getDefaultFlags builds.
     */
    public static final int SHOW_DEFAULT = 0x007f;		// 默认显示项
    public static final int SHOW_EXTRA = 0x0080;
    /**
     * The two attention flags lie outside SHOW_DEFAULT, so their rows appear only when the caller
     * sets them explicitly.
     */
    public static final int SHOW_MY_ATTENTION = 0x0100;		// 我关注的人
    public static final int SHOW_ATTENTION_MY = 0x0200;		// 关注我的人
    public static final String ADD_GROUP_MEMBER = "addGroupMember";
    /**
     * A successful result for this code finishes the activity in every mode, before any selection
     * is read.
     */
    public static final int REQUEST_CHAT_SELECT = 7; // 选择群聊

    private AddPersonMemberView searchItem;
    private AddPersonMemberView attentionItem;
    private AddPersonMemberView organizationItem;
    private AddPersonMemberView selectGroupItem;
    private AddPersonMemberView groupChatItem;
    private AddPersonMemberView phoneContactsItem;
    private AddPersonMemberView myContactsItem;
    private AddPersonMemberView followItem;
    private AddPersonMemberView followMyItem;
    /**
     * Carries, in order, the search bar (chat modes only), selectedHeader and the inflated entry
     * header, with personAdapter as its adapter.
     */
    SwipeListView listView;

    private TextView inviteView;
    private View phoneEmailLayout;
    private EditText phoneOrEmailInput;
    private EditText nameInput;
    private ImageView addImage;

    private LinearLayout addMembersLayout;
    private Button rightButton;
    private UserInfo currentUser;
    private Context context;
    private SearchBar searchBar;
    private TextView titleView;
    View waitView;
    TextView loadingView;
    private LinearLayout hasMemberLayout;

    /**
     * Passed to both adapters at construction, so onCreate swaps in the caller's copy before
     * building them; after that, changes go through its lists and methods rather than
     * reassignment.
     */
    SelPersonInfo selectedInfo = new SelPersonInfo();
    /**
     * Bit mask from "showItem"; the default 0 shows no entry rows and no phone/email input.
     */
    private int flags = 0;
    /**
     * Caller mode from FromConstants.KEY_FROM; the chat-single and chat-group modes change button
     * labels, icons, picker options and how results are handled.
     */
    private int mode = 0;
    private Button leftButton;
    private SelectedPersonHeader selectedHeader;
    private SearchPersonAdapter selectedAdapter;
    private SelPersonAdapter personAdapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_person);
        // Inflated with no parent and attached as a list header only in the chat modes.
        searchBar = (SearchBar) getLayoutInflater().inflate(R.layout.search_bar_normal, null);
        searchBar.setSearchText(R.string.elnoren_finding_hint);
        selectedHeader = new SelectedPersonHeader(this);

        context = SelPersonActivity.this;
        currentUser = SessionManager.getInstance(context).getCurrentUser();
        Intent intent = getIntent();
        flags = intent.getIntExtra("showItem", 0);
        mode = intent.getIntExtra(FromConstants.KEY_FROM, 0);
        // In both chat modes the caller's "showItem" is ignored in favour of the default set.
        if (mode == FromConstants.FROM_CHAT_SINGLE || mode == FromConstants.FROM_CHAT_GROUP) {
            flags = getDefaultFlags();
        }
        // initViews reads flags and mode, so it must run after they are set; it runs before the
        // adapters exist, which is why refreshSelection is delayed until after they are built.
        initViews();
        if (mode == FromConstants.FROM_CHAT_SINGLE || mode == FromConstants.FROM_CHAT_GROUP) {
            // The same empty-or-not test on "imGroupId" that submitSelection uses to choose
            // between createGroup and createGroupWithLogo, so the label matches the action taken.
            String imGroupId = getIntent().getExtras().getString("imGroupId");
            if (TextUtils.isEmpty(imGroupId)) {
                rightButton.setText(context.getString(R.string.pcenter_message_SendWeChat));
            } else {
                rightButton.setText(context.getString(R.string.comment_ok));
            }
        }

        String title = intent.getStringExtra("title");
        // A parcelled SelPersonInfo from the caller preselects people; without it the empty
        // default is kept.
        SelPersonInfo temp = intent.getParcelableExtra("selectedItems");
        if (temp != null) {
            selectedInfo = temp;
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        personAdapter = new SelPersonAdapter(this, selectedInfo);
        personAdapter.setOnItemRemoveListener(new SelPersonRemoveListener(this));
        selectedAdapter = new SearchPersonAdapter(this, selectedInfo);
        selectedHeader.listView.setAdapter(selectedAdapter);
        listView.setAdapter(personAdapter);
        // First pass that sets header visibility and the confirm button from the initial
        // selection.
        refreshSelection();
        // Runs after refreshSelection, so it overrides updateConfirmButton, which enables the
        // button in this mode; the next refreshSelection, for example after a search result or a
        // typed entry, enables it again.
        if (mode == FromConstants.FROM_CHAT_GROUP) {
            rightButton.setTextColor(getResources().getColor(R.color.account_gray));
            rightButton.setClickable(false);
        }
    }

    private void initViews() {
    	titleView = (TextView)findViewById(R.id.tvTitle);
    	waitView = findViewById(R.id.pbWait);
    	loadingView = (TextView)findViewById(R.id.tvLoading);
    	waitView.setVisibility(View.GONE);
        // Default title, replaced in onCreate when the intent carries a non-empty "title".
        titleView.setText(getString(R.string.pcenter_notes_group_new_member));
        leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        listView = (SwipeListView)findViewById(R.id.lvAddMember);
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_NONE);
        listView.setSwipeEnabled(false);
        rightButton = (Button)findViewById(R.id.btnRight);
        // Default label; both chat modes replace it in onCreate.
        rightButton.setText("完成");
        rightButton.setTextColor(getResources().getColor(R.color.normal_blue));
        // Runs against the initial empty selectedInfo, so outside FROM_CHAT_GROUP the button
        // starts gray and unclickable.
        updateConfirmButton();
        // In FROM_CHAT_SINGLE the button keeps the layout's own visibility; selection there ends
        // through a typed entry or a picker result.
        if (mode != FromConstants.FROM_CHAT_SINGLE) {
            rightButton.setVisibility(View.VISIBLE);
        }
        rightButton.setOnClickListener(this);
        if (mode == FromConstants.FROM_CHAT_GROUP || mode == FromConstants.FROM_CHAT_SINGLE) {
            // Added before selectedHeader and the entry header, so the search bar sits at the very
            // top of the list.
            listView.addHeaderView(searchBar);
            searchBar.setOnClickListener(this);
        }

        // Entry header holding the picker rows, the selected-member strip and the phone/email
        // input row.
        View head = LayoutInflater.from(this).inflate(R.layout.sel_person_header, null);
        addMembersLayout = head.findViewById(R.id.vg_add_members);
        phoneEmailLayout = head.findViewById(R.id.ll_add_phone_email);
        inviteView = head.findViewById(R.id.tv_invite);
        hasMemberLayout = head.findViewById(R.id.hasMember);
        hasMemberLayout.setOnTouchListener(null);
        phoneOrEmailInput = head.findViewById(R.id.phone_or_email);
        phoneOrEmailInput.addTextChangedListener(new PhoneEmailWatcher());
        nameInput = head.findViewById(R.id.add_name);
        addImage = head.findViewById(R.id.img_add);
        addImage.setOnClickListener(this);
        inviteView.setOnClickListener(this);

        listView.addHeaderView(selectedHeader);
        listView.addHeaderView(head);

        // Each flag block below follows the same pattern: create the row, label it, route its
        // addMemberView click to onClick, append it to addMembersLayout (append order is display
        // order) and, in chat modes, swap the icon. Rows left null are skipped by onClick's null
        // checks.
        if ((flags & SHOW_MY_ATTENTION) == SHOW_MY_ATTENTION) {
            followMyItem = new AddPersonMemberView(this);
            (followMyItem).setLabel(context.getString(R.string.pcenter_message_my_attention));
            followMyItem.addMemberView.setOnClickListener(this);
            addMembersLayout.addView(followMyItem);
            if (mode == FromConstants.FROM_CHAT_SINGLE || mode == FromConstants.FROM_CHAT_GROUP) {
                followMyItem.iconView.setImageResource(R.drawable.book_source_next_level);
            }
        }

        if ((flags & SHOW_ORGANIZATION) == SHOW_ORGANIZATION) {
            // The organization row is added only when PersonDao counts a non-zero number of
            // entries for category true.
            if (PersonDao.getInstance(this).countByCategory(true) != 0) {
                organizationItem = new AddPersonMemberView(this);
                (organizationItem).setLabel(context.getString(R.string.pcenter_message_SendWeChat_OrganizationContacts));
                organizationItem.addMemberView.setOnClickListener(this);
                addMembersLayout.addView(organizationItem);
                if (mode == FromConstants.FROM_CHAT_SINGLE || mode == FromConstants.FROM_CHAT_GROUP) {
                    organizationItem.iconView.setImageResource(R.drawable.book_source_next_level);
                }
            }
        }
        if ((flags & SHOW_GROUP) == SHOW_GROUP) {
            selectGroupItem = new AddPersonMemberView(this);
            (selectGroupItem).setLabel(context.getString(R.string.pcenter_message_SendWeChat_SelectGroup));
            selectGroupItem.addMemberView.setOnClickListener(this);
            addMembersLayout.addView(selectGroupItem);
            if (mode == FromConstants.FROM_CHAT_SINGLE || mode == FromConstants.FROM_CHAT_GROUP) {
                selectGroupItem.iconView.setImageResource(R.drawable.book_source_next_level);
            }
        }
        if ((flags & SHOW_GROUP_CHAT) == SHOW_GROUP_CHAT) {
            groupChatItem = new AddPersonMemberView(this);
            (groupChatItem).setLabel(context.getString(R.string.pcenter_message_SendWeChat_GropChat));
            groupChatItem.addMemberView.setOnClickListener(this);
            addMembersLayout.addView(groupChatItem);
            if (mode == FromConstants.FROM_CHAT_SINGLE || mode == FromConstants.FROM_CHAT_GROUP) {
                groupChatItem.iconView.setImageResource(R.drawable.book_source_next_level);
            }
        }
        if ((flags & SHOW_PHONE_CONTACTS) == SHOW_PHONE_CONTACTS) {
            phoneContactsItem = new AddPersonMemberView(this);
            (phoneContactsItem).setLabel(context.getString(R.string.pcenter_message_SendWeChat_PhoneContacts));
            phoneContactsItem.addMemberView.setOnClickListener(this);
            addMembersLayout.addView(phoneContactsItem);
            if (mode == FromConstants.FROM_CHAT_SINGLE || mode == FromConstants.FROM_CHAT_GROUP) {
                phoneContactsItem.iconView.setImageResource(R.drawable.book_source_next_level);
            }
        }
        if ((flags & SHOW_MY_CONTACTS) == SHOW_MY_CONTACTS) {
            myContactsItem = new AddPersonMemberView(this);
            (myContactsItem).setLabel(context.getString(R.string.pcenter_message_SendWeChat_MyContacts));
            myContactsItem.addMemberView.setOnClickListener(this);
            addMembersLayout.addView(myContactsItem);
            if (mode == FromConstants.FROM_CHAT_SINGLE || mode == FromConstants.FROM_CHAT_GROUP) {
                myContactsItem.iconView.setImageResource(R.drawable.book_source_next_level);
            }
        }
        if ((flags & SHOW_ATTENTION_MY) == SHOW_ATTENTION_MY) {
            followItem = new AddPersonMemberView(this);
            (followItem).setLabel(context.getString(R.string.pcenter_message_attention_my));
            followItem.addMemberView.setOnClickListener(this);
            addMembersLayout.addView(followItem);
            if (mode == FromConstants.FROM_CHAT_SINGLE || mode == FromConstants.FROM_CHAT_GROUP) {
                followItem.iconView.setImageResource(R.drawable.book_source_next_level);
            }
        }

        // With a phone or email flag set, the input row is shown here. A specific hint is set
        // only when exactly one of the two is allowed. With both set, the layout's own hint stays.
        if (hasFlag(SHOW_PHONE) || hasFlag(SHOW_EMAIL)) {
            phoneEmailLayout.setVisibility(View.VISIBLE);
            if (!hasFlag(SHOW_PHONE_OR_EMAIL)) {
                if (hasFlag(SHOW_PHONE)) {
                    phoneOrEmailInput.setHint(context.getString(R.string.pcenter_message_SendWeChat_inputphone));
                } else if (hasFlag(SHOW_EMAIL)) {
                    phoneOrEmailInput.setHint(context.getString(R.string.pcenter_message_SendWeChat_email));
                }
            }
        } else {
            // Without the input row, the last picker row's divider is hidden; e.g. with SHOW_GROUP
            // | SHOW_GROUP_CHAT there are two children and only the group-chat row loses its line.
            int count = addMembersLayout.getChildCount();
            if (count > 0) {
                ((AddPersonMemberView) addMembersLayout.getChildAt(count - 1)).lineView.setVisibility(View.GONE);
            }
        }

        // The add icon stays hidden, so the invite text is the visible trigger for handleInputAdd;
        // nameInput is hidden but its text is still read there.
        addImage.setVisibility(View.GONE);
        inviteView.setVisibility(View.VISIBLE);
        nameInput.setVisibility(View.GONE);
    }

    /**
     * True only when every bit of item is set; e.g. flags 0x0008 with item 0x0018 gives 0x0008 !=
     * 0x0018, so false.
     */
    private boolean hasFlag(int item) {
        return (flags & item) == item;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Checked first by id; the row checks below compare view identity, and each is guarded by
        // a null test because a row exists only when its flag was set.
        if (id == R.id.btnRight) {
            // Group-chat mode submits through ChatGroupCreator; every other mode returns the
            // selection to the caller as "selectedItems" with RESULT_OK.
            if (mode == FromConstants.FROM_CHAT_GROUP) {
                submitSelection();
            } else {
                Intent ret = new Intent();
                ret.putExtra("selectedItems", selectedInfo);
                setResult(RESULT_OK, ret);
                finish();
            }
        } else if (attentionItem != null && v == attentionItem.addMemberView) {
            hideKeyboard4();
        } else if (organizationItem != null && v == organizationItem.addMemberView) {
            hideKeyboard4();
            // Builds on this activity's own extras, so the picker also receives the caller's keys
            // such as KEY_FROM, along with the current persons and departments to preselect.
            Bundle bundle = getIntent().getExtras();
            Intent i = new Intent(this, AddGroupMemberActivity.class);
            bundle.putParcelableArrayList("selectedItems", selectedInfo.list_person);
            bundle.putParcelableArrayList("selectedDeptItems", selectedInfo.list_dept);
            // The same AddGroupMemberActivity serves the my-contacts row below; only this source
            // value differs.
            bundle.putInt(FromConstants.KEY_CONTACTS_SOURCE, FromConstants.CONTACTS_ORGANIZATION);
            bundle.putBoolean("onlyChoicePerson", false);
            i.putExtras(bundle);
            startActivityForResult(i, SelPersonActivity.REQUEST_CONTACTS);
            overridePendingTransition(R.anim.hold, R.anim.slide_alpha_in_right);
            MobclickAgent.onEvent(SelPersonActivity.this, "getIntoContacts");
        } else if (myContactsItem != null && v == myContactsItem.addMemberView) {
            hideKeyboard4();
            Bundle bundle = getIntent().getExtras();
            Intent i = new Intent(SelPersonActivity.this, AddGroupMemberActivity.class);
            bundle.putParcelableArrayList("selectedItems", selectedInfo.list_person);
            bundle.putParcelableArrayList("selectedDeptItems", selectedInfo.list_dept);
            bundle.putInt(FromConstants.KEY_CONTACTS_SOURCE, FromConstants.CONTACTS_MY);
            bundle.putBoolean("onlyChoicePerson", false);
            i.putExtras(bundle);
            startActivityForResult(i, SelPersonActivity.REQUEST_CONTACTS);
            overridePendingTransition(R.anim.hold, R.anim.slide_alpha_in_right);
            MobclickAgent.onEvent(SelPersonActivity.this, "getIntoContacts");
        } else if (phoneContactsItem != null && v == phoneContactsItem.addMemberView) {
            hideKeyboard4();
            Bundle bundle = getIntent().getExtras();
            // Phone contacts get persons only, without departments, and run in choice mode only
            // for FROM_CHAT_GROUP.
            Intent intent = new Intent(this, SystemContactsActivity.class);
            if (mode == FromConstants.FROM_CHAT_GROUP) {
                bundle.putBoolean("choiceModel", true);
            }
            bundle.putParcelableArrayList("selectedItems", selectedInfo.list_person);
            intent.putExtras(bundle);
            startActivityForResult(intent, SelPersonActivity.REQUEST_CONTACTS);
            overridePendingTransition(R.anim.hold, R.anim.slide_alpha_in_right);
        } else if (selectGroupItem != null && v == selectGroupItem.addMemberView) {
            hideKeyboard4();
            openGroupSelect();
        } else if (searchItem != null && v == searchItem.addMemberView) {
            hideKeyboard4();
            openSearchMembers();
        } else if (followMyItem != null && v == followMyItem.addMemberView) {
            hideKeyboard4();
            openAttentionList();
        } else if (followItem != null && v == followItem.addMemberView) {
            hideKeyboard4();
            openFollowList();
        } else if (groupChatItem != null && v == groupChatItem.addMemberView) {
            hideKeyboard4();
            openChatSelect();
        } else if (id == R.id.btnLeft) {
            onBackPressed();
        } else if (id == R.id.img_add || id == R.id.tv_invite) {
            handleInputAdd();
        } else if (v == searchBar) {
            openAllPersonSearch();
        }
    }

    /**
     * Opens a fragment through startFragmentForResult with "isfollower" 0; its result comes back
     * under REQUEST_CONTACTS and is read from the "selectedItems" extra.
     */
    private void openFollowList() {
        Intent intent = new Intent(this, ContactPersonListFragment.class);
        Bundle bundle = getIntent().getExtras();
        if (mode == FromConstants.FROM_CHAT_GROUP) {
            bundle.putBoolean("choiceModel", true);
        }
        bundle.putParcelableArrayList("selectedItems", selectedInfo.list_person);
        bundle.putInt("isfollower", 0);
        intent.putExtras(bundle);
        startFragmentForResult(intent, REQUEST_CONTACTS);
        MobclickAgent.onEvent(SelPersonActivity.this, "getIntoContacts");
    }

    /**
     * Always tags the picker as FROM_CHAT_GROUP in choice mode, whatever this activity's mode, and
     * sends persons under "selectedPersonItems"; a successful result finishes this activity.
     */
    private void openChatSelect() {
        Intent intent = new Intent(this, ConversationSelectFragment.class);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt(FromConstants.KEY_FROM, FromConstants.FROM_CHAT_GROUP);
        bundle.putBoolean("choiceModel", true);
        bundle.putParcelableArrayList("selectedPersonItems", selectedInfo.list_person);
        intent.putExtras(bundle);
        startFragmentForResult(intent, REQUEST_CHAT_SELECT);
    }

    // 关注的人
    private void openAttentionList() {
        // Uses "isfollower" 1 and REQUEST_ATTENTION, whose result is read from ChatContactsUtil
        // rather than from the returned intent.
        Intent intent = new Intent(this, AttentionMemberFragment.class);
        Bundle bundle = getIntent().getExtras();
        if (mode == FromConstants.FROM_CHAT_GROUP) {
            bundle.putBoolean("choiceModel", true);
        }
        bundle.putParcelableArrayList("selectedItems", selectedInfo.list_person);
        bundle.putInt("isfollower", 1);
        intent.putExtras(bundle);
        startFragmentForResult(intent, REQUEST_ATTENTION);
        MobclickAgent.onEvent(SelPersonActivity.this, "getIntoContacts");
    }

    private void openSearchMembers() {
        Intent intent = new Intent(SelPersonActivity.this, PersonGroupFragment.class);
        Bundle bundle = getIntent().getExtras();
        bundle.putParcelableArrayList("selectedItems", selectedInfo.list_person);
        if (mode == FromConstants.FROM_CHAT_GROUP) {
            bundle.putBoolean("isAddMember", true);
        }
        // Set on the intent directly; putExtras then merges the bundle keys alongside it.
        intent.putExtra("showSearchHeader", true);
        intent.putExtras(bundle);
        startFragmentForResult(intent, REQUEST_CONTACTS);
        MobclickAgent.onEvent(SelPersonActivity.this, "getIntoContacts");
    }

    /**
     * Sends only the subset getPersonList(11) returns, with its size as "selCount"; the result is
     * written back with setPersonList using the same 11, so the other entries are left alone.
     */
    private void openAllPersonSearch() {
        Intent intent = new Intent(SelPersonActivity.this, AllPersonSearchActivity.class);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        final ArrayList<ContactPersonInfo> infoList = selectedInfo.getPersonList(11);
        bundle.putInt("selCount", infoList.size());
        bundle.putParcelableArrayList("selectedItems", infoList);
        bundle.putBoolean("showContacts", true);
        bundle.putBoolean("choiceModel", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_SEARCH);
    }

    /**
     * Anchored 11-character pattern: a leading 1, one character from the bracket class, then nine
     * digits; e.g. 13812345678 matches, 12812345678 does not.
     */
    private static final String PersonRegex = "^(1[3|4|5|7|8])[\\d]{9}$";
    /**
     * Written by PhoneEmailWatcher on every edit and read then cleared by handleInputAdd, so
     * adding relies on the last validation rather than re-checking the whole input.
     */
    private boolean pendingValid = false;

    private class PhoneEmailWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString().trim();
            pendingValid = false;
            if (hasFlag(SHOW_PHONE) || hasFlag(SHOW_EMAIL)) {
                if (hasFlag(SHOW_PHONE)) {
                    boolean phone = Pattern.matches(PersonRegex, content);
                    if (phone) {
                        pendingValid = true;
                    }
                }
                if (hasFlag(SHOW_EMAIL)) {
                    String email = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
                    boolean is = Pattern.matches(email, content);
                    if (is) {
                        pendingValid = true;
                    }
                }
            }
        }
    }

    /**
     * Turns the typed text into a ContactPersonInfo with uid "-1", or shows a toast explaining why
     * it cannot.
     */
    private void handleInputAdd() {
        String content = phoneOrEmailInput.getText().toString().trim();
        String name = nameInput.getText().toString().trim();
        if (pendingValid) {
            ContactPersonInfo info = new ContactPersonInfo();
            info.setName(name);
            info.setUid("-1");
            // The phone pattern is matched again to pick the type: 2 with the phone set, otherwise
            // 3 with the email set; so when both formats are allowed, any valid non-phone entry is
            // stored as an email.
            boolean phone = Pattern.matches(PersonRegex, content);
            if (phone) {
                info.setType(2);
                info.setPhone(content);
            } else {
                info.setType(3);
                info.setEmail(content);
            }
            // Single chat replaces the whole selection with this entry and submits at once; other
            // modes append it, refresh and clear the inputs for the next one.
            if (mode == FromConstants.FROM_CHAT_SINGLE) {
                selectedInfo.clear();
                selectedInfo.addItem(info);
                submitSelection();
            } else {
                selectedInfo.addItem(info);
                refreshSelection();
                // Clearing the text fires the watcher, which resets pendingValid as well.
                phoneOrEmailInput.setText("");
                nameInput.setText("");
                nameInput.requestFocus();
            }
            pendingValid = false;
        } else {
            // Chooses the first message that applies: empty input, then all-digit input when
            // phones are allowed, then the email error, then the phone error.
            if (content.length() == 0) {
                ToastUtils.showResText(context, R.string.message_create_group_name_null);
            } else if (Pattern.matches("^[0-9]+$", content) && hasFlag(SHOW_PHONE)) {
                String errorMsg = "";
                int len = content.length();
                // The length is inserted into the format string; e.g. "1381234" has length 7 and
                // gets the too-short message with 7.
                if (len < 11) {
                    errorMsg = String.format(context.getResources().getString(R.string.message_create_group_phone_less), len);
                } else if (len > 11) {
                    errorMsg = String.format(context.getResources().getString(R.string.message_create_group_phone_more), len);
                } else if (len == 11) {
                    errorMsg = "亲，这个手机号不存在哦╯﹏╰";
                }
                ToastUtils.showText(context, errorMsg);

            } else if (hasFlag(SHOW_EMAIL)) {
                ToastUtils.showResText(context, R.string.message_create_group_email_error);
            } else if (hasFlag(SHOW_PHONE)) {
                ToastUtils.showText(context, "亲，手机号出错啦╯﹏╰");
            }
        }
    }

    /**
     * Sends both persons and groups to preselect; in group-chat mode the picker is limited to
     * persons.
     */
    private void openGroupSelect() {
        Intent intent = new Intent(this, SelectGroupFragment.class);
        Bundle bundle = getIntent().getExtras();
        bundle.putParcelableArrayList("selectedItems", selectedInfo.list_person);
        if (mode == FromConstants.FROM_CHAT_GROUP) {
            bundle.putBoolean("onlyChoicePerson", true);
        }
        bundle.putParcelableArrayList("selectedGroupItems", selectedInfo.list_group);
        intent.putExtras(bundle);
        startFragmentForResult(intent, REQUEST_SELECT_GROUP);
        overridePendingTransition(R.anim.hold, R.anim.slide_alpha_in_right);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK or have no data change nothing.
        if (resultCode == RESULT_OK && data != null) {
            // In the chat modes every picker other than search, and the chat picker in any mode,
            // ends this screen with RESULT_OK and no data.
            if (((mode == FromConstants.FROM_CHAT_GROUP || mode == FromConstants.FROM_CHAT_SINGLE) && requestCode != REQUEST_SEARCH)
                    || requestCode == REQUEST_CHAT_SELECT) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            // Persons are replaced wholesale; departments are replaced only when persons came back
            // too, so a null person list leaves both as they were.
            if (requestCode == REQUEST_CONTACTS) {
                ArrayList<ContactPersonInfo> data_selectedPersons =
                        data.getParcelableArrayListExtra("selectedItems");
                ArrayList data_selectedDepts =
                        data.getParcelableArrayListExtra("selectedDeptItems");

                if (data_selectedPersons != null) {
                    selectedInfo.list_person.clear();
                    selectedInfo.list_person.addAll(data_selectedPersons);
                    if (data_selectedDepts != null) {
                        selectedInfo.list_dept.clear();
                        selectedInfo.list_dept.addAll(data_selectedDepts);
                    }
                }
            } else if (requestCode == REQUEST_ATTENTION) {
                // Persons come from ChatContactsUtil.getSelectedPersons(true), not from the
                // returned intent; departments still come from the intent.
                ArrayList<ContactPersonInfo> plist = ChatContactsUtil.getSelectedPersons(true);
                ArrayList data_selectedDepts =
                        data.getParcelableArrayListExtra("selectedDeptItems");
                if (plist != null) {
                    selectedInfo.list_person.clear();
                    selectedInfo.list_person.addAll(plist);
                    if (data_selectedDepts != null) {
                        selectedInfo.list_dept.clear();
                        selectedInfo.list_dept.addAll(data_selectedDepts);
                    }
                }
            } else if (requestCode == REQUEST_SEARCH) {
                ArrayList<ContactPersonInfo> data_selectedPersons =
                        data.getParcelableArrayListExtra("selectedItems");
                ArrayList data_selectedDepts =
                        data.getParcelableArrayListExtra("selectedDeptItems");
                if (data_selectedPersons != null) {
                    // Replaces only the subset that openAllPersonSearch sent, using the same
                    // argument 11.
                    selectedInfo.setPersonList(data_selectedPersons, 11);
                    if (data_selectedDepts != null) {
                        selectedInfo.list_dept.clear();
                        selectedInfo.list_dept.addAll(data_selectedDepts);
                    }
                    if (selectedInfo.list_person.size() > 0) {
                        rightButton.setTextColor(getResources().getColor(R.color.normal_blue));
                        rightButton.setClickable(true);
                    }
                }
            } else if (requestCode == REQUEST_SELECT_GROUP) {
                ArrayList data_selectedGroups =
                        data.getParcelableArrayListExtra("selectedGroupItems");
                ArrayList<ContactPersonInfo> data_selectedPersons =
                        data.getParcelableArrayListExtra("selectedItems");

                // Groups and persons are updated independently; persons are written through
                // setPersonList with argument 6.
                if (data_selectedGroups != null) {
                    selectedInfo.list_group.clear();
                    selectedInfo.list_group.addAll(data_selectedGroups);
                }
                if (data_selectedPersons != null) {
                    selectedInfo.setPersonList(data_selectedPersons, 6);
                }

            }
            // Runs after any successful result that did not finish the screen, including request
            // codes with no branch above.
            refreshSelection();
        }
    }

    /**
     * Must follow every change to selectedInfo. The member strip shows when getPersonList(3, 2) is
     * non-empty; these arguments match the types handleInputAdd gives typed email and phone
     * entries. The selected-person header shows when getPersonList(11) is non-empty.
     */
    final void refreshSelection() {
        if (selectedInfo.getPersonList(3, 2).size() > 0) {
            hasMemberLayout.setVisibility(View.VISIBLE);
        } else {
            hasMemberLayout.setVisibility(View.GONE);
        }

        personAdapter.notifyDataSetChanged();
        if (selectedInfo.getPersonList(11).isEmpty()) {
            selectedHeader.listView.setVisibility(View.GONE);
        } else {
            selectedHeader.listView.setVisibility(View.VISIBLE);
        }
        selectedAdapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    // 提交所选成员
    private void submitSelection() {
        // SelPersonSubmitTask receives the creator's outcome; the selection is read from
        // selectedInfo as it stands at this call.
        ChatGroupCreator helper = new ChatGroupCreator(SelPersonActivity.this, selectedInfo, new SelPersonSubmitTask(this));
        String imGroupId = getIntent().getExtras().getString("imGroupId");
        if (TextUtils.isEmpty(imGroupId)) {
            helper.createGroup();
        } else {
            helper.createGroupWithLogo(imGroupId);
        }
    }

    /**
     * 隐藏软件盘
     */
    private void hideKeyboard4() {
        // Called before each picker opens; with no focused view nothing is hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Enabled when the selection holds anything, or always in FROM_CHAT_GROUP mode; otherwise
     * grayed and unclickable.
     */
    private void updateConfirmButton() {
        if ((selectedInfo != null && selectedInfo.getSize() != 0) || mode == FromConstants.FROM_CHAT_GROUP) {
            rightButton.setTextColor(getResources().getColor(R.color.normal_blue));
            rightButton.setClickable(true);
        } else {
            rightButton.setTextColor(getResources().getColor(R.color.gray_999999));
            rightButton.setClickable(false);
        }
    }

    private int getDefaultFlags() {
        // Equals SHOW_DEFAULT: 0x01 | 0x02 | 0x04 | 0x08 | 0x10 | 0x20 | 0x40 = 0x7f, so chat
        // modes never show the attention rows.
        int result = SHOW_GROUP
                | SHOW_ORGANIZATION
                | SHOW_PHONE_CONTACTS
                | SHOW_PHONE
                | SHOW_EMAIL
                | SHOW_GROUP_CHAT
                | SHOW_MY_CONTACTS;
        return result;
    }
}
