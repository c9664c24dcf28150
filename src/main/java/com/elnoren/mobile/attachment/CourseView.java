/*
 * Shows a course attachment as a logo, a knowledge label and an optional remove button, with two
 * separate tap targets. The constructor installs a CourseActionAdapter as the callback. A
 * whole-view tap reaches the default callback through onOperation, and a tap on the unit label
 * opens the course detail through openDetail. bindData fills the views from the attachment's
 * course data, or calls reset when it is missing. resolveLogoUrl first builds a logo URL sized for
 * the icon.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.fanya.common.model.AttCourse;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

public class CourseView extends AttachmentView {

    /**
     * Adds openDetail to OperationCallback; CourseUnitClickListener calls it only when the view's
     * current callback implements this interface.
     */
    public interface CourseActionListener extends OperationCallback {
        void openDetail(Attachment attachment);
    }

    private LinearLayout container;
    private CircleImageView iconView;
    private TextView contentView;
    private TextView unitView;
    private ImageView removeButton;

    /**
     * Field initializers run right after the super constructor returns, so this is non-null when
     * the constructor body copies it into callback.
     */
    private CourseActionListener listener = new CourseActionAdapter(this);

    public CourseView(@NonNull Context context) {this(context, null);}

    public CourseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.attachment_view_course, this, true);
        // Any callback set later replaces this adapter, and its type then decides whether the unit
        // label can open the detail.
        callback = listener;
        container = (LinearLayout) findViewById(R.id.course);
        iconView = (CircleImageView) findViewById(R.id.iv_course_icon);
        contentView = (TextView) findViewById(R.id.tv_course_content);
        unitView = (TextView) findViewById(R.id.tv_course_unit);
        removeButton = (ImageView) findViewById(R.id.iv_remove);

    }

    @Override
    public void bindData() {
        if (attachment != null && attachment.getAtt_course() != null) {
            AttCourse attCourse = attachment.getAtt_course();

            String logoUrl = resolveLogoUrl(attCourse);
            if (StringUtils3.isEmpty(logoUrl)) {
                // An empty result from resolveLogoUrl, as when the course has no forwarded course,
                // shows the bundled default image directly instead of loading a URL.
                iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_default_image));
                iconView.setVisibility(VISIBLE);
            } else {
                CommonUtils2.loadGlideImage(getContext(), logoUrl, iconView, R.drawable.ic_default_image);
                iconView.setVisibility(VISIBLE);
            }
            unitView.setText(attCourse.getKnowledgeLabel());
            unitView.setVisibility(VISIBLE);
            contentView.setVisibility(GONE);
            // String concatenation turns a null course name into the text "null" between the
            // brackets.
            String content = "《" + attCourse.getCourseName() + "》";
            String text = "来自-" + content;

            // The span ranges are character indexes: with a course named Math, the prefix has
            // length 3 and the text length 9, so the first colour covers [0,3) and the second
            // covers [3,9), brackets included.
            SpannableString builder = new SpannableString(text);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), 0, "来自-".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), "来自-".length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(builder);

            // status 1: the attachment can be removed
            if (status == 1) {
                removeButton.setVisibility(VISIBLE);
                removeButton.setOnClickListener(new CourseRemoveListener(this));
            } else {
                removeButton.setVisibility(GONE);
                removeButton.setOnClickListener(null);
            }
            bindClickListeners();
        } else {
            reset();
        }
    }

    private void bindClickListeners() {
        setOnClickListener(new CourseClickListener(this));
        // The unit label has its own listener, so a tap on it opens the detail instead of running
        // the whole-view click.
        unitView.setOnClickListener(new CourseUnitClickListener(this));
    }

    /**
     * Returns "" when the course has no forwarded course; otherwise returns the knowledge logo,
     * resized to a 68dp-wide box. The box height follows the rw/rh ratio read from the URL's
     * query, and the box is square when either value is missing, zero or unparsable.
     */
    private String resolveLogoUrl(AttCourse attCourse) {
        String logoUrl = "";
        if (attCourse.getforwardCourse() != null) {
            int defaultWidth = DisplayUtils.dp2px(getContext(), 68f);
            logoUrl = attCourse.getKnowledgeLogo();
            if (!StringUtils3.isEmpty(logoUrl)) {
                int width = 0;
                int height = 0;

                try {
                    String strW = HttpUtils2.getQueryParam(logoUrl, "rw");
                    if (!StringUtils3.isEmpty(strW)) {
                        width = Integer.parseInt(strW);
                    }
                    String strH = HttpUtils2.getQueryParam(logoUrl, "rh");
                    if (!StringUtils3.isEmpty(strH)) {
                        height = Integer.parseInt(strH);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int tw = defaultWidth;
                int th = defaultWidth;
                if (width != 0 && height != 0) {
                    // Integer arithmetic: if 68dp is 136px, rw=400 and rh=300 give 136*300/400 =
                    // 102, a 136x102 box; the division truncates before Math.round sees the value.
                    th = Math.round((defaultWidth * height)/width);
                }
                logoUrl = CommonUtils2.resizeImageUrl(logoUrl, tw, th, 1);
            }
        }
        return logoUrl;
    }
}
