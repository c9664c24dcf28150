/*
 * Lets the user add contacts from one screen. A list header holds a search bar, five entry rows
 * (scan, organization, group, my contacts, phone contacts) and a phone/email input, and each entry
 * launches another activity. Picker results are copied into selectedPersons, which
 * SelPersonAdapter renders below the header. Scan results under request code 991 are parsed by
 * handleScanResult and its query helpers. PhoneEmailWatcher keeps isValidContact current, and
 * onClick reads that flag when the invite text is tapped. onCreate must inflate searchBar before
 * initViews runs, because initViews adds it to the header.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.widget.AddMemberView;
import com.elnoren.mobile.group.ui.SwipeBackActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoLauncher;
import com.elnoren.mobile.notify.ui.SelGroupReceiverActivity;
import com.elnoren.mobile.resource.ui.ValidateUserCodeActivity;
import com.elnoren.mobile.scan.CaptureISBNLoading;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.RegexUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;
import com.google.zxing.client.android.CaptureActivity2;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so onClick tells taps apart by comparing view ids or
 * view references.
 */
public class AddFriendActivity extends SwipeBackActivity implements View.OnClickListener {

    /** 小组选择结果 */
    public static final int REQUEST_GROUP_SELECT = 1;

    /** 联系人选择结果 */
    public static final int REQUEST_CONTACTS_SELECT = 2;

    /**
     * Request code that inviteFriend passes to ValidateFriendActivity. Its result matches neither
     * list branch in onActivityResult, so an OK result with data only refreshes the member layout
     * visibility and the adapter.
     */
    public static final int REQUEST_THIRD_TYPE = 3;

    public static final String ADD_GROUP_MEMBER_ACTION = "addGroupMember";

    private Context context;

    private SearchBar searchBar;

    private Button leftButton;

    private TextView inviteText;

    /**
     * For each AddMemberView row, the click target is its addMember child, not the row itself;
     * onClick compares against those children.
     */
    private AddMemberView groupItem;

    /** 扫描 */
    private AddMemberView scanItem;

    private AddMemberView myContactsItem;

    private AddMemberView phoneContactsItem;

    private AddMemberView organizationItem;

    private Button rightButton;

    private LinearLayout headerContainer;

    private TextView titleView;

    private EditText phoneOrEmailInput;

    private EditText nameInput;

    private UserInfo currentUser;

    /**
     * Shown only while selectedPersons has entries; onActivityResult toggles it after each picker
     * result.
     */
    LinearLayout selectedMemberLayout;

    /**
     * Shared by the adapter and onActivityResult. Each picker result replaces the matching list
     * wholesale rather than appending to it.
     */
    SelPersonInfo selectedPersons = new SelPersonInfo();

    SelPersonAdapter adapter;

    SwipeListView listView;

    private ImageView addImage;

    /**
     * Set by PhoneEmailWatcher after every edit. It is true only when the trimmed input matches
     * the phone or email pattern.
     */
    private boolean isValidContact = false;

    private View progressBar;

    private TextView loadingText;

    private View phoneEmailView;

