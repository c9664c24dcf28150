/*
 * Shows one item of a group feed. The view inflates item_group_dynamic into itself, looks up its
 * child views once, and fills them from a DynamicDataInfo. Clicks go to small listener classes in
 * this package. At click time they read the package-private fields dynamicDataInfo and
 * contentItemListener and forward the item to a NoteEventAdapter, so a listener set after binding
 * still works. setFromNoteBook must be called before setDynamicDataInfo to have any effect. Only
 * items of type 1 fill the content views; for other types, only the attention, icon, notebook and
 * add-friend views change.
 */
package com.elnoren.mobile.group.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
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
import com.elnoren.mobile.note.widget.ShareNoteItemImageLayout;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.TextHighlighter;
import com.elnoren.mobile.util.TimeUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.BookIntentUtils;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

public class GroupDynamicView extends LinearLayout {

    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    private ContactManager contactsManager;
    private ImageView deleteIcon, attentionIcon;
    public TextView addFriendView;
    private TextView creatorView, timeView, noteTitleView, contentView, iconView;
    public TextView deleteView;
    private ImageView praiseIcon;
    private TextView praiseCountView, replyView, notebookView;
    private ShareNoteItemImageLayout imagesLayout;
    private GroupAvatar avatarView;
    public ViewAttachment forwardInfoView;
    public TextView readCountView;
    private ViewGroup praiseLayout, replyLayout;
    public View commentLayout;
    public TextView commentNameView;
    public TextView commentView;
    public TextView commentTimeView;
    private StatisUserDataView flowerView;
    private Context context;
    public View gapView;

    /**
     * When true, setDynamicDataInfo leaves the notebook label without a new click listener.
     */
    private boolean fromNoteBook = false;

    /**
     * Item currently shown. It is set by setDynamicDataInfo and read by the click listeners when
     * clicked, so it is null until the first bind.
     */
    DynamicDataInfo dynamicDataInfo;
    /**
     * Receiver of all click events; while it is null, every listener ignores clicks.
     */
    NoteEventAdapter contentItemListener;

    private Handler handler = new Handler();

    public GroupDynamicView(Context context) {
        super(context);
        initViews(context);
    }

    public GroupDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflation must come before the lookups, and the lookups before bindClickListeners, because
     * the listeners are attached to the views found here.
     */
    private void initViews(Context context) {
        this.context = context;
        contactsManager = ContactManager.getInstance(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.item_group_dynamic, this);
        avatarView = (GroupAvatar) findViewById(R.id.ga_avatar);
        attentionIcon = (ImageView) findViewById(R.id.ivAttention);
        iconView = (TextView) findViewById(com.elnoren.email.R.id.iv_icon);
        deleteIcon = (ImageView) findViewById(R.id.ivDel);
        addFriendView = (TextView) findViewById(R.id.tvAddFriend);
        creatorView = (TextView) findViewById(R.id.tv_creator);
        timeView = (TextView) findViewById(R.id.tv_time);
        noteTitleView = (TextView) findViewById(R.id.tv_note_title);
        contentView = (TextView) findViewById(R.id.tv_note_content);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        praiseIcon = (ImageView) findViewById(R.id.ivPraise);
        praiseCountView = (TextView) findViewById(R.id.tvPraise);
        replyView = (TextView) findViewById(R.id.tvReply);
        notebookView = (TextView) findViewById(R.id.tv_notebook);
        imagesLayout = (ShareNoteItemImageLayout) findViewById(R.id.vg_images);
        forwardInfoView = (ViewAttachment) BookIntentUtils.findView(this, R.id.view_forward_info);
        readCountView = (TextView) findViewById(R.id.tv_read_count);
        praiseLayout = (ViewGroup) findViewById(R.id.rlPraise);
        replyLayout = (ViewGroup) findViewById(R.id.rlReply);
        commentLayout = findViewById(R.id.llComment);
        commentNameView = (TextView) findViewById(R.id.tvCommentName);
        commentView = (TextView) findViewById(R.id.tvComment);
        commentTimeView = (TextView) findViewById(R.id.tvCommentTime);
        flowerView = (StatisUserDataView) findViewById(R.id.userFlower);
        gapView = findViewById(R.id.vGap);
        bindClickListeners();
    }

