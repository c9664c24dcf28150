/*
 * Shows two pages of course missions in a pager with swiping turned off, so the radio group tabs
 * are the way between pages. onCreate finds the views, builds one MissionListFragment per page
 * (type 1 first, type 2 second), binds the listeners, then shows page 0. That order matters
 * because the adapter and the listeners use fields set in initViews. A fragment reports its counts
 * back through onMissionLoaded, which writes them into both tab labels and hides the loading view
 * that initViews made visible.
 */
package com.elnoren.mobile.chat.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.common.BaseActivity;
import com.elnoren.mobile.chat.bean.MissionStatusBean;
import com.elnoren.mobile.group.ui.NoScrollViewPager;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

public class CourseMissionListActivity extends BaseActivity implements View.OnClickListener, MissionListFragment.OnMissionLoadedListener {
    /**
     * Backing list for MissionPagerAdapter. The list index is the pager position, so the type-1
     * fragment sits at 0 and the type-2 fragment at 1.
     */
    List<Fragment> fragments = new ArrayList<>();
    private MissionPagerAdapter pagerAdapter;
    private View titleBar;
    private RadioGroup radioGroup;
    private TextView leftButton;
    private TextView rightButton;
    View loadingView3;
    private RadioButton leftRadio, rightRadio;
    NoScrollViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_mission_list);
        initViews();
        initAdapterAndLoad();
        bindListeners();
        // Passing false jumps to the first page without a scroll animation.
        viewPager.setCurrentItem(0,false);
    }

    /**
     *  初始化控件
     */
    private void initViews() {
        leftButton = (TextView) findViewById(com.gartetor.core.R.id.btnLeft);
        rightButton = (TextView) findViewById(com.gartetor.core.R.id.btnRight);
        leftRadio = (RadioButton) findViewById(R.id.rbtnLeft);
        rightRadio = (RadioButton) findViewById(R.id.rbtnRight);
        viewPager = (NoScrollViewPager) findViewById(com.elnoren.email.R.id.viewpager);
        // Turns off swipe paging, so pages change only through the radio group listener.
        viewPager.setNoScroll(true);

        radioGroup = (RadioGroup) findViewById(R.id.rgContainer);
        loadingView3 = findViewById(R.id.viewLoading2);
        // Stays visible until the first onMissionLoaded call hides it.
        loadingView3.setVisibility(View.VISIBLE);
        titleBar = findViewById(R.id.titlebar);
    }

    /**
     *  初始化适配器
     */
    private void initAdapterAndLoad() {
        // Read during onCreate, before the first layout pass, when getHeight() is still 0, so the
        // title bar's fixed height is taken from its layout params.
        int titleBarHeight = titleBar.getLayoutParams().height;
        Bundle arUnDoguments = new Bundle();
        // Each page gets its own Bundle carrying its list type and the title bar height.
        arUnDoguments.putInt("type", 1);
        arUnDoguments.putInt("titlebarHeight", titleBarHeight);
        MissionListFragment missionFragment = MissionListFragment.newInstance(arUnDoguments);
        missionFragment.setMissionListener(this);
        fragments.add(missionFragment);

        Bundle arDoneDoguments = new Bundle();
        arDoneDoguments.putInt("type", 2);
        arDoneDoguments.putInt("titlebarHeight", titleBarHeight);
        MissionListFragment missionDoFragment = MissionListFragment.newInstance(arDoneDoguments);
        missionFragment.setMissionListener(this);
        fragments.add(missionDoFragment);
        pagerAdapter = new MissionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     *  绑定监听器
     */
    private void bindListeners() {
        leftButton.setOnClickListener(this);
        // Tab changes go to TabCheckListener, which is given this activity. Only the left title
        // button gets this activity as click listener, so onClick only ever sees btnLeft.
        radioGroup.setOnCheckedChangeListener(new TabCheckListener(this));
    }

    /**
     * 页面点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            onBackPressed();
        }
    }

    @Override
    public void onMissionLoaded(MissionStatusBean statusBean) {
        // The labels come from the loaded status, with the ongoing count on the left tab and the
        // finished count on the right. For example, counts 3 and 5 give "进行中: 3" and "已结束: 5".
        leftRadio.setText("进行中: " + statusBean.getUnderWayCount());
        rightRadio.setText("已结束: " + statusBean.getFinishCount());
        loadingView3.setVisibility(View.GONE);
    }

    public class MissionPagerAdapter extends FragmentPagerAdapter {

        public MissionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same prebuilt instance each time, so positions map straight onto the
            // fragments list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
