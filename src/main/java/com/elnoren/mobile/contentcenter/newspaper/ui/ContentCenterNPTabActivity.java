/*
 * Shows the newspaper section as a swipeable pager of list tabs, each built from a fragment class
 * plus a Bundle whose requestUrl names its data source. onCreate wires the layout and creates the
 * adapter. It then adds the pages in the order all, region, hot and selects the page at index
 * pageCount / 2. The done button closes the screen with a slide-down exit.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.wenhuatongchuan.R;

public class ContentCenterNPTabActivity extends BaseActivity3 implements View.OnClickListener {

    Context context;
    private ViewPager pager;

    PagerTitleStrip titleStrip;
    private final String tabTitleOne = "热门";
    private final String tabTitleTwo = "全部";
    private final String tabTitleThree = "地区";

    private NewspaperPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.content_center_fragment_tabs);

        findViewById(R.id.btnDone).setOnClickListener(this);
        titleStrip = (PagerTitleStrip) findViewById(R.id.pagerTitle);

        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.newspaper);

        pager = (ViewPager) findViewById(R.id.pager);

        scrollToCenter();

        adapter = new NewspaperPagerAdapter(this);
        pager.setAdapter(adapter);
        addSecondCommonTab();
        addExpandableTab();
        addFirstCommonTab();
        pager.setCurrentItem(NewspaperPagerAdapter.pageCount / 2);
    }

    /**
     * Posting the styler queues it on the pager's message queue. It therefore runs after onCreate
     * returns, when the pager already has its adapter and pages, even though it is scheduled
     * before they are added.
     */
    private void scrollToCenter(){
        pager.post(new TabIndicatorStyler(this));
    }

    /**
     * 添加热门
     */
    private void addFirstCommonTab() {
        Bundle args = new Bundle();
        args.putString("requestUrl", AppUrls.HOT_NEWSPAPER_URL);
        adapter.addPage(NPCommonListFragmentActivity.NPCommonListFragment.class, args, tabTitleOne);
    }

    /**
     * 添加地区
     */
    private void addExpandableTab() {
        Bundle args = new Bundle();
        args.putString("requestUrl", ApiUrls.scribeCatasUrl(2));
        adapter.addPage(NPExpandableListFragmentActivity.NPExpandableListFragment.class, args, tabTitleThree);
    }

    /**
     * 添加全部
     */
    private void addSecondCommonTab() {
        Bundle args = new Bundle();
        args.putString("requestUrl", AppUrls.ALL_NEWSPAPER_URL);
        adapter.addPage(NPCommonListFragmentActivity.NPCommonListFragment.class, args, tabTitleTwo);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * The exit animation is applied here so that every close path slides the screen out, including
     * the done button and the default back key, which both end in finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold,
                R.anim.slide_out_bottom);
    }
}
