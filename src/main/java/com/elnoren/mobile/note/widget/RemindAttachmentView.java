/*
 * Renders a reminder attachment (type 27) as a card showing the reminder text and its formatted
 * trigger time. setAttachment binds the text and, when clickable, installs the reminder click and
 * long-click handlers; otherwise it clears them. Any other input hides the card. init() applies
 * skin colours to the title, the time and a time-tag label. The package-visible context field is
 * read by RemindClickListener.
 */
package com.elnoren.mobile.note.widget;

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
import com.elnoren.mobile.note.bean.AttRemind;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RemindAttachmentView extends ViewAttachment {
    private LayoutInflater inflater;
    private ImageView iconView;
    private TextView titleView;
    private TextView timeView;
    private View rlContainer;
    private View contentView;
    Context context;
    private TextView showTimeTagView;

    public RemindAttachmentView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public RemindAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public View getRlcontainer() {
        return rlContainer;
    }

    private void inflateLayout(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        container = inflater.inflate(R.layout.accessory_remind, null);
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(container, contentParam);
        bindViews(container);
        // The minimum height goes on the inner main-content view rather than the container. It
        // must come after bindViews, which assigns contentView.
        contentView.setMinimumHeight(DisplayUtils.dpToPx(context, 70.0F));
    }

    private void bindViews(View containerView) {
        contentView = containerView.findViewById(R.id.vMainContent);
        iconView = (ImageView) containerView.findViewById(R.id.ivImage);
        titleView = (TextView) containerView.findViewById(io.vov.vitamio.R.id.tvTitle);
        timeView = (TextView) containerView.findViewById(R.id.tvTime);
        rlContainer = containerView.findViewById(R.id.rlcontainer);
        showTimeTagView = (TextView) containerView.findViewById(R.id.tvShowTimeTag);
    }

    @Override
    public void setAttachment(Attachment attachment, boolean clickable) {
        // Requires type 27 and a non-null reminder payload; anything else takes the hiding branch.
        if (attachment != null && attachment
                .getAttachmentType() == 27
                && attachment.getAtt_remind() != null) {
            AttRemind attRemind = attachment.getAtt_remind();
            formatRemindTime(attRemind);

            String str = formatRemindTime(attRemind);
            timeView.setText(str);
            titleView.setText(attRemind.getRemindContent());

            if (clickable) {
                container.setOnClickListener(new RemindClickListener(
                        RemindAttachmentView.this, attRemind));
                container.setOnLongClickListener(new RemindLongClickListener(RemindAttachmentView.this));
            } else {
                container.setOnClickListener(null);
                container.setOnLongClickListener(null);
            }
        } else {
            container.setVisibility(View.GONE);
            container.setOnLongClickListener(null);
        }

    }

    public void init() {
        rlContainer.setBackgroundResource(SkinManager.resolveSkinResource(context, R.drawable
                .bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getSkinColor(context, com.elnoren.email.R.color.CommentTextColor));
        timeView.setTextColor(SkinManager.getSkinColor(context, com.gartetor.core.R.color.CommentTextColor2));
        showTimeTagView.setTextColor(SkinManager.getSkinColor(context, com.gartetor.core.R.color.CommentTextColor2));
    }

    /**
     * happenTime is read as epoch milliseconds and formatted in the device's default time zone.
     * The non-ASCII characters in the pattern are literal text, and HH gives a 24-hour clock. A
     * new formatter is created on each call, so no formatter state is shared.
     */
    private String formatRemindTime(AttRemind attRemind) {
        long happenTime = attRemind.getHappenTime();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd HH:mm");
        return sdf.format(new Date(happenTime));
    }
}
