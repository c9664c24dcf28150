/*
 * Shows a course-info attachment as an image loaded from a URL, a course name, a creator name and
 * an optional remove button. The constructor inflates the layout and caches the child views.
 * bindData fills them from the attachment's lesson data, or calls reset when that data is missing.
 * On the data path it then sets a whole-view click listener that hands the attachment to the
 * callback.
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

import com.elnoren.mobile.opencourse.Att_CourseInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

public class CourseInfoView extends AttachmentView {

    private LinearLayout container;
    private CircleImageView iconView;
    private TextView nameView;
    private TextView tagView;
    private TextView creatorView;
    private ImageView removeButton;

    public CourseInfoView(@NonNull Context context) {
        this(context, null);
    }

    public CourseInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.attachment_view_course_info, this, true);
        container = (LinearLayout) findViewById(R.id.course_info);
        iconView = (CircleImageView) findViewById(R.id.iv_course_icon);
        nameView = (TextView) findViewById(R.id.tvClassName);
        tagView = (TextView) findViewById(R.id.tv_tag);
        creatorView = (TextView) findViewById(R.id.tv_course_creator);
        removeButton = (ImageView) findViewById(R.id.iv_remove);
    }

    @Override
    public void bindData() {
        if (attachment != null && attachment.getAtt_lesson() != null) {
            Att_CourseInfo courseInfo = attachment.getAtt_lesson();
            String title = courseInfo.getName();
            String icon = courseInfo.getImageurl();
            String uname = courseInfo.getUname();

            iconView.setVisibility(VISIBLE);
            // The icon is made visible before the load, whatever the URL; ic_default_image is the
            // drawable passed along with it to CommonUtils2.loadGlideImage.
            CommonUtils2.loadGlideImage(getContext(), icon, iconView, R.drawable.ic_default_image);

            if (StringUtils3.isEmpty(title)) {
                nameView.setVisibility(GONE);
            } else {
                nameView.setText(title);
                nameView.setVisibility(GONE);
            }

            // An empty creator name hides the creator row instead of leaving a blank line.
            if (StringUtils3.isEmpty(uname)) {
                creatorView.setVisibility(GONE);
            } else {
                creatorView.setText(uname);
                creatorView.setVisibility(VISIBLE);
            }

            // status 1: the attachment can be removed
            if (status == 1) {
                removeButton.setVisibility(VISIBLE);
                removeButton.setOnClickListener(new CourseInfoRemoveListener(this));
            } else {
                removeButton.setVisibility(GONE);
                // Clearing the listener stops a reused view from removing an attachment after a
                // non-removable rebind.
                removeButton.setOnClickListener(null);
            }
            // Set only when data is present; the listener reads owner.attachment when the click
            // happens, so it follows the latest bind.
            bindClickListener();
        } else {
            reset();
        }
    }

    private void bindClickListener() {
        setOnClickListener(new CourseInfoClickListener(this));
    }
}
