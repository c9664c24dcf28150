/*
 * Binds TopicReply items into list rows for an ArrayAdapter. getView reuses each row's ViewHolder
 * and then calls a chain of bind methods for author, organization, flowers, friend button, time,
 * praise, content, images, sub-replies, top flag, attachments and score. Because rows are reused,
 * most bind methods first reset the visibility, text or child views they own and then fill them.
 * Reply text is built as spans in a fixed order: mention spans, keyword highlight, web links, then
 * smiley conversion, with LinkMovementMethod set so clickable spans respond. State set from
 * outside (topic, keyword, selectedReplyId, readOnly, replyListener) is read at bind time, so it
 * applies from the next getView.
 */
package com.elnoren.mobile.group.topic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.elnoren.mobile.group.ui.TopicImageViewerActivity;
import com.elnoren.mobile.live.LiveStatusManager;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.TextDrawable;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.LinkUtils;
import com.gartetor.util.RegexUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TopicReplyAdapter extends ArrayAdapter<TopicReply> {

    protected LayoutInflater inflater;
    protected Context context;
    protected OperationAuth operationAuth;
    /**
     * Row layout for top-level replies, passed to the ArrayAdapter constructor and inflated in
     * getView. Sub-replies use item_sub_reply instead.
     */
    private static int layoutResId = R.layout.item_topic_reply;
    /**
     * 6 × 60 × 1000 = 360000 ms. bindTime and bindReplyText both use it to choose red (new) or
     * gray (older) time text.
     */
    private final static long NEW_REPLY_WINDOW_MS = 6 * 60 * 1000; // 6分钟内显示的评论为最新评论
    private ContactManager contactManager;
    protected UserInfo currentUser;
    protected ReplyActionListener replyListener;
    /**
     * Read only in showReplyMenu. When true, the delete item is offered even on replies the
     * current user did not write.
     */
    private boolean readOnly;
    /**
     * May stay null. bindScore is then skipped, and showReplyMenu falls back to a default
     * ReplyAuth.
     */
    private Topic topic;

    /**
     * Compared in bindSubReplies against each sub-reply id to tint that row. The default 0 tints
     * only a sub-reply whose id is 0.
     */
    private int selectedReplyId;

    /**
     * Text passed to StringUtils3.highlight on every bind. It is null until setKeyword is called.
     */
    private String keyword;
    ReplyClickListener clickListener;

    /**
     * Set this before the list draws, because bindScore runs only when topic is non-null.
     */
    public void setTopic(Topic topic){
        this.topic = topic;
    }

    public ReplyClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ReplyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Delegates with a null LiveStatusManager. The four-argument constructor does not store that
     * argument.
     */
    public TopicReplyAdapter(Context context, List<TopicReply> topicReplyList, OperationAuth operationAuth) {
        this(context, topicReplyList, operationAuth, null);
    }

    public TopicReplyAdapter(Context context, List<TopicReply> topicReplyList, OperationAuth operationAuth,
            LiveStatusManager liveStatusManager) {
        super(context, layoutResId, topicReplyList);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The session user is read once here. bindScore, bindFriendButton and showReplyMenu call
        // currentUser.getId() without a null check, so a user must be logged in when the adapter
        // is built.
        currentUser = SessionManager.getInstance(context).getCurrentUser();
        this.operationAuth = operationAuth;
        contactManager = ContactManager.getInstance(context);
    }

    /**
     * Holder pattern: a new row is inflated only when convertView is null, and its ViewHolder is
     * kept in the tag. A reused row keeps all views and listeners from its previous item until
     * each bind step overwrites them.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The row is inflated with a null parent, so layout params from the XML root are not
            // resolved against the list.
            convertView = inflater.inflate(layoutResId, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TopicReply topicReply = getItem(position);
        CommonUtils2.loadGlideImage(context, topicReply.getPhoto(), holder.ivAvatar, R.drawable.icon_user_head_portrait);
        holder.ivAvatar.setOnClickListener(new ReplyCreatorClickListener(this, topicReply));
        if (contactManager != null) {
            String creator = contactManager.resolveUid(topicReply.getCreater_id() + "", topicReply.getCreater_name());
            holder.tvAuthor.setText(creator);
        } else {
            holder.tvAuthor.setText(topicReply.getCreater_name());
        }

        holder.tvOrganization.setText(topicReply.getCreaterFacility());

        // A blank organization, or one equal to the fixed name checked here, hides the
        // organization text and applies no tag offset. Any other value shows the text with a 110
        // dp offset.
        if (StringUtils3.isBlank(topicReply.getCreaterFacility()) ||
                StringUtils3.isEqual("样例公司", topicReply.getCreaterFacility())) {
            holder.tvOrganization.setVisibility(View.GONE);
            applyTagOffset(0, holder);
        } else {
            holder.tvOrganization.setVisibility(View.VISIBLE);
            applyTagOffset(110, holder);
        }
        bindFlower(holder, topicReply);

        bindFriendButton(holder, topicReply);

        holder.tvFloor.setText(topicReply.getFloor());

        bindTime(holder, topicReply);

        bindPraise(holder, topicReply);

        holder.btnReply.setOnClickListener(new ReplyContentClickListener(this, topicReply));
        holder.rlReply.setOnClickListener(new ReplyLikeListener(this, topicReply));
        bindContent(holder, topicReply, position);
        bindImages(holder, topicReply, position);

        // 显示回复编辑过提示信息
        if (!StringUtils3.isEmpty(topicReply.getUpdateText())) {
            holder.tvReplyEditTip.setText(topicReply.getUpdateText());
            holder.tvReplyEditTip.setVisibility(View.VISIBLE);
        } else {
            holder.tvReplyEditTip.setVisibility(View.GONE);
            holder.tvReplyEditTip.setText("");
        }

        // 隐藏遮罩
        holder.viewCover.setVisibility(View.GONE);

        // Sub-replies are bound after the main content, so highlight and selection use the current
        // keyword and selectedReplyId.
        bindSubReplies(holder, topicReply, position);

        convertView.setOnClickListener(new ReplyCopyListener(this, topicReply));
        // 置顶
        bindTopFlag(holder, topicReply);

        // 添加图片或文件
        bindAttachments(topicReply, holder);
        // The score badge depends on the topic's auth settings. Without a topic, tvMark keeps
        // whatever state the reused row had.
        if (topic != null)
            bindScore(holder, topicReply, topic, position);
        return convertView;
    }

    /**
     * Resets tvMark to hidden, empty and unmarked first. It becomes visible in two cases: the
     * reply has a non-zero average and belongs to the current user, or the topic's OperationAuth
     * has scoreSet == 1 (shown for every reply, with a click listener).
     */
    private void bindScore(TopicReplyAdapter.ViewHolder holder, TopicReply reply, Topic topic, int bindPostion) {
        holder.tvMark.setVisibility(View.GONE);
        holder.tvMark.setText("");
        holder.tvMark.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_res_unmark), null, null, null);
        ScoreItem score = reply.getScore();
        if (score != null) {
            // An average of exactly 0.0 is taken as not scored, so a real score of zero cannot be
            // told apart from none.
            if (score.getAvg_score() != 0.0) {
                //平均成绩不等于0，就是被评过分
                if (currentUser.getId().equals("" + reply.getCreater_id())) {
                    //如果是自己的回复，就显示
                    holder.tvMark.setVisibility(View.VISIBLE);
                }
                // Whole numbers lose their ".0": 8.0 gives "8", while 8.5 stays "8.5".
                String s = String.valueOf(score.getAvg_score());
                if (s.endsWith(".0")) s = s.substring(0, s.indexOf(".0"));
                s = score.getAvg_score() == 0 ? "" : s;
                holder.tvMark.setText(s);
                holder.tvMark.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_res_marked), null, null, null);
            } else {
                holder.tvMark.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_res_unmark), null, null, null);
            }
        }
        // getOperationAuth() is dereferenced without a null check once getUserAuth() is non-null.
        if (topic.getUserAuth() != null && topic.getUserAuth().getOperationAuth().getScoreSet() == 1) {
            //如果后台管理配置了可显示成绩功能
            holder.tvMark.setVisibility(View.VISIBLE);
            holder.tvMark.setOnClickListener(new ReplyPositionListener(this, reply, bindPostion));
        }

    }

    /**
     * Moves the tag row left to overlap the organization text. The text gets right padding of
     * offsetDp, converted to pixels, and rlTag gets the same amount as a negative left margin. For
     * example, 110 dp at density 2 gives 220 px padding and a -220 px margin. Zero clears both.
     */
    public void applyTagOffset(int offsetDp, ViewHolder holder) {
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) holder.rlTag.getLayoutParams();
        int offsetPx = DisplayUtils.dpToPx(context, offsetDp);
        // A view not yet laid out may have no params, so a WRAP_CONTENT MarginLayoutParams is
        // created. The cast above still assumes any existing params are margin params.
        if (marginLayoutParams == null) {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        holder.tvOrganization.setPadding(0,0,offsetPx,0);
        marginLayoutParams.leftMargin = -offsetPx;
        holder.rlTag.setLayoutParams(marginLayoutParams);

    }

    /**
     * A null or empty attachment list hides the layout. Otherwise the list is handed to
     * AttachmentViewLayout with the tail view off, plus a long-click listener bound to this reply
     * and holder.
     */
    private void bindAttachments(TopicReply topicReply, ViewHolder holder) {
        if (topicReply.getAttachment() == null || topicReply.getAttachment().isEmpty()) {
            holder.attachmentLayout.setVisibility(View.GONE);
        } else {
            List<Attachment> attachments = topicReply.getAttachment();
            holder.attachmentLayout.setShowTailView(false);
            holder.attachmentLayout.setAttachmentList(attachments);
            holder.attachmentLayout.setOnItemLongClickListener(new AttachmentClickListener(this, topicReply, holder));
            holder.attachmentLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void bindTopFlag(ViewHolder holder, TopicReply topicReply) {
        holder.tvTopTag.setVisibility(topicReply.getTop() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The time text is relative (from formatTimeAgo), and its color marks freshness. A reply
     * created 5 minutes ago (300000 ms ≤ 360000) is red, one created 7 minutes ago is gray. A
     * create_time in the future also gives red.
     */
    private void bindTime(ViewHolder holder, TopicReply topicReply) {
        holder.tvReplyTime.setText(CommonUtils2.formatTimeAgo(topicReply.getCreate_time()));
        if ((System.currentTimeMillis() - topicReply.getCreate_time()) > NEW_REPLY_WINDOW_MS) {
            holder.tvReplyTime.setTextColor(Color.parseColor("#FFCCCCCC"));
        } else {
            holder.tvReplyTime.setTextColor(Color.parseColor("#FFFF3333"));
        }
    }

    /**
     * The icon follows isPraise (0 means not praised), and the count is shown only when positive,
     * so zero praises show an empty label.
     */
    private void bindPraise(ViewHolder holder, final TopicReply topicReply) {
        if (topicReply.getIsPraise() == 0) {
            holder.btnPraise.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_reply_do_praise_null), null, null, null);
        } else {
            holder.btnPraise.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_group_do_praised), null, null, null);
        }
        if (topicReply.getPraiseCount() > 0) {
            holder.btnPraise.setText("" + topicReply.getPraiseCount());
        } else {
            holder.btnPraise.setText("");
        }
        holder.btnPraise.setOnClickListener(new ReplyDetailListener(this, topicReply));
    }

    /**
     * Content is shown if the reply has mentions or non-empty text. Both branches set or clear the
     * click and long-click listeners, so a reused row never keeps the previous item's handlers.
     */
    private void bindContent(ViewHolder holder, final TopicReply topicReply, int bindPosition) {
        if ((topicReply.getAtTo() != null && !topicReply.getAtTo().isEmpty())
                || !StringUtils3.isEmpty(topicReply.getContent())) {
            try {
                bindRichContent(holder, topicReply);
                holder.tvReplyContent.setOnClickListener(new ReplyForwardListener(this, topicReply));
                holder.tvReplyContent.setOnLongClickListener(new AttachmentLongClickListener(this, topicReply, holder));
                holder.tvReplyContent.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.tvReplyContent.setVisibility(View.GONE);
            holder.tvReplyContent.setText("");
            holder.tvReplyContent.setOnClickListener(null);
            holder.tvReplyContent.setOnLongClickListener(null);
        }
    }

    public void onTopicLockChanged(boolean isLock) {
    }

    /**
     * Two paths. Without mentions: highlight the keyword, add web links, convert smileys. With
     * mentions: add AtMentionSpans first so the later steps layer over them, then highlight, set
     * text, add web links, convert smileys and set text again. Both paths set LinkMovementMethod
     * so clickable spans get touches.
     */
    private void bindRichContent(ViewHolder holder, TopicReply topicReply) {
        if (topicReply.getContent() == null) {
            // A null content is replaced on the model object itself, so later reads of getContent
            // on this reply see "".
            topicReply.setContent("");
        }
        List<AtToInfo> atToInfos = topicReply.getAtTo();
        if (atToInfos == null || atToInfos.isEmpty()) {
            SpannableStringBuilder s = new SpannableStringBuilder(topicReply.getContent());
            StringUtils3.highlight(s, keyword, Color.parseColor("#FFFF0000"));
            LinkUtils.addWebLinks(s, new ReplyWebLinkCallback(this), null);
            Spannable smiledText =
                    SmileUtils.getSmiledText(context, s);
            holder.tvReplyContent.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tvReplyContent.setText(smiledText);
        } else {
            SpannableStringBuilder content = new SpannableStringBuilder(topicReply.getContent());
            // Mentions are linked on the raw content before highlight, which returns the builder
            // that the remaining steps use.
            linkAtMentions(content, atToInfos);

            SpannableStringBuilder c2 = StringUtils3.highlight(content, keyword, Color.parseColor("#FFFF0000"));
            holder.tvReplyContent.setText(c2);
            LinkUtils.addWebLinks(c2, new AtWebLinkCallback(this));

            Spannable smiledText =
                    SmileUtils.getSmiledText(context, c2);
            holder.tvReplyContent.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tvReplyContent.setText(smiledText);
        }
    }

    /**
     * Colors each range from RegexUtils.findMentions in blue. Keys are taken as span start offsets
     * and the mapped values as end offsets. Nothing in this class calls it.
     */
    private SpannableStringBuilder highlightKeyword(String content) {
        SparseIntArray mentions = RegexUtils.findMentions(content);
        SpannableStringBuilder s = new SpannableStringBuilder(content);
        s.setSpan(null, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (mentions != null && mentions.size() > 0) {
            for (int i = 0; i < mentions.size(); i++) {
                int key = mentions.keyAt(i);
                int val = mentions.get(key);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0099FF"));
                s.setSpan(colorSpan, key, val, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }

    /**
     * Every occurrence of every display name in every AtToInfo gets its own AtMentionSpan for that
     * info. Matching uses plain indexOf on the current text, so a name that appears inside a
     * longer word is linked too.
     */
    private void linkAtMentions(SpannableStringBuilder s, List<AtToInfo> atToInfos) {
        for (AtToInfo info : atToInfos) {
            String[] names = info.getDisplayNames();
            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                int index = 0;
                while (index < s.length()) {
                    index = s.toString().indexOf(name, index);
                    if (index < 0) {
                        break;
                    }
                    AtMentionSpan atMentionSpan = new AtMentionSpan(this, info);
                    s.setSpan(atMentionSpan, index, index + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // These two steps together advance past the whole match, so matches never
                    // overlap. For content "@Ann @Ann" and name "@Ann", spans cover 0–4 and 5–9.
                    index += name.length() - 1;
                    index++;
                }
            }
        }
    }

    /**
     * Rebuilds the image column on each bind. Every image view gets its own click listener with
     * its index and the shared URL list, plus a long-click listener. The container gets separate
     * click and long-click listeners.
     */
    private void bindImages(ViewHolder holder, final TopicReply topicReply, int position) {
        List<TopicImage> imgData = topicReply.getImg_data();
        // The row may be reused, so old image views are removed before new ones are added.
        holder.llReplyImage.removeAllViews();
        if (imgData != null && !imgData.isEmpty()) {
            ArrayList<String> imageList = new ArrayList<String>();

            // Despite its name, this is the usable width: screen width minus 80 dp. At 1080 px and
            // density 3, that is 1080 − 240 = 840 px.
            int imgHeight = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 80);

            for (int i = 0; i < imgData.size(); i++) {
                TopicImage topicImg = imgData.get(i);

                imageList.add(topicImg.getImgUrl());

                ImageView imageView = new ImageView(context);

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(1 ,1 ,1 ,1);
                imageView.setBackgroundResource(R.drawable.bg_image_boder_d9d9d9);

                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The aspect ratio is computed before the height check. A zero width yields
                // infinity or NaN here, but that value is only used in the branches that need
                // width above imgHeight / 3.
                float temp2 = (float) topicImg.getLitHeight() / topicImg.getLitWidth();
                float temp3 = temp2 * imgHeight;
                // With the 840 px limit: a thumbnail 400 wide (between 280 and 840) or 1000 wide
                // (over 840) is scaled to 840 px wide, with height 840 × litHeight / litWidth. A
                // width of 280 or less, or exactly 840, keeps its own size.
                if (topicImg.getLitHeight() > 0) {
                    if (imgHeight > topicImg.getLitWidth() && topicImg.getLitWidth() > imgHeight / 3) {
                        // 普通图片等比缩放到屏幕大小
                        params.width = imgHeight;
                        params.height = (int) temp3;
                    } else if (imgHeight < topicImg.getLitWidth()) {
                        // 宽度大于可见尺寸认为是长图，等比缩放到屏幕大小
                        params.width = imgHeight;
                        params.height = (int) temp3;
                    } else {
                        params.width = topicImg.getLitWidth();
                        params.height = topicImg.getLitHeight();
                    }
                    imageView.setLayoutParams(params);
                }

                // params is the same object passed to setLayoutParams, so this bottom margin still
                // reaches the view when the height is positive. When it is not, the params are
                // never attached.
                params.setMargins(0, 0, 0, DisplayUtils.dpToPx(context, 13));

                CommonUtils2.loadGlideImage(context, topicImg.getLitimg(), imageView, R.drawable.bg_img_default);

                // imageList is still being filled when it is passed here. The same list object
                // goes to every image's listener, so after the loop it holds all URLs, each
                // listener keeping only its own index.
                imageView.setOnClickListener(new ImagePreviewClickListener(this, imageList, i));
                imageView.setOnLongClickListener(new ReplyLongClickListener(this, topicReply, holder));

                holder.llReplyImage.addView(imageView);
            }
            holder.llReplyImage.setOnClickListener(new ReplyOpenClickListener(this, topicReply));
            holder.llReplyImage.setOnLongClickListener(new ReplyMenuLongClickListener(this, topicReply, holder));

            holder.llReplyImage.setVisibility(View.VISIBLE);
        } else {
            holder.llReplyImage.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates a fresh item_sub_reply view for each sub-reply on every bind. The sub-reply
     * matching selectedReplyId gets a light highlight, and text and images are bound through
     * bindReplyText and bindSubReplyImages.
     */
    private void bindSubReplies(ViewHolder holder, final TopicReply topicReply, int bindPosition) {
        List<TopicReply> subReplies = topicReply.getSecond_data();
        // Clearing first keeps a reused row from stacking sub-replies from earlier items.
        holder.llSubReplies.removeAllViews();
        if (subReplies != null && !subReplies.isEmpty()) {
            for (int i = 0; i < subReplies.size(); i++) {
                final TopicReply subReply = subReplies.get(i);

                View subReplyView = inflater.inflate(R.layout.item_sub_reply, null);

                // Only the sub-reply whose id equals selectedReplyId is tinted. The others get
                // transparent, which undoes a tint left on a reused view.
                if (subReply.getId() == selectedReplyId) {
                    subReplyView.setBackgroundColor(Color.parseColor("#FFE9EEF4"));
                } else {
                    subReplyView.setBackgroundColor(context.getResources().getColor(
                            android.R.color.transparent));
                }

                subReplyView.setOnClickListener(new ReplyDetailClickListener(this, subReply));
                holder.llSubReplies.addView(subReplyView);

                TextView tvReply = (TextView) subReplyView.findViewById(R.id.tvReply);
                RelativeLayout rlImage = (RelativeLayout) subReplyView.findViewById(R.id.rlImage);
                View viewCover = (View) subReplyView.findViewById(R.id.viewCover);
                viewCover.setVisibility(View.GONE);
                TextView tvReplyEditTip = (TextView) subReplyView.findViewById(R.id.tvReplyEditTip);

                bindReplyText(tvReply, subReply);
                tvReply.setOnClickListener(new ReplyItemClickListener(this, subReply));
                tvReply.setOnLongClickListener(new ReplyTaggedLongClickListener(this, subReply, topicReply, subReplyView, tvReply, viewCover));

                // 二级回复编辑信息提示
                if (!StringUtils3.isEmpty(subReply.getUpdateText())) {
                    tvReplyEditTip.setText(subReply.getUpdateText());
                    tvReplyEditTip.setVisibility(View.VISIBLE);
                } else {
                    tvReplyEditTip.setVisibility(View.GONE);
                }

                bindSubReplyImages(subReply, bindPosition, topicReply, rlImage, subReplyView, tvReply, viewCover);
            }

            holder.llSubReplies.setVisibility(View.VISIBLE);
        } else {
            holder.llSubReplies.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one line: "creator[ 回复 target]：content  " followed by the relative time. The time
     * text is covered by an ImageSpan that draws it as a TextDrawable. Spans give the creator and
     * target their click spans and blue color, the joining word and the content gray, and mentions
     * their link spans.
     */
    private void bindReplyText(TextView tvReplyName, TopicReply topicReply) {
        String creator = topicReply.getCreater_name();
        if (StringUtils3.isBlank(creator)) {
            // A blank creator becomes two spaces so the creator span range stays non-empty.
            creator = "  ";
        }
        TopicReply replyTo = topicReply.getReplyTo();
        // 处理回复@
        String replyToCreator = "";
        String reply = "";
        // The target part is added only when a replyTo exists and the reply's creator id differs
        // from replyTo's uid. When it is left out, reply and replyToCreator are empty, so their
        // span ranges have zero length.
        if (replyTo != null && topicReply.getCreater_id() != replyTo.getReplyToUid()) {
            replyToCreator = replyTo.getReplyToName();
            if (StringUtils3.isBlank(replyToCreator)) {
                replyToCreator = "  ";
            }
            reply = " 回复 ";
        }
        // Worked offsets for creator "Ann" replying to "Bob": creator is 0–3, " 回复 " is 3–7, "Bob"
        // is 7–10 and the colon is 10–11. The content runs from 11 to text.length(), which
        // includes the two trailing spaces.
        String text =
                creator + reply + replyToCreator + "：" + topicReply.getContent() + "  ";
        String t = CommonUtils2.formatTimeAgo(topicReply.getCreate_time());
        // Same 360000 ms rule as bindTime, written as ≤ so the boundary case counts as new in both
        // places.
        boolean isNewReply = (System.currentTimeMillis() - topicReply.getCreate_time()) <= NEW_REPLY_WINDOW_MS;
        TextDrawable td = new TextDrawable(context);
        td.setText(t);
        if (isNewReply) {
            td.setTextColors(ColorStateList.valueOf(0xffff3333));
        } else {
            td.setTextColors(ColorStateList.valueOf(0xffcccccc));
        }
        td.setTextSizeSp(12);
        // Bounds must be set from the intrinsic size, or the ImageSpan would draw the drawable
        // with empty bounds.
        td.setBounds(0, 0, (int) td.getIntrinsicWidth(), (int) td.getIntrinsicHeight());
        SpannableStringBuilder s = new SpannableStringBuilder(text + t);
        // INCLUSIVE_EXCLUSIVE on the click spans lets text inserted at their start join the span.
        // The color spans are EXCLUSIVE_EXCLUSIVE.
        s.setSpan(new CreatorSpan(this, topicReply), 0, creator.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        s.setSpan(new ReplyToSpan(this, replyTo), (creator + reply).length(),
                (creator + reply + replyToCreator).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0099FF")), 0, creator.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), creator.length(),
                (creator + reply).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0099FF")), (creator + reply).length(),
                (creator + reply + replyToCreator + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")),
                (creator + reply + replyToCreator + "：").length(),
                (text).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (topicReply.getAtTo() != null && !topicReply.getAtTo().isEmpty()) {
            linkAtMentions(s, topicReply.getAtTo());
        }

        // Covers exactly the time string appended after text, so the plain time characters are
        // drawn as the colored drawable aligned to the bottom.
        s.setSpan(new ImageSpan(td, ImageSpan.ALIGN_BOTTOM), (text).length(),
                (text + t).length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // highlight returns a builder that replaces s, so web links and smileys are applied to the
        // highlighted text.
        s = StringUtils3.highlight(s, keyword, Color.parseColor("#FFFF0000"));
        LinkUtils.addWebLinks(s, new ContentWebLinkCallback(this), null);

        Spannable smiledText =
                SmileUtils.getSmiledText(context, s);
        tvReplyName.setText(smiledText);
        tvReplyName.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows up to three square thumbnails in fixed slots ivImage0–2 and the ivMore marker when
     * there are more than three. Every slot and the marker start hidden, so a reused layout shows
     * only this sub-reply's images. Each thumbnail's click listener gets the full URL list and its
     * index.
     */
    private void bindSubReplyImages(TopicReply subReply, int position, TopicReply reply, View rlImage, View subReplyView, TextView tvReply, View viewCover) {
        rlImage.setVisibility(View.GONE);

        List<TopicImage> imgData = subReply.getImg_data();

        if (imgData != null && !imgData.isEmpty()) {
            final ArrayList<String> imageList = new ArrayList<String>();

            for (TopicImage topicImg : imgData) {
                imageList.add(topicImg.getImgUrl());
            }

            ImageView ivImage0 = (ImageView) rlImage.findViewById(R.id.ivImage0);
            ivImage0.setVisibility(View.GONE);

            ImageView ivImage1 = (ImageView) rlImage.findViewById(R.id.ivImage1);
            ivImage1.setVisibility(View.GONE);

            ImageView ivImage2 = (ImageView) rlImage.findViewById(R.id.ivImage2);
            ivImage2.setVisibility(View.GONE);

            ImageView ivMore = (ImageView) rlImage.findViewById(R.id.ivMore);
            ivMore.setVisibility(View.GONE);

            // Three squares share the screen width minus 74 dp. At 1080 px and density 3: (1080 −
            // 222) / 3 = 286 px each.
            int imgHeightWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 74)) / 3;

            // With five images, slots 0–2 show the first three and ivMore appears. The URL list
            // still holds all five for the viewer.
            for (int i = 0; i < imgData.size() && i < 3; i++) {
                TopicImage topicImg = imgData.get(i);

                ImageView ivImage = null;
                if (i == 0) {
                    ivImage = ivImage0;
                } else if (i == 1) {
                    ivImage = ivImage1;
                } else if (i == 2) {
                    ivImage = ivImage2;
                } else {
                    break;
                }

                setImageSize(ivImage, imgHeightWidth, imgHeightWidth);

                CommonUtils2.loadGlideImage(context, topicImg.getLitimg(), ivImage, R.drawable.bg_img_default);

                ivImage.setOnClickListener(new ImageThumbClickListener(this, imageList, i));
                ivImage.setOnLongClickListener(new ReplyLongClickCallListener(this, subReply, reply, subReplyView, tvReply, viewCover));

                ivImage.setVisibility(View.VISIBLE);
            }

            rlImage.setOnClickListener(new ReplyClickListener2(this, subReply));
            rlImage.setOnLongClickListener(new ReplyLongClickListener2(this, subReply, reply, subReplyView, tvReply, viewCover));

            if (imgData.size() > 3) {
                ivMore.setVisibility(View.VISIBLE);
            }

            rlImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a popup over pwParent with Copy first and Report last, each always present. Edit,
     * Top/Unpin and Delete are added depending on ownership and ReplyAuth. It passes viewCover to
     * the dismiss listener and makes the cover visible once the popup is shown.
     */
    protected void showReplyMenu(TopicReply topicReply, TopicReply fatherReply, View pwParent, TextView tvReply, View viewCover) {
        View contentView = inflater.inflate(R.layout.pw_toolbar_1, null);
        LinearLayout llItems = (LinearLayout) contentView.findViewById(R.id.llItems);
        // Focusable popup with a transparent background drawable, set so outside touches can
        // dismiss it.
        final PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(new ColorDrawable(context.getResources()
                .getColor(android.R.color.transparent)));
        pw.setOutsideTouchable(true);

        pw.setOnDismissListener(new PopupDismissListener(this, viewCover));

        // Without a topic, user auth or reply auth, a default ReplyAuth is used, so for someone
        // else's reply only the getters' default values decide Edit and Delete.
        ReplyAuth replyAuth = null;
        if (topic == null || topic.getUserAuth() == null) {
            replyAuth = new ReplyAuth();
        } else {
            replyAuth = topic.getUserAuth().getReplyAuth();
        }
        if (replyAuth == null) {
            replyAuth = new ReplyAuth();
        }

        Button btn1 = (Button) contentView.findViewById(R.id.btn);
        btn1.setText(context.getString(R.string.topiclist_code_Copy));
        btn1.setOnClickListener(new CopyReplyListener(this, pw, topicReply));

        // The current user's own replies always get Edit and Delete. For another user's reply,
        // Edit needs update == 1, and Delete needs readOnly or delete == 1.
        boolean update = true;
        boolean delete = true;
        if (!StringUtils3.isEqual(topicReply.getCreater_id() + "", currentUser.getId())) {
            update = false;
            if (replyAuth.getUpdate() == 1) {
                update = true;
            }
            delete = false;
            if (readOnly || replyAuth.getDelete() == 1) {
                delete = true;
            }
        }

        if (update) {
            View view = inflater.inflate(R.layout.pw_toolbar_item, null);
            Button btn2 = (Button) view.findViewById(R.id.btn1);
            llItems.addView(view);
            btn2.setText(context.getString(R.string.topiclist_code_Edit));
            btn2.setOnClickListener(new EditReplyListener(this, pw, topicReply, fatherReply));
        }
        // 有置顶权限时显示置顶
        int topicAuth = replyAuth.getTopSet();
        // Only topSet == 1 adds the item. Its label is "Top" for top == 0 and "Unpin" for top ==
        // 1; any other value leaves the XML default text. Its click handler is
        // ReplyReportListener.
        if (topicAuth == 1) {
            View topItemView = inflater.inflate(R.layout.pw_toolbar_item, null);
            Button topButton = (Button) topItemView.findViewById(R.id.btn1);
            llItems.addView(topItemView);
            boolean top = topicReply.getTop() == 0 ? true : false;
            if (top) {
                topButton.setText(context.getString(R.string.topic_Top));
            } else if (topicReply.getTop() == 1) {
                topButton.setText(context.getString(R.string.topic_Unpin));
            }

            topButton.setOnClickListener(new ReplyReportListener(this, pw, topicReply));
        }

        if (delete) {
            View deleteItemView = inflater.inflate(R.layout.pw_toolbar_item, null);
            Button deleteButton = (Button) deleteItemView.findViewById(R.id.btn1);
            llItems.addView(deleteItemView);
            deleteButton.setText(context.getString(R.string.topiclist_code_Delete));
            deleteButton.setOnClickListener(new ReplyDeleteListener(this, pw, topicReply));
        }
        // The Report item is always added last, and its click handler is ReplyFavorListener.
        View reportItemView = inflater.inflate(R.layout.pw_toolbar_item, null);
        Button favorBtn = (Button) reportItemView.findViewById(R.id.btn1);
        favorBtn.setText(context.getString(R.string.topic_Report));
        favorBtn.setOnClickListener(new ReplyFavorListener(this, pw, topicReply));
        llItems.addView(reportItemView);

        // Measuring with UNSPECIFIED before showing gives the popup's natural size for
        // positioning.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int width = contentView.getMeasuredWidth();
        final int height = contentView.getMeasuredHeight();
        // x centers the popup on the screen width and shifts it left by 42 dp. y = −(anchor height
        // + popup height) places it directly above the anchor instead of below.
        pw.showAsDropDown(pwParent, (DisplayUtils.getScreenWidth(context) - width) / 2 - DisplayUtils.dpToPx(context, 42), -pwParent.getHeight() - height);
        WindowTracker.getInstance().onPopupShown(pw);

        // The cover is shown only after showAsDropDown, so an exception while building the popup
        // leaves it hidden.
        viewCover.setVisibility(View.VISIBLE);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Shows a confirm dialog. When the reply has sub-replies, the message warns that they are
     * deleted too. The confirm button carries the reply to ReplyConfirmListener, and cancel passes
     * the dialog itself to DialogCancelListener.
     */
    protected void confirmDeleteReply(final TopicReply topicReply) {
        final CustomerDialog dialog = new CustomerDialog(context);
        String message = "真的要删除此回复吗？";
        if (topicReply.getSecond_data() != null && topicReply.getSecond_data().size() != 0) {
            message = "亲，删除回复后评论也会被删除哦，真的要删除回复吗？";
        }
        dialog.setMessage(message);
        dialog.setNegativeButton("取消", new DialogCancelListener(this, dialog));
        dialog.setPositiveButton("确定", new ReplyConfirmListener(this, topicReply));
        dialog.show();
    }

    /**
     * Package-private entry point for opening the image viewer at selectedIndex. The final
     * argument is passed to launchWithOriginalCheck as true.
     */
    void openImageViewer(ArrayList<String> imgUrls, int selectedIndex) {
        TopicImageViewerActivity.launchWithOriginalCheck(context, imgUrls,
                selectedIndex, true);
    }

    /**
     * Assumes the ImageView already has layout params from its XML. The width and height are
     * overwritten and reapplied so the change is laid out.
     */
    private void setImageSize(ImageView imageView, int width, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
    }

    /**
     * The flower view starts hidden and appears only if replyListener supplies a UserFlower and
     * showFlowers returns 1. The UserInfo passed in is built from the reply's creator id and name
     * plus the flower's puid.
     */
    private void bindFlower(ViewHolder holder, TopicReply topicReply) {
        holder.userFlower.setVisibility(View.GONE);
        if (replyListener != null) {
            UserFlower flower = replyListener.getUserFlower(topicReply);
            if (flower != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setId("" + topicReply.getCreater_id());
                userInfo.setPuid(flower.getPuid());
                userInfo.setRealName(topicReply.getCreater_name());
                int visibility = holder.userFlower.showFlowers(flower.getCount(), userInfo);
                if (visibility == 1) {
                    holder.userFlower.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The add-friend button appears only when ContactManager is available and the creator is
     * neither a friend nor the current user. Ids are compared as strings.
     */
    private void bindFriendButton(ViewHolder holder, final TopicReply topicReply) {
        holder.btnFriends.setVisibility(View.GONE);
        if (contactManager != null) {
            boolean isFriend = contactManager.isFriend("" + topicReply.getCreater_id());
            boolean isCurrent = currentUser.getId().equals(topicReply.getCreater_id() + "");
            if (!isFriend && !isCurrent) {
                holder.btnFriends.setVisibility(View.VISIBLE);
                holder.btnFriends.setOnClickListener(new ReplyShareListener(this, topicReply));
            }
        }
    }

    public void setReplyListener(ReplyActionListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * Read in bindSubReplies, so call notifyDataSetChanged afterwards for the highlight to change
     * on screen.
     */
    public void setSelectedReplyId(int selectedReplyId) {
        this.selectedReplyId = selectedReplyId;
    }

    /**
     * Host callbacks. In this class's own methods, only bindFlower calls into it, through
     * getUserFlower. While replyListener is null, no flowers are shown.
     */
    public interface ReplyActionListener {
        void onAtClick(String creatorId);

        void onReplyClick(TopicReply reply);

        void onSubReplyClick(TopicReply reply, int position);

        void onSubReplyLongClick(TopicReply reply, TopicReply reply2);

        void onPraiseClick(TopicReply reply);

        void onImageClick(TopicReply reply, int position);

        void onImageLongClick(TopicReply reply, int position);

        void onReportReply(TopicReply reply);

        void onDeleteReply(TopicReply reply);

        void onReplyEdit(TopicReply reply);

        UserFlower getUserFlower(TopicReply reply);

        void onDataChanged();
    }

    /**
     * Used for highlight in both top-level content and sub-reply text, taking effect on the next
     * bind.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    /**
     * Caches view lookups for one inflated item_topic_reply row, so getView avoids findViewById on
     * reused rows. Fields are public so the adapter and its listeners can reach them.
     */
    public static final class ViewHolder {
        public CircleImageView ivAvatar;
        public TextView tvAuthor;
        public TextView tvOrganization;
        public StatisUserDataView userFlower;
        public Button btnFriends;
        public Button btnPraise;
        public Button btnReply;
        public TextView tvFloor;
        public TextView tvReplyTime;
        public RelativeLayout rlReply;
        public RelativeLayout rlReplyContent;
        public TextView tvReplyContent;
        public LinearLayout llReplyImage;
        public TextView tvTopTag;
        public RelativeLayout rlBottom;

        public RelativeLayout rlTag;
        public TextView tvReplyEditTip;
        public View viewCover;
        public LinearLayout llSubReplies;
        public TextView tvMark;
        public ArrayList<ImageView> imageViews;
        public AttachmentViewLayout attachmentLayout;

        public ViewHolder(View v) {
            this.ivAvatar = (CircleImageView) v.findViewById(R.id.ivAvatar);
            this.tvAuthor = (TextView) v.findViewById(R.id.tvAuthor);
            this.tvOrganization = (TextView) v.findViewById(R.id.tvOrganization);
            this.userFlower = (StatisUserDataView) v.findViewById(R.id.userFlower);
            this.btnFriends = (Button) v.findViewById(R.id.btnFriends);
            this.btnPraise = (Button) v.findViewById(R.id.btnPraise);
            this.btnReply = (Button) v.findViewById(R.id.btnReply);
            this.tvFloor = (TextView) v.findViewById(R.id.tvFloor);
            this.tvReplyTime = (TextView) v.findViewById(R.id.tvReplyTime);
            this.rlReply = (RelativeLayout) v.findViewById(R.id.rlReply);
            this.rlReplyContent = (RelativeLayout) v.findViewById(R.id.rlReplyContent);
            this.tvReplyContent = (TextView) v.findViewById(R.id.tvReplyContent);
            this.llReplyImage = (LinearLayout) v.findViewById(R.id.llReplyImage);
            this.tvTopTag = (TextView) v.findViewById(R.id.tvTopTag);
            this.rlBottom = (RelativeLayout) v.findViewById(R.id.rlBottom);
            this.rlTag = (RelativeLayout) v.findViewById(R.id.rlTag);
            this.tvReplyEditTip = (TextView) v.findViewById(R.id.tvReplyEditTip);
            this.viewCover = v.findViewById(R.id.viewCover);
            this.llSubReplies = (LinearLayout) v.findViewById(R.id.llSubReplies);
            // The score text field is looked up under the id ivMark.
            this.tvMark = (TextView) v.findViewById(R.id.ivMark);
            this.attachmentLayout = (AttachmentViewLayout) v.findViewById(R.id.attachmentLayout);
        }
    }

    /**
     * Single callback for a reply tap, stored through setClickListener and exposed through
     * getClickListener.
     */
    public interface ReplyClickListener {
        void onReplyTap(TopicReply reply);
    }
}
