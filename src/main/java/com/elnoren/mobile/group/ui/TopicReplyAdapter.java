/*
 * Binds each TopicReply of a topic's reply list to a reusable row view, filling in the author,
 * organization, flower stats, friend and praise buttons, floor, time, rich text content, images,
 * attachments, nested sub-replies, pinned tag and score badge. getView keeps a ViewHolder in each
 * row's tag and calls one bind method per area. Most bind methods first hide or clear the views
 * they touch, because a reused row still shows the previous reply. Taps and long presses go to
 * small listener and span classes built with a reference to this adapter, whose public
 * actionCallback field holds the host's ReplyActionCallback. Permissions come from the logged-in
 * user read at construction, the OperationAuth, the optional Topic's user auth and the
 * deleteLocked flag.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.group.AtToInfo;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.OperationAuth;
import com.elnoren.mobile.group.ReplyAuth;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.group.bean.ScoreItem;
import com.elnoren.mobile.live.LiveStatusManager;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.TextDrawable;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.LinkUtils;
import com.gartetor.util.RegexUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TopicReplyAdapter extends ArrayAdapter<TopicReply> {
    /**
     * Age limit in milliseconds, 6 * 1000 * 60 = 360000. Replies older than this get the muted
     * time color in bindCreateTime and bindReplyHeader, and younger ones get the highlighted
     * color.
     */
    private final static long RECENT_MILLIS = 6 * 1000 * 60; // 6分钟
    /**
     * One row layout, used both by the super constructor and by getView when it inflates a new
     * row.
     */
    private static int itemLayout = R.layout.item_topic_reply;

    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    protected LayoutInflater inflater;
    public Context context;
    protected UserInfo currentUser;
    protected OperationAuth operationAuth;
    /**
     * When true, showPopupMenu offers Delete on every reply, whoever wrote it and whatever the
     * ReplyAuth says. It is set through setDeleteLocked.
     */
    private boolean deleteLocked;
    /**
     * Fetched once in the constructor. When it is null, getView shows the raw creator name and
     * bindFriendButton keeps the button hidden.
     */
    private ContactManager contactManager;
    /**
     * Optional. When it is null, bindScore is skipped and showPopupMenu uses a new ReplyAuth
     * instead of the topic's own.
     */
    private Topic topic;
    ReplyUpdateListener replyListener;

    /**
     * Hooks the host implements for row actions. In this file only getUserFlower is called, from
     * bindFlower, and only after a callback has been set.
     */
    public interface ReplyActionCallback {
        public void onRefresh();

        public void onReplyClick(TopicReply reply);

        public void onPraiseClick(TopicReply reply);

        public void onReplyDelete(TopicReply reply);

        public void onReplyTop(TopicReply reply);

        public void onReplyEdit(TopicReply reply, TopicReply topReply);

        public void onAddFriend(TopicReply group);

        public UserFlower getUserFlower(TopicReply topicReply);

        public void onOpenUrl(String url);

        void onScoreClick(TopicReply reply, int position);

        void onReplyItemClick(TopicReply reply, int position);

        void onReplyItemLongClick(TopicReply reply, int position);
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public interface ReplyUpdateListener {
        public void onReplyEdited(TopicReply reply);
    }

    public ReplyUpdateListener getReplyListener() {
        return replyListener;
    }

    public void setReplyListener(ReplyUpdateListener replyListener) {
        this.replyListener = replyListener;
    }

    private LiveStatusManager liveHelper;

    /**
     * Id of a sub-reply to mark. bindSubReplies gives the matching sub-reply row a tinted
     * background and every other one a transparent background. The change shows only for rows
     * bound after it is set, so the list must be refreshed after a change.
     */
    private int highlightId;

    public void setHighlightId(int highlightId) {
        this.highlightId = highlightId;
    }

    /**
     * Keyword passed to StringUtils3.highlight for reply content and sub-reply lines. Like
     * highlightId, it only affects rows bound after it is set.
     */
    private String searchKeyword;

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public TopicReplyAdapter(Context context, List<TopicReply> objects, OperationAuth operationAuth) {
        this(context, objects, operationAuth, null);
    }

    /**
     * The logged-in user is read once here, so every author check in rows and popups uses the user
     * current at construction. The list goes to ArrayAdapter, which supplies getItem and the
     * count.
     */
    public TopicReplyAdapter(Context context, List<TopicReply> objects,
                             OperationAuth operationAuth, LiveStatusManager liveHelper) {
        super(context, itemLayout, objects);
        this.context = context;
        inflater = LayoutInflater.from(context);
        currentUser = SessionManager.getInstance(context).getCurrentUser();
        this.operationAuth = operationAuth;
        contactManager = ContactManager.getInstance(context);
        this.liveHelper = liveHelper;
    }

    /**
     * Public and may be null. bindFlower checks it before use.
     */
    public ReplyActionCallback actionCallback;

    public void setActionCallback(ReplyActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setUnusedFlag(boolean back) {
    }

    /**
     * A new row is inflated and its children are looked up into a ViewHolder once. A reused row
     * gets its holder back from the tag. Every area is then rebound for the reply at this
     * position, so any state left by an earlier reply must be overwritten here or in the bind
     * helpers.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params from the XML are not
            // kept; the list assigns default params when it adds the row.
            convertView = inflater.inflate(itemLayout, null);
            holder = new ViewHolder();
            holder.avatar = (CircleImageView) convertView
                    .findViewById(R.id.ivAvatar);
            holder.author = (TextView) convertView.findViewById(R.id.tvAuthor);
            holder.organization = convertView.findViewById(R.id.tvOrganization);
            holder.flowerView = convertView.findViewById(R.id.userFlower);
            holder.friendButton = (Button) convertView
                    .findViewById(R.id.btnFriends);
            holder.praiseButton = (Button) convertView
                    .findViewById(R.id.btnPraise);
            holder.replyButton = (Button) convertView
                    .findViewById(R.id.btnReply);
            holder.floorText = (TextView) convertView
                    .findViewById(R.id.tvFloor);
            holder.replyTimeText = (TextView) convertView
                    .findViewById(R.id.tvReplyTime);
            holder.replyLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rlReply);
            holder.replyContentLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rlReplyContent);
            holder.replyContentText = (TextView) convertView
                    .findViewById(R.id.tvReplyContent);
            holder.replyImageLayout = (LinearLayout) convertView
                    .findViewById(R.id.llReplyImage);
            holder.topTagText = (TextView) convertView
                    .findViewById(R.id.tvTopTag);
            holder.bottomLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rlBottom);
            holder.tagLayout = convertView.findViewById(R.id.rlTag);
            holder.editTipText = (TextView) convertView
                    .findViewById(R.id.tvReplyEditTip);
            holder.coverView = convertView.findViewById(R.id.viewCover);
            holder.subRepliesLayout = (LinearLayout) convertView
                    .findViewById(R.id.llSubReplies);
            holder.scoreText = convertView.findViewById(R.id.ivMark);
            holder.attachmentLayout = (AttachmentViewLayout) convertView
                    .findViewById(R.id.attachmentLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicReply item = getItem(position);
        // 头像
        CommonUtils2.loadGlideImage(context, item.getPhoto(),
                holder.avatar, R.drawable.icon_user_head_portrait);
        // A new listener is made on each bind, so it always refers to the reply now shown in this
        // row, not one from an earlier bind.
        holder.avatar.setOnClickListener(new ReplyCreatorClickListener(this, item));
        // 姓名
        if (contactManager != null) {
            // The creator id becomes a string through "" + so it can be looked up by the contact
            // manager. The stored creator name is passed as the fallback.
            String name = contactManager.resolveUid("" + item.getCreater_id(), item.getCreater_name());
            holder.author.setText(name);
        } else {
            holder.author.setText(item.getCreater_name());
        }

        // 单位
        holder.organization.setText((item.getCreaterFacility()));
        // The organization is hidden when it is blank or equals one fixed name. The tag row's
        // offset follows: 0 dp when hidden and 110 dp when shown (see applyFacilityOffset).
        if (StringUtils3.isBlank(item.getCreaterFacility()) || StringUtils3.isEqual("示例公司", item.getCreaterFacility())) {
            holder.organization.setVisibility(View.GONE);
            applyFacilityOffset(0, holder);
        } else {
            holder.organization.setVisibility(View.VISIBLE);
            applyFacilityOffset(110, holder);
        }
        // 五朵花
        bindFlower(holder, item);

        bindFriendButton(holder, item);
        // 楼层
        holder.floorText.setText(item.getFloor());
        // 时间
        bindCreateTime(holder, item);

        bindPraise(holder, item);

        // 回复操作
        holder.replyButton.setOnClickListener(new ReplyMenuClickListener(this, item));
        holder.replyLayout.setOnClickListener(new ReplyTapClickListener(this, item));

        // 文本
        bindContent(holder, item, position);

        bindImages(holder, item, position);
        // The edit tip is both hidden and cleared, so a reused row does not keep the previous
        // reply's note.
        if (StringUtils3.isEmpty(item.getUpdateText())) {
            holder.editTipText.setVisibility(View.GONE);
            holder.editTipText.setText("");
        } else {
            holder.editTipText.setText(item.getUpdateText());
            holder.editTipText.setVisibility(View.VISIBLE);
        }
        // 遮罩
        holder.coverView.setVisibility(View.GONE);
        // 评论的回复
        bindSubReplies(holder, item, position);
        // The row-level click is set after the children are bound. Child views that have their own
        // listeners take their touches first.
        convertView.setOnClickListener(new ReplyQuoteClickListener(this, item));
        bindTopTag(holder, item);

        bindAttachments(item, holder);

        // Without a topic, the score badge is not touched on this bind.
        if (topic != null) bindScore(holder, item, topic, position);

        return convertView;
    }


    /**
     * The badge starts hidden. With a non-zero average it gets the marked icon and the average as
     * text, without a trailing ".0": 4.0 shows "4", 4.5 stays "4.5", and 10.0 shows "10" because
     * indexOf finds the first ".0" at index 2. It becomes visible only to the reply's author,
     * unless the topic grants scoreSet. A zero average only sets the unmarked icon.
     */
    private void bindScore(ViewHolder holder, TopicReply item, Topic topic, int position) {
        holder.scoreText.setVisibility(View.GONE);

        ScoreItem score = item.getScore();
        if (score != null) {
            if (score.getAvg_score() != 0.0) {
                // The user id is a string, so the creator id is turned into a string before the
                // comparison.
                if (currentUser.getId().equals(item.getCreater_id() + "")) {
                    holder.scoreText.setVisibility(View.VISIBLE);
                }

                String u = String.valueOf(score.getAvg_score());
                if (u.endsWith(".0")) {
                    u = u.substring(0, u.indexOf(".0"));
                }
                u = score.getAvg_score() == 0 ? "" : u;
                holder.scoreText.setText(u);
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_res_marked);
                holder.scoreText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_res_unmark);
                holder.scoreText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }

        // Users with scoreSet == 1 see the badge on every reply and can tap it. The listener gets
        // the reply and its list position.
        if (topic.getUserAuth() != null && topic.getUserAuth().getOperationAuth().getScoreSet() == 1) {
            holder.scoreText.setVisibility(View.VISIBLE);
            holder.scoreText.setOnClickListener(new ReplyIndexClickListener(this, item, position));
        }
    }

    /**
     * Pads the organization text on its right by dpOffset, converted to pixels, and pulls the tag
     * layout left by the same amount through a negative left margin, so the tags sit over the
     * padded space. At density 2, 110 dp gives 220 px of padding and a margin of -220. An offset
     * of 0 resets both. Missing params are replaced by wrap-content params (-2, -2).
     */
    public void applyFacilityOffset(int dpOffset, ViewHolder holder) {
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) holder.tagLayout.getLayoutParams();
        int offset = DisplayUtils.dp2px(context, dpOffset);
        if (mp == null) {
            mp = new ViewGroup.MarginLayoutParams(-2, -2);
        }
        holder.organization.setPadding(0, 0, offset, 0);
        mp.leftMargin = -offset;
        holder.tagLayout.setLayoutParams(mp);
    }

    /**
     * The attachment strip is shown only for a non-empty list. Its tail view is turned off, and
     * long presses go to AttachmentReplyCallback with this reply and holder.
     */
    private void bindAttachments(TopicReply item, ViewHolder holder) {
        if (item.getAttachment() != null && !item.getAttachment().isEmpty()) {
            List<Attachment> attachments = item.getAttachment();
            holder.attachmentLayout.setShowTailView(false);
            holder.attachmentLayout.setAttachmentList(attachments);
            holder.attachmentLayout.setOnItemLongClickListener(new AttachmentReplyCallback(this, item, holder));
            holder.attachmentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.attachmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only top == 1 counts as pinned; any other value hides the tag.
     */
    protected void bindTopTag(ViewHolder holder, TopicReply item) {
        holder.topTagText.setVisibility(item.getTop() == 1 ? View.VISIBLE
                : View.GONE);
    }

    /**
     * The text comes from CommonUtils2.formatTime, and the color compares the elapsed time with
     * RECENT_MILLIS. A reply made 5 minutes ago gives 300000 ms, which is not above 360000, so it
     * gets the recent color. At 7 minutes, 420000 ms, it gets the older color.
     */
    private void bindCreateTime(ViewHolder holder, TopicReply topicReply) {
        holder.replyTimeText.setText(CommonUtils2.formatTime(topicReply.getCreate_time()));
        if (System.currentTimeMillis() - topicReply.getCreate_time() > RECENT_MILLIS) {
            holder.replyTimeText.setTextColor(Color.parseColor("#FFCCCCCC"));
        } else {
            holder.replyTimeText.setTextColor(Color.parseColor("#FFFF3333"));
        }
    }

    @SuppressWarnings("deprecation")
    private void bindPraise(ViewHolder holder, TopicReply item) {
        // Only 0 means not praised; any other value shows the praised icon.
        if (item.getIsPraise() == 0) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_reply_do_praise_null);
            holder.praiseButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_group_do_praised);
            holder.praiseButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // A zero or negative count shows the icon alone, with no number.
        if (item.getPraiseCount() <= 0) {
            holder.praiseButton.setText("");
        } else {
            holder.praiseButton.setText(item.getPraiseCount() + "");
        }
        holder.praiseButton.setOnClickListener(new ReplyClickListener(this, item));
    }

    /**
     * The text view is shown when the reply has at least one mention or non-empty content. A reply
     * that has mentions but null content still works, because bindContentText turns null into "".
     * The listeners are replaced or cleared in both branches, so a reused row never keeps handlers
     * for another reply.
     */
    private void bindContent(ViewHolder holder, TopicReply item, final int position) {
        if ((item.getAtTo() != null && !item.getAtTo().isEmpty()) || !StringUtils3.isEmpty(item.getContent())) {
            try {
                bindContentText(holder, item);
                holder.replyContentText.setOnClickListener(new ReplyActionClickListener(this, item));
                holder.replyContentText.setOnLongClickListener(new ReplyLongClickListener2(this, item, holder));
                holder.replyContentText.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.replyContentText.setVisibility(View.GONE);
            holder.replyContentText.setText("");
            holder.replyContentText.setOnClickListener(null);
            holder.replyContentText.setOnLongClickListener(null);
        }
    }

    /**
     * 处理链接
     *
     * @param holder
     * @param item
     */
    private void bindContentText(final ViewHolder holder, final TopicReply item) {
        // Writes "" back into the reply model itself, so the builders below never get null.
        if (item.getContent() == null) item.setContent("");
        List<AtToInfo> atTo = item.getAtTo();
        // Without mentions, the keyword is highlighted in place, URLs become links routed through
        // UrlOpenCallback, and emoticon codes are swapped for images. LinkMovementMethod is needed
        // for the clickable spans to receive taps.
        if (atTo == null || atTo.isEmpty()) {
            SpannableStringBuilder ss = new SpannableStringBuilder(item.getContent());
            StringUtils3.highlight(ss, searchKeyword, Color.parseColor("#FFFF0000"));
            UrlOpenCallback callback = new UrlOpenCallback(this);
            LinkUtils.addLinks(ss, callback, null);
            Spannable span = SmileUtils.getSmiledText(context, ss);
            holder.replyContentText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.replyContentText.setText(span);
        } else {
            // With mentions, AtUserSpans are attached first so they cover the raw names.
            // Highlighting then returns the builder that links and emoticons are applied to.
            SpannableStringBuilder ss = new SpannableStringBuilder(item.getContent());
            linkAtMentions(ss, atTo);
            SpannableStringBuilder ss2 = StringUtils3.highlight(ss, searchKeyword, Color.parseColor("#FFFF0000"));
            holder.replyContentText.setText(ss2);
            LinkUtils.addLinks(ss2, new ReplyUrlOpenCallback(this));
            Spannable span = SmileUtils.getSmiledText(context, ss2);
            holder.replyContentText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.replyContentText.setText(span);
        }
    }

    private SpannableStringBuilder colorizeText(String text) {
        SparseIntArray array = RegexUtils.findMentions(text);
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        ss.setSpan(null, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                int start = array.keyAt(i);
                int end = array.get(start);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0099FF")),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    private void linkAtMentions(SpannableStringBuilder ss, List<AtToInfo> atToInfoList) {
        for (AtToInfo atToInfo : atToInfoList) {
            String[] displayNames = atToInfo.getDisplayNames();
            for (int n = 0; n < displayNames.length; n++) {
                String dispName = displayNames[n];
                int start = 0;
                // The length check ends the scan once the last match reached the end of the text.
                // indexOf returns -1 when nothing more is found.
                while (start < ss.length()
                        && (start = ss.toString().indexOf(dispName, start)) >= 0) {
                    AtUserSpan atSpan = new AtUserSpan(this, atToInfo);
                    int spanStart = start;
                    int spanEnd = start + dispName.length();
                    ss.setSpan(atSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The scan resumes right after the match, so the same occurrence is never
                    // given two spans for one name.
                    start = spanEnd - 1 + 1;
                }
            }
        }
    }

    //绑定图片
    private void bindImages(ViewHolder holder, TopicReply item, int position) {
        List<TopicImage> imageList = item.getImg_data();
        // Old image views are removed on every bind, because the layout may hold the previous
        // reply's images.
        holder.replyImageLayout.removeAllViews();
        if (imageList == null || imageList.isEmpty()) {
            holder.replyImageLayout.setVisibility(View.GONE);
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        // Usable width is the screen width minus 80 dp of side margins.
        int totalWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 80); // 左右边距
        ImageView imageView;
        LinearLayout.LayoutParams lp;
        for (int i = 0; i < imageList.size(); i++) {
            TopicImage img = imageList.get(i);
            urls.add(img.getImgUrl());

            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(1, 1, 1, 1);
            imageView.setBackgroundResource(R.drawable.bg_image_boder_d9d9d9);
            lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Height scaled to the full width while keeping the aspect ratio. For a 600×300
            // thumbnail and totalWidth 1000, the height is 300 / 600 * 1000 = 500. The float cast
            // keeps the fraction.
            float height = (float) img.getLitHeight()
                    / img.getLitWidth() * totalWidth;
            // Params are only attached when the height is positive. Images wider than totalWidth /
            // 3 but narrower than totalWidth are stretched to totalWidth, and wider ones are
            // shrunk to it, both with the scaled height. Any other image keeps its own size. With
            // totalWidth 1000: 600×300 becomes 1000×500, 1200×600 becomes 1000×500, and 300×150
            // stays as it is, since 300 is not above 333. An image exactly 1000 wide also keeps
            // its size.
            if (img.getLitHeight() > 0) {
                if (totalWidth > img.getLitWidth()
                        && img.getLitWidth() > totalWidth / 3) {
                    lp.width = totalWidth;
                    lp.height = (int) height;
                } else if (totalWidth < img.getLitWidth()) {
                    lp.width = totalWidth;
                    lp.height = (int) height;
                } else {
                    lp.width = img.getLitWidth();
                    lp.height = img.getLitHeight();
                }
                imageView.setLayoutParams(lp);
            }
            // A 13 dp bottom margin separates stacked images. It only takes effect on params that
            // were attached above.
            lp.setMargins(0, 0, 0, DisplayUtils.dp2px(context, 13));
            CommonUtils2.loadGlideImage(context, img.getLitimg(),
                    imageView, R.drawable.bg_img_default);
            // urls is filled in the same order as the images, so i is the tapped image's index
            // within it.
            ImageClickListener onClickListener = new ImageClickListener(this, urls, i);
            imageView.setOnClickListener(onClickListener);
            imageView.setOnLongClickListener(new ReplyLongClickListener(this, item, holder));
            holder.replyImageLayout.addView(imageView);
        }
        // Taps and long presses on the empty parts of the image column get their own listeners for
        // the whole reply.
        holder.replyImageLayout.setOnClickListener(new ReplyOpenClickListener(this, item));
        holder.replyImageLayout.setOnLongClickListener(new ReplyItemLongClickListener(this, item, holder));
        holder.replyImageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the nested replies every time. Each sub-reply gets a freshly inflated
     * item_sub_reply row, so these rows are never reused between binds.
     */
    private void bindSubReplies(ViewHolder holder, TopicReply item, final int position) {
        List<TopicReply> subReplyList = item.getSecond_data();
        holder.subRepliesLayout.removeAllViews();
        if (subReplyList == null || subReplyList.isEmpty()) {
            holder.subRepliesLayout.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < subReplyList.size(); i++) {
            final TopicReply subReply = subReplyList.get(i);
            View subReplyLayout = inflater.inflate(R.layout.item_sub_reply,
                    null);
            // Only a sub-reply whose id equals highlightId gets the tinted background; every other
            // sub-reply is set to transparent.
            if (subReply.getId() == highlightId) {
                subReplyLayout.setBackgroundColor(Color.parseColor("#FFE9EEF4"));
            } else {
                subReplyLayout.setBackgroundColor(context.getResources()
                        .getColor(android.R.color.transparent));
            }
            subReplyLayout.setOnClickListener(new ReplyAnswerClickListener(this, subReply));
            holder.subRepliesLayout.addView(subReplyLayout);
            final TextView replyText = (TextView) subReplyLayout
                    .findViewById(R.id.tvReply);
            final RelativeLayout imagesLayout = (RelativeLayout) subReplyLayout
                    .findViewById(R.id.rlImage);
            final View coverView = subReplyLayout
                    .findViewById(R.id.viewCover);
            coverView.setVisibility(View.GONE);
            final TextView editTipText = subReplyLayout
                    .findViewById(R.id.tvReplyEditTip);
            // The header line carries the names, the content and the time in one TextView, so no
            // separate author or time views are needed.
            bindReplyHeader(replyText, subReply);

            replyText.setOnClickListener(new ReplyAnswerClickListener(this, subReply));
            // The long-press handler gets the sub-reply, its parent reply, the row, the text view
            // and the cover, matching the arguments showPopupMenu takes.
            replyText.setOnLongClickListener(new ReplyLongPressHandler(this, subReply, item, subReplyLayout, replyText, coverView));

            // The text is not cleared in the hidden case because this row was just inflated.
            if (StringUtils3.isEmpty(subReply.getUpdateText())) {
                editTipText.setVisibility(View.GONE);
            } else {
                editTipText.setText(subReply.getUpdateText());
                editTipText.setVisibility(View.VISIBLE);
            }
            // Thumbnails are bound last. They get the same parent, row, text and cover references,
            // so long presses on images behave like those on the text.
            bindThumbnails(subReply, position, item, imagesLayout, subReplyLayout, replyText, coverView);
        }
        holder.subRepliesLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one line made of the creator name, an optional " 回复 " with the target name, a
     * full-width colon, the content, two spaces and the formatted date. The target part is added
     * only when replyTo exists and the creator id differs from replyTo's replyToUid. Blank names
     * become two spaces so their spans are not empty. The date characters are then drawn by an
     * ImageSpan.
     */
    private void bindReplyHeader(TextView replyText, TopicReply reply) {
        String creatorName = reply.getCreater_name();
        if (StringUtils3.isBlank(creatorName)) creatorName = "  ";
        TopicReply replyTo = reply.getReplyTo();
        String replyToName = "";
        String replyVerb = "";
        if (replyTo != null && reply.getCreater_id() != replyTo.getReplyToUid()) {
            replyToName = replyTo.getReplyToName();
            replyToName = StringUtils3.isBlank(replyToName) ? "  " : replyToName;
            replyVerb = " 回复 ";
        }
        // Offsets for creator "Ann", target "Bob" and the 4-character verb: the creator span
        // covers 0 to 3, the verb 3 to 7, the target and colon 7 to 11, and the content runs from
        // 11 to the end of content, including the two trailing spaces.
        String content = creatorName + replyVerb + replyToName + ("：") + reply.getContent() + "  ";
        String dateString = CommonUtils2.formatTime(reply.getCreate_time());
        // The cutoff matches bindCreateTime: up to and including 360000 ms counts as recent.
        boolean isRecent = System.currentTimeMillis() - reply.getCreate_time() <= RECENT_MILLIS;
        TextDrawable drawable = new TextDrawable(context);
        drawable.setText(dateString);
        if (isRecent) {
            drawable.setTextColors(ColorStateList.valueOf(0xFFFF3333));
        } else {
            drawable.setTextColors(ColorStateList.valueOf(0xFFCCCCCC));
        }
        drawable.setTextSizeSp(12);
        // ImageSpan needs bounds to draw the drawable. The intrinsic size comes from the date text
        // at 12 sp.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableStringBuilder ssb = new SpannableStringBuilder(content + dateString);
        // The clickable creator span covers only the name. ReplyToNameSpan gets an empty range
        // when there is no target.
        ssb.setSpan(new CreatorNameSpan(this, reply), 0,
                creatorName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ReplyToNameSpan(this, replyTo), (creatorName + replyVerb).length(),
                (creatorName + replyVerb + replyToName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0099FF")), 0,
                creatorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")),
                creatorName.length(), (creatorName + replyVerb).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0099FF")),
                (creatorName + replyVerb).length(), (creatorName + replyVerb + replyToName + ("：")).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")),
                (creatorName + replyVerb + replyToName + ("：")).length(), content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The ImageSpan draws over the date characters, so the date shows in its own size and
        // color, aligned to the bottom of the line.
        ssb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), content.length(),
                (content + dateString).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Highlighting, links and mentions are applied after the header spans, on the builder that
        // highlight returns. Emoticons are converted last.
        SpannableStringBuilder ss = StringUtils3.highlight(ssb, searchKeyword, Color.parseColor("#FFFF0000"));
        LinkUtils.addLinks(ss, new ContentLinkCallback(this), null);
        if (reply.getAtTo() != null && !reply.getAtTo().isEmpty()) {
            linkAtMentions(ss, reply.getAtTo());
        }
        replyText.setText(SmileUtils.getSmiledText(context, ss));
        replyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows up to three square thumbnails of the sub-reply's images, plus a "more" marker when
     * there are more than three. Each side is (screen width − 74 dp) / 3; for 1080 px at density 3
     * that is (1080 − 222) / 3 = 286 px. All four image views are hidden first, so only the ones
     * bound below appear.
     */
    private void bindThumbnails(final TopicReply item, int position, TopicReply topReply, final View subReplyImagesLayout, View subReplyLayout, TextView subReplyText, View coverView) {
        subReplyImagesLayout.setVisibility(View.GONE);
        List<TopicImage> imageList = item.getImg_data();
        if (imageList == null || imageList.isEmpty()) {
            return;
        }
        // Holds the URLs of all images, not just the three shown, so the viewer opened from a
        // thumbnail can page through every image.
        final ArrayList<String> imageUrls = new ArrayList<>();
        for (TopicImage image : imageList) {
            imageUrls.add(image.getImgUrl());
        }
        final ImageView ivImage0 = (ImageView) subReplyImagesLayout
                .findViewById(R.id.ivImage0);
        ivImage0.setVisibility(View.GONE);
        final ImageView ivImage1 = (ImageView) subReplyImagesLayout
                .findViewById(R.id.ivImage1);
        ivImage1.setVisibility(View.GONE);
        final ImageView ivImage2 = (ImageView) subReplyImagesLayout
                .findViewById(R.id.ivImage2);
        ivImage2.setVisibility(View.GONE);
        final ImageView ivMore = (ImageView) subReplyImagesLayout
                .findViewById(R.id.ivMore);
        ivMore.setVisibility(View.GONE);
        int imageWidth = ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(
                context, 74)) / 3);
        for (int i = 0; i < imageList.size() && i < 3; i++) {
            final TopicImage image = imageList.get(i);
            ImageView currentImage;
            if (i == 0) {
                currentImage = ivImage0;
            } else if (i == 1) {
                currentImage = ivImage1;
            } else if (i == 2) {
                currentImage = ivImage2;
            } else {
                break;
            }
            setImageSize(currentImage, imageWidth, imageWidth);
            CommonUtils2.loadGlideImage(context, image.getLitimg(),
                    currentImage, R.drawable.bg_img_default);
            // The tap listener gets the full URL list and this thumbnail's index i.
            currentImage.setOnClickListener(new ImageTapListener(this, imageUrls, i));
            currentImage.setOnLongClickListener(new ReplyHoldListener(this, item, topReply, subReplyLayout, subReplyText, coverView));
            currentImage.setVisibility(View.VISIBLE);
        }
        subReplyImagesLayout.setOnClickListener(new ReplyAnswerClickListener(this, item));
        subReplyImagesLayout.setOnLongClickListener(new ReplyHoldListenerAlt(this, item, topReply, subReplyLayout, subReplyText, coverView));
        if (imageList.size() > 3) {
            ivMore.setVisibility(View.VISIBLE);
        }
        subReplyImagesLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds and shows the action popup for a reply. Copy always comes from the popup layout.
     * Edit, Pin or Unpin, Delete and Report are then appended in that order, each only when
     * permitted; Report is always added. The popup is measured, placed above the anchor and
     * registered, and the row's cover is shown.
     */
    protected void showPopupMenu(final TopicReply item, final TopicReply topReply, View fromView, TextView subReplyText, View coverView) {
        View popupView = inflater.inflate(R.layout.pw_toolbar_1, null);
        LinearLayout llItems = (LinearLayout) popupView.findViewById(R.id.llItems);
        final PopupWindow pw = new PopupWindow(popupView, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, even a transparent one, lets outside touches dismiss the popup on
        // older platform versions. The window is created focusable by the last constructor
        // argument.
        pw.setBackgroundDrawable(new ColorDrawable(context.getResources()
                .getColor(android.R.color.transparent)));
        pw.setOutsideTouchable(true);
        pw.setOnDismissListener(new PopupDismissListener(this, coverView));

        ReplyAuth replyAuth = null;
        if (topic != null && topic.getUserAuth() != null)
            replyAuth = topic.getUserAuth().getReplyAuth();
        // Without topic auth a new ReplyAuth is used, so the grants come from its defaults and
        // from authorship.
        if (replyAuth == null) {
            replyAuth = new ReplyAuth();
        }
        View view;
        Button btnMenuItem;

        // 复制
        Button btnCopy = (Button) popupView.findViewById(R.id.btn);
        btnCopy.setText(context.getString(R.string.topiclist_code_Copy));
        btnCopy.setOnClickListener(new CopyReplyClickListener(this, pw, item));

        // Authors can always edit their own reply; other users need update == 1.
        final boolean updateEnable = StringUtils3.isEqual("" + item.getCreater_id(),
                currentUser.getId()) || replyAuth.getUpdate() == 1;

        // deleteLocked grants Delete to anyone. Otherwise the author, or a user with delete == 1,
        // gets it.
        final boolean deleteEnable = deleteLocked || StringUtils3.isEqual("" + item.getCreater_id(),
                currentUser.getId()) || replyAuth.getDelete() == 1;

        // 修改
        if (updateEnable) {
            view = inflater.inflate(R.layout.pw_toolbar_item, null);
            btnMenuItem = (Button) view.findViewById(R.id.btn1);
            llItems.addView(view);
            btnMenuItem.setText(context.getString(R.string.topiclist_code_Edit));
            btnMenuItem.setOnClickListener(new ReplyQuoteActionListener(this, pw, item, topReply));
        }

        // 置顶/取消
        if (replyAuth.getTopSet() == 1) {
            view = inflater.inflate(R.layout.pw_toolbar_item, null);
            llItems.addView(view);
            btnMenuItem = (Button) view.findViewById(R.id.btn1);
            // top 0 gives Pin and 1 gives Unpin; any other value leaves the button with its layout
            // text.
            int top = item.getTop();
            if (top == 0)
                btnMenuItem.setText(context.getString(R.string.topic_Top));
            else if (top == 1)
                btnMenuItem.setText(context.getString(R.string.topic_Unpin));
            btnMenuItem.setOnClickListener(new ReplyLikeClickListener(this, pw, item));
        }

        // 删除
        if (deleteEnable) {
            view = inflater.inflate(R.layout.pw_toolbar_item, null);
            btnMenuItem = (Button) view.findViewById(R.id.btn1);
            llItems.addView(view);
            btnMenuItem.setText(context.getString(R.string.topiclist_code_Delete));
            btnMenuItem.setOnClickListener(new ReplyReportClickListener(this, pw, item));
        }

        view = inflater.inflate(R.layout.pw_toolbar_item, null);
        btnMenuItem = (Button) view.findViewById(R.id.btn1);
        btnMenuItem.setText(context.getString(R.string.topic_Report));
        btnMenuItem.setOnClickListener(new ReplyDeleteClickListener(this, pw, item));
        llItems.addView(view);

        // 测量
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        // 宽
        int width = popupView.getMeasuredWidth();
        // 高
        int height = popupView.getMeasuredHeight();
        // The x offset, (screen width − popup width) / 2 − 42 dp, counts from the anchor's left
        // edge. The y offset, −(anchor height + popup height), puts the popup's bottom at the
        // anchor's top, since showAsDropDown measures from the anchor's bottom. With a 1080 px
        // screen, a 400 px popup and density 3, x = 340 − 126 = 214 px.
        pw.showAsDropDown(
                fromView,
                ((DisplayUtils.getScreenWidth(context) - width) / 2 - DisplayUtils
                        .dp2px(context, 42)), -fromView.getHeight() - height);
        // The dismiss listener was given this same coverView, so the overlay is tied to this
        // popup.
        WindowTracker.getInstance().onPopupShown(pw);
        coverView.setVisibility(View.VISIBLE);
    }

    public void setDeleteLocked(boolean deleteLocked) {
        this.deleteLocked = deleteLocked;
    }

    /**
     * Asks for confirmation before deleting. When the reply has nested comments, the message warns
     * that they will be deleted too. Cancel goes to DismissDialogListener2, and confirm goes to
     * ConfirmReplyListener with the reply.
     */
    public void confirmDeleteReply(final TopicReply reply) {
        CustomerDialog builder = new CustomerDialog(context);
        if (reply.getSecond_data() == null
                || reply.getSecond_data().size() == 0) {
            builder.setMessage("真的要删除此回复吗？");
        } else {
            builder.setMessage("亲，删除回复后评论也会被删除哦，真的要删除回复吗？");
        }
        builder.setNegativeButton("取消", new DismissDialogListener2(this, builder));
        builder.setPositiveButton("确定", new ConfirmReplyListener(this, reply));
        builder.show();
    }

    /**
     * Caches one row's child views, so findViewById runs only once per inflated row.
     */
    public static final class ViewHolder {
        // 头像
        public CircleImageView avatar;
        // 姓名
        public TextView author;
        // 单位
        public TextView organization;
        // 五朵花
        public StatisUserDataView flowerView;
        // 好友
        public Button friendButton;
        // 赞
        public Button praiseButton;
        // 回复
        public Button replyButton;
        // 楼层
        public TextView floorText;
        // 实时时间
        public TextView replyTimeText;
        // 回复视图
        public RelativeLayout replyLayout;
        // 文本回复布局
        public RelativeLayout replyContentLayout;
        // 文字回复内容
        public TextView replyContentText;
        // 图片回复布局
        public LinearLayout replyImageLayout;
        // 回复底部按钮栏
        public RelativeLayout bottomLayout;
        // 顶标签
        public TextView topTagText;
        // 后期处理的意思的标签
        public TextView editTipText;
        // 遮罩
        public View coverView;
        // 图片视图列表
        public ArrayList<ImageView> imageViews;
        // 回复的回复容器
        public LinearLayout subRepliesLayout;
        /**
         * The tag container that applyFacilityOffset shifts left.
         */
        public RelativeLayout tagLayout;
        /**
         * The score badge: a TextView, so the average shows as text beside its icon.
         */
        public TextView scoreText;
        public AttachmentViewLayout attachmentLayout;
    }


    /**
     * Opens the image viewer with the URL list and the starting index.
     */
    void openImageViewer(ArrayList<String> imageUrls, int index) {
        TopicImageViewerActivity.launchWithOriginalCheck(context, imageUrls, index, true);
    }

    /**
     * Sets the size on the view's existing layout params, so the view must already have params, as
     * views inside an inflated layout do.
     */
    private void setImageSize(ImageView imageView, int w, int h) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = w;
        lp.height = h;
        imageView.setLayoutParams(lp);
    }

    /**
     * Hidden by default. It is shown only when the callback supplies a flower record and
     * bindFlowerData returns 1.
     */
    private void bindFlower(ViewHolder holder, TopicReply item) {
        holder.flowerView.setVisibility(View.GONE);
        if (actionCallback != null) {
            UserFlower flower = actionCallback.getUserFlower(item);
            if (flower != null) {
                // The flower view gets a UserInfo built from the reply's creator id and name, plus
                // the puid from the flower record.
                UserInfo user = new UserInfo();
                user.setId(item.getCreater_id() + "");
                user.setPuid(flower.getPuid());
                user.setRealName(item.getCreater_name());
                int resID = holder.flowerView.bindFlowerData(flower.getCount(), user);
                if (resID == 1)
                    holder.flowerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The add-friend button is hidden first. It is shown only when a contact manager exists and
     * the creator is neither a friend nor the current user.
     */
    private void bindFriendButton(ViewHolder holder, TopicReply item) {
        holder.friendButton.setVisibility(View.GONE);
        if (contactManager != null) {
            boolean friend = contactManager.isFriend(item.getCreater_id() + "");
            boolean currentUser2 = currentUser.getId().equals(item.getCreater_id() + "");
            if (!friend && !currentUser2) {
                holder.friendButton.setVisibility(View.VISIBLE);
                holder.friendButton.setOnClickListener(new ReplyEditClickListener(this, item));
            }
        }
    }
}
