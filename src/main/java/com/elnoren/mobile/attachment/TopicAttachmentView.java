/*
 * Renders a notice attachment (type 8). It shows an icon chosen by the notice tag, the title, the
 * content, and a source line that reads "来自-" followed by a label, in two colors. initView
 * inflates the layout onto this view, sets a 70dp minimum height and binds the children. bindData
 * resets the view for any other attachment; otherwise setData fills the views and bindClick routes
 * clicks to the base callback. buildThumbnailUrl applies the same size rewrite as the note view.
 * Remove clicks reach notifyListeners through TopicRemoveClickListener.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能：话题部件
 */

public class TopicAttachmentView extends AttachmentView {

    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private TextView groupView;
    private TextView tagView;
    private RelativeLayout noticeLayout;
    private ImageView removeButton;

    private Context context;

    public TopicAttachmentView(@NonNull Context context) {
        this(context, null);
    }

    public TopicAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private LayoutInflater inflater;

    protected void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // View.inflate with this view as the root attaches the layout's children directly, so
        // bindViews can search this view.
        inflate(getContext(), R.layout.attachment_view_topic, this);
        setMinimumHeight(DisplayUtils.dp2px(this.context, 70));
        bindViews(this);
    }

    protected void bindViews(View layout) {
        iconView = (ImageView) layout.findViewById(R.id.ivImage);
        titleView = (TextView) layout.findViewById(io.vov.vitamio.R.id.tvTitle);
        contentView = (TextView) layout.findViewById(com.gartetor.core.R.id.tvContent);
        groupView = (TextView) layout.findViewById(R.id.tvGroup);
        tagView = (TextView) findViewById(R.id.tv_tag);
        noticeLayout = (RelativeLayout) findViewById(R.id.rl_notice);
        removeButton = (ImageView) findViewById(R.id.iv_remove);
    }


    @Override
    public void reset() {
        super.reset();
        // The null check keeps reset from failing if it runs before bindViews has set groupView.
        if (groupView != null) {
            groupView.setOnClickListener(null);
            groupView.setOnLongClickListener(null);
        }
    }

    @Override
    public void bindData() {
        // 类型 8：通知
        if (attachment == null || attachment.getAttachmentType() != 8
                || attachment.getAtt_notice() == null) {
            reset();
            return;
        }

        NoticeInfo info = attachment.getAtt_notice();
        setData(info);
        bindClick();
    }

    private void bindClick() {
        setOnClickListener(new TopicClickListener(this));
    }


    /**
     * Maps the notice tag to a display label. "topicDiscuss" and "homework" get their own labels,
     * and any other tag, including null, gets the default notice label. Calling equals on the
     * literal is what keeps a null tag safe.
     */
    public String getSourceLabel(NoticeInfo noticeInfo) {
        String sourceLabel = "通知";
        String tag = noticeInfo.getTag();
        if ("topicDiscuss".equals(tag)) {
            sourceLabel = "写话题";
        } else if ("homework".equals(tag)) {
            sourceLabel = "作业";
        }
        return sourceLabel;
    }

    protected void setData(NoticeInfo noticeInfo) {
        String url = null;
        // Only the first image's URL is considered.
        if (noticeInfo.getImgs() != null && !noticeInfo.getImgs().isEmpty()) {
            TopicImage image = noticeInfo.getImgs().get(0);
            url = image.getImgUrl();
            url = buildThumbnailUrl(url);
        }
        // The icon is chosen by tag, with the default notice icon for any tag other than the two
        // named ones.
        iconView.setVisibility(VISIBLE);
        String tag = noticeInfo.getTag();
        if ("topicDiscuss".equals(tag)) {
            iconView.setImageResource(R.drawable.ic_topic_discuss);
        } else if ("homework".equals(tag)) {
            iconView.setImageResource(R.drawable.ic_homework);
        } else {
            iconView.setImageResource(R.drawable.icon_att_notice);
        }


        if (StringUtils3.isEmpty(noticeInfo.getTitle())) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(noticeInfo.getTitle());
            titleView.setVisibility(VISIBLE);
        }

        if (StringUtils3.isEmpty(noticeInfo.getContent())) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setText(noticeInfo.getContent());
            contentView.setVisibility(VISIBLE);
        }

        // A notice with images but no title or content gets the picture label as its title.
        if (noticeInfo.getImgs() != null && !noticeInfo.getImgs().isEmpty()
                && StringUtils3.isEmpty(noticeInfo.getTitle())
                && StringUtils3.isEmpty(noticeInfo.getContent())) {
            titleView.setText("图片");
            titleView.setVisibility(VISIBLE);
        }

        groupView.setVisibility(VISIBLE);

        // The gray span covers the 3 characters of "来自-" (indices 0 to 3), and the blue span
        // covers the rest. For example, in "来自-作业" the blue span runs from 3 to 5.
        String fromStr = "来自-";
        String sourceLabel = getSourceLabel(noticeInfo);
        String pubName = fromStr + sourceLabel;

        SpannableString spannableString = new SpannableString(pubName);

        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#FF999999"));//设置文字的前景色为灰色
        spannableString.setSpan(span1, 0, fromStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色

        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#FF0099ff"));//设置文字的前景色为蓝色
        spannableString.setSpan(span2, fromStr.length(), pubName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色


        groupView.setText(spannableString);

        // If icon, title and content are all hidden, the title falls back to the source label.
        // Otherwise the tag view is hidden.
        if (iconView.getVisibility() == GONE
                && titleView.getVisibility() == GONE
                && contentView.getVisibility() == GONE) {
            titleView.setText(getSourceLabel(noticeInfo));
            titleView.setVisibility(VISIBLE);
        } else {
            tagView.setVisibility(GONE);
        }

        // With both texts visible, each is capped at one line. With content alone, the content is
        // drawn at 14sp in dark grey; in every other case it is drawn at 12sp in light grey.
        if (titleView.getVisibility() == VISIBLE && contentView.getVisibility() == VISIBLE) {
            titleView.setMaxLines(1);
            contentView.setMaxLines(1);
        } else if (titleView.getVisibility() == GONE && contentView.getVisibility() == VISIBLE) {
            contentView.setTextSize(14.0F);
            contentView.setTextColor(Color.parseColor("#333333"));
        } else {
            contentView.setTextSize(12.0F);
            contentView.setTextColor(Color.parseColor("#999999"));
        }


        if (status == 1) {
            removeButton.setVisibility(VISIBLE);
            removeButton.setOnClickListener(new TopicRemoveClickListener(this));
        } else {
            removeButton.setVisibility(GONE);
            removeButton.setOnClickListener(null);
        }
    }

    /**
     * 构建缩略图URL
     */
    private String buildThumbnailUrl(String originUrl) {
        // An empty or null URL is returned unchanged, before any parsing.
        if (StringUtils3.isEmpty(originUrl)) {
            return originUrl;
        }

        int w = 0, h = 0, sw = DisplayUtils.dp2px(context, 68);
        try {
            // A missing or unparsable rw or rh value leaves 0.
            String wstr = HttpUtils2.getUrlParam(originUrl, "rw");
            if (StringUtils3.isEmpty(wstr)) {
                w = 0;
            } else {
                w = Integer.parseInt(wstr);
            }
            String hstr = HttpUtils2.getUrlParam(originUrl, "rh");
            if (StringUtils3.isEmpty(hstr)) {
                h = 0;
            } else {
                h = Integer.parseInt(hstr);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        int sh;
        // A 0 width or height yields a square thumbnail. Otherwise the source ratio is kept with
        // integer division; for example, rw=400, rh=300 and sw=136 give 300*136/400 = 102.
        if (w == 0 || h == 0) {
            sh = sw;
        } else {
            sh = Math.round(h * sw / w);
        }

        // Every "origin" is replaced by the size token, for example "136_102Q50".
        if (originUrl.contains("origin")) {
            originUrl = originUrl.replace("origin", sw + "_" + sh + "Q50");
        } else if (originUrl.contains("star3")) {
            // This replaces only the first token of at least two digits, an underscore and at
            // least two digits, followed by any run of c, |, f and then any run of Q, 5, 0. For
            // example, "800_600cQ50" becomes "136_102Q50".
            String r = "[1-9][0-9]+_[1-9][0-9]+[c|f]*[Q50]*";
            Pattern pat = Pattern.compile(r);
            Matcher m = pat.matcher(originUrl);
            originUrl = m.replaceFirst(sw + "_" + sh + "Q50");
        }
        return originUrl;
    }


}
