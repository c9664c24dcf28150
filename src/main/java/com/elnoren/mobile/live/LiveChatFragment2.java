/*
 * Runs a live session's chat room screen: a pull-to-refresh list of chat messages, a text input
 * with a smiley panel, and labels for the viewer and praise counts. Network calls run as tasks on
 * a three-thread executor and on a Timer, and ChatHandler applies their results to the views on
 * the handler's thread. The fragment also registers as a ChatManagerDelegate, so sent and received
 * messages arrive the same way. onCreateView starts all of this and onDestroy tears it down in a
 * fixed order.
 */
package com.elnoren.mobile.live;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.chat.bean.ExpressionInfo;
import com.elnoren.mobile.chat.manager.ChatConnectionManager;
import com.elnoren.mobile.chat.ui.SmileFragment;
import com.elnoren.mobile.chat.ui.SmileInputCallback;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.refresh.PullToRefreshBase;
import com.gartetor.refresh.PullToRefreshListView;
import com.ndk.cxim.CXIMDefines;
import com.ndk.cxim.CXIMMessage;
import com.ndk.cxim.delegate.ChatManagerDelegate;
import com.ndk.cxim.messageBody.CXIMMessageBody;
import com.ndk.cxim.messageBody.CXIMTextMessageBody;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Chat room of a live session: the room's messages (older pages on pull), the text and smiley
 * input, the viewer count and the praise button with its count. Network work runs on executor;
 * results come back to handler as messages 2 (viewer count), 3 (message sent), 4 (message
 * received), 5 (send failed), 6 (history page), 7 (not connected), 8 (text to send), 9 (no more
 * history) and 10 (praise count).
 */
public class LiveChatFragment2 extends BaseFragment implements View.OnClickListener, SmileInputCallback, ChatManagerDelegate {

    public static final String TAG = "LiveChatFragment2";

    LiveParams liveParams;
    Context appContext;
    Context activity;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs the fragment.
     */
    final Handler handler = new ChatHandler(this);
    final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Guards lastMessageId, which addHistory writes on the handler's thread; any reader on another
     * thread needs the same lock.
     */
    final Object lock = new Object();
    private Timer timer;

    /** "0" asks for the newest page; null once the oldest message is loaded. */
    String lastMessageId = "0";
    int pendingCount;
    /** Set once a history load finds no older message. */
    boolean isDestroyed;
    boolean isFirstLoad = true;
    /**
     * Makes loadHistory return early while it is set, so only one history load runs at a time;
     * loadHistory sets it before queuing LoadHistoryTask.
     */
    boolean isLoading;
    /**
     * True while the smiley panel is open; refreshInputButtons then shows the keyboard button, and
     * the smiley button otherwise.
     */
    boolean isPanelOpen;

    PullToRefreshListView refreshList;
    ListView listView;
    View praiseButton;
    private TextView praiseCountText;
    private TextView onlineCountText;
    private EditText inputText;
    private View emojiButton;
    private View keyboardButton;
    private SmileFragment smileFragment;
    private View emojiPanel;

    private final List<ChatMessageHolder> holders = new ArrayList<>();
    private ChatMessageAdapter adapter;
    private BarrageDelayProvider barrageDelayProvider;

    /** Supplies the playback position that a chat message is shown at as a barrage. */
    public interface BarrageDelayProvider {
        String getDelay();
    }

    public void setBarrageDelayProvider(BarrageDelayProvider provider) {
        barrageDelayProvider = provider;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_chat_room, container, false);
        activity = getActivity();
        appContext = activity.getApplicationContext();
        // Needs arguments holding a Parcelable under live_params; if getArguments returns null,
        // this line throws.
        liveParams = getArguments().getParcelable("live_params");

