/*
 * Renders one feed entry, either a group topic or a note, into a single inflated row layout,
 * showing or hiding its parts for each entry. bindDynamicData first resets shared visibility and
 * sets up the friend or group-follow controls. It then hands off by type: type 1 goes to
 * bindTopicSummary or bindTopicCard depending on sourceTag, and any other type goes to bindNote.
 * hideActions, allowFriendAction, sourceTag and flowerProvider take effect on the next
 * bindDynamicData call; noteListener is read only when a click happens. Click listeners are built
 * once in the constructor and receive the holder itself, so they can reach whatever item is
 * currently bound.
 */
package com.elnoren.mobile.login.personalInfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.widget.ChatCourseAttachmentView2;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.group.Group4Newest;
import com.elnoren.mobile.group.LastReply;
import com.elnoren.mobile.group.Topic4Newest;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.AttachmentForwardMenus;
import com.elnoren.mobile.note.NoteEventAdapter;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.widget.ShareNoteItemImageLayout;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.TextHighlighter;
import com.elnoren.mobile.util.TimeUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.BookIntentUtils;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance per recycled row. Every view field reflects the last bound item until
 * bindDynamicData runs again.
 */
public class DynamicDataViewHolder extends RecyclerView.ViewHolder {


    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private TextView    iconText;
    private TextView    contentText;
    /**
     * When true, bindDynamicData hides the notebook label as its last step, after the type binders
     * may have shown it.
     */
    private boolean hideActions = false;
    /**
     * When false, a friend's row gets no remove-friend text or listener. The adapter sets this to
     * false on every bind.
     */
    private boolean allowFriendAction = true;
    private Handler     handler = new Handler();
    /**
     * Empty by default, which sends topics to the card layout and skips the note's right-hand
     * area. Only "note_topic", "note" and "topic" select the summary forms.
     */
    private String sourceTag = "";
    private StatisUserDataView flowerView;
    private UserFlowerProvider flowerProvider;
    /**
     * Shown only for the current user's own notes whose opened state is 0. Every bind hides it
     * first.
     */
    private View privateIcon;
    /**
     * Session user id, read once when the holder is built. The note branch compares the item's
     * creator with it to decide ownership.
     */
    public String currentUserId;
    /**
     * The item most recently passed to bindDynamicData. ActionClickListener reads it when clicked,
     * so the listener follows each rebind.
     */
    DynamicDataInfo dynamicInfo;
    Context context;

    /**
     * All child views are looked up once here. The context is kept for resources, session lookups,
     * and the BaseActivity3 check used by the read-count clicks.
     */
    public DynamicDataViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        bindViews(context,itemView);
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public View commentLayout;
    private TextView    praiseText;
    private TextView    replyText;
    private ImageView   downArrow;
    private ImageView attachMoreIcon;
    View rightLayout;
    TextView noteTopicText;
    public TextView addFriendText;
    private TextView    creatorText;
    private TextView creator2Text;
    private TextView    timeText;
    private TextView    titleText;
    public TextView    deleteText;
    public TextView    readCountText;
    public  ViewAttachment attachmentView;
    private View attachmentLayout;
    TextView    privateNoteText;

    private ViewGroup praiseLayout;
    private ViewGroup replyLayout;
    private TextView    notebookText;
    private ImageView   praiseIcon;
    private ShareNoteItemImageLayout imageLayout;
    private CircleImageView avatarView;
    private GroupAvatar groupAvatar;
    private ImageView   attentionIcon;
    public TextView commentNameText,commentText,commentTimeText;

