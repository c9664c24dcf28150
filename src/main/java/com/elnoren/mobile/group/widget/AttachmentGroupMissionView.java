/*
 * Displays a mission attachment as a title, an optional content line and a header image, and wires
 * click and long-click handling. The constructors inflate view_attachment_mission into the
 * inherited container field and add it at full width. setAttachment then fills the views from the
 * attachment's AttMission. Clicks open the attachment through MissionAttachmentClickListener,
 * which reads the context field. Long clicks go to MissionAttachmentLongClickListener, which calls
 * the view's longClickListener.
 */
package com.elnoren.mobile.group.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.AttMission;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

public class AttachmentGroupMissionView extends ViewAttachment {

    /**
     * Package-visible so that MissionAttachmentClickListener can open the attachment with it.
     */
    Context context;

    private TextView titleView;
    private TextView contentView;
    private ImageView headerView;
    private RelativeLayout container13;

    public AttachmentGroupMissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AttachmentGroupMissionView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated without a parent, so width and height come from the LayoutParams passed to
        // addView below.
        this.container = LayoutInflater.from(context).inflate(R.layout.view_attachment_mission, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bindViews(container);

        addView(container, layoutParams);
    }

    private void bindViews(View container) {
        titleView = (TextView) container.findViewById(R.id.tvMissionTitle);
        headerView = (ImageView) container.findViewById(R.id.ivMissionHeader);
        container13 = (RelativeLayout) container.findViewById(com.elnoren.reader.R.id.rlContainer);
        contentView = (TextView) container.findViewById(R.id.tvMissionContent);
    }

    @Override
    public void setAttachment(Attachment attachment, boolean enableClick) {
        // Only type 30 with a mission is shown; otherwise only the click listener on container13
        // is cleared.
        if (attachment == null || attachment.getAtt_mission() == null
                || attachment.getAttachmentType() != 30) {
            container13.setOnClickListener(null);
            return;
        }

        AttMission mission = attachment.getAtt_mission();
        String title = mission.getTitle();
        String content = mission.getContent();

        // Content starts hidden on every call, and only the atype 34 branch below can show it.
        contentView.setVisibility(View.GONE);
        if (!StringUtils3.isEmpty(title)) {
            titleView.setText(title);
            titleView.setMaxLines(1);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        String logo = mission.getAlogo();
        headerView.setVisibility(View.VISIBLE);
        // atype 34 always uses the notice icon. Other types use the default picture when logo is
        // empty; otherwise they load logo through loadGlideImage, passing the default picture too.
        if (mission.getAtype() == 34) {
            headerView.setImageResource(R.drawable.icon_att_notice);
        } else if (StringUtils3.isEmpty(logo)) {
            headerView.setImageResource(R.drawable.icon_att_default_pic);
        } else {
            CommonUtils2.loadGlideImage(context, logo, headerView, R.drawable.icon_att_default_pic);
        }

        // Listeners are set when enableClick is true and cleared otherwise.
        if (enableClick) {
            // The click goes on container13, but the long click goes on the whole inflated
            // container. Each call creates a new listener holding this attachment.
            container13.setOnClickListener(new MissionAttachmentClickListener(this, attachment));
            container.setOnLongClickListener(new MissionAttachmentLongClickListener(this));
        } else {
            container13.setOnClickListener(null);
            container.setOnLongClickListener(null);
        }

        if (mission.getAtype() == 34) {
            if (StringUtils3.isEmpty(content)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(content);
            }

            // Line limits depend on which texts are visible. With both visible, each gets one
            // line; content alone gets 2 lines at 14sp with a fixed colour; title alone gets 2
            // lines. For example, a title with empty content ends at 2 title lines.
            if (titleView.getVisibility() == View.VISIBLE && contentView.getVisibility() == View.VISIBLE) {
                titleView.setMaxLines(1);
                contentView.setMaxLines(1);
            } else if (titleView.getVisibility() == View.GONE && contentView.getVisibility() == View.VISIBLE) {
                contentView.setTextSize(14);
                contentView.setTextColor(Color.parseColor("#333333"));
                contentView.setMaxLines(2);
            } else if (contentView.getVisibility() == View.GONE && titleView.getVisibility() == View.VISIBLE) {
                titleView.setMaxLines(2);
            }
        }
    }

    public View getRlcontainer() {
        return container13;
    }
}
