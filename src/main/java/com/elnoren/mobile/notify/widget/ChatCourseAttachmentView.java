/*
 * Chat-course variant of the notice card that keeps TopicAttachmentView's binding and click wiring
 * but uses its own layout and its own rules for filling the text. TopicAttachmentView's
 * constructor calls this overridden initView, which inflates the chat-course layout and binds the
 * shared fields. initView also keeps mainContent so that init can skin it.
 */
package com.elnoren.mobile.notify.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;

public class ChatCourseAttachmentView extends TopicAttachmentView {

    /**
     * Assigned inside initView, which runs from the superclass constructor; the field has no
     * initializer, so that assignment survives once the super call returns.
     */
    private View mainContent;

    public ChatCourseAttachmentView(Context context) {
        super(context);
    }

    public ChatCourseAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        container = inflater.inflate(R.layout.view_attachment_chat_course, null);
        container.setMinimumHeight(DisplayUtils.dpToPx(this.context, 70));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(container, lp);
        // The layout must carry the ids bindViews looks up, because the parent's lookup is reused
        // unchanged.
        bindViews(container);
        mainContent = container.findViewById(R.id.vMainContent);
    }

    @Override
    protected void setData(NoticeInfo noticeInfo) {
        iconView.setVisibility(View.VISIBLE);
        if ("topicDiscuss".equals(noticeInfo.getTag())) {
            iconView.setImageResource(R.drawable.ic_topic_discuss);
        } else if ("homework".equals(noticeInfo.getTag())) {
            iconView.setImageResource(R.drawable.ic_homework);
        } else {
            iconView.setImageResource(R.drawable.icon_att_notice);
        }
        titleView.setVisibility(View.VISIBLE);
        // Unlike the parent, the title always shows the type label and the content line is never
        // hidden.
        titleView.setText(getTypeLabel(noticeInfo));
        contentView.setVisibility(View.VISIBLE);
        // Content text falls back in order: title, then body, then a fixed image label when images
        // exist, then a fixed attachment label.
        if (!StringUtils3.isEmpty(noticeInfo.getTitle())) {
            contentView.setText(noticeInfo.getTitle());
        } else if (!StringUtils3.isEmpty(noticeInfo.getContent())) {
            contentView.setText(noticeInfo.getContent());
        } else if (noticeInfo.getImgs() != null && !noticeInfo.getImgs().isEmpty()) {
            contentView.setText("图片");
        } else {
            contentView.setText("附件");
        }
    }

    @Override
    public void init() {
        rlContainer.setBackgroundResource(SkinManager.resolveSkinResource(context, R.drawable.bg_circle_border_ff0099ff));
        mainContent.setBackgroundResource(SkinManager.resolveSkinResource(context, com.elnoren.email.R.color.background));
        titleView.setTextColor(SkinManager.getSkinColor(context, com.elnoren.email.R.color.CommentTextColor));
        contentView.setTextColor(SkinManager.getSkinColor(context, com.gartetor.core.R.color.CommentTextColor2));
    }
}
