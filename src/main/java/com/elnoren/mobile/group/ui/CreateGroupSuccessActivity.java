/*
 * Lets the user add members to a group after it is created, or invite people into it. Each entry
 * row in the list header opens a picker for a result. onActivityResult stores what comes back in
 * selectedPersons, refreshes the selected-contacts header and then opens the invite screen. A
 * typed phone number or email skips the pickers: it is appended to contactList and sent at once
 * through a LoaderManager request. onCreate has to read the intent extras before initViews runs,
 * because initViews uses from and groupTitle. buildGroupParameters needs group, which is set only
 * from the "args" bundle.
 */
package com.elnoren.mobile.group.ui;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.chat.manager.GroupContactUtils;
import com.elnoren.mobile.chat.ui.ConversationSelectFragment;
import com.elnoren.mobile.chat.util.ChatContactsUtil;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.ui.ContactPersonListFragment;
import com.elnoren.mobile.contacts.ui.AttentionMemberFragment;
import com.elnoren.mobile.contacts.ui.PersonGroupFragment;
import com.elnoren.mobile.contacts.ui.SearchPersonAdapter;
import com.elnoren.mobile.contacts.ui.SystemContactsActivity;
import com.elnoren.mobile.contacts.widget.SelectedPersonHeader;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.widget.GroupSubmitTask;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.notify.ui.SelGroupReceiverActivity;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.CircleImageView;
import com.gartetor.widget.SwipeListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CreateGroupSuccessActivity extends SwipeBackActivity implements View.OnClickListener{
    /**
     * Default for the "groupType" extra when the launching intent omits it; it is passed on to the
     * create-group URL.
     */
    public static final int TYPE_NORMAL = 1;
    /** 选择自定义成员的请求码 */
    public static final int REQUEST_CUSTOM_MEMBER = 2;
    /**
     * A result arriving under this request code makes startInviteActivity receive addMemFrom 1;
     * every other request code gives 0.
     */
    public static final int REQUEST_SYSTEM_CONTACTS = 3;
    public static final int MODE_CONTACTS = 4;
    /**
     * Shared by several pickers (class members, person groups, people following me, existing
     * groups), so onActivityResult cannot tell those sources apart and reads "selectedItems" from
     * all of them in the same way.
     */
    public static final int REQUEST_ADD_MEMBER = 5;
    /**
     * When the invite screen returns RESULT_OK, this activity passes RESULT_OK back to its own
     * caller and finishes.
     */
    public static final int REQUEST_INVITE = 6;
    public static final int REQUEST_CHAT = 7;
    public static final int REQUEST_FOLLOWERS = 8;
    /**
     * Fixed loader id for the add-members request; submitGroupRequest and handleLoadResult destroy
     * it by this id so that each request starts a new loader.
     */
    public static final int LOADER_CREATE_GROUP = 0xFF13;
    /**
     * FROM_CREATE and FROM_GROUP_INFO both hold 1, so a "from" value of 1 satisfies a test against
     * either of them.
     */
    public static final int FROM_CREATE = 1;
    public static final int FROM_GROUP_INFO = 1;
    public static final int FROM_INVITE = 2;
    public static final String FROM_ADD_GROUP_MEMBER ="addGroupMember";
    public static final String CREATE_GROUP_SUCCESS_TAG ="createGropuSuccess";
    Context context;
    TextView loadingView;
    View waitView;
    SwipeListView memberListView;
    private Button leftButton;
    private TextView titleView;
    private Button rightButton;
    private View searchBarView;
    LinearLayout hasMemberLayout;
    UserInfo userInfo;
    private int groupType;
    String groupAvatarPath;
    private LoaderManager loaderManager;
    private String groupTitle;
    private RelativeLayout addedPersonGroupMemberLayout;
    private RelativeLayout addCustomGroupMemberLayout;
    private RelativeLayout addGroupMemberLayout;
    private Group group;
    private EditText phoneOrEmailInput;
    private TextView addButton;
    private MemberAdapter memberAdapter;
    /**
     * Set only by PhoneOrEmailWatcher after each edit; the add button reads it instead of checking
     * the text again.
     */
    private boolean validContactInput;
    private RelativeLayout addSysGroupMemberLayout;
    /**
     * Left at 0 when the intent has no "args" bundle. In that case initViews matches neither
     * FROM_CREATE nor FROM_INVITE, and the right button keeps the "暂不添加" text and stays visible.
     */
    int from;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private TextView groupNameView;
    private RelativeLayout addFriendLayout;
    private RelativeLayout addedGroupLayout;
    private RelativeLayout addedGroupChattingLayout;
    private CircleImageView groupAvatarView;
    private RelativeLayout addMyAttentionLayout;
    private RelativeLayout addAttentionMyLayout;
    private SelectedPersonHeader contactsHeader;
    /**
     * Holds the members chosen in the pickers. It backs the selected-contacts header adapter and
     * supplies the "selectedItems" preselection sent to each picker.
     */
    SelPersonInfo selectedPersons = new SelPersonInfo();
    /**
     * The list that buildGroupParameters and submitCreateGroup turn into request fields. The add
     * button and addContactFromInput append to it without clearing it, so earlier entries are sent
     * again. loadSelectedContacts clears it and rebuilds it from the selection.
     */
    ArrayList<ContactPersonInfo> contactList = new ArrayList<ContactPersonInfo>();
    private SearchPersonAdapter selectedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loaderManager, context and userInfo are assigned before initViews, because the click
        // handlers and the loader callbacks use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creat_group_activity);
        loaderManager = getLoaderManager();
        context = this;
        userInfo = SessionManager.getInstance(context).getCurrentUser();
        Intent intent = getIntent();
        // The caller nests group data in a bundle under "args": the Group under "groupInfo" and
        // the entry mode under "from". startInviteActivity builds the same layout for the invite
        // screen.
        Bundle args = intent.getBundleExtra("args");
        if (args != null) {
            group = (Group) args.get("groupInfo");
            from = args.getInt("from");
        }
        groupTitle = intent.getStringExtra("name");
        groupType = intent.getIntExtra("groupType", TYPE_NORMAL);
        groupAvatarPath = intent.getStringExtra("groupAvterPath");
        initViews();
        // Runs after initViews because it draws into groupAvatarView, which initViews looks up
        // from the inflated header.
        loadGroupAvatar();
    }

    private void loadGroupAvatar() {
        if (groupAvatarPath != null) {
            imageLoader.displayImage(Uri.fromFile(new File(groupAvatarPath)).toString(), groupAvatarView);
        }
    }

    // 获取底部按钮和编辑框。初始化监听事件
    private void initViews() {
        searchBarView = getLayoutInflater().inflate(R.layout.search_bar_normal, null);
        SearchBar searchBar = (SearchBar) searchBarView.findViewById(R.id.searchBar);
        searchBar.setSearchText("姓名/手机号/邮箱");
        // Tapping the search bar row opens member selection through the listener rather than
        // typing in place.
        searchBarView.setOnClickListener(new SelectMembersClickListener(this));

        titleView = (TextView) findViewById(R.id.tvTitle);
        waitView = findViewById(R.id.pbWait);
        loadingView = (TextView) findViewById(R.id.tvLoading);
        waitView.setVisibility(View.GONE);
        titleView.setText(getResources().getString(R.string.pcenter_notes_group_new_member));
        leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        memberListView = (SwipeListView) findViewById(R.id.lvAddMember);
        memberListView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
        // Swiping is turned off on the member list, so rows cannot be swiped here even though the
        // adapter is given a remove listener.
        memberListView.setSwipeEnabled(false);
        rightButton = (Button) findViewById(R.id.btnRight);
        rightButton.setText("暂不添加");
        rightButton.setTextColor(getResources().getColor(R.color.normal_blue));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        // FROM_CREATE hides the right button. FROM_INVITE turns it into a confirm button whose
        // enabled state follows the current selection count.
        if (from == FROM_CREATE) {
            rightButton.setVisibility(View.GONE);
        } else if (from == FROM_INVITE) {
            rightButton.setText("确定");
            rightButton.setVisibility(View.VISIBLE);
            updateRightButton();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View hasMemTemplate = inflater.inflate(R.layout.creat_group_header, null);
        groupNameView = (TextView) hasMemTemplate.findViewById(R.id.groupName);
        groupNameView.setText(groupTitle);
        groupAvatarView = (CircleImageView)hasMemTemplate.findViewById(R.id.img_group);
        addedPersonGroupMemberLayout = (RelativeLayout)hasMemTemplate.findViewById(R.id.added_PersonGroup_member);
        addedPersonGroupMemberLayout.setVisibility(View.GONE);
        addedPersonGroupMemberLayout.setOnClickListener(this);
        addMyAttentionLayout = (RelativeLayout)hasMemTemplate.findViewById(R.id.add_my_attention);
        addMyAttentionLayout.setOnClickListener(this);
        addAttentionMyLayout = (RelativeLayout)hasMemTemplate.findViewById(R.id.add_attention_my);
        addAttentionMyLayout.setOnClickListener(this);
        // 从本班添加
        addGroupMemberLayout = (RelativeLayout)hasMemTemplate.findViewById(R.id.add_group_member);
        addGroupMemberLayout.setOnClickListener(this);
        // 添加自定义成员
        addCustomGroupMemberLayout = (RelativeLayout)hasMemTemplate.findViewById(R.id.add_custom_group_member);
        addCustomGroupMemberLayout.setOnClickListener(this);
        addFriendLayout = (RelativeLayout)hasMemTemplate.findViewById(R.id.add_my_friend);
        addFriendLayout.setOnClickListener(this);
        // 添加通讯录
        addSysGroupMemberLayout = (RelativeLayout)hasMemTemplate.findViewById(R.id.add_sys_group_member);
        addSysGroupMemberLayout.setOnClickListener(this);
        addedGroupLayout = (RelativeLayout)hasMemTemplate.findViewById(R.id.added_group);
        addedGroupLayout.setOnClickListener(this);
        addedGroupChattingLayout = (RelativeLayout)hasMemTemplate.findViewById(R.id.added_group_chatting);
        addedGroupChattingLayout.setOnClickListener(this);

        // 添加成员列表
        hasMemberLayout = (LinearLayout) hasMemTemplate.findViewById(R.id.hasMember);
        hasMemberLayout.setOnTouchListener(null);
        phoneOrEmailInput = (EditText) hasMemTemplate.findViewById(R.id.phone_or_email);
        phoneOrEmailInput.addTextChangedListener(new PhoneOrEmailWatcher());
        addButton = (TextView) hasMemTemplate.findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);
        // The phone/email input container is hidden, so the input and its watcher stay wired but
        // the user cannot reach them on this screen.
        hasMemTemplate.findViewById(R.id.llAddByEmailOrPhoneContainer).setVisibility(View.GONE);
        // Headers appear in the order they are added: search bar first, then the selected-contacts
        // strip, then the entry rows with the group name and avatar.
        memberListView.addHeaderView(searchBarView);
        initContactsHeader();
        memberListView.addHeaderView(contactsHeader);
        memberListView.addHeaderView(hasMemTemplate);

        ArrayList<ContactPersonInfo> contactPersons = new ArrayList<ContactPersonInfo>();
        // The member adapter starts empty. The members picked here show in the contactsHeader
        // strip, not in this adapter.
        memberAdapter = new MemberAdapter(this, contactPersons);
        memberAdapter.setListener(new RemoveMemberListener(this));
        memberListView.setAdapter(memberAdapter);
    }

    /**
     * The strip shares selectedPersons with the adapter, so it needs only notifyDataSetChanged
     * after the selection changes. It stays hidden until onActivityResult receives people.
     */
    private void initContactsHeader() {
        contactsHeader = new SelectedPersonHeader(this);
        selectedAdapter = new SearchPersonAdapter(this, selectedPersons);
        contactsHeader.listView.setAdapter(selectedAdapter);
        contactsHeader.listView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(final View v) {
        int viewId = v.getId();
        // The right button does something only in invite mode. In that case it sends the current
        // selection straight to the invite screen with no departments and addMemFrom 0.
        if (viewId == R.id.btnRight) {
            if (from == FROM_INVITE) {
                // 邀请人
                startInviteActivity(selectedPersons.getPersonList(11), null, 0);
            }
        } else if (viewId == R.id.add_group_member) {
            // The keyboard is dismissed before each picker opens, so it does not stay over the
            // next screen.
            hideKeyboard();
            Bundle args = new Bundle();
            Intent intent = new Intent(this, AddGroupMemberActivity.class);
            args.putString("from", FROM_ADD_GROUP_MEMBER);
            args.putParcelableArrayList("selectedItems", selectedPersons.getPersonList(0));
            args.putParcelableArrayList("selectedDeptItems", selectedPersons.getDepartmentList(true));
            args.putBoolean("selUserInDept", false);
            intent.putExtras(args);
            // The result comes back under REQUEST_ADD_MEMBER, so onActivityResult reads only
            // "selectedItems" and ignores any departments this picker returns.
            startActivityForResult(intent, REQUEST_ADD_MEMBER); // RESULT_OK
            overridePendingTransition(R.anim.hold,
                    R.anim.slide_alpha_in_right);
            MobclickAgent.onEvent(this,"getIntoContacts");
        } else if (viewId == R.id.add_custom_group_member) {
            hideKeyboard();
            Bundle args = new Bundle();
            Intent intent = new Intent(this, AddGroupMemberActivity.class);
            args.putString("from", FROM_ADD_GROUP_MEMBER);
            args.putInt(FromConstants.EXTRA_FROM3, FromConstants.TYPE_20);
            args.putParcelableArrayList("selectedItems", selectedPersons.getPersonList(9));
            args.putParcelableArrayList("selectedDeptItems", selectedPersons.getDepartmentList(false));
            args.putBoolean("selUserInDept", false);
            intent.putExtras(args);
            // Unlike the class picker, this one reports under REQUEST_CUSTOM_MEMBER. That sends
            // its result to the general branch of onActivityResult, which also reads departments
            // and the "kw" text.
            startActivityForResult(intent, REQUEST_CUSTOM_MEMBER); // RESULT_OK
            overridePendingTransition(R.anim.hold,
                    R.anim.slide_alpha_in_right);
            MobclickAgent.onEvent(this,"getIntoContacts");
        } else if (viewId == R.id.add_my_friend) {
            // no action for this entry
        } else if (viewId == R.id.add_sys_group_member) {
            hideKeyboard();
            Bundle args = new Bundle();
            Intent intent = new Intent(this, SystemContactsActivity.class);
            args.putString("from", FROM_ADD_GROUP_MEMBER);
            args.putParcelableArrayList("selectedItems", selectedPersons.getPersonList(4));
            args.putBoolean("choiceModel", true);
            intent.putExtras(args);
            // Marked choiceModel so that the contacts screen allows picking. Its result later
            // opens the invite screen with addMemFrom 1.
            startActivityForResult(intent, REQUEST_SYSTEM_CONTACTS); // RESULT_OK
            overridePendingTransition(R.anim.hold,
                    R.anim.slide_alpha_in_right);
        } else if (viewId == R.id.added_PersonGroup_member) {
            hideKeyboard();
            Intent intent = new Intent(this, PersonGroupFragment.class);
            Bundle args = new Bundle();
            args.putParcelableArrayList("selectedItems", selectedPersons.getPersonList(13));
            args.putBoolean("isAddMember", true);
            intent.putExtra("showSearchHeader", true);
            args.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_2);
            intent.putExtras(args);
            startFragmentForResult(intent, REQUEST_ADD_MEMBER); // RESULT_OK
            overridePendingTransition(R.anim.hold,
                    R.anim.slide_alpha_in_right);
        } else if (viewId == R.id.add_my_attention) {
            hideKeyboard();
            Intent intent = new Intent(this, AttentionMemberFragment.class);
            Bundle args = new Bundle();
            args.putBoolean("choiceModel", true);
            args.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_2);
            args.putParcelableArrayList("selectedItems", selectedPersons.getPersonList(14));
            args.putInt("isfollower", 1);
            intent.putExtras(args);
            // Uses its own request code so that onActivityResult can fall back to loading chat
            // persons when the result carries no "selectedItems" list.
            startFragmentForResult(intent, REQUEST_FOLLOWERS); // RESULT_OK
            overridePendingTransition(R.anim.hold,R.anim.slide_alpha_in_right);
        } else if (viewId == R.id.add_attention_my) {
            hideKeyboard();
            Intent intent = new Intent(this, ContactPersonListFragment.class);
            Bundle args = new Bundle();
            args.putBoolean("choiceModel", true);
            args.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_2);
            args.putParcelableArrayList("selectedItems", selectedPersons.getPersonList(15));
            args.putInt("isfollower", 0);
            intent.putExtras(args);
            startFragmentForResult(intent, REQUEST_ADD_MEMBER); // RESULT_OK
            overridePendingTransition(R.anim.hold,
                    R.anim.slide_alpha_in_right);
        } else if (viewId == R.id.btnLeft) {
            onBackPressed();
        } else if (viewId == R.id.tv_add) {
            // The text is trimmed before checking, so surrounding spaces neither break a match nor
            // count toward the digit length in the error messages.
            String value = phoneOrEmailInput.getText().toString().trim();
            // A phone-shaped value becomes a type 2 contact and anything else valid becomes a type
            // 3 email contact. Both carry uid "-1" and an empty name, and both go out at once.
            if (validContactInput) {
                hideKeyboard();
                ContactPersonInfo contact = new ContactPersonInfo();
                contact.setName("");
                contact.setUid("-1");
                // The pattern needs exactly 11 characters starting with 1, so an 11-digit value
                // that starts otherwise falls to the email branch only if the watcher had already
                // accepted it.
                Pattern p = Pattern.compile("^(1[3|4|5|7|8])[\\d]{9}$");
                if (Pattern.matches(p.pattern(), value)) {
                    contact.setType(2);
                    contact.setPhone(value);
                } else {
                    contact.setType(3);
                    contact.setEmail(value);
                }
                contactList.add(contact);
                // 新成员提交
                submitGroupRequest();
            } else {
                // Invalid input gets a message by case. Empty text gets the empty-name message.
                // Digits only, such as "12345", gets the "too few" message formatted with 5.
                // Twelve digits get the "too many" message with 12. Eleven digits that fail the
                // pattern get the fixed "number does not exist" text. Anything else gets the email
                // error.
                if (value.length() == 0) {
                    ToastUtils.showToast(context,R.string.message_create_group_name_null);
                } else {
                    if (Pattern.matches("^[0-9]+$", value)) {
                        String msg = "";
                        int length = value.length();
                        if (length < 11) {
							msg = String.format(context.getResources().getString(R.string.message_create_group_phone_less), length);
                        } else if (length > 11) {
							msg = String.format(context.getResources().getString(R.string.message_create_group_phone_more), length);
                        } else if (length == 11) {
							msg = "亲，这个手机号不存在哦╯﹏╰";
						}
						ToastUtils.showToast(context, msg);
					} else {
						ToastUtils.showToast(context, R.string.message_create_group_email_error);
					}
				}
			}
		} else if (viewId == R.id.added_group) {
			selectFromGroups();
		} else if (viewId == R.id.added_group_chatting) {
			openGroupChat();
		}
	}

	private void openGroupChat() {
		hideKeyboard();
		Intent intent = new Intent(this, ConversationSelectFragment.class);
		// The launching intent's extras are reused, so the chat picker also receives the caller's
		// "args" bundle and any other extras, next to the two keys added here.
		Bundle args = getIntent().getExtras();
		if (args == null)
			args = new Bundle();
		args.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_2);
		args.putBoolean("choiceModel", true);
		intent.putExtras(args);
		startFragmentForResult(intent, REQUEST_CHAT); // RESULT_OK
		overridePendingTransition(R.anim.hold,
				R.anim.slide_alpha_in_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The invite step is handled first and apart from the others, and it reacts only to
		// RESULT_OK. A cancelled invite leaves this screen open so that the user can pick again.
		if (requestCode == REQUEST_INVITE) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		} else if (resultCode == RESULT_OK && data != null) {
			ArrayList<ContactPersonInfo> persons = null;
			ArrayList<ContactsDepartmentInfo> depts = null;
			if (requestCode == REQUEST_ADD_MEMBER) {
				persons = data.getParcelableArrayListExtra("selectedItems");
			} else if (requestCode == REQUEST_FOLLOWERS) {
				persons = data.getParcelableArrayListExtra("selectedItems");
				// When the followers picker returns no list, the chat persons loaded by
				// ChatContactsUtil take its place.
				if (persons == null) {
					persons = ChatContactsUtil.loadChatPersons(true);
				}
			} else if (requestCode == REQUEST_CHAT) {
				// The conversation picker returns its choice in its own extras layout, which
				// GroupContactUtils turns into a person list.
				persons = GroupContactUtils.getSelectedContacts(data.getExtras());
			} else {
				// Covers REQUEST_CUSTOM_MEMBER, REQUEST_SYSTEM_CONTACTS and any other code. Only
				// here are departments and the picker's "kw" search text read.
				persons = data.getParcelableArrayListExtra("selectedItems");
				depts = data.getParcelableArrayListExtra("selectedDeptItems");
				String value = data.getStringExtra("kw");
				// When nothing was picked, the picker's search text is tried as a phone or email.
				// On success, that single contact is submitted directly. In both cases the
				// selection is left untouched.
				if ((persons == null || persons.isEmpty())
						&& (depts == null || depts.isEmpty())) {
					addContactFromInput(value);
					return;
				}
			}
			selectedPersons.setPersonList(persons, 11);
			// The strip is hidden only for an empty list. A null list, for example from
			// REQUEST_ADD_MEMBER without "selectedItems", leaves it visible.
			if (persons != null && persons.isEmpty()) {
				contactsHeader.listView.setVisibility(View.GONE);
			} else {
				contactsHeader.listView.setVisibility(View.VISIBLE);
			}
			selectedAdapter.notifyDataSetChanged();
			updateRightButton();
            // 完成后，跳到下一步
			if (from == FROM_CREATE || requestCode != FROM_GROUP_INFO) {
				startInviteActivity(persons, depts, requestCode != REQUEST_SYSTEM_CONTACTS ? 0 : 1);
			}
		}
	}

    // 只要有联系人，就可以点击
    private void updateRightButton() {
        // Disables the confirm button and greys it out while nothing is selected. Any selected
        // contact makes it blue and clickable again.
        if (selectedPersons == null || selectedPersons.getSize() == 0) {
            rightButton.setTextColor(getResources().getColor(R.color.gray_999999));
            rightButton.setClickable(false);
        } else {
            rightButton.setTextColor(getResources().getColor(R.color.normal_blue));
            rightButton.setClickable(true);
        }
    }

	private void addContactFromInput(String value) {
		// A null or empty keyword is ignored without a message, so a picker that returns nothing
		// and no search text simply does nothing.
		if (TextUtils.isEmpty(value)) return;
		Pattern p1 = Pattern.compile("^(1[3|4|5|7|8])[\\d]{9}$");
		Pattern p2 = Pattern.compile("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
		boolean isPhone = Pattern.matches(p1.pattern(), value);
		boolean isEmail = Pattern.matches(p2.pattern(), value);
		// Phone is tested before email, so a value matching both would be stored as a phone
		// contact.
		if (isPhone || isEmail) {
			ContactPersonInfo contact = new ContactPersonInfo();
			contact.setName("");
			contact.setUid("-1");
			if (isPhone) {
				contact.setType(2);
				contact.setPhone(value);
			} else {
				contact.setType(3);
				contact.setEmail(value);
			}
			contactList.add(contact);
			submitGroupRequest();
		} else {
			if (value.length() == 0) {
				ToastUtils.showToast(context, R.string.message_create_group_name_null);
			} else if (Pattern.matches("^[0-9]+$", value)) {
				String msg = "";
				int length = value.length();
				if (length < 11) {
					msg = String.format(context.getResources().getString(R.string.message_create_group_phone_less), length);
				} else if (length > 11) {
					msg = String.format(context.getResources().getString(R.string.message_create_group_phone_more), length);
				} else if (length == 11) {
					msg = "亲，这个手机号不存在哦╯﹏╰";
				}
				ToastUtils.showToast(context, msg);
			} else {
				ToastUtils.showToast(context, R.string.message_create_group_email_error);
			}
		}
	}

	/** 将部门的 id 转换用户的联系人 ContactPersonInfo */
	final void loadSelectedContacts() {
		// The selection is refreshed first, then contactList is rebuilt from scratch. Departments
		// come first as type 1 entries carrying only name and id, followed by every selected
		// person.
		selectedPersons.updateData(true);
		contactList.clear();
		for (ContactsDepartmentInfo dept : selectedPersons.list_dept) {
			ContactPersonInfo contact = new ContactPersonInfo();
			contact.setName(dept.getName());
			contact.setType(1);
			contact.setDept(dept.getId());
			contactList.add(contact);
		}
		contactList.addAll(selectedPersons.getList_person_all());
	}

	/**
	 * The label depends on the member adapter's row count, not on selectedPersons: no rows gives
	 * "暂不添加", and any row gives "完成".
	 */
	final void updateRightButtonText() {
		if (memberAdapter == null || memberAdapter.getCount() == 0) {
			rightButton.setText("暂不添加");
		} else {
			rightButton.setText("完成");
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// With no focused view there is no window token to hide the keyboard from, so the method
		// returns early.
		if (focus == null) return;
		imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	/** 创建群组的提交操作 */
	GroupSubmitTask groupCreateTask;
	private void submitCreateGroup() {
		// The task gets its listener before it runs, so CreateGroupTask receives the outcome. The
		// uid comes from the session user stored in onCreate.
		groupCreateTask = new GroupSubmitTask(context);
		groupCreateTask.setTaskListener(new CreateGroupTask(this));
		String uid = userInfo.getId();

		StringBuilder contactsUID = new StringBuilder();
		StringBuilder contactsNamePhone = new StringBuilder();
		StringBuilder contactsDeptid = new StringBuilder();
		contactsNamePhone.append("[");
		for (ContactPersonInfo contact : contactList) {
			// Only type 0 counts as a user id here. Type 1 gives a department id, type 3 an email
			// entry, and every other type a phone entry, which falls back to the email when no
			// phone is set.
			if (contact.getType() == 0) {
				contactsUID.append(contact.getUid() + ",");
			} else if (contact.getType() == 1) {
				contactsDeptid.append(contact.getDept() + ",");
			} else if (contact.getType() == 3) {
				contactsNamePhone.append("{\"data\":\"" + contact.getEmail() + "\",\"name\":\"" + contact.getName() + "\"},");
			} else {
				if (contact.getPhone() != null) {
					contactsNamePhone.append("{\"data\":\"" + contact.getPhone() + "\",\"name\":\"" + contact.getName() + "\"},");
				} else {
					contactsNamePhone.append("{\"data\":\"" + contact.getEmail() + "\",\"name\":\"" + contact.getName() + "\"},");
				}
			}
		}
		if (contactsUID.length() > 0) {
			contactsUID.deleteCharAt(contactsUID.length() - 1);
		}
		if (contactsDeptid.length() > 0) {
			contactsDeptid.deleteCharAt(contactsDeptid.length() - 1);
		}
		// Worked example: "[{…},{…}," loses its trailing comma and gains "]". With no entries,
		// only "[" is present, so deleting the last character leaves "" and no "]" is added, which
		// sends an empty string.
		contactsNamePhone.deleteCharAt(contactsNamePhone.length() - 1);
		if (contactsNamePhone.length() > 0) {
			contactsNamePhone.append("]");
		}

		String url = ApiUrls.addCircleDefaultUrl(uid, groupTitle, groupType, 0);
		// The task reads its arguments by position: URL, avatar file path, comma-joined user ids,
		// the JSON-like name/data array, then comma-joined department ids.
		groupCreateTask.execute(new String[] { url, groupAvatarPath,
				contactsUID.toString(), contactsNamePhone.toString(), contactsDeptid.toString() });
	}

	/**
	 * Writes the bitmap as JPEG at the given quality (0–100 for Bitmap.compress). It returns true
	 * only after the stream is written, flushed and closed and the scan is requested. A null
	 * argument or any exception gives false.
	 */
	private boolean saveBitmap(Bitmap bitmap, File file, int quality) {
		boolean success = false;
		if (bitmap != null && file != null) {
			try {
				FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
				fos.flush();
				fos.close();
				// The file is announced to the media scanner only after the stream is closed, so
				// the scan sees the complete file.
				scanMediaFile(file);
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	private void scanMediaFile(File file) {
		if (file != null) {
			Uri contentUri = Uri.fromFile(file);
			// The scanner broadcast takes a file URI, so the gallery can pick up the saved image.
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
			sendBroadcast(mediaScanIntent);
		}
	}

	final void submitGroupRequest() {
		// LoaderManager.initLoader reuses an existing loader with the same id and ignores new
		// arguments. Destroying it first makes each submit send the current contactList.
		loaderManager.destroyLoader(LOADER_CREATE_GROUP);
		ArrayList<NameValuePair> parameters = buildGroupParameters();
		// A null parameter list ends the request before the progress view is shown.
		if (parameters == null) return;
		((TextView)waitView.findViewById(R.id.tvLoading)).setText("正在发送请稍候…");
		waitView.setVisibility(View.VISIBLE);
		String apiUrl = ApiUrls.addCmemsUrl();
		Bundle args = new Bundle();
		args.putString("apiUrl", apiUrl);
		// The list is passed as a Serializable in the loader bundle next to "apiUrl". DataLoader
		// receives that whole bundle in onCreateLoader.
		args.putSerializable("parameters", parameters);
		loaderManager.initLoader(LOADER_CREATE_GROUP, args, new CreateGroupLoaderCallbacks(context));
	}

	@NonNull
	private ArrayList<NameValuePair> buildGroupParameters() {
		// Needs group to be non-null, that is, the activity must have been opened with an "args"
		// bundle containing "groupInfo"; otherwise group.getId() throws.
		String uid = SessionManager.getInstance(context).getCurrentUser().getId();
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("circleId", group.getId()));
		parameters.add(new BasicNameValuePair("uid", uid));
		StringBuilder contactsUID = new StringBuilder();
		StringBuilder contactsNamePhone = new StringBuilder();
		StringBuilder contactsDeptid = new StringBuilder();
		contactsNamePhone.append("[");
		for (ContactPersonInfo contact : contactList) {
			// Unlike submitCreateGroup, types 9 and 12 are also sent as user ids here. Typed phone
			// and email contacts (types 2 and 3) carry uid "-1" but go into eps_name instead.
			if (contact.getType() == 0 || contact.getType() == 9 || contact.getType() == 12) {
				contactsUID.append(contact.getUid() + ",");
			} else if (contact.getType() == 1) {
				contactsDeptid.append(contact.getDept() + ",");
			} else if (contact.getType() == 3) {
				contactsNamePhone.append("{\"data\":\"" + contact.getEmail() + "\",\"name\":\"" + contact.getName() + "\"},");
			} else {
				if (contact.getPhone() != null) {
					contactsNamePhone.append("{\"data\":\"" + contact.getPhone() + "\",\"name\":\"" + contact.getName() + "\"},");
				}else{
					contactsNamePhone.append("{\"data\":\"" + contact.getEmail() + "\",\"name\":\"" + contact.getName() + "\"},");
				}
			}
		}
		if (contactsUID.length() > 0) {
			contactsUID.deleteCharAt(contactsUID.length() - 1);
		}
		if (contactsDeptid.length() > 0) {
			contactsDeptid.deleteCharAt(contactsDeptid.length() - 1);
		}
		contactsNamePhone.deleteCharAt(contactsNamePhone.length() - 1);
		if (contactsNamePhone.length() > 0) {
			contactsNamePhone.append("]");
		}

		// The server receives three fields next to circleId and uid: eps_name as the bracketed
		// array text, and uids and deptids as comma-joined lists that may be empty.
		parameters.add(new BasicNameValuePair("eps_name", contactsNamePhone.toString()));
		parameters.add(new BasicNameValuePair("uids", contactsUID.toString()));
		parameters.add(new BasicNameValuePair("deptids", contactsDeptid.toString()));
		return parameters;
	}

	/** 从已有群组中选择 */
	private void selectFromGroups() {
		Intent intent = new Intent(this, SelGroupReceiverActivity.class);
		// Reuses the launching intent's extras as the base bundle, so the group picker also
		// receives the caller's "args" data next to the added selection keys.
		Bundle args = getIntent().getExtras();
		// Only the person list of the selection is preselected here, and onlyChoicePerson limits
		// the picker to people.
		args.putParcelableArrayList("selectedItems", selectedPersons.list_person);
		args.putBoolean("onlyChoicePerson", true);
		intent.putExtras(args);
		startActivityForResult(intent, REQUEST_ADD_MEMBER); // RESULT_OK
		overridePendingTransition(R.anim.hold, R.anim.slide_alpha_in_right);
	}

	/** 跳转到邀请的页面
	 * @param persons 选中的群成员
	 * @param addMemFrom 标识邀请成员来源 */
    private void startInviteActivity(ArrayList<ContactPersonInfo> persons, ArrayList<ContactsDepartmentInfo> deptList, int addMemFrom) {
        // Because && binds tighter than ||, the invite screen opens when either the person list or
        // the department list is non-empty, and both being null or empty does nothing.
        if (persons != null && !persons.isEmpty() || (deptList != null && !deptList.isEmpty())) {
            Intent intent = new Intent(this, GroupInviteActivity.class);
            Bundle args = new Bundle();
            args.putParcelable("groupInfo", group);
            // The limit check runs on the person list with a limit of 10000 before the screen
            // starts. The bundle itself carries the group, the department list and the source
            // flag.
            ChatContactsUtil.checkMemberLimit(persons, 10000);
            args.putParcelableArrayList("selectedDept", deptList);
            args.putInt("addMemFrom",addMemFrom);
            // Nested under "args" with "groupInfo", matching the bundle layout this activity reads
            // in onCreate.
            intent.putExtra("args", args);
            startActivityForResult(intent, REQUEST_INVITE); // RESULT_OK
        }
    }

    /** 创建群组结果的数据加载器 */
    class CreateGroupLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        /**
         * Holds the outer activity so that listeners created from these callbacks can reach it.
         */
        final CreateGroupSuccessActivity activity = CreateGroupSuccessActivity.this;
        Context context;

        public CreateGroupLoaderCallbacks(Context context) {
            this.context = context;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // The bundle from submitGroupRequest, with "apiUrl" and "parameters", goes straight to
            // DataLoader. The completion listener gets these callbacks as well as onLoadFinished.
            DataLoader loader = new DataLoader(context, args);
            loader.setOnCompleteListener(new AddMemberCompleteListener(this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> load, Result data) {
            handleLoadResult(load, data);
        }

        public void handleLoadResult(Loader<Result> load, Result result) {
            // The loader is destroyed before the result is acted on, so a retry from the dialog or
            // a new submit does not receive this finished loader again.
            loaderManager.destroyLoader(LOADER_CREATE_GROUP);
            waitView.setVisibility(View.GONE);
            if (result != null) {
                ToastUtils.showToast(context, result.getMessage());
                // The server message is always shown. Status 1 ends the screen with RESULT_OK, and
                // any other status also opens a retry/cancel dialog with that message.
                if (result.getStatus() == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CustomerDialog dialog = new CustomerDialog(context);
                    dialog.setTitle(com.gartetor.bookstore.R.string.prompt);
                    dialog.setMessage(result.getMessage()).setPositiveButton("重试", new ConfirmExitDialogListener(this)).setNegativeButton("取消", null);
                    dialog.show();
                }
            } else {
                // A null result means no response could be parsed, so only the generic add-user
                // error is shown and no dialog.
                ToastUtils.showToast(context, R.string.message_add_user_error);
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> load) {
        }
    }

	private class PhoneOrEmailWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String value = s.toString().trim();
			Pattern p = Pattern.compile("^(1[3|4|5|7|8])[\\d]{9}$");
			Pattern p2 = Pattern.compile("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
			// Either pattern matching is enough. The add button then decides phone versus email
			// again with the phone pattern alone.
			if (Pattern.matches(p.pattern(), value) || Pattern.matches(p2.pattern(), value)) {
				validContactInput = true;
			} else {
				validContactInput = false;
			}
		}
	}
}