    private int showItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_person);
        this.context = this;

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent, so its layout params come from the header container when
        // initViews adds it.
        searchBar = (SearchBar) inflater.inflate(R.layout.search_bar_normal, null);
        currentUser = SessionManager.getInstance(context).getCurrentUser();

        Intent intent = getIntent();
        showItem = intent.getIntExtra("showItem", 0);

        // initViews sets the default title first, so the optional "title" extra read next can
        // override it.
        initViews();
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // Turns off the swipe-back gesture on this screen.
        swipeBackLayout.setForbidSlide(true);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        progressBar = findViewById(R.id.pbWait);
        loadingText = (TextView) findViewById(R.id.tvLoading);
        progressBar.setVisibility(View.GONE);
        titleView.setText(getString(R.string.pcenter_message_addfirend_AddContacts));

        leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        listView = (SwipeListView) findViewById(R.id.lvAddMember);
        listView.setSwipeMode(SwipeListView.DEFAULT_SWIPE_MODE);
        // Row swiping is disabled on the selected-members list.
        listView.setSwipeEnabled(false);

        rightButton = (Button) findViewById(R.id.btnRight);
        rightButton.setBackgroundResource(R.drawable.ic_topic_search);
        rightButton.setTextColor(getResources().getColor(R.color.normal_blue));
        rightButton.setOnClickListener(this);

        // The header is not yet attached to the activity, so its children are found through
        // headerView.findViewById, not through the activity's findViewById.
        View headerView = LayoutInflater.from(this).inflate(R.layout.sel_person_header, null);
        headerContainer = (LinearLayout) headerView.findViewById(R.id.vg_add_members);
        phoneEmailView = headerView.findViewById(R.id.ll_add_phone_email);
        searchBar.setSearchText("姓名/手机号/邮箱");
        // The header's child order is the search bar, then the scan, organization, group, my
        // contacts and phone contacts rows.
        headerContainer.addView(searchBar);
        searchBar.setOnClickListener(this);

        scanItem = new AddMemberView(this);
        scanItem.setLabel("扫一扫");
        scanItem.setDiscription("扫描二维码名片");
        scanItem.addMember.setOnClickListener(this);
        headerContainer.addView(scanItem);

        organizationItem = new AddMemberView(this);
        organizationItem.setLabel(this.getString(R.string.pcenter_message_SendWeChat_OrganizationContacts));
        organizationItem.setDiscription("添加本单位同事");
        organizationItem.addMember.setOnClickListener(this);
        headerContainer.addView(organizationItem);
        groupItem = new AddMemberView(this);
        groupItem.setLabel(getString(R.string.pcenter_message_SendWeChat_SelectGroup));
        groupItem.setDiscription("添加同小组人员");
        // 添加小组item
        groupItem.addMember.setOnClickListener(this);
        headerContainer.addView(groupItem);
        myContactsItem = new AddMemberView(this);
        myContactsItem.setLabel(getString(R.string.pcenter_message_SendWeChat_MyContacts));
        myContactsItem.setDiscription("在已分组的人员中添加好友");
        myContactsItem.addMember.setOnClickListener(this);
        headerContainer.addView(myContactsItem);

        phoneContactsItem = new AddMemberView(this);
        phoneContactsItem.setLabel(getString(R.string.pcenter_message_SendWeChat_PhoneContacts));
        phoneContactsItem.setDiscription("添加或邀请手机中的联系人");
        phoneContactsItem.addMember.setOnClickListener(this);
        headerContainer.addView(phoneContactsItem);
        phoneEmailView.setVisibility(View.GONE);

        selectedMemberLayout = (LinearLayout) headerView.findViewById(R.id.hasMember);
        selectedMemberLayout.setOnTouchListener(null);

        phoneOrEmailInput = (EditText) headerView.findViewById(R.id.phone_or_email);
        phoneOrEmailInput.addTextChangedListener(new PhoneEmailWatcher());
        nameInput = (EditText) headerView.findViewById(R.id.add_name);
        // The name field and the add image start hidden. The visible invite text is then the path
        // into onClick's invite branch.
        nameInput.setVisibility(View.GONE);
        addImage = (ImageView) headerView.findViewById(R.id.img_add);
        inviteText = (TextView) headerView.findViewById(R.id.tv_invite);
        addImage.setOnClickListener(this);
        addImage.setVisibility(View.GONE);
        inviteText.setOnClickListener(this);
        inviteText.setVisibility(View.VISIBLE);

        // The header becomes the first list item, above the selected persons supplied by the
        // adapter.
        listView.addHeaderView(headerView);

        adapter = new SelPersonAdapter(this, selectedPersons);
        adapter.setOnItemRemoveListener(new RemoveItemCallback(this));
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The right button and the search bar both open the person search, and no result is
        // expected back.
        if (id == R.id.btnRight || v == searchBar) {
            startActivity(new Intent(this, AllPersonSearchActivity.class));
        } else if (v == organizationItem.addMember) {
            hideKeyboard();
            // The organization and my-contacts rows both open ContactsPersonActivity under
            // REQUEST_CONTACTS_SELECT. The my-contacts row also sends EXTRA_FROM3 = TYPE_20.
            startActivityForResult(new Intent(this, ContactsPersonActivity.class),
                    REQUEST_CONTACTS_SELECT);
            this.overridePendingTransition(R.anim.hold,
                    R.anim.slide_alpha_in_right);
            //统计自建通讯录入口击量
            MobclickAgent.onEvent(this, "getIntoContacts");
        } else if (v == myContactsItem.addMember) {
            hideKeyboard();
            Intent intent = new Intent(this, ContactsPersonActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(FromConstants.EXTRA_FROM3, FromConstants.TYPE_20);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CONTACTS_SELECT);
            this.overridePendingTransition(R.anim.hold,
                    R.anim.slide_alpha_in_right);
            //统计自建通讯录入口击量
            MobclickAgent.onEvent(this, "getIntoContacts");
        } else if (v == phoneContactsItem.addMember) {
            hideKeyboard();
            Bundle bundle = new Bundle();

            Intent intent = new Intent(AddFriendActivity.this,
                    SystemContactsActivity.class);
            // choiceModel is false for the phone-contacts picker, which still returns under
            // REQUEST_CONTACTS_SELECT.
            bundle.putBoolean("choiceModel", false);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CONTACTS_SELECT);

            this.overridePendingTransition(R.anim.hold,
                    R.anim.slide_alpha_in_right);
        } else if (v == groupItem.addMember) {
            hideKeyboard();
            openGroupSelector();
        } else if (v == scanItem.addMember) {
            hideKeyboard();
            openScanner();
        } else if (id == R.id.btnLeft) {
            onBackPressed();
        } else if (id == R.id.img_add || v == inviteText) {
            String account = phoneOrEmailInput.getText().toString().trim();
            String name = nameInput.getText().toString().trim();
            // For valid input, a ContactPersonInfo is built with uid "-1". Its type is 2 when the
            // account matches the phone pattern and 3 otherwise, with the account stored as phone
            // or email to match.
            if (isValidContact) {
                ContactPersonInfo person = new ContactPersonInfo();
                person.setName(name);
                person.setUid("-1");
                // An 11-character string such as 13812345678 matches here. Any other input that
                // passed the watcher went through the email pattern, so it is stored as an email.
                if (Pattern.matches("^(1[3|4|5|7|8])[\\d]{9}$", account)) {
                    person.setType(2);
                    person.setPhone(account);
                } else {
                    person.setType(3);
                    person.setEmail(account);
                }
                inviteFriend(person);
                // Clearing the input makes the watcher reset isValidContact to false, so a second
                // tap cannot invite the same account again.
                phoneOrEmailInput.setText("");
                nameInput.setText("");
                nameInput.requestFocus();
            } else if (account.length() == 0) {
                ToastUtils.showToast(context, R.string.message_create_group_name_null);
            } else if (Pattern.matches("^[0-9]+$", account)) {
                String result = "";
                int length = account.length();
                if (length < 11) {
                    result = String.format(context.getResources().getString(R.string.message_create_group_phone_less), length);
                } else if (length > 11) {
                    result = String.format(context.getResources().getString(R.string.message_create_group_phone_more), length);
                } else if (length == 11) {
                    result = "亲，这个手机号不存在哦╯﹏╰";
                }
                ToastUtils.showToast(context, result);
            } else {
                ToastUtils.showToast(context, R.string.message_create_group_email_error);
            }
        }
    }

    /**
     * Uses the literal request code 991, which onActivityResult checks before anything else.
     */
    protected void openScanner() {
        Intent intent = new Intent(this, CaptureActivity2.class);
        intent.putExtra("use_defualt_isbn_activity", true);
        startActivityForResult(intent, 991);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Any view in the window supplies a usable token; the name field is used here.
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
    }

    /**
     * Uses the phone as the account and falls back to email when the phone is empty. The
     * validation screen is started under REQUEST_THIRD_TYPE.
     */
    public void inviteFriend(ContactPersonInfo info) {
        String account = info.getPhone();
        if (TextUtils.isEmpty(account))
            account = info.getEmail();
        ValidateFriendActivity.startWithAccount(this, REQUEST_THIRD_TYPE, account, info.getName(), false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanner results always return from this branch, so code 991 never reaches the list-merge
        // logic below.
        if (requestCode == 991) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                handleScanResult(data);
            }
            return;
        }

        // Other results are handled only when they are RESULT_OK and carry data.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CONTACTS_SELECT) {
                ArrayList personList = data
                        .getParcelableArrayListExtra("selectedItems");
                ArrayList departList = data
                        .getParcelableArrayListExtra("selectedDeptItems");
                // The department list is replaced only when a person list also came back.
                if (personList != null) {
                    selectedPersons.list_person.clear();
                    selectedPersons.list_person.addAll(personList);
                    if (departList != null) {
                        selectedPersons.list_dept.clear();
                        selectedPersons.list_dept.addAll(departList);
                    }
                }
            } else if (requestCode == REQUEST_GROUP_SELECT) {
                ArrayList groupList = data
                        .getParcelableArrayListExtra("selectedItems");
                if (groupList != null) {
                    selectedPersons.list_group.clear();
                    selectedPersons.list_group.addAll(groupList);
                }
            }

            if (selectedPersons.getSize() > 0) {
                selectedMemberLayout.setVisibility(View.VISIBLE);
            } else {
                selectedMemberLayout.setVisibility(View.GONE);
            }

            // Runs after either branch so the adapter picks up the replaced lists.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A scan result has one of three outcomes: a user-info QR code launches the login info screen,
     * an invite URL leads to uid login or invite-code validation, and anything else shows a
     * "cannot process" toast.
     */
    @SuppressWarnings("unused")
	private void handleScanResult(Intent data) {
		String result = data.getStringExtra("CaptureIsbn");
		if (result == null) {
			return;
		}

		ActivityUtils.handleCaptureResult(this);

		Intent printInfoIntent = new Intent(this, CaptureISBNLoading.class);
		printInfoIntent.putExtra("CaptureIsbn", result);

		// For the "userInfoQR:" prefix, login is required first. The rest of the string is then
		// passed to LoginInfoLauncher; note that replace removes every occurrence of the prefix,
		// not just the leading one.
		if (result.startsWith("userInfoQR:")) {
			if (redirectToLoginIfNeeded()) {
				return;
			}

			String encodedStr = result.replace("userInfoQR:", "");
			LoginInfoLauncher.launch(this, encodedStr);
			return;
		}

		// Only a URL with _type 1 and a non-empty inviteCode continues. Other URLs return without
		// a toast.
		if (RegexUtils.containsUrl(result)) {
			String[] array = splitQuery(result);
			int type = parseType(array);
			String inviteCode = parseInviteCode(array);
			if (type != 1 || StringUtils3.isEmpty(inviteCode)) {
				return;
			}

			if (redirectToLoginIfNeeded()) {
				return;
			}

			String[] params = parseParams(array);
			// If the params JSON gives a non-empty uid or puid, the user goes to login by uid.
			// Otherwise the invite code is passed inside an "args" bundle to
			// ValidateUserCodeActivity.
			if (params != null && (!StringUtils3.isEmpty(params[0]) || !StringUtils3.isEmpty(params[1]))) {
				//二维码携带uid和puid
				LoginInfoLauncher.launchWithUid(this, params[0], params[1]);
			} else {
				//跳转到通行码验证页面
				Intent intent = new Intent(this, ValidateUserCodeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("inviteCode", inviteCode);
				intent.putExtra("args", bundle);
				startActivity(intent);
			}

			return;
		}
		ToastUtils.showToast(this, R.string.scan_result_cannot_process);
	}

    /**
     * 分割查询字符串为条件集合
     */
    private String[] splitQuery(String query) {
        if (StringUtils3.isEmpty(query)) {
            return null;
        }
        int fromIndex = query.indexOf("?");
        String s = query.substring(fromIndex + 1);
        return s.split("&");
    }

    /**
     * 解析用户类型
     */
    private int parseType(String[] array) {
        // -50 means no usable _type was found. A value that is not numeric is skipped.
        int type = -50;
        if (array != null) {
            for (String str : array) {
                // This is a substring match, so any element containing "_type" qualifies. The
                // value after the last '=' is used, so "_type=1" gives 1. A non-numeric value
                // moves the loop on to the next element.
                if (str.indexOf("_type") != -1) {
                    int fromIndex = str.lastIndexOf("=");
                    String ss = str.substring(fromIndex + 1);
                    if (!StringUtils3.isEmpty(ss)) {
                        try {
                            type = Integer.parseInt(ss);
                            break;
                        } catch (NumberFormatException e) {
                            type = -50;
                        }
                    }
                }
            }
        }
        return type;
    }

    private String parseInviteCode(String[] array) {
        String inviteCode = null;
        if (array != null) {
            for (String str : array) {
                // The first element containing "inviteCode" wins. Its value after the last '=' may
                // be empty, and the caller rejects an empty code. With no '=' the whole element is
                // returned.
                if (str.indexOf("inviteCode") != -1) {
                    int fromIndex = str.lastIndexOf("=");
                    inviteCode = str.substring(fromIndex + 1);
                    break;
                }
            }
        }
        return inviteCode;
    }
    private String[] parseParams(String[] array) {
        String uid = null;
        String puid = null;
        String[] params = null;
        if (array != null) {
            for (String str : array) {
                // The first element containing "params" is URL-decoded as UTF-8 and parsed as
                // JSON. optString yields an empty string for a missing uid or puid.
                if (str.indexOf("params") != -1) {
                    int fromIndex = str.lastIndexOf("=");
                    String encodeStr = str.substring(fromIndex + 1);
                    try {
                        params = new String[2];
                        encodeStr = URLDecoder.decode(encodeStr, "UTF-8");
                        JSONObject jsonObject = new JSONObject(encodeStr);
                        uid = jsonObject.optString("uid");
                        puid = jsonObject.optString("puid");
                        params[0] = uid;
                        params[1] = puid;
                    } catch (JSONException e) {
                        // Malformed JSON makes the method return null. Any other exception returns
                        // the two-element array with its entries still null.
                        params = null;
                        e.printStackTrace();
                    } catch (Exception e){

                    }
                    break;
                }
            }
        }
        return params;
    }
    /**
     * Returns false when a session exists. Otherwise it starts the login action with animType 2
     * and returns true, and callers stop handling the scan.
     */
    private boolean redirectToLoginIfNeeded() {
        if (SessionManager.getInstance(this).isLoggedIn()) {
            return false;
        }

        Intent intent = new Intent();
        intent.putExtra("animType", 2);
        intent.setAction(ProxyConfig.LOGIN_ACTION);
        startActivity(intent);
        return true;
    }

    private void openGroupSelector() {
        Intent intent = new Intent(this, SelGroupReceiverActivity.class);
        ArrayList<Parcelable> list_group = new ArrayList<Parcelable>();
        // The picker is given an empty preselection even when list_group already holds groups, and
        // choiceModel is false.
        intent.putParcelableArrayListExtra("selectedItems", list_group);
        intent.putExtra("choiceModel", false);
        startActivityForResult(intent, REQUEST_GROUP_SELECT);
        this.overridePendingTransition(R.anim.hold, R.anim.slide_alpha_in_right);
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are empty.
     */
    private class PhoneEmailWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable content) {
            String str = content.toString().trim();
            if (Pattern.matches("^(1[3|4|5|7|8])[\\d]{9}$", str)
                    || Pattern
                    .matches(
                            "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$",
                            str)) {
                isValidContact = true;
            } else {
                isValidContact = false;
            }
        }
    }
}
