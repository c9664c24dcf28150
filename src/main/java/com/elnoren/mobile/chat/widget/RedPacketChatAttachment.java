/*
 * Chat version of the red packet card, with a single title view and a public see-details view that
 * outside code can reach. initView inflates its own layout into container and adds it at full
 * width with wrapped height. setAttachment shows the card only for a type 19 attachment with
 * packet data. It sets the title and, when long clicks are enabled, adds a tap that posts an open
 * event and a long press forwarded to the view's listener; otherwise it hides the container and
 * clears both listeners.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.chat.AttRedPacket;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.wenhuatongchuan.R;

public class RedPacketChatAttachment extends ViewAttachment {
    private LayoutInflater inflater;
    private TextView titleView;
    /**
     * Public so callers can reach the see-details area; setAttachment never changes it.
     */
    public View seeDetailsView;

    public RedPacketChatAttachment(Context context, int from) {
        super(context);
        initView(context);
    }

    public RedPacketChatAttachment(Context context, AttributeSet attrs, int from) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        container = inflater.inflate(R.layout.view_attachment_red_packet_for_chat, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(container, params);
        bindViews(container);
    }

    private void bindViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        seeDetailsView = rootView.findViewById(R.id.llSeeDetails);
    }

    @Override
    public void setAttachment(Attachment attachment, boolean enableLongClick) {
        // type 19: red packet attachment
        if (attachment != null && attachment.getAttachmentType() == 19
                && attachment.getAtt_red_packet() != null) {
            AttRedPacket packet = attachment.getAtt_red_packet();
            container.setVisibility(VISIBLE);
            titleView.setText(packet.getTitle());

            // Disabling long clicks also removes the tap handler, so the card opens only when
            // enableLongClick is true.
            if (enableLongClick) {
                container.setOnClickListener(new RedPacketChatClickListener(this, packet));
                container.setOnLongClickListener(new RedPacketChatLongClickListener(this));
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
