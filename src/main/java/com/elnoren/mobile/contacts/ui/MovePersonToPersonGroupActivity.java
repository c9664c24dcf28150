/*
 * Lets the user choose a person group for the contacts passed in as "list_person". The group list
 * comes from ContactManager.copyGroups, and it must be filled before initViews builds the adapter
 * over it. The group the contacts came from, if given, is looked up in the manager by id and
 * marked as selected in the adapter. Row taps go to GroupItemClickListener, and the right button
 * opens a one-item create-group popup handled by GroupMenuItemListener. Each manager call reports
 * back through a callback class that receives this activity.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.contacts.widget.NoDataTipView;
import com.elnoren.mobile.contacts.widget.NotePopupWindowHelper;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 移动联系人到对应的分组
 */
public class MovePersonToPersonGroupActivity extends BaseActivity3 implements View.OnClickListener {
    public Button leftButton;
    public Button rightButton;
    public TextView titleView;
    public CheckBox selectAllBox;
    protected ListView groupListView;
    protected PersonGroupAdapter groupAdapter;
    protected View progressBar;
    protected NoDataTipView emptyTipView;
    protected TextView loadingView;
    private View titleBar;
    Context context;
    private ContactManager groupManager;
    /**
     * The adapter is built over this same list, so later changes to it are what the list view
     * shows.
     */
    List<PersonGroup> groups = new ArrayList<>();
    ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<ContactPersonInfo>();
    PersonGroup currentGroup = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupManager = ContactManager.getInstance(this);
        // Filled before initViews, because the adapter is created there from this list.
        groups.addAll(ContactManager.copyGroups());
        setContentView(R.layout.activity_move_friend_to_group);
        selectedPersons = getIntent().getParcelableArrayListExtra("list_person"); // 选中的联系人
        PersonGroup group = getIntent().getParcelableExtra("personGroup");
        // currentGroup stays null when no group extra was passed. Otherwise the manager's own
        // instance with that id is used rather than the parcelled copy.
        if (group != null) {
            currentGroup = groupManager.findGroup(group.getId() + "");
        }
        initViews();
        context = this;
    }

    private void initViews() {
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        selectAllBox = (CheckBox) findViewById(R.id.btnAllSel);

        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setVisibility(View.VISIBLE); //创建新分组
        rightButton.setCompoundDrawablesWithIntrinsicBounds(com.gartetor.bookstore.R.drawable.home_menu_left, 0, 0, 0);
        rightButton.setOnClickListener(this);

        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        groupListView = (ListView) findViewById(R.id.lv_myfriends);
        progressBar = findViewById(io.vov.vitamio.R.id.pbWait);
        emptyTipView = (NoDataTipView) findViewById(R.id.vg_no_list_tip);
        loadingView = (TextView) findViewById(io.vov.vitamio.R.id.tvLoading);

        String title = getString(R.string.pcenter_notes_all_mygroup);
        titleView.setText(title);

        progressBar.setVisibility(View.GONE);
        titleBar = findViewById(com.gartetor.core.R.id.viewTitleBar);

        groupAdapter = new PersonGroupAdapter(groups, this);
        // Marks the starting group in the list, and the value may be null.
        groupAdapter.setSelectedGroup(currentGroup); //设置选中的组
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnItemClickListener(new GroupItemClickListener(this));

    }


    /**
     * 添加联系人到分组
     */
    void addPersonsToGroup(List<ContactPersonInfo> persons, PersonGroup group) {
        // The first argument is passed as an empty string. The target group's numeric id is sent
        // as a string.
        groupManager.addPersonsToGroup("", group.getId() + "", persons, new MoveMembersCallback(this));
    }

    /**
     * 移动联系人到新的分组
     */
    final void movePersonsToGroup(PersonGroup group) {
        // Needs currentGroup to be non-null: its id is the source and the chosen group's id is the
        // target. It is reached only when the screen was opened with a group that the manager
        // found.
        groupManager.deletePersonsFromGroup(currentGroup.getId() + "", group.getId() + "", selectedPersons, new MoveGroupCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v == rightButton) {
            // The menu has a single entry, the create-group action.
            String[] str =
                    {getString(R.string.myfriend_createGroup)};
            showGroupMenu(rightButton, str);
        } else if (v == leftButton) {
            // Marks the result cancelled before leaving, so the caller sees that no move happened.
            setResult(RESULT_CANCELED);
            onBackPressed();
        }
    }

    private void showGroupMenu(View v, String[] menus) {
        NotePopupWindowHelper popupWindowHelper = new NotePopupWindowHelper();
        popupWindowHelper.setActionListener(new GroupMenuItemListener(this));
        PopupWindow popupWindow = popupWindowHelper.showPopup(this, menus);
        // Anchored at the top-right of the window, with 8dp and 64dp offsets converted to pixels
        // for this screen's density.
        popupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, DisplayUtils.dipToPx(this, 8), DisplayUtils.dipToPx(this, 64));
        // Registers the popup with WindowTracker after showing it.
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    /**
     * Opens the manager's create-group dialog. LoadGroupsCallback receives the outcome.
     */
    final void loadGroups() {
        groupManager.showCreateGroupDialog(this, new LoadGroupsCallback(this));
    }

}