    private void bindViews(Context context, View itemView) {
        // Assigned here because bindDynamicData and every binder use it for friendship checks and
        // display-name resolution.
        contactsManager = ContactManager.getInstance(context);
        avatarView = itemView.findViewById(R.id.ivAvatar);
        groupAvatar = itemView.findViewById(R.id.ga_avatar);
        attentionIcon = itemView.findViewById(R.id.ivAttention);
        iconText = itemView.findViewById(com.elnoren.email.R.id.iv_icon);
        downArrow = itemView.findViewById(R.id.ivDown);
        addFriendText = itemView.findViewById(R.id.tvAddFriend);
        creatorText = (TextView) itemView.findViewById(R.id.tv_creator);
        creator2Text = itemView.findViewById(R.id.tv_creator2);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        titleText = (TextView) itemView.findViewById(R.id.tv_note_title);
        contentText = (TextView) itemView.findViewById(R.id.tv_note_content);
        deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
        praiseIcon = itemView.findViewById(R.id.ivPraise);
        praiseText = itemView.findViewById(R.id.tvPraise);
        replyText = itemView.findViewById(R.id.tvReply);
        notebookText = (TextView) itemView.findViewById(R.id.tv_notebook);
        imageLayout = (ShareNoteItemImageLayout) itemView.findViewById(R.id.vg_images);
        attachmentLayout = BookIntentUtils.findView(itemView, R.id.rl_view_attachment);
        attachmentView = (ViewAttachment) BookIntentUtils.findView(itemView, R.id.view_forward_info);
        attachMoreIcon = (ImageView) BookIntentUtils.findView(itemView, R.id.iv_attch_more);
        readCountText = itemView.findViewById(R.id.tv_read_count);
        praiseLayout = itemView.findViewById(R.id.rlPraise);
        replyLayout = itemView.findViewById(R.id.rlReply);
        commentLayout = itemView.findViewById(R.id.llComment);
        commentNameText = itemView.findViewById(R.id.tvCommentName);
        commentText = itemView.findViewById(R.id.tvComment);
        commentTimeText = itemView.findViewById(R.id.tvCommentTime);
        flowerView = itemView.findViewById(R.id.userFlower);

        rightLayout = itemView.findViewById(R.id.llRight);
        noteTopicText = itemView.findViewById(R.id.tv_Note_Topic);
        privateNoteText = itemView.findViewById(R.id.tvPrivateNote);
        // Starts hidden. Only the topic summary and the tagged-source note path make it visible.
        rightLayout.setVisibility(View.GONE);
        privateIcon = itemView.findViewById(R.id.iv_icon_private);
        currentUserId = SessionManager.getInstance(context).getCurrentUid();
        // Must run after every lookup above, since it calls setOnClickListener on five of those
        // views.
        bindClickListeners();
    }

    /**
     * Read at click time by ActionClickListener; while null, those clicks do nothing.
     */
    NoteEventAdapter noteListener;

    /**
     * Each listener takes the holder rather than an item, so one instance per view serves every
     * later bind.
     */
    private void bindClickListeners() {
        praiseLayout.setOnClickListener(new ActionClickListener(this));
        replyLayout.setOnClickListener(new ReplyClickListener(this));
        commentLayout.setOnClickListener(new CommentClickListener(this));
        deleteText.setOnClickListener(new DeleteClickListener(this));
        downArrow.setOnClickListener(new DownArrowClickListener(this));
    }



    private ContactManager contactsManager;

