/*
 * Binds a list of Clazz objects to item_my_course rows, caching one ViewHolder in each recycled
 * row's tag. A row shows the course name, class name, student count and course image, plus a tag
 * for classes in state 1. Before Glide loads the image, its URL is rewritten to a smaller size.
 * The adapter holds the list by reference, so the owner changes it in place and calls
 * notifyDataSetChanged.
 */
package com.elnoren.mobile.contacts.ui;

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
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 课程列表的Adapter
 */
public class ClazzAdapter extends BaseAdapter {
    /**
     * Kept by reference from the constructor; when null, getCount reports zero.
     */
    private List<Clazz> clazzes;

    public ClazzAdapter(List<Clazz> clazzes) {
        this.clazzes = clazzes;
    }

    @Override
    public int getCount() {
        return clazzes == null ? 0 : clazzes.size();
    }

    @Override
    public Object getItem(int position) {
        return getClazz(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        Context context = parent.getContext();
        // A first use inflates a row and stores its holder as the tag; recycled rows reuse that
        // holder and skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_course, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Clazz clazz = getClazz(position);
        Course course = clazz.course;
        viewHolder.nameText.setText(course.name);
        viewHolder.introText.setText(clazz.name);
        viewHolder.countText.setText(clazz.studentcount + "");
        // LoadClazzTask sets state 1 on classes that arrived nested under a course, so only those
        // rows show the tag.
        if (clazz.state == 1) {
            viewHolder.tagText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagText.setVisibility(View.GONE);
        }
        String imageUrl = clazz.course.imageurl;
        // For example, ".../origin/a.jpg" becomes ".../100_100cQ50/a.jpg".
        if (clazz.course.imageurl.contains("origin")) {
            imageUrl = clazz.course.imageurl.replace("origin", "100_100cQ50");
        } else if (clazz.course.imageurl.contains("star3")) {
            Pattern pattern = Pattern.compile("[1-9][0-9]+_[1-9][0-9]+[c|f]*[Q50]*");
            Matcher matcher = pattern.matcher(clazz.course.imageurl);
            imageUrl = matcher.replaceFirst("100_100c");
        }
        CommonUtils2.loadGlideImage(context, imageUrl, viewHolder.icon, R.drawable.ic_elnoren_default);

        return convertView;
    }

    /**
     * There is no bounds check; the caller must pass a position below getCount.
     */
    public Clazz getClazz(int position) {
        return clazzes.get(position);
    }

    public static class ViewHolder {
        public View rootView;
        public ImageView icon;
        public TextView nameText;
        public TextView introText;
        public TextView countText;
        public ImageView arrowIcon;
        public TextView tagText;
        public TextView checkArea;
        public CheckBox checkBox;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            arrowIcon = (ImageView) rootView.findViewById(R.id.icon_next);
            countText = (TextView) rootView.findViewById(R.id.tv_num_count);
            checkBox = (CheckBox) rootView.findViewById(R.id.cb_selected);
            icon = (ImageView) rootView.findViewById(com.gartetor.bookstore.R.id.ivIcon);
            nameText = (TextView) rootView.findViewById(R.id.tvName);
            introText = (TextView) rootView.findViewById(R.id.tvIntroduction);
            checkArea = (TextView) rootView.findViewById(R.id.vCheckArea);
            tagText = (TextView) rootView.findViewById(R.id.tvTagSelf);
        }
    }
}