        refreshList = (PullToRefreshListView) view.findViewById(R.id.lv_live_chat);
        // Only a pull down from the top of the list starts a refresh, and each refresh loads an
        // older history page.
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshList.setOnRefreshListener(new HistoryRefreshListener());
        listView = refreshList.getRefreshableView();
        adapter = new ChatMessageAdapter(activity, holders);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new ControlTouchListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));

        onlineCountText = (TextView) view.findViewById(R.id.tv_online_count);
        praiseCountText = (TextView) view.findViewById(R.id.tv_praise_count);
        praiseButton = view.findViewById(R.id.iv_praise);
        praiseButton.setOnClickListener(new PraiseClickListener(this));
        inputText = (EditText) view.findViewById(R.id.et_live_msg);
        emojiButton = view.findViewById(R.id.iv_emoji);
        emojiButton.setOnClickListener(new StartClickListener(this));
        keyboardButton = view.findViewById(R.id.iv_keyboard);
        keyboardButton.setOnClickListener(new ResetClickListener(this));
        emojiPanel = view.findViewById(R.id.fl_emoji_container);
        view.findViewById(R.id.tv_send).setOnClickListener(this);
        refreshInputButtons();

        // From here on, chat-manager callbacks reach this fragment until onDestroy removes it.
        ChatConnectionManager.getInstance(activity).getChatManager().addDelegate(this);
        loadHistory();
        executor.execute(new OnlineCountTask(this));
        timer = new Timer();
        // Runs first at once, then every 10000 ms on the Timer's own thread.
        timer.schedule(new PraiseCountTask(this), 0, 10000);
        return view;
    }

    /**
     * Order matters: the delegate and the timer stop first so no new results are produced, and
     * queued handler messages are dropped so none of them touches the views. LeaveChatRoomTask is
     * queued before shutdown because a shut-down executor rejects new tasks but still runs the
     * ones already queued.
     */
    @Override
    public void onDestroy() {
        ChatConnectionManager.getInstance(appContext).getChatManager().removeDelegate(this);
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        if (!executor.isShutdown()) {
            executor.execute(new LeaveChatRoomTask(this));
            executor.shutdown();
        }
        super.onDestroy();
    }

    final void loadHistory() {
        // Closes the pull indicator at once when no load will start, so it does not keep spinning.
        if (isLoading || isDestroyed || executor.isShutdown()) {
            refreshList.onRefreshComplete();
            return;
        }
        isLoading = true;
        executor.execute(new LoadHistoryTask(this));
    }

    private class HistoryRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            loadHistory();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
            // Input made only of whitespace trims to empty and is ignored.
            CharSequence content = inputText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // Calling execute after shutdown throws RejectedExecutionException, which is why this
            // check appears here and in report2Teacher.
            if (!executor.isShutdown()) {
                executor.execute(new SendMessageTask(this, content));
            }
        }
    }

    /** Builds a chat-room text message and sends it off the main thread. */
    private void sendText(CharSequence content) {
        CXIMMessage message = new CXIMMessage();
        // The recipient is the chat room id as a string; for example, room 123 becomes "123".
        message.setRecvUid(String.valueOf(liveParams.getChatRoomId()));
        message.setConversationType(CXIMDefines.CXIMConversationType.CT_CHATROOM);
        message.setMessageType(CXIMDefines.CXMessagetype.MT_Chat);
        CXIMTextMessageBody body = new CXIMTextMessageBody();
        body.setTextContent(content.toString());
        message.addBody(body);
        executor.execute(new SendChatMessageTask(this, message));
        // Clears the input as soon as the send is queued, before its outcome is known; a later
        // failure only sets an error on the field.
        inputText.setText("");
    }

    private void addMessage(CXIMMessage message) {
        ChatMessageHolder holder = new ChatMessageHolder();
        holder.setMessage(message);
        holders.add(holder);
        adapter.notifyDataSetChanged();
        // Posted instead of called, so the scroll runs after this handler message has finished.
        handler.post(new ScrollToBottomTask(this));
    }

    /** Prepends a page of older messages (oldest first) and remembers the oldest id. */
    private void addHistory(List<CXIMMessage> messages) {
        List<ChatMessageHolder> page = new ArrayList<>();
        for (CXIMMessage message : messages) {
            ChatMessageHolder holder = new ChatMessageHolder();
            holder.setMessage(message);
            page.add(holder);
        }
        // Example: a page [m7, m8, m9] added before [m10, m11] gives [m7 ... m11], and m7's id
        // becomes lastMessageId.
        holders.addAll(0, page);
        synchronized (lock) {
            // messages must not be empty, because get(0) throws on an empty page.
            lastMessageId = messages.get(0).getMessageId();
        }
        adapter.notifyDataSetChanged();
        handler.post(new PullRefreshDoneTask(this));
    }

    /**
     * Exactly one of the two buttons is visible at any time.
     */
    void refreshInputButtons() {
        emojiButton.setVisibility(isPanelOpen ? View.GONE : View.VISIBLE);
        keyboardButton.setVisibility(isPanelOpen ? View.VISIBLE : View.GONE);
    }

    void showEmojiPanel() {
        if (smileFragment == null) {
            smileFragment = new SmileFragment();
            smileFragment.setCallback(this);
            // The fragment is added only once, on the first call; commitAllowingStateLoss lets the
            // commit run after the state is saved instead of throwing.
            getChildFragmentManager().beginTransaction().replace(R.id.fl_emoji_container, smileFragment).commitAllowingStateLoss();
        }
        emojiPanel.setVisibility(View.VISIBLE);
    }

    void hideEmojiPanel() {
        emojiPanel.setVisibility(View.GONE);
    }

    void showKeyboard() {
        // showSoftInput acts on the focused view, so focus is requested first.
        inputText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        inputText.clearFocus();
    }

    /** A touch on the message list closes the keyboard and the smiley panel. */
    void resetInputState() {
        hideKeyboard();
        hideEmojiPanel();
        isPanelOpen = false;
        refreshInputButtons();
    }

    /** Offers to report a message to the teacher. */
    void showMessagePopup(View view, ChatMessageHolder holder) {
        LiveChatItemView itemView = (LiveChatItemView) view.findViewById(R.id.item_live_chat_view);
        TextView item = new TextView(activity);
        item.setText(R.string.live_report_teacher);
        item.setPadding(24, 16, 24, 16);
        item.setBackgroundColor(0xff333333);
        item.setTextColor(0xffffffff);
        // A focusable popup with outside touches enabled, so a tap outside it closes it; the
        // padding values are in pixels.
        PopupWindow popup = new PopupWindow(item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        // The report action receives the popup and the messageView of the row's
        // item_live_chat_view child.
        item.setOnClickListener(new PopupItemClickListener(this, popup, itemView.messageView));
        popup.showAsDropDown(view);
    }

    void report2Teacher(String text) {
        if (!executor.isShutdown()) {
            executor.execute(new ReportViewerTask(this, text));
        }
    }

    /** Leaves the chat room and closes the screen; reason 2 is a lost connection. */
    void close(int reason) {
        // Finishes the hosting activity whenever it is still attached, whatever the reason value.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void showDisconnectedDialog() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.live_chat_disconnected)
                .setPositiveButton(R.string.live_exit, new ConfirmExitListener(this))
                .setNegativeButton(R.string.live_cancel, new DismissDialogListener(this))
                .show();
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * fragment in memory; messages for a collected or detached fragment are dropped.
     */
    private static class ChatHandler extends Handler {
        private final WeakReference<LiveChatFragment2> ref;

        ChatHandler(LiveChatFragment2 fragment) {
            ref = new WeakReference<>(fragment);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            LiveChatFragment2 fragment = ref.get();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 2:
                    // Message 2 carries a chat message whose first body is text holding the viewer
                    // count, shown as it is.
                    CXIMMessageBody[] bodies = ((CXIMMessage) msg.obj).getMessageBodys();
                    fragment.onlineCountText.setText(((CXIMTextMessageBody) bodies[0]).getTextContent());
                    break;
                case 3:
                case 4:
                    fragment.addMessage((CXIMMessage) msg.obj);
                    break;
                case 5:
                    fragment.inputText.setError(fragment.getString(R.string.live_send_failed));
                    break;
                case 6:
                    fragment.addHistory((List<CXIMMessage>) msg.obj);
                    break;
                case 7:
                    fragment.showDisconnectedDialog();
                    break;
                case 8:
                    fragment.sendText((CharSequence) msg.obj);
                    break;
                case 9:
                    // Ends the pull indicator with the same task that addHistory posts, without
                    // changing the list.
                    post(new PullRefreshDoneTask(fragment));
                    break;
                case 10:
                    // The praise count travels in arg1; for example, arg1 42 shows "42".
                    fragment.praiseCountText.setText(String.valueOf(msg.arg1));
                    break;
            }
        }
    }

    /**
     * Chat-manager callbacks only hand their messages to the handler, so the list changes on the
     * handler's thread whatever thread calls in here.
     */
    @Override
    public void onMessageReceived(CXIMMessage message) {
        if (message != null) {
            handler.obtainMessage(4, message).sendToTarget();
        }
    }

    @Override
    public void onMessageSent(CXIMMessage message, int state) {
        // State 1 counts as sent and adds the message to the list; any other state shows the send
        // error.
        if (state == 1) {
            handler.obtainMessage(3, message).sendToTarget();
        } else {
            handler.sendEmptyMessage(5);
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
    public void onMessageDownloaded(CXIMMessage message, boolean success) {
    }

    @Override
    public void onMessageReadChanged(CXIMMessage message, boolean read) {
    }

    @Override
    public void onMessagesReceived(ArrayList<CXIMMessage> messages) {
    }

    @Override
    public void onMessageProgress(CXIMMessage message, float progress) {
    }

    @Override
    public void onSmileSelected(SmileUtils.Smile smile) {
        Editable editable = inputText.getEditableText();
        // The [del] smiley removes only the last character, so "hi" becomes "h"; every other
        // smiley appends its smiley text at the end of the input, not at the cursor.
        if ("[del]".equals(smile.text)) {
            if (editable.length() > 0) {
                editable.delete(editable.length() - 1, editable.length());
            }
        } else {
            editable.append(SmileUtils.getSmiledText(activity, smile));
        }
    }

    @Override
    public void onPageChanged(int position) {
    }

    @Override
    public void onExpressionSelected(ExpressionInfo face) {
    }

    @Override
    public boolean onTextSubmit(CharSequence text) {
        return false;
    }

    @Override
    public void onEmojiPanelClose() {
        resetInputState();
    }
}
