/*
 * Adds contacts to the group whose id arrives as the "pid" extra. Contacts come either from the
 * typed name, mobile and email fields or from one of several picker screens, whose results return
 * through onActivityResult. Both paths end in submitPersons, which encodes the people as a JSON
 * array under "users" and starts one DepDataLoader against the add-person URL.
 * PersonLoaderCallbacks then hides the progress bar and either raises the static personAdded flag
 * and finishes, or shows a toast. onCreate must run before any click, because the loader manager,
 * keyboard service and group id it sets are used by the click and submit paths.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.chat.manager.GroupContactUtils;
import com.elnoren.mobile.chat.ui.ConversationSelectFragment;
import com.elnoren.mobile.chat.util.ChatContactsUtil;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.group.ui.AddGroupMemberActivity;
import com.elnoren.mobile.notify.ui.SelGroupReceiverActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加新联系人
 */
public class BuildPersonActivity extends BaseActivity2 implements View.OnClickListener {

    public static final int REQUEST_SYSTEM_CONTACTS = 1;             // 从系统联系人选择
    /**
     * Static, so it is shared across the process. It is raised only after the server reports
     * success, and this class sets it but never clears it.
     */
    public static boolean personAdded = false;
    /**
     * The one loader id used both to destroy and to start the add request, so at most one add
     * request is tracked at a time.
     */
    private static final int LOADER_ADD_PERSON = 22;
    private static final int REQUEST_PERSON_PICK = 1;               //请求选择联系人

    /**
     * Shared by several pickers (attention members, person groups, both AddGroupMemberActivity
     * launches and the group receiver picker), all of which return their choice under
     * "selectedItems".
     */
    private static final int REQUEST_FOLLOWER_PICK = 3;             //请求选择关注人
    /**
     * Results for this code are not read from the returned intent; onActivityResult takes them
     * from ChatContactsUtil instead.
     */
    private static final int REQUEST_MEMBER_PICK = 4;               //请求选择我的关注
    /**
     * Results for this code are parsed from the returned extras by GroupContactUtils.
     */
    private static final int REQUEST_CHAT_PICK = 5;

    protected View searchBar;
    private RelativeLayout personGroupLayout; //群组
    private RelativeLayout myAttentionLayout;  //我的关注
    private RelativeLayout attentionMyLayout;   //关注我的
    private RelativeLayout groupChatLayout;  //群聊
    public View progressBar;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private TextView addView;
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText emailEdit;
    private View fromContactsView;
    private View fromSysContactsView;

    private InputMethodManager inputMethodManager;

