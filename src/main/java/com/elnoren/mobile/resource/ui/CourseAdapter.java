/*
 * Adapts a list of Resource objects into item_end_course rows and reuses each row's child views
 * through a ViewHolder stored as the view's tag. Each resource is converted to its detail object
 * and bound as a Course or a Clazz. bindMoveOption wires the option view to a CourseClickBinding,
 * which reads the listener only when clicked, so setListener may come after rows are bound.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.util.List;

public class CourseAdapter extends ArrayAdapter {
    private Context context;
    private List<Resource> resources;
    private LayoutInflater inflater;

    public CourseAdapter(Context context, List<Resource> resources) {
        super(context, R.layout.item_end_course, resources);
        this.context = context;
        this.resources = resources;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no recycled row. The row is inflated against the
        // parent to get its layout params but is not attached, because the ListView adds it
        // itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_end_course, parent, false);
            holder = new ViewHolder();

            holder.containerView = convertView.findViewById(R.id.itemContainer);
            holder.iconView = convertView.findViewById(R.id.icon);
            holder.avatarView = (GroupAvatar) convertView.findViewById(R.id.ga_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.optionsView = convertView.findViewById(R.id.options);
            holder.optionView = (TextView) convertView.findViewById(R.id.tv_option);
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_tag);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Resource resource = (Resource) getItem(position);

        // A recycled row may still show the previous item's views, so all optional views are
        // hidden first. Each bind method then shows only what it fills; for example, a Clazz row
        // never shows the tag a Course row turned on.
        holder.titleView.setVisibility(View.GONE);
        holder.contentView.setVisibility(View.GONE);
        holder.tagView.setVisibility(View.GONE);
        holder.optionView.setVisibility(View.GONE);

        // A detail object that is neither a Course nor a Clazz, null included, leaves the title,
        // content, tag and option views hidden.
        Object detailObject = ResourceConverter.resourceToDetailObject(resource);
        if (detailObject instanceof Course) {
            bindCourse(holder, resource, (Course) detailObject, convertView);
        } else if (detailObject instanceof Clazz) {
            bindClazz(holder, resource, (Clazz) detailObject);
        }

        return convertView;
    }

    /**
     * Shows the course name and teacherfactor and always shows the tag view. Unlike bindClazz, it
     * shows the content line even when teacherfactor is blank.
     */
    private void bindCourse(ViewHolder holder, Resource resource, Course course, View convertView) {
        loadAvatar(holder.avatarView, course.imageurl, R.drawable.ic_elnoren_default);

        holder.titleView.setText(course.name);
        holder.titleView.setVisibility(View.VISIBLE);

        String teacher = course.teacherfactor;
        holder.contentView.setText(teacher);
        holder.contentView.setVisibility(View.VISIBLE);
        holder.tagView.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the option view a move action in the common_move color with a CourseClickBinding for
     * this course, then slides the row so the options show.
     */
    private void bindMoveOption(ViewHolder holder, final Resource resource, final Course course, View convertView) {
        holder.optionView.setText(R.string.common_move);
        Resources res = context.getResources();
        holder.optionView.setBackgroundColor(res.getColor(R.color.common_move));
        holder.optionView.setOnClickListener(new CourseClickBinding(this, course));
        holder.optionView.setVisibility(View.VISIBLE);

        revealOptions(holder);
    }

    // Shifts the item container left by the width of the options view.
    private void revealOptions(ViewHolder holder) {
        // A size-0 UNSPECIFIED spec lets the options view report its natural width even if it has
        // not been laid out yet.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.optionsView.measure(measureSpec, measureSpec);
        int width = holder.optionsView.getMeasuredWidth();
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) holder.containerView.getLayoutParams();
        // A measured width of 120 gives a right margin of -120. The cast requires the container's
        // parent to use margin-capable layout params.
        params.rightMargin = -width;
        holder.containerView.setLayoutParams(params);
    }

    /**
     * An empty cover falls back to defaultSource. Otherwise the cover URL goes through
     * resizeImageUrl with 100, 100 and 1, and the result is passed on with defaultSource. Avatar
     * type 0 is set in both cases.
     */
    private void loadAvatar(GroupAvatar avatar, String cover, int defaultSource) {
        avatar.setVisibility(View.VISIBLE);
        if (StringUtils3.isEmpty(cover)) {
            avatar.setImageResource(defaultSource);
        } else {
            String url = CommonUtils2.resizeImageUrl(cover, 100, 100, 1);
            avatar.setImageUrl(url, defaultSource);
        }
        avatar.setAvatarType(0);
    }

    /**
     * Reads everything from clazz.course, so that field must be non-null. When teacherfactor is
     * blank, the content line stays hidden from the reset in getView.
     */
    private void bindClazz(ViewHolder holder, Resource resource, Clazz clazz) {
        loadAvatar(holder.avatarView, clazz.course.imageurl, R.drawable.ic_elnoren_default);

        String subject = clazz.course.name;
        holder.titleView.setText(subject);
        holder.titleView.setVisibility(View.VISIBLE);

        String factor = clazz.course.teacherfactor;
        if (!StringUtils3.isBlank(factor)) {
            holder.contentView.setText(factor);
            holder.contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Package-private so that CourseClickBinding can read it when a click happens; while it is
     * null, clicks do nothing.
     */
    CourseClickListener listener;
    public void setListener(CourseClickListener listener) {
        this.listener = listener;
    }

    public interface CourseClickListener {
        void onCourseClick(Course course);
    }

    static class ViewHolder {
        View containerView;
        View iconView;
        GroupAvatar avatarView;
        TextView titleView;

        TextView contentView;

        TextView tagView;

        View optionsView;
        TextView optionView;
    }
}
