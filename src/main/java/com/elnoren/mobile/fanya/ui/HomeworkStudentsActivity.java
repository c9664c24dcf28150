/*
 * Shows homework statistics as two swipeable pages of students, finished and unfinished, each
 * headed by a radio tab. onCreate inflates the layout before initViews looks up the views. Both
 * pages are StudentSelectFragment instances built from the same intent extras, differing only in
 * the finished flag, and the public setters relabel the tabs with counts.
 */
package com.elnoren.mobile.fanya.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 作业统计学生列表
 */
public class HomeworkStudentsActivity extends BaseActivity2 {
    /**
     * Tab header views; the two buttons are the ones the count setters relabel.
     */
    RadioGroup radioGroup;
    RadioButton finishedButton;
    RadioButton unfinishedButton;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_students);
        initViews();
    }

    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.rg_head);
        finishedButton = (RadioButton) findViewById(R.id.rb_notice_tab_left);
        unfinishedButton = (RadioButton) findViewById(R.id.rb_notice_tab_right);

        // The pager and back button ids come from other modules' resource classes, so the inflated
        // layout must contain views with those ids, or findViewById returns null.
        viewPager = (ViewPager) findViewById(com.elnoren.email.R.id.viewpager);
        viewPager.setAdapter(new StudentsPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));


        finishedButton.setOnClickListener(new FirstTabClickListener(this));
        unfinishedButton.setOnClickListener(new SecondTabClickListener(this));

        findViewById(com.gartetor.core.R.id.btnLeft).setOnClickListener(new BackClickListener(this));
    }

    /**
     * Relabels the finished tab with the count in full-width parentheses, e.g. 3 gives 已完成（3）;
     * initViews must have run first.
     */
    public void setFinishedCount(int count){
        finishedButton.setText("已完成（"+count+"）");
    }

    public void setUnfinishedCount(int count){
        unfinishedButton.setText("未完成（"+count+"）");
    }
    /**
     * The state adapter creates pages on demand and may destroy and rebuild them, so each getItem
     * call builds a new fragment from the intent.
     */
    private class StudentsPagerAdapter extends FragmentStatePagerAdapter {

        public StudentsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the finished list; any other position, which is only 1 here, is the
            // unfinished list.
            if (position == 0) {
                Fragment fragment = new StudentSelectFragment();
                Bundle bundle = new Bundle();
                // The student total defaults to 0 when the extra is absent, and missing string
                // extras are passed on as null.
                bundle.putInt("students", getIntent().getIntExtra("students", 0));
                bundle.putString("courseid",getIntent().getStringExtra("courseid"));
                bundle.putString("clazzid",getIntent().getStringExtra("clazzid"));
                bundle.putString("knowledgeid",getIntent().getStringExtra("knowledgeid"));
                bundle.putString("jobid",getIntent().getStringExtra("jobid"));
                bundle.putBoolean("finished",true);
                fragment.setArguments(bundle);
                return fragment;
            }else{
                Fragment fragment = new StudentSelectFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("students", getIntent().getIntExtra("students", 0));
                bundle.putString("courseid",getIntent().getStringExtra("courseid"));
                bundle.putString("clazzid",getIntent().getStringExtra("clazzid"));
                bundle.putString("knowledgeid",getIntent().getStringExtra("knowledgeid"));
                bundle.putString("jobid",getIntent().getStringExtra("jobid"));
                bundle.putBoolean("finished",false);
                fragment.setArguments(bundle);
                return fragment;
            }
        }

        @Override
        public int getCount() {
            // Two pages, matching the two tabs.
            return 2;
        }
    }


}