    private LoaderManager loaderManager;
    private String groupId;
    private RelativeLayout friendLayout;         //我的好友
    private RelativeLayout selfContactsLayout; //本地通讯录
    private RelativeLayout groupLayout;          //群组
    private int limit = 16;
    /**
     * Anchored, so the whole mobile string must be 11 digits: a 1, then one of 3, 5, 7 or 8, then
     * nine more digits. For example "13912345678" passes, "12912345678" fails on the second digit,
     * and "1391234567" fails on length.
     */
    private Pattern phonePattern = Pattern.compile("^1(3|5|7|8)[0-9]{9}$");
    private Pattern emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"); //\w 匹配包括下划线的任何单词字符
    /**
     * Replaced in onCreate by the "list_person" extra, which is null if the extra is absent. It is
     * only forwarded to the my-attention picker.
     */
    private ArrayList<ContactPersonInfo> personList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_self_person_edit);

        // Views are bound before anything else, because every later click and submit path reads
        // these fields.
        initViews();

        loaderManager = getSupportLoaderManager();
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // May be null; submitPersons turns a null id into an empty string before it builds the
        // URL.
        groupId = getIntent().getStringExtra("pid");
        personList = getIntent().getParcelableArrayListExtra("list_person");
    }

    /**
     * Binds the title bar, the three input fields and every source row, and routes all of their
     * clicks to onClick. personGroupLayout is hidden here, but it still gets the listener.
     */
    protected void initViews() {
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(getString(R.string.myfriend_addmember));

        nameEdit = (EditText) findViewById(R.id.et_name);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        emailEdit = (EditText) findViewById(R.id.et_email);
        addView = (TextView) findViewById(R.id.tv_add);
        fromContactsView = findViewById(R.id.v_from_contacts);
        fromSysContactsView = findViewById(R.id.v_from_sys_contacts);

        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setText(getString(R.string.pcenter_contents_sure));
        rightButton.setTextColor(this.getResources().getColor(com.gartetor.core.R.color.user_change_btn));
        rightButton.setTextSize(16);
        rightButton.setOnClickListener(this);

        addView.setOnClickListener(this);
        fromContactsView.setOnClickListener(this);
        fromSysContactsView.setOnClickListener(this);

        progressBar = findViewById(io.vov.vitamio.R.id.pbWait);
        progressBar.setVisibility(View.GONE);

        friendLayout = (RelativeLayout) findViewById(R.id.v_from_friend);
        friendLayout.setOnClickListener(this);

        selfContactsLayout = (RelativeLayout) findViewById(R.id.v_from_self_contacts);
        selfContactsLayout.setOnClickListener(this);

        groupLayout = (RelativeLayout) findViewById(R.id.v_from_group);
        groupLayout.setOnClickListener(this);

        personGroupLayout = (RelativeLayout) findViewById(R.id.v_from_Person_group);
        personGroupLayout.setVisibility(View.GONE);
        personGroupLayout.setOnClickListener(this);

        myAttentionLayout = (RelativeLayout) findViewById(R.id.v_from_my_attention);
        myAttentionLayout.setOnClickListener(this);

        attentionMyLayout = (RelativeLayout) findViewById(R.id.v_from_attention_my);
        attentionMyLayout.setOnClickListener(this);

        groupChatLayout = (RelativeLayout) findViewById(R.id.v_from_group_chat);
        groupChatLayout.setOnClickListener(this);

        searchBar = findViewById(R.id.searchBar);
        searchBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view identity. Back hides the soft keyboard before finishing, so it does
        // not stay open over the previous screen.
        if (view.equals(leftButton)) {
            hideKeyboard();
            finish();
        } else if (view.equals(rightButton) || addView == view) {
            submitNewPerson();
        } else if (view == fromSysContactsView) {                   // 从系统联系人添加
            openSystemContacts();
        } else if (view == fromContactsView) {                      // 从好友分组中选择
            openFriendGroupMembers();
        } else if (view == selfContactsLayout) {
            openGroupMembers();
        } else if (view == friendLayout) {
            openFriendsPicker();
        } else if (view == groupLayout) {
            openGroupReceivers();
        } else if (view == personGroupLayout) {
            openPersonGroupPicker();
        } else if (view == myAttentionLayout) {
            openMyAttention();
        } else if (view == attentionMyLayout) {
            openAttentionMembers();
        } else if (view == groupChatLayout) {
            openChatSelect();
        }
    }
    /**
     * Opens the attention list in multi-choice mode with isfollower 1 and an empty preselection.
     * It also passes along the contact list this screen received. The answer comes back as
     * REQUEST_MEMBER_PICK.
     */
    private void openMyAttention() {
        Intent intent = new Intent(this, AttentionMemberFragment.class);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_2);
        intent.putExtra("choiceModel", true);
        intent.putExtra("isfollower", 1);
        ArrayList<Parcelable> selected = new ArrayList<>();
        intent.putParcelableArrayListExtra("selectedItems", selected);
        intent.putParcelableArrayListExtra("list_person", personList);
        startFragmentForResult(intent, REQUEST_MEMBER_PICK);
    }

    /**
     * Same choice-mode setup as openMyAttention, but with isfollower 0 and no contact list. It
     * reports through REQUEST_FOLLOWER_PICK.
     */
    private void openAttentionMembers() {
        Intent intent = new Intent(this, ContactPersonListFragment.class);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_2);
        intent.putExtra("choiceModel", true);
        intent.putExtra("isfollower", 0);
        ArrayList<Parcelable> selected = new ArrayList<>();
        intent.putParcelableArrayListExtra("selectedItems", selected);
        startFragmentForResult(intent, REQUEST_FOLLOWER_PICK);
    }

    /**
     * Lets the user pick contacts from chat conversations. onActivityResult decodes the result
     * with GroupContactUtils.
     */
    private void openChatSelect() {
        Intent intent = new Intent(this, ConversationSelectFragment.class);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_2);
        intent.putExtra("choiceModel", true);
        ArrayList<Parcelable> selected = new ArrayList<>();
        intent.putParcelableArrayListExtra("selectedItems", selected);
        startFragmentForResult(intent, REQUEST_CHAT_PICK);
    }

    /**
     * Opens the person-group list in add-member mode with its search header. Its choice returns
     * through the shared follower request code.
     */
    private void openPersonGroupPicker() {
        Intent intent = new Intent(this, PersonGroupFragment.class);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_2);
        intent.putExtra("isAddMember", true);
        intent.putExtra("showSearchHeader", true);
        ArrayList<Parcelable> selected = new ArrayList<>();
        intent.putParcelableArrayListExtra("selectedItems", selected);
        startFragmentForResult(intent, REQUEST_FOLLOWER_PICK);
    }

    /**
     * A plain activity launch with no extras. The system contacts screen answers as
     * REQUEST_PERSON_PICK with a "selectedItems" list.
     */
    private void openSystemContacts() {
        Intent intent = new Intent(this, SystemContactsActivity.class);
        startActivityForResult(intent, REQUEST_PERSON_PICK);
    }

    /**
     * Builds the same bundle as openGroupMembers except that EXTRA_FROM3 is TYPE_18 here instead
     * of TYPE_20. onlyChoicePerson limits the picker to people.
     */
    private void openFriendGroupMembers() {                                  // 从好友分组中选择

        Intent intent = new Intent(this, AddGroupMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "addGroupMember");
        bundle.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_7);
        bundle.putInt(FromConstants.EXTRA_FROM3, FromConstants.TYPE_18);
        bundle.putBoolean("onlyChoicePerson", true);
        bundle.putParcelableArrayList("selectedItems", new ArrayList<Parcelable>());
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_FOLLOWER_PICK);
    }

    private void openGroupMembers() {
        Intent intent = new Intent(this, AddGroupMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "addGroupMember");
        bundle.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_7);
        bundle.putInt(FromConstants.EXTRA_FROM3, FromConstants.TYPE_20);
        bundle.putBoolean("onlyChoicePerson", true);
        bundle.putParcelableArrayList("selectedItems", new ArrayList<Parcelable>());
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_FOLLOWER_PICK);
    }

    private void openFriendsPicker() {
    }

    /**
     * Forwards this activity's own launch extras, such as "pid" and "list_person" when present, to
     * the receiver picker. Only selectedItems and onlyChoicePerson are overwritten. A new bundle
     * is used when the launch intent had no extras.
     */
    private void openGroupReceivers() {
        Intent intent = new Intent(this, SelGroupReceiverActivity.class);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putParcelableArrayList("selectedItems", new ArrayList<Parcelable>());
        bundle.putBoolean("onlyChoicePerson", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_FOLLOWER_PICK);
    }

    private void submitNewPerson() {
        String name = nameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        if (StringUtils2.isEmpty(name)) {
            ToastUtils.show(this, "姓名不能为空");
        } else if (StringUtils2.isEmpty(mobile) && StringUtils2.isEmpty(email)) {
            ToastUtils.show(this, "手机和邮件不能同时为空");
        } else if (!StringUtils2.isEmpty(mobile) && !phonePattern.matcher(mobile).find()) {
            ToastUtils.show(this, "手机号码格式不正确");
        } else if (!StringUtils2.isEmpty(email) && !emailPattern.matcher(email).find()) {
            ToastUtils.show(this, "邮箱格式不正确");
        } else {
            ContactPersonInfo person = new ContactPersonInfo();
            person.setName(name);
            person.setPhone(mobile);
            person.setEmail(email);
            List<ContactPersonInfo> persons = new ArrayList<>();
            persons.add(person);
            submitPersons(persons);
        }

    }

    /**
     * The name field's window token identifies this activity's window, so the keyboard is hidden
     * no matter which field has focus.
     */
    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }

    /**
     * Shows the progress bar and sends every person in one request. For example, two picked people
     * become {"users": [{...}, {...}]}, where each object holds uid, name, phone and email.
     */
    protected void submitPersons(List<ContactPersonInfo> persons) {
        // initLoader reuses an existing loader with the same id and ignores the new args, so the
        // old one is destroyed first to force a fresh request with this list.
        loaderManager.destroyLoader(LOADER_ADD_PERSON);
        progressBar.setVisibility(View.VISIBLE);

        Bundle args = new Bundle();

        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        try {
            JSONArray array = new JSONArray();
            for (ContactPersonInfo person : persons) {
                JSONObject object = new JSONObject();
                // People of type 4 are sent without a uid and are identified only by name, phone
                // and email.
                if (person.getType() != 4) object.put("uid", person.getUid());
                object.put("name", person.getName());
                object.put("phone", person.getPhone());
                object.put("email", person.getEmail());
                array.put(object);
            }
            names.add("users");
            values.add(array);
            // The empty string is written back to the field, so later submits reuse it.
            if (groupId == null)
                groupId = "";
            String url = ApiUrls.getAddPersonUrl(groupId);
            // names and values are parallel lists: index 0 pairs "users" with the JSON array.
            ArrayList<NameValuePair> nameValuePairs = ApiUrls.buildNameValuePairs(names.toArray(new String[0]), values.toArray(new Object[0]));
            args.putString("url", url);
            args.putSerializable("nameValuePairs", nameValuePairs);

            loaderManager.initLoader(LOADER_ADD_PERSON, args, new PersonLoaderCallbacks());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            List<ContactPersonInfo> persons = null;
            if (requestCode == REQUEST_PERSON_PICK && data != null) {
                persons = data.getParcelableArrayListExtra("selectedItems");
            } else if (requestCode == REQUEST_FOLLOWER_PICK && data != null) {
                persons = data.getParcelableArrayListExtra("selectedItems");
            } else if (requestCode == REQUEST_MEMBER_PICK && data != null) {
                //我的关注
                persons = ChatContactsUtil.getSelectedPersons(true);
            } else if (requestCode == REQUEST_PERSON_PICK && data != null) {
                persons = data.getParcelableArrayListExtra("selectedItems");
            } else if (requestCode == REQUEST_CHAT_PICK && data != null) {
                persons = GroupContactUtils.getSelectedContacts(data.getExtras());
            }
            if (persons != null && !persons.isEmpty()) {
                submitPersons(persons);
            }
        }
    }

    /**
     * Raw-typed callbacks for the single add loader. The loader's result is cast to TData<String>
     * before it is handled.
     */
    private class PersonLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleResult((Loader<TData<String>>) loader, (TData<String>) data);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            DepDataLoader loader = null;
            if (id == LOADER_ADD_PERSON) {
                loader = new DepDataLoader(BuildPersonActivity.this, args, String.class, false);
            }
            return loader;
        }

        /**
         * Destroys the loader first, so the finished result is not delivered again and the next
         * submit starts a new request. A result code of 1 means success.
         */
        public void handleResult(Loader<TData<String>> loader, TData<String> data) {
            loaderManager.destroyLoader(LOADER_ADD_PERSON);
            progressBar.setVisibility(View.GONE);
            if (data.getResult() == 1) {
                personAdded = true;
                finish();
            } else {
                String msg = data.getMsg();
                // Fallback chain for the failure toast: server msg, then errorMsg, then a fixed
                // text. For example, an empty msg with an errorMsg of "x" shows "x".
                if (StringUtils3.isEmpty(msg)) msg = data.getErrorMsg();
                if (StringUtils3.isEmpty(msg)) msg = "抱歉，添加联系人失败~~(>_<)~~，请稍后再试";
                ToastUtils.show(BuildPersonActivity.this, msg);
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
    }


}
