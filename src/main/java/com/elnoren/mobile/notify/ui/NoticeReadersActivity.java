/*
 * Shows who has and hasn't read a notice as ViewPager pages under two radio tabs. Each page is a
 * NoticeReadersFragment given the notice from the intent and a read flag. For source type 10000
 * there is only the read page and the right tab is hidden; otherwise page 0 is read=true and page
 * 1 is read=false. setReadCount and setUnreadCount write counts into the tab labels.
 */
package com.elnoren.mobile.notify.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

public class NoticeReadersActivity extends BaseActivity2 {

    RadioGroup tabGroup;
    RadioButton leftTab;
    RadioButton rightTab;
    ViewPager viewPager;
    NoticeInfo notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_readers);
        // The intent must carry a "notice" parcel; its source type is read straight away here and
        // in the pager adapter.
        notice = getIntent().getParcelableExtra("notice");
        // Must run before the branch below, which uses the tab fields it sets.
        initViews();
        if(notice.getSourceType() == 10000){
            rightTab.setVisibility(View.GONE);
            // With one tab left, its background is cleared.
            leftTab.setBackgroundResource(0);
        }else{
            rightTab.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_head);
        leftTab = (RadioButton) findViewById(R.id.rb_notice_tab_left);
        rightTab = (RadioButton) findViewById(R.id.rb_notice_tab_right);
        viewPager = (ViewPager) findViewById(com.elnoren.email.R.id.viewpager);

        // The adapter reads notice in getCount, so notice must be set before this.
        viewPager.setAdapter(new ReadersPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ReadersPageChangeListener(this));
        leftTab.setOnClickListener(new FirstTabClickListener(this));
        rightTab.setOnClickListener(new SecondTabClickListener(this));
        findViewById(com.gartetor.core.R.id.btnLeft).setOnClickListener(new FinishClickListener(this));
    }

    /**
     * 更新已读人数标识
     */
    public void setReadCount(int count) {
        leftTab.setText("已读(" + count + ")");
    }

    /**
     * 更新未读人数标识
     */
    public void setUnreadCount(int count) {
        rightTab.setText("未读(" + count + ")");
    }

    private class ReadersPagerAdapter extends FragmentStatePagerAdapter {

        public ReadersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // For type 10000 getCount is 1, so only position 0 is requested, and it gets the read
            // list.
            if(notice.getSourceType() == 10000) {
                NoticeReadersFragment fragment = new NoticeReadersFragment();
                Bundle args = new Bundle();
                args.putParcelable("notice", notice);
                args.putBoolean("read", true);
                fragment.setArguments(args);
                return fragment;
            } else if (position == 0) {
                NoticeReadersFragment fragment = new NoticeReadersFragment();
                Bundle args = new Bundle();
                args.putParcelable("notice", notice);
                args.putBoolean("read", true);
                fragment.setArguments(args);
                return fragment;
            } else {
                NoticeReadersFragment fragment = new NoticeReadersFragment();
                Bundle args = new Bundle();
                args.putParcelable("notice", notice);
                args.putBoolean("read", false);
                fragment.setArguments(args);
                return fragment;
            }
        }

        @Override
        public int getCount() {
            // One page for source type 10000, two otherwise; this must stay in step with the tab
            // hiding in onCreate.
            return notice.getSourceType() == 10000 ? 1 : 2;
        }

    }
}