    private void bindClickListeners() {
        praiseLayout.setOnClickListener(new PraiseLayoutClickListener(this));
        replyLayout.setOnClickListener(new ReplyLayoutClickListener(this));
        commentLayout.setOnClickListener(new CommentClickListener(this));
        addFriendView.setOnClickListener(new AddFriendClickListener(this));
        deleteView.setOnClickListener(new DeleteClickListener(this));
        deleteIcon.setOnClickListener(new IconDeleteClickListener(this));
    }

    /**
     * Binds one item; a null item throws NullPointerException because its type is read at once.
     */
    public void setDynamicDataInfo(DynamicDataInfo dynamicDataInfo) {
        this.dynamicDataInfo = dynamicDataInfo;
        boolean friend = false;
        int type = dynamicDataInfo.getType();

        int isRecom = dynamicDataInfo.getIsRecom();

        attentionIcon.setVisibility(View.GONE);
        // When isRecom is 1, the icon, notebook and add-friend views keep whatever visibility an
        // earlier call gave them, and friend stays false, so bindTopic receives false.
        if (isRecom != 1) {
            iconView.setVisibility(View.GONE);
            notebookView.setVisibility(View.VISIBLE);
            friend = contactsManager.isFriend(dynamicDataInfo.getCreateId());
            // The add-friend button is hidden for friends and shown for everyone else.
            if (friend) {
                addFriendView.setVisibility(View.GONE);
            } else {
                addFriendView.setVisibility(View.VISIBLE);
            }
        }

        // Only type 1 binds the topic; for any other type the content views keep their earlier
        // values.
        if (type == 1) {
            bindTopic(dynamicDataInfo.getTopic(), dynamicDataInfo.getCircle(), friend);
        }

        // A new listener is made for each bind so that it carries this item; when fromNoteBook is
        // true, any listener set earlier stays on the label.
        if (!fromNoteBook) {
            notebookView.setOnClickListener(new NotebookClickListener(this, dynamicDataInfo));
        }
    }

    /**
     * Fills every content view from the topic. group4Newest supplies the avatar and the first
     * notebook text, which the circle name replaces further down.
     */
    private void bindTopic(final Topic4Newest topic, Group4Newest group4Newest, boolean friend) {
        List<TopicImage> imgs = topic.getContent_imgs();
        List<Attachment> attachments = topic.getAttachment();
        // Line limits depend on what else takes space: with images or attachments the body gets 3
        // lines, with plain text it gets 5; the title always gets 3.
        if (imgs != null && !imgs.isEmpty()) {
            imagesLayout.setVisibility(View.VISIBLE);
            imagesLayout.setTopicImageList(imgs);
            noteTitleView.setMaxLines(3);
            contentView.setMaxLines(3);
        } else if (attachments != null && !attachments.isEmpty()) {
            imagesLayout.setVisibility(View.GONE);
            noteTitleView.setMaxLines(3);
            contentView.setMaxLines(3);
        } else {
            imagesLayout.setVisibility(View.GONE);
            noteTitleView.setMaxLines(3);
            contentView.setMaxLines(5);
        }

        // The creator id is turned into a string to compare with the session uid. An id of 42
        // becomes "42", and the delete label shows only if the current uid is exactly "42".
        if (("" + topic.getCreaterId()).equals(SessionManager.getInstance(getContext()).getCurrentUid())) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }

        creatorView.setText(topic.getCreaterName());
        notebookView.setText(group4Newest.getName());
        creatorView.setOnClickListener(new CreatorClickListener(this, topic));
        timeView.setText(TimeUtils.formatDateTime(topic.getUpdate_time()));
        avatarView.setOnClickListener(new AvatarClickListener(this));
        // The flower view needs a UserInfo, built here from the creator's id and name and the
        // flower data's puid; the friend flag is passed as 1 or 0.
        if (topic.getFlowerData() != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setId("" + topic.getCreaterId());
            userInfo.setPuid(topic.getFlowerData().getPuid());
            userInfo.setRealName(topic.getCreaterName());
            flowerView.bindFlowerDataAt(topic.getFlowerData().getCount(), userInfo, friend ? 1 : 0);
            flowerView.setVisibility(View.VISIBLE);
        } else {
            flowerView.setVisibility(View.GONE);
        }

