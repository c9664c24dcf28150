/*
 * Shows a group attachment as a group avatar, a fixed title label, the group name and an optional
 * remove button. The constructor inflates the layout and caches the child views. bindData fills
 * them from the attachment's group data, or calls reset when it is missing. On the data path it
 * then sets a whole-view click listener that hands the attachment to the callback.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.AttGroupInfo;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

import java.util.List;

public class GroupAttachmentView extends AttachmentView {

    private LinearLayout container;
    private GroupAvatar avatarView;
    private TextView titleView;
    private TextView nameView;
    private ImageView removeButton;

    public GroupAttachmentView(@NonNull Context context) {
        this(context, null);
    }

    public GroupAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.attachment_view_group, this, true);
        container = (LinearLayout) findViewById(R.id.group);
        avatarView = (GroupAvatar) findViewById(R.id.iv_group_icon);
        titleView = (TextView) findViewById(R.id.tv_group);
        // The name id comes from the com.elnoren.email R class, so the layout must hold that id.
        nameView = (TextView) findViewById(com.elnoren.email.R.id.tv_name);
        removeButton = (ImageView) findViewById(R.id.iv_remove);
    }

    @Override
    public void bindData() {
        if (attachment != null && attachment.getAtt_group() != null) {
            AttGroupInfo attGroupInfo = attachment.getAtt_group();
            List<String> logos = attGroupInfo.getGroupLogo();
            // A null logo list falls back to the bundled group-head drawable; any non-null list,
            // even an empty one, goes to GroupAvatar.setImage with avatar style 4.
            if (logos == null) {
                avatarView.setImageResource(R.drawable.ic_group_head_item);
            } else {
                avatarView.setImage(logos);
                avatarView.setAvatarStyle(4);
                avatarView.setVisibility(VISIBLE);
            }

            String name = attGroupInfo.getGroupName();
            if (StringUtils3.isEmpty(name)) {
                nameView.setVisibility(GONE);
            } else {
                nameView.setText(attGroupInfo.getGroupName());
                nameView.setVisibility(VISIBLE);
            }
            // The title label is the same fixed string for every group; only the name row changes
            // with the data.
            titleView.setText("小组");

            // status 1: the attachment can be removed
            if (status == 1) {
                removeButton.setVisibility(VISIBLE);
                removeButton.setOnClickListener(new GroupRemoveListener(this));
            } else {
                removeButton.setVisibility(GONE);
                // Clearing the listener stops a reused view from removing an attachment after a
                // non-removable rebind.
                removeButton.setOnClickListener(null);
            }
            // Set only when group data is present; the listener reads owner.attachment when the
            // click happens, so it follows the latest bind.
            bindClickListener();
        } else {
            reset();
        }
    }

    private void bindClickListener() {
        setOnClickListener(new GroupClickListener(this));
    }
}
