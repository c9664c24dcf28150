/*
 * Lets the user pick chats, group chats or folder entries as forwarding targets, then either
 * returns the picks to the calling activity or sends the message bodies and attachments passed in
 * the arguments. onAttach reads the mode, multi-select flag, preselected items and limit from the
 * arguments, and onActivityCreated binds the list and starts the first load. Loading runs as tasks
 * on a single-thread executor, and RefreshHandler2 reruns it when person-loaded events arrive
 * while the fragment is started. Taps pass through handleConversationClick into selectedItems.
 * That list is given to the adapter, returned in the "selectedItems" result extra and read by the
 * confirm dialogs.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SearchFragment;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.bean.ChatMessageBody;
import com.elnoren.mobile.chat.bean.ConversationFolder;
import com.elnoren.mobile.chat.holder.PersonLoadedEvent;
import com.elnoren.mobile.chat.manager.ChatConversationManager;
import com.elnoren.mobile.chat.manager.ConversationFolderManager;
import com.elnoren.mobile.chat.manager.ConversationManager;
import com.elnoren.mobile.chat.widget.LoadListView;
import com.elnoren.mobile.chat.widget.TitleBarView;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.contacts.ui.SelPersonActivity;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.ShareToChatAddDialog;
import com.gartetor.common.ImageItem;
import com.gartetor.loader.DataListLoader;
import com.gartetor.to.TDataList;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 转发
 */