    /**
     * Binds one item, overwriting whatever the previous item left in this recycled view. A note
     * item needs a non-null note and a topic item a non-null topic, since both are dereferenced.
     * Note items also need a non-null createId, because equals is called on it.
     */
    public void bindDynamicData(DynamicDataInfo info) {
        dynamicInfo = info;
        int type = info.getType();
        int isRecom = info.getIsRecom();
        // These views are reset because later branches only ever turn them on. Without the reset,
        // a recycled row would keep an earlier item's followed icon, private icon or flower count.
        attentionIcon.setVisibility(View.GONE);
        downArrow.setVisibility(View.VISIBLE);
        privateNoteText.setVisibility(View.GONE);
        flowerView.setVisibility(View.GONE);
        privateIcon.setVisibility(View.GONE);

        boolean isFriend = false;
        // Recommended rows show the follow text and skip the friendship lookup, so isFriend stays
        // false. The icon label gets its text but stays hidden.
        if (isRecom == 1) {
            addFriendText.setVisibility(View.VISIBLE);
            iconText.setVisibility(View.GONE);
            iconText.setText("推荐");
            notebookText.setVisibility(View.GONE);
        } else {
            iconText.setVisibility(View.GONE);
            notebookText.setVisibility(View.GONE);
            // The follow text depends on the relation. On the user's own item it is hidden. For a
            // friend it is hidden too, though remove-friend text and a listener may be attached.
            // Anyone else sees add-friend text with an add-friend listener. The ownership test
            // here uses ApiUrls.currentUserId rather than the currentUserId field.
            isFriend = contactsManager.isFriend(info.getCreateId());
            if (StringUtils3.isEqual(ApiUrls.currentUserId(context), info.getCreateId())) {
                addFriendText.setVisibility(View.GONE);
            } else if (isFriend) {
                addFriendText.setVisibility(View.GONE);
                if (allowFriendAction) {
                    addFriendText.setVisibility(View.GONE);
                    addFriendText.setText(R.string.remove_friend_attention);
                    addFriendText.setOnClickListener(new RemoveFriendClickListener(this,info));
                }
            } else {
                addFriendText.setText(R.string.add_friend_attention);
                addFriendText.setVisibility(View.VISIBLE);
                addFriendText.setOnClickListener(new AddFriendClickListener(this,info));
            }
        }

        // Type 1 is a group topic; every other type value is bound as a note.
        if (type == 1) {
            final Topic4Newest topic = info.getTopic();
            if (isRecom != 1) {
                iconText.setVisibility(View.GONE);
                iconText.setText("小组");
            }

            Group4Newest group = info.getCircle();
            // Group follow state overrides the friend controls set above. Value 0 hides both the
            // follow text and the followed icon but still wires a group-follow listener. Value 1
            // shows the followed icon. Other values leave the earlier state.
            if (group != null) {
                if (group.getAttention() == 0) {
                    addFriendText.setVisibility(View.GONE);
                    attentionIcon.setVisibility(View.GONE);
                    addFriendText.setText("+关注");
                    addFriendText.setOnClickListener(new GroupAttentionClickListener(this, info));
                } else if (group.getAttention() == 1) {
                    attentionIcon.setVisibility(View.VISIBLE);
                    addFriendText.setVisibility(View.GONE);
                }
            }
            // For example, the adapter passes "note_topic", so its topic rows use
            // bindTopicSummary; an empty or any other tag picks bindTopicCard.
            if (!StringUtils3.isEmpty(sourceTag) && (sourceTag.equals("note_topic")
                || sourceTag.equals("note")
                || sourceTag.equals("topic"))) {
                bindTopicSummary(topic, info.getCircle(),isFriend);
            } else {
                bindTopicCard(topic, info.getCircle(),isFriend);
            }
        } else {
            // bindNote fills the shared layout first; the ownership checks below then adjust the
            // arrow, private icon and notebook label.
            final NoteInfo note = info.getNote();
            bindNote(note, isFriend);
            if (info.getCreateId().equals(currentUserId)) {
                downArrow.setVisibility(View.GONE);
                // Own note: opened state 0 shows the private icon. A note with an empty notebook
                // cid gets a fixed label; otherwise it shows its notebook name.
                if (note.getOpenedState() == 0) {
                    //私密
                    privateIcon.setVisibility(View.VISIBLE);
                } else if (note.getOpenedState() == 2) {
                }
                String name = StringUtils3.isEmpty(note.getNotebookCid()) ? "根目录" : note.getNotebookName();
                noteTopicText.setText(name);
            } else {
                // Someone else's note: the label is made visible, and an empty notebook name shows
                // as an empty string rather than null.
                downArrow.setVisibility(View.GONE);
                privateIcon.setVisibility(View.GONE);
                noteTopicText.setVisibility(View.VISIBLE);
                String name = StringUtils3.isEmpty(note.getNotebookName()) ? "" : note.getNotebookName();
                noteTopicText.setText(name);
            }
            rightLayout.setOnClickListener(new NoteRightLayoutClickListener(this,info));
        }

        // Runs after the type binders, so hiding here wins over bindTopicCard making the label
        // visible.
        if (hideActions) {
            notebookText.setVisibility(View.GONE);
        } else {
            notebookText.setOnClickListener(new NotebookClickListener(this, info));
        }
    }

