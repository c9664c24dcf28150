/*
 * Shows the app settings screen and sends each tapped row to another screen. onCreate inflates the
 * layout, creates the UpdateChecker and picks up an optional invite code from the "args" bundle.
 * It then wires the views and starts the check with a ProgressBarListener attached. onClick
 * compares the tapped view against the stored view references, so initViews must run before any
 * tap can be handled. The invite code is kept only to pass on to the version-upgrade screen, and
 * the checker is marked paused in onDestroy.
 */
package com.elnoren.mobile.main.branch;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.app.SwipeBackFragmentContainerActivity;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.login.ui.PersonProfileActivity;
import com.elnoren.mobile.main.ui.ClearCacheActivity;
import com.elnoren.mobile.main.ui.UpdateChecker;
import com.elnoren.mobile.settings.PasswordModifyFragment;
import com.elnoren.mobile.settings.VersionUpgradActivity;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class AppSettingActivity extends SwipeBackActivity implements View.OnClickListener {

    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private View setPwdView;
    private View cleanCacheView;
    private View personalPrivacyView;
    private View feedBackView;
    private View versionView;
    ImageView redTagView;
    private View accountManageView;
    /**
     * Created in onCreate before initCacheManager uses it, and kept so onDestroy can pause it.
     */
    private UpdateChecker cacheManager;
    /**
     * Null unless the launching intent carries an "args" bundle with "myInviteCode".
     */
    private String inviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_setting);
        cacheManager = new UpdateChecker(this);

        // The bundle is optional; without it inviteCode stays null and openVersionUpgrade sends an
        // args bundle without the key.
        Bundle pageArgs = getIntent().getBundleExtra("args");
        if (pageArgs != null) {
            inviteCode = pageArgs.getString("myInviteCode");
        }
        initViews();
        initCacheManager();
    }

    private void initViews() {
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(com.gartetor.core.R.string.setting);
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setText(getString(R.string.mine_title_help));
        rightButton.setVisibility(View.VISIBLE);
        setPwdView = findViewById(R.id.rlSetPwd);
        cleanCacheView = findViewById(R.id.rlCleanCache);
        personalPrivacyView = findViewById(R.id.rlPersonalPrivacy);
        feedBackView = findViewById(R.id.rlFeedBack);
        versionView = findViewById(R.id.rlVersion);
        redTagView = (ImageView) findViewById(R.id.ivRedTag);
        accountManageView = findViewById(R.id.rlAccountManage);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        setPwdView.setOnClickListener(this);
        cleanCacheView.setOnClickListener(this);
        personalPrivacyView.setOnClickListener(this);
        feedBackView.setOnClickListener(this);
        versionView.setOnClickListener(this);
        accountManageView.setOnClickListener(this);
    }

    /**
     * Matches by reference rather than by id; a view not held in one of these fields falls through
     * with no action.
     */
    public void onClick(View v) {
        if (v == leftButton) {
            finish();
        } else if (v == rightButton) {
            showHelpMenu();
        } else if (v == setPwdView) {
            // This screen always passes 1 as the "modify" value.
            openSetPassword(1);
        } else if (v == cleanCacheView) {
            openClearCache();
        } else if (v == personalPrivacyView) {
            openPersonalPrivacy();
        } else if (v == feedBackView) {
            openFeedback();
        } else if (v == versionView) {
            openVersionUpgrade();
        } else if (v == accountManageView) {
            openPersonProfile();
        }
    }

    private void openSetPassword(int isSetPassword) {
        // The container activity is told which fragment to host by class name under "fragment";
        // the "modify" value goes into the intent extras beside it.
        Intent intent = new Intent(this, SwipeBackFragmentContainerActivity.class);
        intent.putExtra("fragment", PasswordModifyFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putInt("modify", isSetPassword);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openClearCache() {
        startActivity(new Intent(AppSettingActivity.this, ClearCacheActivity.class));
    }

    private void openPersonalPrivacy() {
        startActivity(new Intent(AppSettingActivity.this, PersonalSettingActivity.class));
    }

    private void openFeedback() {
        // Both ids are fixed constants here, and the last argument to startTopicList is null.
        String courseId = "199315";
        String classId = "c79edf488c594860b417eeaedd1ed628";
        GroupNavigator.startTopicList(this, courseId, classId, null);
    }

    private void openVersionUpgrade() {
        Intent intent = new Intent(this, VersionUpgradActivity.class);
        Bundle pageArgs = new Bundle();
        // The key is added only when a code was received, so the upgrade screen finds it absent
        // rather than null.
        if (inviteCode != null) {
            pageArgs.putString("myInviteCode", inviteCode);
        }
        intent.putExtra("args", pageArgs);
        startActivity(intent);
        // Called right after startActivity so the custom slide animations apply to this
        // transition.
        overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.scale_out_left);
    }

    private void showHelpMenu() {
        // Two fixed labels, in display order.
        List<String> options = new ArrayList<String>();
        options.add("常见问题");
        options.add("使用帮助");

        PopupMenu menu = new PopupMenu();
        menu.setOptions(this, options);
        menu.show(rightButton, Gravity.RIGHT | Gravity.TOP);
        // The listener is attached after show and is given this activity and the menu.
        menu.setOptionListener(new HelpMenuListener(this, menu));
    }

    /**
     * Package-visible, unlike the other open methods, so other code in this package can open a
     * titled web page; the client-tool flag is always set to 1.
     */
    final void openWebPage(String title, String url) {
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        params.setUrl(url);
        params.setTitle(title);
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    private void openPersonProfile() {
        Intent intent = new Intent();
        intent.setClass(this, PersonProfileActivity.class);
        startActivity(intent);
    }

    private void initCacheManager() {
        // The listener is set before checkUpdate so any result of the check has somewhere to go.
        cacheManager.setListener(new ProgressBarListener(this));
        cacheManager.checkUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses the checker once the screen is being torn down.
        cacheManager.setPaused(true);
    }
}
