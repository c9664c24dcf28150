/*
 * Binds a list of Course objects to rows inflated from item_my_course, and reuses each row's
 * CourseViewHolder through the view tag. getView fills in the name, the teacher text, a student
 * count and a tag badge taken from the course's classes. It also rewrites the image URL to a
 * 100_100 size token before handing it to GroupAvatar.
 */
package com.elnoren.mobile.notify.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.notify.ui.SelCourseFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CourseAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports zero rows; getCourse does not check for null.
     */
    private List<Course> courses;

    public CourseAdapter(List<Course> courses) {
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return (courses == null) ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }

    /**
     * Indexes the list directly, so the position must lie within getCount.
     */
    public Course getCourse(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an id follows the slot, not the course.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        CourseViewHolder viewHolder;
        // A new row builds its holder once and stores it as the tag; a recycled row reads it back,
        // so findViewById runs only at inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_my_course, null);
            viewHolder = new CourseViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CourseViewHolder) convertView.getTag();
        }

        Course item = getCourse(position);

        // Every Clazz writes to the same two views, so the last class in clazzList decides the
        // count shown and whether the badge is visible.
        for (Clazz clazz : item.clazzList) {
            viewHolder.countText.setText("" + clazz.studentcount);

            // A state of exactly 1 shows the badge; any other value hides it.
            if (clazz.state ==1){
                viewHolder.tagText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tagText.setVisibility(View.GONE);
            }
        }

        viewHolder.nameText.setText(item.name);
        viewHolder.introText.setText(item.teacherfactor);

        // A URL containing "origin" has every occurrence of that word replaced by the size token.
        // Otherwise a URL containing "star3" has its first size token swapped, and any other URL
        // is used as it is.
        String originUrl = item.imageurl;
        if (originUrl.contains("origin")) {
            originUrl = originUrl.replace("origin", "100_100cQ50");
        } else if (item.imageurl.contains("star3")){
            // Matches two numbers of at least two digits joined by an underscore, followed by any
            // run of c, f or | and any run of Q, 5 or 0. For example "/star3/240_130cQ50/a.jpg"
            // becomes "/star3/100_100c/a.jpg".
            Pattern p = Pattern.compile("[1-9][0-9]+_[1-9][0-9]+[c|f]*[Q50]*");
            Matcher matcher = p.matcher(item.imageurl);
            originUrl = matcher.replaceFirst("100_100c");
        }
        viewHolder.avatar.setImage(originUrl);

        return convertView;
    }

    public interface OnCourseSelectListener {
        void onCourseSelected(Course sectionInfo);
    }

    private OnCourseSelectListener listener;

    /**
     * The fragment is assigned straight to an OnCourseSelectListener field, so SelCourseFragment
     * must implement that interface for this to compile.
     */
    public void setOnCourseSelectListener(SelCourseFragment selCourseFragment) {
        this.listener = selCourseFragment;
    }

    /**
     * Holds a row's child views, looked up once at inflation; the avatar is resolved with an id
     * from another package's R class.
     */
    public static class CourseViewHolder {
        public View itemView;
        public ImageView icon;
        public TextView countText;
        public CheckBox checkBox;
        public GroupAvatar avatar;
        public TextView nameText;
        public TextView introText;
        public TextView checkAreaText;
        public TextView tagText;

        public CourseViewHolder(View itemView) {
            this.itemView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.icon_next);
            countText = (TextView) itemView
                    .findViewById(R.id.tv_num_count);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_selected);
            avatar = (GroupAvatar) itemView
                    .findViewById(com.gartetor.bookstore.R.id.ivIcon);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            introText = (TextView) itemView
                    .findViewById(R.id.tvIntroduction);
            checkAreaText = (TextView) itemView
                    .findViewById(R.id.vCheckArea);
            tagText = (TextView)itemView.findViewById(R.id.tvTagSelf);
        }
    }

}
