/*
 * Renders a red-packet attachment, type 19, as a titled card. The layout is inflated on the first
 * bindData, so the inherited style value at that point chooses the chat or the default layout.
 * Data that does not match hides and resets the view. Matching data shows the title and installs
 * RedPacketClickListener2, plus the remove-button listener while status is 1.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.attachment.AttachmentView;
import com.elnoren.mobile.chat.AttRedPacket;
import com.elnoren.mobile.wenhuatongchuan.R;

public class RedPacketAttachmentView extends AttachmentView {
    private TextView titleView;
    private LayoutInflater inflater;
    private boolean initialized = false;
    private ImageView removeButton;

    public RedPacketAttachmentView(Context context) {
        super(context);
    }

    public RedPacketAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData() {
        // Inflation happens here rather than in the constructors and runs once, so a style change
        // after the first bind does not swap layouts.
        if (!initialized) {
            initView(getContext());
        }
        boolean covertFlag = false;
        if (attachment != null) {
            int type = attachment.getAttachmentType();
            covertFlag = type == 19;
        }
        if (attachment == null || attachment.getAtt_red_packet() == null || !covertFlag) {
            setVisibility(GONE);
            reset();
        } else {
            AttRedPacket packet = attachment.getAtt_red_packet();
            setVisibility(VISIBLE);
            titleView.setText(packet.getTitle());
            setOnClickListener(new RedPacketClickListener2(RedPacketAttachmentView.this, packet));
            // findViewById returns null when the chosen layout has no iv_remove view, and this
            // check covers that case.
            if (removeButton != null) {
                if (status == 1) {
                    removeButton.setVisibility(VISIBLE);
                    removeButton.setOnClickListener(new RedPacketOptionsListener(RedPacketAttachmentView.this));
                } else {
                    removeButton.setVisibility(GONE);
                    removeButton.setOnClickListener(null);

                }
            }
        }
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        // style 1 selects the chat layout; any other value selects the default one.
        if (style == 1) {
            inflater.inflate(R.layout.view_attachment_red_packet_for_chat, this, true);
        } else {
            inflater.inflate(R.layout.view_attachment_red_packet, this, true);
        }
        initialized = true;
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        removeButton = (ImageView) findViewById(R.id.iv_remove);

    }
}
