/*
 * Feeds recommendation cards built from a class list or a course list. A non-empty class list
 * always wins, and then each card shows the course its class carries. Two extra rows follow the
 * real items: the last one is always a bottom placeholder, and the one before it is either a
 * second placeholder or a hidden copy of the last item, depending on whether the item count is
 * even or odd. Lists are given through the setters after construction, and the adapter must be
 * notified before it redraws.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.fanya.aphone.view.AsyncImageView;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;

/**
 * 课程推荐适配器
 */
public class CourseRecommendAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Clazz> clazzes;
    private ArrayList<Course> courses;

    public CourseRecommendAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Gives the real item count plus two. With no classes and no course list the count is 0,
        // and with an empty course list it is 2.
        return (clazzes == null || clazzes.isEmpty()) ? (courses == null ? 0 : courses.size() + 2) : clazzes.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // The count is n+2, so position+3 > count holds exactly when position >= n, and the two
        // extra rows have no item. For example, n=3 gives a count of 5 and null for positions 3
        // and 4.
        return position + 3 > getCount() ? null : ((clazzes == null || clazzes.isEmpty()) ? courses.get(position) : clazzes.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Uses the same cut-off as getItem. Real rows parse their string id, and the two extra
        // rows report -1.
        return position + 3 > getCount() ? -1 : ((clazzes == null || clazzes.isEmpty()) ? Long.parseLong(courses.get(position).id) : Long.parseLong(clazzes.get(position).id));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The last row is a placeholder, and so is the second-to-last when its position is even.
        // For example, 4 items give a count of 6, so positions 4 and 5 are both placeholders.
        if (position + 1 == getCount() || (position + 2 == getCount() && position % 2 == 0)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_bottom_placeholder, null);
        } else {
            ViewHolder holder = null;
            String teacher = "";
            // A recycled placeholder has no tag, so it is inflated again instead of being cast to
            // ViewHolder.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_course_recommend, null);
                holder = new ViewHolder();
                holder.icon = (AsyncImageView) convertView.findViewById(io.vov.vitamio.R.id.icon);
                holder.title = (TextView) convertView.findViewById(io.vov.vitamio.R.id.title);
                holder.progressLayout = (LinearLayout) convertView.findViewById(R.id.ll_progress);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_job);
                holder.progressText = (TextView) convertView.findViewById(R.id.tv_job_progress);
                holder.creatorText = (TextView) convertView.findViewById(R.id.creator);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // This branch runs only when the second-to-last position is odd, which means the item
            // count is odd. For example, 3 items give a count of 5, so position 3 is drawn from
            // item 2 and then hidden.
            if ((position + 2) == getCount()) {
                convertView.setVisibility(View.INVISIBLE);
                position = position - 1;
            } else {
                // A recycled view may have been hidden before, so its visibility is reset on every
                // bind.
                convertView.setVisibility(View.VISIBLE);
            }

            Course course = (clazzes == null || clazzes.isEmpty()) ? courses.get(position) : clazzes.get(position).course;
            if (!TextUtils.isEmpty(course.teacherfactor)) {
                teacher += course.teacherfactor;
            }

            String imgSrc = course.imageurl;
            if (!TextUtils.isEmpty(imgSrc)) {
                // Swaps the "/origin/" path segment for "/340_202c/" before loading. An empty or
                // null URL is passed on unchanged.
                imgSrc = imgSrc.replace("/origin/", "/340_202c/");
            }
            holder.icon.setImageUrl(imgSrc);
            holder.title.setText(course.name);
            // Builds the text as teacher(school). For example, teacherfactor "A" and provideschool
            // "B" give "A(B)". Either part is left out when it is empty.
            if (!TextUtils.isEmpty(course.provideschool)) {
                teacher = teacher + "(" + course.provideschool + ")";
            }
            holder.creatorText.setText(teacher);
        }

        return convertView;
    }

    private class ViewHolder {
        AsyncImageView icon;
        TextView title;
        LinearLayout progressLayout;
        ProgressBar progressBar;
        TextView progressText;
        TextView creatorText;
    }

    public ArrayList<Clazz> getClazzes() {
        return clazzes;
    }

    public void setClazzes(ArrayList<Clazz> clazzes) {
        this.clazzes = clazzes;
    }

    public ArrayList<Course> getCourses() {
        return courses;
    }

    public void setCourses(ArrayList<Course> courses) {
        this.courses = courses;
    }
}
