/*
 * Shows lessons, each row with a title and optional delete and rename views. Clicks go through
 * small listener objects that hold the row's lesson. On click they call whatever
 * LessonActionListener the adapter holds at that moment, so setListener works before or after rows
 * are built.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Lesson;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class LessonAdapter extends BaseAdapter {

    private List<Lesson> lessons;
    private Context context;
    /**
     * Package-private so the click listeners can read it at click time. While it is null, delete
     * and rename taps do nothing.
     */
    LessonActionListener listener;

    public LessonAdapter(Context context, List<Lesson> lessons) {
        this.context = context;
        this.lessons = lessons;
    }


    @Override
    public int getCount() {
        // A null list yields zero rows.
        return lessons == null ? 0 : lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return lessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position rather than the
        // lesson.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LessonViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lesson_item, null);
            holder = new LessonViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.deleteView = (TextView) convertView.findViewById(R.id.tvDelete);
            holder.editNameView = (TextView) convertView.findViewById(R.id.tvEditName);
            convertView.setTag(holder);
        } else {
            holder = (LessonViewHolder) convertView.getTag();
        }
        Lesson lesson = lessons.get(position);
        holder.title.setText(lesson.name);
        // The layout may lack these views, so each is wired only if found. Rebinding replaces the
        // previous lesson's listener on a recycled row.
        if (holder.deleteView != null) {
            holder.deleteView.setOnClickListener(new LessonDeleteListener(this, lesson));
        }
        if (holder.editNameView  != null ) {
            holder.editNameView.setOnClickListener(new LessonEditListener(this, lesson));
        }
        return convertView;
    }

    public class LessonViewHolder {
        public TextView title;
        public TextView editNameView;
        public TextView deleteView;
    }

    public void setListener(LessonActionListener listener) {
        this.listener = listener;
    }

    public interface LessonActionListener {

        void onDelete(Lesson lesson);

        void onRename(Lesson lesson);
    }

}
