/*
 * Renders one feed entry as either a group topic (type 1) or a note (type 2), and hides itself for
 * any other type. init inflates the layout, caches every child view, records the session's user
 * ids, attaches fixed click listeners and applies skin colours. setDynamicDataInfo is the per-item
 * entry point: it resets shared views to defaults, calls bindTopicData or bindNoteData, then
 * adjusts visibility by ownership, titleType, recommendation flags and the dynamicTag set earlier.
 * The listener classes keep a reference to this view and read dynamicDataInfo, contentItemListener
 * and ownPuid when clicked, so those fields are shared state.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.CountFormatter;
import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.group.Group4Newest;
import com.elnoren.mobile.group.LastReply;
import com.elnoren.mobile.group.Topic4Newest;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.AttachmentForwardMenus;
import com.elnoren.mobile.note.ContentItemListener;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.TextHighlighter;
import com.elnoren.mobile.util.TimeUtils;
import com.elnoren.util.BookIntentUtils;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DynamicShareItemView extends LinearLayout {
    /**
     * When true, setDynamicDataInfo hides the notebook label instead of attaching its click
     * listener.
     */
    private boolean fromNoteBook = false;
    private boolean fromHomeDynamic = true;

    private GroupAvatar groupAvatarView;

    private TextView creator2View;

    private Handler handler = new Handler();
    /**
     * Compared in bindNoteData with "note_topic", "note" and "topic"; any of these turns the
     * right-hand area into a notebook picker with a down arrow, so it must be set before binding.
     */
    private String dynamicTag = "";
    /**
     * Compared with "10" throughout setDynamicDataInfo to choose the follow buttons, the
     * recommendation label and the right-hand area; set it before binding.
     */
    private String titleType = "";
    private ImageView praiseIcon;
    private LinearLayout privateIconLayout,bottomButtonLayout;
    private TextView unitView;
    private View rightLayout;
    private View containerView;
    private TextView privateNoteView;
    private TextView noteTopicView;
    private StatisUserDataView userFlowerView;

    /**
     * Item bound last; package-private so the listener classes can read it when clicked.
     */
    DynamicDataInfo dynamicDataInfo;
    /**
     * Receives the selection, block and long-press callbacks from the listener classes; may be
     * null, which each of them checks.
     */
    ContentItemListener contentItemListener;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ContactManager contactsManager;
    private ImageView downImage;
    private Context context;
    /**
     * Puid from getPuid2, compared with a note's creator to decide the add-friend button and the
     * down arrow under titleType "10".
     */
    private String currentPuid;
    private RelativeLayout bottomLayout;
    private TextView recommendView;
    private View belowContentView;
    public TextView deleteView;
    public AttachmentViewLayout forwardInfoLayout;
    public View commentLayout;
    public TextView commentNameView;
    public TextView commentView;
    public TextView commentTimeView;
    public TextView addFriendView;
    /**
     * A note whose creator puid equals this is treated as the user's own, both here and in
     * NoteActionClickListener.
     */
    public String ownPuid;
    public String currentUid;
    private TextView creatorView;
    private TextView timeView;
    private TextView noteTitleView;
    private TextView praiseView;
    private ViewGroup praiseContainer;
    private TextView replyView;
    private ViewGroup replyContainer;
    private ViewGroup shareContainer;
    private TextView notebookView;
    private ShareDynamicItemImageLayout imageLayout;
    private CircleImageView avatarView;
    private ImageView attentionIcon;
    private TextView iconView;
    private TextView contentView;

    public DynamicShareItemView(Context context) {
        super(context);
        init(context);
    }

    public DynamicShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Overloads View.setTag with a String parameter, so a String argument lands in dynamicTag
     * rather than in the view's framework tag.
     */
    public void setTag(String tag) {
        this.dynamicTag = tag;
    }

    public void setTitle_type(String title_type) {
        this.titleType = title_type;
    }

    /**
     * Reads skin colours for the background, title, content, time and comment text; called from
     * init and callable again later.
     */
    public void applyThemeColors() {
        containerView.setBackgroundResource(com.elnoren.mobile.main.SkinManager
                .resolveSkinResource(context, com.elnoren.email.R.color.background));
        noteTitleView.setTextColor(com.elnoren.mobile.main.SkinManager.getSkinColor
                (context, com.elnoren.mobile.wenhuatongchuan.R.color.ShareDynamicTitleItemColor));
        contentView.setTextColor(com.elnoren.mobile.main.SkinManager.getSkinColor
                (context, com.elnoren.mobile.wenhuatongchuan.R.color.ShareDynamicContentItemColor));
        timeView.setTextColor(com.elnoren.mobile.main.SkinManager.getSkinColor(context,
                com.elnoren.mobile.wenhuatongchuan.R.color.ShareDynamicTimeItemColor));
        commentView.setTextColor(com.elnoren.mobile.main.SkinManager.getSkinColor(context,
                com.gartetor.core.R.color.CommentTextColor2));
        avatarView.setBackgroundResource(com.elnoren.mobile.main.SkinManager
                .resolveSkinResource(context, com.elnoren.email.R.color.background));
    }

    /**
     * Order matters: the layout is inflated into this view before any lookup, and listeners and
     * colours are applied only after every reference is cached, since both dereference those
     * fields.
     */
    private void init(Context context) {
        this.context = context;
        currentPuid = SessionManager.getInstance(context).getPuid2();
        contactsManager = ContactManager.getInstance(getContext());
        LayoutInflater.from(getContext()).inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.item_share_dynamic_new, this);

        avatarView = (CircleImageView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivAvatar);
        groupAvatarView = (GroupAvatar) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ga_avatar);
        attentionIcon = (ImageView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivAttention);
        iconView = (TextView) findViewById(com.elnoren.email.R.id.iv_icon);
        downImage = (ImageView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivDown);

        addFriendView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvAddFriend);
        recommendView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvRecommend);
        creatorView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_creator);
        creator2View = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_creator2);
        timeView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_time);
        noteTitleView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_note_title);
        contentView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_note_content);
        belowContentView = findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.llbelowContent);

        deleteView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_delete);
        praiseIcon = (ImageView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivPraise);
        praiseView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvPraise);
        replyView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvReply);
        notebookView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_notebook);

        imageLayout = (ShareDynamicItemImageLayout) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.vg_images);
        forwardInfoLayout = (AttachmentViewLayout) BookIntentUtils.findViewById(this,
                com.elnoren.mobile.wenhuatongchuan.R.id.view_forward_info);

        bottomLayout = (RelativeLayout) BookIntentUtils.findViewById(this, com.elnoren.mobile.wenhuatongchuan.R.id.ll_bottom);
        praiseContainer = (ViewGroup) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlPraise);
        replyContainer = (ViewGroup) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlReply);
        shareContainer = (ViewGroup) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlShare);

        commentLayout = findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.llComment);
        commentNameView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvCommentName);
        commentView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvComment);
        commentTimeView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvCommentTime);

        userFlowerView = (StatisUserDataView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.userFlower);
        rightLayout = findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.llRight);
        noteTopicView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_Note_Topic);
        privateNoteView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvPrivateNote);
        containerView = findViewById(io.vov.vitamio.R.id.container);
        // The right-hand area starts hidden; setDynamicDataInfo or bindNoteData shows it for each
        // item.
        rightLayout.setVisibility(View.GONE);
        // getCurrentUser must return a user at construction time, because its puid is read
        // straight away.
        ownPuid = SessionManager.getInstance(getContext()).getCurrentUser().getPuid();
        currentUid = SessionManager.getInstance(context).getCurrentUid();

        privateIconLayout = (LinearLayout) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.iv_icon_private);
        bottomButtonLayout = (LinearLayout) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ll_buttom_rlayout);
        unitView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_unit);

        bindClickListeners();
        applyThemeColors();
    }

    /**
     * These listeners stay for the view's lifetime; each holds this view and reads the bound item
     * when clicked, so rebinding does not need to attach them again.
     */
    private void bindClickListeners() {
        praiseContainer.setOnClickListener(new ContentItemClickListener(this));

        replyContainer.setOnClickListener(new ConversationListAdapter(this));

        shareContainer.setOnClickListener(new ShareClickListener(this));

        commentLayout.setOnClickListener(new CommentClickListener(this));

        deleteView.setOnClickListener(new DeleteClickListener(this));

        downImage.setOnClickListener(new DownClickListener(this));
    }

    /**
     * Views reused from an earlier item are reset to defaults first, because each branch below
     * changes only some of them; without the reset a recycled row would keep the previous item's
     * buttons and labels.
     */
    public void setDynamicDataInfo(final DynamicDataInfo info) {
        dynamicDataInfo = info;
        int type = info.getType();
        // Types other than 1 and 2 hide the whole row, but the resets below still run and neither
        // binder is called.
        if(type != 1 && type != 2) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        int isRecom = dynamicDataInfo.getIsRecom();
        int recommend = dynamicDataInfo.getRecommend();
        attentionIcon.setVisibility(GONE);
        // The down arrow starts visible; both binders hide it, and later branches may show it
        // again.
        downImage.setVisibility(VISIBLE);
        privateNoteView.setVisibility(View.GONE);
        replyContainer.setVisibility(View.VISIBLE);
        praiseContainer.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        notebookView.setVisibility(View.GONE);
        this.unitView.setVisibility(View.GONE);
        addFriendView.setVisibility(View.GONE);
        recommendView.setVisibility(View.GONE);
        belowContentView.setVisibility(View.VISIBLE);

        // Topic branch: follow state comes from the circle, and attention 0 attaches
        // ContactsFragment as the follow handler while the button stays hidden.
        if (type == 1) {
            // 话题项
            rightLayout.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            privateIconLayout.setVisibility(View.GONE);
            Topic4Newest t4 = info.getTopic();
            if (isRecom != 1) {
                iconView.setVisibility(View.GONE);
                iconView.setText("小组");
            }
            Group4Newest cl = info.getCircle();
            if (cl != null) {
                if (cl.getAttention() == 0) {
                    addFriendView.setVisibility(GONE);
                    attentionIcon.setVisibility(GONE);
                    addFriendView.setText("+关注");
                    addFriendView.setOnClickListener(new ContactsFragment(this, info));

                } else if (cl.getAttention() == 1) {
                    attentionIcon.setVisibility(GONE);
                    addFriendView.setVisibility(View.GONE);
                }
            }
            bindTopicData(t4, info.getCircle(), false);
            // With titleType "10" the down arrow is shown again after bindTopicData hid it.
            if (StringUtils3.isEqual(titleType, "10")) {
                downImage.setVisibility(VISIBLE);
            }
            // The recommendation label shows only when recommend is 1 and titleType is not "10".
            if (recommend == 1 && !StringUtils3.isEqual(titleType,"10")) {
                // 是否包含推荐我关注的人或组
                recommendView.setVisibility(View.VISIBLE);
            }
        }
        // 笔记项
        else if (type == 2) {
            // bindNoteData runs first, so the ownership checks below override some of the
            // visibilities it set, such as the right-hand area and the down arrow.
            NoteInfo n4 = info.getNote();
            bindNoteData(n4, false);
            // Own note (creator equals ownPuid): no down arrow, and the right-hand area shows
            // unless titleType is "10".
            if (StringUtils3.isEqual(n4.getCreaterPuid(), ownPuid)) {
                // 创建者是自己
                downImage.setVisibility(View.GONE);
                if (StringUtils3.isEqual(titleType,"10")) {
                    rightLayout.setVisibility(View.GONE);

                } else {
                    rightLayout.setVisibility(View.VISIBLE);

                }
                noteTopicView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                // Only openedState 0 shows the private icon; 2 and every other value hide it.
                if (n4.getOpenedState() == 0) {
                    // 私密
                    privateIconLayout.setVisibility(View.VISIBLE);
                } else if (n4.getOpenedState() == 2) {
                    // 公开
                    privateIconLayout.setVisibility(View.GONE);
                } else {
                    // 其他
                    privateIconLayout.setVisibility(View.GONE);
                }
                // Used only when getNotebookCid is empty; otherwise the notebook name is shown as
                // returned, even if that is empty.
                String notebookName = "根目录";
                if (!StringUtils3.isEmpty(n4.getNotebookCid())) {
                    notebookName = n4.getNotebookName();
                }
                noteTopicView.setText(notebookName);
            } else {
                // Someone else's note: the add-friend button has three cases, checked in order.
                // With titleType "10", a creator who is neither a friend nor currentPuid gets
                // AddFriendClickListener. Otherwise a non-friend with recommend 1 gets
                // RecommendClickListener. In all other cases the button hides and its listener is
                // cleared, so a listener from an earlier item cannot fire.
                addFriendView.setText(com.elnoren.mobile.wenhuatongchuan.R.string.add_friend_attention);
                if (!contactsManager.isPuidFriend(n4.getCreaterPuid()) && !StringUtils3.isEqual(n4.getCreaterPuid(), currentPuid)
                        && StringUtils3.isEqual(titleType,"10")) {
                    addFriendView.setVisibility(View.VISIBLE);
                    addFriendView.setOnClickListener(new AddFriendClickListener(this, info));
                } else if (!contactsManager.isPuidFriend(n4.getCreaterPuid()) && recommend == 1) {
                    // 是否包含推荐我关注的人或组
                    addFriendView.setVisibility(View.VISIBLE);
                    addFriendView.setOnClickListener(new  RecommendClickListener(this, info));
                } else {
                    addFriendView.setVisibility(View.GONE);
                    addFriendView.setOnClickListener(null);
                }
                // The down arrow is hidden here and shown again only under titleType "10" when the
                // creator is not currentPuid.
                downImage.setVisibility(View.GONE);
                if (StringUtils3.isEqual(titleType,"10")) {
                    rightLayout.setVisibility(View.GONE);
                    if (!StringUtils3.isEqual(n4.getCreaterPuid(), currentPuid)) {
                        downImage.setVisibility(View.VISIBLE);
                    }
                    String schoolName = n4.getSchoolname();
                    // The unit label shows the school name only when it is non-empty and differs
                    // from that one literal name.
                    if (!StringUtils3.isEmpty(schoolName) && !StringUtils3.isEqual(schoolName, "示例公司")) {
                        this.unitView.setVisibility(View.VISIBLE);
                        this.unitView.setText(schoolName);
                    }
                } else {
                    rightLayout.setVisibility(View.VISIBLE);
                }
                privateIconLayout.setVisibility(View.GONE);
                noteTopicView.setVisibility(View.VISIBLE);
                // Unlike the own-note branch there is no fallback name here; an empty notebook
                // name gives an empty label.
                String notebookName = "";
                if (!StringUtils3.isEmpty(n4.getNotebookName())) {
                    notebookName = n4.getNotebookName();
                }
                noteTopicView.setText(notebookName);
            }
            // Attached in every note case, even when the area is hidden; it replaces any
            // NotebookArrowClickListener that bindNoteData set for the dynamicTag values.
            rightLayout.setOnClickListener(new NoteActionClickListener(this, info));


            // A recommended item outside titleType "10" shows the recommendation label in place of
            // the right-hand area, overriding the choices above.
            if (recommend == 1 && !StringUtils3.isEqual(titleType,"10")) {
                // 是否包含推荐我关注的人或组
                recommendView.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.GONE);
            }
        }
        if (type == 1 || type == 2) {
            // setLastReplyView, called inside the binder, sets commentLayout, so this check must
            // stay after the binder call; the strip below the content hides only when the reply
            // block and the private icon are both hidden.
            if (commentLayout.getVisibility() == View.GONE && privateIconLayout.getVisibility() ==
                    View.GONE ) {
                belowContentView.setVisibility(View.GONE);
            }
            attentionIcon.setVisibility(GONE);
            // With fromNoteBook false, the label keeps the visibility the binder gave it and only
            // gains a click listener.
            if (fromNoteBook) {
                notebookView.setVisibility(View.GONE);
            } else {
                notebookView.setOnClickListener(new NotebookClickListener(this, info));
            }
        }
    }

    /**
     * Fills the shared views for a group topic. The group avatar and creator2View take the place
     * of the round avatar, the last-reply block is always hidden, and the line limits for title
     * and content depend on which media are present.
     */
    private void bindTopicData(Topic4Newest topic, Group4Newest group, boolean fromHomeDynamic) {
        avatarView.setVisibility(View.GONE);
        groupAvatarView.setVisibility(View.VISIBLE);
        creator2View.setVisibility(View.VISIBLE);
        creatorView.setVisibility(View.GONE);

        downImage.setVisibility(View.GONE);
        attentionIcon.setImageResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.icon_attention_avatars_yuan);
        attentionIcon.setVisibility(GONE);
        List<TopicImage> list = topic.getContent_imgs();
        List<Attachment> alist = topic.getAttachment();
        // Images take priority: 3 images give the title 2 lines and the content 3; attachments
        // alone give the same limits; with neither, the title gets 3 lines and the content 5.
        if(null!= list && !list.isEmpty()){
            imageLayout.setVisibility(View.VISIBLE);
            // True when the reported image count is above 6, for example 7; passed to the image
            // layout together with the list.
            boolean over_9 = topic.getContent_imgs_size() > 6;
            imageLayout.layoutTopicImages(list, over_9);
            noteTitleView.setMaxLines(2);
            contentView.setMaxLines(3);
        } else if (alist!=null && !alist.isEmpty()){
            imageLayout.setVisibility(View.GONE);
            noteTitleView.setMaxLines(2);
            contentView.setMaxLines(3);
        } else {
            imageLayout.setVisibility(View.GONE);
            noteTitleView.setMaxLines(3);
            contentView.setMaxLines(5);
        }

        // The delete button is hidden for every topic and note bound through these methods.
        deleteView.setVisibility(View.GONE);

        // The group name set here is replaced at the end of the method by getCircleName.
        if(null!= group){
            notebookView.setText(group.getName());
        }
        notebookView.setVisibility(View.VISIBLE);

        creator2View.setText(topic.getCreaterName());
        creator2View.setOnClickListener(new CreatorClickListener(this, topic));

        // The time label shows the topic's update time.
        timeView.setText(TimeUtils.formatDateOrTime(topic.getUpdate_time()));
        groupAvatarView.setOnClickListener(new UserAdapter(this));

        userFlowerView.setVisibility(View.GONE);
        // Sets the group avatar only when the logo is non-null; otherwise the avatar keeps
        // whatever image it already had.
        if (null != group) {
            bindCircleAvatar(group);
        }

        String content = topic.getContent();
        String title = topic.getTitle();

        if (StringUtils3.isBlank(title)) {
            noteTitleView.setVisibility(GONE);
        } else {
            noteTitleView.setVisibility(VISIBLE);
            TextHighlighter.setHighlightedText(noteTitleView, title);
        }
        // TextUtils.isEmpty hides the content only when it is null or has length 0.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setVisibility(VISIBLE);
            TextHighlighter.setHighlightedText(contentView, content);
        }

        // attList stays null for an empty list, so setAttachmentAt receives null rather than an
        // empty list; the long-click menu is bound only when attachments exist.
        List<Attachment> attList = null;
        if (topic.getAttachment() != null && !topic.getAttachment().isEmpty()) {
            attList = topic.getAttachment();
        }

        if (attList != null && !attList.isEmpty()) {
            AttachmentForwardMenus.bindLayoutLongClickListener(forwardInfoLayout);
        }
        forwardInfoLayout.setAttachmentAt(attList, 0);

        setLastReplyView(null);
        // Any non-zero isPraise shows the praised icon.
        if (topic.getIsPraise() == 0) {
            praiseIcon.setImageResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.dynamic_prise);
        } else {
            praiseIcon.setImageResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.dynamic_prised);
        }
        // Counts of 0 or less show the fixed word instead of a number; positive counts are passed
        // through CountFormatter.
        if (topic.getPraise_count() <= 0) {
            praiseView.setText("赞");
        } else {
            praiseView.setText(CountFormatter.formatCount(topic.getPraise_count()));
        }

        if (topic.getReply_count() <= 0) {
            replyView.setText("评论");
        } else {
            replyView.setText(CountFormatter.formatCount(topic.getReply_count()));
        }

        // Clears the right arrow that bindNoteData sets, in case this view last showed a note.
        notebookView.setCompoundDrawables(null, null, null, null);
        notebookView.setText(topic.getCircleName());
    }

    private void bindCircleAvatar(Group4Newest group) {
        if (null == group) {
            groupAvatarView.setImage(new ArrayList<String>());
        }
        if (null != group.getLogo()) {
            groupAvatarView.setImage(group.getLogo());
        }

    }

    /**
     * Fills the shared views for a note. The round avatar and creatorView, limited to 6 ems, take
     * the place of the group avatar; flower stats show when flower data exists; the last reply
     * shows when there is one.
     */
    private void bindNoteData(NoteInfo note, boolean fromHomeDynamic) {
        avatarView.setVisibility(View.VISIBLE);
        groupAvatarView.setVisibility(View.GONE);
        creator2View.setVisibility(View.GONE);
        creatorView.setVisibility(View.VISIBLE);
        creatorView.setMaxEms(6);
        attentionIcon.setImageResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.icon_attention_avatars);
        // For the listed dynamicTag values, the notebook name becomes a picker with a down arrow
        // and 3dp of padding converted to pixels; setDynamicDataInfo later replaces its click
        // listener with NoteActionClickListener.
        if (!StringUtils3.isEmpty(dynamicTag) && (dynamicTag.equals("note_topic") || dynamicTag
                .equals("note") || dynamicTag.equals("topic"))) {
            rightLayout.setVisibility(View.VISIBLE);
            iconView.setVisibility(GONE);
            downImage.setVisibility(GONE);
            attentionIcon.setVisibility(GONE);
            noteTopicView.setText(note.getNotebookName());
            noteTopicView.setCompoundDrawablePadding(DisplayUtils.dpToPx(getContext(), 3.0F));
            Drawable right = getContext().getResources().getDrawable(com.elnoren.mobile.wenhuatongchuan.R.drawable
                    .dynamic_down_arrow_ss);
            // Bounds must be set before setCompoundDrawables, which draws the drawable at its
            // existing bounds.
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            noteTopicView.setCompoundDrawables(null, null, right, null);
            rightLayout.setOnClickListener(new NotebookArrowClickListener(this));
        }

        List<NoteImage> noteImages = note.getImgs();
        ArrayList<Attachment> list = note.getAttachment();
        if (null != noteImages && !noteImages.isEmpty()) {
            imageLayout.setVisibility(View.VISIBLE);
            boolean over_9 = note.getImgs_size() > 6;
            imageLayout.layoutNoteImages(noteImages, over_9);
            noteTitleView.setMaxLines(2);
            contentView.setMaxLines(3);
        } else if (list != null && !list.isEmpty()) {
            imageLayout.setVisibility(View.GONE);
            noteTitleView.setMaxLines(2);
            contentView.setMaxLines(3);
        } else {
            imageLayout.setVisibility(View.GONE);
            noteTitleView.setMaxLines(3);
            contentView.setMaxLines(5);
        }

        deleteView.setVisibility(View.GONE);

        creatorView.setText(note.getCreaterName());
        creatorView.setOnClickListener(new CreatorNameClickListener(this, note));

        timeView.setText(TimeUtils.formatDateOrTime(note.getUpdateTime()));
        avatarView.setOnClickListener(new AvatarClickListener(this, note));

        // The UserInfo takes its id and name from the note's creator but its puid from the flower
        // data. The last argument is 1 only when fromHomeDynamic is true; setDynamicDataInfo
        // passes false, so it receives 0.
        if (note.getFlowerData() != null) {
            UserInfo user = new UserInfo();
            user.setId(note.getCreaterId());
            user.setRealName(note.getCreaterName());
            user.setPuid(note.getFlowerData().getPuid());

            userFlowerView.bindFlowerDataAt(note.getFlowerData().getCount(), user, fromHomeDynamic ? 1 : 0);
            userFlowerView.setVisibility(View.VISIBLE);
        } else {
            userFlowerView.setVisibility(View.GONE);
        }
        loadAvatar(note.getCreaterPic());

        String content = note.getContent();
        String title = note.getTitle();
        if (StringUtils3.isBlank(title)) {
            noteTitleView.setVisibility(GONE);
        } else {
            noteTitleView.setVisibility(VISIBLE);
            TextHighlighter.setHighlightedText(noteTitleView, title);
        }
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setVisibility(VISIBLE);
            TextHighlighter.setHighlightedText(contentView, content);
        }

        List<Attachment> attList = null;
        if (note.getAttachment() != null && !note.getAttachment().isEmpty()) {
            attList = note.getAttachment();
        }

        if (attList != null && !attList.isEmpty()) {
            AttachmentForwardMenus.bindLayoutLongClickListener(forwardInfoLayout);
        }
        forwardInfoLayout.setAttachmentAt(attList, 0);

        // setDynamicDataInfo later reads the visibility this sets on commentLayout.
        setLastReplyView(note.getLastReply());
        if (note.getIsPraise() == 0) {
            praiseIcon.setImageResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.dynamic_prise);
        } else {
            praiseIcon.setImageResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.dynamic_prised);
        }
        if (note.getPraise_count() <= 0) {
            praiseView.setText("赞");
        } else {
            praiseView.setText(CountFormatter.formatCount(note.getPraise_count()));
        }

        if (note.getReply_count() <= 0) {
            replyView.setText("评论");
        } else {
            replyView.setText(CountFormatter.formatCount(note.getReply_count()));
        }
        Drawable right = getResources().getDrawable(com.elnoren.mobile.wenhuatongchuan.R.drawable.dynamic_down_arrow_ss);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        notebookView.setCompoundDrawables(null, null, right, null);
        notebookView.setText(note.getNotebookName());
    }

    /**
     * Shows "name：", the reply text with smileys converted (or a fixed image label when the text
     * is empty) and a relative time; null hides the whole block.
     */
    private void setLastReplyView(LastReply lastReplyTime) {
        if (null != lastReplyTime) {
            commentLayout.setVisibility(View.VISIBLE);
            commentNameView.setText(lastReplyTime.getName() + "：");
            if (StringUtils3.isEmpty(lastReplyTime.getContent())) {
                commentView.setText("[图片]");
            } else {
                commentView.setText(SmileUtils.getSmiledText(getContext(),
                        lastReplyTime.getContent(), true));
            }
            commentTimeView.setText(TimeUtils.formatRelativeTime(lastReplyTime.getTime(), getContext()));
        } else {
            commentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the creator's picture into the round avatar, with the default head portrait as the
     * fallback resource.
     */
    private void loadAvatar(String avatar) {
        CommonUtils2.loadGlideImage(getContext(), avatar, avatarView,
                com.elnoren.mobile.wenhuatongchuan.R.drawable.icon_user_head_portrait);
    }

    /**
     * The listener classes read this when clicked, so it can be set before or after binding.
     */
    public void setContentItemListener(ContentItemListener listener) {
        contentItemListener = listener;
    }

    /**
     * Read only in setDynamicDataInfo, so it must be set before that call.
     */
    public void setFromNoteBook(boolean fromNoteBook) {
        this.fromNoteBook = fromNoteBook;
    }

    public void setFromHomeDynamic(boolean fromHomeDynamic) {
        this.fromHomeDynamic = fromHomeDynamic;
    }

}
