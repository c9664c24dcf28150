/*
 * Feeds a RecyclerView with one flat list built from four consecutive sections: sign topics first,
 * then folders, then topics, then any footer views added through addFooterView. getItemCount,
 * getItemViewType and getItem map a position onto these sections with the same running sums of
 * list sizes, so the lists must not change size unless the RecyclerView is notified.
 * onCreateViewHolder picks a layout per view type, and onBindViewHolder fills it, handing topic
 * rows to bindTopic, which calls smaller bind helpers in turn. The listener must be set before any
 * topic row is bound, because bindFlower calls it directly.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.common.CommonViewHolder;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.AttMission;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.CountFormatter;
import com.elnoren.mobile.group.LastReply;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.live.LiveStatusManager;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.widget.ShareDynamicItemImageLayout;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.TimeUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.ImageLoadUtils;
import com.gartetor.util.StringUtil;
import com.gartetor.widget.CircleImageView;
import com.gartetor.widget.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the base ViewHolder type because the sections need three holder classes plus
 * CommonViewHolder for footers; onBindViewHolder casts each holder according to its view type.
 */
public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Callback target, null until setListener is called; bindFlower queries it for every topic row,
   * and the click listener objects receive this adapter.
   */
  TopicActionListener listener;

  /**
   * The three section lists are kept by reference from the constructor and read on every count and
   * bind. None may be null, because getItemCount calls size() on each of them.
   */
  private List<Topic> signTopics;
  private List<TopicFolder> folders;
  private List<Topic> topics;

  private Context context;
  private LayoutInflater inflater;
  private int itemWidth;
  private ContactManager contactManager;
  private UserInfo currentUser;
  private LiveStatusManager liveManager;
  /**
   * Views appended by addFooterView; the footer at index i gets view type FOOTER.ordinal() + i.
   */
  private List<View> footerViews = new ArrayList<>();


  /**
   * The ordinal of each value is used as the RecyclerView view type, with each footer adding its
   * index to the FOOTER ordinal, so reordering these constants
   * changes the type numbers but stays consistent, because both sides use ordinal().
   */
  private enum ItemType {TOP_SIGN_TOPIC, FOLDER, TOPIC, FOOTER}

  /**
   * The contact manager and the signed-in user are captured once here, so bindAttention compares
   * against the user who was signed in when the adapter was built.
   */
  public TopicAdapter(Context context, List<Topic> signTopics, List<TopicFolder> folders,
      List<Topic> topics) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.signTopics = signTopics;
    this.folders = folders;
    this.topics = topics;

    // Screen width minus 100dp, split into three; for example, a 1080px screen at density 3 gives
    // (1080 - 300) / 3 = 260px.
    itemWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 100f)) / 3;
    contactManager = ContactManager.getInstance(context);
    currentUser = SessionManager.getInstance(context).getCurrentUser();
  }

  /**
   * Any view type at or above FOOTER's ordinal falls to the last branch; for example, with FOOTER
   * at ordinal 3, view type 4 takes footerViews.get(1).
   */
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    View itemView;
    if (viewType == ItemType.TOP_SIGN_TOPIC.ordinal()) {
      itemView = inflater.inflate(R.layout.item_top_sign_topic, parent, false);
      holder = new SignTopicViewHolder(itemView);
    } else if (viewType == ItemType.FOLDER.ordinal()) {
      itemView = inflater.inflate(R.layout.item_topic_folder, parent, false);
      holder = new FolderViewHolder(itemView);
    } else if (viewType == ItemType.TOPIC.ordinal()) {
      itemView = inflater.inflate(R.layout.item_topic2, parent, false);
      holder = new TopicViewHolder(itemView);
    } else {
      // Each footer view has its own view type and is placed in a fresh container, taken out of
      // any container that held it before.
      View footer = footerViews.get(viewType - ItemType.FOOTER.ordinal());
      // A View can have only one parent, and addView throws if the footer is still attached
      // elsewhere, so it is detached before a recreated holder takes it.
      if (footer.getParent() instanceof ViewGroup) {
        ((ViewGroup) footer.getParent()).removeView(footer);
      }
      FrameLayout container = new FrameLayout(context);
      // RecyclerView.LayoutParams make the container span the list's width and wrap its footer's
      // height.
      container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
      container.addView(footer);
      holder = new CommonViewHolder(container);
    }

    return holder;
  }

  /**
   * Works the view type out again from the position and casts the holder to the class that
   * onCreateViewHolder made for that type.
   */
  @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    final int type = getItemViewType(position);
    if (type == ItemType.TOP_SIGN_TOPIC.ordinal()) {
      final SignTopicViewHolder signTopicHolder = (SignTopicViewHolder) holder;
      final Topic topic = (Topic) getItem(position);

      // Resets views that a recycled holder may carry over from an earlier binding.
      signTopicHolder.tvTag.setVisibility(View.VISIBLE);
      signTopicHolder.ivMissionHeader.setVisibility(View.GONE);
      signTopicHolder.cover.setBackgroundColor(Color.TRANSPARENT);
      bindSignTopic(signTopicHolder, topic);

      // New listener objects are made for the current topic on every bind, so a recycled row never
      // acts on the item it showed before.
      signTopicHolder.root.setOnClickListener(new TopicHideClickListener(this, signTopicHolder, topic));

      signTopicHolder.root.setOnLongClickListener(new TopicLongClickListener(this, signTopicHolder, topic));

      if (signTopics == null || signTopics.isEmpty()) {
        return;
      }

      // Only the last sign topic (position signTopics.size() - 1) swaps the ordinary divider for
      // the closing one.
      if (signTopics.size() - 1 == position) {
        signTopicHolder.divider.setVisibility(View.GONE);
        signTopicHolder.lastDivider.setVisibility(View.VISIBLE);
      } else {
        signTopicHolder.divider.setVisibility(View.VISIBLE);
        signTopicHolder.lastDivider.setVisibility(View.GONE);
      }
    } else if (type == ItemType.FOLDER.ordinal()) {
      FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
      final TopicFolder folder = (TopicFolder) getItem(position);
      folderViewHolder.tvName.setText(folder.getName());
      folderViewHolder.root.setOnClickListener(new TopicFolderClickListener(this, folder));
      folderViewHolder.root.setOnLongClickListener(
          new FolderLongClickListener(this, folderViewHolder, folder));

      // The red tag shows only when the folder's unread count is positive.
      if (folder.getUnReadCount() > 0) {
        folderViewHolder.ivRedTag.setVisibility(View.VISIBLE);
      } else {
        folderViewHolder.ivRedTag.setVisibility(View.GONE);
      }

      // Folders follow the sign topics, so the last folder sits at signTopics.size() +
      // folders.size() - 1; with 2 sign topics and 3 folders, the separator is hidden at position
      // 4.
      if ((position + 1) == (signTopics.size() + folders.size())) {
        folderViewHolder.viewDeliver.setVisibility(View.GONE);
      } else {
        folderViewHolder.viewDeliver.setVisibility(View.VISIBLE);
      }
    } else if (type == ItemType.TOPIC.ordinal()) {
      final TopicViewHolder topicViewHolder = (TopicViewHolder) holder;

      final Topic topic = (Topic) getItem(position);
      bindTopic(topicViewHolder, topic);

      topicViewHolder.root.setOnClickListener(new TopicClickListener(this, topic));


      topicViewHolder.root.setOnLongClickListener(
          new TopicItemLongClickListener(this, topicViewHolder, topic));
    } else if (type >= ItemType.FOOTER.ordinal()) {
      // Footers are stored as Views, and only those that are a LoadMoreFooter get onBind on each
      // bind.
      Object obj = getItem(position);
      if (obj instanceof LoadMoreFooter) {
        ((LoadMoreFooter) obj).onBind();
      }
    }
  }
  /**
   * Builds a one-line summary: the title, else the content, else an image label when content
   * images exist, else an attachment label. For active topics, the first attachment's mission type
   * can replace that with a group-chat, notice or sign-in label. An attachment of type 15 whose
   * course has type 1 overrides everything with a sign-in label.
   */
  public void bindSignTopic(SignTopicViewHolder signTopicHolder, Topic topic) {
    signTopicHolder.tvNotReadTag.setVisibility(View.GONE);
    // The tag is shown only when both the read flag and the remind flag equal 1.
    if (topic.getAlreadlyRead() == 1 && topic.getRemind() == 1) {
      signTopicHolder.tvNotReadTag.setVisibility(View.VISIBLE);
    } else {
      signTopicHolder.tvNotReadTag.setVisibility(View.GONE);
    }
    String text = topic.getTitle();
    List<Attachment> attachments = topic.getAttachment();
    if (StringUtil.isEmpty(text)) {
      text = topic.getContent();
    }
    if (StringUtil.isEmpty(text) && topic.getContent_imgs() != null &&
        !topic.getContent_imgs().isEmpty()) {
      text = "[图片]";
    }
    if (StringUtil.isEmpty(text) && attachments != null && !attachments.isEmpty()) {
      text = "[附件]";
    }
    if (attachments != null && !attachments.isEmpty()) {
      if (topic.isActiveTopic()) {
        AttMission mission = attachments.get(0).getAtt_mission();
        if (mission != null) {
          int type = mission.getAtype();
          if (type == 37) {
            AttChatGroup chatGroup = attachments.get(0).getAtt_chat_group();
            // If the chat group is missing, the text chosen earlier is kept.
            text = chatGroup != null ? "[群聊]" + chatGroup.getGroupName() : text;
          } else if (type == 34) {
            text = "[通知]" + mission.getTitle();
          } else if (type == 2) {
            text = "[签到]" + mission.getTitle();
          }
        }
      }
      if (attachments != null && !attachments.isEmpty()) {
        for (Attachment attachment : attachments) {
          if (attachment.getAttachmentType() == 15) {
            AttChatCourse verify = attachment.getAtt_chat_course();
            if (verify != null && verify.getType() == 1) {
              // After the sign-in label, the topic's own title or content is preferred, and the
              // course title is used only when both are blank; for example, an empty title with
              // content "Morning check" gives the label followed by "Morning check". The loop
              // stops at the first matching attachment.
              String _text = topic.getTitle();
              if (StringUtil.isEmpty(_text)) {
                _text = topic.getContent();
              }
              text = "[签到]" + (StringUtil.isBlank(_text) ? verify.getTitle() : _text);
              break;
            }
          }
        }
      }
    }
    signTopicHolder.tvTitle.setText(text);
  }

  /**
   * Footers count as ordinary positions after every data item.
   */
  @Override public int getItemCount() {
    return signTopics.size() + folders.size() + topics.size() + footerViews.size();
  }

  /**
   * With 2 sign topics, 3 folders, 4 topics and 2 footers, positions 0-1 are sign topics, 2-4 are
   * folders, 5-8 are topics, and positions 9 and 10 get FOOTER's ordinal plus 0 and plus 1.
   */
  @Override public int getItemViewType(int position) {
    return position < signTopics.size() ? ItemType.TOP_SIGN_TOPIC.ordinal() :
        position < (signTopics.size() + folders.size()) ? ItemType.FOLDER.ordinal() :
            position < (signTopics.size() + folders.size() + topics.size()) ? ItemType.TOPIC
                .ordinal() : ItemType.FOOTER.ordinal() + (position - signTopics.size()
                - folders.size() - topics.size());
  }

  /**
   * Subtracts the sizes of the earlier sections to index into the right list; with the counts
   * above, position 6 gives topics.get(1). A footer position returns the View itself, which is why
   * onBindViewHolder checks the object's type.
   */
  protected Object getItem(int position) {
    return position < signTopics.size() ?
        signTopics.get(position) :
        position < (signTopics.size() + folders.size()) ? folders.get(
            position - signTopics.size()) :
            position < (signTopics.size() + folders.size() + topics.size()) ? topics.get(
                position - signTopics.size() - folders.size()) :
                footerViews.get(position - signTopics.size() - folders.size() - topics.size());
  }

  /**
   * Helpers set visibility on every path, so a recycled row does not keep the previous topic's
   * shown or hidden parts. Covers are made transparent before anything else is bound.
   */
  private void bindTopic(TopicViewHolder holder, Topic topic) {
    holder.contentCover.setBackgroundColor(Color.TRANSPARENT);
    holder.attachmentCover.setBackgroundColor(Color.TRANSPARENT);

    ImageLoadUtils
        .loadImage(context, topic.getPhoto(), holder.ivAvatar, R.drawable.icon_user_head_portrait);
    holder.ivAvatar.setOnClickListener(new CreatorAvatarClickListener(this, topic));

    holder.tvAuthor.setText(topic.getCreaterName());
    holder.tvAuthor.setOnClickListener(new CreatorNameClickListener(this, topic));

    bindFlower(holder, topic);
    bindAttention(holder, topic);
    bindReadTag(holder.ivUnreadTag, topic);

    holder.tvUnit.setText(topic.getCreaterFacility());
    holder.tvUnit.setVisibility(View.GONE);

    holder.tvTitle.setMaxLines(4);
    holder.tvTitle.setText(topic.getTitle());

    // The title block is shown only for a non-empty title on a topic that is not active.
    if (!StringUtil.isEmpty(topic.getTitle()) && !topic.isActiveTopic()) {
      holder.titleLayout.setVisibility(View.VISIBLE);
    } else {
      holder.titleLayout.setVisibility(View.GONE);
    }

    holder.tvText.setMaxLines(4);
    holder.tvText.setText(topic.getContent());
    if (StringUtil.isEmpty(topic.getContent())) {
      holder.textLayout.setVisibility(View.GONE);
    } else {
      holder.textLayout.setVisibility(View.VISIBLE);
    }

    // title and content share at most four lines
    int taLines = 0;
    // Measures the title with no width limit and divides its height by an 18sp line height to
    // estimate how many lines it uses, under the four-line maximum set above; a measured height of
    // two line heights leaves the content two lines.
    if (holder.titleLayout.getVisibility() == View.VISIBLE) {
      int lineWidth = 0;
      int spec = View.MeasureSpec.makeMeasureSpec(lineWidth, View.MeasureSpec.UNSPECIFIED);
      int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

      holder.tvTitle.measure(spec, height);

      int textHeight = holder.tvTitle.getMeasuredHeight();
      int lineHeight = DisplayUtils.sp2px(context, 18f);
      taLines = textHeight / lineHeight;
    }

    // When the title already takes four or more lines, the content is hidden entirely; otherwise
    // the content gets the lines that remain.
    if (taLines < 4) {
      holder.tvText.setMaxLines(4 - taLines);
    } else {
      holder.textLayout.setVisibility(View.GONE);
    }

    holder.tvTitleTag.setVisibility(View.GONE);
    holder.tvTextTag.setVisibility(View.GONE);

    // For choice 1, the tag goes on the title when the title is shown, or when both title and
    // content are hidden (the title block is then made visible to hold it); otherwise it goes on
    // the visible content. The tagged text gets six leading spaces.
    if (topic.getChoice() == 1) {
      if (holder.titleLayout.getVisibility() == View.VISIBLE || (holder.titleLayout.getVisibility() == View.GONE
          && holder.textLayout.getVisibility() == View.GONE)) {
        holder.tvTitleTag.setVisibility(View.VISIBLE);
        holder.tvTextTag.setVisibility(View.GONE);

        holder.tvTitle.setText("      " + holder.tvTitle.getText());
        holder.titleLayout.setVisibility(View.VISIBLE);
      } else if (holder.textLayout.getVisibility() == View.VISIBLE) {
        holder.tvTextTag.setVisibility(View.VISIBLE);

        holder.tvText.setText("      " + holder.tvText.getText());
      }
    }

    bindImages(holder, topic);

    bindAttachments(holder, topic);

    bindReply(holder, topic);

    bindFooterActions(holder, topic);
  }

  private void bindReadTag(ImageView ivUnreadTag, Topic topic) {
    if (topic.getAlreadlyRead() == 1) {
      ivUnreadTag.setVisibility(View.VISIBLE);
    } else {
      ivUnreadTag.setVisibility(View.GONE);
    }
  }

  /**
   * Builds a temporary UserInfo from the creator's id and name and the flower's puid. The view
   * becomes visible only when bindFlowerData returns 1; a null flower leaves it hidden.
   */
  private void bindFlower(TopicViewHolder holder, Topic topic) {
    holder.flower.setVisibility(View.GONE);

    UserFlower flower = listener.getFlower(topic);
    if (flower != null) {
      UserInfo user = new UserInfo();
      user.setId("" + topic.getCreaterId());
      user.setPuid(flower.getPuid());
      user.setRealName(topic.getCreaterName());

      if (holder.flower.bindFlowerData(flower.getCount(), user) == 1) {
        holder.flower.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * The follow button appears only for a signed-in user viewing someone else's topic whose creator
   * is not already a friend. Creator ids become strings through "" + id so they can be compared
   * with user ids.
   */
  private void bindAttention(TopicViewHolder holder, Topic topic) {
    holder.btnAttention.setVisibility(View.GONE);
    if (contactManager == null || currentUser == null ||
        StringUtil.isEqual(currentUser.getId(), "" + topic.getCreaterId())) {
      return;
    }

    if (contactManager.isFriend("" + topic.getCreaterId())) {
      return;
    }

    holder.btnAttention.setVisibility(View.VISIBLE);
    holder.btnAttention.setOnClickListener(new TopicActionClickListener(this, topic));
  }

  /**
   * More than six images passes true as the second argument to layoutTopicImages; an empty or null
   * list leaves the whole image block hidden.
   */
  private void bindImages(TopicViewHolder holder, Topic topic) {
    holder.imageLayout.setVisibility(View.GONE);

    List<TopicImage> images = topic.getContent_imgs();
    if (images == null || images.isEmpty()) {
      return;
    }

    holder.vgImages.layoutTopicImages(images, images.size() > 6);
    holder.vgImages.setVisibility(View.VISIBLE);

    holder.imageLayout.setVisibility(View.VISIBLE);

  }

  /**
   * The full attachment list is handed over with starting index 0; the long-click listener gets
   * the holder and the topic.
   */
  private void bindAttachments(final TopicViewHolder holder, final Topic topic) {
    if (topic.getAttachment() == null || topic.getAttachment().isEmpty()) {
      holder.attachmentView.setVisibility(View.GONE);
      return;
    }

    holder.attachmentView.setOnItemLongClickListener(
        new AttachmentLongClickListener(this, holder, topic));
    holder.attachmentView.setAttachmentAt(topic.getAttachment(), 0);
    holder.attachmentView.setVisibility(View.VISIBLE);
  }

  /**
   * A reply with uid 0 counts as absent. The replier label uses the name, else the nick, else an
   * empty string, and always ends with a full-width colon. The content goes through SmileUtils,
   * falling back to plain text when that returns null.
   */
  private void bindReply(TopicViewHolder holder, Topic topic) {
    final LastReply lastReply = topic.getLastReply();

    if (lastReply == null || lastReply.getUid() == 0) {
      holder.replyLayout.setVisibility(View.GONE);
    } else {
      String replierName = lastReply.getName();
      if (StringUtil.isEmpty(replierName)) {
        replierName = lastReply.getNick();
      }

      if (null == replierName) {
        replierName = "";
      }
      replierName += "：";
      holder.tvReplier.setText(replierName);
      holder.tvReplier.setOnClickListener(new ReplyUserClickListener(this, lastReply));

      String content = lastReply.getContent();
      if (null == content) {
        content = "";
      }
      Spannable span = SmileUtils.getSmiledText(context, content);
      if (span == null) {
        holder.tvReplyText.setText(content);
      } else {
        holder.tvReplyText.setText(span);
      }
      holder.tvReplyText.setOnClickListener(new TopicOpenClickListener(this, topic));
      holder.replyLayout.setOnClickListener(new TopicMenuClickListener(this, topic));

      holder.replyLayout.setVisibility(View.VISIBLE);
    }
  }

  private void bindFooterActions(TopicViewHolder holder, Topic topic) {
    // A zero or negative update time hides the time label instead of formatting it.
    if (topic.getUpdate_time() > 0) {
      holder.tvPublishTime.setText(TimeUtils.formatDateTime(topic.getUpdate_time()));
      holder.tvPublishTime.setVisibility(View.VISIBLE);
    } else {
      holder.tvPublishTime.setVisibility(View.GONE);
    }

    holder.flShare.setOnClickListener(new ShareClickListener(this, topic));
    holder.btnShare.setText("转发");

    // Zero or negative counts show fixed labels ("like", "comment") instead of a number; positive
    // counts go through CountFormatter. The praise icon switches on whether isPraise is 0.
    if (topic.getPraise_count() <= 0) {
      holder.btnPraise.setText("赞");
    } else {
      holder.btnPraise.setText(CountFormatter.formatCount(topic.getPraise_count()));
    }
    if (topic.getIsPraise() == 0) {
      holder.btnPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_prise, 0, 0, 0);
    } else {
      holder.btnPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_prised, 0, 0, 0);
    }
    holder.flPraise.setOnClickListener(new PraiseClickListener(this, topic));

    if (topic.getReply_count() <= 0) {
      holder.btnReply.setText("评论");
    } else {
      holder.btnReply.setText(CountFormatter.formatCount(topic.getReply_count()));
    }
    holder.flReply.setOnClickListener(new ReplyClickListener(this, topic));
  }

  /**
   * Wraps the topic in a SourceData with source type 1 and opens the forward flow with this
   * adapter's context.
   */
  private void forwardTopic(Topic topic) {
    SourceData forwardData = new SourceData();

    forwardData.setSourceType(1);
    forwardData.setTopic(topic);
    ForwardAttachments.launchForward(context, forwardData);
  }

  /**
   * Looks up the views once when the holder is created, so binding does not search the view tree
   * again.
   */
  static class FolderViewHolder extends RecyclerView.ViewHolder {
    View root;
    TextView tvName;
    View cover;
    ImageView ivRedTag;
    View viewDeliver;

    public FolderViewHolder(View item) {
      super(item);
      root = item;
      tvName = (TextView) item.findViewById(R.id.tv_name);
      cover = item.findViewById(R.id.cover);
      ivRedTag = (ImageView) item.findViewById(R.id.ivRedTag);
      viewDeliver = item.findViewById(R.id.view_deliver);
    }
  }

  /**
   * tvTag and ivMissionHeader are set visible and gone on every bind; the dividers are toggled for
   * the last sign topic.
   */
  static class SignTopicViewHolder extends RecyclerView.ViewHolder {

    View root;
    TextView tvTitle;
    View cover;

    ImageView ivMissionHeader;
    TextView tvNotReadTag;
    TextView tvTag;

    View divider;
    View lastDivider;

    public SignTopicViewHolder(View item) {
      super(item);
      root = item;
      tvTitle = (TextView) item.findViewById(R.id.tv_title);
      cover = item.findViewById(R.id.cover);

      ivMissionHeader = (ImageView) item.findViewById(R.id.ivMissionHeader);
      tvNotReadTag = (TextView) item.findViewById(R.id.tvNotReadTag);
      tvTag = (TextView) item.findViewById(R.id.tv_tag);

      divider = item.findViewById(R.id.viewDiveder);
      lastDivider = item.findViewById(R.id.viewDiveder);
    }
  }

  /**
   * Each field maps to one view in item_topic2; bindTopic and its helpers set them on every bind.
   */
  static class TopicViewHolder extends RecyclerView.ViewHolder {
    View root;
    CircleImageView ivAvatar;
    TextView tvAuthor;
    StatisUserDataView flower;
    Button btnAttention;
    TextView tvUnit;
    View titleLayout;
    TextView tvTitle;
    TextView tvTitleTag;
    View textLayout;
    TextView tvText;
    TextView tvTextTag;
    View imageLayout;
    ShareDynamicItemImageLayout vgImages;
    AttachmentViewLayout attachmentView;
    View replyLayout;
    TextView tvReplier;
    TextView tvReplyText;
    TextView tvPublishTime;
    Button btnShare;
    Button btnPraise;
    Button btnReply;
    View contentCover;
    View attachmentCover;
    ImageView ivUnreadTag;
    FrameLayout flPraise;
    FrameLayout flShare;
    FrameLayout flReply;

    public TopicViewHolder(View item) {
      super(item);
      root = item;
      ivAvatar = (CircleImageView) item.findViewById(R.id.iv_avatar);
      tvAuthor = (TextView) item.findViewById(R.id.tv_author);
      flower = (StatisUserDataView) item.findViewById(R.id.flower);
      btnAttention = (Button) item.findViewById(R.id.btn_attention);
      tvUnit = (TextView) item.findViewById(R.id.tv_unit);
      titleLayout = item.findViewById(R.id.title);
      tvTitle = (TextView) item.findViewById(R.id.tv_title);
      tvTitleTag = (TextView) item.findViewById(R.id.tv_title_tag);
      textLayout = item.findViewById(R.id.text);
      tvText = (TextView) item.findViewById(R.id.tv_text);
      tvTextTag = (TextView) item.findViewById(R.id.tv_text_tag);
      imageLayout = item.findViewById(R.id.image);
      vgImages = (ShareDynamicItemImageLayout) item.findViewById(R.id.vg_images);
      attachmentView = (AttachmentViewLayout) item.findViewById(R.id.attachment);
      replyLayout = item.findViewById(R.id.reply);
      tvReplier = (TextView) item.findViewById(R.id.tv_replier);
      tvReplyText = (TextView) item.findViewById(R.id.tv_reply_text);
      tvPublishTime = (TextView) item.findViewById(R.id.tv_publish_time);
      btnShare = (Button) item.findViewById(R.id.btn_share);
      btnPraise = (Button) item.findViewById(R.id.btn_praise);
      btnReply = (Button) item.findViewById(R.id.btn_reply);
      contentCover = item.findViewById(R.id.content_cover);
      attachmentCover = item.findViewById(R.id.attachment_cover);
      ivUnreadTag = (ImageView) item.findViewById(R.id.ivUnreadTag);
      flPraise = (FrameLayout) item.findViewById(R.id.flPraise);
      flShare = (FrameLayout) item.findViewById(R.id.flShare);
      flReply = (FrameLayout) item.findViewById(R.id.flReply);
    }
  }

  /**
   * Must be called before the first topic row is bound.
   */
  public void setListener(TopicActionListener liistener) {
    this.listener = liistener;
  }

  public void setLiveManager(LiveStatusManager liveManager) {
    this.liveManager = liveManager;
  }

  /**
   * Does not notify the RecyclerView; the caller has to, since both the item count and the view
   * types change.
   */
  public void addFooterView(View view) {
    footerViews.add(view);
  }

  /**
   * Returns the live list, so changes made by the caller alter the footer count directly.
   */
  public List<View> getFooterViews() {
    return footerViews;
  }

  /**
   * Implemented by the host to supply flower data and to handle taps and long presses on rows;
   * getFlower is queried during every topic bind.
   */
  public interface TopicActionListener {

    UserFlower getFlower(Topic topic);

    void onTopicRemoved(Topic topic, boolean removeTopToDelFolder);

    void onFolderClick(TopicFolder folder);

    boolean onTopicLongClick(View v, View x, Topic topic);

    boolean onFolderLongClick(View root, TopicFolder folder);

    void onAttachmentLongClick(View v, View x, Topic topic, Attachment attachment);

    void onUserClick(String puid);

    void onTopicClick(Topic topic);

    void onAuthorClick(Topic topic);

    void onAttentionClick(Topic topic);

    void onPraiseClick(Topic topic);

    void onReplyClick(Topic topic);

  }
}
