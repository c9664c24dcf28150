/*
 * Shows a course's lessons on two pager pages, each built from a copy of the "args" bundle extra,
 * with a radio group as the tab bar. Swiping the pager checks the matching radio button, and
 * LessonTabCheckListener handles checks in the other direction.
 */
package com.elnoren.mobile.fanya.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * The teaching classes (left tab) and the lessons (right tab) of the course in the "course" of
 * the "args" extra.
 */
public class TeachLessonListActivity extends SwipeBackActivity {

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_lesson_list);
        final Bundle args = getIntent().getBundleExtra("args");
        findViewById(R.id.btn_lesson_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_lesson_tabs);
        viewPager = (ViewPager) findViewById(R.id.vp_lessons);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each fragment gets its own copy of args, so changes one fragment makes to its
                // arguments do not reach the other. Page 0 uses LessonListFragment and page 1 uses
                // LessonListFragment2.
                return position == 0 ? LessonListFragment.newInstance(new Bundle(args))
                        : LessonListFragment2.newInstance(new Bundle(args));
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step with swipes: page 0 is the left button, and any other
                // page is the right one.
                tabs.check(position == 0 ? R.id.rbtnLeft : R.id.rbtnRight);
            }
        });
        tabs.setOnCheckedChangeListener(new LessonTabCheckListener(this));
        // Starts on the left tab, which matches page 0.
        tabs.check(R.id.rbtnLeft);
    }
}
