/*
 * Shows the panel smileys as ViewPager pages, each a grid of at most 28, with a circle page
 * indicator. Pages are built once the host activity exists, and a tap on a cell goes through
 * SmileItemClickListener to the callback, taken from the activity if it implements
 * SmileInputCallback or else from setCallback.
 */
package com.elnoren.mobile.chat.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SmileFragment extends BaseFragment {

    /**
     * Shared with SmileUtils rather than copied; each page's list is a subList view of it.
     */
    public static final List<SmileUtils.Smile> smileList = SmileUtils.listPanelSmile;

    /**
     * Package-private so SmileItemClickListener can read it; while null, taps are ignored.
     */
    SmileInputCallback callback;

    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private List<View> pageViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_smile, null);
        viewPager = (ViewPager) AndroidUtils.findViewById(view, R.id.viewPager);
        indicator = (CirclePageIndicator) AndroidUtils.findViewById(view, R.id.vIndicator);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces an earlier setCallback value only when the activity implements the interface.
        if (getActivity() instanceof SmileInputCallback) {
            callback = (SmileInputCallback) getActivity();
        }
        initPages();
    }

    public void setCurrentPage(int position) {
        if (indicator != null) {
            indicator.setCurrentItem(position);
        }
    }

    private void initPages() {
        pageViews = new ArrayList<>();

        // 28 smileys per page
        int pageCount = (smileList.size() - 1) / 28 + 1;

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < pageCount; i++) {
            View view = inflater.inflate(R.layout.fra_smile_sub, null);
            GridView gv_smile = (GridView) AndroidUtils.findViewById(view, R.id.gv_smile);

            int from = i * 28;
            // The last page is cut at the list size; with 60 smileys, page 2 covers indices 56 to
            // 59.
            int to = Math.min(smileList.size(), (i + 1) * 28);
            List<SmileUtils.Smile> pageList = smileList.subList(from, to);
            SmileAdapter smileAdapter = new SmileAdapter(getActivity(), 1, pageList);
            gv_smile.setAdapter(smileAdapter);
            gv_smile.setOnItemClickListener(new SmileItemClickListener(this, smileAdapter));

            pageViews.add(view);
        }

        SmilePagerAdapter fmAdapter = new SmilePagerAdapter();
        viewPager.setAdapter(fmAdapter);
        indicator.setViewPager(viewPager);

        // A single page needs no indicator; INVISIBLE keeps its space in the layout.
        if (pageCount == 1) {
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    public void setCallback(SmileInputCallback callback) {
        this.callback = callback;
    }

    /**
     * Serves the prebuilt page views; each view is its own key, which isViewFromObject checks by
     * identity.
     */
    class SmilePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view without discarding it, so the same view is added again when the
            // page returns.
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

}
