/*
 * Hosts a paged feature walkthrough built from an array resource of drawables. The activity puts
 * one HelperFragment into its container under the tag "newHelper" and passes the launch extras as
 * that fragment's arguments. In onCreate the fragment reads the drawable ids into a static array.
 * onCreateView then builds a ViewPager whose child-fragment adapter makes one ImagePageFragment
 * per id, and lays a close button over the top-right corner in code. A true "fromLast" argument
 * opens the pager on its last page.
 */
package com.elnoren.mobile.settings;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.base.fragment.BaseLoadFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.Logger2;

/**
 * 功能操作说明
 */
public class IntroducedFunctionActivity extends BaseActivity3 {
    private static final String TAG = IntroducedFunctionActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhand_navigation);

        FragmentManager fm = getSupportFragmentManager();
        // Looking the fragment up by tag finds the instance the manager restored after recreation,
        // so a second copy is not stacked in the container.
        Fragment view = fm.findFragmentByTag("newHelper");
        if (view == null) {
            view = HelperFragment.newInstance(getIntent().getExtras());
            fm.beginTransaction().add(R.id.fragmentContainer, view, "newHelper").commit();
            Logger2.log(TAG, "add fragment");
        } else {
            // The restored instance is put back with replace, keeping its tag, so it is not added
            // twice.
            fm.beginTransaction().replace(R.id.fragmentContainer, view, "newHelper").commit();
            Logger2.log(TAG, "replace fragment");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that this exit animation takes the place of the default
        // one.
        overridePendingTransition(io.vov.vitamio.R.anim.hold, io.vov.vitamio.R.anim.slide_out_left);
    }

    public static class HelperFragment extends Fragment {
        protected ViewPager pager;

        /**
         * Static, so it is shared by every HelperFragment and rewritten on each onCreate; the
         * adapter and the "fromLast" jump both read it, which depends on onCreate running before
         * onCreateView.
         */
        private static int[] drawableIds;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            TypedArray array = getResources().obtainTypedArray(R.array.introduce_function_drawables);
            drawableIds = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                // An entry that is not a resource reference is stored as -1.
                drawableIds[i] = array.getResourceId(i, -1);
            }
            // Recycling returns the TypedArray to the framework, so it must come after the last
            // read.
            array.recycle();
        }

        public static HelperFragment newInstance(Bundle extras) {
            HelperFragment fragment = new HelperFragment();
            fragment.setArguments(extras);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_new_navigation, container, false);
            pager = (ViewPager) view.findViewById(R.id.myContentContainer);
            // The child fragment manager makes the pages belong to this fragment rather than to
            // the activity.
            FragmentManager fm = getChildFragmentManager();
            NavigationPagerAdapter mAdapter = new NavigationPagerAdapter(fm);
            pager.setAdapter(mAdapter);

            pager.setOnPageChangeListener(new PageChangeListener());

            // Example: with 5 drawables and fromLast true, the pager opens at index 4.
            if (getArguments() != null && getArguments().getBoolean("fromLast")) {
                pager.setCurrentItem(drawableIds.length - 1);
            }

            ImageButton close = new ImageButton(getActivity());
            close.setBackgroundResource(android.R.color.transparent);
            close.setOnClickListener(new FinishClickListener(this));
            close.setImageResource(R.drawable.function_out_btn);
            // The 22dp padding on every side enlarges the touch area around the icon.
            int padding = DisplayUtils.dp2px(getActivity(), 22.0F);
            close.setPadding(padding, padding, padding, padding);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The two rules pin the button to the top-right corner, and adding it last draws it
            // above the pager.
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.addView(close, lp);

            return view;
        }

        public class NavigationPagerAdapter extends FragmentStatePagerAdapter {
            public NavigationPagerAdapter(FragmentManager fm) {
                super(fm);
            }

            @Override
            public int getCount() {
                return drawableIds.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Each page gets the drawable id at its position and the position as text; for
                // example, position 2 passes drawableIds[2] and "2".
                return ImagePageFragment.withArgs(new ImagePageFragment(), drawableIds[position], "" + position);
            }
        }

        class PageChangeListener implements ViewPager.OnPageChangeListener {
            /**
             * Keeps the latest scroll state the pager reports, where 0 is ViewPager's idle state;
             * the other callbacks do nothing.
             */
            private int scrollState = 0;

            @Override
            public void onPageScrollStateChanged(int arg0) {
                scrollState = arg0;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        }

        /**
         * Gets its layout through getLayoutId and ignores clicks.
         */
        public static class ImagePageFragment extends BaseLoadFragment {
            @Override
            public void onViewCreated(View view, Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);
            }

            @Override
            protected int getLayoutId() {
                return R.layout.newhand_navigation_fragment_image;
            }

            @Override
            public void onClick(View v) {

            }
        }
    }
}
