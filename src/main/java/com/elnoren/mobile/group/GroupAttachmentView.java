/*
 * Shows a group attachment as a group avatar, the group name and a fixed label, and reacts to tap
 * and long-press. initView inflates and binds the views during construction. setAttachment fills
 * them from the attachment's AttGroupInfo and, when isBind is set, gives the bound info to
 * GroupClickListener and this view to GroupLongClickListener. init applies skin colors and the
 * background, so it needs the views that the constructor already bound.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

import java.util.List;

public class GroupAttachmentView extends ViewAttachment {

    /**
     * Returns the inner rlcontainer layout, which is the view that init skins, not this outer
     * view.
     */
    public View getRlcontainer() {
        return container4;
    }

    public GroupAttachmentView(Context context) {
        super(context);
        initView(context);
    }

    public GroupAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Inflated without a parent, so the LinearLayout params below decide its size: full width,
        // with the height wrapping its content.
        container = inflater.inflate(R.layout.view_attachment_group, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.addView(container, lp);
        bindViews(container);
    }

    private void bindViews(View view) {
        groupAvatar = (GroupAvatar) view.findViewById(R.id.ivImage);
        groupNameView = (TextView) view.findViewById(R.id.tvGroup);
        titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
        container4 = view.findViewById(R.id.rlcontainer);
    }

    @Override
    public void setAttachment(Attachment attachment, boolean isBind) {
        // Anything other than a type 7 attachment with group info hides the content and removes
        // both listeners. This way a reused view keeps no stale handlers.
        if (attachment == null || attachment.getAttachmentType() != 7
                || attachment.getAtt_group() == null) {
            container.setVisibility(View.GONE);
            container.setOnClickListener(null);
            container.setOnLongClickListener(null);
            return;
        }
        container.setVisibility(View.VISIBLE);
        final AttGroupInfo groupInfo = attachment.getAtt_group();
        List<String> avatarList = groupInfo.getGroupLogo();
        // Without a logo list, the default group head drawable is shown instead of member avatars.
        if(avatarList == null) {
            groupAvatar.setImageResource(R.drawable.ic_group_head_item);
        } else {
            groupAvatar.setImage(avatarList);
            // Avatar spacing of 4 is applied unless the inherited from value equals
            // FromConstants.TYPE_15.
            if (from != FromConstants.TYPE_15) {
                groupAvatar.setSpacing(4);
            }
            groupAvatar.setVisibility(View.VISIBLE);
        }
        if (StringUtils3.isEmpty(groupInfo.getGroupName())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(groupInfo.getGroupName());
            titleView.setVisibility(View.VISIBLE);
        }
        groupNameView.setText("小组");
        if (isBind) {
            container.setOnClickListener(new GroupClickListener(this, groupInfo));
            container.setOnLongClickListener(new GroupLongClickListener(this));
        }
    }

    public void init() {
        container4.setBackgroundResource(
                SkinManager.resolveSkinResource(context, R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getSkinColor(context, R.color.textcolor_black));
    }

    private View            container4;
    private GroupAvatar     groupAvatar;
    private LayoutInflater  inflater;
    /**
     * Package-private so that GroupClickListener can start its activity from this context.
     */
    Context                 context;
    private TextView        groupNameView;
    private TextView        titleView;
}
