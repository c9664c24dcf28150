/*
 * Lists the user's group chats and, depending on its arguments, opens a chat, forwards shared
 * content to one chat, or collects a multi-selection. That selection is either returned to the
 * caller or turned into a new group. onAttach reads the mode, choice flags and selection lists
 * from the arguments and hands those same list objects to the adapter, so later checks and clears
 * are seen by both. Group and conversation loads run one at a time on a single background
 * executor. EventBus callbacks and RefreshHandler throttle reloads against lastRefreshTime.
 * Forwarding builds message bodies and gives them to ConversationManager, whose result task
 * reports the outcome and finishes the activity.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.bean.CachedGroup;
import com.elnoren.mobile.chat.bean.ChatMessageBody;
import com.elnoren.mobile.chat.bean.ConversationFolder;
import com.elnoren.mobile.chat.holder.ConversationUpdateEvent;
import com.elnoren.mobile.chat.holder.PersonLoadedEvent;
import com.elnoren.mobile.chat.manager.ChatConversationManager;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.manager.ConversationManager;
import com.elnoren.mobile.chat.manager.GroupCache;
import com.elnoren.mobile.common.DataListFragment;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.search.SearchListener;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.ShareToChatAddDialog;
import com.gartetor.common.ImageItem;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment listing group chats, used to open, forward to or select them
 */
public class ConversationSelectFragment extends DataListFragment implements ConversationListAdapter.ItemActionListener {
    private static final int MSG_REFRESH = 1;
    /**
     * Both refresh message codes equal 1, so RefreshHandler reloads for either one, and removing
     * messages of one kind also drops any pending message of the other.
     */
    private static final int MSG_UPDATE_CONVERSATION = 1;
    /**
     * Request code used when CreateChatOrAddMemberActivity is started. A RESULT_OK for it finishes
     * this activity with RESULT_OK and an empty intent.
     */
    public static final int REQUEST_CREATE_CHAT = 5;
    /**
     * Result of a contact picker: success passes the data straight up, and any other result
     * restores the selection from the returned extras.
     */
    public static final int REQUEST_SELECT_CONTACTS = 65316;
    /**
     * Attachment picker results with this code are handed on to attachmentDialog, but only on
     * RESULT_OK.
     */
    public static int REQUEST_CHOOSE_ATTACHMENT = 2046;
    static boolean sEnabled = true;

    /**
     * Source type read from FromConstants.EXTRA_FROM. TYPE_6 (forward) and TYPE_2 (build a group
     * from members) change click, confirm and swipe behaviour; without arguments it stays 0.
     */
    private int mode;
    GroupChatAdapter adapter;
    private Handler refreshHandler;
    /**
     * A single thread, so searches and refreshes run strictly in submission order. onDestroy shuts
     * it down, after which new loads are skipped.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * While true, refreshConversations does not load and instead re-posts MSG_REFRESH 500 ms
     * later, repeating until the flag clears.
     */
    boolean refreshPending = false;

    // Conversation and group lists
    List<ConversationInfo> conversations;
    /**
     * Cached groups. A non-null value makes searchConversations skip empty-keyword loads, so the
     * list is only fetched once.
     */
    List<CachedGroup> chatList;
    ChatConversationManager chatManager;
    /**
     * The single-attachment forward dialog last shown. The dialog listeners and onActivityResult
     * reach it through this field.
     */
    ShareToChatAddDialog attachmentDialog;

