/*
 * Feeds an expandable list with one group row per course and one child row per class in that
 * course's clazzList. setCourses only swaps the backing list, and getGroupCount treats a null list
 * as empty. Nothing here calls notifyDataSetChanged, so callers must refresh the list view after
 * changing data. Rows are recycled through holders stored as view tags, and group and child ids
 * are plain positions.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.fanya.aphone.view.AsyncImageView;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;

public class CourseListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<Course> courses;

    @Override
    public Object getChild(int arg0, int arg1) {
        return getClazz(arg0, arg1);
    }

    @Override
    public Object getGroup(int arg0) {
        return getCourse(arg0);
    }

    public ArrayList<Course> getCourses() {
        return courses;
    }

    public void setCourses(ArrayList<Course> courses) {
        this.courses = courses;
    }

    public CourseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public int getChildrenCount(int arg0) {
        // Expects courses to be set by now; a course whose clazzList is null counts as having no
        // classes.
        ArrayList<Clazz> clazzs = courses.get(arg0).clazzList;
        return clazzs == null ? 0 : clazzs.size();
    }

    public Course getCourse(int arg0) {
        return courses.get(arg0);
    }

    public Clazz getClazz(int arg0, int arg1) {
        return courses.get(arg0).clazzList.get(arg1);
    }

    @Override
    public long getGroupId(int arg0) {
        // Ids are only positions and shift when the list changes, which is why hasStableIds
        // reports false.
        return arg0;
    }

    @Override
    public long getChildId(int arg0, int arg1) {
        return arg1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int arg0, boolean arg1, View arg2, ViewGroup arg3) {
        CourseViewHolder courseViewHolder = null;
        // A new row gets a holder bound once and saved as its tag, and a recycled row reads that
        // tag back, so courseViewHolder is set on both paths.
        if (arg2 == null) {
            arg2 = LayoutInflater.from(context).inflate(R.layout.item_class_course, null);
            courseViewHolder = new CourseViewHolder();
            courseViewHolder.bindViews(arg2);
        } else {
            courseViewHolder = (CourseViewHolder) arg2.getTag();
        }
        Course course = courses.get(arg0);
        // The subtitle is teacherfactor followed by provideschool after two tab characters. For
        // example, teacher "A" and school "B" give "A\t\tB", and a missing teacher leaves the
        // school preceded by the tabs.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(course.teacherfactor)) {
            sb.append(course.teacherfactor);
        }


        String imageurl = course.imageurl;
        if (!TextUtils.isEmpty(imageurl)) {
            // Every "/origin/" segment in the URL becomes "/340_202c/". A null or empty URL is
            // passed to the image view unchanged.
            imageurl = imageurl.replace("/origin/", "/340_202c/");
        }
        courseViewHolder.coverImage.setImageUrl(imageurl);

        if (!TextUtils.isEmpty(course.provideschool)) {
            sb.append("\t\t" + course.provideschool);
        }
        courseViewHolder.teacherNameView.setText(sb.toString());
        courseViewHolder.courseNameView.setText(course.name);
        arg2.setClickable(true);
        return arg2;
    }

    @Override
    public View getChildView(int arg0, int arg1, boolean arg2, View arg3, ViewGroup arg4) {
        ClassNameViewHolder classNameViewHolder = null;
        if (arg3 == null) {
            arg3 = LayoutInflater.from(context).inflate(R.layout.item_class_name, null);
            classNameViewHolder = new ClassNameViewHolder();
            classNameViewHolder.bindViews(arg3);
        } else {
            classNameViewHolder = (ClassNameViewHolder) arg3.getTag();
        }
        Clazz clazz = getClazz(arg0, arg1);
        // Only the final child of a group shows the closing line. With three classes, index 2
        // shows it and indexes 0 and 1 hide it. Both branches set visibility because a recycled
        // row may have come from any position.
        if (arg1 == getChildrenCount(arg0) - 1) {
            classNameViewHolder.lastLineView.setVisibility(View.VISIBLE);
        } else {
            classNameViewHolder.lastLineView.setVisibility(View.GONE);
        }
        classNameViewHolder.container.setVisibility(View.VISIBLE);
        classNameViewHolder.nameView.setText(clazz.name);
        return arg3;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    private class CourseViewHolder {
        private AsyncImageView coverImage;
        private TextView courseNameView;
        private TextView teacherNameView;

        /**
         * Looks the views up once and stores this holder as the row's tag, which getGroupView
         * reads back when the row is recycled.
         */
        public void bindViews(View convertView) {
            coverImage = (AsyncImageView) convertView.findViewById(R.id.iv_course);
            courseNameView = (TextView) convertView.findViewById(R.id.tv_course_name);
            teacherNameView = (TextView) convertView.findViewById(R.id.tv_teacher_name);
            convertView.setTag(this);
        }
    }

    private class ClassNameViewHolder {
        private LinearLayout container;
        private TextView nameView;
        private View lastLineView;

        /**
         * Same pattern as the course holder: views are found once and the holder is stored as the
         * tag for getChildView to reuse.
         */
        public void bindViews(View convertView) {
            container = (LinearLayout) convertView.findViewById(R.id.ll_class_name);
            nameView = (TextView) convertView.findViewById(R.id.tv_class_name);
            lastLineView = convertView.findViewById(R.id.last_class_line);
            convertView.setTag(this);
        }

    }
}
