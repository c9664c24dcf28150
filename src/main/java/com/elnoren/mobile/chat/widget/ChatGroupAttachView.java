/*
 * Renders a chat-group attachment card. The constructor inflates the group layout into the
 * inherited container and caches its child views. setAttachment then fills the avatar, name and
 * label from the attachment's AttChatGroup and wires the click handlers. Attachments that are
 * null, carry no group data, or have a type other than 23 or 30 hide the card and drop any
 * listeners left from an earlier bind. Taps go to GroupAttachClickListener and long presses to
 * GroupAttachLongClickListener, but only when isGroupMessage is true. The public no-argument init
 * applies skin styling to views the constructor has already bound.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;

/**
 * 群聊类型的附件视图
 *
 */
public class ChatGroupAttachView extends ViewAttachment {

    Context context;
    private LayoutInflater inflater;
    private GroupAvatar avatar;//群的图像
    private TextView titleView;//群的名称
    private View containerView;
    private ImageView groupTagView;
    private TextView groupLabelView;

    /**
     * Returns the inner rlcontainer view, not the outer inflated container that setAttachment
     * shows and hides.
     */
    public View getRlcontainer() {
        return containerView;
    }


    public ChatGroupAttachView(Context context) {
        super(context);
        init(context);
    }

    public ChatGroupAttachView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the layout root's own params, so explicit
        // MATCH_PARENT width and WRAP_CONTENT height are supplied when the view is added.
        container = inflater.inflate(R.layout.view_attachment_group, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(container, params);
        bindViews(container);
    }

    private void bindViews(View view) {
        avatar = (GroupAvatar) view.findViewById(R.id.ivImage);
        groupTagView = (ImageView) view.findViewById(R.id.ivGroupTag);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        containerView = view.findViewById(R.id.rlcontainer);
        groupLabelView = (TextView) view.findViewById(R.id.tvGroup);
    }

    @Override
    public void setAttachment(Attachment attachment, boolean isGroupMessage) {
        // Listeners are cleared as well as the card hidden, so a view that was earlier bound to a
        // valid group keeps no handler pointing at the old attachment.
        if (attachment == null ||
                (!(attachment.getAttachmentType() == 23 || attachment.getAttachmentType() == 30)||
                        attachment.getAtt_chat_group() == null)) {
            container.setVisibility(GONE);
            container.setOnClickListener(null);
            container.setOnLongClickListener(null);
            return;
        }
        //这里直接点击跳转到自定义的群页面

        container.setVisibility(VISIBLE);
        AttChatGroup att_chat_group = attachment.getAtt_chat_group();
        ArrayList<String> listPic = att_chat_group.getListPic();
        // A null picture list falls back to the default group drawable. The avatar is forced
        // VISIBLE only in the branch that has pictures.
        if(listPic == null){
            avatar.setImageResource(R.drawable.ic_group_head_item);
        }else {
            avatar.setImage(listPic);
            // The inherited from value decides the style: every source except
            // FromConstants.TYPE_15 gets avatar style 4, and TYPE_15 leaves whatever style the
            // avatar already had.
            if (from!= FromConstants.TYPE_15 )
                avatar.setStyle(4);
            avatar.setVisibility(VISIBLE);
        }

        // An empty group name hides the title entirely rather than showing a blank line.
        if (StringUtils3.isEmpty(att_chat_group.getGroupName())) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(att_chat_group.getGroupName());
            titleView.setVisibility(VISIBLE);
        }
        groupLabelView.setText("群聊");
        // Handlers are attached only for group messages, and no listener is set or cleared here
        // when isGroupMessage is false.
        if (isGroupMessage) {
            container.setOnClickListener(new GroupAttachClickListener(this,attachment, att_chat_group));
            container.setOnLongClickListener(new GroupAttachLongClickListener(this));
        }
    }


    /**
     * Reapplies the skin background to the inner container and the skin text colour to the title
     * through SkinManager. Both views must already be bound, which the constructor guarantees.
     */
    public void init() {
        containerView.setBackgroundResource(SkinManager.resolveSkinResource(context, R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getSkinColor(context, R.color.textcolor_black));
    }
}
