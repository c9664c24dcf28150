/*
 * Attachment view for a red packet card whose look and tap action depend on the inherited from
 * field. initView inflates its own layout into container, adds it at full width and looks up the
 * root, title and content views. setAttachment shows the card only for a type 19 attachment that
 * has packet data. In that case it fills the views and sets or clears both listeners according to
 * enableLongClick; otherwise it hides the container and clears both listeners, so a reused view
 * carries none over.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.chat.AttRedPacket;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.wenhuatongchuan.R;

public class RedPacketAttachment extends ViewAttachment {
    private LayoutInflater inflater;
    private TextView titleView;
    private TextView contentView;
    private View rootView;

    public RedPacketAttachment(Context context, int from) {
        super(context);
        initView(context);
    }

    public RedPacketAttachment(Context context, AttributeSet attrs, int from) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        // The layout is inflated with a null parent, so its own root params are ignored and
        // full-width, wrap-height params are passed to addView instead.
        container = inflater.inflate(R.layout.view_attachment_red_packet, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(container, params);
        bindViews(container);
    }

    private void bindViews(View rootView) {
        this.rootView = rootView.findViewById(R.id.vRoot);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        contentView = (TextView) rootView.findViewById(R.id.tvContent);
    }

    @Override
    public void setAttachment(Attachment attachment, boolean enableLongClick) {
        // type 19: red packet attachment
        if (attachment != null && attachment.getAttachmentType() == 19
                && attachment.getAtt_red_packet() != null) {
            AttRedPacket packet = attachment.getAtt_red_packet();
            container.setVisibility(VISIBLE);
            // With from equal to TYPE_15 only the title is set and the root keeps the layout's
            // background. Any other source applies the card background, puts the fixed red packet
            // string in the title and moves the packet title into the content view.
            if (from == FromConstants.TYPE_15) {
                titleView.setText(packet.getTitle());
            } else {
                rootView.setBackgroundResource(R.drawable.bg_red_packet_card);
                titleView.setText(R.string.attach_red_packet);
                contentView.setText(packet.getTitle());
            }

            // The tap handler is tied to the same flag as the long press, so with long clicks
            // disabled the card opens nothing.
            if (enableLongClick) {
                container.setOnClickListener(new RedPacketClickListener(this, packet));
                container.setOnLongClickListener(new RedPacketLongClickListener(this));
            } else {
                container.setOnClickListener(null);
                container.setOnLongClickListener(null);
            }
        } else {
            container.setVisibility(GONE);
            container.setOnClickListener(null);
            container.setOnLongClickListener(null);
        }
    }
}
