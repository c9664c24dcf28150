/*
 * Card for type 20 attachments carrying a user record: an avatar, a name and an optional remove
 * button. bindData fills both from the record, wires the remove button by status and sets a root
 * click that calls defaultCallback directly. A callback set through setOperationCallback is
 * therefore not used here. Any other attachment resets the view.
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

import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.group.widget.UserForwordInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

public class UserAttachmentView extends AttachmentView {

    private GroupAvatar avatar;
    private TextView nameView;
    private ImageView tagView;
    private View removeButton;

    public UserAttachmentView(@NonNull Context context) {
        this(context, null);
    }

    public UserAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_attachment_userinfo, this, true);

        avatar = findViewById(R.id.ivImage);
        nameView = findViewById(io.vov.vitamio.R.id.tvTitle);
        tagView = findViewById(R.id.ivTag);
        removeButton = findViewById(R.id.iv_remove);
    }

    @Override
    public void bindData() {
        if(attachment != null && attachment.getAtt_user() != null && attachment.getAttachmentType() == 20) {
            UserForwordInfo attUser = attachment.getAtt_user();

            String avatarUrl = attUser.getPic();
            String name = attUser.getName();

            // Only a null URL falls back to the bundled head image, and that branch leaves the
            // avatar's visibility unchanged; an empty string still goes to setImage.
            if(avatarUrl == null) {
                avatar.setImageResource(R.drawable.ic_group_head_item);
            } else {
                avatar.setImage(avatarUrl);
                avatar.setVisibility(View.VISIBLE);
            }

            // A null name hides the view; an empty name keeps it visible with no text.
            if(name == null) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setText(name);
                nameView.setVisibility(View.VISIBLE);
            }

            bindRemoveButton();

            setOnClickListener(new UserClickListener(this));

        } else {
            reset();
        }
    }

    private void bindRemoveButton() {
        // Editing status shows the button and routes its clicks to the base listeners. Otherwise
        // the button is hidden and its listener cleared, so a rebind with a new status drops the
        // old handler.
        if(status == STATUS_EDITING) {
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setOnClickListener(new UserRemoveListener(this));
        } else {
            removeButton.setVisibility(View.GONE);
            removeButton.setOnClickListener(null);
        }
    }
}
