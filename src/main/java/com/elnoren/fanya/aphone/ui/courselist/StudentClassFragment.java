/*
 * Shows the student's classes in a grid and opens a class's course page when one is tapped.
 * doInBackground and loadSuccess are the base class's load hooks: the first fetches the classes
 * for the stored user id, and the second fills the adapter and toggles the empty-list tip.
 * onResume calls load, so the grid is fetched again each time the fragment resumes. Opening a
 * course goes through openCourse, which starts a StudentCourseLoadThread and is gated by the
 * loading flag that StudentCourseLoadDoneRunnable clears.
 */
package com.elnoren.fanya.aphone.ui.courselist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.common.BaseHttpLoadFragment;
import com.elnoren.fanya.aphone.ui.course.CourseRecommendAdapter;
import com.elnoren.fanya.common.AppConfig;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.User;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;

public class StudentClassFragment extends BaseHttpLoadFragment implements View.OnClickListener {
    CourseRecommendAdapter adapter;
    View loadingView;
    /**
     * Set while a course load is running; StudentCourseLoadDoneRunnable resets it and hides
     * loadingView.
     */
    boolean loading;
    Handler handler = new Handler();

    /**
     * Passed to every FanyaApi call this fragment makes, including those in
     * StudentCourseLoadThread, so each response ends up posted to handler.
     */
    FanyaApi.OnResponseListener callback = new StudentClassCallback(this);
    private TextView emptyTipView;

    @Override
    protected Object doInBackground() {
        return fetchClasses();
    }

    @Override
    protected void loadSuccess(Object paramObject) {
        showClasses((ArrayList) paramObject);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup,
                             @Nullable Bundle paramBundle) {
        View convertView = paramLayoutInflater.inflate(R.layout.myclass_activity, null);
        GridView recommendList = (GridView) convertView.findViewById(R.id.gv_course);
        this.loadingView = convertView.findViewById(R.id.pgWait);
        this.loadingView.setVisibility(View.GONE);
        this.emptyTipView = ((TextView) convertView.findViewById(R.id.tvNoDataTip));
        Button goBack = (Button) convertView.findViewById(com.gartetor.core.R.id.btnBack);
        goBack.setVisibility(View.VISIBLE);
        goBack.setText("");
        goBack.setOnClickListener(this);
        this.adapter = new CourseRecommendAdapter(getActivity());
        recommendList.setAdapter(this.adapter);
        recommendList.setOnItemClickListener(new StudentClassItemClickListener(this));
        return convertView;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    /**
     * Loads the class's course, then starts the intent (the course page) with the class.
     */
    final void openCourse(Clazz paramClazz, Intent paramIntent) {
        // A tap while a load is running is ignored, so only one StudentCourseLoadThread is started
        // until the done runnable clears the flag.
        if (!this.loading) {
            this.loading = true;
            this.loadingView.setVisibility(View.VISIBLE);
            new StudentCourseLoadThread(this, paramClazz, paramIntent).start();
        }
    }

    protected void showClasses(ArrayList<Clazz> paramArrayList) {
        // Only a non-null empty list shows the tip; a null list hides it and is still passed to
        // the adapter.
        if ((paramArrayList != null) && (paramArrayList.size() == 0)) {
            this.emptyTipView.setVisibility(View.VISIBLE);
        } else {
            this.emptyTipView.setVisibility(View.GONE);
        }
        // needRefresh is the flag that TeacherClassActivity.onResume checks before reloading its
        // course list.
        AppConfig.needRefresh = true;
        this.adapter.setClazzes(paramArrayList);
        this.adapter.notifyDataSetChanged();
    }

    protected ArrayList<Clazz> fetchClasses() {
        User localUser = UserPrefs.loadUser(getActivity());
        // Without a stored user, a new User is used and its userid is sent as it stands.
        if (localUser == null) {
            localUser = new User();
        }
        return FanyaApi.getClazzes(getActivity(), localUser.userid, this.callback);
    }

    @Override
    public void onClick(View paramView) {
        if (paramView.getId() == com.gartetor.core.R.id.btnBack) {
            onBackPressed();
            getActivity().overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left,
                    io.vov.vitamio.R.anim.slide_out_right);
        }
    }
}
