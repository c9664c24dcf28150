/*
 * Shows a reminder attachment (type 27) as its content text and a formatted happen time. The
 * constructor inflates the layout without a parent, adds it as a full-width child, binds the child
 * views and sets a 70dp minimum height. bindData hides that child for any other attachment.
 * Otherwise it fills the text, sets the remove button from status, and installs a click listener
 * that passes the attachment to the base callback. applyTheme recolors the views from SkinManager
 * and relies on the views bound during construction.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.note.bean.AttRemind;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：提醒部件
 */

public class RemindAttachmentView extends AttachmentView {

    private View mainContent;
    private ImageView iconView;
    private TextView titleView;
    private TextView timeView;
    private View container;
    private TextView showTimeTagView;
    private ImageView removeButton;

    private Context context;

    public RemindAttachmentView(@NonNull Context context) {
        this(context, null);
    }

    public RemindAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemindAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private LayoutInflater inflater;
    private View remindView;
    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // When a layout is inflated with a null root, its own layout_ params are ignored. That is
        // why explicit match_parent/wrap_content params are supplied to addView here.
        remindView = inflater.inflate(R.layout.attachment_remind, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(remindView, layoutParams);
        bindViews(remindView);
        // The minimum height is set on the inner main content view, not on this view.
        mainContent.setMinimumHeight(DisplayUtils.dp2px(this.context, 70));
    }

    private void bindViews(View layout) {
        mainContent = layout.findViewById(R.id.vMainContent);
        iconView = (ImageView) layout.findViewById(R.id.ivImage);
        titleView = (TextView) layout.findViewById(io.vov.vitamio.R.id.tvTitle);
        timeView = (TextView) layout.findViewById(R.id.tvTime);
        container = layout.findViewById(R.id.rlcontainer);
        showTimeTagView = (TextView) layout.findViewById(R.id.tvShowTimeTag);
        // The remove button is looked up on this view rather than on the layout. That only finds
        // it because bindViews runs after remindView has been added as a child.
        removeButton = (ImageView) findViewById(R.id.iv_remove);
    }

    @Override
    public void bindData() {
        // 类型 27：提醒
        if (attachment == null || attachment.getAttachmentType() != 27
                || attachment.getAtt_remind() == null) {
            // Only the inner layout is hidden, and its long-click listener is cleared.
            remindView.setVisibility(GONE);
            remindView.setOnLongClickListener(null);
            return;
        }
        remindView.setVisibility(VISIBLE);
        AttRemind attRemind = attachment.getAtt_remind();
        formatTime(attRemind);
        timeView.setText(formatTime(attRemind));
        titleView.setText(attRemind.getRemindContent());

        if (status == 1) {
            removeButton.setVisibility(VISIBLE);
            removeButton.setOnClickListener(new RemindRemoveClickListener(this));
        } else {
            removeButton.setVisibility(GONE);
            removeButton.setOnClickListener(null);
        }

        bindClick();
    }

    private void bindClick() {
        setOnClickListener(new RemindClickListener(this));
    }


    /**
     * Recolors the container background and the three text views from the current skin. It can be
     * called any time after construction.
     */
    public void applyTheme() {
        container.setBackgroundResource(SkinManager.resolveSkinResource(context, R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getSkinColor(context, com.elnoren.email.R.color.CommentTextColor));
        timeView.setTextColor(SkinManager.getSkinColor(context, com.gartetor.core.R.color.CommentTextColor2));
        showTimeTagView.setTextColor(SkinManager.getSkinColor(context, com.gartetor.core.R.color.CommentTextColor2));
    }

    private String formatTime(AttRemind attRemind) {
        long time = attRemind.getHappenTime();
        // happenTime is read as epoch milliseconds and formatted in the device's default time
        // zone. For example, 0 in UTC gives "1970年01月01 00:00".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd HH:mm");
        return dateFormat.format(new Date(time));
    }

}