    /**
     * Fills the topic card layout: group avatar, creator name in the second text, and the delete
     * action only for the topic's creator. The group may be null, in which case its name is left
     * empty.
     */
    private void bindTopicCard(Topic4Newest topic, Group4Newest group,boolean isFriend) {
        // The card form swaps the person avatar for the group avatar and shows the creator in the
        // second name view.
        avatarView.setVisibility(View.GONE);
        groupAvatar.setVisibility(View.VISIBLE);
        creator2Text.setVisibility(View.VISIBLE);
        creatorText.setVisibility(View.GONE);
        downArrow.setVisibility(View.VISIBLE);
        attentionIcon.setImageResource(R.drawable.icon_attention_avatars_yuan);
        attentionIcon.setVisibility(View.GONE);
        List<TopicImage> images = topic.getContent_imgs();
        List<Attachment> attachments = topic.getAttachment();
        // Line limits: when images or attachments are present, title and content get 3 lines each;
        // with neither, content gets 5.
        if (images != null && !images.isEmpty()) {
            imageLayout.setVisibility(View.VISIBLE);
            imageLayout.setTopicImageList(images);
            titleText.setMaxLines(3);
            contentText.setMaxLines(3);
        } else if (attachments != null && !attachments.isEmpty()) {
            imageLayout.setVisibility(View.GONE);
            titleText.setMaxLines(3);
            contentText.setMaxLines(3);
        } else {
            imageLayout.setVisibility(View.GONE);
            titleText.setMaxLines(3);
            contentText.setMaxLines(5);
        }
        //删除按钮
        if (("" + topic.getCreaterId()).equals(SessionManager.getInstance(context).getCurrentUid())) {
            // Only the creator sees delete. The creator id is turned into text with "" + so it can
            // be compared with the session uid string.
            deleteText.setVisibility(View.VISIBLE);
        } else {
            deleteText.setVisibility(View.GONE);
        }


        notebookText.setText(group == null ? "" : group.getName());
        notebookText.setVisibility(View.VISIBLE);
        final String creatorUid = "" + topic.getCreaterId();
        final String creatorName = topic.getCreaterName();
        // The shown name comes from the contact manager for this uid, with the topic's own creator
        // name passed alongside.
        String creatorNick = contactsManager.resolveUid(creatorUid,creatorName);
        creator2Text.setText(creatorNick);
        creator2Text.setOnClickListener(new TopicCreatorNameClickListener(this,topic));
        timeText.setText(TimeUtils.formatDateTime(topic.getUpdate_time()));
        groupAvatar.setOnClickListener(new GroupAvatarClickListener(this));
        // bindGroupAvatar also accepts a null group.
        bindGroupAvatar(group);
        String content = topic.getContent();
        String title = topic.getTitle();
        if (StringUtils3.isBlank(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            TextHighlighter.setHighlightedText(titleText, title);
        }
        // Content is hidden only when TextUtils.isEmpty is true, meaning null or zero length.
        if (TextUtils.isEmpty(content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            TextHighlighter.setHighlightedText(contentText, content);
        }
        Attachment attachment = null;
        int attachCount = 0;
        // Only the first attachment is displayed; the list size drives the more-icon. For example,
        // 3 attachments show the first plus the icon, while 1 shows no icon.
        if (topic.getAttachment() != null && !topic.getAttachment().isEmpty()) {
            attachment = topic.getAttachment().get(0);
            attachCount = topic.getAttachment().size();
        }
        if (attachment != null) {
            attachmentLayout.setVisibility(View.VISIBLE);
            if (attachCount > 1) {
                attachMoreIcon.setVisibility(View.VISIBLE);
            } else {
                attachMoreIcon.setVisibility(View.GONE);
            }
            attachmentView.setAttachment(attachment, true);
            AttachmentForwardMenus.bindLongClickListener(attachmentView, attachment);
        } else {
            attachmentLayout.setVisibility(View.GONE);
        }
        // Cards never show a last-reply preview; passing null hides the comment area.
        bindLastReply(null);
        // An isPraise of 0 shows the not-praised icon; any other value shows the praised one.
        if (topic.getIsPraise() == 0) {
            praiseIcon.setImageResource(R.drawable.ic_do_praise);
        } else {
            praiseIcon.setImageResource(R.drawable.ic_do_praised);
        }
        // Counts are concatenated into Strings because TextView.setText with an int would look up
        // a string resource instead.
        praiseText.setText("" + topic.getPraise_count());
        replyText.setText("" + topic.getReply_count());

        notebookText.setCompoundDrawables(null, null, null, null);
        notebookText.setText(topic.getCircleName());
        int readPersonCnt = topic.getReadPersonCount();
        // Shows the label followed by the number. For example, a count of 4 is drawn in blue, and
        // 0 in grey.
        readCountText.setText(context.getString(R.string.topiclist_code_Read) + readPersonCnt);
        if (readPersonCnt > 0) {
            readCountText.setTextColor(0xff0099ff);
        } else {
            readCountText.setTextColor(0xff999999);
        }
        // Cleared first so a recycled row whose count is now 0 does not react to taps through an
        // earlier listener. setOnClickListener below makes the view clickable again, but only when
        // the count is positive and the context is a BaseActivity3.
        readCountText.setClickable(false);
        if (context instanceof BaseActivity3) {
            BaseActivity3 activity = (BaseActivity3) context;
            if (readPersonCnt > 0) {
                readCountText.setOnClickListener(new TopicCardReadCountClickListener(this, topic, readPersonCnt, activity));
            }
        }

    }

    /**
     * Fills the summary layout for a topic: person avatar, creator name, right-hand group label,
     * and the last-reply preview. group may be null, which leaves the label empty.
     */
    private void bindTopicSummary(Topic4Newest topic, Group4Newest group,boolean isFriend) {
        // The summary form shows the person avatar and the first name view. Its right-hand area is
        // labelled with the group name and has no drawable.
        avatarView.setVisibility(View.VISIBLE);
        groupAvatar.setVisibility(View.GONE);
        creator2Text.setVisibility(View.GONE);
        creatorText.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        downArrow.setVisibility(View.GONE);
        iconText.setText("小组");
        iconText.setVisibility(View.VISIBLE);
        noteTopicText.setText(group == null ? "" : group.getName());
        noteTopicText.setCompoundDrawablePadding(0);
        noteTopicText.setCompoundDrawables(null, null, null, null);
        attentionIcon.setVisibility(View.GONE);

        rightLayout.setOnClickListener(new TopicRightLayoutClickListener(this));

        List<TopicImage> images = topic.getContent_imgs();
        List<Attachment> attachments = topic.getAttachment();
        if (images != null && !images.isEmpty()) {
            imageLayout.setVisibility(View.VISIBLE);
            imageLayout.setTopicImageList(images);
            titleText.setMaxLines(3);
            contentText.setMaxLines(3);
        } else if (attachments != null && !attachments.isEmpty()) {
            imageLayout.setVisibility(View.GONE);
            titleText.setMaxLines(3);
            contentText.setMaxLines(3);
        } else {
            imageLayout.setVisibility(View.GONE);
            titleText.setMaxLines(3);
            contentText.setMaxLines(5);
        }
        //删除按钮
        if (("" + topic.getCreaterId()).equals(SessionManager.getInstance(context).getCurrentUid())) {
            deleteText.setVisibility(View.VISIBLE);
        } else {
            deleteText.setVisibility(View.GONE);
        }


        // Hidden here; bindDynamicData afterwards only adds a listener to this label, so it stays
        // hidden for summaries.
        notebookText.setVisibility(View.GONE);
        final String creatorUid = "" + topic.getCreaterId();
        final String creatorName = topic.getCreaterName();
        String creatorNick = contactsManager.resolveUid(creatorUid,creatorName);
        creatorText.setText(creatorNick);
        creatorText.setOnClickListener(new TopicCreatorClickListener(this,topic));
        timeText.setText(TimeUtils.formatDateTime(topic.getUpdate_time()));
        avatarView.setOnClickListener(new TopicAvatarClickListener(this,topic));
        // A flower count appears only when a provider is set and returns data for a UserInfo built
        // from the creator's id and name. Otherwise the view stays hidden from the reset in
        // bindDynamicData.
        if (flowerProvider != null) {
            UserInfo user = new UserInfo();
            user.setId("" + topic.getCreaterId());
            user.setRealName(topic.getCreaterName());
            UserFlower userFlower = flowerProvider.getUserFlower(user);
            if (userFlower != null) {
                user.setPuid(userFlower.getPuid());
                flowerView.bindFlowerData(userFlower.getCount(), user);
                flowerView.setVisibility(View.VISIBLE);
            }
        }
        loadAvatar(topic.getPhoto());
        String content = topic.getContent();
        String title = topic.getTitle();
        if (StringUtils3.isBlank(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            TextHighlighter.setHighlightedText(titleText, title);
        }
        if (TextUtils.isEmpty(content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            TextHighlighter.setHighlightedText(contentText, content);
        }
        Attachment attachment = null;
        int attachCount = 0;
        if (topic.getAttachment() != null && !topic.getAttachment().isEmpty()) {
            attachment = topic.getAttachment().get(0);
            attachCount = topic.getAttachment().size();
        }
        if (attachment != null) {
            attachmentLayout.setVisibility(View.VISIBLE);
            if (attachCount > 1) {
                attachMoreIcon.setVisibility(View.VISIBLE);
            } else {
                attachMoreIcon.setVisibility(View.GONE);
            }
            attachmentView.setAttachment(attachment, true);
            AttachmentForwardMenus.bindLongClickListener(attachmentView, attachment);
        } else {
            attachmentLayout.setVisibility(View.GONE);
        }
        // Unlike the card, the summary shows the topic's last reply when it has one.
        bindLastReply(topic.getLastReply());
        if (topic.getIsPraise() == 0) {
            praiseIcon.setImageResource(R.drawable.ic_do_praise);
        } else {
            praiseIcon.setImageResource(R.drawable.ic_do_praised);
        }
        praiseText.setText("" + topic.getPraise_count());
        replyText.setText("" + topic.getReply_count());

        notebookText.setCompoundDrawables(null, null, null, null);
        notebookText.setText(topic.getCircleName());
        int readPersonCnt = topic.getReadPersonCount();
        readCountText.setText(context.getString(R.string.topiclist_code_Read) + readPersonCnt);
        if (readPersonCnt > 0) {
            readCountText.setTextColor(0xff0099ff);
        } else {
            readCountText.setTextColor(0xff999999);
        }
        // Same zero-count guard as the card form.
        readCountText.setClickable(false);
        if (context instanceof BaseActivity3) {
            BaseActivity3 activity = (BaseActivity3) context;
            if (readPersonCnt > 0) {
                readCountText.setOnClickListener(new TopicReadCountClickListener(this, topic, readPersonCnt, activity));
            }
        }
    }

    /**
     * A null group is passed an empty image list, and nothing more is read from the null
     * reference.
     */
    private void bindGroupAvatar(final Group4Newest g) {
        if (g == null) {
            groupAvatar.setImage(new ArrayList());
            return;
        }
        // A logo image takes priority, using its small image; without a logo the group's photo
        // list is used.
        if(g.getLogo_img() != null){
            groupAvatar.setImage(g.getLogo_img().getLitimg());
        }else{
            groupAvatar.setImage(g.getPhotoList());
        }
    }

    /**
     * Fills the person-style layout for a note. With a tagged source it also shows the right-hand
     * notebook area with an arrow.
     */
    private void bindNote(final NoteInfo note, boolean isFriend) {
        avatarView.setVisibility(View.VISIBLE);
        groupAvatar.setVisibility(View.GONE);
        creator2Text.setVisibility(View.GONE);
        creatorText.setVisibility(View.VISIBLE);
        creatorText.setMaxEms(6);
        attentionIcon.setImageResource(R.drawable.icon_attention_avatars);

        // Same tag set that chooses the topic summary in bindDynamicData.
        if (!StringUtils3.isEmpty(sourceTag) && (sourceTag.equals("note_topic")
                || sourceTag.equals("note")
                || sourceTag.equals("topic"))) {
            rightLayout.setVisibility(View.VISIBLE);
            iconText.setVisibility(View.GONE);
            downArrow.setVisibility(View.GONE);
            attentionIcon.setVisibility(View.GONE);
            noteTopicText.setText(note.getNotebookName());
            noteTopicText.setCompoundDrawablePadding(DisplayUtils.dp2px(context, 3.0f));
            Drawable next = context.getResources()
                    .getDrawable(com.elnoren.reserveseat.R.drawable.ic_group_info_right_arrow);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; with empty bounds the arrow would not appear.
            next.setBounds(0, 0, next.getMinimumWidth(), next.getMinimumHeight());
            noteTopicText.setCompoundDrawables(null, null, next, null);

            rightLayout.setOnClickListener(new NoteSourceRightLayoutClickListener(this));
        }

        List<NoteImage> images = note.getImgs();
        ArrayList<Attachment> attachments = note.getAttachment();
        if (images != null && !images.isEmpty()) {
            imageLayout.setVisibility(View.VISIBLE);
            imageLayout.setImageList(images);
            titleText.setMaxLines(3);
            contentText.setMaxLines(3);
        } else if (attachments != null && !attachments.isEmpty()) {
            imageLayout.setVisibility(View.GONE);
            titleText.setMaxLines(3);
            contentText.setMaxLines(3);
        } else {
            imageLayout.setVisibility(View.GONE);
            titleText.setMaxLines(3);
            contentText.setMaxLines(5);
        }
        //删除按钮
        if (("" + note.getCreaterId()).equals(SessionManager.getInstance(context).getCurrentUid())) {
            deleteText.setVisibility(View.VISIBLE);
        } else {
            deleteText.setVisibility(View.GONE);
        }

        final String creatorUid = "" + note.getCreaterId();
        final String creatorName = note.getCreaterName();
        String creatorNick = contactsManager.resolveUid(creatorUid,creatorName);
        creatorText.setText(creatorNick);
        creatorText.setOnClickListener(new NoteCreatorClickListener(this,note));
        timeText.setText(TimeUtils.formatDateTime(note.getUpdateTime()));
        avatarView.setOnClickListener(new NoteAvatarClickListener(this,note));
        flowerView.setVisibility(View.GONE);
        // Same flower lookup as the topic summary, keyed by the note's creator id.
        if (flowerProvider != null) {
           UserInfo user = new UserInfo();
            user.setId(note.getCreaterId());
            user.setRealName(note.getCreaterName());
            UserFlower userFlower = flowerProvider.getUserFlower(user);
            if (userFlower != null) {
                user.setPuid(userFlower.getPuid());
                flowerView.bindFlowerData(userFlower.getCount(), user);
                flowerView.setVisibility(View.VISIBLE);
            }
        }
        loadAvatar(note.getCreaterPic());
        String content = note.getContent();
        // Content is trimmed before the emptiness check, so whitespace-only content hides the
        // content view. For example, "  \n" becomes "" and is hidden.
        if (content != null) {
            content = content.trim();
        }
        String title = note.getTitle();
        if (StringUtils3.isBlank(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            TextHighlighter.setHighlightedText(titleText, title);
        }
        if (TextUtils.isEmpty(content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            TextHighlighter.setHighlightedText(contentText, content);
        }
        // The displayed attachment comes from getAttachment0, while the count comes from the
        // attachment list; more than one entry shows the more-icon.
        Attachment attachment = note.getAttachment0();
        int attachCount = 0;
        if (note.getAttachment() != null && !note.getAttachment().isEmpty()) {
            attachCount = note.getAttachment().size();
        }
        if (attachment != null) {
            attachmentLayout.setVisibility(View.VISIBLE);
            if (attachCount > 1) {
                attachMoreIcon.setVisibility(View.VISIBLE);
            } else {
                attachMoreIcon.setVisibility(View.GONE);
            }
            attachmentView.setAttachment(attachment, true);
            // For this attachment view type the details button is hidden inside the feed row.
            if (attachmentView.dataView instanceof ChatCourseAttachmentView2) {
                ((ChatCourseAttachmentView2) attachmentView.dataView).hideDetailsButton();
            }
            AttachmentForwardMenus.bindLongClickListener(attachmentView, attachment);
        } else {
            attachmentLayout.setVisibility(View.GONE);
        }
        bindLastReply(note.getLastReply());
        if (note.getIsPraise() == 0) {
            praiseIcon.setImageResource(R.drawable.ic_do_praise);
        } else {
            praiseIcon.setImageResource(R.drawable.ic_do_praised);
        }
        praiseText.setText("" + note.getPraise_count());
        replyText.setText("" + note.getReply_count());
        // The notebook label gets a right arrow, with bounds set for the same reason as above.
        Drawable next = context.getResources().getDrawable(com.elnoren.reserveseat.R.drawable.ic_group_info_right_arrow);
        next.setBounds(0, 0, next.getMinimumWidth(), next.getMinimumHeight());
        notebookText.setCompoundDrawables(null, null, next, null);
        notebookText.setText(note.getNotebookName());
        int readPersonCnt = note.getReadPersonCount();
        readCountText.setText(context.getString(R.string.topiclist_code_Read) + readPersonCnt);
        if (readPersonCnt > 0) {
            readCountText.setTextColor(0xff0099ff);
        } else {
            readCountText.setTextColor(0xff999999);
        }
        // Same zero-count guard as the topic forms.
        readCountText.setClickable(false);
        if (context instanceof BaseActivity3) {
            BaseActivity3 activity = (BaseActivity3) context;
            if (readPersonCnt > 0) {
                readCountText.setOnClickListener(new NoteReadCountClickListener(this, note, readPersonCnt, activity));
            }
        }
    }


    /**
     * Shows the comment preview as the name plus ":" and the reply content. A null reply hides the
     * whole area. Empty content is replaced by a fixed bracketed placeholder, and the time goes
     * through TimeUtils.formatRelativeTime.
     */
    private void bindLastReply(LastReply lastReply) {
        if (lastReply != null) {
            commentLayout.setVisibility(View.VISIBLE);
            commentNameText.setText(lastReply.getName() + ":");
            if (StringUtils3.isEmpty(lastReply.getContent())) {
                commentText.setText("[图片]");
            } else {
                commentText.setText(lastReply.getContent());
            }
            commentTimeText.setText(TimeUtils.formatRelativeTime(lastReply.getTime(), context));
        } else {
            commentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the url into the person avatar through CommonUtils2, also passing the default
     * head-portrait drawable.
     */
    private void loadAvatar(String url){
        CommonUtils2.loadGlideImage(context,url,avatarView,R.drawable.icon_user_head_portrait);
    }

    public void setNoteListener(NoteEventAdapter noteListener) {
        this.noteListener = noteListener;
    }

    /**
     * Read at the end of bindDynamicData, so it affects only binds made after this call.
     */
    public void setHideActions(boolean hideActions) {
        this.hideActions = hideActions;
    }

    /**
     * Read only in the non-recommended friend branch of bindDynamicData.
     */
    public void setAllowFriendAction(boolean allowFriendAction) {
        this.allowFriendAction = allowFriendAction;
    }

    /**
     * Read inside bindTopicSummary and bindNote; while null, no flower lookup is made.
     */
    public void setFlowerProvider(UserFlowerProvider flowerProvider) {
        this.flowerProvider = flowerProvider;
    }

    /**
     * Supplies flower data for a user. Returning null leaves the flower view hidden for that row.
     */
    public interface UserFlowerProvider {
        UserFlower getUserFlower(UserInfo user);
    }
}