    // Selection state
    boolean choiceMode = false;
    /**
     * This instance is given to the adapter as its checked list, so it is changed in place with
     * clear and addAll to keep checkmarks in step.
     */
    ArrayList<ConversationInfo> selectedConversations = new ArrayList<>();
    private ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<>();
    /**
     * When true, rows are not checkable even in choice mode.
     */
    private boolean onlyChoosePerson = false;
    String searchKeyword;
    /**
     * Time of the last refresh in milliseconds since the epoch. Event handlers compare it with the
     * current time to throttle reloads; at 0, the first event reloads at once.
     */
    long lastRefreshTime = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // conversations starts empty and the adapter receives this same list instance.
        chatManager = ChatConversationManager.getInstance(this.activity);
        conversations = new ArrayList<>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // TYPE_6: forwarding to a group chat; TYPE_2: picking group chats whose members join
            // a new group. A chat opened from the plain list is marked TYPE_17.
            mode = bundle.getInt(FromConstants.EXTRA_FROM);
            choiceMode = bundle.getBoolean("choiceModel", false);
            onlyChoosePerson = bundle.getBoolean("onlyChoicePerson", false);
            selectedConversations = bundle.getParcelableArrayList("selectedItems");
            selectedPersons = bundle.getParcelableArrayList("selectedPersonItems");
            // Missing lists are created and written back into the arguments, so the arguments hold
            // the very lists this fragment mutates. Copying the arguments into an Intent later
            // therefore carries the current selection.
            if (selectedConversations == null) {
                selectedConversations = new ArrayList<>();
                bundle.putParcelableArrayList("selectedItems", selectedConversations);
            }
            if (selectedPersons == null) {
                selectedPersons = new ArrayList<>();
                bundle.putParcelableArrayList("selectedPersonItems", selectedPersons);
            }
        }

        // Created here, before onStart registers for events, so event callbacks can always post to
        // it.
        refreshHandler = new RefreshHandler(this);
        adapter = new GroupChatAdapter(activity, conversations);
        // Rows get checkboxes only in choice mode, and only when conversations, not just persons,
        // may be picked.
        adapter.setCheckable(choiceMode && !onlyChoosePerson);
        adapter.setCheckedList(selectedConversations);
        adapter.setListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBar.titleView.setText(activity.getString(R.string.pcenter_notes_group_addmember_MyGrouChat));
        // In choice mode the right title button is the confirm button. updateSelectionButton sets
        // its label and clickability from the current count.
        if (choiceMode) {
            titleBar.rightButton.setVisibility(View.VISIBLE);
            updateSelectionButton();
        }

        reloadView.setOnClickListener(new HideNoticeClickListener(this));
        // Standalone, the fragment adds its own search bar and loads all groups with a null
        // keyword. Embedded in a search screen, the title bar is hidden and loading waits for
        // setKeyword.
        if (searchListener == null) {
            addSearchBar();
            searchBar.setOnClickListener(new SearchGroupClickListener(this));
            searchConversations((String) null);
        } else {
            titleBar.setVisibility(View.GONE);
        }

        // Swipe actions (dissolve or quit) are offered only when browsing, never while forwarding
        // or selecting.
        if (mode != FromConstants.TYPE_6 && !choiceMode) {
            listView.setSwipeMode(SwipeListView.SWIPE_MODE_ENABLED);
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ConversationItemClickListener2(this));
        adapter.setOnItemCheckListener(new GroupChatSelectionListener(this));
        titleBar.rightButton.setOnClickListener(new RefreshClickListener(this));
    }

    /**
     * Confirm selection and return result
     */
    final void confirmSelection() {
        // An empty selection does nothing; updateSelectionButton also makes the button unclickable
        // at a count of zero.
        if (selectedConversations.isEmpty() && selectedPersons.isEmpty()) {
            return;
        }
        // TYPE_2 gathers every member of each chosen group, plus the directly chosen persons, and
        // opens the create-chat screen with them.
        if (mode == FromConstants.TYPE_2) {
            // Each member becomes a new ContactPersonInfo holding only a uid. Duplicates across
            // groups therefore collapse only if that class's equals and hashCode compare by uid.
            Set<ContactPersonInfo> persons = new HashSet<>();
            for (int i = 0; i < selectedConversations.size(); i++) {
                // Groups that cannot be loaded locally are skipped and add no members.
                EMGroup group = ChatManager.loadGroup(selectedConversations.get(i).getId());
                if (group != null) {
                    List<String> members = group.getMembers();
                    if (members != null && members.size() > 0) {
                        for (int j = 0; j < members.size(); j++) {
                            ContactPersonInfo person = new ContactPersonInfo();
                            person.setUid(members.get(j));
                            persons.add(person);
                        }
                    }
                }
            }
            persons.addAll(selectedPersons);
            createChatWithPersons(new ArrayList<>(persons));
        } else {
            Intent intent = new Intent();
            Bundle bundle = getArguments();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Create chat with selected persons
     */
    private void createChatWithPersons(ArrayList<ContactPersonInfo> selectedPersons) {
        startCreateChat("", null, selectedPersons);
    }

    /**
     * Start create chat activity
     */
    private void startCreateChat(String message, List<ImageItem> imageItems, ArrayList<ContactPersonInfo> selectedPersons) {
        // An empty list shows a toast instead, for example in TYPE_2 when no chosen group could be
        // loaded and no persons were picked.
        if (selectedPersons.isEmpty()) {
            ToastUtils.showToast(getActivity(), "请选择联系人");
        } else {
            Intent intent = new Intent(activity, CreateChatOrAddMemberActivity.class);
            // The fragment's own arguments are reused, so selPersonInfo is also added to them and
            // the create screen receives every original extra.
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            SelPersonInfo selPersonInfo = new SelPersonInfo();
            selPersonInfo.setStaticPersonData(selectedPersons);
            bundle.putParcelable("selPersonInfo", selPersonInfo);

            // Only in forward mode are text and existing image files turned into message bodies.
            // createChatWithPersons passes empty text and no images, so that path adds none.
            if (mode == FromConstants.TYPE_6) {
                ArrayList<ChatMessageBody> messageBodies = new ArrayList<>();
                if (!TextUtils.isEmpty(message)) {
                    messageBodies.add(createTextBody(message));
                }
                if (imageItems != null && !imageItems.isEmpty()) {
                    for (ImageItem image : imageItems) {
                        ChatMessageBody imageBody = createImageBody(image.getImagePath());
                        if (imageBody != null) {
                            messageBodies.add(imageBody);
                        }
                    }
                }
                // The key is written only when at least one body exists.
                if (!messageBodies.isEmpty()) {
                    bundle.putParcelableArrayList("chatMessageBodyList", messageBodies);
                }
            }

            intent.putExtras(bundle);
            // Started from the host activity, so the result is delivered to the activity's
            // onActivityResult with REQUEST_CREATE_CHAT.
            getActivity().startActivityForResult(intent, REQUEST_CREATE_CHAT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop. Events that arrive while stopped schedule no
        // refresh.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Throttles to at most one reload per 2000 ms. For example, with events 0.5 s and 1.5 s after
     * a refresh, each cancels the earlier pending message, leaving one reload 2 s after the last
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void updateConversation(ConversationUpdateEvent updateEvent) {
        refreshHandler.removeMessages(MSG_UPDATE_CONVERSATION);
        if (System.currentTimeMillis() - lastRefreshTime > 2000) {
            refreshConversations();
        } else {
            refreshHandler.sendEmptyMessageDelayed(MSG_UPDATE_CONVERSATION, 2000);
        }
    }

    /**
     * Same throttle as updateConversation with a 500 ms window. It has the default EventBus thread
     * mode, so it runs on the thread that posts the event.
     */
    @Subscribe
    public void onLoadPersonFinished(PersonLoadedEvent loadEvent) {
        refreshHandler.removeMessages(MSG_REFRESH);
        if (System.currentTimeMillis() - lastRefreshTime > 500) {
            refreshConversations();
        } else {
            refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
        }
    }

    @Override
    public void onItemClick(ConversationInfo conversation) {
        // Not used in this implementation
    }

    /**
     * Handle conversation click
     */
    final void onConversationClick(ConversationInfo conversation) {
        // Forward mode asks for confirmation first. Otherwise only type 2 conversations open a
        // chat; any other type is ignored.
        if (mode == FromConstants.TYPE_6) {
            showForwardDialog(conversation);
        } else if (conversation.getType() == 2) {
            Intent intent = new Intent(activity, ChattingActivity.class);
            // The conversation id is passed as the group name extra, and TYPE_17 marks the chat as
            // opened from this list.
            intent.putExtra("imGroupName", conversation.getId());
            intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_17);
            startActivity(intent);
        }
    }

    @Override
    public void onEditClick(ConversationInfo conversation) {
        // Not used
    }

    /**
     * Search conversations with keyword
     */
    void searchConversations(String keyword) {
        // An empty keyword loads nothing when embedded in a search screen, or when groups are
        // already cached. So the initial null call loads only while chatList is still null.
        if (searchListener != null && TextUtils.isEmpty(keyword)) {
            return;
        }
        if (chatList != null && TextUtils.isEmpty(keyword)) {
            return;
        }
        AsyncTask<Void, Void, Boolean> task = new LoadGroupsTask(this, keyword);
        // Checked first because submitting to a shut-down executor would throw
        // RejectedExecutionException.
        if (!executor.isShutdown()) {
            task.executeOnExecutor(executor, new Void[0]);
        }
    }

    /**
     * Drop cached groups that are no longer valid
     */
    final void removeInvalidEntries() {
        if (chatList != null) {
            // Iterates backwards so removals do not shift entries not yet visited. For example,
            // with 3 entries where indexes 1 and 2 are invalid, it removes 2 and then 1.
            for (int i = chatList.size() - 1; i >= 0; i--) {
                if (ChatManager.isInvalidGroupInfo(chatList.get(i))) {
                    chatList.remove(i);
                }
            }
        }
    }

    /**
     * Reload conversations, or retry later while a refresh is pending
     */
    final void refreshConversations() {
        // Does nothing once the activity is finishing or finished.
        if (!CommonUtils2.isActivityFinished(activity)) {
            if (refreshPending) {
                refreshHandler.removeMessages(MSG_REFRESH);
                refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
            } else {
                AsyncTask<Void, Void, List<ConversationInfo>> task = new LoadConversationsTask2(this);
                if (!executor.isShutdown()) {
                    task.executeOnExecutor(executor, new Void[0]);
                }
            }
        }
    }

    /**
     * Dissolve own group or quit another one
     */
    void dissolveOrQuitGroup(String groupId, boolean isMyGroup) {
        // Runs on AsyncTask's default executor, not the fragment's single-thread executor.
        new ExitGroupTask(this, isMyGroup, groupId).execute(new String[0]);
    }

    /**
     * Remove the first cached group with the given id
     */
    void removeCachedGroup(String groupId) {
        // A null or empty id does nothing. The loop returns at the first match, so later entries
        // with the same id remain.
        if (chatList != null && !TextUtils.isEmpty(groupId)) {
            for (int i = 0; i < chatList.size(); i++) {
                if (groupId.equals(chatList.get(i).getGroupId())) {
                    chatList.remove(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onTopClick(ConversationInfo conversation) {
        // Not used in this implementation
    }

    @Override
    public void onDeleteClick(ConversationInfo conversation) {
        // The owner of a group is asked to dissolve it, anyone else to quit. Cancel closes the
        // swiped row; confirm goes through LeaveGroupClickListener.
        String dialogMessage = conversation.isMyGroup() ? "您确定要解散该群聊？" : "您确定要退出该群聊？";
        new CustomerDialog(activity)
                .setMessage(dialogMessage)
                .setNegativeButton("取消", new CancelDialogClickListener(this))
                .setPositiveButton("确定", new LeaveGroupClickListener(this, conversation))
                .show();
    }

    @Override
    public void onToggleSelect(ConversationInfo conversation, boolean selected) {
        // Not used in this implementation
    }

    @Override
    public void onItemBound(ConversationInfo conversation) {
        // Not used in this implementation
    }

    @Override
    public void onItemRefresh(ConversationInfo conversation) {
        // Not used in this implementation
    }

    @Override
    public void onFolderClick(ConversationFolder conversationFolder) {
        // Not used in this implementation
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 has three cases. In forward mode, success is passed straight up. In
        // choice mode, success returns the data, and any other result restores the selection in
        // place so the adapter's shared list stays current. When browsing, groups are reloaded
        // from GroupCache and conversations refreshed.
        if (requestCode == 1) {
            if (mode == FromConstants.TYPE_6 && resultCode == Activity.RESULT_OK) {
                activity.setResult(resultCode, data);
                activity.finish();
            } else if (choiceMode) {
                if (resultCode == Activity.RESULT_OK) {
                    activity.setResult(resultCode, data);
                    activity.finish();
                } else {
                    ArrayList<ConversationInfo> selectedItems = data.getParcelableArrayListExtra("selectedItems");
                    ArrayList<ContactPersonInfo> selectedPersonItems = data.getParcelableArrayListExtra("selectedPersonItems");
                    selectedConversations.clear();
                    selectedConversations.addAll(selectedItems);
                    selectedPersons.clear();
                    selectedPersons.addAll(selectedPersonItems);
                    adapter.notifyDataSetChanged();
                    updateSelectionButton();
                }
            } else {
                chatList = GroupCache.getInstance().getAll();
                // Invalid cached groups are pruned before the refresh.
                removeInvalidEntries();
                refreshConversations();
            }
        } else if (requestCode == REQUEST_CHOOSE_ATTACHMENT) {
            // Only successful results reach the dialog, and only if one was created.
            if (resultCode == Activity.RESULT_OK && attachmentDialog != null) {
                attachmentDialog.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == REQUEST_SELECT_CONTACTS) {
            if (resultCode == Activity.RESULT_OK) {
                activity.setResult(resultCode, data);
                activity.finish();
            } else {
                ArrayList<ConversationInfo> selectedItems = data.getParcelableArrayListExtra("selectedItems");
                ArrayList<ContactPersonInfo> selectedPersonItems = data.getParcelableArrayListExtra("selectedPersonItems");
                selectedConversations.clear();
                selectedConversations.addAll(selectedItems);
                selectedPersons.clear();
                selectedPersons.addAll(selectedPersonItems);
                selectedPersons = data.getParcelableArrayListExtra("selectedPersonItems");
                updateSelectionButton();
            }
        } else if (requestCode == REQUEST_CREATE_CHAT && resultCode == Activity.RESULT_OK) {
            Intent resultIntent = new Intent();
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }
    }

    /**
     * Show forward dialog
     */
    private void showForwardDialog(ConversationInfo targetConversation) {
        Bundle args = getArguments();
        if (args != null) {
            List<Attachment> attachments = args.getParcelableArrayList("attachmentList");
            String title = targetConversation.getTitle();
            // Exactly one attachment gets the dialog with text input and image picking. No
            // attachments, a missing list or several attachments get a plain confirmation.
            if (attachments != null && !attachments.isEmpty() && attachments.size() <= 1) {
                // Show single attachment forward dialog
                attachmentDialog = new ShareToChatAddDialog(activity);
                attachmentDialog.setTitleText("发送给 " + title);
                attachmentDialog.setAttachment(attachments.get(0), false);
                attachmentDialog.setNegativeButton("取消", new DismissAttachmentDialogListener(this));
                attachmentDialog.setPositiveButton("确定", new SendAttachmentClickListener(this, targetConversation));
                attachmentDialog.show();
            } else {
                // Show plain forward confirmation dialog
                CustomerDialog dialog = new CustomerDialog(activity);
                // For groups, the title gets a member count from the locally known group. For
                // example, a title "Team" with 12 affiliations becomes "Team(12人)". A missing
                // group or a count of 0 gets a generic group suffix instead.
                if (targetConversation.getType() == 2) {
                    EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(targetConversation.getId());
                    if (emGroup != null && emGroup.getAffiliationsCount() > 0) {
                        title = title + "(" + emGroup.getAffiliationsCount() + "人)";
                    } else {
                        title = title + "(群聊)";
                    }
                }
                dialog.setMessage("确定转发给：\n\n" + title);
                dialog.setNegativeButton("取消", new DismissDialogClickListener(this, dialog));
                dialog.setPositiveButton("确定", new ForwardConfirmClickListener(this, dialog, targetConversation));
                dialog.show();
            }
        }
    }

    /**
     * Forward messages to selected conversations
     */
    private void forwardContent(List<ConversationInfo> conversations, String content, List<ImageItem> imageItems) {
        // The loading view is shown until a result task finishes the activity.
        loadingView.setVisibility(View.VISIBLE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            List<Attachment> attachments = bundle.getParcelableArrayList("attachmentList");
            List<ChatMessageBody> messageBodies = new ArrayList<>();

            if (!TextUtils.isEmpty(content)) {
                messageBodies.add(createTextBody(content));
            }
            if (imageItems != null && !imageItems.isEmpty()) {
                for (ImageItem image : imageItems) {
                    ChatMessageBody imageBody = createImageBody(image.getImagePath());
                    if (imageBody != null) {
                        messageBodies.add(imageBody);
                    }
                }
            }

            // Text and images are sent only together with at least one attachment, through
            // sendMixed. ForwardResultTask then reports the outcome and finishes the activity.
            if (attachments != null && !attachments.isEmpty()) {
                ConversationManager manager = new ConversationManager(activity);
                manager.addConversations(conversations);
                manager.sendMixed(attachments, messageBodies, new ForwardResultTask(this, conversations));
            }
        }
    }

    /**
     * Create text message body
     */
    private ChatMessageBody createTextBody(String content) {
        ChatMessageBody body = new ChatMessageBody();
        body.setType(EMMessage.Type.TXT);
        EMTextMessageBody textBody = new EMTextMessageBody(content);
        body.setMessageBody(textBody);
        return body;
    }

    /**
     * Create image message body
     */
    private ChatMessageBody createImageBody(String imagePath) {
        // Returns null for an empty path, or for a path that is not an existing regular file.
        // Callers skip null bodies.
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        File imageFile = new File(imagePath);
        if (!imageFile.isFile()) {
            return null;
        }
        ChatMessageBody body = new ChatMessageBody();
        body.setType(EMMessage.Type.IMAGE);
        EMImageMessageBody imageBody = new EMImageMessageBody(imageFile);
        // Asks the chat SDK to send the image at full size instead of a compressed copy.
        imageBody.setSendOriginalImage(true);
        body.setMessageBody(imageBody);
        return body;
    }

    /**
     * Share to single conversation
     */
    final void shareToConversation(ConversationInfo conversation) {
        // Wraps the single target for the multi-target send path used after the plain confirmation
        // dialog.
        List<ConversationInfo> conversations = new ArrayList<>();
        conversations.add(conversation);
        sendForwardedMessages(conversations);
    }

    /**
     * Forward to single conversation with content
     */
    void forwardToConversation(ConversationInfo conversation, String content, List<ImageItem> imageItems) {
        // Used after the single-attachment dialog, with its typed text and picked images.
        List<ConversationInfo> conversations = new ArrayList<>();
        conversations.add(conversation);
        forwardContent(conversations, content, imageItems);
    }

    /**
     * Send forwarded messages and attachments
     */
    private void sendForwardedMessages(List<ConversationInfo> conversations) {
        loadingView.setVisibility(View.VISIBLE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Message bodies and attachments are sent separately, each with its own manager. If
            // both exist, two result tasks run and each one finishes the activity.
            ArrayList<ChatMessageBody> messageBodies = bundle.getParcelableArrayList("chatMessageBodyList");
            if (messageBodies != null && !messageBodies.isEmpty()) {
                ConversationManager manager = new ConversationManager(activity);
                manager.addConversations(conversations);
                manager.sendMessages(messageBodies, new ForwardTextResultTask(this, conversations));
            }
            List<Attachment> attachments = bundle.getParcelableArrayList("attachmentList");
            if (attachments != null && !attachments.isEmpty()) {
                ConversationManager manager = new ConversationManager(activity);
                manager.addConversations(conversations);
                manager.sendAttachments(attachments, new ForwardAttachmentResultTask(this, conversations));
            }
        }
    }

    /**
     * Update selection button text
     */
    final void updateSelectionButton() {
        if (choiceMode) {
            // The count covers conversations and persons together. For example, 2 groups and 3
            // persons label the button "确定(5)".
            int count = selectedConversations.size() + selectedPersons.size();
            // When embedded in a search screen, that screen's own confirm button is updated
            // instead of the title bar.
            if (searchListener != null) {
                searchListener.updateConfirmButton(count);
            } else {
                if (count != 0) {
                    String buttonText = "确定(" + count + ")";
                    titleBar.rightButton.setText(buttonText);
                    titleBar.rightButton.setClickable(true);
                    titleBar.rightButton.setTextColor(getResources().getColor(io.vov.vitamio.R.color.normal_blue));
                } else {
                    titleBar.rightButton.setText("确定");
                    titleBar.rightButton.setClickable(false);
                    titleBar.rightButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.normal_gray));
                }
            }
        }
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Returns the original launching intent with RESULT_CANCELED, and reports the back press
        // as handled.
        activity.setResult(Activity.RESULT_CANCELED, activity.getIntent());
        activity.finish();
        return true;
    }

    @Override
    public void setKeyword(String keyword) {
        searchKeyword = keyword;
        searchConversations(keyword);
    }

    @Override
    public void setSearchListener(SearchListener listener) {
        searchListener = listener;
    }

    @Override
    public void clearSearch() {
        // Confirms the current selection; no keyword is cleared here.
        confirmSelection();
    }

    @Override
    public void onDestroy() {
        ChatConversationManager.getInstance(getActivity()).cancelTask();
        // shutdownNow interrupts a running load. Later searchConversations and
        // refreshConversations calls then skip submission.
        executor.shutdownNow();
        super.onDestroy();
    }
}
