/*
 * Wraps a ViewAttachment in a card with two delete buttons and styles the card by attachment type.
 * bindAttachment first hides both buttons and clears redPacketMode. It then picks a background and
 * which button to show from the attachment type and its nested course or mission type. Each button
 * has its own listener class, but both take the same path: in red-packet mode a tap opens a
 * confirmation dialog whose positive button calls the OptionListener, otherwise the tap calls the
 * OptionListener directly. Those listeners read redPacketMode and optionListener from this view.
 */
package com.elnoren.mobile.notify.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.widget.ChatCourseAttachmentView2;
import com.elnoren.mobile.chat.widget.LiveAttachView;
import com.elnoren.mobile.group.AttMission;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;
import com.gartetor.util.DisplayUtils;

public class AttachmentView extends RelativeLayout {

    public View rootView;
    public ViewAttachment attachmentView;
    public ImageView deleteButton;
    protected Context context;
    /**
     * Set by bindAttachment only for type 19 while ProxyConfig.redPacketEnabled is on; decides
     * whether a delete tap asks for confirmation first.
     */
    boolean redPacketMode;
    /**
     * Called on a direct delete tap or on the dialog's positive button; when null, those taps do
     * nothing beyond closing the dialog.
     */
    public OptionListener optionListener;
    public View topLine;
    public ImageView deleteOtherButton;

    public AttachmentView(Context context) {
        super(context);
        // initViews reads getContext() rather than the context field, which is still unset at this
        // point.
        initViews();
        this.context = context;
    }

    public AttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        this.context = context;
    }

    private void initViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_attachment, this);
        rootView = contentView.findViewById(R.id.vRoot);
        deleteButton = (ImageView) contentView.findViewById(R.id.ivDel);
        deleteOtherButton = (ImageView) contentView.findViewById(R.id.ivDel_other);
        attachmentView = (ViewAttachment) contentView.findViewById(R.id.viewAttachment);
        topLine = AndroidUtils.findViewById(this, R.id.vLineTop);
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        deleteOtherButton.setOnClickListener(new OptionClickListener(this));
    }

    protected void showDeleteDialog() {
        new CustomerDialog(context).setMessage("真的要删除红包吗？删除后金额仍然会扣除，24小时后返回到钱包。")
                .setPositiveButton("确定", new ConfirmClickListener(this))
                .setNegativeButton("取消", new CancelClickListener(this)).show();
    }

    public void setAttachment(Attachment attachment, boolean canPressable) {
        bindAttachment(attachment, canPressable, false);
    }

    public void bindAttachment(Attachment attachment, boolean canPressable, boolean showDeleteIcon) {
        // A null attachment changes nothing, so the view keeps whatever it showed before.
        if (attachment != null) {
            attachmentView.setAttachment(attachment, canPressable);
            // Reset first so a reused view does not keep buttons or mode from an earlier binding.
            deleteButton.setVisibility(GONE);
            deleteOtherButton.setVisibility(GONE);
            redPacketMode = false;
            // Red packets fall through to the shared tail below, which shows deleteButton with the
            // white close icon set here when showDeleteIcon is true.
            if (attachment.getAttachmentType() == 19 && ProxyConfig.redPacketEnabled) {
                rootView.setBackgroundResource(R.drawable.bg_red_packet_card);
                deleteButton.setImageResource(R.drawable.white_attachment_close);
                redPacketMode = true;
            } else if (attachment.getAttachmentType() == 15) {
                AttChatCourse attChatCourse = attachment.getAtt_chat_course();
                if (attChatCourse != null) {
                    // Course type 4 returns early, so the shared tail never runs: container
                    // padding and deleteButton stay untouched.
                    if (attChatCourse.getType() == 4) {
                        rootView.setBackgroundColor(Color.TRANSPARENT);
                        if (showDeleteIcon) {
                            deleteOtherButton.setVisibility(VISIBLE);
                        }
                        attachmentView.updateBackground(true);
                        return;
                    }
                    // Assumes dataView is a ChatCourseAttachmentView2 for type 15; hides its
                    // details view, then continues to the shared tail.
                    ChatCourseAttachmentView2 dataView = (ChatCourseAttachmentView2) attachmentView.dataView;
                    dataView.seeDetailsView.setVisibility(GONE);
                }
            } else if (attachment.getAttachmentType() == 30) {
                AttMission attMission = attachment.getAtt_mission();
                if (attMission != null && attMission.getAtype() == 17) {
                    LiveAttachView dataView = (LiveAttachView) attachmentView.dataView;
                    // This border is replaced by a transparent background when no delete icon is
                    // shown, so only the deletable case keeps it.
                    rootView.setBackgroundResource(R.drawable.bg_circle_border_ff0099ff);
                    boolean canclickable = true;
                    if (!showDeleteIcon) {
                        rootView.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        deleteOtherButton.setVisibility(VISIBLE);
                        // With the delete icon showing, the background is updated as not
                        // clickable; without it, as clickable.
                        canclickable = false;

                    }
                    attachmentView.updateBackground(canclickable);
                    return;
                }
            }
            // Shared tail for every case that did not return early. Example: type 15 with course
            // type 2 and showDeleteIcon true shows deleteOtherButton and pads the container by
            // 12dp on all four sides.
            attachmentView.updateBackground(false);
            if (showDeleteIcon) {
                if (redPacketMode) {
                    deleteButton.setVisibility(VISIBLE);
                } else {
                    deleteOtherButton.setVisibility(VISIBLE);
                    int padding = DisplayUtils.dpToPx(getContext(), 12);
                    View container = attachmentView.getContainer();
                    if (container != null) {
                        container.setPadding(padding, padding, padding, padding);
                    }
                }
            }
        }
    }

    public void setOnOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public interface OptionListener {
        void onOption();
    }
}
