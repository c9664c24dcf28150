/*
 * Attachment view that shows a shared study room as an icon plus a title built from the owner's
 * name. Both constructors inflate a fixed layout into the inherited container and bind its child
 * views. setAttachment then shows or hides that container for each attachment and, in edit mode,
 * wires StudyRoomClickListener and StudyRoomLongClickListener to it. init applies the current
 * skin's background and text color and relies on bindViews having run, which both constructors
 * ensure.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.wenhuatongchuan.R;

public class StudyRoomAttachmentView extends ViewAttachment {
    private ImageView iconView;
    private TextView titleView;
    private LayoutInflater inflater;
    private View rlContainer;
    /**
     * Package-visible so StudyRoomClickListener can look up the session and start activities from
     * it.
     */
    Context context;

    public View getRlcontainer() {
        return rlContainer;
    }

    public StudyRoomAttachmentView(Context context) {
        super(context);
        initLayout(context);
    }

    public StudyRoomAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void initLayout(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so its sizing comes from the params passed to addView
        // below: full width, wrapped height.
        container = inflater.inflate(R.layout.view_attachment_study_room, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(container, layoutParams);
        bindViews(container);
    }

    private void bindViews(View container) {
        iconView = (ImageView) container.findViewById(R.id.ivImage);
        // The title id is taken from the io.vov.vitamio R class, so the study room layout must use
        // that id for its title text.
        titleView = (TextView) container.findViewById(io.vov.vitamio.R.id.tvTitle);
        rlContainer = container.findViewById(R.id.rlcontainer);
    }

    @Override
    public void setAttachment(Attachment att, boolean inEditMode) {
        // Anything but a non-null attachment of type 22 that carries a study room hides the
        // container and clears both handlers, so a reused view keeps no stale click targets.
        if (att == null || att.getAttachmentType() != 22 || att.getAtt_bookroom() == null) {
            container.setVisibility(GONE);
            container.setOnClickListener(null);
            container.setOnLongClickListener(null);
            return;
        }
        container.setVisibility(VISIBLE);
        final AttStudyRoom room = att.getAtt_bookroom();
        // The title is the owner's user name followed by a fixed suffix.
        titleView.setText(room.getUserName() + "的书房");
        // Handlers are attached only when inEditMode is true; this branch never clears them.
        if (inEditMode) {
            container.setOnClickListener(new StudyRoomClickListener(this, room));
            container.setOnLongClickListener(new StudyRoomLongClickListener(this));
        }
    }


    public void init() {
        // The background and color are resolved through SkinManager at call time, so calling init
        // again after a skin change applies the new skin.
        rlContainer.setBackgroundResource(SkinManager.resolveSkinResource(context, R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getSkinColor(context, R.color.textcolor_black));
    }

}
