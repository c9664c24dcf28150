/*
 * A FrameLayout that shows the first attachment of a list in a ViewAttachment. When there are
 * several attachments it adds a "共有N个附件" line, and it hides itself for a null or empty list. For a
 * live-course attachment it refreshes the course's live status from a LiveStatusManager before
 * binding. Long presses on the content go to a ContentLongClickHandler built with this view and
 * the bound attachment. The listener from setOnAttachmentLongClickListener is kept in a
 * package-visible field.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.widget.ChatCourseAttachmentView2;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.live.LiveParams;
import com.elnoren.mobile.live.LiveStatusManager;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class ListAttachmentView extends FrameLayout {

    public interface OnAttachmentLongClickListener {
        void onAttachmentLongClick(Attachment attachment);
    }

    private Context context;

    private ViewAttachment attachmentView;

    private TextView contentText;

    /**
     * Package-visible and null until setOnAttachmentLongClickListener is called.
     */
    OnAttachmentLongClickListener attachmentLongClickListener;

    public ListAttachmentView(@NonNull Context context) {
        this(context, null);
    }

    public ListAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        // Inflated with no parent and then added with addView, so the root gets this FrameLayout's
        // default layout params.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_list_attachmentview, null);
        attachmentView = (ViewAttachment) root.findViewById(R.id.attachment);
        // The count text view's id comes from the core library's R class, not the app's.
        contentText = (TextView) root.findViewById(com.gartetor.core.R.id.tvContent);

        addView(root);
    }

    public void setAttachments(List<Attachment> attachments, LiveStatusManager liveStatusManager) {
        // Hides the whole view. A later call with a non-empty list makes it visible again at the
        // end.
        if (attachments == null || attachments.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        MarginLayoutParams params = (MarginLayoutParams) attachmentView.getLayoutParams();
        // For example, 3 attachments show "共有3个附件" and zero the bottom margin. A single attachment
        // hides the text and uses a 10dp bottom margin instead.
        if (attachments.size() > 1) {
            params.bottomMargin = 0;
            contentText.setText("共有" + attachments.size() + "个附件");
            contentText.setVisibility(VISIBLE);
        } else {
            contentText.setVisibility(GONE);
            params.bottomMargin = DisplayUtil.dpToPx(context, 10.0F);
        }
        // Reassigning the params applies the changed margin.
        attachmentView.setLayoutParams(params);

        Attachment attachment = attachments.get(0);
        // Only type-15 attachments whose course type is 4 and has live params get a status lookup,
        // keyed by stream name and vdoid. The status is written into the course object itself, and
        // the lookup is skipped when no manager is given.
        if (liveStatusManager != null && attachment.getAttachmentType() == 15) {
            AttChatCourse course = attachment.getAtt_chat_course();
            if (course.getType() == 4) {
                LiveParams liveParams = course.getLiveParams();
                if (liveParams != null) {
                    course.setLiveStatus(liveStatusManager.getStatusByStream(liveParams.getStreamName(), liveParams.getVdoid()));
                }
            }
        }
        attachmentView.setAttachment(attachment, true);
        // Course views for course types other than 4 have their details button hidden after
        // binding.
        if (attachmentView.dataView instanceof ChatCourseAttachmentView2) {
            ChatCourseAttachmentView2 attView = (ChatCourseAttachmentView2) attachmentView.dataView;
            if (attachment.getAtt_chat_course().getType() != 4) {
                attView.hideDetailsButton();
            }
        }

        // A new handler is built on each bind, so it refers to the attachment currently shown.
        attachmentView.setOnContentLongClickListener(new ContentLongClickHandler(this, attachment));

        // Restores visibility in case an earlier empty list hid the view.
        setVisibility(VISIBLE);
    }

    public void setOnAttachmentLongClickListener(OnAttachmentLongClickListener attachmentLongClickListener) {
        this.attachmentLongClickListener = attachmentLongClickListener;
    }
}
