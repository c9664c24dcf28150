/*
 * Lists the teacher's courses as groups of classes and opens a class's course page when one is
 * tapped. doInBackground and loadSuccess are the base class's load hooks: the first fetches the
 * courses, and the second puts them in the adapter and expands every group. The list is loaded in
 * onCreate, again through load(false) on restart, and in onResume when AppConfig.needRefresh is
 * set, a flag that StudentClassFragment.showClasses sets and showCourses clears.
 */
package com.elnoren.fanya.aphone.ui.courselist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.common.BaseHttpLoadActivity;
import com.elnoren.fanya.aphone.ui.course.CourseListAdapter;
import com.elnoren.fanya.common.AppConfig;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;

public class TeacherClassActivity extends BaseHttpLoadActivity {
    CourseListAdapter adapter;
    View loadingView;
    /**
     * Set while a TeacherCourseLoadThread runs; TeacherCourseLoadDoneRunnable resets it, and
     * openCourse ignores taps until then.
     */
    boolean loading;
    private ExpandableListView classList;
    Handler handler = new Handler();

    FanyaApi.OnResponseListener callback = new TeacherClassCallback(this);

    @Override
    protected Object doInBackground(int paramInt) {
        return fetchCourses(paramInt);
    }

    @Override
    protected void loadSuccess(int paramInt, Object paramObject) {
        showCourses(paramInt, (ArrayList) paramObject);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.teacherclass_activity);
        this.classList = ((ExpandableListView) findViewById(R.id.lv_class));
        this.loadingView = findViewById(R.id.pgWait);
        this.loadingView.setVisibility(View.GONE);
        this.adapter = new CourseListAdapter(this);
        this.classList.setAdapter(this.adapter);
        this.classList.setOnChildClickListener(new TeacherClassChildClickListener(this));
        load();
    }

    void openCourse(Clazz paramClazz, Intent paramIntent) {
        if (!this.loading) {
            this.loading = true;
            this.loadingView.setVisibility(View.VISIBLE);
            new TeacherCourseLoadThread(this, paramClazz, paramIntent).start();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        load(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppConfig.needRefresh) {
            load();
        }
    }

    protected void showCourses(int paramInt, ArrayList<Course> paramArrayList) {
        AppConfig.needRefresh = false;
        this.adapter.setCourses(paramArrayList);
        this.adapter.notifyDataSetChanged();
        // Groups are expanded after the adapter is notified, so the group count read there belongs
        // to the new list.
        expandAllGroups();
    }

    protected ArrayList<Course> fetchCourses(int paramInt) {
        return FanyaApi.getTeachCourses(this, this.callback);
    }

    public void expandAllGroups() {
        int i = this.adapter.getGroupCount();
        // With three groups, this expands groups 0, 1 and 2.
        for (int j = 0; j < i; j++)
            this.classList.expandGroup(j);
    }
}
