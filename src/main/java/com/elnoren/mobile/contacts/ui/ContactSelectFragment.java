/*
 * Shows the phone's contacts in an expandable list for picking people, forwarding an attachment or
 * starting a chat, and returns picks to the host activity under the "selectedItems" extra.
 * onAttach reads the mode flags and any prior selection from the arguments, initViews wires the
 * list, adapter and listeners, and onActivityCreated starts loading through ContactSearcher.
 * fetchPhoneContacts posts the local phone numbers to the server, PhoneMatchTask swaps matched
 * accounts into the list, and loadExtraInfo starts flower-count and attention loads whose results
 * reach the list through FlowerDataTask and NotifyAdapterTask3. The package-private fields, above
 * all selectedPersons, are read and replaced directly by the helper listener and task classes.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.bean.ChatMessageBody;
import com.elnoren.mobile.chat.manager.ContactSearcher;
import com.elnoren.mobile.chat.ui.CreateChatOrAddMemberActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.app.SearchFragment;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.FriendFlowerUpdater;
import com.elnoren.mobile.contacts.ResponseTask;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.widget.ContactsPersonList;
import com.elnoren.mobile.contacts.widget.DeptItemView;
import com.elnoren.mobile.contacts.widget.LetterBar;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.widget.ShareToChatAddDialog;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.ImageItem;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.task.MsgListRequestTask;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.Executor;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * 手机通讯录
 */
public class ContactSelectFragment extends SearchFragment implements View.OnClickListener, ContactListAdapter.OnItemActionListener {
    /**
     * Request code for the search screen. In onActivityResult, result code 11 from it carries an
     * updated selection, and RESULT_OK from it is passed up before this screen finishes.
     */
    private static final int REQUEST_SEARCH = 1;
    public static final int REQUEST_VALIDATE_FRIEND = 3;
    public static final int REQUEST_CREATE_CHAT = 5;
    /**
     * Request code whose OK results are handed on to sendDialog in onActivityResult. It is static,
     * so all instances share one value.
     */
    public static int forwardRequestCode = 2046;

    private View searchBar;
    private View titleBar;
    ContactsPersonList personList;
    private Button btnBack;
    private Button btnRight;
    private TextView titleText;
    private RelativeLayout contentLayout;
    private TextView emptyTip;
    private RelativeLayout footerLayout;
    private TextView unusedText;
    ImageView loadView;
    View waitProgress;
    private AttentionManager contactsManager;
    private LinearLayout selectedLayout;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private ContactSearcher chatManager;
    /**
     * The current selection, also handed to the adapter in initViews. onActivityResult and
     * SendConfirmListener change this list in place, while ChildClickListener swaps in a new
     * one-person list.
     */
    ArrayList<ContactPersonInfo> selectedPersons;

    PersonItemAdapter adapter;
    private boolean fromSearch = false;
    /**
     * When true, rows carry checks and the confirm button gathers the picks. When false,
     * ChildClickListener acts at once on a single tap.
     */
    boolean choiceMode = true;
    /**
     * Read from EXTRA_FROM. TYPE_4 makes the confirm button create a chat, TYPE_5 forces
     * single-tap mode, and TYPE_6 adds message bodies when a chat is created.
     */
    private int mode;
    private boolean isAddGroupMember;
    private String keywords;
    FragmentActivity hostActivity;
    ShareToChatAddDialog sendDialog;
    /**
     * Read from EXTRA_FROM2. TYPE_6 makes a single tap share attachments instead of opening chat
     * creation or a profile.
     */
    int originType;
    /**
     * One executor, shared by the phone-match request and the flower merge of every instance.
     */
    private static Executor executor = ThreadPools.defaultExecutor();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // These collaborators are built here, before onCreateView, because initViews hands
        // contactsManager to the adapter and loadPersons needs chatManager.
        hostActivity = getActivity();
        chatManager = new ContactSearcher(activity);
        contactsManager = new AttentionManager(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String from = bundle.getString("from");
            mode = bundle.getInt(FromConstants.EXTRA_FROM);
            originType = bundle.getInt(FromConstants.EXTRA_FROM2);
            selectedPersons = bundle.getParcelableArrayList("selectedItems");
            isAddGroupMember = "addGroupMember".equals(from);
            choiceMode = bundle.getBoolean("choiceModel", true);
            // TYPE_5 overrides the choiceModel argument, so that mode always uses single taps.
            if (mode == FromConstants.TYPE_5) {
                choiceMode = false;
            }
            fromSearch = bundle.getBoolean("isFromSearch");
            // fromSearch is finally decided by whether the inherited callback is set, not by the
            // isFromSearch argument. When it is true, initViews hides the title and search bars
            // and fetchPhoneContacts skips the empty tip.
            if (callback == null) {
                fromSearch = false;
            } else {
                fromSearch = true;
            }
            keywords = bundle.getString("keywords");
        }
        // Ensures a non-null selection when the arguments are missing or hold none, which onClick,
        // updateConfirmButton and openChatCreation rely on.
        if (selectedPersons == null) {
            selectedPersons = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The search bar is inflated on its own so initViews can add it as a list header and
        // onClick can compare clicks against it.
        searchBar = inflater.inflate(R.layout.search_bar_normal, null);
        View root = inflater.inflate(R.layout.system_contacts, null);
        initViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadPersons();
        if (getActivity() instanceof SystemContactsSearchActivity) {

        }

    }

