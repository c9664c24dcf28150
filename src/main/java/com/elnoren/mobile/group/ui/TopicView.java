/*
 * Renders one topic (post) inside a RelativeLayout: the author header, title and body text with
 * highlighted and linked spans, thumbnail images, attachments, praise and reward summaries, score,
 * and read and reply counts. The constructors call init, which inflates view_topic_body and binds
 * its children; setTopic then fills them from a Topic, and the setters below refresh single parts
 * afterwards. Permission checks compare the session user captured in init with the topic creator
 * and the topic's OperationAuth, and decide which buttons and popup items appear. A long press
 * leads to showToolbarPopup or showAttachmentMenu, which show item lists whose chosen actions
 * reach the host through TopicActionListener. Popup placement depends on mainTitleBarHeight, which
 * stays 0 until setMainTitleBarHeight is called.
 */
package com.elnoren.mobile.group.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.AttSubject;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.CountFormatter;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.OperationAuth;
import com.elnoren.mobile.group.PraiseUser;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicBody;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.ToolbarPopup;
import com.elnoren.mobile.group.bean.RewardListUserBean;
import com.elnoren.mobile.group.bean.RewardUserInfo;
import com.elnoren.mobile.group.bean.ScoreItem;
import com.elnoren.mobile.live.LiveStatusManager;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.resource.AttResource;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;
import com.gartetor.common.JsonParser;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.RegexUtils;
import com.gartetor.util.SpanHelper;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.CircleImageView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the inflated body layout as its single child and is also the click listener for the title,
 * content, reward, reward-list and friends views, which onClick tells apart.
 */
public class TopicView extends RelativeLayout implements View.OnClickListener {

    TextView authorView, organizationView;
    /**
     * Shown by updateFriendsButton only when the creator is neither a friend nor the current user.
     */
    TextView friendsButton;//和我的好友未建立关系
    private TextView publishTimeView;
    private CircleImageView avatarView;
    private TextView contentView;
    private TextView titleView;
    private TextView deleteButton;
    private TextView editButton;
    private TextView replyCountView;
    private TextView readCountView;
    RelativeLayout topRoomLayout;

    private LinearLayout imageLayout;
    private AttachmentViewLayout attachmentLayout;
    protected Button replyOrderButton;

    private View loadAllView;
    protected TextView praiseButton;
    protected RelativeLayout praisePanel;
    protected TextView praiseUserText;
    private TextView praiseUserTagView;
    private View praiseLayout;
    private TextView rewardView;
    private TextView rewardListView;
    /**
     * Taken from RewardUserInfo in setRewardText and passed to the reward list screen under the
     * "rewardCount" extra.
     */
    private int rewardCount;
    private TextView scoreView;

    private LiveStatusManager liveAgent;

    /**
     * 0 selects the ascending reply-order icons; any other value selects the descending ones.
     */
    private int replyOrder;

    /**
     * Rebuilt on every setTopic with the full-size URLs, so index i matches the position given to
     * the click listener of the i-th thumbnail.
     */
    ArrayList<String> imageUrls;
    private View contentContainer;

    /**
     * These labels are matched by handleMenuAction against the item text the popup returns, so
     * they must stay identical to the literal strings passed to ToolbarPopup.show in
     * showAttachmentMenu.
     */
    private static String forwardLabel = "转发";
    private static String editLabel = "编辑";
    private static String deleteLabel = "删除";
    private static String topLabel = "置顶";
    private static String unpinLabel = "取消置顶";
    private static String moveLabel = "移动";
    private static String reportLabel = "举报";
    private View bodyView;
    private TextView forwardTipView;
    private int sourceIndex;
    private TextView showReplyCountView;
    private TextView editTipView;
    /**
     * When true, the delete button in setTopic and the delete item in showToolbarPopup are offered
     * whatever the ownership or OperationAuth; showAttachmentMenu does not read it.
     */
    private boolean superMan = false;

