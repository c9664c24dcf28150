/*
 * Hosts two fragments, both given the intent's extras: a MainBottomFragment in the bottom
 * container, and a fragment whose class name comes from the intent's fragment extra. That class is
 * created by reflection, so it needs a public no-argument constructor.
 */
package com.elnoren.mobile.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.main.ui.MainBottomFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

public class FragmentWithHomeBottomActivity extends BaseActivity3 {

    private View bottomView;
    protected boolean showBottom = false;  // 是否显示底部

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_with_home_bottom);

        bottomView = findViewById(R.id.fl_main_bottom);

        String fragmentClassName = getIntent().getStringExtra("fragment");

        try {
            Fragment bottom = new MainBottomFragment();
            Bundle bundle = getIntent().getExtras();
            bottom.setArguments(bundle);
            // Committed before the named fragment is created, so if creating it throws, the bottom
            // fragment is already added and the bottom view keeps the visibility the layout gave
            // it.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_main_bottom, bottom)
                    .commitAllowingStateLoss();

            Fragment fragment = (Fragment) (Class.forName(fragmentClassName).newInstance());
            fragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_main_fragment, fragment)
                    .commitAllowingStateLoss();

            bottomView.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideBottomHost() {
    }

    public boolean isBottomVisible() {
        return bottomView.getVisibility() == View.VISIBLE;
    }

    public void hideBottom() {
        bottomView.setVisibility(View.GONE);
    }
}
