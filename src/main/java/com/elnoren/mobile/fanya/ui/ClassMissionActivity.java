/*
 * Shows a course class's activities in a three-page ViewPager, one MissionListFragment3 per
 * status, kept in step with a three-button radio group. The adapter stores each page's fragment in
 * tabs as it creates or restores it, so refreshTab and refreshAllTabs can ask a shown tab to
 * reload. Selecting a page checks its button and reloads that page, and checking a button moves
 * the pager.
 */
package com.elnoren.mobile.fanya.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * The activities of one class of a course, in three tabs: not started (status 0), running (1)
 * and ended (2). Extras: "clazz", "course" and "courseAuthority".
 */
public class ClassMissionActivity extends SwipeBackActivity {

    /**
     * Indexed by page, and the page is also the status passed to the fragment: 0, 1 or 2.
     */
    private static final int[] TAB_IDS = {R.id.rb_mission_todo, R.id.rb_mission_doing, R.id.rb_mission_done};

    /**
     * The adapter fills this array. An entry stays null until that page's fragment is made or
     * restored.
     */
    private final MissionListFragment3[] tabs = new MissionListFragment3[3];
    private ViewPager viewPager;
    private RadioGroup tabGroup;
    private Course course;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_mission);
        Clazz clazz = getIntent().getParcelableExtra("clazz");
        course = getIntent().getParcelableExtra("course");
        ((TextView) findViewById(R.id.tv_class_mission_title)).setText(clazz == null ? "" : clazz.name);
        findViewById(R.id.btn_class_mission_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabGroup = (RadioGroup) findViewById(R.id.rg_class_mission);
        viewPager = (ViewPager) findViewById(R.id.vp_class_mission);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Copies all intent extras so each fragment gets its own bundle, then adds its
                // status. index is the page that is current when the fragment is created.
                Bundle args = new Bundle(getIntent().getExtras());
                args.putInt("status", position);
                args.putInt("index", viewPager.getCurrentItem());
                tabs[position] = MissionListFragment3.newInstance(args);
                return tabs[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation the fragment manager hands back restored fragments without
                // calling getItem, so tabs is set here as well.
                tabs[position] = (MissionListFragment3) super.instantiateItem(container, position);
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking the button fires the check listener, which sets the pager to the page
                // it is already on.
                tabGroup.check(TAB_IDS[position]);
                refreshTab(position, true);
            }
        });
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to its page. An id not in TAB_IDS moves nothing.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        viewPager.setCurrentItem(i);
                    }
                }
            }
        });
        // Selects the first (not started) tab at start. Through the check listener this keeps the
        // group and the pager on page 0.
        tabGroup.check(TAB_IDS[0]);
    }

    /** Whether an empty class may copy its activities from another class of the course. */
    public boolean isNeedSync() {
        // More than one class is required, because a lone class has no other class to copy from.
        return course != null && course.clazzList != null && course.clazzList.size() > 1;
    }

    /** Reloads the list of the tab of the given status, once that tab is shown. */
    public void refreshTab(int status, boolean reload) {
        // The entry is null until the adapter creates its fragment, and the fragment may not be
        // added yet. In either case nothing loads. status indexes tabs directly, so it must be 0
        // to 2.
        MissionListFragment3 tab = tabs[status];
        if (reload && tab != null && tab.isAdded()) {
            tab.loadActivities();
        }
    }

    /** Reloads every tab (a pull on a list). */
    public void refreshAllTabs(boolean reload) {
        for (int i = 0; i < tabs.length; i++) {
            refreshTab(i, reload);
        }
    }
}
