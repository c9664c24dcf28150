/*
 * Renders one row of a chat record. onFinishInflate locates the time and tip views and the receive
 * and send containers. bindMessage resets the row and fills in tip text. For an ordinary message
 * it then resolves the children of the container for that direction, shows the one view that
 * matches the message type, and shows the send status. Attachments missing from
 * AttachmentViewCache are loaded on a shared executor while the row's tag holds the pending JSON.
 * Image and voice messages register SDK callbacks that post results back through the hosting
 * ChattingActivity.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnoren.core.util.AndroidUtils;
import com.elnoren.core.util.DisplayUtil;
import com.elnoren.mobile.chat.ChatMessageHolder;
import com.elnoren.mobile.chat.ChatMessageTip;
import com.elnoren.mobile.chat.bean.ExpressionInfo;
import com.elnoren.mobile.chat.manager.ExpressionManager;
import com.elnoren.mobile.chat.manager.VoicePlayer;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.chat.util.AtSpanHelper;
import com.elnoren.mobile.chat.util.AttachmentViewCache;
import com.elnoren.mobile.chat.util.ChatImagePaths;
import com.elnoren.mobile.chat.util.ChatTimeFormatter;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.chat.util.TipSpanBuilder;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.util.LinkUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.common.JsonParser;
import com.gartetor.util.CommonUtils2;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.concurrent.Executor;

public class ChatRecordItemView extends LinearLayout {
    /**
     * One static executor serves every row, so attachment loads from all visible rows share its
     * bounded capacity.
     */
    private static Executor executor = ThreadPools.newBoundedExecutor(5, 8, 10);
    /**
     * Null when the bound holder carries only tip text.
     */
    EMMessage message;
    private Context context;
    private TextView userNameView;
    public ImageView avatarView;

    private TextView tipView;
    private TextView tipSecondView;
    private TextView timeView;

    private TextView statusView;
    ImageView statusIcon;
    ProgressBar progressBar;

    private View toView;
    private View fromView;
    private ViewGroup messageContainer;

    TextMessageView textMessageView;
    private VoiceMessageView voiceMessageView;
    private ImageMessageView imageMessageView;
    AttachmentMessageView attachmentMessageView;

    /**
     * Set only when the row is inflated inside a ChattingActivity; otherwise chatMessageTip
     * messages are drawn as normal messages and status callbacks post nothing.
     */
    ChattingActivity chattingActivity;
    private ChatMessageHolder messageItem;

    public ChatRecordItemView(Context context) {
        this(context, null);
    }

    public ChatRecordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        // findChild hides each view it finds, so the time, tips and both direction containers
        // start hidden until a bind shows them.
        super.onFinishInflate();

        timeView = findChild(this, R.id.tv_time);
        tipView = findChild(this, R.id.tv_tip);
        tipSecondView = findChild(this, R.id.tv_tip2);

        fromView = findChild(this, R.id.view_item_from);
        toView = findChild(this, R.id.view_item_to);

        if (getContext() instanceof ChattingActivity) {
            chattingActivity = (ChattingActivity) getContext();
        }
    }

    /**
     * Returns true when the row shows only tip content (no message, or a chatMessageTip message),
     * false when a message bubble was bound. The containers and time are hidden first because rows
     * are reused for other messages.
     */
    public boolean bindMessage(ChatMessageHolder item) {
        messageItem = item;
        message = item.message;
        fromView.setVisibility(GONE);
        toView.setVisibility(GONE);
        timeView.setVisibility(GONE);

        setTipMsg(item.title);
        setTipMsg2(item.content);

        boolean tip = true;
        if (message == null) {
            // a holder without a message only shows its tip texts
        } else {
            String tipMsg = message.getStringAttribute("chatMessageTip", null);
            if (!TextUtils.isEmpty(tipMsg) && chattingActivity != null) {
                // The parsed tip replaces the holder title set just above.
                setTipMsg(JsonParser.getInstance().fromJson(tipMsg, ChatMessageTip.class));
                updateTime();
            } else {
                // 消息显示的位置(from---receive or to---send)
                bindMessageViews(message.direct() == EMMessage.Direct.RECEIVE ? fromView : toView);
                // Must follow bindMessageViews, which points the view fields at the chosen
                // container's children.
                updateMessageView();
                tip = false;
            }
        }

        return tip;
    }

    /**
     * The tip object is dereferenced without a null check.
     */
    public void setTipMsg(ChatMessageTip tip) {
        String msg = tip.getMsg();
        if (!TextUtils.isEmpty(msg)) {
            tipView.setVisibility(View.VISIBLE);
            // Type 1 builds clickable spans, and LinkMovementMethod is what makes their clicks
            // reach them; other types are rendered as HTML.
            if (tip.getType() == 1) {
                Spannable span = TipSpanBuilder.build(getContext(), tip);
                tipView.setText(span);
                tipView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tipView.setText(Html.fromHtml(msg));
            }
        } else {
            // With no stored message the tip composes its own text, and the tip view is hidden
            // only if that is empty too.
            CharSequence info = tip.createMsg(context);
            if (!TextUtils.isEmpty(info)) {
                tipView.setText(info);
                tipView.setVisibility(View.VISIBLE);
            } else {
                tipView.setVisibility(View.GONE);
            }
        }
    }

    public void setTipMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(msg);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    public void setTipMsg2(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            tipSecondView.setVisibility(View.VISIBLE);
            tipSecondView.setText(msg);
        } else {
            tipSecondView.setVisibility(View.GONE);
        }
    }

    public void setPicUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // avatarView is assigned only by bindMessageViews, so this needs a message to have
            // been bound.
            CommonUtils2.loadGlideImage(getContext(), url, avatarView, R.drawable.ic_group_head_item);
        } else {
            avatarView.setImageResource(R.drawable.ic_group_head_item);
        }
    }

    public void setUserName(String name) {
        // Stays null until a message container has been bound, in which case the call does
        // nothing.
        if (this.userNameView != null) {
            userNameView.setVisibility(View.VISIBLE);
            userNameView.setText(name);
        }
    }

    /**
     * Each lookup hides its view. Only the container, avatar and item view are shown again here;
     * the view for the message type is shown later by updateMessageView. The fields must be
     * resolved again on each bind because they point into whichever direction container was
     * chosen.
     */
    private void bindMessageViews(View itemView) {
        if (itemView != null) {
            statusIcon = findChild(itemView, R.id.iv_status);
            statusView = findChild(itemView, R.id.tv_status);
            textMessageView = findChild(itemView, R.id.v_text_message);
            imageMessageView = findChild(itemView, R.id.v_image_message);
            attachmentMessageView = findChild(itemView, R.id.v_attachment_message);
            avatarView = findChild(itemView, R.id.iv_icon_avatar);
            messageContainer = findChild(itemView, R.id.vg_message);
            messageContainer.setVisibility(View.VISIBLE);
            voiceMessageView = findChild(itemView, R.id.v_voice_message);
            progressBar = findChild(itemView, R.id.pb_status);
            avatarView.setVisibility(View.VISIBLE);
            userNameView = findChild(itemView, R.id.tv_user_name);
            itemView.setVisibility(View.VISIBLE);
        }
    }

    private void updateMessageView() {
        // Drops any attachment JSON left in the tag by a previous bind; loadAttachment sets it
        // again only when it starts a load.
        setTag(null);

        if (message != null) {
            updateTime();
            String attThumbInfo = message.getStringAttribute("attachment", null);
            switch (message.getType()) {
                case TXT:
                    // A text message with an attachment attribute is shown as an attachment,
                    // cached under the message id.
                    if (TextUtils.isEmpty(attThumbInfo)) {
                        showTextMessage();
                    } else {
                        loadAttachment(message.getMsgId(), attThumbInfo);
                    }
                    break;
                case IMAGE:
                    showImage(message);
                    break;
                case FILE:
                    showFile();
                    break;
                case VOICE:
                    showVoice();
                    break;
                default:
                    break;
            }

            // Received messages open ChatRecordItemClickListener from the avatar; sent messages
            // open the profile.
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                avatarView.setOnClickListener(new ChatRecordItemClickListener(this));
            } else {
                avatarView.setOnClickListener(new OpenProfileClickListener(this));

                if (message.status() == EMMessage.Status.INPROGRESS) {
                    // A sent message still in progress after 60 s is marked FAIL locally. A
                    // message sent 90 000 ms ago gives 90 000 ≥ 60 000, so it becomes FAIL and the
                    // check below shows the resend control in the same pass.
                    if (System.currentTimeMillis() - message.getMsgTime() < 60 * 1000L) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        message.setStatus(EMMessage.Status.FAIL);
                    }
                } else if (message.status() == EMMessage.Status.SUCCESS) {
                    // Read receipts are shown only in single chats; group chats hide the status
                    // text.
                    if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                        statusView.setVisibility(View.GONE);
                    } else {
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        statusView.setTextSize(14);
                        statusView.setOnClickListener(null);
                        if (message.getChatType() != EMMessage.ChatType.GroupChat
                                && message.status() != EMMessage.Status.CREATE) {
                            // Acked messages show grey read text; otherwise blue unread text.
                            if (message.isAcked()) {
                                statusView.setText(context.getString(R.string.groupchat_read));
                                statusView.setTextColor(0xFF999999);
                            } else {
                                statusView.setText(context.getString(R.string.groupchat_unread));
                                statusView.setTextColor(0xFF0099FF);
                            }
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                }

                // This is a separate if rather than an else-if, so a message switched to FAIL by
                // the timeout above also gets the resend UI.
                if (message.status() == EMMessage.Status.FAIL) {
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_message_send_failed, 0, 0, 0);
                    statusView.setCompoundDrawablePadding(DisplayUtil.dpToPx(getContext(), 2.0F));
                    statusView.setTextColor(0xFF666666);
                    statusView.setTextSize(12);
                    statusView.setText(context.getString(R.string.groupchat_Resend));
                    statusView.setOnClickListener(new ResendClickListener(this));
                }
            }
        }
    }

    private void updateTime() {
        // The time is shown only when the holder is selected; the formatter is also given the
        // holder's deleted flag.
        if (messageItem.selected) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(ChatTimeFormatter.format(message.getMsgTime(), messageItem.deleted));
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the found view as a side effect. The cast is unchecked, so an id that points to a
     * different view type fails at the caller's assignment.
     */
    public <T extends View> T findChild(View parent, int id) {
        View view = AndroidUtils.findViewById(parent, id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        return (T) view;
    }

    private void showTextMessage() {
        // An expression wins over a call message, and plain text is used only when neither
        // applies.
        if (!tryShowExpression() && !showCallMessage()) {
            textMessageView.setVisibility(View.VISIBLE);
            String content = ((EMTextMessageBody) message.getBody()).getMessage();
            Spannable span = SmileUtils.getSmiledText(getContext(), content);
            try {
                // The one-argument getter declares HyphenateException; it is ignored, so the text
                // still shows without mention styling. Mentions are drawn dark on received bubbles
                // and white on sent ones.
                String atToInfo = message.getStringAttribute("atToInfo");
                if (!TextUtils.isEmpty(atToInfo)) {
                    span = AtSpanHelper.parseAtSpannable(span, atToInfo,
                            message.direct() == EMMessage.Direct.RECEIVE ? 0xFF333333 : 0xFFFFFFFF);
                }
            } catch (HyphenateException e) {
            }

            ChatRecordCallback callback = new ChatRecordCallback(this);
            LinkUtils.setLinkTextStyled(getContext(), textMessageView.contentView, span, callback);
            textMessageView.contentView.setOnLongClickListener(new TextLongClickListener(this));
        }
    }

    private boolean showCallMessage() {
        if (message.getBooleanAttribute("attChatCall", false)) { // 发起语音聊天
            // The long-click listener is cleared here and set again below after the click
            // listener.
            textMessageView.contentView.setOnLongClickListener(null);
            textMessageView.setVisibility(View.VISIBLE);

            // The trailing space keeps the icon apart from the text. For a body of "abc" the
            // content is "abc " (length 4), so the ImageSpan covers indices 4 to 10, the six
            // placeholder characters.
            String content = ((EMTextMessageBody) message.getBody()).getMessage() + " ";
            SpannableString span = new SpannableString(content + "[语音聊天]");
            ImageSpan is = new ImageSpan(getContext(), R.drawable.icon_message_call);
            span.setSpan(is, content.length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置要替换成的图片
            textMessageView.contentView.setText(span);

            textMessageView.contentView.setOnClickListener(new EventPostClickListener(this));
            textMessageView.contentView.setOnLongClickListener(new FileLongClickListener(this));

            return true;
        }

        return false;
    }

    private boolean tryShowExpression() {
        String expressionId = message.getStringAttribute("expression_id", null);
        // An id that ExpressionManager does not know falls back to text rendering.
        if (!TextUtils.isEmpty(expressionId)) {
            ExpressionInfo expression = ExpressionManager.getInstance(context).findExpression(expressionId);
            if (expression != null) {
                showExpression(expression);
                return true;
            }
        }

        return false;
    }

    private void showExpression(ExpressionInfo expression) {
        imageMessageView.setVisibility(VISIBLE);
        imageMessageView.setTag(expression.getResName());
        imageMessageView.setOnClickListener(null);
        imageMessageView.setOnLongClickListener(new FileLongClickListener(this));

        // Wrap-content lets the expression resource keep its own size instead of the image message
        // bounds.
        ViewGroup.LayoutParams lp = imageMessageView.imageView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageMessageView.imageView.setLayoutParams(lp);

        imageMessageView.imageView.setImageResource(expression.getResId());
        // The cover overlay used for image messages is hidden for expressions.
        imageMessageView.coverView.setVisibility(GONE);
    }

    private void loadAttachment(String cacheKey, String attJson) {
        Attachment attachment = AttachmentViewCache.getInstance().getAttachment(cacheKey);
        // On a cache hit the attachment is shown at once; otherwise the task loads it from the
        // JSON under the message id.
        if (attachment != null) {
            showAttachment(attachment);
        } else {
            setTag(attJson);
            new AttachmentLoadTask(this, attJson, cacheKey).executeOnExecutor(executor);
        }
    }

    void showAttachment(Attachment attachment) {
        AttachmentMessageView view = attachmentMessageView;
        view.setVisibility(VISIBLE);
        // Needs message to be non-null for the bubble direction.
        view.bindAttachment(attachment, message.direct());
        // Set after bindAttachment because AttachmentMessageView passes the listener on to the
        // inner view, which exists only after the bind.
        view.setOnLongClickListener(new AttachmentLongClickListener(this, attachment));
    }

    private void showVoice() {
        final EMMessage message = this.message;
        voiceMessageView.setEmMessage(message);
        voiceMessageView.setVisibility(View.VISIBLE);
        voiceMessageView.setOnClickListener(new ChatDetailClickListener(this));
        voiceMessageView.setOnLongClickListener(new FileLongClickListener(this));
        // The message currently playing in VoicePlayer gets its animated icon started; the cast
        // requires these drawables to be AnimationDrawable resources. Other messages show a static
        // frame.
        if (VoicePlayer.playingMessageId != null && VoicePlayer.playingMessageId.equals(message.getMsgId())) {
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                voiceMessageView.voiceIcon.setImageResource(R.drawable.voice_from_icon);
            } else {
                voiceMessageView.voiceIcon.setImageResource(R.drawable.voice_to_icon);
            }
            ((AnimationDrawable) voiceMessageView.voiceIcon.getDrawable()).start();
        } else {
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                voiceMessageView.voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing_f3);
            } else {
                voiceMessageView.voiceIcon.setImageResource(R.drawable.chatto_voice_playing_f3);
            }
        }
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            if (message.isListened()) {
                // 隐藏自己未播放这条语音消息的标记
                statusIcon.setVisibility(View.INVISIBLE);
                // The read ack is sent once and the message is then marked acked locally, so
                // rebinding the row does not send it again.
                if (!message.isAcked()) {
                    try {
                        EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(),
                                message.getMsgId());
                        message.setAcked(true);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                statusIcon.setVisibility(View.VISIBLE);
            }
            // A received voice message still in progress registers a callback so the row can
            // update when the load finishes.
            if (message.status() == EMMessage.Status.INPROGRESS) {
                progressBar.setVisibility(View.VISIBLE);
                message.setMessageStatusCallback(new VoiceStatusCallback(message));
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            // For sent voice messages the status icon is hidden in every listed state; only the
            // progress bar changes.
            switch (message.status()) {
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.GONE);
                    break;
                case FAIL:
                    progressBar.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.GONE);
                    break;
                case INPROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    statusIcon.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    private void showImage(final EMMessage message) {
        imageMessageView.setVisibility(VISIBLE);
        imageMessageView.setOnLongClickListener(new ImageLongClickListener(this));

        EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
        String thumbUrl = imageBody.getThumbnailUrl();
        // The status callback is registered before loading, so a result that arrives during the
        // load still reaches the row.
        message.setMessageStatusCallback(new ImageStatusCallback(message, thumbUrl));

        if (message.direct() == EMMessage.Direct.RECEIVE) {//接收的消息
            progressBar.setVisibility(View.GONE);
            // The SDK's local thumbnail path is preferred; otherwise a path derived from the
            // thumbnail URL is used.
            String thumbPath = imageBody.thumbnailLocalPath();
            if (TextUtils.isEmpty(thumbPath)) {
                thumbPath = ChatImagePaths.getThumbnailPath(thumbUrl);
            }

            // The tag holds the last path loaded into this view, so rebinding the same image skips
            // a second load.
            if (!thumbPath.equals(imageMessageView.getTag())) {
                loadImage(imageMessageView, imageBody.getThumbnailUrl(), thumbPath);
            }
        } else {
            String localPath = imageBody.getLocalUrl();
            // A local path that no longer points to a file is dropped. The fallbacks are the local
            // thumbnail, then a cache path derived from the thumbnail URL.
            if (!TextUtils.isEmpty(localPath) && !new File(localPath).isFile()) {
                localPath = null;
            }
            if (TextUtils.isEmpty(localPath)) {
                localPath = imageBody.thumbnailLocalPath();
            }
            if (TextUtils.isEmpty(localPath)) {
                localPath = CachePaths.getImagePath(thumbUrl);
            }

            if (!localPath.equals(imageMessageView.getTag())) {
                loadImage(imageMessageView, thumbUrl, localPath);
            }

            //发送的消息
            switch (message.status()) {
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.GONE);

                    break;
                case FAIL:
                    progressBar.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.GONE);

                    break;
                case INPROGRESS:
                    statusIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
            }
        }
    }

    private void showFile() {
        TextMessageView view = textMessageView;
        view.setVisibility(View.VISIBLE);
        // File messages show a log-file label followed by the sender id.
        view.contentView.setText("日志文件：" + message.getFrom());
    }

    private boolean loadImage(ImageMessageView view, String thumbUrl, String thumbPath) {
        // The tag is set before loading, so the path check in showImage can skip this path on the
        // next bind; callers ignore the returned value.
        view.setTag(thumbPath);
        imageMessageView.setOnClickListener(null);

        return view.showImage(message, thumbUrl, thumbPath);
    }

    public void downloadToFile(File destFile, String url) {
        // Loading through the application context ties the Glide request to the application rather
        // than the activity; ImageSaveTarget receives the bitmap and the destination file.
        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new ImageSaveTarget(this, destFile));
    }

    /**
     * Passes voice load results to the main thread through the activity; nothing is posted when
     * the row is not hosted in a ChattingActivity.
     */
    class VoiceStatusCallback implements EMCallBack {
        /**
         * Holds the enclosing row so the posted runnables can reach it.
         */
        final ChatRecordItemView itemView = ChatRecordItemView.this;
        private EMMessage message;

        public VoiceStatusCallback(EMMessage message) {
            this.message = message;
        }

        @Override
        public void onSuccess() {
            if (chattingActivity != null) {
                chattingActivity.runOnUiThread(new VoiceLoadDoneRunnable(this));
            }
        }

        @Override
        public void onProgress(int progress, String status) {
        }

        @Override
        public void onError(int code, String error) {
            if (chattingActivity != null) {
                chattingActivity.runOnUiThread(new FileLoadDoneRunnable(this));
            }
        }
    }

    /**
     * Writes SUCCESS or FAIL to the message before posting, so the status is recorded even when
     * there is no activity to post to.
     */
    class ImageStatusCallback implements EMCallBack {
        final ChatRecordItemView itemView = ChatRecordItemView.this;
        private EMMessage message;
        String thumbnailUrl;

        public ImageStatusCallback(EMMessage message, String thumbnailUrl) {
            this.message = message;
            this.thumbnailUrl = thumbnailUrl;
        }

        @Override
        public void onSuccess() {
            message.setStatus(EMMessage.Status.SUCCESS);
            if (chattingActivity != null) {
                chattingActivity.runOnUiThread(new HideProgressRunnable(this));
            }
        }

        @Override
        public void onProgress(int progress, String status) {
        }

        @Override
        public void onError(int code, String error) {
            message.setStatus(EMMessage.Status.FAIL);
            if (chattingActivity != null) {
                // The SDK error code is passed to the runnable along with this callback.
                chattingActivity.runOnUiThread(new DownloadFailRunnable(this, code));
            }
        }
    }
}
