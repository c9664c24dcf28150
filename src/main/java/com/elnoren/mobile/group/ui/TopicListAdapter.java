/*
 * Supplies a ListView with one flat sequence built from three lists: pinned topics first, then
 * folders, then ordinary topics. Positions map to those lists by offset, and getCount,
 * getItemViewType and getItem all use the same offsets. getView picks a layout and view holder for
 * each row type, reuses a recycled view's tagged holder, and hands off to bindTopTopic, bindFolder
 * or bindTopicView. Those methods reset each widget's visibility before filling it, so recycled
 * rows keep nothing from earlier items. Callers must supply the group through setGroup before
 * folder rows are shown, and may register the operation, topic-click and folder listeners through
 * the setters.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.group.AttMission;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.LastReply;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.widget.ShareDynamicItemImageLayout;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/*
 * ListView适配器
 */
public class TopicListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read by bindFolder for folder permissions; it stays null until setGroup is called.
     */
    private Group group;
    /**
     * Stays null unless setOperationListener is called; in that case bindFlowerView never shows a
     * flower view.
     */
    TopicOperationListener operationListener;
    TopicClickListener topicClickListener;
    TopicFolderListener folderListener;
    /**
     * Optional: when null, author names come straight from the topic and the friend button stays
     * hidden.
     */
    private com.elnoren.mobile.contacts.ContactManager contactManager;
    private com.elnoren.mobile.live.LiveStatusManager liveManager;
    private UserInfo currentUser;
    /**
     * The three lists are held by reference as passed in; a caller that changes them must call
     * notifyDataSetChanged so counts and positions stay in step.
     */
    private List<Topic> topTopics;
    private List<Topic> topics;
    private List<TopicFolder> folders;
    private com.gartetor.image.loader.ImageLoader2 imageLoader = com.gartetor.image.loader.ImageLoader2.getInstance();
    /**
     * Wrapped as a synchronized list so concurrent adds and removes do not corrupt it.
     */
    private List<String> loadingUrls = Collections.synchronizedList(
            new LinkedList<String>());
    private com.gartetor.image.loader.DisplayOptions displayOptions;
    private com.gartetor.image.loader.ImageSize avatarSize;
    private Handler handler;
    /**
     * Side length in pixels of one image cell, worked out in the constructor and used by
     * resetImageView.
     */
    private int itemImageSize;

    private Context getContext() {
        return context;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per enum constant; ListView only recycles a view into a row of the same
        // type.
        return ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions run top topics, then folders, then topics: with 2 top topics and 3 folders,
        // positions 0–1 are TOP_TOPIC, 2–4 are FOLDER and 5 onward are TOPIC.
        if (position < topTopics.size()) {
            return ViewType.TOP_TOPIC.ordinal();
        } else if (position < topTopics.size() + folders.size()) {
            return ViewType.FOLDER.ordinal();
        } else {
            return ViewType.TOPIC.ordinal();
        }
    }

    public TopicListAdapter(Context context, List<Topic> topTopics, List<Topic> topics, List<TopicFolder> folders, com.elnoren.mobile.contacts.ContactManager contactManager, com.elnoren.mobile.live.LiveStatusManager liveManager) {
        this.context = context;
        this.topTopics = topTopics;
        this.topics = topics;
        this.folders = folders;

        // The avatar decode size comes from integer resources, not from the view size.
        int avatarWidth = getContext().getResources().getInteger(R.integer.avatar_width);
        int avatarHeight = getContext().getResources().getInteger(R.integer.avatar_height);
        this.avatarSize = new com.gartetor.image.loader.ImageSize(avatarWidth, avatarHeight);

        // Three image cells fit beside an 89 dp margin: on a 1080 px screen where 89 dp is 267 px,
        // each cell is (1080 − 267) / 3 = 271 px, and integer division drops any remainder.
        itemImageSize = (com.gartetor.util.DisplayUtils.getScreenWidth(context) - com.gartetor.util.DisplayUtils.dipToPx(context, 89.0F)) / 3;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, which halves decoded
        // bitmap memory; images are cached in memory only and never on disk.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        this.displayOptions = new com.gartetor.image.loader.DisplayOptions.DisplayOptionsBuilder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .decodingOptions(options)
                .build();
        // The no-argument Handler binds to the constructing thread's Looper, so the adapter must
        // be built on a thread that has one, such as the main thread.
        this.handler = new Handler();
        this.contactManager = contactManager;
        this.liveManager = liveManager;
        // The current user is read once here; if the session changes later, bindFriendButton keeps
        // comparing against this user until a new adapter is made.
        this.currentUser = SessionManager.getInstance(context).getCurrentUser();
    }

    @Override
    public int getCount() {
        // Must agree with the ranges in getItemViewType and getItem; all three lists must be
        // non-null.
        return topTopics.size() + topics.size() + folders.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < topTopics.size()) {
            return topTopics.get(position);
        } else if (position < topTopics.size() + folders.size()) {
            // The folder index is offset by the top topics only: with 2 top topics, position 3
            // returns folders.get(1).
            return folders.get(position - topTopics.size());
        } else {
            // The topic index subtracts both earlier blocks: with 2 top topics and 3 folders,
            // position 5 returns topics.get(0).
            return topics.get(position - topTopics.size() - folders.size());
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when the lists change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        if (type == ViewType.TOP_TOPIC.ordinal()) {
            TopTopicViewHolder holder = null;
            // A recycled convertView always comes from a row of the same type, so its tag can be
            // cast to this holder without checking.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_top_topic2, null);
                holder = new TopTopicViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TopTopicViewHolder) convertView.getTag();
            }
            // The position is passed on so the divider choice can tell whether this is the last
            // pinned topic.
            bindTopTopic(holder, (Topic) getItem(position), position);
        } else if (type == ViewType.FOLDER.ordinal()) {
            FolderViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_folder2, null);
                holder = new FolderViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (FolderViewHolder) convertView.getTag();
            }
            bindFolder(holder, (TopicFolder) getItem(position));
        } else {
            TopicViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic, null);
                holder = new TopicViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TopicViewHolder) convertView.getTag();
            }
            bindTopicView(holder, (Topic) getItem(position));
        }
        return convertView;
    }

    /**
     * Listener objects are recreated on every bind, so a recycled row acts on its current topic
     * and not on the one it showed before.
     */
    private void bindTopTopic(TopTopicViewHolder holder, final Topic item, final int position) {
        holder.redTag.setVisibility(View.GONE);
        holder.dividerLine.setVisibility(View.VISIBLE);
        holder.dividerLine2.setVisibility(View.GONE);
        setTopicTitle(holder, item);
        holder.itemView.setOnClickListener(new TopicClickListener3(this, item));
        holder.itemView.setOnLongClickListener(new TopicLongPressListener(this, holder, item));
        // Here position is always below topTopics.size(), so this branch always runs and overrides
        // the divider defaults set at the top of the method.
        if (topTopics != null && !topTopics.isEmpty()) {
            if (topTopics.size() - 1 == position) { // 置顶列表最后一项显示 viewLine，其余显示 viewLine2
                holder.dividerLine.setVisibility(View.VISIBLE);
                holder.dividerLine2.setVisibility(View.GONE);
            } else {
                holder.dividerLine.setVisibility(View.GONE);
                holder.dividerLine2.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTopicTitle(TopTopicViewHolder holder, final Topic topic) {
        String text = topic.getTitle();
        // The red tag shows only when both alreadlyRead and remind equal 1.
        if (topic.getAlreadlyRead() == 1 && topic.getRemind() == 1) {
            holder.redTag.setVisibility(View.VISIBLE);
        } else {
            holder.redTag.setVisibility(View.GONE);
        }
        List<Attachment> attachments = topic.getAttachment();
        // Text falls back in order: title, then content, then "[图片]" when there are content
        // images, then "[附件]" when there are attachments. For example, a topic with an empty title
        // and content but two images shows "[图片]".
        if (com.gartetor.util.StringUtils3.isEmpty(text)) {
            text = topic.getContent();
        }
        if (com.gartetor.util.StringUtils3.isEmpty(text) && topic.getContent_imgs() != null && !topic.getContent_imgs().isEmpty()) {
            text = "[图片]";
        }
        if (com.gartetor.util.StringUtils3.isEmpty(text) && attachments != null && !attachments.isEmpty()) {
            text = "[附件]";
        }
        if (attachments != null && !attachments.isEmpty()) {
            // 活动话题：群聊、通知、签到
            if (topic.isActiveTopic()) {

                // Only the first attachment's mission decides the label. An unknown atype keeps
                // the fallback text, and so does a group-chat mission without a chat group.
                AttMission mission = attachments.get(0).getAtt_mission();
                if (mission != null) {
                    int atype = mission.getAtype(); //活动类型 2：签到 34：通知 37：群聊
                    if (atype == 37) {
                        AttChatGroup att_chat_group = attachments.get(0).getAtt_chat_group();
                        text = att_chat_group != null ? "[群聊]" + att_chat_group.getGroupName() : text;
                    } else if (atype == 34) {
                        text = "[通知]" + mission.getTitle();
                    } else if (atype == 2) {
                        text = "[签到]" + mission.getTitle();
                    }
                }
            }
            // Runs for every topic with attachments, after the activity label, so a type-15
            // attachment whose course has type 1 overrides any earlier text; because of the break,
            // only the first such attachment counts.
            if (attachments != null && !attachments.isEmpty()) {
                for (Attachment att : attachments) {
                    if (att.getAttachmentType() == 15) {
                        AttChatCourse attChatCourse = att.getAtt_chat_course();
                        if (attChatCourse != null && attChatCourse.getType() == 1) {
                            String content = topic.getTitle();
                            if (com.gartetor.util.StringUtils3.isEmpty(content)) {
                                content = topic.getContent();
                            }
                            // Uses the title, else the content, and the course title if that is
                            // blank. For example, an empty title with content "  " passes isEmpty
                            // but fails isBlank, giving "[签到]" plus the course title.
                            text = "[签到]" + (com.gartetor.util.StringUtils3.isBlank(content) ? attChatCourse.getTitle() : content);
                            break;
                        }
                    }
                }
            }
        }
        holder.titleText.setText(text);
    }

    private void bindFolder(FolderViewHolder holder, TopicFolder folder) {
        // Edit, delete and the red tag are hidden first, so a recycled row shows only what this
        // folder allows.
        holder.editView.setVisibility(View.GONE);
        holder.deleteView.setVisibility(View.GONE);
        holder.redTag.setVisibility(View.GONE);
        if (folder.getUnReadCount() > 0) {
            holder.redTag.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(folder.getName());

        // Requires setGroup to have been called with a group whose auth object is present.
        GroupAuth auth = group.getGroupAuth();
        // Sliding is enabled when either permission equals 1, and only the granted buttons are
        // revealed; with neither permission, the row cannot slide.
        if (auth.getModifyTopicFolder() == 1 || auth.getDelTopicFolder() == 1) {
            if (auth.getModifyTopicFolder() == 1) {
                holder.editView.setVisibility(View.VISIBLE);
            }
            if (auth.getDelTopicFolder() == 1) {
                holder.deleteView.setVisibility(View.VISIBLE);
            }
            holder.listItem.setCanSlide(true);
        } else {
            holder.listItem.setCanSlide(false);
        }

        holder.deleteView.setOnClickListener(new FolderClickListener2(this, holder, folder));
        holder.editView.setOnClickListener(new FolderOpenListener(this, holder, folder));
        holder.contentView.setOnClickListener(new FolderSelectListener(this, folder));
    }

    private void bindTopicView(TopicViewHolder h, final Topic info) {
        // These three are hidden first; bindTitleAndContent and bindImages show them again when
        // the topic needs them.
        h.imageContainer.setVisibility(View.GONE);
        h.titleDigest.setVisibility(View.GONE);
        h.contentDigest.setVisibility(View.GONE);
        // 设置头像
        com.gartetor.util.CommonUtils2.loadGlideImage(getContext(), info.getPhoto(),
                h.avatar, R.drawable.icon_user_head_portrait);
        h.avatar.setOnClickListener(new CreatorClickListener(this, info));
        // 设置用户昵称
        if (contactManager != null) {
            // The displayed name comes from the contact manager, which is given the creator id as
            // a string and the stored creator name.
            String authorName = contactManager.resolveUid(info.getCreaterId() + "",
                    info.getCreaterName());
            h.author.setText(authorName);
        } else {
            h.author.setText(info.getCreaterName());
        }
        h.author.setOnClickListener(new CreatorAvatarClickListener(this, info));
        // 设置标题和内容
        bindTitleAndContent(h, info);
        h.praiseContainer.setVisibility(View.VISIBLE);
        h.replyContainer.setVisibility(View.VISIBLE);
        // 设置回复数，点赞数
        if (info.getReply_count() <= 0) {
            h.replyCount.setText("评论");
        } else {
            h.replyCount.setText(com.elnoren.mobile.group.CountFormatter.formatCount(info.getReply_count()));
        }

        if (info.getPraise_count() <= 0) {
            h.praiseCount.setText("赞");
        } else {
            h.praiseCount.setText(com.elnoren.mobile.group.CountFormatter.formatCount(info.getPraise_count()));
        }

        // Any non-zero isPraise value shows the praised icon.
        if (info.getIsPraise() == 0) {
            h.praiseIcon.setImageResource(R.drawable.dynamic_prise);
        } else {
            h.praiseIcon.setImageResource(R.drawable.dynamic_prised);
        }
        h.praiseContainer.setOnClickListener(new TopicShareClickListener(this, info));
        h.replyContainer.setOnClickListener(new TopicReportClickListener(this, info));
        // 设置部门
        h.organization.setText(info.getCreaterFacility());
        // The department text is filled in, but the view is always hidden.
        h.organization.setVisibility(View.GONE);
        // 设置发布时间
        bindPublishTime(h, info);
        // 显示图片
        bindImages(h, info.getContent_imgs(), info);

        // 添加附件
        bindAttachments(h, info);
        bindFlowerView(h, info);
        // 显示最后回复
        bindLastReply(h, info);
        // 好友按钮
        bindFriendButton(h, info);
        //未读标志
        setUnreadTag(h.unreadTag, info);

        // 分享
        bindShareButton(h, info);
        h.contentView.setOnClickListener(new TopicItemClickListener2(this, info));
        h.contentView.setOnLongClickListener(new TopicLongClickListener3(this, h, info));
    }

    private void bindShareButton(TopicViewHolder holder, final Topic info) {
        holder.shareContainer.setOnClickListener(new TopicActionClickListener(this, info));
    }

    private void bindTitleAndContent(TopicViewHolder holder, Topic info) {
        // Max lines are reset to 4 on each bind because a recycled row may still carry a smaller
        // limit from its previous topic.
        holder.title.setMaxLines(4);
        if (info.getTitle() != null) {
            setHighlightedText(info.getTitle(), holder.title);
        }
        holder.content.setMaxLines(4);
        if (info.getContent() != null) {
            setHighlightedText(info.getContent(), holder.content);
        }
        // 活动类型的话题，标题内容不显示
        if (!com.gartetor.util.StringUtils3.isEmpty(info.getTitle()) && !info.isActiveTopic()) {
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }
        if (!com.gartetor.util.StringUtils3.isEmpty(info.getContent()) && !info.isActiveTopic()) {
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
        }
        // t is an estimate of how many lines the title takes.
        int t = 0;
        // 标题和内容合计最多4行
        if (holder.title.getVisibility() == View.VISIBLE) {
            // Measuring with UNSPECIFIED specs gives the title's natural height without any parent
            // limit.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.title.measure(w, h);
            int height = holder.title.getMeasuredHeight();
            // Dividing by the 18 sp line size in pixels gives a line count: if the title measures
            // 120 px and 18 sp is 54 px, t = 2 and the content gets at most 2 lines; a t of 4 or
            // more hides the content.
            t = height / com.gartetor.util.DisplayUtils.spToPx(getContext(), 18.0F);
        }
        if (t < 4) {
            holder.content.setMaxLines(4 - t);
        } else {
            holder.content.setVisibility(View.GONE);
        }

        // For topics with choice 1, six leading spaces go before whichever text shows, title
        // before content, and that text's digest tag is shown. If neither text shows, the title
        // digest tag still shows. The plain string set here replaces the mention-coloured text set
        // earlier.
        if (info.getChoice() == 1) {
            if (holder.title.getVisibility() == View.VISIBLE) {
                String title = "      " + info.getTitle();
                holder.title.setText(title);
                holder.titleDigest.setVisibility(View.VISIBLE);
            } else if (holder.content.getVisibility() == View.VISIBLE) {
                String content = "      " + info.getContent();
                holder.content.setText(content);
                holder.contentDigest.setVisibility(View.VISIBLE);
            } else {
                holder.titleDigest.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setUnreadTag(ImageView unreadIcon, Topic topic) {
        // The icon shows when alreadlyRead equals 1; any other value hides it.
        if (topic.getAlreadlyRead() == 1) {
            unreadIcon.setVisibility(View.VISIBLE);
        } else {
            unreadIcon.setVisibility(View.GONE);
        }
    }

    private void setHighlightedText(String text, TextView textView) {
        // Null or empty text becomes "", so the mention search and the span always get a string.
        String content = com.gartetor.util.StringUtils3.isEmpty(text) ? "" : text;
        // Entries are read as start offset mapped to end offset, and each range gets its own
        // colour span.
        SparseIntArray sparseArray = com.gartetor.util.RegexUtils.findMentions(content);
        SpannableString span = new SpannableString(content);
        span.setSpan(null, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (sparseArray != null && sparseArray.size() > 0) {
            for (int index = 0; index < sparseArray.size(); index++) {

                int start = sparseArray.keyAt(index);
                int end = sparseArray.get(start);
                // A new span object is made for every range, because one span instance can cover
                // only one range at a time.
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0099FF")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(span);
    }

    private void bindFlowerView(TopicViewHolder holder, Topic topic) {
        // Hidden first; it becomes visible only when a listener is set, that listener returns a
        // flower, and bindFlowerData returns 1.
        holder.flowerView.setVisibility(View.GONE);
        if (operationListener != null) {

            UserFlower userFlower = operationListener.getUserFlower(topic);
            if (userFlower != null) {

                // A new UserInfo is built from the topic creator and the flower's puid and passed
                // to the view.
                UserInfo userInfo = new UserInfo();
                userInfo.setId(topic.getCreaterId() + "");
                userInfo.setPuid(userFlower.getPuid());
                userInfo.setRealName(topic.getCreaterName());
                int result = holder.flowerView.bindFlowerData(userFlower.getCount(), userInfo);
                if (result == 1) {
                    holder.flowerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void bindPublishTime(TopicViewHolder holder, Topic topic) {
        // Visibility depends on update_time, while the text shown is the formatted create_time;
        // formatTime returns "" when the creation time is not positive.
        if (topic.getUpdate_time() > 0) {
            holder.publishTime.setText(formatTime(topic.getCreate_time()));
            holder.publishTime.setVisibility(View.VISIBLE);
        } else {
            holder.publishTime.setText("");
            holder.publishTime.setVisibility(View.GONE);
        }
    }

    /*
     * 显示图片
     */
    private void bindImages(TopicViewHolder holder, final List<TopicImage> topicImages, final Topic topic) {
        // A null or empty image list hides both the container and the image layout.
        if (topicImages != null && !topicImages.isEmpty()) {
            holder.imageLayout.setTopicImageList(topicImages);
            holder.imageContainer.setVisibility(View.VISIBLE);
            holder.imageLayout.setVisibility(View.VISIBLE);
        } else {
            holder.imageLayout.setVisibility(View.GONE);
            holder.imageContainer.setVisibility(View.GONE);
        }
    }

    /*
     * 显示附件
     */
    private void bindAttachments(TopicViewHolder holder, final Topic topic) {
        // A null or empty attachment list hides the attachment view; otherwise the list is shown
        // starting at index 0.
        if (topic.getAttachment() != null && !topic.getAttachment().isEmpty()) {
            holder.attachmentView.setOnItemLongClickListener(new AttachmentActionListener2(this, holder, topic));
            holder.attachmentView.setAttachmentAt(topic.getAttachment(), 0);
            holder.attachmentView.setVisibility(View.VISIBLE);
        } else {
            holder.attachmentView.setVisibility(View.GONE);
        }
    }

    /**
     * Puts back everything a previous load could have changed: square size, crop mode, visibility,
     * placeholder, background and click target. This keeps a reused cell from showing an old
     * image; a null view is ignored.
     */
    private void resetImageView(ImageView imageView) {
        if (imageView != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = itemImageSize;
            layoutParams.height = itemImageSize;
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.ic_default_image);
            imageView.setBackgroundResource(android.R.color.transparent);
            imageView.setOnClickListener(null);
        }
    }

    private void loadImage(ImageView imageView, String path, String imagePath) {
        // Decodes at the avatar size with the memory-only RGB_565 options; the completion listener
        // receives the path, imagePath and the target view.
        this.imageLoader.loadImage(path, avatarSize, displayOptions, new ImageLoadCompleteListener2(this, path, imageView, imagePath), null);
    }

    /*
     * 显示最后回复
     */
    private void bindLastReply(TopicViewHolder viewHolder, final Topic topic) {
        final LastReply lastReply = topic.getLastReply();
        // A uid of 0 counts as no reply. The click listeners are cleared so a recycled row does
        // not react to an earlier reply.
        if (lastReply == null || lastReply.getUid() == 0) {
            viewHolder.lastReplyContainer.setVisibility(View.GONE);
            viewHolder.lastReplier.setOnClickListener(null);
            viewHolder.lastReplyContent.setOnClickListener(null);
        } else {
            String userName = lastReply.getName();
            // The name falls back to nick when empty, then to "", and always ends with a
            // full-width colon.
            userName = com.gartetor.util.StringUtils3.isEmpty(userName) ? lastReply.getNick() : userName;
            userName = userName == null ? "" : userName;
            userName = userName + "：";
            viewHolder.lastReplier.setText(userName);

            String text = lastReply.getContent() == null ? "" : lastReply.getContent();
            // A trailing space is added before smiley conversion; when getSmiledText returns null,
            // the plain text is shown.
            text = text + " ";
            Spannable span = SmileUtils.getSmiledText(getContext(), text);
            if (span != null) {
                viewHolder.lastReplyContent.setText(span);
            } else {
                viewHolder.lastReplyContent.setText(text);
            }

            String replyTime = formatTime(lastReply.getTime());
            viewHolder.lastReplyTime.setText(replyTime);
            viewHolder.lastReplyContainer.setVisibility(View.VISIBLE);
            viewHolder.lastReplier.setOnClickListener(new ReplyUserClickListener(this, lastReply));
            viewHolder.lastReplyContent.setOnClickListener(new TopicMenuClickListener(this, topic));
        }
    }


    private void bindReadCount(TopicViewHolder viewHolder, final Topic topic) {
        // A count of zero or below shows "0" without changing visibility; a positive count is
        // formatted and made visible.
        if (topic.getReadPersonCount() <= 0) {
            viewHolder.readCount.setText("0");
        } else {
            int count = topic.getReadPersonCount();
            viewHolder.readCount.setText(
                    com.elnoren.mobile.group.CountFormatter.formatCount(count));
            viewHolder.readCount.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 好友按钮
     */
    private void bindFriendButton(TopicViewHolder viewHolder, final Topic topic) {
        // Shown only when both the contact manager and the current user exist and the creator is
        // neither the current user nor already a friend; ids are compared as strings.
        viewHolder.friendButton.setVisibility(View.GONE);
        if (contactManager != null && currentUser != null) {
            if (com.gartetor.util.StringUtils3.isEqual(currentUser.getId(), topic.getCreaterId() + "")) {

            } else if (contactManager.isFriend(topic.getCreaterId() + "")) {

            } else {
                viewHolder.friendButton.setVisibility(View.VISIBLE);
                viewHolder.friendButton.setOnClickListener(new TopicCommentClickListener(this, topic));
            }
        }
    }


    /*
     * 发布时间
     */
    private String formatTime(long timeStamp) {
        // A zero or negative stamp yields an empty string.
        if (timeStamp <= 0) {
            return "";
        }
        // The years of now and of the stamp are compared as "yyyy" strings in the default time
        // zone and locale; only a stamp from the current year drops the year from the output.
        SimpleDateFormat nowFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy");
        String nowYear = nowFormat.format(new Date()).toString();
        String timeYear = timeFormat.format(new Date(timeStamp)).toString();
        if (nowYear.equals(timeYear)) { // 当年：显示月-日 时:分
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
            return dateFormat.format(timeStamp).toString();
        } else { // 往年：显示年-月-日 时:分
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return dateFormat.format(timeStamp).toString();
        }
    }

    public void setOperationListener(TopicOperationListener listener) {
        this.operationListener = listener;
    }


    /**
     * Holder views are looked up once per inflated row and kept in the row's tag.
     */
    final static class TopTopicViewHolder {
        View itemView;
        TextView tagText;
        TextView titleText;
        TextView redTag;
        View coverView;
        View dividerLine;
        View dividerLine2;

        TopTopicViewHolder(View itemView) {
            this.itemView = itemView;
            tagText = (TextView) itemView.findViewById(R.id.tv_tag);
            titleText = (TextView) itemView.findViewById(com.gartetor.bookstore.R.id.tv_title);
            redTag = (TextView) itemView.findViewById(R.id.tv_red_tag);
            coverView = itemView.findViewById(R.id.cover);
            dividerLine = itemView.findViewById(R.id.viewLine);
            dividerLine2 = itemView.findViewById(R.id.viewLine2);
        }
    }

    final static class FolderViewHolder {
        TopicFolderListItem listItem;
        View contentView;
        ImageView folderIcon;
        TextView nameText;
        ImageView redTag;
        TextView editView;
        TextView deleteView;

        FolderViewHolder(View v) {
            // The inflated root itself must be a TopicFolderListItem, or this cast fails.
            this.listItem = (TopicFolderListItem) v;
            this.contentView = v.findViewById(com.gartetor.core.R.id.content_view);
            this.folderIcon = (ImageView) v.findViewById(R.id.iv_folder);
            this.nameText = (TextView) v.findViewById(com.elnoren.email.R.id.tv_name);
            this.redTag = (ImageView) v.findViewById(R.id.iv_red_tag);
            this.editView = (TextView) v.findViewById(R.id.tv_edit);
            this.deleteView = (TextView) v.findViewById(R.id.tv_delete);
        }
    }

    final static class TopicViewHolder {
        View itemView;
        View contentView;
        CircleImageView avatar;
        TextView author;
        TextView publishTime;
        TextView organization;
        RelativeLayout contentBody;
        TextView title;
        TextView titleDigest;
        TextView content;
        TextView contentDigest;
        ImageView praiseIcon;
        RelativeLayout imageContainer;
        RelativeLayout praiseContainer;
        TextView praiseCount;
        RelativeLayout replyContainer;
        TextView replyCount;
        RelativeLayout shareContainer;
        LinearLayout lastReplyContainer;
        Button friendButton;
        TextView lastReplyTime;
        TextView lastReplier;
        TextView lastReplyContent;
        ImageView readCountIcon;
        TextView readCount;
        FrameLayout attachmentContainer;
        AttachmentViewLayout attachmentView;
        StatisUserDataView flowerView;
        View coverView;
        ImageView unreadTag;
        ShareDynamicItemImageLayout imageLayout;

        TopicViewHolder(View itemView) {
            this.itemView = itemView;
            contentView = itemView.findViewById(com.gartetor.core.R.id.content_view);
            avatar = (CircleImageView) itemView.findViewById(R.id.ivAvatar);
            author = (TextView) itemView.findViewById(R.id.tvAuthor);
            publishTime = (TextView) itemView.findViewById(R.id.tvPublishTime);
            organization = (TextView) itemView.findViewById(R.id.tvOrganization);
            contentBody = (RelativeLayout) itemView.findViewById(R.id.rlContentBody);
            title = (TextView) itemView.findViewById(io.vov.vitamio.R.id.tvTitle);
            content = (TextView) itemView.findViewById(com.gartetor.core.R.id.tvContent);
            imageContainer = (RelativeLayout) itemView.findViewById(R.id.rlImage);
            praiseContainer = (RelativeLayout) itemView.findViewById(R.id.rlPraise);
            praiseIcon = (ImageView) itemView.findViewById(R.id.ivPraise);
            praiseCount = (TextView) itemView.findViewById(R.id.tvPraise);
            replyContainer = (RelativeLayout) itemView.findViewById(R.id.rlReply);
            replyCount = (TextView) itemView.findViewById(R.id.tvReply);
            readCount = (TextView) itemView.findViewById(R.id.tvReadCount);
            lastReplyContainer = (LinearLayout) itemView.findViewById(R.id.rlLastReply);
            lastReplyTime = (TextView) itemView.findViewById(R.id.tvLastReplyTime);
            lastReplier = (TextView) itemView.findViewById(R.id.tvLastReplier);
            lastReplyContent = (TextView) itemView.findViewById(R.id.tvLastReply);
            attachmentContainer = (FrameLayout) itemView.findViewById(R.id.flAttachment);
            attachmentView = (AttachmentViewLayout) itemView.findViewById(R.id.viewAttachment);
            coverView = itemView.findViewById(R.id.viewCover);
            flowerView = (StatisUserDataView) itemView.findViewById(R.id.userFlower);
            friendButton = (Button) itemView.findViewById(R.id.btnFriends);
            titleDigest = (TextView) itemView.findViewById(R.id.tvTitleDigest);
            contentDigest = (TextView) itemView.findViewById(R.id.tvContentDigest);
            unreadTag = (ImageView) itemView.findViewById(R.id.ivUnreadTag);
            shareContainer = (RelativeLayout) itemView.findViewById(R.id.rlShare);
            readCountIcon = (ImageView) itemView.findViewById(R.id.ivReadcount);
            imageLayout = (ShareDynamicItemImageLayout) itemView.findViewById(R.id.vg_images);
        }
    }

    /**
     * Of these methods, the adapter's own code calls only getUserFlower, in bindFlowerView.
     */
    public interface TopicOperationListener {
        void onTopicMenu(final View anchor, final View view, final Topic info);

        void onAttachmentClick(final View view, final Topic topic, final Attachment attachment);

        UserFlower getUserFlower(Topic topic);

        void onPraiseClick(Topic topic);

        void onShareClick(Topic topic);

        void onReplyClick(Topic topic);

        void onFriendClick(Topic topic);

        void onTopicOpen(Topic topic);

        void onReadCountClick(Topic topic);

        void onTagSelected(int labelId);

        void onUserClick(int uid);
    }

    public interface TopicClickListener {
        void onTopicClick(Topic topic);

        void onTopicAction(View view, View anchor, Topic topic);
    }

    public interface TopicFolderListener {
        void onFolderClick(TopicFolder folder);

        void onFolderEdit(TopicFolderListItem folderItemView, TopicFolder folder);

        void onFolderDelete(TopicFolderListItem folderItemView, TopicFolder folder);
    }

    /**
     * Must be called before any folder row is bound.
     */
    public void setGroup(Group groupP) {
        group = groupP;
    }

    /**
     * Ordinals serve as view type ids, and they stay below getViewTypeCount because that count is
     * the number of enum constants.
     */
    private enum ViewType {
        FOLDER, TOP_TOPIC, TOPIC
    }

    public void setTopicClickListener(TopicClickListener listener) {
        this.topicClickListener = listener;
    }

    public void setFolderListener(TopicFolderListener listener) {
        this.folderListener = listener;
    }
}
