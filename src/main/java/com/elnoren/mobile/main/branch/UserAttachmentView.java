/*
 * Shows a user card inside a post attachment. Each constructor calls init, which inflates the card
 * into the inherited container. setAttachment fills the avatar and name for type-20 attachments
 * that carry user data and wires the click listeners; any other attachment hides the container and
 * clears its listeners. applyTheme recolors the card from the current skin, and the context field
 * is read by UserAttachmentClickListener for its toast and profile launch.
 */
package com.elnoren.mobile.main.branch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.group.widget.UserForwordInfo;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.wenhuatongchuan.R;

public class UserAttachmentView extends ViewAttachment {

    private GroupAvatar avatarView;
    private TextView titleView;
    private ImageView tagView;
    private View rlContainer;
    Context context;

    public UserAttachmentView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public UserAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public View getRlcontainer() {
        return rlContainer;
    }

    public void init() {

        container = LayoutInflater.from(context).inflate(R.layout.view_attachment_userinfo, null);

        // The card is inflated with no parent, so these params (full width, wrap height) decide
        // its size.
        addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        avatarView = (GroupAvatar) container.findViewById(R.id.ivImage);
        titleView = (TextView) container.findViewById(io.vov.vitamio.R.id.tvTitle);
        tagView = (ImageView) container.findViewById(R.id.ivTag);
        rlContainer = container.findViewById(R.id.rlcontainer);

    }

    @Override
    public void setAttachment(Attachment attachment, boolean allowLongClick) {
        // All three checks must pass: a non-null attachment, a non-null user and type 20.
        // Otherwise the else branch hides the card and unbinds it.
        if (attachment != null && attachment.getAtt_user() != null
                && attachment.getAttachmentType() == 20) {
            container.setVisibility(View.VISIBLE);
            final UserForwordInfo userInfo = attachment.getAtt_user();
            String pic = userInfo.getPic();
            String title = userInfo.getName();

            // A null picture shows the default group avatar; a present one is loaded and made
            // visible.
            if (pic == null) {
                avatarView.setImageResource(R.drawable.ic_group_head_item);
            } else {
                avatarView.setImage(pic);
                avatarView.setVisibility(View.VISIBLE);
            }

            // A null name hides the title; any other value, even an empty one, is shown.
            if (title == null) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }

            // allowLongClick gates both listeners, not only the long click. When it is false, both
            // are cleared, so a reused card drops the listeners from a previous attachment.
            if (allowLongClick) {
                container.setOnClickListener(new UserAttachmentClickListener(this, userInfo));
                container.setOnLongClickListener(new UserAttachmentLongClickListener(this));
            } else {
                container.setOnClickListener(null);
                container.setOnLongClickListener(null);
            }
        } else {
            container.setVisibility(View.GONE);
            container.setOnClickListener(null);
            container.setOnLongClickListener(null);
        }

    }

    // 用户cell，皮肤化处理
    public void applyTheme() {
        // The background and text color go through SkinManager so the card follows the active
        // skin. Call this only after init, because it uses rlContainer and titleView.
        rlContainer.setBackgroundResource(SkinManager
                .resolveSkinResource(context, R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getSkinColor(context, R.color.textcolor_black));
    }
}
