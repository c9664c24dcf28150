/*
 * Forwards a tap on one cache item row to the adapter's action listener as an open request for
 * that item, and does nothing while the adapter has no listener set.
 */
package com.elnoren.mobile.main.ui;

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
 * 新手导航Activity
 *
 * */
public class NewhandNavigationActivity extends BaseActivity3 {
    
    private static final String TAG = NewhandNavigationActivity.class.getSimpleName();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhand_navigation);
        FragmentManager fm = getSupportFragmentManager();
        // A fragment left under this tag by an earlier instance, such as after recreation, is
        // reused so a second one is not stacked on top.
        Fragment fragment = fm.findFragmentByTag("newHelper");
        if (fragment == null) {
            // The intent extras become the fragment's arguments, so a caller that passes a
            // "fromLast" flag opens the guide at its last page.
            NavigationFragment naviFragment = NavigationFragment.newInstance(getIntent().getExtras());
            fm.beginTransaction().add(R.id.fragmentContainer, naviFragment, "newHelper")
                    .commit();
            Logger2.log(TAG, "add fragment");
        } else {
            fm.beginTransaction().replace(R.id.fragmentContainer, fragment, "newHelper")
                    .commit();
            Logger2.log(TAG, "replace fragment");
        }
    }
    
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing activity slides out to the left while the one
        // below holds still; every way the guide closes goes through here.
        overridePendingTransition(io.vov.vitamio.R.anim.hold, io.vov.vitamio.R.anim.slide_out_left);
    }
    
    
    public static class NavigationFragment extends Fragment {
        
        /**
         * Static so the nested adapter and the static page fragment class can read it; it is
         * refilled in each onCreate and must be filled before any page is built.
         */
        private static int[] drawableIds;
        
        protected ViewPager pager;
        
        public static NavigationFragment newInstance(Bundle args) {
            NavigationFragment fragment = new NavigationFragment();
            fragment.setArguments(args);
            return fragment;
        }
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // getResourceId returns the referenced drawable id for each entry, or -1 if the entry
            // is not a resource; recycle releases the typed array once the ids are copied.
            TypedArray array = getResources().obtainTypedArray(R.array.newhand_navigation_drawables);
            drawableIds = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {

                drawableIds[i] = array.getResourceId(i, -1);
            }
            array.recycle();
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_new_navigation, container, false);
            pager = (ViewPager) view.findViewById(R.id.myContentContainer);
            // Pages are child fragments of this fragment, so the child manager ties their state to
            // this fragment's lifecycle.
            FragmentManager fm = getChildFragmentManager();
            pager.setAdapter(new NavigationPagerAdapter(fm));
            pager.setOnPageChangeListener(new PageChangeListener());
            if (getArguments() != null && getArguments().getBoolean("fromLast")) {
                // With 4 images, for example, this jumps straight to index 3.
                pager.setCurrentItem(drawableIds.length - 1);
            }
            return view;
        }
        
        
        class PageChangeListener implements ViewPager.OnPageChangeListener {
            
            /**
             * Latest state reported by onPageScrollStateChanged; starts at 0, the idle state.
             */
            private int scrollState = 0;

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }

            /**
             * All three must hold: the pager is on the last index, the finger is dragging, and the
             * reported pixel offset is 0, which stays true while a drag on the last page can move
             * no further.
             */
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // 在最后一页继续拖动时关闭Activity
                if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1 &&
                        scrollState == ViewPager.SCROLL_STATE_DRAGGING && arg2 == 0) {
                    getActivity().finish();
                }
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        }
        
        public class NavigationPagerAdapter extends FragmentStatePagerAdapter {
                
            public NavigationPagerAdapter(FragmentManager fm) {
                super(fm);
            }
            
            @Override
            public int getCount() {
                // The count follows the ids read in onCreate, so adding an entry to the array
                // resource adds a page.
                return drawableIds.length;
            }
            
            @Override
            public Fragment getItem(int position) {
                // Each page gets its drawable id and its position as a string; the page compares
                // that string to spot the last page.
                Fragment fr = new NavigationImageFragment();
                return NavigationImageFragment.withArgs(
                        fr, 
                        drawableIds[position], 
                        position + "");
            }
        }
        
        /**
         * One guide page; its layout comes from getLayoutId, and only the last page adds a close
         * button.
         */
        public static class NavigationImageFragment extends BaseLoadFragment {
            
            @Override
            protected int getLayoutId() {
                return R.layout.newhand_navigation_fragment_image;
            }
            
            @Override
            public void onClick(View view) {}

            @Override
            public void onViewCreated(View view, Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);
                // pageIndex holds the position string from the adapter; with 4 images,
                // drawableIds.length - 1 + "" is "3", so only the fourth page matches.
                if (pageIndex.equals(drawableIds.length - 1 + "")) {
                    RelativeLayout btnContainer = (RelativeLayout) view.findViewById(io.vov.vitamio.R.id.container);
                    ImageButton btn = new ImageButton(getActivity());
                    // A transparent background leaves only the button image visible over the page
                    // picture.
                    btn.setBackgroundResource(android.R.color.transparent);
                    btn.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            getActivity().finish();
                        }
                    });
                    btn.setImageResource(R.drawable.navigation_btn);
                    btn.setPadding(10, 10, 10, 10);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // Converts 20 dp to pixels for the current screen density, keeping the button
                    // the same visual distance above the bottom edge.
                    params.bottomMargin = DisplayUtils.dip2px(getActivity(), 20.0F);
                    btnContainer.addView(btn, params);
                }
            }
        }
        
    }
}