        bindAvatar(group4Newest);
        String content = topic.getContent();
        String title = topic.getTitle();

        if (StringUtils3.isEmpty(title)) {
            noteTitleView.setVisibility(View.GONE);
        } else {
            noteTitleView.setVisibility(View.VISIBLE);
            TextHighlighter.setHighlightedText(noteTitleView, title);
        }
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            TextHighlighter.setHighlightedText(contentView, content);
        }
        // Only the first attachment is shown as forwarded content and given the long-press menu.
        Attachment forward = (topic.getAttachment() != null && !topic.getAttachment().isEmpty()) ? topic.getAttachment().get(0) : null;
        if (forward != null) {
            forwardInfoView.setVisibility(View.VISIBLE);
            forwardInfoView.setAttachment(forward, true);
            AttachmentForwardMenus.bindLongClickListener(forwardInfoView, forward);
        } else {
            forwardInfoView.setVisibility(View.GONE);
        }
        setLastReplyView(topic.getLastReply());

        // An isPraise of 0 shows the not-praised icon; any other value shows the praised one.
        if (topic.getIsPraise() == 0) {
            praiseIcon.setImageResource(R.drawable.ic_do_praise);
        } else {
            praiseIcon.setImageResource(R.drawable.ic_do_praised);
        }

        praiseCountView.setText(topic.getPraise_count() + "");
        replyView.setText(topic.getReply_count() + "");

        // Removes any compound drawables and replaces the group name set above with the topic's
        // circle name.
        notebookView.setCompoundDrawables(null, null, null, null);
        notebookView.setText(topic.getCircleName());

        int readcount = topic.getReadPersonCount();// 阅读人数
        readCountView.setText(context.getString(R.string.topiclist_code_Read) + readcount);
        // One text color marks a positive read count and another marks zero or less.
        if (readcount > 0) {
            readCountView.setTextColor(0xff0099ff);
        } else {
            readCountView.setTextColor(0xff999999);
        }
        // Clearing clickable stops a listener left from an earlier bind from firing.
        // setOnClickListener makes the view clickable again, but only for a positive count inside
        // a BaseActivity3, which the listener needs to start the fragment.
        readCountView.setClickable(false);
        if (getContext() instanceof BaseActivity3) {
            final BaseActivity3 activity = (BaseActivity3) getContext();
            if (readcount > 0) {
                readCountView.setOnClickListener(new ReadCountClickListener(this, topic, readcount, activity));
            }
        }
    }

    /**
     * A missing reply hides the whole comment block; blank reply text shows a fixed placeholder
     * instead of empty text.
     */
    private void setLastReplyView(LastReply reply) {
        if (reply != null) {
            commentLayout.setVisibility(VISIBLE);
            commentNameView.setText(reply.getName() + ":");
            if (StringUtils3.isBlank(reply.getContent())) {
                commentView.setText("[图片]");
            } else {
                commentView.setText(reply.getContent());
            }
            commentTimeView.setText(TimeUtils.formatRelativeTime(reply.getTime(), getContext()));
        } else {
            commentLayout.setVisibility(GONE);
        }
    }

    /**
     * Picks the avatar source: an empty list when there is no group, the logo's small image when a
     * logo exists, and otherwise the group's photo list.
     */
    private void bindAvatar(Group4Newest group4Newest) {
        if (group4Newest == null) {
            avatarView.setImage(new ArrayList<String>());
            return;
        }
        if (group4Newest.getLogo_img() != null) {
            avatarView.setImage(group4Newest.getLogo_img().getLitimg());
        } else {
            avatarView.setImage(group4Newest.getPhotoList());
        }
    }

    /**
     * Can be set before or after binding, because the listeners read it at click time.
     */
    public void setContentItemListener(NoteEventAdapter contentItemListener) {
        this.contentItemListener = contentItemListener;
    }

    /**
     * Takes effect on the next setDynamicDataInfo call, not on the item already shown.
     */
    public void setFromNoteBook(boolean fromNoteBook) {
        this.fromNoteBook = fromNoteBook;
    }
}
