/*
 * Two-page screen. Page 0 is a MyCourseFragment list, and page 1 is a WebAppViewerFragment loading
 * ApiUrls.phoneCoursesUrl(). Tabs are switched from a radio group through CourseTabCheckListener.
 * onCreate must find the views before building the pager and attaching listeners, since both use
 * the fields found there. The toolbar's right button opens a two-item popup menu whose choices are
 * handled by CourseMenuSelectListener. openNewCourse and openCourseListEditor are package-visible
 * rather than private, so other classes in this package can call them.
 */
package com.elnoren.mobile.resource;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elnoren.fanya.common.api.FanyaUrls;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.group.ui.NoScrollViewPager;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class ResCourseActivity extends SwipeBackActivity implements View.OnClickListener {
    private RadioGroup radioGroup;

    private RadioButton leftRadio;

    private RadioButton rightRadio;

    NoScrollViewPager viewPager;

    private Button backButton;

    Button addButton;

    /**
     * Backing list for the pager adapter: a fragment's index here is its page index.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private MyCourseFragment courseFragment;

    private WebAppViewerFragment webFragment;

    private WebViewerParams webParams;

    /**
     * Order matters: initViews fills viewPager and radioGroup, and setupViewPager and
     * setupListeners dereference those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_market);
        initViews();
        setupViewPager();
        setupListeners();
    }

    /**
     * Adds the course fragment first and the web fragment second, which fixes their page positions
     * at 0 and 1. The course fragment is also kept in its own field so onBackPressed can consult
     * it.
     */
    private void setupViewPager() {

        courseFragment = MyCourseFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("toolBar", 2);
        bundle.putInt("mode", 0);
        courseFragment.setArguments(bundle);
        webParams = new WebViewerParams();
        String cmp = ApiUrls.phoneCoursesUrl();
        webParams.setUrl(cmp);
        webParams.setToolbarType(2);
        webParams.setIsOffline(2);
        webParams.setLoadType(0);
        webFragment = WebAppViewerFragment.newInstance(webParams);

        fragments.add(courseFragment);
        fragments.add(webFragment);

        viewPager.setCurrentItem(0, false);
        viewPager.setNoScroll(true);

        final CoursePagerAdapter viewPagerAdapter =
                new CoursePagerAdapter(
                        getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
    }

    private void setupListeners() {
        radioGroup.setOnCheckedChangeListener(new CourseTabCheckListener(this));
    }


    private void initViews() {
        radioGroup = (RadioGroup) this.findViewById(R.id.rgContainer);
        leftRadio = (RadioButton) this.findViewById(R.id.rbtnLeft);
        rightRadio = (RadioButton) this.findViewById(R.id.rbtnRight);
        viewPager = (NoScrollViewPager) this.findViewById(R.id.viewpager);

        backButton = (Button) this.findViewById(R.id.btnLeft);
        addButton = (Button) this.findViewById(R.id.btnRight);
        addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group_add, 0, 0, 0);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        addButton.setVisibility(View.VISIBLE);
    }

    /**
     * Serves pages straight from the enclosing activity's fragments list, so getCount is the list
     * size, two here. As a FragmentPagerAdapter it keeps created pages in the fragment manager
     * rather than destroying them when off screen.
     */
    class CoursePagerAdapter extends FragmentPagerAdapter {

        public CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Both toolbar buttons share this handler. btnLeft goes through this activity's onBackPressed,
     * so the course fragment still gets first chance; btnRight opens the add menu; any other id
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();

        if (vid == R.id.btnLeft) {
            onBackPressed();
            return;
        }

        if (vid == R.id.btnRight) {
            showAddMenu();
        }
    }


    /**
     * Menu item positions follow insertion order: 0 is create course and 1 is sort resource.
     */
    private void showAddMenu() {
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.create_course));
        items.add(getString(R.string.sort_resource));

        PopupMenu popupMenu = new PopupMenu();
        popupMenu.create(this, items);
        popupMenu.show(addButton, Gravity.TOP | Gravity.RIGHT);
        // The listener receives both this activity and the popup itself.
        popupMenu.setOnItemClickListener(new CourseMenuSelectListener(this, popupMenu));
    }

    /**
     * Back goes to the course fragment first: while it reports canGoBack, the activity stays open.
     * This check does not depend on which page is on screen, so it also applies while the web page
     * is showing.
     */
    @Override
    public void onBackPressed() {
        if (courseFragment != null && courseFragment.canGoBack()) {
            courseFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Launches the generic web viewer on FanyaUrls.guideTransferUrl() with a fixed title. The
     * parameters travel in the Intent under the extra key "webViewerParams".
     */
    final void openNewCourse() {
        Intent toNewCourseIntent = new Intent(this, WebAppCommonViewer.class);
        WebViewerParams newcourseParams = new WebViewerParams();
        newcourseParams.setUseClientTool(2);
        newcourseParams.setUrl(FanyaUrls.guideTransferUrl());
        newcourseParams.setTitle("新建课程");
        toNewCourseIntent.putExtra("webViewerParams", newcourseParams);
        startActivity(toNewCourseIntent);

    }

    /**
     * Opens CourseListEditorActivity with no extras.
     */
    final void openCourseListEditor() {
        Intent intent = new Intent(this, CourseListEditorActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
