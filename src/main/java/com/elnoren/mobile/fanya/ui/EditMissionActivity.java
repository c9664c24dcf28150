/*
 * Editing screen that switches between a mission-group fragment and an activity fragment inside
 * fl_container. editMode decides the fragment, the title and the toolbar buttons: MODE_GROUP,
 * MODE_ACTIVITY, or a third value, 3, which shows the group fragment with its own title. Each
 * fragment gets the intent extras with editMode and position written over them. A popup on the
 * title can switch between the two edit modes. onDestroy clears the shared FanyaDataStore.
 */
package com.elnoren.mobile.fanya.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.fanya.aphone.ui.course.CoursePopupMenu;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.fanya.FanyaDataStore;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

public class EditMissionActivity extends SwipeBackActivity {

    public static final int MODE_GROUP = 0;
    public static final int MODE_ACTIVITY = 1;

    private static final String TITLE_EDIT_GROUP = "编辑分组";
    private static final String TITLE_EDIT_ACTIVITY = "编辑活动";

    private TextView titleView;
    private Button leftButton;
    private Button secondaryButton;
    private Button rightButton;

    /**
     * Only the fragment for the current mode is created. Methods that read the other one must
     * check the mode first.
     */
    MissionEditFragment activityFragment;
    MissionGroupFragment groupFragment;

    int editMode;
    private int position;

    private View.OnClickListener clickListener = new EditMissionToolbarListener(this);

    List<String> menuItems = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mission);

        Bundle bundle = getIntent().getExtras();
        // Assumes the intent has extras. A missing editMode gives 0, which is group mode.
        editMode = bundle.getInt("editMode");
        position = bundle.getInt("position");

        // Must run before initViews, because updateButtons reads groupFragment.modified or
        // activityFragment.
        showFragment(editMode);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setOnClickListener(clickListener);

        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(clickListener);
        secondaryButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft2);
        secondaryButton.setOnClickListener(clickListener);
        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setOnClickListener(clickListener);

        // Mode 3 gets no arrow drawable.
        if (editMode != 3) {
            updateTitleArrow(false);
        }
        updateTitle();
        updateButtons();
    }

    private void updateTitle() {
        if (editMode == MODE_GROUP) {
            titleView.setText(TITLE_EDIT_GROUP);
        } else if (editMode == MODE_ACTIVITY) {
            titleView.setText(TITLE_EDIT_ACTIVITY);
        } else {
            titleView.setText("移动到");
        }
    }

    /**
     *  标题栏按钮样式设置 
    */
    public void updateButtons() {
        if (editMode == MODE_GROUP) {
            secondaryButton.setVisibility(View.GONE);
            // The done button appears only after the group fragment reports a change.
            if (groupFragment.modified) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText("完成");
            } else {
                rightButton.setVisibility(View.GONE);
            }
        } else if (editMode == MODE_ACTIVITY) {
            if (activityFragment != null) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText("新建分组");
                secondaryButton.setTextColor(Color.parseColor("#0099FF"));
                rightButton.setTextColor(Color.parseColor("#0099FF"));
                // The secondary button is labelled as the opposite of the current select-all
                // state, so pressing it toggles that state.
                if (activityFragment.isAllSelected()) {
                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setText("取消全选");
                } else {
                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setText("全选");
                }
            }
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("新建分组");
            rightButton.setTextColor(Color.parseColor("#0099FF"));
        }
    }

    void updateTitleArrow(boolean isOn) {
        if (isOn) {
            // An up arrow while the menu is open and a down arrow otherwise, with 5 px padding in
            // both cases.
            titleView.setCompoundDrawablePadding(5);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,  R.drawable.blue_ic_up
                    , 0);
        } else {
            titleView.setCompoundDrawablePadding(5);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_down
                    , 0);
        }
    }

    @Override
    public void onBackPressed() {
        // In activity mode with unsaved changes, back submits instead of leaving. Whether the
        // screen then closes depends on submitMissions.
        if (editMode == MODE_ACTIVITY) {
            if(activityFragment.modified){
                activityFragment.submitMissions();
            }else{
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Toggles selection, then refreshes the buttons so the secondary label matches the new state.
     */
    final void reloadActivityList() {
        activityFragment.toggleSelectAll();
        this.updateButtons();
    }

    final void showModeMenu() {
        // Cleared first so that opening the menu again does not add the entries twice.
        menuItems.clear();
        menuItems.add("编辑分组");
        menuItems.add("编辑活动");
        final CoursePopupMenu popupMenu = new CoursePopupMenu(this);
        popupMenu.show(this, menuItems);
        // Any mode other than MODE_GROUP, including 3, marks the activity entry as selected.
        if (editMode == MODE_GROUP) {
            popupMenu.setSelectedItem("编辑分组");
        } else {
            popupMenu.setSelectedItem("编辑活动");
        }
        popupMenu.showAtView(titleView, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // EditorSaveCallback, given this activity and the menu, handles the selection.
        popupMenu.setOnItemSelectedListener(new EditorSaveCallback(this, popupMenu));
    }

    void switchMode(String title) {
        // Any title other than TITLE_EDIT_GROUP selects activity mode. Position resets to 0 before
        // the new fragment is built.
        if (StringUtils3.isEqual(TITLE_EDIT_GROUP, title)) {
            editMode = MODE_GROUP;
        } else {
            editMode = MODE_ACTIVITY;
        }
        updateTitle();
        updateTitleArrow(false);
        position = 0;
        showFragment(editMode);
        updateButtons();
    }

    public void showFragment(int editMode) {
        Bundle bundle = getIntent().getExtras();
        // Overwrites these keys in the extras bundle, which becomes the new fragment's arguments.
        bundle.putInt("editMode", editMode);
        bundle.putInt("position", position);

        FragmentManager fm = getSupportFragmentManager();

        // This branch tests the field, not the parameter; every caller shown passes the field's
        // value.
        if (this.editMode == MODE_GROUP || this.editMode == 3) {
            groupFragment = new MissionGroupFragment();
            groupFragment.setArguments(bundle);
            // replace drops whichever fragment was shown. A new instance each time means the new
            // fragment starts from its arguments, not from the old fragment's state.
            fm.beginTransaction().replace(R.id.fl_container, groupFragment)
                    .commitAllowingStateLoss();
        } else {
            activityFragment = new MissionEditFragment();
            activityFragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.fl_container, activityFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared FanyaDataStore when the screen is destroyed.
        FanyaDataStore.getInstance().clear();
        super.onDestroy();
    }
}
