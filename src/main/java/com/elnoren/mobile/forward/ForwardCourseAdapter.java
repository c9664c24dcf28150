/*
 * Binds a list of Resource items into rows for choosing a forward target. Each row is converted to
 * a Course or a Clazz and filled with an icon, a title and optional teacher text. The views are
 * cached in a ViewHolder on each recycled row.
 */
package com.elnoren.mobile.forward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.util.List;

public class ForwardCourseAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Resource> resources;

    public ForwardCourseAdapter(Context context, List<Resource> resources) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.resources = resources;
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public Object getItem(int position) {
        return resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id, so ids do not stay with an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root layout parameters from the layout file
            // are not applied.
            convertView = inflater.inflate(R.layout.item_forward_course, null);
            holder = new ViewHolder();
            holder.icon = (CircleImageView) convertView.findViewById(R.id.ga_icon);
            // The title id comes from the bookstore library's R class, so the item layout must use
            // that id.
            holder.title = (TextView) convertView.findViewById(com.gartetor.bookstore.R.id.tv_title);
            holder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three text views are hidden first because a recycled row keeps the previous item's
        // visibility. Each bind method then shows only what it fills.
        holder.title.setVisibility(View.GONE);
        holder.content.setVisibility(View.GONE);
        holder.tag.setVisibility(View.GONE);
        Resource resource = (Resource) getItem(position);
        // The converted object decides the row type, and anything that is not a Course is cast to
        // Clazz.
        Object o = ResourceConverter.resourceToDetailObject(resource);
        if (o instanceof Course) {
            Course course = (Course) o;
            bindCourseView(holder, course);
        } else {
            Clazz clazz = (Clazz) o;
            bindClazzView(holder, clazz);
        }
        return convertView;
    }

    /**
     * A class row shows its parent course's image and name, with the default drawable used while
     * the image loads or if it fails.
     */
    private void bindClazzView(ViewHolder holder, Clazz clazz) {
        CommonUtils2.loadGlideImage(context, clazz.course.imageurl,
                holder.icon, R.drawable.ic_elnoren_default);
        String className = clazz.course.name;
        holder.title.setText(className);
        holder.title.setVisibility(View.VISIBLE);
        String teacherName = clazz.course.teacherfactor;
        // Teacher text is shown only when it is not blank. Otherwise the content view stays hidden
        // from the reset in getView. Class rows never show the tag.
        if (!StringUtils3.isBlank(teacherName)) {
            holder.content.setText(teacherName);
            holder.content.setVisibility(View.VISIBLE);
        }
        holder.tag.setVisibility(View.GONE);
    }

    /**
     * A course row always shows the content view, even when the teacher text is blank, and shows
     * the tag, which class rows never show.
     */
    private void bindCourseView(ViewHolder holder, Course course) {
        CommonUtils2.loadGlideImage(context, course.imageurl,
                holder.icon, R.drawable.ic_elnoren_default);
        holder.title.setText(course.name);
        holder.title.setVisibility(View.VISIBLE);
        String teacherName = course.teacherfactor;
        holder.content.setText(teacherName);
        holder.content.setVisibility(View.VISIBLE);
        holder.tag.setVisibility(View.VISIBLE);
    }

    /**
     * Fills a GroupAvatar with a single image, using the placeholder resource when the URL is null
     * or empty.
     */
    private void bindAvatar(GroupAvatar avatar, String imageUrl, int placeholder) {
        avatar.setVisibility(View.VISIBLE);
        avatar.setCount(1);
        if (StringUtils3.isEmpty(imageUrl)) {
            avatar.setImageResource(placeholder);
        } else {
            // A non-empty URL is passed through resizeImageUrl with a 100 by 100 size before
            // loading, with the placeholder shown meanwhile.
            String url = CommonUtils2.resizeImageUrl(imageUrl, 100, 100, 1);
            avatar.setImage(url, placeholder);
        }
        avatar.setCount(1);
    }

    /**
     * Holds the looked-up row views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        CircleImageView icon;
        TextView title;
        TextView tag;
        TextView content;
    }
}
