/*
 * Card for an attachment carrying a study-room record. bindData writes the record's user name plus
 * a fixed suffix into the name view, shows the remove button only in editing status and wires the
 * root click. Root clicks reach the current callback through StudyRoomClickListener, and remove
 * clicks reach the base listeners through StudyRoomRemoveListener. Without a study-room record the
 * view is reset.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.resource.AttStudyRoom;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.CircleImageView;

public class StudyRoomAttachmentView extends AttachmentView {

    private View container;
    private CircleImageView iconView;
    private TextView nameView;
    private ImageView removeButton;

    public StudyRoomAttachmentView(@NonNull Context context) {
        this(context, null);
    }

    public StudyRoomAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyRoomAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaching the inflated layout to this view lets the findViewById calls below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.attachmet_view_study_room, this, true);
        container = findViewById(R.id.study_room);
        iconView = findViewById(com.elnoren.email.R.id.iv_icon);
        nameView = findViewById(com.elnoren.email.R.id.tv_name);
        removeButton = findViewById(R.id.iv_remove);
    }

    @Override
    public void bindData() {
        if(attachment != null && attachment.getAtt_bookroom() != null) {
            AttStudyRoom attStudyRoom = attachment.getAtt_bookroom();

            nameView.setText(attStudyRoom.getUserName()+"的书房");
            // The remove listener is replaced on every bind and cleared outside editing, so a
            // rebind after a status change takes effect.
            if(status == STATUS_EDITING) {
                removeButton.setVisibility(View.VISIBLE);
                removeButton.setOnClickListener(new StudyRoomRemoveListener(this));
            } else {
                removeButton.setVisibility(View.GONE);
                removeButton.setOnClickListener(null);
            }

            bindClickListener();

        } else {
            reset();
        }
    }

    private void bindClickListener() {
        setOnClickListener(new StudyRoomClickListener(this));
    }
}