public class ForwardSelectFragment extends SearchFragment implements
        ConversationListAdapter.ItemActionListener {

    /**
     * Total number of matching people reported by the server for the current search;
     * onPersonsLoaded compares it with persons.size() to decide whether another page exists.
     */
    private int totalCount;
    CheckableConversationAdapter adapter;
    LoadListView listView;
    protected FragmentActivity activity;
    private TitleBarView titleBar;
    private Button rightButton;
    /**
     * Backing list handed to the adapter in onAttach; the adapter renders whatever this list holds
     * when notified.
     */
    protected List<ConversationInfo> conversations;
    /**
     * Chosen targets; after onAttach it is not null, since a missing "selectedItems" argument
     * keeps the empty default. toggleSelection caps its size at maxSelectCount.
     */
    ArrayList<ConversationInfo> selectedItems;
    private LoaderManager loaderManager;
    private View footerView;
    private View headerView;
    private View createNewChatView;
    /**
     * One loader id is reused for every page, so loadNextPersons destroys the old loader before
     * starting the next one.
     */
    private static final int LOADER_ID_PERSONS = 79;
    private static final int REQUEST_SELECT_PERSON = 56;
    private static final int REQUEST_FOLDER_SELECT = 57;
    /**
     * Page size for person search; the next page number comes from persons.size(), e.g. 40 loaded
     * people gives page 40 / 20 + 1 = 3.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * onActivityResult passes results with this request code to the share dialog, but only while
     * one exists and the result is RESULT_OK.
     */
    public static int REQUEST_DIALOG = 2046;
    PersonDao contactManager;
    /**
     * Search results built up across pages; addPersons marks each entry with type 11.
     */
    List<ContactPersonInfo> persons = new ArrayList<>();
    /**
     * EXTRA_FROM value from the arguments; TYPE_6 takes the forward-to-conversation path, TYPE_15
     * lowers the limit to 10, and the other values return the selection instead of sending.
     */
    private int mode;
    /**
     * Multi-select flag, true unless the arguments say otherwise; updateChoiceMode writes it back
     * into the arguments so bundles copied from them carry the current value.
     */
    boolean choiceModel = true;
    private boolean selectModel;
    protected ChatConversationManager conversationManager;
    /**
     * One worker thread makes load and save tasks run one at a time in submission order; onDestroy
     * shuts it down and later submissions are skipped.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    ArrayList<ForwardHistory> histories;

    boolean loadingMore = false;
    static final int MSG_REFRESH = 1;
    /**
     * While true, loadConversations postpones itself through a delayed MSG_REFRESH instead of
     * starting a task.
     */
    boolean reloadPending = false;
    Handler handler;
    String searchKeyword;
    public ShareToChatAddDialog dialog;
    /**
     * 0 in TYPE_6 mode and 1 otherwise; only 0 lets addSearchFooter attach the search footer.
     */
    int listMode = 0;
    /**
     * Upper bound enforced by toggleSelection; 30 by default, set to 10 in onAttach for TYPE_15.
     */
    private int maxSelectCount = 30;

    @Override
    public void onAttach(Activity activity) {
        // The adapter, managers and handler are built here, before any view exists, so that
        // onActivityCreated and early events can use them.
        super.onAttach(activity);
        this.activity = getActivity();
        this.loaderManager = getLoaderManager();
        this.conversations = new ArrayList<>();
        this.selectedItems = new ArrayList<>();
        adapter = new CheckableConversationAdapter(this.activity, conversations);
        conversationManager = ChatConversationManager.getInstance(this.activity);
        contactManager = PersonDao.getInstance(this.activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mode = bundle.getInt(FromConstants.EXTRA_FROM);
            this.choiceModel = bundle.getBoolean("choiceModel", true);
            this.selectModel = bundle.getBoolean("selectModel", false);
            // A caller-provided list replaces the default, so preselected targets appear checked
            // and count toward the limit.
            ArrayList<ConversationInfo> tempSelects = bundle.getParcelableArrayList("selectedItems");
            if (tempSelects != null) this.selectedItems = tempSelects;
            histories = bundle.getParcelableArrayList("histories");
            if (this.mode == FromConstants.TYPE_15) {
                maxSelectCount = 10;
            }
        }
        // Gives the adapter the selection list so it can show checked rows.
        adapter.setCheckedConversations(this.selectedItems);
        // Created here rather than in onStart so the handler exists before EventBus registration
        // can deliver onLoadPersonFinished.
        handler = new RefreshHandler2(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_common_list_page, null);
        // The footer is attached only by addSearchFooter, and only for a keyword search in
        // listMode 0; clicking it calls enableLoadMore through ViewClickListener.
        footerView = inflater.inflate(R.layout.item_footer_conversation_search, null);
        headerView = inflater.inflate(R.layout.header_select_chat, null);
        initViews(contentView);
        return contentView;
    }

    private void initViews(View contentView) {
        titleBar = (TitleBarView) contentView.findViewById(R.id.v_title_bar);
        listView = (LoadListView) contentView.findViewById(R.id.v_load_list);
        createNewChatView = headerView.findViewById(R.id.v_create_new_chat);
        rightButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnRight);
        // Shown here; updateChoiceMode hides it again for TYPE_6 when multi-select is off.
        rightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.showNoData(false, null);
        // Without a search callback this is the standalone picker, which gets the list header, a
        // search entry and a new-chat action; with a callback the title bar is hidden.
        if (!hasCallback) {
            listView.addHeader();
            createNewChatView.setOnClickListener(new CreateNewChatClickListener(this));
            listView.headerView.setOnClickListener(new OpenSearchClickListener2(this));
        } else {
            titleBar.setVisibility(View.GONE);
        }

        if (mode == FromConstants.TYPE_6) {
            listMode = 0;
            titleBar.titleView.setText("转发");
        } else if (mode == FromConstants.TYPE_28) {
            listMode = 1;
            titleBar.titleView.setText("选择群聊");
        } else {
            listMode = 1;
            titleBar.titleView.setText("选择群聊");
        }
        // The adapter is configured before it is attached to the list, and updateChoiceMode runs
        // last so the right button reflects any preselected items.
        this.adapter.setCheckable(choiceModel);
        this.adapter.setFolderMode(selectModel);
        titleBar.leftButton.setVisibility(View.VISIBLE);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new ConversationItemClickListener3(this));
        // Also triggers the first loadConversations call.
        addSearchFooter();
        listView.getListView().setHasMoreData(false);
        listView.getListView().finishLoad();
        rightButton.setOnClickListener(new RightButtonClickListener(this));
        adapter.setListener(this);
        updateChoiceMode();
    }

    /**
     * 单聊、群聊、文件夹
     */
    final void handleConversationClick(ConversationInfo info) {
        // 选择文件夹
        if (info.getType() == 21) {
            // Type 21 rows carry their folder in the tag object; a row without one does nothing on
            // click.
            ConversationFolderManager.FolderCache cache = (ConversationFolderManager.FolderCache) info.getTagObj();
            if (cache != null) {
                Intent intent = new Intent(activity, FolderChatFragment.class);
                Bundle args = getArguments();
                // The arguments are copied so that removing "kw" and adding the folder keys leave
                // this fragment's own arguments unchanged.
                if (args == null) args = new Bundle();
                else args = new Bundle(args);
                args.remove("kw");
                args.putParcelable("folderCache", cache);
                // Passes the current count and the list so the folder screen can show existing
                // picks; the list it returns on cancel replaces this one.
                args.putInt("selCount", selectedItems.size());
                args.putParcelableArrayList("selectedItems", selectedItems);
                intent.putExtras(args);
                startFragmentForResult(intent, REQUEST_FOLDER_SELECT);
            }
        } else { // 单聊、群聊
            if (mode == FromConstants.TYPE_6) { // 转发到会话
                if (this.choiceModel) { // 支持多选，先Toggle
                    // With nothing selected, a tap toggles the item in and selectSingle then
                    // resets the list to that one item and opens the send dialog. With items
                    // already selected, a tap only toggles.
                    if (this.selectedItems.size() == 0) {
                        toggleSelection(info);
                        selectSingle(info);
                    } else {
                        toggleSelection(info);
                    }
                } else {
                    selectSingle(info);
                }
            } else {
                // Modes other than TYPE_6 only toggle; the selection is returned later by
                // confirmSelection.
                toggleSelection(info);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so person-loaded events reach
        // onLoadPersonFinished only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    final void updateChoiceMode() {
        // In single-select mode TYPE_6 hides the button, because a tap sends at once; other modes
        // label it 批量.
        if (!choiceModel) {
            if (this.mode == FromConstants.TYPE_6) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setText("批量");
            }
        } else {
            updateSelectedCount();
        }

        // 更新参数
        Bundle args = getArguments();
        // If the fragment has no arguments, a new bundle is attached so the flag can be stored and
        // later copies of the arguments carry it.
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putBoolean("choiceModel", choiceModel);
        adapter.setCheckable(choiceModel);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onLoadPersonFinished(PersonLoadedEvent event) {
        // Drops any refresh still queued, so a burst of events causes one reload instead of one
        // per event.
        handler.removeMessages(MSG_REFRESH);
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    private void addSearchFooter() {
        loadConversations();
        // The footer is only useful when the user has typed a keyword in forward mode.
        if (listMode == 0 && !TextUtils.isEmpty(searchKeyword)) {
            listView.getListView().enablePullRefresh(false);
            listView.getListView().addFooterView(footerView);
            footerView.setOnClickListener(new ViewClickListener(this));
        }
    }

    public void loadConversations() {
        // Debounce: every call while reloadPending is set pushes the retry 500 ms later, and
        // RefreshHandler2 calls this method again when it fires.
        if (reloadPending) {
            handler.removeMessages(MSG_REFRESH);
            handler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
        } else {
            // In search-callback mode nothing loads until a keyword is set. Submission is skipped
            // after shutdown because a shut-down executor throws RejectedExecutionException.
            if (!hasCallback || !TextUtils.isEmpty(searchKeyword)) {
                LoadConversationsTask3 task = new LoadConversationsTask3(this);
                if (!executor.isShutdown()) {
                    task.executeOnExecutor(executor);
                }
            }
        }
    }

    // 过滤单聊
    private List<ConversationInfo> filterSingleConversations(List<ConversationInfo> conversations) {
        // Keeps only type 1 rows in a new list; the input list is not modified.
        List<ConversationInfo> singleConversations = new ArrayList<>();
        for (ConversationInfo info : conversations) {
            if (info.getType() == 1) {
                singleConversations.add(info);
            }
        }
        return singleConversations;
    }


    /**
     * Ids of the single-type rows (1, 16, 8): the people already listed, so a contact found by
     * the search is not listed twice.
     */
    List<String> getConversationIds(List<ConversationInfo> filteredConversations) {
        List<String> ids = new ArrayList<>();
        for (ConversationInfo info : filteredConversations) {
            if (info.getType() == 1 || info.getType() == 16 || info.getType() == 8) {
                ids.add(info.getId());
            }
        }
        return ids;
    }

    /**
     * An empty buid counts as already listed.
     */
    boolean containsConversation(List ids, String buid) {
        return TextUtils.isEmpty(buid) || ids.contains(buid);
    }


    public void openSelectPerson() {
        // The copied arguments are overridden to open the contact picker as TYPE_4, launched from
        // TYPE_6, with an empty starting selection.
        Intent intent = new Intent(activity, SelPersonActivity.class);
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        } else {
            bundle = new Bundle(bundle);
        }
        bundle.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_4);
        bundle.putInt(FromConstants.EXTRA_FROM2, FromConstants.TYPE_6);
        bundle.putParcelable("selectedItems", new SelPersonInfo());
        bundle.putString("title", "选择联系人");
        intent.putExtras(bundle);
        // Started from the host activity with REQUEST_SELECT_PERSON; if that OK result comes back
        // here, the activity finishes with the same code and no data.
        getActivity().startActivityForResult(intent, REQUEST_SELECT_PERSON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SELECT_PERSON && resultCode == Activity.RESULT_OK) {
            activity.setResult(resultCode);
            activity.finish();
        } else if (requestCode == REQUEST_FOLDER_SELECT) {
            // The folder screen ends in one of two ways. On OK its data passes straight through as
            // this activity's result. On cancel, the selection it returns replaces the current
            // one, so toggles made inside the folder are kept.
            if (resultCode == Activity.RESULT_OK) {
                activity.setResult(resultCode, data);
                activity.finish();
            } else {
                if (data != null) {
                    ArrayList<ConversationInfo> tempList = data.getParcelableArrayListExtra("selectedItems");
                    if (tempList != null) {
                        selectedItems.clear();
                        selectedItems.addAll(tempList);
                        refreshSelection();
                    }
                }
            }
        } else if (requestCode == REQUEST_DIALOG && resultCode == Activity.RESULT_OK && dialog != null) {
            dialog.onActivityResult(requestCode, resultCode, data);
        }
    }


    private void loadContactInfos(List<ContactPersonInfo> persons) {
        // Runs on the same executor as the load tasks, so it never overlaps a conversation load.
        SaveConversationsTask task = new SaveConversationsTask(this, persons);
        if (!executor.isShutdown()) {
            task.executeOnExecutor(executor);
        }
    }

    private void addAndFinish(ConversationInfo info) {
        // Appends the item to the current picks, then returns the whole list, not just this item.
        selectedItems.add(info);
        Intent intent = new Intent();
        intent.putExtra("selectedItems", selectedItems);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }


    private void finishWithSelection() {
        Intent intent = new Intent();
        intent.putExtra("selectedItems", selectedItems);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }


    private void showForwardConfirm() {
        Bundle bundle = getArguments();
        // Zero or several attachments get a plain text confirm; exactly one gets a preview dialog
        // of that attachment.
        List<Attachment> attachments = bundle.getParcelableArrayList("attachmentList");
        if (null == attachments || attachments.isEmpty() || attachments.size() > 1) {
            final CustomerDialog confirmDialog = new CustomerDialog(activity);
            confirmDialog.setMessage("确定转发？");
            confirmDialog.setNegativeButton("取消", new DismissDialogListenerB(this, confirmDialog));
            confirmDialog.setPositiveButton("确定", new ConfirmDeleteListener(this, confirmDialog));
            confirmDialog.show();
        } else {
            dialog = new ShareToChatAddDialog(activity);
            dialog.setTitleText("发送");
            dialog.setAttachment(attachments.get(0), false);
            dialog.setNegativeButton("取消", new DismissDialogListener3(this));
            dialog.setPositiveButton("确定", new ForwardConfirmListener(this));
            dialog.show();
        }
    }

    private void selectSingle(ConversationInfo info) {
        // Replaces any earlier picks with exactly this item before asking for confirmation.
        if (selectedItems == null) selectedItems = new ArrayList<>();
        selectedItems.clear();
        selectedItems.add(info);
        showSendConfirm();
    }

    //转发给xxx
    private void showSendConfirm() {
        // Which dialog appears is chosen in this order: a single "EMMessageBody" argument first,
        // then the size of "attachmentList". Message bodies other than image or text show nothing.
        if (selectedItems != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                List<Attachment> attachments = bundle.getParcelableArrayList("attachmentList");
                ChatMessageBody messageBody = bundle.getParcelable("EMMessageBody");
                if (messageBody != null) {
                    if (messageBody.getType() == EMMessage.Type.IMAGE) {
                        dialog = new ShareToChatAddDialog(activity);
                        if (selectedItems.size() == 1) {
                            dialog.setTitleText("发送给 " +
                                    selectedItems.get(0).getTitle());
                        } else {
                            dialog.setTitleText("发送");
                        }
                        EMImageMessageBody imageMessageBody = (EMImageMessageBody) messageBody.getMessageBody();
                        // Image forwards preview the local file of the message being forwarded.
                        dialog.loadAvatar(imageMessageBody.getLocalUrl());
                        dialog.setNegativeButton("取消", new CancelDialogListener(this));
                        dialog.setPositiveButton("确定", new ResendMessageListener(this, messageBody));
                        dialog.show();
                    } else if (messageBody.getType() == EMMessage.Type.TXT) {
                        dialog = new ShareToChatAddDialog(activity);
                        if (selectedItems.size() == 1) {
                            dialog.setTitleText("发送给 " + selectedItems.get(0).getTitle());
                        } else {
                            dialog.setTitleText("发送");
                        }
                        EMTextMessageBody textMessageBody = (EMTextMessageBody) messageBody.getMessageBody();
                        dialog.setContentText(textMessageBody.getMessage());
                        dialog.setNegativeButton("取消", new HideDialogListener(this));
                        dialog.setPositiveButton("确定", new RetryMessageListener(this, messageBody));
                        dialog.show();
                    }
                } else if (null == attachments || attachments.isEmpty() || attachments.size() > 1) {

                    final CustomerDialog confirmDialog = new CustomerDialog(activity);
                    if (selectedItems.size() == 1) {
                        ConversationInfo sendInfo = selectedItems.get(0);
                        String selName = sendInfo.getTitle();
                        // Type 2 rows are groups; the name gets the member count from the local
                        // group cache, e.g. a group of 5 shows "name(5人)". It falls back to "(群聊)"
                        // when the group is not cached or reports no members.
                        if (sendInfo.getType() == 2) {
                            EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(sendInfo.getId());
                            if (emGroup != null && emGroup.getAffiliationsCount() > 0) {
                                selName = selName + "(" + emGroup.getAffiliationsCount() + "人)";
                            } else {
                                selName = selName + "(群聊)";
                            }

                        }
                        confirmDialog.setMessage("确定转发给：\n\n" + selName);
                    } else {
                        // Several targets only get a generic prompt, without names.
                        confirmDialog.setMessage("发送");
                    }
                    confirmDialog.setNegativeButton("取消", new CloseDialogListener(this, confirmDialog));
                    confirmDialog.setPositiveButton("确定", new DeleteSelectedListener(this, confirmDialog));
                    confirmDialog.show();
                } else {
                    dialog = new ShareToChatAddDialog(activity);
                    if (selectedItems.size() == 1) {
                        dialog.setTitleText("发送给 " +
                                selectedItems.get(0).getTitle());
                    } else {
                        dialog.setTitleText("发送");
                    }
                    dialog.setAttachment(attachments.get(0), false);
                    dialog.setNegativeButton("取消", new DismissOnlyListener(this));
                    dialog.setPositiveButton("确定", new ForwardSendListener(this));
                    dialog.show();
                }
            }
        }
    }


    //转发多个chatMessageBody
    void forwardMessagesTo(List<ConversationInfo> conversationInfo) {
        // Both lists in the arguments are sent if present, each through its own
        // ConversationManager and its own completion task; addConversations runs before sending so
        // the targets are registered first.
        listView.showLoading("请稍等...");
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<ChatMessageBody> chatMessageBodies = bundle.getParcelableArrayList("chatMessageBodyList");
            if (chatMessageBodies != null && !chatMessageBodies.isEmpty()) {
                ConversationManager conversationManager = new ConversationManager(activity);
                conversationManager.addConversations(conversationInfo);
                conversationManager.sendMessages(chatMessageBodies,
                        new ForwardResultTask2(this, conversationInfo));
            }
            List<Attachment> attachments = bundle.getParcelableArrayList("attachmentList");
            if (attachments != null && !attachments.isEmpty()) {
                ConversationManager conversationManager = new ConversationManager(activity);
                conversationManager.addConversations(conversationInfo);
                conversationManager.sendAttachments(attachments, new ForwardResultTaskB(this, conversationInfo));
            }
        }
    }

    void sendTextAndImages(List<ConversationInfo> conversationInfo, String text, List<ImageItem> images) {
        listView.showLoading("请稍等...");
        Bundle bundle = getArguments();
        if (bundle != null) {
            List<Attachment> attachment = bundle.getParcelableArrayList("attachmentList");
            // Message order is the text first, then the images in list order; image paths that are
            // empty or not files are skipped.
            List<ChatMessageBody> chatMessageBodies = new ArrayList<>();
            if (!TextUtils.isEmpty(text)) {
                ChatMessageBody textBody = buildTextBody(text);
                chatMessageBodies.add(textBody);
            }
            if (images != null && !images.isEmpty()) {
                for (ImageItem item : images) {
                    ChatMessageBody imageBody = buildImageBody(item.getImagePath());
                    if (imageBody != null) {
                        chatMessageBodies.add(imageBody);
                    }
                }
            }
            // The text and images are sent only when the arguments carry at least one attachment,
            // and then together with them through sendMixed.
            if (attachment != null && !attachment.isEmpty()) {
                ConversationManager conversationManager = new ConversationManager(activity);
                conversationManager.addConversations(conversationInfo);
                conversationManager.sendMixed(attachment, chatMessageBodies, new ForwardResultTaskC(this, conversationInfo));
            }
        }
    }

    void shareBodyWithImages(List<ConversationInfo> conversationInfo, String text, ChatMessageBody chatMessageBody, List<ImageItem> images) {
        listView.showLoading("请稍等...");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Sends the given body, then the text, then the images as one batch; this method and
            // sendBodyWithImages differ only in their completion task.
            List<ChatMessageBody> chatMessageBodies = new ArrayList<>();
            if (chatMessageBody != null) {
                chatMessageBodies.add(chatMessageBody);
            }
            if (!TextUtils.isEmpty(text)) {
                ChatMessageBody textBody = buildTextBody(text);
                chatMessageBodies.add(textBody);
            }
            if (images != null && !images.isEmpty()) {
                for (ImageItem item : images) {
                    ChatMessageBody imageBody = buildImageBody(item.getImagePath());
                    if (imageBody != null) {
                        chatMessageBodies.add(imageBody);
                    }
                }
            }
            ConversationManager conversationManager = new ConversationManager(activity);
            conversationManager.addConversations(conversationInfo);
            conversationManager.sendMessages(chatMessageBodies, new ForwardResultTaskD(this, conversationInfo));
        }
    }

    void sendBodyWithImages(List<ConversationInfo> conversationInfo, String text, ChatMessageBody chatMessageBody, List<ImageItem> images) {
        listView.showLoading("请稍等...");
        Bundle bundle = getArguments();
        if (bundle != null) {
            List<ChatMessageBody> chatMessageBodies = new ArrayList<>();
            if (chatMessageBody != null) {
                chatMessageBodies.add(chatMessageBody);
            }
            if (!TextUtils.isEmpty(text)) {
                ChatMessageBody textBody = buildTextBody(text);
                chatMessageBodies.add(textBody);
            }
            if (images != null && !images.isEmpty()) {
                for (ImageItem item : images) {
                    ChatMessageBody imageBody = buildImageBody(item.getImagePath());
                    if (imageBody != null) {
                        chatMessageBodies.add(imageBody);
                    }
                }
            }
            ConversationManager conversationManager = new ConversationManager(activity);
            conversationManager.addConversations(conversationInfo);
            conversationManager.sendMessages(chatMessageBodies, new ForwardResultTaskE(this, conversationInfo));
        }
    }

    private ChatMessageBody buildTextBody(String text) {
        ChatMessageBody body = new ChatMessageBody();
        body.setType(EMMessage.Type.TXT);
        EMTextMessageBody textMessageBody = new EMTextMessageBody(text);
        body.setMessageBody(textMessageBody);
        return body;
    }

    private ChatMessageBody buildImageBody(String imagePath) {
        // Returns null for an empty path or a path that is not a regular file, so callers must
        // check for null before adding the body.
        if (!TextUtils.isEmpty(imagePath)) {
            File imageFile = new File(imagePath);
            if (imageFile.isFile()) {
                ChatMessageBody body = new ChatMessageBody();
                body.setType(EMMessage.Type.IMAGE);
                EMImageMessageBody imageMessageBody = new EMImageMessageBody(imageFile);
                // Asks the SDK to send the full image.
                imageMessageBody.setSendOriginalImage(true);
                body.setMessageBody(imageMessageBody);
                return body;
            }
        }
        return null;
    }


    private void forwardToConversation(ConversationInfo conversationInfo) {
        // Wraps one target in a new list so a one-off send leaves selectedItems untouched.
        List<ConversationInfo> currentSelectedItems = new ArrayList<>();
        currentSelectedItems.add(conversationInfo);
        forwardMessagesTo(currentSelectedItems);
    }

    private void forwardBodyToConversation(ConversationInfo conversationInfo, String s, ChatMessageBody chatMessageBody, List<ImageItem> images) {
        List<ConversationInfo> currentSelectedItems = new ArrayList<>();
        currentSelectedItems.add(conversationInfo);
        sendBodyWithImages(currentSelectedItems, s, chatMessageBody, images);
    }

    private void sendTextImagesTo(ConversationInfo sendInfo, String text, List<ImageItem> images) {
        List<ConversationInfo> currentSelectedItems = new ArrayList<>();
        currentSelectedItems.add(sendInfo);
        sendTextAndImages(currentSelectedItems, text, images);
    }


    private void toggleSelection(ConversationInfo info) {
        boolean found = false;
        // Matches by conversation id, not by object identity, so a copy coming back from the
        // folder screen still toggles off the original entry.
        for (int i = 0; i < selectedItems.size(); i++) {
            ConversationInfo ci = selectedItems.get(i);
            if (ci.getId().equals(info.getId())) {
                selectedItems.remove(i);
                found = true;
                break;
            }
        }
        if (!found) {
            // With the list full (e.g. 30 of 30) a new item is refused with a toast. Removing an
            // item still works at the limit.
            if (selectedItems.size() == maxSelectCount) {
                ToastUtils.toast(activity, "目前最多只支持" + maxSelectCount + "个选项哦");
            } else
                selectedItems.add(info);
        }
        // The list state and button count are refreshed on every path, including a refused add.
        refreshSelection();
    }

    public void confirmSelection() {
        // An empty selection does nothing. TYPE_6 asks before sending; other modes return the
        // selection at once.
        if (selectedItems.isEmpty()) return;
        if (mode != FromConstants.TYPE_6) {
            finishWithSelection();
        } else {
            showSendConfirm();
        }
    }

    public void refreshSelection() {
        // Refreshes the list's empty state and then the count on the right button.
        listView.updateEmptyState(adapter);
        updateSelectedCount();
    }

    public void updateSelectedCount() {
        updateSelectedCount(rightButton, selectedItems.size());
    }

    final void loadNextPersons() {
        // initLoader reuses an existing loader with the same id and ignores new arguments, so the
        // old loader is destroyed first to load the new page URL.
        loaderManager.destroyLoader(LOADER_ID_PERSONS);
        int pageNum = persons.size() / PAGE_SIZE + 1;
        String url = ApiUrls.searchUserWithCntUrl(searchKeyword, pageNum, PAGE_SIZE);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOADER_ID_PERSONS, args, new ContactLoaderCallbacks());
    }

    private final class ContactLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public void onLoadFinished(Loader loader, Object result) {
            TDataList<ContactPersonInfo> dataList = (TDataList<ContactPersonInfo>) result;
            onPersonsLoaded(loader, dataList);
        }

        @Override
        public Loader<TDataList<ContactPersonInfo>> onCreateLoader(int id, Bundle args) {
            Loader loader = null;
            // Any other id yields a null loader.
            if (id == LOADER_ID_PERSONS) {
                loader = new DataListLoader<ContactPersonInfo>(activity, args,
                        ContactPersonInfo.class, false);
            }
            return loader;
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        public void onPersonsLoaded(Loader<TDataList<ContactPersonInfo>> loader, TDataList<ContactPersonInfo> data) {
            loaderManager.destroyLoader(LOADER_ID_PERSONS);
            // Only result code 1 is handled; on any other result the page is ignored and the
            // has-more flag stays unchanged.
            if (data.getResult() == 1) {
                totalCount = data.getData().getAllCount();
                addPersons(data.getData().getList());
                loadConversations();
                // e.g. with allCount 45, pages of 20 give 20, 40, 45 loaded; more data is reported
                // after the first two pages and not after the third.
                if (persons.size() >= totalCount) {
                    listView.getListView().setHasMoreData(false);
                } else {
                    listView.getListView().setHasMoreData(true);
                }
            }
        }
    }


    @Override
    public void onItemBound(ConversationInfo conversationInfo) {

    }

    @Override
    public void onEditClick(ConversationInfo conversationInfo) {

    }


    @Override
    public void onTopClick(ConversationInfo conversationInfo) {

    }

    @Override
    public void onDeleteClick(ConversationInfo conversationInfo) {

    }


    @Override
    public void onToggleSelect(ConversationInfo conversationInfo, boolean b) {

    }

    @Override
    public void onItemClick(ConversationInfo conversationInfo) {

    }

    @Override
    public void onItemRefresh(ConversationInfo conversationInfo) {
        // The adapter's check control reaches this callback, so a toggle there goes through the
        // same limit check as a row tap.
        toggleSelection(conversationInfo);
    }

    @Override
    public void onFolderClick(ConversationFolder folder) {

    }


    private void addPersons(List<ContactPersonInfo> retList) {
        // Type 11 lets search-result people be told apart from conversation rows; the same objects
        // sit in persons, so the tag shows there too.
        persons.addAll(retList);
        for (ContactPersonInfo info : retList) {
            info.setType(11);
        }
    }

    final void enableLoadMore() {
        // Switches from the one-shot "search more" footer to paged loading: the first page is
        // requested and the footer removed, and PullRefreshListener2 then handles further pages.
        loadingMore = true;
        loadNextPersons();
        listView.getListView().removeFooterView(footerView);
        listView.getListView().enablePullRefresh(true);
        listView.getListView().enableLoad(true, null);
        listView.getListView().setLoadNextPageListener(new PullRefreshListener2(this));
    }


    @Override
    public void onDestroy() {
        // shutdownNow interrupts a running task and discards queued ones; loadConversations and
        // loadContactInfos check isShutdown, so later calls start nothing.
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void setKeyword(String kw) {
        super.setKeyword(kw);
        // The keyword is stored before reloading because loadConversations and loadNextPersons
        // read searchKeyword.
        searchKeyword = kw;
        loadConversations();
    }

    @Override
    public void onSearch() {
        // The search action confirms the current picks and does not start a search.
        confirmSelection();
    }

}