    /**
     * Handles MSG_FOLDER messages whose obj is a JSON string, and builds an italic "from <folder>
     * 的文件夹" text with a PageLinkSpan and a blue colour over the folder name. Because it is created
     * in init with the no-argument Handler constructor, it is bound to the looper of the thread
     * that constructs the view.
     */
    public class FolderHandler extends Handler {
        /**
         * Explicit reference to the enclosing view; the context read below is the outer TopicView
         * field.
         */
        final TopicView topicView = TopicView.this;
        public static final int MSG_FOLDER = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FOLDER:
                    // A null or empty payload is ignored, and so is any message whose what is not
                    // MSG_FOLDER.
                    String jsonStr = (String) (msg.obj);
                    if ((null != jsonStr) && (0 != jsonStr.length())) {
                        try {
                            // The payload is encoded twice: the outer object's "msg" member is
                            // itself a JSON string, which is parsed again to reach name and uid. A
                            // missing key throws JSONException, which is caught below.
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            String msgStr = jsonObject.getString("msg");
                            JSONObject msgObj = new JSONObject(msgStr);
                            String folderName = msgObj.getString("name");
                            String folderCreatorUid = msgObj.getString("uid");
                            // Both the folder name and the creator uid must be non-empty before
                            // any span is built.
                            if (!TextUtils.isEmpty(folderName) && !TextUtils.isEmpty(folderCreatorUid)) {
                                SpannableString spannableString = null;
                                String from = context.getString(R.string.topiclist_code_from);
                                String foldStr = "的文件夹";
                                spannableString = new SpannableString(from + folderName + foldStr);
                                PageLinkSpan creatorClickSpan = new PageLinkSpan(this, folderCreatorUid);
                                // The link and colour cover only the folder name: if from is 2
                                // characters and the name 3, both spans cover [2, 5), while the
                                // italic style covers the whole string.
                                spannableString.setSpan(creatorClickSpan, from.length(), from.length() + folderName.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                                ForegroundColorSpan textColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0099FF"));
                                spannableString.setSpan(textColorSpan, from.length(), from.length() + folderName.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                                StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
                                spannableString.setSpan(styleSpan, 0, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed, so a malformed payload leaves nothing
                            // changed.
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Returns {height, screenY} of the content container: getLocationOnScreen writes {x, y}, then
     * index 0 is overwritten with the height. When the container is missing, both entries stay 0.
     */
    public int[] getContentHeightOnScreen() {
        int[] infos = new int[2];
        if (contentContainer != null) {
            // fills infos[1] with the screen y, infos[0] is then replaced by the height
            contentContainer.getLocationOnScreen(infos);
            infos[0] = contentContainer.getHeight();
        }

        return infos;
    }

    /**
     * Zero or negative counts hide the count view instead of showing "0".
     */
    public void setPraiseCount(int count) {
        if (count > 0){
            praiseCountView.setText(count + "");
            praiseCountView.setVisibility(View.VISIBLE);
        }
        else
            praiseCountView.setVisibility(View.GONE);
    }

    /**
     * Null-guarded because the load-all view is looked up by id and may be absent.
     */
    public void setLoadAllVisibility(int visibility) {
        if (null != loadAllView)
            loadAllView.setVisibility(visibility);
    }

    /**
     * Callbacks to the host screen. This class calls onActionStart before showing the toolbar
     * popup or the image viewer, onContentClick from title and content taps, onFriends from the
     * friends button, and onEdit, onDelete, onTop, onUnpin, onMove and onReport from
     * handleMenuAction.
     */
    public interface TopicActionListener {
        void onActionStart();

        void onContentClick(boolean canEdit);

        void onDelete();

        void onShare();

        void onTop();

        void onUnpin();

        void onRefresh();

        void onEdit();

        void onFavorite();

        void onDismiss();

        void onReport();

        void onPraise();

        void onCollect();

        void onMove();

        void onFriends();

        void onLike();
    }

    private TextView fromView;

    /**
     * May be null; each call site in this class checks it before use.
     */
    protected TopicActionListener listener;

    Context context;
    private LayoutInflater inflater;
    private ImageSize imageLoader;
    /**
     * Decodes as RGB_565 and keeps nothing in the memory or disk cache.
     */
    private DisplayOptions imageOptions;
    /**
     * Read once in init from the session; setTopic and showToolbarPopup call getId on it without a
     * null check, so a logged-in user is a precondition for both.
     */
    private UserInfo currentUser;

    private Topic topic;
    /**
     * Re-read from the topic's user auth in setTopic, showToolbarPopup and showAttachmentMenu; an
     * empty OperationAuth is used when the topic has none. onClick relies on whichever value was
     * set last.
     */
    private OperationAuth operationAuth;
    /**
     * Made visible whenever the toolbar popup is actually shown.
     */
    View coverView;
    private TextView praiseCountView;
    /**
     * A non-null folder removes the pin item from showToolbarPopup; showAttachmentMenu ignores it.
     */
    private TopicFolder folder;
    int lastIndex;
    private ContactManager contactManager;
    FolderHandler handler;

    /**
     * All three constructors delegate to init, so views inflated from XML and views created in
     * code are set up the same way.
     */
    public TopicView(Context context) {
        super(context);
        this.init(context);
    }

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public TopicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    /**
     * Order matters: the session objects and handler are set first, then the body is inflated and
     * attached, then bindViews runs, and the layout observer is registered last.
     */
    protected void init(Context context) {
        handler = new FolderHandler();
        contactManager = ContactManager.getInstance(context);
        currentUser = SessionManager.getInstance(context).getCurrentUser();
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // Inflated without a parent, so the root layout parameters from the XML are dropped; the
        // MATCH_PARENT/WRAP_CONTENT parameters below are used instead.
        this.bodyView = inflater.inflate(R.layout.view_topic_body, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(bodyView, layoutParams);

        // The avatar size comes from integer resources and is held as an ImageSize.
        int width = this.context.getResources().getInteger(R.integer.avatar_width);
        int height = this.context.getResources().getInteger(R.integer.avatar_height);
        imageLoader = new ImageSize(width, height);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        imageOptions = new DisplayOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .decodingOptions(opts)
                .build();

        // Must run after addView: bindViews finds rlTop through this view's own findViewById,
        // which only reaches the body's children once bodyView is attached.
        this.bindViews(this.bodyView);

        // Registered once per view instance on the view's own tree observer.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewHeightListener(this));
    }

    private RelativeLayout topLayout;

    /**
     * Call before setTopic for the delete button to reflect it, since setTopic reads the flag at
     * binding time; showToolbarPopup reads it when the popup opens.
     */
    public void setIsSuperMan(boolean isSuperMan){
        superMan = isSuperMan;
    }

    /**
     * Resolves the child views and attaches listeners. The edit, delete, friends, praise-count and
     * score views start hidden and the reply-order button starts disabled, until setTopic or the
     * setters change them.
     */
    private void bindViews(View view) {
        readCountView = (TextView) view.findViewById(R.id.tvReadCount);
        this.coverView = view.findViewById(R.id.viewCover);
        this.avatarView = (CircleImageView) view.findViewById(R.id.ivAvatar);
        this.authorView = (TextView) view.findViewById(R.id.tvAuthor);
        this.publishTimeView = (TextView) view.findViewById(R.id.tvPublishTime);
        this.fromView = (TextView) view.findViewById(R.id.tvFrom);
        this.deleteButton = (TextView) view.findViewById(R.id.btnDel);
        this.replyCountView = (TextView) view.findViewById(R.id.tvReplyCount);
        // The inline edit button uses PopupEditClickListener with a null popup, because no popup
        // window exists for it.
        this.deleteButton.setOnClickListener(new FirstActionClickListener(this));
        this.editButton = (TextView) view.findViewById(R.id.btnEdit);
        this.editButton.setOnClickListener(new PopupEditClickListener(this, null));
        this.editButton.setVisibility(View.GONE);
        this.deleteButton.setVisibility(View.GONE);
        this.titleView = (TextView) view.findViewById(R.id.tvTitle);
        this.titleView.setOnClickListener(this);
        this.contentView = (TextView) view.findViewById(R.id.tvContent);
        this.contentView.setOnClickListener(this);
        this.imageLayout = (LinearLayout) view.findViewById(R.id.llImage);
        editTipView = (TextView) view.findViewById(R.id.TvTopicEditTip);

        // The image area, title and content each get a long-press listener that is given this
        // view.
        imageLayout.setOnLongClickListener(new TopicLongClickListener2(this));

        praisePanel = (RelativeLayout) view.findViewById(R.id.rlPraiseUser);
        praiseUserText = (TextView) view.findViewById(R.id.tvPraiseUser);


        titleView.setOnLongClickListener(new TaggedLongClickListener(this));
        contentView.setOnLongClickListener(new TaggedLongClickListenerTwo(this));
        praiseButton = (TextView) view.findViewById(R.id.btnPraise);
        praiseLayout = view.findViewById(R.id.rlPraise);
        praiseLayout.setOnClickListener(new PraiseLayoutClickListener(this));

        replyOrderButton = (Button) view.findViewById(R.id.btnReplyOrder);
        replyOrderButton.setOnClickListener(new ReplyOrderClickListener(this));
        replyOrderButton.setEnabled(false);

        this.organizationView = (TextView) view.findViewById(R.id.tvOrganization);

        shareButton = (Button) view.findViewById(R.id.btnShare);
        shareButton.setOnClickListener(new ShareClickListener(this));

        forwardTipView = (TextView) view.findViewById(R.id.tvForwardTip);
        // Looked up through this view rather than the inflated body; both work here because the
        // body is already attached.
        topLayout = (RelativeLayout) findViewById(R.id.rlTop);

        topLayout.setOnLongClickListener(new LongPressListener(this));

        loadAllView = view.findViewById(R.id.viewLoadAll);
        loadAllView.setOnClickListener(new ActionClickListener2(this));

        rewardView = (TextView) view.findViewById(R.id.tvReward);
        rewardView.setOnClickListener(this);
        rewardListView = (TextView) view.findViewById(R.id.tvRewardList);
        rewardListView.setOnClickListener(this);
        topRoomLayout = (RelativeLayout) view.findViewById(R.id.rlTopRoom);

        // The static reward flag hides both reward views at bind time.
        if (!ProxyConfig.rewardEnabled) {
            rewardView.setVisibility(View.GONE);
            rewardListView.setVisibility(View.GONE);
        }

        praiseUserTagView = (TextView) view.findViewById(R.id.tvPraiseUserTag);

        contentContainer = view.findViewById(R.id.rlContent);
        friendsButton = (TextView) view.findViewById(R.id.btnFriends);
        friendsButton.setVisibility(View.GONE);
        friendsButton.setOnClickListener(this);
        showReplyCountView = (TextView) view.findViewById(R.id.tvShowReplyCount);
        praiseCountView = (TextView) view.findViewById(R.id.tv_praise_count);
        praiseCountView.setVisibility(View.GONE);
        titleRightLayout = (RelativeLayout) view.findViewById(R.id.rlTitleRight);
        // The ivMark id is cast to TextView, and the score text and icon are set on it in setScore
        // and setMarkScoreView.
        scoreView = (TextView) view.findViewById(R.id.ivMark);
        scoreView.setVisibility(View.GONE);

        attachmentLayout = (AttachmentViewLayout) view.findViewById(R.id.attachmentLayout);
    }

    /**
     * Updates only the icon for the new order; the dimmed variants are picked only by
     * setReplyOrderEnable.
     */
    public void setReplyOrder(int replyOrder) {
        this.replyOrder = replyOrder;
        if (this.replyOrder == 0)
            replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_topic_reply_order_asc), null, null, null);
        else
            replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_topic_reply_order_desc), null, null, null);
    }

    /**
     * Chooses one of four drawables from enabled state and order. The disabled state uses the
     * drawables whose names end in _enable, for example order 1 while disabled gives
     * ic_topic_reply_order_desc_enable.
     */
    public void setReplyOrderEnable(boolean enable) {
        replyOrderButton.setEnabled(enable);
        if (replyOrderButton.isEnabled()) {
            if (this.replyOrder == 0)
                replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_topic_reply_order_asc), null, null, null);
            else
                replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_topic_reply_order_desc), null, null, null);
        } else {
            if (this.replyOrder == 0)
                replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_topic_reply_order_asc_enable), null, null, null);
            else
                replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_topic_reply_order_desc_enable), null, null, null);
        }
    }

    public void setReplyOrderVisiable(int visiable) {
        replyOrderButton.setVisibility(visiable);
    }

    public void setPraisePanelVisiable(int visiable) {
        praisePanel.setVisibility(visiable);
    }

    private RelativeLayout titleRightLayout;

    /**
     * Builds and shows the long-press toolbar. It first derives four flags (copy, edit, pin,
     * delete) from the topic and the permissions, then adds one item per flag plus a report item,
     * then places the popup relative to the first visible part of the topic.
     */
    void showToolbarPopup() {
        if (this.listener != null) {
            this.listener.onActionStart();
        }

        if (this.topic != null) {
            // Copy is offered only for a non-active topic whose topic-level title or content is
            // non-blank.
            boolean isC = false;
            if (!this.topic.isActiveTopic()) {
                if (!StringUtils3.isBlank(this.topic.getTitle()) || !StringUtils3.isBlank(this.topic.getContent())) {
                    isC = true;
                } else {
                    isC = false;
                }
            } else {
                isC = false;
            }
            if (null != this.topic.getUserAuth()) {
                this.operationAuth = this.topic.getUserAuth().getOperationAuth();
            } else {
                this.operationAuth = new OperationAuth();
            }
            boolean isDel = false;

            // Java binds && tighter than ||, so this reads superMan || isCreator || (auth != null
            // && delete == 1). Ids are compared as strings built with "" + value, so a numeric and
            // a string id with the same digits match, and a null id becomes "null".
            if (superMan || ("" + currentUser.getId()).equals("" + this.topic.getTopicBody().getCreaterId()) || (operationAuth != null) && (operationAuth.getDelete() == 1)) {
                isDel = true;
            } else {
                isDel = false;
            }

            boolean isStick = false;
            // Pinning needs topSet == 1 and no folder context.
            if ((this.operationAuth != null) && (this.operationAuth.getTopSet() == 1)) {
                if (folder == null) {
                    isStick = true;
                } else {
                    isStick = false;
                }

            } else {
                isStick = false;
            }

            boolean isEdit = false;
            // Creator or update permission is required, and the topic must not be active; an
            // active topic created by the current user gets no edit item.
            if ((("" + currentUser.getId()).equals("" + this.topic.getTopicBody().getCreaterId())) || ((this.operationAuth != null) && (this.operationAuth.getUpdate() == 1))) {
                if (!this.topic.isActiveTopic())
                    isEdit = true;
            } else {
                isEdit = false;
            }
            View layout = inflater.inflate(R.layout.pw_toolbar_1, null);

            LinearLayout layoutContainer = (LinearLayout) layout.findViewById(R.id.llItems);

            // Focusable popup with a transparent background drawable, so that touches outside it
            // dismiss it.
            final PopupWindow pw = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pw.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
            pw.setOutsideTouchable(true);
            pw.setOnDismissListener(new PopupDismissListener2(this));
            // The copy button is part of the pw_toolbar_1 layout itself; its text and listener are
            // set only when copy is allowed.
            if (isC) {
                Button button = (Button) layout.findViewById(R.id.btn);
                button.setText(context.getString(R.string.topiclist_code_Copy));
                button.setOnClickListener(new PopupRefreshClickListener(this, pw));
            }

            if (isEdit) {
                View l = inflater.inflate(R.layout.pw_toolbar_item, null);
                Button button = (Button) l.findViewById(R.id.btn1);
                View line = l.findViewById(R.id.show_divler);
                // The edit item's divider is hidden when no copy button precedes it.
                if (!isC) {
                    line.setVisibility(View.GONE);
                }
                layoutContainer.addView(l);
                button.setText(context.getString(R.string.topiclist_code_Edit));
                button.setOnClickListener(new PopupEditClickListener(this, pw));
            }

            if (isStick) {
                View l = inflater.inflate(R.layout.pw_toolbar_item, null);
                Button button = (Button) l.findViewById(R.id.btn1);
                View line = l.findViewById(R.id.show_divler);
                // The pin item hides its divider for active topics.
                if (this.topic.isActiveTopic()) {
                    line.setVisibility(View.GONE);
                }
                layoutContainer.addView(l);
                // A top value of 1 turns the item into unpin; any other value offers pin.
                if (this.topic.getTopicBody().getTop() == 1) {
                    button.setText(context.getString(R.string.topic_Unpin));
                    button.setOnClickListener(new PopupUnpinClickListener(this, pw));
                } else {
                    button.setText(context.getString(R.string.topic_Top));
                    button.setOnClickListener(new PopupTopClickListener(this, pw));
                }
            }

            if (isDel) {
                View l = inflater.inflate(R.layout.pw_toolbar_item, null);
                Button button = (Button) l.findViewById(R.id.btn1);
                layoutContainer.addView(l);
                button.setText(context.getString(R.string.topiclist_code_Delete));
                button.setOnClickListener(new PopupDeleteClickListener(this, pw));
            }
            // Every non-active topic gets a report item, whose divider is hidden when it is the
            // only item in the list.
            if (!this.topic.isActiveTopic()) {
                View l = inflater.inflate(R.layout.pw_toolbar_item, null);
                Button button = (Button) l.findViewById(R.id.btn1);
                button.setText(context.getString(R.string.topic_Report));
                button.setOnClickListener(new PopupReportClickListener(this, pw));
                layoutContainer.addView(l);
                if (!isC && !isDel && !isStick && !isEdit) {
                    View line = l.findViewById(R.id.show_divler);
                    line.setVisibility(View.GONE);
                }
            }

            // The popup has not been laid out yet, so it is measured with UNSPECIFIED specs to
            // learn its natural width and height before an offset is chosen.
            layout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int popupWidth = layout.getMeasuredWidth();      //  宽
            int popupHeight = layout.getMeasuredHeight();
            int width = DisplayUtils.getScreenWidth(context); // 屏幕宽度
            // showAsDropDown measures x from the anchor's left edge; hOffset is half the screen
            // width minus 26dp. For example, a 1080px screen at density 3 gives (1080 - 78) / 2 =
            // 501, and a 300px popup gets offset 501 - 150 = 351.
            int hOffset = (width - DisplayUtils.dp2px(context, 26)) / 2;
            int offset = hOffset - popupWidth / 2;

            int topGroupHeight = topLayout.getMeasuredHeight();
            // Anchor priority is title, then content, then images, then attachments. If none of
            // the four is visible, the popup is built but not shown, although onActionStart has
            // already been called.
            if (titleView.getVisibility() == View.VISIBLE) {
                this.coverView.setVisibility(View.VISIBLE);
                //获取titleView在屏幕上的绝对坐标
                int h = getScreenY(this.titleView);
                int titleHeight = titleView.getHeight();
                if (h < 0) {
                    // With anchor top h, yoff places the popup's top at h + anchorHeight + yoff.
                    // Here that is mainTitleBarHeight, so a title scrolled above the screen still
                    // gets its popup just below the title bar.
                    pw.showAsDropDown(titleView, offset, -h - titleHeight + mainTitleBarHeight);
                } else if (h > topGroupHeight + mainTitleBarHeight) {
                    // There is room above the anchor, so yoff = -popupHeight - titleHeight puts
                    // the popup's bottom on the anchor's top edge.
                    pw.showAsDropDown(titleView, offset, -popupHeight - titleHeight);
                } else {
                    // The anchor is partly under the header bars; the popup's bottom lands at
                    // topGroupHeight + mainTitleBarHeight. For example, h = 100, header 150 and
                    // bar 234 give a bottom at 384.
                    pw.showAsDropDown(titleView, offset, -popupHeight - titleHeight + topGroupHeight + mainTitleBarHeight - h);
                }
                // The shown popup is handed to WindowTracker, as in each branch below.
                WindowTracker.getInstance().onPopupShown(pw);
            } else if (this.contentView.getVisibility() == View.VISIBLE) {
                this.coverView.setVisibility(View.VISIBLE);
                //获取contentView在屏幕上的绝对坐标
                int h = getScreenY(this.contentView);
                int contentHeight = contentView.getHeight();
                // The same three placements as for the title, tested in the order above, in
                // between, then h <= 0.
                if (h > topGroupHeight + mainTitleBarHeight) {
                    pw.showAsDropDown(contentView, offset, -popupHeight - contentHeight);
                } else if (h > 0) {
                    pw.showAsDropDown(contentView, offset, -popupHeight - contentHeight + topGroupHeight + mainTitleBarHeight - h);
                } else {
                    pw.showAsDropDown(contentView, offset, -h - contentHeight + mainTitleBarHeight);
                }
                WindowTracker.getInstance().onPopupShown(pw);
            } else if (this.imageLayout.getVisibility() == View.VISIBLE) {
                this.coverView.setVisibility(View.VISIBLE);
                int h = getScreenY(this.imageLayout);
                int contentHeight = imageLayout.getHeight();
                if (h > topGroupHeight + mainTitleBarHeight) {
                    pw.showAsDropDown(imageLayout, offset, -popupHeight - contentHeight);
                } else if (h > 0) {
                    pw.showAsDropDown(imageLayout, offset, -popupHeight - contentHeight + topGroupHeight + mainTitleBarHeight - h);
                } else {
                    pw.showAsDropDown(imageLayout, offset, -h - contentHeight + mainTitleBarHeight);
                }
                WindowTracker.getInstance().onPopupShown(pw);
            } else if (this.attachmentLayout.getVisibility() == View.VISIBLE) {
                this.coverView.setVisibility(View.VISIBLE);

                int h = getScreenY(this.attachmentLayout);
                int attachmentHeight = attachmentLayout.getHeight();
                if (h > topGroupHeight + mainTitleBarHeight) {
                    pw.showAsDropDown(attachmentLayout, offset, -popupHeight - attachmentHeight);
                } else if (h > 0) {
                    pw.showAsDropDown(attachmentLayout, offset, -popupHeight - attachmentHeight + topGroupHeight + mainTitleBarHeight - h);
                } else {
                    pw.showAsDropDown(attachmentLayout, offset, -h - attachmentHeight + mainTitleBarHeight);
                }
                WindowTracker.getInstance().onPopupShown(pw);
            }

        }
    }

    /**
     * Makes no change when no topic is set. Unlike the permission checks, it reads the creator id
     * from the Topic rather than from its body.
     */
    public void updateFriendsButton() {
        if (topic != null) {
            boolean isFrein = contactManager.isFriend("" + topic.getCreaterId());
            boolean isMySelf = currentUser.getId().equals("" + topic.getCreaterId());
            if (!isFrein && !isMySelf) {
                this.friendsButton.setVisibility(View.VISIBLE);
            } else {
                this.friendsButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The top edge in screen coordinates, status bar included; it is negative once the view has
     * scrolled above the screen.
     */
    private int getScreenY(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        return loc[1];
    }

    private int mainTitleBarHeight;

    /**
     * Adds a fixed 30dp to the given height: at density 3, h = 144 is stored as 144 + 90 = 234.
     */
    public void setMainTitleBarHeight(int h) {
        this.mainTitleBarHeight = h;
        this.mainTitleBarHeight += DisplayUtils.dp2px(this.context, 30);
    }

    /**
     * Copies what the title and content views show rather than the raw topic fields, with a
     * newline between them only when both are non-empty; otherwise the two are simply joined.
     */
    void copyTopicText(){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String title = titleView.getText().toString();
        String content = contentView.getText().toString();
        ClipData clipData;
        if (!StringUtils3.isEmpty(title) && !StringUtils3.isEmpty(content))
            clipData = ClipData.newPlainText(null, title + "\n" + content);
        else
            clipData = ClipData.newPlainText(null, title + content);
        clipboard.setPrimaryClip(clipData);
    }

    private Button shareButton;

    /**
     * Main binding entry; liveAgent, folder and sourceIndex are stored even when the topic is
     * null. Everything else runs only when the topic and its body are non-null, and rewardUserInfo
     * must then be non-null because setRewardText dereferences it.
     */
    public void setTopic(Topic item, String from, Group categoryInfo, boolean showGroup, RewardUserInfo rewardUserInfo, TopicFolder folder, LiveStatusManager liveAgent, int sourceIndex) {
        this.liveAgent = liveAgent;
        this.topic = item;
        this.folder = folder;
        this.sourceIndex = sourceIndex;
        if (this.topic != null) {
            TopicBody topicBody = this.topic.getTopicBody();
            if (topicBody != null) {
                String readStr = context.getString(R.string.topiclist_code_Read);
                int orderCount = topicBody.getReadPersonCount();
                // A positive read count is shown in blue with a formatted number and opens a
                // listener that gets the topic and count; zero shows a grey "0".
                if (orderCount > 0) {
                    readCountView.setTextColor(Color.parseColor("#FF0099FF"));
                    topicBody.getReadPersonCount();
                    readCountView.setText(readStr + CountFormatter.formatCount(topicBody.getReadPersonCount()));
                    readCountView.setOnClickListener(new TopicOpenClickListener(this, topic, orderCount));
                } else {
                    readCountView.setTextColor(Color.parseColor("#999999"));
                    readCountView.setText(readStr + "0");
                }
                this.setReplyCount(topicBody.getReply_count());

                // The reply count badge is hidden for zero and otherwise shows the formatted
                // count.
                if (topicBody.getReply_count() == 0) {
                    showReplyCountView.setVisibility(View.GONE);
                } else {
                    showReplyCountView.setText("回复:" + CountFormatter.formatCount(topicBody.getReply_count()));
                    showReplyCountView.setVisibility(View.VISIBLE);
                }

                // Refreshed here so that onClick's canEdit check sees this topic's permissions.
                if (null != this.topic.getUserAuth()) {
                    this.operationAuth = this.topic.getUserAuth().getOperationAuth();
                } else {
                    this.operationAuth = new OperationAuth();
                }

                if (("" + currentUser.getId()).equals("" + topicBody.getCreaterId()) && StringUtils3.isBlank(topicBody.getTitle())
                        && StringUtils3.isBlank(topicBody.getText_content())) {
                }

                // The delete button matches the popup's delete rule: delete permission, superMan,
                // or being the creator.
                if ((null != operationAuth && operationAuth.getDelete() == 1) || superMan || ("" + currentUser.getId()).equals("" + this.topic.getTopicBody().getCreaterId())) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
                // The inline edit button is for the creator only, while the popup also admits
                // update permission.
                if (("" + currentUser.getId()).equals("" + this.topic.getTopicBody().getCreaterId())) {
                    this.editButton.setVisibility(View.VISIBLE);
                } else {
                    this.editButton.setVisibility(View.GONE);
                }
                CommonUtils2.loadImage(this.context, topicBody.getPhoto(), this.avatarView, R.drawable.icon_user_head_portrait);

                this.avatarView.setOnClickListener(new UserClickListener2(this));


                if (contactManager != null) {
                    // resolveUid is given the uid and the creator's name, and its result is shown
                    // as the author.
                    String showName = contactManager.resolveUid("" + topicBody.getCreaterId(), topicBody.getCreaterName());
                    this.authorView.setText(showName);
                } else {
                    this.authorView.setText(topicBody.getCreaterName());
                }

                this.authorView.setOnClickListener(new UserClickListener2(this));


                this.publishTimeView.setText(this.formatDateTime(topicBody.getCreate_time()));


                // "来自" plus the group name, with the colour over the name only: for a name of 3
                // characters, the span covers [2, 5). When the group is not shown or has a blank
                // name, fromView is hidden.
                if (showGroup && (null != categoryInfo) && (!StringUtils3.isBlank(categoryInfo.getName()))) {
                    String text = "来自" + categoryInfo.getName();
                    SpannableString spannableString = new SpannableString(text);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0099FF"));
                    spannableString.setSpan(colorSpan, "来自".length(), text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    this.fromView.setText(spannableString);
                    this.fromView.setOnClickListener(new GroupClickListener(this, categoryInfo));
                } else {
                    this.fromView.setVisibility(View.GONE);
                }
                this.organizationView.setText(topicBody.getCreaterFacility());

                // Adds a TitleWidthLayoutListener to the top-room layout on each setTopic call.
                observeTopRoomLayout();
                // Title and content are hidden first and shown only when present, so a reused view
                // does not keep the previous topic's visibility.
                this.titleView.setVisibility(View.GONE);
                if (!StringUtils3.isEmpty(topicBody.getTitle())) {
                    SpannableStringBuilder spannableStringBuilder = buildHighlightedText(topicBody.getTitle());
                    // The text is scanned for links with a callback bound to this view;
                    // LinkMovementMethod is needed for the clickable spans to receive taps.
                    SpanHelper.linkify(spannableStringBuilder, new WebappLinkCallback(this));
                    this.titleView.setText(spannableStringBuilder);
                    this.titleView.setMovementMethod(LinkMovementMethod.getInstance());
                    this.titleView.setVisibility(View.VISIBLE);
                }


                this.contentView.setVisibility(View.GONE);
                if (!StringUtils3.isEmpty(topicBody.getText_content())) {
                    SpannableStringBuilder spannableStringBuilder = buildHighlightedText(topicBody.getText_content());
                    SpanHelper.linkify(spannableStringBuilder, new WebappUrlCallback(this));
                    this.contentView.setText(spannableStringBuilder);
                    this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    this.contentView.setVisibility(View.VISIBLE);
                }

                if (StringUtils3.isEmpty(topicBody.getUpdateText())) {
                    editTipView.setVisibility(View.GONE);
                } else {
                    editTipView.setText(topicBody.getUpdateText());
                    editTipView.setVisibility(View.VISIBLE);
                }


                // The image list and URL list are cleared before rebuilding, so reusing the view
                // for another topic does not stack thumbnails.
                List<TopicImage> imgDataList = this.topic.getTopicBody().getImg_data();
                imageUrls = new ArrayList<>();
                imageLayout.removeAllViews();
                // Maximum display width is the screen width minus 24dp.
                int imageMaxWidthPosition = DisplayUtils.getScreenWidth(this.context) - DisplayUtils.dp2px(this.context, 24);
                if (imgDataList != null && imgDataList.size() > 0) {
                    for (int i = 0; i < imgDataList.size(); i++) {
                        TopicImage topicImage = imgDataList.get(i);
                        View layout = inflater.inflate(R.layout.topic_image, null);
                        // The last thumbnail has no divider below it.
                        if (i == (imgDataList.size() - 1)) {
                            View line = layout.findViewById(R.id.ivLine);
                            line.setVisibility(View.GONE);
                        }
                        imageLayout.addView(layout);

                        ImageView imageView = (ImageView) layout.findViewById(R.id.ivImage);
                        imageView.setOnLongClickListener(new SecondLongPressListener(this));
                        // Height scaled to the maximum width, keeping the aspect ratio. A zero
                        // width gives Infinity or NaN here, but that value is only used in
                        // branches that need a width above max / 3 or above max, so it is never
                        // applied.
                        float kPosition = (float) topicImage.getLitHeight() / (float) topicImage.getLitWidth() * (float) imageMaxWidthPosition;
                        // Layout sizes are changed only when a thumbnail height is known;
                        // otherwise the layout defaults apply.
                        if (topicImage.getLitHeight() > 0) {
                            ViewGroup.LayoutParams imageLayoutParams = imageView.getLayoutParams();
                            // Widths between max / 3 and max are stretched to max, wider ones are
                            // shrunk to max, and the rest keep their raw size. For max 1008, a
                            // 600x400 image becomes 1008x672, a 200x100 image stays 200x100, and a
                            // width of exactly 1008 takes the raw-size branch.
                            if (imageMaxWidthPosition > topicImage.getLitWidth() && topicImage.getLitWidth() > imageMaxWidthPosition / 3) {
                                imageLayoutParams.width = imageMaxWidthPosition;
                                imageLayoutParams.height = (int) kPosition;
                            } else if (imageMaxWidthPosition < topicImage.getLitWidth()) {
                                imageLayoutParams.width = imageMaxWidthPosition;
                                imageLayoutParams.height = (int) kPosition;
                            } else {
                                imageLayoutParams.width = topicImage.getLitWidth();
                                imageLayoutParams.height = topicImage.getLitHeight();
                            }
                            imageView.setLayoutParams(imageLayoutParams);
                        }
                        // The full-size URL goes into imageUrls at the same index i that the
                        // thumbnail's click listener receives.
                        this.imageUrls.add(topicImage.getImgUrl());
                        this.loadImage(i, imageView, topicImage.getLitimg());
                    }
                }
                if ((imgDataList != null) && (!imgDataList.isEmpty())) {
                    imageLayout.setVisibility(View.VISIBLE);
                } else
                    imageLayout.setVisibility(View.GONE);

                // 0 means not praised; any other value shows the praised icon, as in
                // setPraiseState.
                if (topicBody.getIsPraise() == 0) {
                    praiseButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                                    R.drawable.ic_do_praise), null,
                            null, null);
                } else {
                    praiseButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                                    R.drawable.ic_do_praised), null,
                            null, null);
                }

                setScore(topic);

                this.setPraiseUsers(this.topic);

                topicBody.getType();

                this.setAttachment(this.topic);

                setRewardText(rewardUserInfo);

                setPraiseCount(this.topic.getPraise_count());
            }


        }

    }

    /**
     * With a positive average, the text shows the score and the marked icon, and the view becomes
     * visible only for the topic's own creator (by puid). A zero or negative average sets only the
     * unmarked icon. Score permission then makes the view visible and clickable regardless of the
     * average.
     */
    private void setScore(Topic topic) {
        ScoreItem scoreItem = topic.getScore();
        if (scoreItem != null) {
            if (scoreItem.getAvg_score() > 0) {
                if (currentUser.getPuid().equals(topic.getCreate_puid()))
                    this.scoreView.setVisibility(View.VISIBLE);
                // A trailing ".0" is cut: 4.0 gives "4" and 10.0 gives "10", while 4.5 stays
                // "4.5".
                String txt = String.valueOf(scoreItem.getAvg_score());
                if (txt.endsWith(".0")) {
                    txt = txt.substring(0, txt.indexOf(".0"));
                }

                txt = "评分:" + txt;

                if (scoreItem.getAvg_score() == 0.0) {
                    txt = "评分";
                }

                this.scoreView.setText(txt);
                this.scoreView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_res_marked), null, null, null);
            } else
                this.scoreView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_res_unmark), null, null, null);
        }

        if ((topic.getUserAuth() != null) && (topic.getUserAuth().getOperationAuth().getScoreSet() == 1)) {
            this.scoreView.setVisibility(View.VISIBLE);
            this.scoreView.setOnClickListener(new ScoreClickListener(this));
        }
    }

    /**
     * Refreshes the score view after a new average: any non-zero value shows the marked icon and
     * "评分:" plus the trimmed number (3.0 gives "评分:3"), and exactly 0.0 shows the bare label with
     * the unmarked icon.
     */
    public void setMarkScoreView(double avgScore) {
        if (avgScore != 0.0)
            this.scoreView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_res_marked), null, null, null);
        else
            this.scoreView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_res_unmark), null, null, null);
        String txt = String.valueOf(avgScore);
        if (txt.endsWith(".0")) {
            txt = txt.substring(0, txt.indexOf(".0"));
        }
        txt = "评分:" + txt;

        if (avgScore == 0.0) {
            txt = "评分";
        }

        this.scoreView.setText(txt);
    }

    /**
     * Each call adds another TitleWidthLayoutListener to the top-room layout's observer.
     */
    private void observeTopRoomLayout() {
        this.topRoomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TitleWidthLayoutListener(this));
    }

    /**
     * Builds the "forwarded from" tip by topic type: 1 is a group, 2 a note, 3 to 6 a course or
     * chapter title, 17 a course, 18 a cloud disk. Type 11 starts a background FetchUrlTask
     * instead of setting text. The tip is shown only when a string was built; otherwise its
     * visibility is unchanged.
     */
    private void setSourceText(TopicBody topicBody, int topicType) {

        SpannableString spannableString = null;
        if (topicType == 1) {
            String from = context.getString(R.string.topiclist_code_from);
            String author = topicBody.getSource_createrName();
            String folderName = "的" + topicBody.getSource_circleName();
            String teamName = "小组";
            String replaceStr = from + author + folderName + teamName;
            spannableString = new SpannableString(replaceStr);
            AuthorSpan authorSpan = new AuthorSpan(this, topicBody);
            // The author is both clickable and blue: with a 2-character from and author "AB", both
            // spans cover [2, 4); italics cover the whole tip.
            spannableString.setSpan(authorSpan, from.length(), from.length() + author.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan textColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0099FF"));
            spannableString.setSpan(textColorSpan, from.length(), from.length() + author.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
            spannableString.setSpan(styleSpan, 0, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (topicType == 2) { // 笔记
            String from = context.getString(R.string.topiclist_code_from);
            String author = topicBody.getSource_createrName();
            String replaceStr = from + author + "的笔记";
            spannableString = new SpannableString(replaceStr);
            SourceCreatorSpan authorSpan = new SourceCreatorSpan(this, topicBody);
            spannableString.setSpan(authorSpan, from.length(), from.length() + author.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan textColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0099FF"));
            spannableString.setSpan(textColorSpan, from.length(), from.length() + author.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
            spannableString.setSpan(styleSpan, 0, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else if ((topicType == 3) || (topicType == 4) || (topicType == 5) || (topicType == 6)) {
            AttSubject attSubject = null;
            Attachment att = null;
            // Types 3 to 6 read the subject of the first attachment; category 0 takes the subject
            // title, category 1 the chapter title, and any other category yields no tip.
            if ((topicBody.getAttachment() != null) && (!topicBody.getAttachment().isEmpty())) {
                att = topicBody.getAttachment().get(0);
            }
            if ((att != null) && (att.getAtt_subject() != null)) {
                attSubject = att.getAtt_subject();
            }
            String title = null;
            if (attSubject != null) {
                if (attSubject.getCategory() == 0) {//课程
                    title = attSubject.getSubjectTitle();
                } else if (attSubject.getCategory() == 1) {//章节
                    title = attSubject.getChapterTitle();
                }
            }
            if (title != null) {
                spannableString = new SpannableString(context.getString(R.string.topiclist_code_from) + "\"" + title + "\"");
            }
        } else if ((topicType == 11)) {
            Attachment att = null;
            if ((topicBody.getAttachment() != null) && (!topicBody.getAttachment().isEmpty())) {
                att = topicBody.getAttachment().get(0);
            }
            if ((att != null) && (att.getAtt_resource() != null)) {
                AttResource attResource = att.getAtt_resource();

                String uid = SessionManager.getInstance(context).getCurrentUser().getId();
                if (!StringUtils3.isEmpty(attResource.getCreatorId())) {
                    String puid = attResource.getCreatorId();
                    // The creator id and current uid are handed to a new thread, so this method
                    // returns before that work completes.
                    new Thread(new FetchUrlTask(this, puid, uid)).start();
                }
            }
        } else if (topicType == 18) {
            String cloudName = "的云盘";
            Attachment att = null;
            if ((topicBody.getAttachment() != null) && (!topicBody.getAttachment().isEmpty())) {
                att = topicBody.getAttachment().get(0);
            }
            if (att != null && att.getAtt_clouddisk() != null) {
                String from = context.getString(R.string.topiclist_code_from);
                String author = att.getAtt_clouddisk().getAuthor();
                // A missing author becomes an empty string, so the link and colour spans become
                // zero-length at from.length().
                if (StringUtils3.isEmpty(author)) {
                    author = "";
                }
                String replaceStr = from + author + cloudName;
                spannableString = new SpannableString(replaceStr);
                CreatorClickSpan creatorClickSpan = new CreatorClickSpan(this, topicBody);
                spannableString.setSpan(creatorClickSpan, from.length(), from.length() + author.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan textColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0099FF"));
                spannableString.setSpan(textColorSpan, from.length(), from.length() + author.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
                spannableString.setSpan(styleSpan, 0, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (topicType == 17) {//课程
            String courseName = null;
            Attachment att = null;
            if ((topicBody.getAttachment() != null) && (!topicBody.getAttachment().isEmpty())) {
                att = topicBody.getAttachment().get(0);
            }
            if (att != null && att.getAtt_course() != null) {
                courseName = att.getAtt_course().getCourseName();
            }
            if (courseName != null) {
                // The course tip is plain text with no link span.
                spannableString = new SpannableString("此话题转自课程《" + courseName + "》");
            }
        }

        if (spannableString != null) {
            forwardTipView.setText(spannableString);
            forwardTipView.setMovementMethod(new LinkMovementMethod());
            forwardTipView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Counts above 9999 show the literal "9999+" and bypass the string resource; others are
     * formatted through topiclist_code_replycount.
     */
    public void setReplyCount(int replyCount) {
        if (replyCount > 9999)
            replyCountView.setText("9999+");
        else
            replyCountView.setText(context.getString(R.string.topiclist_code_replycount, replyCount));
    }

    /**
     * Lists up to three rewarders before the coloured "how many rewarded" text. Tracing: [A,B]
     * gives "A,B", and [A,B,C] or longer gives "A,B,C等", because index 2 always appends 等 and
     * stops. An empty list hides the view after rewardCount has been stored.
     */
    public void setRewardText(RewardUserInfo rewardUserInfo) {
        rewardCount = rewardUserInfo.getRewardCount();
        List<RewardListUserBean> rewardListUserBeen = rewardUserInfo.getRewardLists();
        int rewardCounts = rewardListUserBeen.size();
        String rewardText = String.format(getContext().getString(R.string.how_user_reward), rewardCount);
        if (rewardCounts == 0) {
            rewardListView.setVisibility(View.GONE);
            return;
        }
        String names = "";
        for (int i = 0; i < rewardListUserBeen.size(); i++) {
            RewardListUserBean rewardListUserBean = rewardListUserBeen.get(i);
            String name;
            if (contactManager != null) {
                name = contactManager.resolveUid("" + rewardListUserBean.getUid(), rewardListUserBean.getName());
            } else {
                name = rewardListUserBean.getName();
            }
            if (i == 2) {
                names += name + "等";
                break;
            }
            if (i != (rewardListUserBeen.size() - 1)) {
                names += name + ",";
            } else {
                names += name;
            }
        }

        String total = names + rewardText;
        SpannableString spannableString = new SpannableString(total);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0099FF"));
        // Only the rewardText suffix is coloured; the names keep the default colour.
        int start = names.length();
        int end = names.length() + rewardText.length();
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rewardListView.setText(spannableString);
        rewardListView.setVisibility(View.VISIBLE);
    }

    /**
     * RegexUtils returns a SparseIntArray that maps each start offset to its end offset, and every
     * pair gets a blue span, so {3 → 7} colours characters 3 to 6.
     */
    private SpannableStringBuilder buildHighlightedText(String text) {
        SparseIntArray textSparseIntArray = RegexUtils.findHighlightRanges(text);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(null, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if ((textSparseIntArray != null) && (textSparseIntArray.size() > 0)) {
            for (int i = 0; i < textSparseIntArray.size(); i++) {
                int s = textSparseIntArray.keyAt(i);
                int e = textSparseIntArray.get(s);

                ForegroundColorSpan textColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0099FF"));
                spannableStringBuilder.setSpan(textColorSpan, s, e, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        return spannableStringBuilder;
    }

    public void reset() {

    }

    /**
     * The click listener carries the thumbnail's position so the viewer can open at the same index
     * in imageUrls; loading uses bg_img_default.
     */
    private void loadImage(int position, ImageView imageView, String url) {
        imageView.setOnClickListener(new PositionClickListener(this, position));
        CommonUtils2.loadImage(this.context, url, imageView, 0, R.drawable.bg_img_default);
    }

    /**
     * The host is told first through onActionStart, then the viewer starts at the given position
     * in the URL list.
     */
    void openImageViewer(int position, ArrayList<String> imageUrls) {
        if (listener != null) {
            listener.onActionStart();
        }
        TopicImageViewerActivity.launchWithOriginalCheck(context, imageUrls, position, true);
    }

    /**
     * With no praise users, both texts are cleared but the panel is still made visible. Otherwise
     * up to three resolved names are joined with "、", users whose name resolves to null are
     * skipped, and a trailing space is added.
     */
    public void setPraiseUsers(Topic topic) {
        TopicBody topicBody = topic.getTopicBody();
        if (topicBody != null) {
            final int showPraiseCount = 3;
            if (null == topicBody.getPraise_users() || topicBody.getPraise_users().isEmpty()) {
                praiseUserText.setText("");
                praiseUserTagView.setText("");
                this.praisePanel.setVisibility(View.VISIBLE);
            } else {
                this.praisePanel.setOnClickListener(new PraiseClickListener(this, topicBody));
                String temp = "";
                String str = " ";

                List<PraiseUser> praiseUsers = topicBody.getPraise_users();
                for (int i = 0; i < praiseUsers.size(); i++) {
                    if (i >= showPraiseCount) {
                        break;
                    }
                    PraiseUser praiseUser = praiseUsers.get(i);

                    String username = null;
                    if (contactManager != null) {
                        username = contactManager.resolveUid("" + praiseUser.getUid(), praiseUser.getUname());
                    } else {
                        username = praiseUser.getUname();
                    }

                    if (null == username) {
                        continue;
                    }

                    // A separator follows a name only if it is neither the third shown nor the
                    // last in the list: [A,B] gives "A、B " and [A,B,C,D] gives "A、B、C ".
                    if (i < (showPraiseCount - 1) && i < (praiseUsers.size() - 1)) {
                        temp += (username + "、");
                    } else {
                        temp += username;
                    }
                }
                String s = temp + str;
                ViewGroup.MarginLayoutParams existLayoutParams = (ViewGroup.MarginLayoutParams) praiseUserTagView.getLayoutParams();
                int hmargins = DisplayUtils.dp2px(context, 100);
                SpannableString tagSpan;
                // A praise count of three or fewer shows "<n> + people-like" (empty for zero or
                // less). More than three adds the "and" prefix and widens the reserved space from
                // 100dp to 160dp.
                if (topicBody.getPraise_count() <= showPraiseCount){
                    if (topicBody.getPraise_count() > 0){
                        tagSpan = new SpannableString(topicBody.getPraise_count() + context.getString(R.string.pcenter_contents_peoplelikethis));
                    }else
                        tagSpan = new SpannableString("");
                }else {
                    tagSpan = new SpannableString(context.getString(R.string.pcenter_contents_and) + topicBody.getPraise_count() + context.getString(R.string.pcenter_contents_peoplelikethis));
                    hmargins = DisplayUtils.dp2px(context,160);
                }
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0099FF"));
                tagSpan.setSpan(colorSpan, 0, tagSpan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                praiseUserText.setText(s);
                praiseUserTagView.setText(tagSpan);
                // The names get right padding of hmargins, and the tag view gets a negative left
                // margin of the same size, which pulls it back by that amount.
                praiseUserText.setPadding(DisplayUtils.dp2px(context, 12), 0, hmargins, 0);
                existLayoutParams.leftMargin = -hmargins;
                praiseUserTagView.setLayoutParams(existLayoutParams);

                this.praisePanel.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Reads the Topic's own attachment list, not the body's; empty or null hides the attachment
     * layout.
     */
    private void setAttachment(Topic topic) {
        if ((topic.getAttachment() == null) || (topic.getAttachment().isEmpty())) {
            attachmentLayout.setVisibility(View.GONE);
            return;
        }
        attachmentLayout.setVisibility(View.VISIBLE);
        attachmentLayout.setShowTailView(false);
        attachmentLayout.setAttachmentList(topic.getAttachment());
        attachmentLayout.setOnItemLongClickListener(new AttachmentActionListener(this));
    }

    /**
     * Unlike showToolbarPopup, deletion ignores superMan and pinning ignores the folder. The full
     * menu appears only when edit, delete, pin and add-to-folder are all allowed and the body has
     * no title, text or images. A body with content offers only forwarding.
     */
    void showAttachmentMenu(View view, Attachment attachment) {
        if (this.topic != null) {
            boolean isDelete = false;
            if (null != this.topic.getUserAuth()) {
                this.operationAuth = this.topic.getUserAuth().getOperationAuth();
            } else {
                this.operationAuth = new OperationAuth();
            }
            if ((("" + currentUser.getId()).equals("" + this.topic.getTopicBody().getCreaterId())) || ((operationAuth != null) && (operationAuth.getDelete() == 1))) {
                isDelete = true;
            } else {
                isDelete = false;
            }

            boolean isStick = false;
            if ((this.operationAuth != null) && (this.operationAuth.getTopSet() == 1)) {
                isStick = true;
            } else {
                isStick = false;
            }

            boolean isEdit = false;
            if ((("" + currentUser.getId()).equals("" + this.topic.getTopicBody().getCreaterId())) || ((this.operationAuth != null) && (this.operationAuth.getUpdate() == 1))) {
                isEdit = true;
            } else {
                isEdit = false;
            }

            boolean isAddtoFodler = false;
            if (this.operationAuth.getAddTopicToFolder() == 1) {
                isAddtoFodler = true;
            } else {
                isAddtoFodler = false;
            }

            // attachment type 19 cannot be forwarded
            ToolbarPopup popup = new ToolbarPopup();
            // Top 1 offers unpin and top 0 offers pin; any other top value falls through to the
            // forward-only case below.
            if (this.isBodyEmpty() && this.topic.getTopicBody().getTop() == 1) {
                if (isEdit && isDelete && isStick && isAddtoFodler) {
                    if (attachment.getAttachmentType() == 19) {
                        popup.show(context, view, new String[]{"编辑", "取消置顶", "删除", "举报"});
                    } else
                        popup.show(context, view, new String[]{"转发", "编辑", "取消置顶", "删除", "举报"});
                    popup.setListener(new AttachmentResultCallback(this, attachment));
                } else {
                    if (attachment.getAttachmentType() == 19) {
                        popup.show(context, view, new String[]{"举报"});
                    } else
                        popup.show(context, view, new String[]{"转发", "举报"});
                    popup.setListener(new AttachmentResultCallbackTwo(this, attachment));
                }
            } else if (this.isBodyEmpty() && this.topic.getTopicBody().getTop() == 0) {
                if (isEdit && isDelete && isStick && isAddtoFodler) {
                    if (attachment.getAttachmentType() == 19) {
                        popup.show(context, view, new String[]{"编辑", "置顶", "删除", "举报"});
                    } else
                        popup.show(context, view, new String[]{"转发", "编辑", "置顶", "删除", "举报"});
                    popup.setListener(new AttachmentResultCallbackThree(this, attachment));
                } else {
                    if (attachment.getAttachmentType() == 19) {
                        popup.show(context, view, new String[]{"举报"});
                    } else
                        popup.show(context, view, new String[]{"转发", "举报"});
                    popup.setListener(new AttachmentResultCallbackFour(this, attachment));
                }
            } else {
                // Type 19 attachments and course chats (see isCourseChat) show no popup at all,
                // though a result listener is still set.
                if ((attachment.getAttachmentType() != 19) && !isCourseChat(attachment)) {
                    popup.show(context, view, new String[]{"转发"});
                }
                popup.setListener(new AttachmentResultCallbackFive(this, attachment));
            }
        }
    }

    /**
     * True only for type 15 attachments whose chat course has type 1.
     */
    private boolean isCourseChat(Attachment attachment) {
        if (attachment.getAttachmentType() == 15) {
            AttChatCourse chatCourse = attachment.getAtt_chat_course();
            if (chatCourse != null && chatCourse.getType() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a chosen menu label to an action: forwarding is handled here, the others go to the
     * listener when one is set, and an unknown label does nothing.
     */
    void handleMenuAction(String action, Attachment attachment) {
        if (StringUtils3.isEqual(forwardLabel, action)) {
            forwardAttachment(attachment);
        } else if (StringUtils3.isEqual(editLabel, action)) {
            if (listener != null) {
                listener.onEdit();
            }
        } else if (StringUtils3.isEqual(deleteLabel, action)) {
            if (listener != null) {
                listener.onDelete();
            }
        } else if (StringUtils3.isEqual(topLabel, action)) {
            if (listener != null) {
                listener.onTop();
            }
        } else if (StringUtils3.isEqual(unpinLabel, action)) {
            if (listener != null) {
                listener.onUnpin();
            }
        } else if (StringUtils3.isEqual(moveLabel, action)) {
            if (listener != null) {
                listener.onMove();
            }
        } else if (StringUtils3.isEqual(reportLabel, action)) {
            if (listener != null) {
                listener.onReport();
            }
        }
    }

    /**
     * Forwards just this attachment, with the whole topic as source data of type 1, through
     * forward mode 1.
     */
    private void forwardAttachment(Attachment attachment) {
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(1);
        sourceData.setTopic(topic);
        ArrayList<Attachment> attachments = new ArrayList<>();
        attachments.add(attachment);
        ForwardAttachments.launchForwardMode(context, 1, sourceData, attachments);
    }

    /**
     * Builds a Topic that carries only the given attachment, with empty title, text and share URL
     * and a body of type 1; ids, creator, counts, images, group and timestamps are copied from the
     * source topic.
     */
    private Topic createAttachmentTopic(Topic topic, Attachment attachment) {
        Topic attTopic = new Topic();

        TopicBody attTopicBody = new TopicBody();
        List<Attachment> attachmentList = new ArrayList<>();
        attachmentList.add(attachment);
        attTopicBody.setImg_data(topic.getContent_imgs());
        attTopicBody.setText_content("");
        attTopicBody.setTitle("");
        attTopicBody.setType(1);
        attTopicBody.setChoice(topic.getChoice());
        attTopicBody.setCreate_time(topic.getCreate_time());
        attTopicBody.setCreaterFacility(topic.getCreaterFacility());
        attTopicBody.setCreaterName(topic.getCreaterName());
        attTopicBody.setCreaterId(topic.getCreaterId());
        attTopicBody.setId(topic.getId());
        attTopicBody.setIsPraise(topic.getIsPraise());
        attTopicBody.setIsRepost(topic.getIsRepost());
        attTopicBody.setPhoto(topic.getPhoto());
        attTopicBody.setPraise_count(topic.getPraise_count());
        attTopicBody.setReadPersonCount(topic.getReadPersonCount());
        attTopicBody.setShareUrl("");
        attTopicBody.setReply_count(topic.getReply_count());

        attTopic.setAttachment(attachmentList);
        attTopic.setTopicBody(attTopicBody);
        attTopic.setChoice(topic.getChoice());
        attTopic.setContent("");
        attTopic.setContent_imgs(topic.getContent_imgs());
        attTopic.setCreaterId(topic.getCreaterId());
        attTopic.setCreaterName(topic.getCreaterName());
        attTopic.setCreate_time(topic.getCreate_time());
        attTopic.setId(topic.getId());
        attTopic.setIsPraise(topic.getIsPraise());
        attTopic.setPhoto(topic.getPhoto());
        attTopic.setPraise_count(topic.getPraise_count());
        attTopic.setReply_count(topic.getReply_count());
        attTopic.setTitle("");
        attTopic.setTop(topic.getTop());
        attTopic.setCreaterFacility(topic.getCreaterFacility());
        attTopic.setIsRepost(topic.getIsRepost());
        attTopic.setType(topic.getType());
        attTopic.setReadPersonCount(topic.getReadPersonCount());
        attTopic.setShareUrl("");
        attTopic.setGroup(topic.getGroup());
        return attTopic;
    }

    /**
     * Requires a topic with a non-null body; isEmpty is used, so whitespace-only text counts as
     * present.
     */
    public boolean isBodyEmpty() {
        boolean isTitleEmpty = StringUtils3.isEmpty(this.topic.getTopicBody().getTitle());
        boolean isTextContentEmpty = StringUtils3.isEmpty(this.topic.getTopicBody().getText_content());
        // A null image list counts as empty.
        boolean isImageDataEmpty = this.topic.getTopicBody().getImg_data() == null || this.topic.getTopicBody().getImg_data().size() == 0;
        return isTitleEmpty && isTextContentEmpty && isImageDataEmpty;
    }

    /**
     * 0 shows the unpraised icon; any other value shows the praised one.
     */
    public void setPraiseState(int isPraise) {
        if (isPraise == 0)
            praiseButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                            R.drawable.ic_do_praise), null,
                    null, null);
        else
            praiseButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                            R.drawable.ic_do_praised), null,
                    null, null);
    }

    /**
     * Up to 60 s gives "刚刚", and so does any future time, since diff is then negative. Under an
     * hour gives whole minutes (150000 ms gives "2分钟前"), and under a day whole hours (7200000 ms
     * gives "2小时前"). Older times give MM-dd within the current year and yyyy-MM-dd otherwise.
     */
    private String formatRelativeTime(long createTime) {
        long currTime = System.currentTimeMillis();
        long diff = currTime - createTime;
        String relativeTime = null;
        if (diff <= 60 * 1000) {
            relativeTime = "刚刚";
        } else if (diff < 60 * 60 * 1000) {
            relativeTime = (diff / (60 * 1000)) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000) {
            relativeTime = (diff / (60 * 60 * 1000)) + "小时前";
        } else {
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
            String currentDate = yearFormat.format(new Date());

            String date = yearFormat.format(new Date(createTime));
            if (currentDate.toString().equals(date.toString())) {
                SimpleDateFormat logDateFormat = new SimpleDateFormat("MM-dd");
                relativeTime = logDateFormat.format(new Date(createTime));
            } else {
                SimpleDateFormat logDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                relativeTime = logDateFormat.format(new Date(createTime));
            }

        }
        return relativeTime;
    }

    /**
     * Years are compared in the default time zone; a date in the current year shows as MM-dd
     * HH:mm, otherwise the year is prepended.
     */
    private String formatDateTime(long createTime) {
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        String currentDate = yearFormat.format(new Date());

        String date = yearFormat.format(new Date(createTime));
        if (currentDate.toString().equals(date.toString())) {
            SimpleDateFormat logDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            return logDateFormat.format(new Date(createTime));
        } else {
            SimpleDateFormat logDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return logDateFormat.format(new Date(createTime));
        }
    }

    /**
     * canEdit uses the same rule as the popup's edit item (creator or update permission), but
     * stays false until setTopic has set operationAuth. Title and content are recognised by id,
     * the other views by reference.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        boolean canEdit = false;
        if (this.currentUser != null && this.topic != null && this.operationAuth != null) {
            if (("" + currentUser.getId()).equals("" + this.topic.getTopicBody().getCreaterId()) || ((operationAuth != null) && (operationAuth.getUpdate() == 1))) {
                canEdit = true;
            } else {
                canEdit = false;
            }
        }
        if (id == R.id.tvTitle) {
            if (listener != null) {
                listener.onContentClick(canEdit);
            }
        } else if (id == R.id.tvContent) {
            if (listener != null) {
                listener.onContentClick(canEdit);
            }
        } else if (v == rewardView) {
            openRewardPage();
        } else if (v == rewardListView) {
            openRewardList();
        } else if (v == friendsButton) {
            if (listener != null) {
                listener.onFriends();
            }
        }
    }

    /**
     * With no topic, the activity starts without extras; the body id is added only when a body
     * exists.
     */
    private void openRewardList() {
        Intent intent = new Intent(context, RewardUserListActivity.class);
        if (topic != null) {
            if (topic.getTopicBody() != null) {
                intent.putExtra("id", "" + topic.getTopicBody().getId());
            }
            intent.putExtra("category", "8");
            intent.putExtra("rewardCount", rewardCount);
            intent.putExtra("createid", "" + topic.getCreaterId());
        }
        context.startActivity(intent);
    }

    /**
     * Requires a topic with a group; the creator tapping their own topic gets a toast instead.
     * Otherwise opens the reward page in the web viewer with form-style post data.
     */
    private void openRewardPage() {
        if (topic != null && topic.getGroup() != null) {
            boolean isSelf = SessionManager.getInstance(context).getCurrentUser().getId().equals("" + topic.getCreaterId());
            if (isSelf) {
                ToastUtils.showToast(context, R.string.topic_reward_toast);
                return;
            }

            String res = getRewardRes();
            String url = ApiUrls.selectMoneyUrl();
            // Only res is URL-encoded (in getRewardRes); sid and inUid are concatenated as they
            // are.
            String postData = "category=8&sid=" + topic.getId() + "&res=" + res + "&inUid=" + topic.getCreaterId();
            WebViewerParams params = new WebViewerParams();
            params.setTitle(context.getString(R.string.common_reward));
            params.setUrl(url);
            params.setUseClientTool(1);
            params.setPostData(postData);
            Intent intent = new Intent(context, WebAppViewerActivity.class);
            intent.putExtra("webViewerParams", params);
            context.startActivity(intent);
        }
    }

    /**
     * Serialises a RedPaperParam to JSON and URL-encodes it with the single-argument
     * URLEncoder.encode, which uses the platform default encoding.
     */
    private String getRewardRes() {
        RedPaperParam resObj = new RedPaperParam();
        resObj.setName(topic.getGroup().getName());
        String resTitle = getResTitle();
        // Titles longer than 10 characters are cut to their first 9: a 12-character title becomes
        // 9 characters, while one of exactly 10 is kept whole.
        resObj.setName2(resTitle.length() > 10 ? resTitle.substring(0, 9) : resTitle);
        resObj.setDiscription(getContext().getString(R.string.topic_reward));// 打赏
        resObj.setStype("3");
        resObj.setSid(topic.getGroup().getId());//小组id
        resObj.setSid2(topic.getId() + "");//话题id
        resObj.setAttachment(ForwardAttachments.buildTopicAttachment(topic));
        resObj.setLogo(getRewardLogoInfo());

        return URLEncoder.encode(JsonParser.getInstance().toJson(resObj));
    }

    /**
     * Prefers the group logo and falls back to its photo list, joined with ";" so that ["u1","u2"]
     * gives "u1;u2"; a missing group gives "".
     */
    @NonNull
    private String getRewardLogoInfo() {
        Group categoryInfo = topic.getGroup();
        List<String> urls = new ArrayList<>();
        StringBuilder logos = new StringBuilder();
        if (categoryInfo != null) {
            if (categoryInfo.getLogo() != null) {
                urls.add(categoryInfo.getLogo());
            } else if (categoryInfo.getPhotoList() != null) {
                urls.addAll(categoryInfo.getPhotoList());
            }
            for(int i = 0;i < urls.size();i++){
                String url = urls.get(i);
                if(i == urls.size() - 1){
                    logos.append(url);
                }else {
                    logos.append(url).append(";");
                }
            }
        }
        return logos.toString();
    }

    /**
     * Only null is skipped, so an empty title is returned as "". The fallbacks are content, then
     * "[图片]" when an image list exists, then "[红包]" when the first attachment is a red packet,
     * then "[附件]".
     */
    private String getResTitle() {
        if (topic.getTitle() != null) {
            return topic.getTitle();
        } else if (topic.getContent() != null) {
            return topic.getContent();
        } else if (topic.getContent_imgs() != null) {
            return "[图片]";
        } else if (topic.getAttachment() != null && topic.getAttachment().get(0).getAtt_red_packet() != null){
            return "[红包]";
        } else {
            return "[附件]";
        }
    }

    public void setTopicBodyListener(TopicActionListener listener) {
        this.listener = listener;
    }

    /**
     * The uid is passed to the profile screen as a string extra.
     */
    void openUserProfile(int uid) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", "" + uid);
        context.startActivity(intent);
    }

    /**
     * A lastIndex above 1 shows the reply-order button, and either condition shows the praise
     * panel. When showUserCount is 0 and lastIndex is at most 1, the panel is hidden and the
     * button is left as it was.
     */
    public void setPraiseAreaVisibility(int showUserCount, int lastIndex) {
        if ((showUserCount > 0) || (lastIndex > 1)) {
            if (lastIndex > 1) {
                replyOrderButton.setVisibility(View.VISIBLE);
            } else {
                replyOrderButton.setVisibility(View.GONE);
            }
            praisePanel.setVisibility(View.VISIBLE);
        } else {
            praisePanel.setVisibility(View.GONE);
        }
    }
}
