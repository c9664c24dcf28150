/*
 * Shows one attachment inside a card whose delete button stays hidden until setDeletable(true)
 * turns it on. setData hands the attachment to the embedded ViewAttachment and then adjusts the
 * card by attachment type. Tapping the delete button passes the stored attachment to the listener
 * set through setOnOperationListener. setData has to run before a delete click, because onClick
 * hands back whatever attachment was stored last.
 */
package com.elnoren.mobile.forward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.elnoren.mobile.chat.widget.ChatCourseAttachmentView2;
import com.elnoren.mobile.chat.widget.LiveAttachView;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.wenhuatongchuan.R;

public class AttachmentOperableView extends RelativeLayout implements View.OnClickListener {

    /**
     * Last attachment passed to setData, returned unchanged to the listener when delete is tapped.
     */
    private Attachment attachment;

    private ViewAttachment viewAttachment;
    private ImageButton deleteButton;
    private View rootView;

    private AttachmentOperationListener listener;

    public AttachmentOperableView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this view as the parent, so the layout's views become children of this
        // RelativeLayout.
        View container = LayoutInflater.from(context).inflate(R.layout.item_operable_attachment, this);

        rootView = container.findViewById(R.id.vRoot);
        viewAttachment = container.findViewById(R.id.view_attachment);

        deleteButton = container.findViewById(com.elnoren.reader.R.id.btn_delete);
        // Hidden by default; only setDeletable(true) shows it and attaches this view as its click
        // handler.
        deleteButton.setVisibility(View.GONE);
    }

    public void setData(Attachment attachment) {
        this.attachment = attachment;
        viewAttachment.setAttachment(attachment, false);
        viewAttachment.updateBackground(false);
        // For type 15 the detail control of the inner attachment view is hidden. Whether the inner
        // view is cast to ChatCourseAttachmentView2 or LiveAttachView depends on whether the chat
        // course type is 4.
        if (attachment.getAttachmentType() == 15) {
            if(attachment.getAtt_chat_course().getType() != 4){
                ((ChatCourseAttachmentView2)viewAttachment.getViewAttachment()).hideDetailsButton();
            }else {
                ((LiveAttachView)viewAttachment.getViewAttachment()).seeDetailsView.setVisibility(View.GONE);
            }
        } else if (attachment.getAttachmentType() == 19) {
            // Type 19 swaps the card background and the delete icon; every other type keeps the
            // layout defaults.
            rootView.setBackgroundResource(R.drawable.bg_red_packet_card);
            deleteButton.setImageResource(R.drawable.white_attachment_close);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.elnoren.reader.R.id.btn_delete) {
            listener.onDelete(attachment);
        }
    }

    /**
     * Visibility and click handler change together, so a hidden button has no handler and onClick
     * can only fire while deletable is true.
     */
    public void setDeletable(boolean deletable) {
        deleteButton.setVisibility(deletable ? VISIBLE : GONE);
        deleteButton.setOnClickListener(deletable ? this : null);
    }

    public void setOnOperationListener(AttachmentOperationListener listener) {
        this.listener = listener;
    }

    public interface AttachmentOperationListener {

        void onDelete(Attachment attachment);
    }
}
