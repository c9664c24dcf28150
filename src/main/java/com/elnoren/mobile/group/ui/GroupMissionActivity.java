/*
 * Builds its layout in code: a row of radio tabs above a fragment container. A tab's position
 * doubles as the mission status passed to its MissionFragment, so the order of TABS must match the
 * status values. Each page is made on its first selection, cached in pages, and swapped into the
 * container with replace.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.group.Group;

/**
 * The missions of a group (extra "groupInfo"), in two pages: those under way (status 0) and
 * those ended (status 1), each a MissionFragment.
 */
public class GroupMissionActivity extends BaseActivity3 {
    private static final String[] TABS = {"进行中", "已结束"};

    private Group group;
    /**
     * One slot per tab, indexed by status; null until that tab is first shown.
     */
    private final MissionFragment[] pages = new MissionFragment[TABS.length];
    private int containerId;
    /**
     * Status of the page shown last, used by refresh.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = getIntent().getParcelableExtra("groupInfo");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        RadioGroup tabs = new RadioGroup(this);
        tabs.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < TABS.length; i++) {
            RadioButton tab = new RadioButton(this);
            tab.setId(View.generateViewId());
            tab.setText(TABS[i]);
            // The tag holds the tab index, which the checked-change listener reads back.
            tab.setTag(i);
            tabs.addView(tab, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        FrameLayout container = new FrameLayout(this);
        // The container needs an id so fragment transactions can place pages in it.
        containerId = com.elnoren.mobile.wenhuatongchuan.R.id.container;
        container.setId(containerId);
        root.addView(tabs);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The listener is set before the first tab is checked, so checking that tab shows page 0.
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showPage((Integer) group.findViewById(checkedId).getTag());
            }
        });
        ((RadioButton) tabs.getChildAt(0)).setChecked(true);
    }

    private void showPage(int status) {
        current = status;
        if (pages[status] == null) {
            Bundle args = new Bundle();
            args.putParcelable("groupInfo", group);
            args.putInt("status", status);
            pages[status] = MissionFragment.newInstance(args);
        }
        // replace removes the page shown before, which stays cached in pages.
        // commitAllowingStateLoss lets the swap go through even after the activity's state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(containerId, pages[status]).commitAllowingStateLoss();
    }

    /** Loads the missions of the shown page again. */
    public void refresh(boolean pulled) {
        refreshTab(current);
    }

    /** Loads the missions of the page of status again, if it was shown. */
    public void refreshTab(int status) {
        // Out-of-range statuses, pages never built and pages not currently added are ignored, so a
        // tab the user switched away from is not reloaded.
        if (status >= 0 && status < pages.length && pages[status] != null && pages[status].isAdded()) {
            pages[status].loadMissions();
        }
    }
}
