/*
 * Renders a notice attachment as a card with an icon, a title, a body and a coloured line naming
 * the notice type. setAttachment accepts only type 8 attachments that carry a NoticeInfo. For
 * those it shows the card, fills it through setData and attaches the click and long-press
 * listeners; anything else hides the card and clears them. initView inflates the layout and
 * bindViews caches the child views, and subclasses override these to change the layout and filling
 * rules. init applies skin colours and needs the views bound by construction.
 */
package com.elnoren.mobile.notify.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicAttachmentView extends ViewAttachment {
    /**
     * Assigned in initView, so a subclass that overrides initView must set it itself, as
     * ChatCourseAttachmentView does.
     */
    protected Context context;
    protected LayoutInflater inflater;

    protected ImageView iconView;
    protected TextView titleView;
    protected TextView contentView;
    protected View rlContainer;
    private TextView groupView;
    public View getRlcontainer() {
        return rlContainer;
    }
    private TextView tagView;
    public TopicAttachmentView(Context context) {
        super(context);
        initView(context);
    }

    public TopicAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        container = inflater.inflate(R.layout.view_attachment_topic, null);
        container.setMinimumHeight(DisplayUtils.dpToPx(context, 70));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(container, lp);
        bindViews(container);
    }

    /**
     * Child views come from ids in several resource classes; tagView is searched from this view
     * rather than from the passed one.
     */
    protected void bindViews(View view) {
        iconView = (ImageView) view.findViewById(R.id.ivImage);
        titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
        contentView = (TextView) view.findViewById(com.gartetor.core.R.id.tvContent);
        groupView = (TextView) view.findViewById(R.id.tvGroup);
        tagView = (TextView) findViewById(R.id.tv_tag);
        rlContainer=view.findViewById(R.id.rlcontainer);
    }

    @Override
    public void setAttachment(final Attachment attachment, boolean canPressable) {
        // Anything other than a type 8 attachment with a notice, including null, hides the card.
        if (attachment != null && attachment.getAttachmentType() == 8
                && attachment.getAtt_notice() != null) {
            final NoticeInfo noticeInfo = attachment.getAtt_notice();
            container.setVisibility(View.VISIBLE);
            setData(noticeInfo);

            // Listeners are removed when canPressable is false on a valid notice, so a reused
            // view does not keep earlier ones.
            if (canPressable) {
                // 点击
                container.setOnClickListener(new NoticeClickListener(this, noticeInfo));

                // 长按事件
                container.setOnLongClickListener(new NoticeLongClickListener(this));
            } else {
                container.setOnClickListener(null);
                container.setOnLongClickListener(null);
            }
        } else {
            container.setVisibility(View.GONE);

            container.setOnClickListener(null);
            container.setOnLongClickListener(null);
            if (groupView != null) {
                groupView.setOnClickListener(null);
                groupView.setOnLongClickListener(null);
            }
        }
    }

    /**
     * Called separately after construction; the chat-course subclass replaces these colours with
     * its own.
     */
    public void init() {
        rlContainer.setBackgroundResource(SkinManager.resolveSkinResource(context, R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getSkinColor(context, R.color.textcolor_black));
        contentView.setTextColor(SkinManager.getSkinColor(context, com.gartetor.core.R.color.CommentTextColor2));
    }

    public String getTypeLabel(NoticeInfo ni) {
        // Any other tag, including null, yields the default label; equals is called on the
        // literal, so a null tag does not throw.
        String strTag = "通知";
        if ("topicDiscuss".equals(ni.getTag())) {
            strTag = "写话题";
        } else if ("homework".equals(ni.getTag())) {
            strTag = "作业";
        }
        return strTag;
    }

    protected void setData(NoticeInfo noticeInfo) {
        // Only the first image's URL is passed to resizeImageUrl.
        if (noticeInfo.getImgs() != null && !noticeInfo.getImgs().isEmpty()) {
            String imageUrl = noticeInfo.getImgs().get(0).getImgUrl();
            resizeImageUrl(imageUrl);
        }

        // The icon always shows, chosen by tag, while title and body hide when empty.
        iconView.setVisibility(View.VISIBLE);
        if ("topicDiscuss".equals(noticeInfo.getTag())) {
            iconView.setImageResource(R.drawable.ic_topic_discuss);
        } else if ("homework".equals(noticeInfo.getTag())) {
            iconView.setImageResource(R.drawable.ic_homework);
        } else {
            iconView.setImageResource(R.drawable.icon_att_notice);
        }

        if (StringUtils3.isEmpty(noticeInfo.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(noticeInfo.getTitle());
            titleView.setVisibility(View.VISIBLE);
        }
        if (StringUtils3.isEmpty(noticeInfo.getContent())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(noticeInfo.getContent());
            contentView.setVisibility(View.VISIBLE);
        }

        // Image-only notice: with both texts empty but images present, the title shows a fixed
        // image label instead of staying hidden.
        if (noticeInfo.getImgs() != null && !noticeInfo.getImgs().isEmpty()
                && StringUtils3.isEmpty(noticeInfo.getTitle())
                && StringUtils3.isEmpty(noticeInfo.getContent())) {
            titleView.setText("图片");
            titleView.setVisibility(View.VISIBLE);
        }

        groupView.setVisibility(View.VISIBLE);
        String strTag = getTypeLabel(noticeInfo);
        // Example: a three-character label gives six characters in all; the grey span covers [0,3)
        // and the blue span [3,6).
        String text = "来自" + "-" + strTag;
        SpannableString styledText = new SpannableString(text);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), 0, "来自-".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0099ff")), "来自-".length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        groupView.setText(styledText);
        // The icon was made visible above, so this condition does not hold here and tagView is
        // hidden.
        if (iconView.getVisibility() == View.GONE &&
                titleView.getVisibility() == View.GONE && contentView.getVisibility() == View.GONE) {
            titleView.setText(strTag);
            titleView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
        // Styling depends on which lines show: with both visible, each is limited to one line;
        // with only the body, it gets 14sp dark text; otherwise the body gets 12sp grey text.
        if(titleView.getVisibility() == View.VISIBLE && contentView.getVisibility() == View.VISIBLE ){
            titleView.setMaxLines(1);
            contentView.setMaxLines(1);
        }else if(titleView.getVisibility() == View.GONE && contentView.getVisibility() == View.VISIBLE){
            contentView.setTextSize(14);
            contentView.setTextColor(Color.parseColor("#333333"));
        }else {
            contentView.setTextSize(12);
            contentView.setTextColor(Color.parseColor("#999999"));
        }
    }

    // Rewrites the image URL to request a 68dp wide thumbnail, keeping the aspect ratio from "rw"/"rh"
    private String resizeImageUrl(String url) {
        // Target width is 68dp in pixels; the height defaults to the same square size when the URL
        // lacks usable rw and rh values.
        int maxWidth = DisplayUtils.dpToPx(context, 68);
        int clipWidth = maxWidth;
        int clipHeight = maxWidth;
        int originalWidth = 0;
        int originalHeight = 0;
        if (!StringUtils3.isEmpty(url)) {
            // A non-numeric rw or rh is caught and logged; a value parsed before the failure
            // stays, and a zero in either keeps the square size.
            try {
                String strWidth = HttpUtils2.getQueryParam(url, "rw");
                if (!StringUtils3.isEmpty(strWidth)) {
                    originalWidth = Integer.parseInt(strWidth);
                }
                String strHeight = HttpUtils2.getQueryParam(url, "rh");
                if (!StringUtils3.isEmpty(strHeight)) {
                    originalHeight = Integer.parseInt(strHeight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: if dpToPx gives 136, then rw=1000 and rh=500 give 500*136/1000 = 68 in
            // integer arithmetic, so the clip is 136x68. The non-zero check also keeps the
            // division from dividing by zero.
            if (originalWidth != 0 && originalHeight != 0) {
                clipHeight = Math.round((originalHeight * maxWidth) / originalWidth);
            }

            String strWeb = "origin";
            // String.replace swaps every occurrence of the marker, putting e.g. 136_68Q50 in its
            // place.
            if (url.contains(strWeb)) {
                url = url.replace(strWeb, clipWidth + "_" + clipHeight + "Q50");
            } else {
                strWeb = "star3";
                if (url.contains(strWeb)) {
                    // Only the first match is rewritten: two numbers of at least two digits each,
                    // joined by an underscore and followed by any run of characters from the two
                    // bracket classes. For example 640_480 becomes 136_68Q50.
                    String regEx = "[1-9][0-9]+_[1-9][0-9]+[c|f]*[Q50]*";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(url);
                    url = m.replaceFirst(clipWidth + "_" + clipHeight + "Q50");
                }
            }
        }
        // An empty URL, or one with neither marker, comes back unchanged.
        return url;
    }
}
