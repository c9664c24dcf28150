/*
 * Shows one chat room as a pull-to-refresh message list with a text, emoji and image input footer,
 * and sends and receives room messages through the chat connection's manager. Joining, loading
 * history, sending and leaving run as tasks on a five-thread pool. The delegate callbacks hand
 * their results to MessageHandler as numbered codes, and it updates the message list, adapter and
 * send button. onCreateView joins the room, registers the delegate and broadcast receiver, builds
 * the views and loads history; onDestroy unregisters both and leaves the room. The newest message
 * id is saved per room so that a later first load can tell whether newer messages arrived.
 */
package com.elnoren.mobile.group.branch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.bean.ExpressionInfo;
import com.elnoren.mobile.chat.manager.ChatConnectionManager;
import com.elnoren.mobile.chat.ui.ChatOperationFragment;
import com.elnoren.mobile.chat.ui.SmileFragment;
import com.elnoren.mobile.chat.ui.SmileInputCallback;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.chat.widget.ChatFooterEditText;
import com.elnoren.mobile.group.ui.ChatMessageAdapter;
import com.elnoren.mobile.util.PrefsUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.refresh.PullToRefreshBase;
import com.gartetor.refresh.PullToRefreshListView;
import com.gartetor.util.ToastUtils;
import com.ndk.cxim.CXIMDefines;
import com.ndk.cxim.CXIMMessage;
import com.ndk.cxim.delegate.ChatManagerDelegate;
import com.ndk.cxim.messageBody.CXIMTextMessageBody;
import com.ndk.cxim.room.CXIMChatRoom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GroupChatRoomFragment extends BaseFragment implements View.OnClickListener, SmileInputCallback, ChatManagerDelegate {
    public static final int REQUEST_CODE_TAKE_PHOTO = 0xff21;
    public static final int REQUEST_CODE_PICK_IMAGE = 0xff22;
    private static final String LOG_TAG = "GroupChatRoomFragment";
    private View rootView;
    private ListView listView;
    private ChatFooterEditText inputEditText;
    private ImageView smileButton;
    private ImageView keyboardButton;
    private TextView sendButton;
    private PullToRefreshListView pullToRefreshListView;
    private SmileFragment smileFragment;
    private ChatOperationFragment imageFragment;
    CXIMChatRoom chatRoom;
    private SuccessReceiver successReceiver;
    private ChatMessageAdapter messageAdapter;
    /**
     * Kept oldest first: history batches are inserted at the front and sent or received messages
     * are appended at the end.
     */
    private List<CXIMMessage> messages = new ArrayList<>();
    int chatRoomId;
    private boolean hasNewMessage;
    private OnNewMessageListener newMessageListener;
    /**
     * Every method that queues work checks isShutdown first, so no task is handed to a stopped
     * pool.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * onMessageSent and onMessageReceived post codes 3, 4 and 5 here, so the list and views change
     * inside handleMessage on the handler's thread rather than in the callback.
     */
    final MessageHandler messageHandler = new MessageHandler(this);
    /**
     * Id of the oldest loaded message. The value "0" means no history batch has been handled yet,
     * and that is the only state in which handleMessage runs the new-message check.
     */
    String lastMessageId = "0";

    public static GroupChatRoomFragment newInstance(int chatRoomId) {
        GroupChatRoomFragment fragment = new GroupChatRoomFragment();
        fragment.setChatRoomId(chatRoomId);
        return fragment;
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setListener(OnNewMessageListener listener) {
        this.newMessageListener = listener;
    }

    /**
     * The join task and the history task are both queued here. With five threads in the pool, the
     * two can run at the same time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_group_chatroom, container, false);
        loadMessages();
        registerChatDelegate();
        registerReceiver2();
        this.initViews();
        loadHistory();
        return rootView;
    }

    /**
     * Queues ChatRoomJoinRunnable. SuccessReceiver calls this again whenever a "success" broadcast
     * arrives.
     */
    public void loadMessages() {
        if (!executor.isShutdown()) {
            executor.execute(new ChatRoomJoinRunnable(this));
        }
    }

    /**
     * Adds this fragment as a message delegate. onDestroy removes it through the same manager.
     */
    public void registerChatDelegate() {
        ChatConnectionManager chatConnectionManager = ChatConnectionManager.getInstance(getActivity());
        chatConnectionManager.getChatManager().addDelegate(this);
    }

    public void initViews() {
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_group_chatroom);
        inputEditText = (ChatFooterEditText) rootView.findViewById(R.id.et_group_chatroom_msg);
        smileButton = (ImageView) rootView.findViewById(R.id.smile_msg);
        keyboardButton = (ImageView) rootView.findViewById(R.id.iv_keyboard);
        sendButton = (TextView) rootView.findViewById(R.id.tv_group_chatroom_send);
        sendButton.setOnClickListener(this);
        smileButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        // Starts in the default footer state: smile and send buttons shown, keyboard button
        // hidden.
        keyboardButton.setVisibility(View.GONE);
        inputEditText.setOnFocusChangeListener(new InputFocusListener(this));
        inputEditText.addTextChangedListener(new TextLengthWatcher(this));
        // Only a pull down from the top of the list triggers the refresh listener.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new PullRefreshListener(this));
        listView = pullToRefreshListView.getRefreshableView();
        listView.setOnTouchListener(new HideKeyboardTouchListener(this));
        listView.setDivider(new ColorDrawable(getResources().getColor(io.vov.vitamio.R.color.transparent)));
        listView.setDividerHeight(20);
        listView.setPadding(20, 0, 20, 0);
        // The messages list is handed to the adapter here, and again through setMessages after
        // each history batch.
        messageAdapter = new ChatMessageAdapter(getActivity(), messages);
        listView.setAdapter(messageAdapter);
    }

    /**
     * Queues LoadMessagesRunnable after the views exist, with the same shutdown check as
     * loadMessages.
     */
    final void loadHistory() {
        if (!executor.isShutdown()) {
            executor.execute(new LoadMessagesRunnable(this));
        }
    }

    private void registerReceiver2() {
        if (successReceiver != null) {
            return;
        }
        // Both actions are registered, but SuccessReceiver acts only on "success".
        successReceiver = new SuccessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("success");
        filter.addAction("failure");
        getActivity().registerReceiver(successReceiver, filter);
    }

    /**
     * The receiver is registered in onCreateView, but this runs in onDestroy. A fragment whose
     * view was created more than once still registers only one receiver, which is removed here.
     */
    private void unregisterReceiver2() {
        if (successReceiver != null) {
            getActivity().unregisterReceiver(successReceiver);
        }
    }

    /**
     * 接收到消息
     */
    @Override
    public void onMessageReceived(CXIMMessage message) {
        Log.i(LOG_TAG, "接收到消息    msgid: " + message.getMessageId());
        // The message is handed over as code 4, and handleMessage then appends it and notifies the
        // new-message listener.
        Message msg = messageHandler.obtainMessage();
        if (message != null) {
            msg.what = 4;
            msg.obj = message;
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onMessageUpdated(CXIMMessage message) {

    }

    @Override
    public void onMessageRemoved(CXIMMessage message) {

    }

    @Override
    public void onConversationChanged() {

    }

    @Override
    public void onMessageDownloaded(CXIMMessage message, boolean b) {

    }

    @Override
    public void onMessageReadChanged(CXIMMessage message, boolean b) {

    }

    @Override
    public void onMessagesReceived(ArrayList<CXIMMessage> arrayList) {

    }

    /**
     * 发送的结果回调，状态 1 为成功
     *
     * @param message 发出去的消息
     * @param i       发送状态
     */
    @Override
    public void onMessageSent(CXIMMessage message, int i) {
        Log.i(LOG_TAG, "sendMessage | state:" + i + "   msgid: " + message.getMessageId());
        Message msg = null;
        // Any other state, or a null message, becomes code 5. Code 5 re-enables send and shows a
        // failure toast, while code 3 appends the sent message.
        if (1 == i && message != null) {
            msg = messageHandler.obtainMessage();
            msg.what = 3;
            msg.obj = message;
            messageHandler.sendMessage(msg);
        } else {
            msg = messageHandler.obtainMessage();
            msg.what = 5;
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onMessageProgress(CXIMMessage message, float progress) {


    }

    /**
     * Every panel is placed into the single container fl_group_chatroom_container with replace, so
     * opening the image panel or the emoji panel takes the place of whatever was there.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_msg: //图片
                setInputMode(false); //隐藏键盘
                imageFragment = new ChatOperationFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_group_chatroom_container, imageFragment).commitAllowingStateLoss();
                break;
            case R.id.iv_keyboard:
                //键盘
                setEmojiMode(false);
                setInputMode(true);
                inputEditText.requestFocus();
                break;
            case R.id.smile_msg:
                //表情
                if (smileFragment == null) {
                    // The emoji panel is created and attached only on the first press. Later
                    // presses reveal it again through setEmojiMode.
                    smileFragment = new SmileFragment();
                    smileFragment.setCallback(this);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_group_chatroom_container, smileFragment).commitAllowingStateLoss();
                }
                setInputMode(false);
                setEmojiMode(true);
                break;
            case R.id.tv_group_chatroom_send:
                sendTextMessage(inputEditText.getText().toString());
                break;
        }
    }

    @Override
    public void onSmileSelected(SmileUtils.Smile smile) {
        try {
            // The "[del]" entry acts as backspace by sending a KEYCODE_DEL key-down to the edit
            // text.
            if ("[del]".equals(smile.text)) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            } else {
                final int selectionStart = inputEditText.getSelectionStart();
                Spannable smiles = SmileUtils.getSmiledText(getActivity(), smile);
                Editable editable = inputEditText.getEditableText();
                // The smile is inserted at the cursor unless the cursor is at the end or invalid.
                // With text "ab" and cursor 1, it goes between a and b; with cursor 2, which
                // equals the length, or with -1, it is appended.
                if (selectionStart >= 0 && selectionStart < editable.length()) {
                    editable.insert(selectionStart, smiles);
                } else {
                    editable.append(smiles);
                }
            }
        } catch (Exception e) {
            Log.i(LOG_TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onExpressionSelected(ExpressionInfo expressionInfo) {

    }

    @Override
    public void onPageChanged(int index) {
        // The index is compared with the string resource ids of the take-picture and album
        // entries. Each match only shows a toast.
        if (index == R.string.attach_take_pic) {
            //拍照
            ToastUtils.showToast(getActivity(), "拍照");
        } else if (index == R.string.attach_picture) {
            //相册
            ToastUtils.showToast(getActivity(), "相册");
        }
    }

    @Override
    public boolean onTextSubmit(CharSequence sequence) {
        return false;
    }

    @Override
    public void onEmojiPanelClose() {

    }

    /**
     * Empty text only shows a toast, and so does a missing chatRoom. Otherwise the message is
     * addressed to the room id as a string, with the chat-room conversation type, and sent on the
     * pool.
     */
    private void sendTextMessage(String sequence) {
        if (TextUtils.isEmpty(sequence)) {
            ToastUtils.showToast(getActivity(), R.string.topic_not_empty);
            return;
        }
        if (chatRoom == null) {
            Toast.makeText(getActivity(), R.string.tip_join_chat_room_error, Toast.LENGTH_SHORT).show();
            return;
        } else {
            CXIMMessage message = new CXIMMessage();
            message.setRecvUid(String.valueOf(chatRoomId));
            message.setConversationType(CXIMDefines.CXIMConversationType.CT_CHATROOM);
            message.setMessageType(CXIMDefines.CXMessagetype.MT_Chat);

            CXIMTextMessageBody textMessageBody = new CXIMTextMessageBody();
            textMessageBody.setTextContent(sequence);
            message.addBody(textMessageBody);

            executor.execute(new SendMessageRunnable(this, message));

            // Send stays disabled until onMessageSent comes back as code 3 or 5, so the same text
            // cannot be sent twice while one send is pending.
            sendButton.setClickable(false);

        }
    }

    /**
     * true shows the smile and send buttons, hides the keyboard button and asks for the soft
     * keyboard. false shows the keyboard button, hides smile and send, hides the soft keyboard
     * from the focused view and clears the edit text's focus.
     */
    public void setInputMode(boolean isKeyboard) {
        keyboardButton.setVisibility(isKeyboard ? View.GONE : View.VISIBLE);
        smileButton.setVisibility(isKeyboard ? View.VISIBLE : View.GONE);
        sendButton.setVisibility(isKeyboard ? View.VISIBLE : View.GONE);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isKeyboard && imm != null) {
            imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            if (getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            inputEditText.clearFocus();
        }
    }

    /**
     * Whichever of setInputMode and setEmojiMode runs last decides the button visibility. For
     * example, resetInputMode ends with smile shown and with keyboard and send hidden, while the
     * smile click ends with keyboard and send shown.
     */
    public void setEmojiMode(boolean isEmoji) {
        smileButton.setVisibility(isEmoji ? View.GONE : View.VISIBLE);
        keyboardButton.setVisibility(isEmoji ? View.VISIBLE : View.GONE);
        sendButton.setVisibility(isEmoji ? View.VISIBLE : View.GONE);
        if (isEmoji) {
            if (smileFragment != null) {
                // These transactions use the activity's manager, the same one onClick adds the
                // fragments through.
                getActivity().getSupportFragmentManager().beginTransaction().show(smileFragment).commitAllowingStateLoss();
            }
        } else {
            if (smileFragment != null) {
                getActivity().getSupportFragmentManager().beginTransaction().hide(smileFragment).commitAllowingStateLoss();
            }
            if (imageFragment != null) {
                getActivity().getSupportFragmentManager().beginTransaction().hide(imageFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Returns the footer to the collapsed state: no soft keyboard, and both panels hidden.
     */
    public void resetInputMode() {
        setInputMode(false);
        setEmojiMode(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // keyboardButton is null until initViews runs, so a hint that arrives before the view is
        // built, or while detached, resets nothing.
        if (isVisibleToUser && keyboardButton != null && getActivity() != null) {
            resetInputMode();
        }
    }

    private class SuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            // Only "success" triggers a rejoin through loadMessages. "failure" is received and
            // ignored.
            if ("success".equals(data.getAction())) {
                loadMessages();
            }
        }
    }

    /**
     * Unregisters the receiver and detaches from the chat manager so this fragment stops getting
     * message callbacks. It then queues the leave task if the pool still accepts work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver2();
        ChatConnectionManager chatConnectionManager = ChatConnectionManager.getInstance(getActivity());
        chatConnectionManager.getChatManager().removeDelegate(this);
        if (!executor.isShutdown()) {
            executor.execute(new LeaveChatRoomRunnable(this));
        }
    }

    /**
     * Stores the id of the last, which is the newest, message under the room id as key; an empty
     * list stores nothing. Code 2 in handleMessage reads this back to decide whether the first
     * history batch holds anything newer.
     */
    public void saveLastMessageId() {
        if (messages != null && messages.size() > 0) {
            PrefsUtils.putValue(getActivity(), chatRoomId + "", messages != null && messages.size() > 0 ? messages.get(messages.size() - 1).getMessageId() : "0");
        }
    }

    /**
     * Holds the fragment weakly and drops every message once the fragment is gone or has no
     * activity. The codes are: 1 ends the refresh, 2 takes a history batch, 3 a successful send, 4
     * a received message, and 5 a failed send.
     */
    class MessageHandler extends Handler {
        private final WeakReference<GroupChatRoomFragment> fragmentRef;

        MessageHandler(GroupChatRoomFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            GroupChatRoomFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    pullToRefreshListView.onRefreshComplete();
                    break;
                case 2:
                    ArrayList<CXIMMessage> list = (ArrayList<CXIMMessage>) msg.obj;
                    Log.i(LOG_TAG, "拉取消息:success   消息条数:" + list.size());
                    // This check runs only on the first batch. The batch's last id is compared
                    // numerically with the saved one: saved "120" and last "135" gives
                    // hasNewMessage true and notifies the listener. The batch must not be empty
                    // here, and both ids must parse as longs.
                    if (lastMessageId.equals("0")) {
                        String oldMsgId = (String) PrefsUtils.getValue(getActivity(), chatRoomId + "", "0");
                        Log.i(LOG_TAG, "保存的MessageId: " + oldMsgId);
                        Log.i(LOG_TAG, "最新的MessageId: " + list.get(list.size() - 1).getMessageId());
                        hasNewMessage = Long.parseLong(list.get(list.size() - 1).getMessageId()) > Long.parseLong(oldMsgId);
                        Log.i(LOG_TAG, "有新消息么: " + hasNewMessage);
                        if (hasNewMessage & (newMessageListener != null)) {
                            newMessageListener.onNewMessage();
                        }
                    }
                    // Earlier messages go in front. Selecting index list.size() keeps the row that
                    // was first before the insert in view; for example, a batch of 20 moves that
                    // row to position 20.
                    messages.addAll(0, list);
                    messageAdapter.setMessages(messages);
                    messageAdapter.notifyDataSetInvalidated();
                    listView.setSelection(list.size());
                    if (messages != null && messages.size() > 0) {
                        // The oldest id is kept. Once it no longer equals "0", later batches skip
                        // the new-message check.
                        lastMessageId = messages.get(0).getMessageId();
                    }
                    pullToRefreshListView.onRefreshComplete();
                    break;
                case 3:
                    sendButton.setClickable(true);
                    CXIMMessage message = (CXIMMessage) msg.obj;
                    messages.add(message);
                    messageAdapter.notifyDataSetChanged();
                    inputEditText.setText("");
                    if (messages != null && messages.size() > 0) {
                        lastMessageId = messages.get(0).getMessageId();
                    }
                    // Saving right after a send makes the user's own message the saved newest id,
                    // so it does not count as new on the next first load.
                    saveLastMessageId();
                    resetInputMode();
                    break;
                case 4:
                    CXIMMessage msg1 = (CXIMMessage) msg.obj;
                    messages.add(msg1);
                    messageAdapter.notifyDataSetChanged();
                    // Every received message notifies the listener, without any id comparison.
                    if (newMessageListener != null) {
                        newMessageListener.onNewMessage();
                    }
                    break;
                case 5:
                    sendButton.setClickable(true);
                    ToastUtils.showToast(getActivity(), "发送失败");
                    break;
            }
        }
    }

    public interface OnNewMessageListener {
        void onNewMessage();
    }
}
