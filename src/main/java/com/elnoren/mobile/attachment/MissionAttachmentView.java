/*
 * Card view for a mission attachment. It inflates its layout once at construction. bindData then
 * fills the icon, the title and an optional body from the mission payload, or calls reset when the
 * attachment is not a type-30 mission. Taps on the card reach the inherited defaultCallback
 * through MissionClickListener. When status is 1, a remove button is shown whose taps reach
 * notifyListeners through MissionRemoveListener.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.AttMission;
import com.elnoren.mobile.wenhuatongchuan.R;

import com.gartetor.util.StringUtils3;
import com.gartetor.util.CommonUtils2;

public class MissionAttachmentView extends AttachmentView {

    private TextView titleView;
    private ImageView headerView;
    private RelativeLayout container;
    private TextView contentView;
    private ImageView removeButton;

    public MissionAttachmentView(@NonNull Context context) {
        this(context, null);
    }

    public MissionAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MissionAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below can find them. The container id comes from a different module's
        // R class.
        inflater.inflate(R.layout.view_attachment_mission, this, true);
        titleView = findViewById(R.id.tvMissionTitle);
        headerView = findViewById(R.id.ivMissionHeader);
        container = findViewById(com.elnoren.reader.R.id.rlContainer);
        contentView = findViewById(R.id.tvMissionContent);
        removeButton = findViewById(R.id.iv_remove);
    }

    @Override
    public void bindData() {
        // Only a type-30 attachment that carries a mission payload is drawn; anything else is
        // cleared with reset.
        if (this.attachment != null && attachment.getAtt_mission() != null && attachment.getAttachmentType() == 30) {
            AttMission attMission = attachment.getAtt_mission();
            setHeaderImage(attMission);
            setTitleAndContentTextAndLines(attMission);
            updateRemoveButton();
            setClickable(true);
            if (this.isClickable()) {
                setOnClickListener(new MissionClickListener(this));
            }
        } else {
            reset();
        }
    }

    private void updateRemoveButton() {
        // Status 1 shows the remove button with a listener. Any other status hides the button and
        // clears its listener, so no earlier handler stays attached.
        if (status == 1) {
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setOnClickListener(new MissionRemoveListener(this));
        } else {
            removeButton.setVisibility(View.GONE);
            removeButton.setOnClickListener(null);
        }
    }

    private void setHeaderImage(AttMission attMission) {
        String alogo = attMission.getAlogo();
        headerView.setVisibility(View.VISIBLE);
        // Mission atype 34 always gets the notice icon. Otherwise, a blank logo gets the default
        // picture, and any other logo is loaded through Glide with the default picture passed
        // along.
        if (attMission.getAtype() == 34) {//这是通知
            headerView.setImageResource(R.drawable.icon_att_notice);
        } else if (StringUtils3.isBlank(alogo)) {
            headerView.setImageResource(R.drawable.icon_att_default_pic);
        } else {
            CommonUtils2.loadGlideImage(this.getContext(), alogo, headerView,
                    R.drawable.icon_att_default_pic);
        }
    }


    /**
     * The body is hidden first and shown only for atype 34 with non-blank content. Line limits
     * then follow what is visible: with both shown, each gets one line; with only the body, it
     * gets two lines at size 14 in #333333; with only the title, it gets two lines.
     */
    private void setTitleAndContentTextAndLines(AttMission attMission) {
        String title = attMission.getTitle();
        String content = attMission.getContent();
        contentView.setVisibility(View.GONE);
        //设置标题
        if (!StringUtils3.isBlank(title)) {
            titleView.setText(title);
            titleView.setMaxLines(1);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        //如果是通知消息，设置正文
        if (attMission.getAtype() != 34) {//不是通知
            // For a non-34 mission, the title keeps the single line set above and the body stays
            // hidden.
            return;
        }
        //设置正文
        if (!StringUtils3.isBlank(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }
        //设置行数
        if (titleView.getVisibility() == View.VISIBLE && contentView.getVisibility() == View.VISIBLE) {
            //标题、正文同时显示
            titleView.setMaxLines(1);
            contentView.setMaxLines(1);
        } else if (titleView.getVisibility() == View.GONE && contentView.getVisibility() == View.VISIBLE) {
            //只有正文显示
            contentView.setTextSize(14);
            contentView.setTextColor(Color.parseColor("#333333"));
            contentView.setMaxLines(2);
        } else if (contentView.getVisibility() == View.GONE && titleView.getVisibility() == View.VISIBLE) {
            //只有标题显示
            titleView.setMaxLines(2);
        }
    }
}
