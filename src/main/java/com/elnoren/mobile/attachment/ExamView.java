/*
 * Shows an exam attachment as an optional logo and a title, and makes the whole view clickable.
 * bindData accepts only an attachment of type 34 that has exam data; anything else goes to reset.
 * This class extends reset to drop the click listener, so a reset view no longer forwards taps.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.elnoren.mobile.chat.widget.AttCourseCeyan;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.widget.CircleImageView;

public class ExamView extends AttachmentView {

    private CircleImageView iconView;
    private TextView titleView;

    public ExamView(@NonNull Context context) {
        this(context, null);
    }

    public ExamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_attachment_exam, this, true);
        iconView = (CircleImageView) findViewById(R.id.ivExamHeader);
        titleView = (TextView) findViewById(R.id.tvExamTitle);
    }

    @Override
    public void reset() {
        super.reset();
        // Runs after the base reset, so the click handler that bindData set is removed along with
        // the rest of the reset.
        setOnClickListener(null);
    }

    @Override
    public void bindData() {
        if (attachment != null && attachment.getAttachmentType() == 34
                && attachment.getAtt_course_ceyan() != null) {

            AttCourseCeyan attCourseCeyan = attachment.getAtt_course_ceyan();
            String title = attCourseCeyan.getTitle();
            String img = attCourseCeyan.getLogo();

            if (!TextUtils.isEmpty(img)) {
                iconView.setVisibility(VISIBLE);
                CommonUtils2.loadGlideImage(getContext(), img, iconView);
            } else {
                // The icon is hidden when there is no logo.
                iconView.setVisibility(GONE);
            }
            // The title view is never hidden; a null or empty title shows as empty text.
            titleView.setText(title);
            // The view is made clickable just before the check, so the check passes and the
            // listener is set on every bind with exam data.
            setClickable(true);
            if (isClickable()) {
                setOnClickListener(new ExamClickListener(this));
            }
        } else {
            reset();
        }
    }

}
