/*
 * Shows a two-page screen in which page 0 is a group list with its toolbar hidden and page 1 is a
 * web app fragment built from the webViewerParams extra; page 1 is selected at start. onCreate
 * builds views, fragments and listeners only when that extra is present, and FragmentAdapter takes
 * its pages from the shared fragments list. Radio-group tab changes go to GroupTabCheckListener
 * and popup menu choices go to GroupMenuListener, and both receive this activity. Results from
 * child screens lead to a group reload through GroupManager.
 */
package com.elnoren.mobile.group;

import android.app.Activity;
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

import com.android.common.BaseActivity;
import com.elnoren.mobile.group.branch.GroupId;
import com.elnoren.mobile.group.branch.GroupListEditorLauncher;
import com.elnoren.mobile.group.branch.GroupListFragment;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.group.ui.CreateNewGroupActivity;
import com.elnoren.mobile.group.ui.GroupCategoryFragment;
import com.elnoren.mobile.group.ui.NoScrollViewPager;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppSupermarketFragment;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.PopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupInSupermaketActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes checked in onActivityResult: CHANGE reloads only when the result reports a
     * change, while REFRESH reloads on any OK result.
     */
    private static final int REQUEST_GROUP_CHANGE = 0;
    private static final int REQUEST_GROUP_REFRESH = 1;

    private RadioGroup containerGroup;
    private RadioButton leftRadio;
    private RadioButton rightRadio;
    NoScrollViewPager viewPager;
    private Button leftButton;
    Button rightButton;
    private GroupListFragment groupListFragment;
    private WebAppViewerFragment webFragment;
    /**
     * Page list shared with FragmentAdapter. Index 0 is the group list and index 1 is the web
     * fragment, so the order of the add calls fixes the page numbers.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private Group currentGroup;
    private WebViewerParams viewerParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupsupermaket_activity);
        // If the extra is missing, no view or fragment is set up and viewPager stays null, which
        // onBackPressed checks before using it.
        viewerParams = getIntent().getExtras().getParcelable("webViewerParams");
        if (viewerParams != null) {
            initViews();
            initFragments();
            initListeners();
            // Runs after initFragments has attached the adapter, so page 1, the web fragment, is
            // the page actually shown; false skips the scroll animation.
            viewPager.setCurrentItem(1, false);
        }

    }

    private void initViews() {
        containerGroup = findViewById(R.id.rgContainer);
        leftRadio = findViewById(R.id.rbtnLeft);
        rightRadio = findViewById(R.id.rbtnRight);
        viewPager = findViewById(R.id.viewpager);
        leftButton = findViewById(R.id.btnLeft);
        rightButton = findViewById(R.id.btnRight);
        // Puts the menu icon on the button's left side; a click on this button reaches showMenu
        // through onClick.
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
    }

    private void initFragments() {

        Bundle args = new Bundle();
        // The fragment receives the enum's ordinal rather than the enum, so reordering the
        // ToolbarStyle constants would change which style this int selects.
        args.putInt("toolbarStyle", GroupListFragment.ToolbarStyle.HIDE.ordinal());
        groupListFragment = GroupListFragment.newInstance(args);
        // Both values are set before newInstance so that the web fragment is created with the
        // updated params.
        viewerParams.setIsOffline(2);
        viewerParams.setLoadType(0);
        webFragment = WebAppSupermarketFragment.newInstance(viewerParams);
        fragments.add(groupListFragment);
        fragments.add(webFragment);
        viewPager.setCurrentItem(1, false);
        // Hides the button that initViews made visible. initFragments runs after initViews, so the
        // menu button starts hidden.
        rightButton.setVisibility(View.GONE);
        viewPager.setNoScroll(true);
        // The adapter is attached last, after both fragments are in the list, because it reads the
        // list's size and entries.
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
    }

    private void initListeners() {
        containerGroup.setOnCheckedChangeListener(new GroupTabCheckListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            onBackPressed();
        } else if (id == R.id.btnRight) {
            showMenu(v);
        }
    }

    private void showMenu(View anchor) {
        List<String> menuList = new ArrayList<>();
        currentGroup = groupListFragment.getCurrentGroup();
        // A null group, or a group whose parsed id is not 0, gets the folder menu; only a non-null
        // group whose id parses to 0 gets the group menu.
        if (currentGroup != null && GroupNavigator.parseGroupId(currentGroup) == 0) {
            menuList.addAll(Arrays.asList(getResources().getStringArray(R.array.menu_group_list)));
        } else {
            menuList.addAll(Arrays.asList(getResources().getStringArray(R.array.menu_groupfolder_list)));
        }

        PopupMenu popupMenu = new PopupMenu();
        popupMenu.setItems(this, menuList);
        popupMenu.show(anchor, Gravity.TOP | Gravity.RIGHT);
        popupMenu.setOnItemClickListener(new GroupMenuListener(this, popupMenu));
    }

    @Override
    public void onBackPressed() {
        // On page 0 the list fragment gets the first chance to handle Back, and the activity only
        // goes back when the fragment returns false; if the list fragment is null on page 0, Back
        // does nothing. On any other page, or when viewPager is null, Back uses the default
        // behaviour.
        if (viewPager != null && viewPager.getCurrentItem() == 0) {
            if (groupListFragment != null) {
                if (!groupListFragment.onBackPressed()) {
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    final void startCreateGroup() {
        Intent intent = new Intent(this, CreateNewGroupActivity.class);
        currentGroup = groupListFragment.getCurrentGroup();
        // No screen opens when the list has no current group; otherwise the group's id is passed
        // as folderid.
        if (currentGroup != null) {
            intent.putExtra("folderid", currentGroup == null ? "0" : currentGroup.getId());
            startActivity(intent);
        }
    }

    final void openGroupCategory() {
        GroupCate cate = new GroupCate();
        // The category is built locally with a fixed name and ispublic 0. It is then passed as a
        // Serializable in a nested bundle, together with the fragment class name, for
        // ContainerFragmentActivity to host.
        cate.setCateName("小组");
        cate.setIspublic(0);
        if (cate != null) {
            Intent intent = new Intent(this, ContainerFragmentActivity.class);
            intent.putExtra("class", GroupCategoryFragment.class.getName());
            Bundle data = new Bundle();
            data.putSerializable("cate", cate);
            data.putBoolean("isShowTopBar", true);
            intent.putExtra("data", data);
            startActivity(intent);
        }
    }

    void openGroupTool(int menuType) {
        currentGroup = groupListFragment.getCurrentGroup();
        if (currentGroup != null) {
            // Copies the id, bbs id, folder flag and folder id of the current group so that the
            // editor gets the group's identity without the whole Group; nothing opens when there
            // is no current group.
            GroupId groupId = new GroupId();
            groupId.setId(currentGroup.getId());
            groupId.setBbsId(currentGroup.getBbsid());
            groupId.setIsFolder(currentGroup.getIsFolder());
            groupId.setFolderId(currentGroup.getFolderId());
            GroupListEditorLauncher.startEditFolder(this, groupId, menuType, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_GROUP_CHANGE) {
            // A reload needs RESULT_OK, a non-null Intent and a result bundle with changed set to
            // true; a missing bundle or changed set to false leaves the list as it is.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle result = data.getBundleExtra("result");
                if (result != null && result.getBoolean("changed")) {
                    GroupManager.getInstance(this).load(this, GroupManager.LoadMode.REFRESH);
                }
            }
        } else if (requestCode == REQUEST_GROUP_REFRESH) {
            if (resultCode == Activity.RESULT_OK) {
                GroupManager.getInstance(this).load(this, GroupManager.LoadMode.REFRESH);
            }
        }
    }

    /**
     * Serves pages straight from the activity's fragments list, so any change to that list after
     * the adapter is set must be followed by notifyDataSetChanged.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


}
