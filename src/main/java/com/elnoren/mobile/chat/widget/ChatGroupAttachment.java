/*
 * Attachment view that shows a chat group card: avatar images, the group name, a fixed label and
 * an optional remove button. The constructors inflate the layout into this view and look up its
 * children once. bindData then reads the inherited attachment and status fields. It calls reset()
 * when the attachment is missing, has no group data or has a type other than 23 or 30; otherwise
 * it fills the views and installs the click listeners. applyTheme recolors the card background and
 * title through SkinManager and can be called apart from binding.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.attachment.AttachmentView;
import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;

public class ChatGroupAttachment extends AttachmentView {
    Context context;
    private ConversationAvatar2 avatarView;
    private ImageView removeButton;
    private TextView groupView;
    private LayoutInflater inflater;
    private TextView titleView;
    private View rootView;

    public ChatGroupAttachment(Context context) {
        super(context);
        initView(context);
    }

    public ChatGroupAttachment(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public View getRlcontainer() {
        return rootView;
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflating with this as the root and attach set to true puts the layout's children
        // directly inside this view, so bindViews can search this.
        inflater.inflate(R.layout.attachment_view_chat_group, this, true);
        bindViews(this);
    }

    private void bindViews(View view) {
        avatarView = (ConversationAvatar2) view.findViewById(R.id.ivImage);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        rootView = view.findViewById(R.id.rlcontainer);
        groupView = (TextView) view.findViewById(R.id.tvGroup);
        removeButton = (ImageView) view.findViewById(R.id.iv_remove);
        // The avatar cover drawable is set once here, not on each bind.
        avatarView.setCoverResource(R.drawable.fg_gray_group_head);
    }

    @Override
    public void bindData() {
        boolean isGroup = false;

        if (attachment != null) {
            int attachmentType = attachment.getAttachmentType();
            // Only types 23 and 30 count as group cards; a null attachment, a null group object or
            // any other type sends the view to reset().
            if (attachmentType == 23 || attachmentType == 30) {
                isGroup = true;
            }
        }

        if (attachment == null || attachment.getAtt_chat_group() == null || !isGroup) {
            reset();
            return;
        }

        AttChatGroup group = attachment.getAtt_chat_group();
        ArrayList<String> avatars = group.getListPic();
        // A null picture list shows the default group icon; a non-null list, even an empty one,
        // goes to the avatar view as it is, and only that branch forces the avatar visible.
        if (avatars == null) {
            avatarView.setImageResource(R.drawable.ic_group_head_item);
        } else {
            avatarView.setImage(avatars);
            avatarView.setVisibility(View.VISIBLE);
        }

        // A blank group name hides the title instead of showing empty text.
        if (StringUtils3.isBlank(group.getGroupName())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(group.getGroupName());
            titleView.setVisibility(View.VISIBLE);
        }

        // The label is a fixed string and does not come from the group data.
        groupView.setText("群聊");

        setupClickListener();

        // Status 1 shows the remove button and wires it to notifyListeners; any other status hides
        // it and drops its listener, so a rebound view keeps no stale handler.
        if (status == 1) {
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setOnClickListener(new ChatGroupRemoveClickListener(this));
        } else {
            removeButton.setVisibility(View.GONE);
            removeButton.setOnClickListener(null);
        }
    }

    private void setupClickListener() {
        // Any callback assigned before bindData is cleared here, so the click listener only sees a
        // callback that is set after binding.
        callback = null;
        setOnClickListener(new ChatGroupClickListener(this));
    }

    /**
     * Can be called before or after bindData, since it only touches the root background and the
     * title color.
     */
    public void applyTheme() {
        int bgRes = SkinManager.resolveSkinResource(context, R.drawable.bg_circle_border_ff0099ff);
        rootView.setBackgroundResource(bgRes);
        int titleColor = SkinManager.getSkinColor(context,R.color.textcolor_black);
        titleView.setTextColor(titleColor);
    }
}
