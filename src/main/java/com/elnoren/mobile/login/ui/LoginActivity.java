/*
 * Opens the login screen in one of two forms. With isBind or isValidateInfo in the intent it shows
 * only a LoginFragment that receives the extras. Otherwise it places a LoginFragment and a web
 * login page in two frames of the login layout, with two tabs, a sliding indicator and a header.
 * The header switches between tab mode and input mode, and back in input mode returns to tab mode
 * instead of leaving.
 */
package com.elnoren.mobile.login.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.Timer;

public class LoginActivity extends BaseActivity2 {

    private RadioGroup tabGroup;
    private ImageView tabIndicator;
    private RadioButton leftTab;
    private RadioButton rightTab;
    private TextView noPasswordView;
    private RelativeLayout radioGroupLayout;
    private boolean inputMode;
    private int tabWidth;
    private int pendingTab = 0;
    private int currentTab = 0;
    ViewFlipper loginFlipper;
    private Button nextButton;
    private LoginFragment loginFragment;
    private WebAppViewerFragment webFragment;


    private Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isBind = getIntent().getBooleanExtra("isBind", false);
        boolean isValidateInfo = getIntent().getBooleanExtra("isValidateInfo", false);
        if (isBind || isValidateInfo) {
            setContentView(R.layout.fragment_container);
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = new LoginFragment();
            Bundle args = getIntent().getExtras();
            fragment.setArguments(args);
            fm.beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        } else {
            setContentView(R.layout.activity_login);
            // tabWidth is set last, after the tab listeners are attached; it is read only when
            // moveIndicator runs.
            setupFragments();
            initViews();
            computeTabWidth();
        }
    }

    private void computeTabWidth() {
        // Half of 260 dp, one slot per tab; at a density of 2.0 that is 520 / 2 = 260 px.
        tabWidth = DisplayUtil.dpToPx(this, 260.0F) / 2;
    }

    private void initViews() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_head);
        tabIndicator = (ImageView) findViewById(R.id.iv_tab_bottom_img);
        leftTab = (RadioButton) findViewById(R.id.rb_login_tab_left);
        rightTab = (RadioButton) findViewById(R.id.rb_login_tab_right);
        noPasswordView = (TextView) findViewById(R.id.tv_without_password);
        radioGroupLayout = (RelativeLayout) findViewById(R.id.rl_radio_group);

        leftTab.setOnClickListener(new SwitchFirstPageListener(this));
        rightTab.setOnClickListener(new SwitchSecondPageListener(this));
        findViewById(R.id.btnLeft).setOnClickListener(new BackPressListener(this));

        loginFlipper = (ViewFlipper) findViewById(R.id.vfLogin);

        nextButton = (Button) findViewById(R.id.btnRight);
        nextButton.setOnClickListener(new OnlineServiceClickListener(this));

    }

    /**
     * Slides the indicator from the current tab's offset to the target's: going from tab 0 to 1
     * with a 260 px tab width moves x from 0 to 260 over 300 ms. setFillAfter keeps it at the end
     * position, and currentTab is updated so the next move starts there.
     */
    final void moveIndicator(int tab) {
        float start = tabWidth * currentTab;
        float end = tabWidth * tab;
        TranslateAnimation anim = new TranslateAnimation(start, end, 0, 0);
        anim.setFillAfter(true);
        anim.setDuration(300);
        tabIndicator.startAnimation(anim);
        currentTab = tab;

    }

    /**
     * Builds the same two pages as setupFragments for a pager: position 0 a new LoginFragment,
     * every other position a web page, with a new instance on each getItem call.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                fragment = new LoginFragment();
            } else {
                WebViewerParams params = new WebViewerParams();
                params.setUseClientTool(0);
                params.setUrl(ApiUrls.loginWebUrl());
                params.setTitle("");
                fragment = WebAppViewerFragment.newInstance(params);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Hides the tab header and shows the tv_without_password view; onBackPressed checks the mode
     * flag this sets.
     */
    public void showInputMode() {
        radioGroupLayout.setVisibility(View.GONE);
        noPasswordView.setVisibility(View.VISIBLE);
        inputMode = true;
    }

    public void showTabMode() {
        radioGroupLayout.setVisibility(View.VISIBLE);
        noPasswordView.setVisibility(View.GONE);
        inputMode = false;
    }

    private void setupFragments() {
        loginFragment = new LoginFragment();
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of leaving it out of that saved state. Each creation replaces both frames with
        // new fragments.
        getSupportFragmentManager().beginTransaction().replace(R.id.flLoginLeft, loginFragment).commitAllowingStateLoss();

        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(0);
        params.setUrl(ApiUrls.loginWebUrl());
        params.setTitle("");
        webFragment = WebAppViewerFragment.newInstance(params);
        getSupportFragmentManager().beginTransaction().replace(R.id.flLoginRight, webFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // In input mode back only restores the tab header and asks the login fragment to show its
        // normal form. In the isBind/isValidateInfo layout loginFragment stays null, and inputMode
        // becomes true only through showInputMode.
        if (inputMode) {
            showTabMode();
            loginFragment.showNormalLogin();
        } else {
            finish();
        }
    }

    private UserInfo getCurrentUser() {
        return SessionManager.getInstance(this).getCurrentUser();
    }

    private void clearDownloads() {
        DownloadManager2 downloadManager = DownloadManager2.getInstance(this);
        // Removes each task the download manager reports.
        for (DownloadTask task : downloadManager.getTasks()) {
            downloadManager.removeTask(task);
        }
    }
}
