/*
 * Opens a search screen. It reads an optional keyword from the "args" bundle extra and an int
 * "mode" extra, and opens the soft keyboard only when no keyword was passed. It then adds a
 * SearchFragment built from that bundle.
 */
package com.elnoren.mobile.resource;

import android.os.Bundle;
import android.view.WindowManager;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

public class MyCourseSearchActivity extends SwipeBackActivity {

    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle args = getIntent().getBundleExtra("args");
        int mode = getIntent().getIntExtra("mode", 0);
        if (args != null) {
            keyword = args.getString("key");
        } else {
            args = new Bundle();
        }
        // A fresh bundle stands in when none was passed, so this put always has a target and the
        // fragment always receives mode.
        args.putInt("mode", mode);

        if (StringUtils3.isEmpty(keyword)) {
            // The soft input mode is set before super.onCreate and before the content view exists,
            // so the window starts in the chosen keyboard state.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        // After recreation the fragment manager restores the earlier SearchFragment, so adding one
        // again would stack a second copy in flContainer.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer,
                    SearchFragment.newInstance(args)).commit();
        }
    }
}