    private void initViews(View root) {
        titleBar = root.findViewById(com.gartetor.core.R.id.titleBar);
        titleText = (TextView) root.findViewById(io.vov.vitamio.R.id.tvTitle);
        emptyTip = (TextView) root.findViewById(R.id.tv_iscontacts_have);
        contentLayout = (RelativeLayout) root.findViewById(R.id.rl_relativelayout);
        contentLayout.setVisibility(View.VISIBLE);
        titleText.setText("手机通讯录");
        btnBack = (Button) root.findViewById(com.gartetor.core.R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        btnRight = (Button) root.findViewById(com.gartetor.core.R.id.btnRight);
        // The confirm button is shown only in choice mode, and updateConfirmButton also changes it
        // only then.
        if (choiceMode) {
            btnRight.setVisibility(View.VISIBLE);
        }
        btnRight.setOnClickListener(this);
        (root.findViewById(com.gartetor.core.R.id.btnDone)).setVisibility(View.GONE);
        searchBar.setOnClickListener(this);

        personList = (ContactsPersonList) root
                .findViewById(R.id.listView);

        // When the screen is embedded in search, both bars are hidden and the search bar is never
        // added as a header.
        if (fromSearch) {
            titleBar.setVisibility(View.GONE);
            searchBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            searchBar.setVisibility(View.VISIBLE);
            personList.addHeaderView(searchBar);
        }

        adapter = new PersonItemAdapter(getActivity());

        // The adapter shares the selection list and the mode, and it reports row actions back to
        // this fragment through the OnItemActionListener methods below.
        adapter.setSelectable(choiceMode);
        adapter.setSelectedPersons(selectedPersons);

        adapter.setMode(mode);
        adapter.setOnItemActionListener(this);
        adapter.setAttentionManager(contactsManager);

        personList.setAdapter(adapter);
        // Selection changes in the list widget refresh the confirm button through
        // SelectedItemUpdateListener.
        personList.setOnSelectedItemUpdateListener(new SelectedItemUpdateListener(this));

        waitProgress = root.findViewById(io.vov.vitamio.R.id.pbWait);

        loadView = (ImageView) root.findViewById(R.id.ivLoad);
        loadView.setOnClickListener(this);

        selectedLayout = (LinearLayout) root.findViewById(R.id.llSelected);
        LetterBar letterBar = (LetterBar) root.findViewById(R.id.vg_letter_bar);
        personList.setLetterBar(letterBar);
        personList.setOnChildClickListener(new ChildClickListener(this));
        personList.setOnItemLongClickListener(new ItemLongClickListener(this));

    }

    @Override
    public void onClick(View v) {

        // Opens the search screen with the current arguments plus the live selection and its
        // count. The selection it returns is merged in onActivityResult.
        if (v.equals(searchBar)) {
            Intent intent = new Intent(getActivity(), SystemContactsSearchActivity.class);
            Bundle extras = getArguments();
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putBoolean("choiceModel", choiceMode);
            extras.putParcelableArrayList("selectedItems", selectedPersons);
            extras.putInt("selCount", selectedPersons.size());
            intent.putExtras(extras);
            getActivity().startActivityForResult(intent, REQUEST_SEARCH);
        } else if (v.equals(btnBack)) {
            getActivity().onBackPressed();

        } else if (v.equals(btnRight)) {
            // TYPE_4 creates a chat from the selection, and openChatCreation only shows a toast
            // when the selection is empty. Other modes return a non-empty selection with RESULT_OK
            // and finish, and do nothing when the selection is empty.
            if (mode == FromConstants.TYPE_4) {
                startChatCreation();
            } else {
                if (!selectedPersons.isEmpty()) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("selectedItems", selectedPersons);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }

        }
    }

    @Override
    public boolean onBackPressed() {
        // Back still returns the selection, but with result code 11 instead of RESULT_OK.
        // onActivityResult treats 11 from the search screen as a selection update rather than a
        // finish.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selectedItems", selectedPersons);
        getActivity().setResult(11, intent);
        getActivity().finish();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the confirm label and the rows with selectedPersons on every resume. The null
        // check covers a resume before initViews has run.
        updateConfirmButton();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With 3 selected, the label shows the count 3 in parentheses, uses the first color and is
     * clickable. With 0 selected, it shows the plain label, uses the second color and ignores
     * clicks. Outside choice mode the button is left untouched.
     */
    final void updateConfirmButton() {
        if (choiceMode && selectedPersons != null) {
            int count = selectedPersons.size();
            if (count > 0) {
                btnRight.setText("确定(" + count + ")");
                btnRight.setTextColor(0xff0099ff);
                btnRight.setClickable(true);

            } else {
                btnRight.setText("确定");
                btnRight.setTextColor(0xff999999);
                btnRight.setClickable(false);
            }
        }
    }

    @Override
    public void onDeptSelected(ContactsDepartmentInfo deptInfo) {

    }

    @Override
    public void onDeptCheck(ContactsDepartmentInfo deptInfo) {

    }

    @Override
    public void onDeptExit(ContactsDepartmentInfo deptInfo) {

    }

    @Override
    public void onPersonMore(ContactPersonInfo personInfo) {

    }

    @Override
    public void onPersonInvite(ContactPersonInfo personInfo) {
    }

    @Override
    public void onPersonChecked(ContactPersonInfo personInfo, boolean checked) {
        // Sends the person to ValidateFriendActivity, using the phone as the account and falling
        // back to the email when the phone is empty. An unchecked state asks for removal, and the
        // result only refreshes the rows.
        Intent intent = new Intent(getActivity(), ValidateFriendActivity.class);
        String phone = personInfo.getPhone();
        String account = TextUtils.isEmpty(phone) ? personInfo.getEmail() : phone;
        intent.putExtra("account", account);
        intent.putExtra("name", personInfo.getName());
        intent.putExtra("removeFriend", !checked);
        intent.putExtra("friendid", personInfo.getUid());
        intent.putExtra("friendPid", personInfo.getPuid());
        intent.putExtra("animType", -1);
        getActivity().startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
    }

    @Override
    public void onPersonFriendToggled(ContactPersonInfo personInfo, boolean checked) {

    }

    @Override
    public void onPersonDeleted(final ContactPersonInfo personInfo) {
        // Despite its name, this shows an invite prompt. Its send button hands the person to
        // PersonDeleteClickListener2. ItemLongClickListener calls it for contacts that have status
        // 2 and a phone number.
        new CustomerDialog(hostActivity).setMessage(personInfo.getShowName() + "还没有使用超星客户端\n快邀请你的小伙伴吧")
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", new PersonDeleteClickListener2(this, personInfo))
                .show();
    }

    public void inviteFriend(ContactPersonInfo person) {
        // The list's persons are cleared before the invite request is sent, and InviteResultTask
        // receives the response.
        personList.clearPersons();
        ResponseTask task = new ResponseTask();
        String url = ApiUrls.sendInviteMsgUrl(person.getUid(), person.getPhone(), person.getEmail());
        task.setListener(new InviteResultTask(this));
        task.execute(url);
    }

    @Override
    public void onDeptDeleted(ContactsDepartmentInfo deptInfo) {

    }

    @Override
    public void onDeptItemEdit(DeptItemView deptItem) {

    }

    private void loadPersons() {
        // Filters or fetches contacts with the current keywords, which are null when none were
        // passed. ContactListTask receives the outcome.
        chatManager.filterOrFetchContacts(keywords, new ContactListTask(this));
    }

    @Override
    public void setKeyword(String keywords) {
        super.setKeyword(keywords);
        // Every new keyword triggers a full reload.
        this.keywords = keywords;
        loadPersons();
    }

    @Override
    public void onSearch() {
        // Search confirmation returns the current selection with RESULT_OK and closes the screen.
        Intent data = new Intent();
        data.putParcelableArrayListExtra("selectedItems", selectedPersons);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH) {
            // Result code 11 copies the search screen's selection into the existing list object
            // that the adapter also holds. It then empties the returned list and refreshes the
            // rows and the button.
            if (resultCode == 11) {
                if (data != null) {
                    ArrayList<ContactPersonInfo> list = data.getParcelableArrayListExtra("selectedItems");
                    if (list != null) {
                        selectedPersons.clear();
                        selectedPersons.addAll(list);
                        list.clear();
                    }
                    personList.getExpandableListAdapter().notifyDataSetChanged();
                    updateConfirmButton();
                }
            } else if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        } else if (requestCode == REQUEST_VALIDATE_FRIEND) {
            personList.getExpandableListAdapter().notifyDataSetChanged();
        } else if (requestCode == REQUEST_CREATE_CHAT) {
            // After chat creation succeeds in TYPE_4 or TYPE_6 mode, the selection is returned and
            // the screen closes. In other modes it stays open.
            if (resultCode == Activity.RESULT_OK && (mode == FromConstants.TYPE_4 || mode == FromConstants.TYPE_6)) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("selectedItems", selectedPersons);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

        } else if (requestCode == forwardRequestCode) {
            // Only OK results reach the share dialog, and only while one has been created by
            // shareToPerson.
            if (resultCode == Activity.RESULT_OK && (sendDialog != null)) {
                sendDialog.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public void onDestroy() {
        // Releases the manager created in onAttach before the fragment is torn down.
        contactsManager.release();
        super.onDestroy();
    }

    final void shareToPerson(ContactPersonInfo personInfo) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            List<Attachment> attachmentList = bundle.getParcelableArrayList("attachmentList");
            String name = personInfo.getName();
            // Exactly one attachment opens the attachment dialog, whose confirm button goes
            // through SendConfirmListener to openChatCreation with the typed text and chosen
            // images. No attachments, or more than one, open a plain confirm dialog instead.
            // Without arguments nothing is shown.
            if (attachmentList != null && !attachmentList.isEmpty() && attachmentList.size() <= 1) {
                sendDialog = new ShareToChatAddDialog(hostActivity);
                sendDialog.setTitleText("发送给 " + name);
                sendDialog.setAttachment(attachmentList.get(0), false);
                sendDialog.setNegativeButton("取消", new CloseDialogClickListener(this));
                sendDialog.setPositiveButton("确定", new SendConfirmListener(this, personInfo));
                sendDialog.show();

            } else {
                CustomerDialog dialog = new CustomerDialog(hostActivity);
                dialog.setMessage("确定转发给：\n\n" + name);
                dialog.setNegativeButton("取消", new DismissDialogListener6(this, dialog));
                dialog.setPositiveButton("确定", new SelectPersonClickListener2(this, dialog, personInfo));
                dialog.show();
            }
        }


    }

    final void startChatCreation() {
        openChatCreation("", null);
    }

    void openChatCreation(String content, List<ImageItem> images) {
        // An empty selection only shows a toast. Otherwise the arguments bundle is reused, with
        // the raw selectedItems removed and the selection wrapped in a SelPersonInfo.
        if (selectedPersons.isEmpty()) {
            ToastUtils.show(getActivity(), "请选择联系人");
        } else {
            Intent intent = new Intent(hostActivity, CreateChatOrAddMemberActivity.class);
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.remove("selectedItems");
            SelPersonInfo data = new SelPersonInfo();
            data.setStaticPersonData(selectedPersons);
            bundle.putParcelable("selPersonInfo", data);
            // Only TYPE_6 builds message bodies: the text first, then one body per image that is a
            // readable file, and the list is added only when it holds at least one body. For
            // example, empty text and two images, one with a missing file, give a list of one
            // image body.
            if (mode == FromConstants.TYPE_6) {
                ArrayList<ChatMessageBody> list = new ArrayList<>();
                if (!TextUtils.isEmpty(content)) {
                    list.add(createTextBody(content));
                }
                if (images != null && !images.isEmpty()) {
                    for (ImageItem item : images) {
                        ChatMessageBody body = createImageBody(item.getImagePath());
                        if (body != null) {
                            list.add(body);
                        }
                    }
                }
                if (!list.isEmpty()) {
                    bundle.putParcelableArrayList("chatMessageBodyList", list);
                }
            }
            intent.putExtras(bundle);
            getActivity().startActivityForResult(intent, REQUEST_CREATE_CHAT);
        }
    }

    private ChatMessageBody createTextBody(String textContent) {
        ChatMessageBody messageBody = new ChatMessageBody();
        messageBody.setType(EMMessage.Type.TXT);
        String content = textContent;
        EMTextMessageBody contentBody = new EMTextMessageBody(content);
        messageBody.setMessageBody(contentBody);
        return messageBody;
    }

    private ChatMessageBody createImageBody(String imagePath) {
        // Returns null for an empty path or for a path that is not a regular file, and
        // openChatCreation skips that null. Images are marked to send at their original size.
        ChatMessageBody messageBody = null;
        if (!TextUtils.isEmpty(imagePath)) {
            File imageFile = new File(imagePath);
            if (imageFile.isFile()) {
                messageBody = new ChatMessageBody();
                messageBody.setType(EMMessage.Type.IMAGE);
                EMImageMessageBody contentBody = new EMImageMessageBody(imageFile);
                contentBody.setSendOriginalImage(true);
                messageBody.setMessageBody(contentBody);
            }
        }
        return messageBody;
    }

    void fetchPhoneContacts(List<ContactPersonInfo> phonePersons) {
        // The empty tip is shown only when the screen is not embedded in search.
        if(!fromSearch && phonePersons.isEmpty()){
            showEmptyTip("请检查是否开启手机通讯录访问权限?");
        }
        String apiUrl = ApiUrls.userStatusUrl(1);
        List<BasicNameValuePair> params = new ArrayList<>();
        if(phonePersons!=null && !phonePersons.isEmpty()) {
            personList.setVisibility(View.VISIBLE);
            JSONArray jsonArray = new JSONArray();
            for (ContactPersonInfo person : phonePersons) {
                // Every local contact starts at status 2 before matching. ItemLongClickListener
                // offers the invite prompt only for that status, and PhoneMatchTask later replaces
                // the matched entries with server objects.
                person.setStatus(2);
                try {
                    // Numbers that do not parse as a long, such as ones with spaces or dashes, are
                    // logged and left out of the request.
                    if (!TextUtils.isEmpty(person.getPhone())) {
                        jsonArray.put(Long.parseLong(person.getPhone()));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // If no number parsed, the method returns before any request is made, so the list is
            // never handed to PhoneMatchTask.
            if (jsonArray.length() == 0) {
                return;
            }
            params.add(new BasicNameValuePair("phones", jsonArray.toString()));
            // The numbers are posted as a JSON array in the phones parameter. PhoneMatchTask
            // receives the original list so it can replace matches in place.
            MsgListRequestTask<ContactPersonInfo> task1 = new MsgListRequestTask<>(hostActivity, apiUrl, params, ContactPersonInfo.class, new PhoneMatchTask(this, phonePersons));
            task1.executeOnExecutor(executor);
        }else{
            ToastUtils.show(hostActivity,"抱歉，没找到相应的结果");
            personList.setVisibility(View.GONE);
        }
    }

    private void showEmptyTip(String hint) {
        // Hides the list area and the search bar and shows the empty tip in their place.
        contentLayout.setVisibility(View.GONE);
        emptyTip.setVisibility(View.VISIBLE);
        searchBar.setVisibility(View.GONE);
    }

    void loadExtraInfo(List<ContactPersonInfo> libknowPersons) {
        // Only server-matched persons get extra data. Flower counts arrive in the new list through
        // ContactListLoadTask3, and the attention load ends with NotifyAdapterTask3 refreshing the
        // adapter. An empty or null list starts nothing.
        if (libknowPersons != null && !libknowPersons.isEmpty()) {
            List<FriendFlowerData> list = new ArrayList<>();
            FriendFlowerUpdater updater = new FriendFlowerUpdater(hostActivity);
            updater.setPersonUids(libknowPersons);
            updater.loadFlowers(new ContactListLoadTask3(this, list));

            contactsManager.loadPersons(libknowPersons, new NotifyAdapterTask3(this));
        }
    }

    void fillFlowerData(List<FriendFlowerData> flowers) {
        // The merge runs on the shared executor against the person list that the list widget
        // currently holds.
        List<ContactPersonInfo> list_person = personList.getList_person();
        new FlowerDataTask(this, list_person, flowers).executeOnExecutor(executor);
    }

    void applyFlowerData(ContactPersonInfo person, List<FriendFlowerData> flowers)
            throws ConcurrentModificationException {
        // Finds the first flower entry whose non-empty uid equals the person's uid, stores its
        // count and stops. For example, with entries for uids a and b, person b gets b's count,
        // and a person with no entry is left unchanged.
        for (FriendFlowerData flower : flowers) {
            if (!TextUtils.isEmpty(flower.getUid()) && flower.getUid().equals(person.getUid())) {
                person.setUserFlowerData(flower.getCount());
                break;
            }
        }
    }
}
