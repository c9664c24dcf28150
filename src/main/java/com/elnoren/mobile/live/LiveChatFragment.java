/*
 * Hosts a live chat page and, when the live has a title or introduction, a second introduction
 * page, in a view pager under a two-tab header. onCreateView reads the LiveParams argument first,
 * because initViews uses it to decide how many pages to build, and only then wires the tab clicks.
 * Tab clicks, swipes and PageChangeListener keep the tab colours and the sliding underline in step
 * with the current page. The chat page gets a ChatTitleCallback, so it reads the title from
 * whichever ChatTitleProvider the host passes to setTitleProvider.
 */
package com.elnoren.mobile.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

public class LiveChatFragment extends BaseFragment {

    private View                         rootView;
    /**
     * Package-private because the tab click listeners page it directly.
     */
    LiveChatViewPager                    viewPager;
    private LiveParams                   liveParams;
    /**
     * The same list instance is handed to the adapter, so its order fixes the pages: 0 is chat, 1
     * is introduction.
     */
    private List<Fragment>               fragments   = new ArrayList<>();
    /**
     * True when the live has a title or an introduction. It decides both the second page and the
     * header visibility.
     */
    private boolean                      hasIntro;
    private RelativeLayout               headLayout;
    private TextView                     cximTab;
    private TextView                     introTab;
    private ImageView                    underline;
    /**
     * Read at call time by ChatTitleCallback, so the provider may be set before or after the view
     * is built.
     */
    ChatTitleProvider titleProvider;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Order matters: readLiveParams sets liveParams and hasIntro, which initViews needs, and
        // bindListeners needs the tabs that initViews finds.
        rootView = inflater.inflate(R.layout.fragment_live_chat, container, false);
        readLiveParams();
        initViews();
        bindListeners();
        return rootView;
    }

    private void readLiveParams() {
        // Requires arguments holding a "live_params" parcelable. Without them liveParams is null
        // and the next line throws.
        liveParams = getArguments().getParcelable("live_params");
        String title = liveParams.getLiveTitle();
        String introduce = liveParams.getLiveIntroduce();
        // False only when both strings are empty or null. For example, title "Concert" with an
        // empty introduction still gives true.
        hasIntro = !(TextUtils.isEmpty(title) && TextUtils.isEmpty(introduce));
    }

    private void initViews() {
        viewPager = (LiveChatViewPager) rootView.findViewById(R.id.live_viewpager);
        LiveChatFragment2 chat = new LiveChatFragment2();
        Bundle chatParams = new Bundle();
        chatParams.putParcelable("live_params", liveParams);
        chat.setArguments(chatParams);
        // Cleared because the list is a field and onCreateView can run again when the view is
        // recreated; otherwise the pages would be appended a second time.
        fragments.clear();
        fragments.add(chat);

        if (hasIntro) {
            LiveIntroductionFragment intro = new LiveIntroductionFragment();
            Bundle parms = new Bundle();
            parms.putParcelable("live_params", liveParams);
            intro.setArguments(parms);
            fragments.add(intro);
        }

        viewPager.setAdapter(new FragmentPagerAdapter2(getChildFragmentManager(), fragments));

        if (hasIntro) {
            viewPager.addOnPageChangeListener(new PageChangeListener());
        } else {
            viewPager.addOnPageChangeListener(null);
        }

        headLayout = (RelativeLayout) rootView.findViewById(R.id.rlo_head_view);

        // With a single page there is nothing to switch between, so the tab header is hidden.
        if (hasIntro) {
            headLayout.setVisibility(View.VISIBLE);
        } else {
            headLayout.setVisibility(View.GONE);
        }

        cximTab = (TextView) rootView.findViewById(R.id.tv_live_cxim);
        introTab = (TextView) rootView.findViewById(R.id.tv_live_introduction);
        underline = (ImageView) rootView.findViewById(com.gartetor.core.R.id.underline);

        // Starts with the chat tab highlighted, since page 0 is shown first.
        updateTabColors(R.color.tab_live_chat, R.color.color_333333);

        // The callback reads titleProvider on each query rather than copying it now.
        chat.setBarrageDelayProvider(new ChatTitleCallback(this));
    }

    private void bindListeners() {
        cximTab.setOnClickListener(new ChatTabClickListener(this));
        introTab.setOnClickListener(new QuestionTabClickListener(this));
    }

    /**
     * Both arguments are colour resource ids, resolved through getResources().getColor.
     */
    private void updateTabColors(int leftColor, int rightColor) {
        cximTab.setTextColor(getResources().getColor(leftColor));
        introTab.setTextColor(getResources().getColor(rightColor));
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // Only positions 0 and 1 exist; any other position changes nothing.
            switch (position) {
                case 0:
                    int[] zeroLoc = new int[2];
                    cximTab.getLocationOnScreen(zeroLoc);
                    int[] firstLoc = new int[2];
                    introTab.getLocationOnScreen(firstLoc);
                    // Offsets are relative to the underline's laid-out position and use the gap
                    // between the tabs' left edges. With the chat tab at x=0 and the intro tab at
                    // x=360, the underline slides from 360 back to 0. setFillAfter keeps the end
                    // position.
                    Animation animation = new TranslateAnimation(firstLoc[0] - zeroLoc[0], 0, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(200);
                    underline.startAnimation(animation);
                    updateTabColors(R.color.tab_live_chat, R.color.color_333333);
                    break;
                case 1:
                    int[] zeroLoc2 = new int[2];
                    cximTab.getLocationOnScreen(zeroLoc2);
                    int[] firstLoc2 = new int[2];
                    introTab.getLocationOnScreen(firstLoc2);
                    // Mirror of case 0: the underline slides from 0 out to the gap (360 in the
                    // example above) and stays there through setFillAfter.
                    Animation animation2 = new TranslateAnimation(0, firstLoc2[0] - zeroLoc2[0], 0, 0);
                    animation2.setFillAfter(true);
                    animation2.setDuration(200);
                    underline.startAnimation(animation2);
                    updateTabColors(R.color.color_333333, R.color.tab_live_chat);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    }

    /**
     * Pager adapter over the shared fragment list, so getCount is 1 or 2 depending on hasIntro.
     */
    private class FragmentPagerAdapter2 extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public FragmentPagerAdapter2(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Lets the host supply the title that the chat page reads through ChatTitleCallback.
     */
    public void setTitleProvider(ChatTitleProvider provider) {
        this.titleProvider = provider;
    }

    /**
     * Supplies the title text that ChatTitleCallback passes to the chat page.
     */
    public interface ChatTitleProvider {

        String getTitle();
    }
}
