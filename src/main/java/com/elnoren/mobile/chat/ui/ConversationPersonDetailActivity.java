/*
 * Shows the details screen for a chat conversation: either a group loaded by name from the intent,
 * or a single contact passed as a parcelable. The screen is a swipe list whose header and footer
 * describe the conversation and whose rows hold members four to a row. onCreate wires the views
 * and the adapter, then refreshHeaderAndFooter binds the header and footer and calls
 * refreshMembers, which fills the shared members list and the memberRows list that the adapter
 * reads. Clicks from the header, footer and adapter arrive through the listener methods and open
 * selection, renaming or confirmation screens. Their results return through onActivityResult,
 * which reloads the group and sets a result for the caller.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.widget.ConversationInfoFooter;
import com.elnoren.mobile.chat.widget.ConversationInfoHeader;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.cache.ContactPersonLoader;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.contacts.ui.SelPersonActivity;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.group.GroupMember;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.SwipeListView;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

public class ConversationPersonDetailActivity extends BaseActivity2
        implements GroupMemberAdapter.MemberActionListener, ConversationInfoFooter.GroupInfoFooterListener, ConversationInfoHeader.GroupInfoHeaderListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult;
     * REQUEST_REFRESH is public and is also handed to ValidateFriendActivity.startWithId.
     */
    private static final int REQUEST_EDIT_GROUP_NAME = 0x15;
    private static final int REQUEST_SELECT_MEMBERS = 0x16;
    private static final int REQUEST_SELECT_PERSON = 0x17;
    public static final int REQUEST_REFRESH = 0x3;

    private Button leftButton;
    View loadingView;
    TextView loadingText;
    private TextView titleView;

    String imGroupName;
    EMGroup group;
    private ContactPersonInfo personInfo;

    private SwipeListView memberListView;

    private PersonDao contactManager;
    private GroupMemberAdapter memberAdapter;
    private ArrayList<GroupMember> members;
    private List<GroupMember[]> memberRows;
    private ConversationInfoHeader headerView;
    private ConversationInfoFooter footerView;
    /**
     * isOwner is recomputed on each header refresh and gates the showAll toggle; showAll set means
     * the untrimmed member list with the adapter in editable mode.
     */
    private boolean isOwner = false;
    private boolean showAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_conversation_person_detail);

        contactManager = PersonDao.getInstance(this);

        initViews();
        titleView.setText(getString(R.string.pcenter_wechat_create));

        members = new ArrayList<>();
        memberRows = new ArrayList<>();
        // The adapter is given the memberRows list itself, so refreshMembers refills that same
        // instance in place rather than replacing it.
        memberAdapter = new GroupMemberAdapter(this, memberRows);
        memberAdapter.setListener(this);

        Intent intent = getIntent();
        imGroupName = intent.getStringExtra("imGroupName");
        personInfo = intent.getParcelableExtra("personInfo");

        // With no group name, group stays null and the screen falls back to the single personInfo
        // contact.
        if (!TextUtils.isEmpty(imGroupName)) {
            group = ChatManager.loadGroup(imGroupName);
        }

        refreshHeaderAndFooter();
        memberListView.setAdapter(memberAdapter);
        memberListView.initSwipe();
    }

    private void initViews() {
        memberListView = (SwipeListView) findViewById(R.id.lvGroupUser);

        titleView = (TextView) findViewById(R.id.tvTitle);
        loadingView = findViewById(R.id.viewLoading);
        loadingText = (TextView) findViewById(R.id.tvLoading);
        leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void refreshHeaderAndFooter() {
        if (group != null) {
            // The owner check is what onBlankClick uses to decide whether the blank cell may
            // expand the list.
            isOwner = group.getOwner().equals(ApiUrls.currentUserId(this));
            // Header and footer are created and added to the list only once; later refreshes, such
            // as after adding members, reuse them and only rebind listener and data.
            if (headerView == null) {
                headerView = new ConversationInfoHeader(this);
                memberListView.addHeaderView(headerView);
            }
            if (footerView == null) {
                footerView = new ConversationInfoFooter(this);
                memberListView.addFooterView(footerView);
            }

            headerView.setGroupInfoHeaderListener(this);
            headerView.setGroupData(group);

            footerView.setGroupInfoFooterListener(this);
            footerView.setGroupData(group);
        } else if (personInfo != null) {
            // For a single contact only a header is built and bound to the person's data; no
            // footer is created.
            if (headerView == null) {
                headerView = new ConversationInfoHeader(this);
            }
            headerView.setGroupInfoHeaderListener(this);
            headerView.setPersonData(personInfo);
        }

        refreshMembers(true);
    }

    /**
     * Rebuilds members from the group or the single contact, then packs the visible part into rows
     * of four for the adapter. loadContacts is true only from refreshHeaderAndFooter and false
     * when just toggling showAll.
     */
    void refreshMembers(boolean loadContacts) {
        members.clear();

        List<GroupMember> inputs = members;
        if (group != null) {
            // Works on a copy of the member id list; an empty group returns early, leaving
            // memberRows and the adapter untouched.
            List<String> groupMembers = new ArrayList<>(group.getMembers());
            if (groupMembers == null || groupMembers.isEmpty()) {
                return;
            }

            if (groupMembers.size() <= 1) {
                showAll = false;
            }

            // Collects ids to fetch contact info for: every id missing from the local store, plus,
            // when loadContacts is true, every id found locally as well.
            List<String> uidNotExist = new ArrayList<>();
            for (String uid : groupMembers) {
                ContactPersonInfo member = contactManager.getByUid(uid);
                if (member != null) {
                    GroupMember gmember = buildMember(member);
                    // 将群主放在前面
                    if (uid.equals(group.getOwner())) {
                        // An owner found locally gets manager level 5 and goes first; an owner
                        // missing locally also goes first but gets no level.
                        gmember.setManager(5);
                        members.add(0, gmember);
                    } else {
                        members.add(gmember);
                    }
                    if (loadContacts) {
                        uidNotExist.add(uid);
                    }
                } else {
                    GroupMember gmember = buildMemberFromUid(uid);
                    // 将群主放在前面
                    if (uid.equals(group.getOwner())) {
                        members.add(0, gmember);
                    } else {
                        members.add(gmember);
                    }
                    uidNotExist.add(uid);
                }
            }

            // Fetches the first id in the group's member list right away, separately from the
            // batch fetched further down.
            if (loadContacts) {
                List<String> loadUid = new ArrayList<>();
                loadUid.add(groupMembers.get(0));
                loadContactInfos(loadUid);
            }

            // The count shows the full member total, taken before the blank cell is appended.
            headerView.memberCountText.setText("" + members.size());
            if (!showAll) {
                // 群成员较多时，只显示前面部分，最后一个为空白Item
                if (members.size() > 39) {
                    // With more than 39 members only the first 39 are kept; inputs is then a view
                    // over members, so the blank cell added next is inserted into members at index
                    // 39. Example: 50 members give 39 member cells plus one blank, ten rows of
                    // four.
                    inputs = members.subList(0, 39);
                }
                // The trailing empty GroupMember, with no uid, serves as the blank cell.
                inputs.add(new GroupMember());
            }

            // Narrows the fetch to ids actually displayed: each shown member's uid is matched once
            // and removed from uidNotExist, so hidden members and repeats are not requested. The
            // blank cell has no uid and matches nothing.
            if (!uidNotExist.isEmpty()) {
                List<String> processedUids = new ArrayList<>();
                for (GroupMember gm : inputs) {
                    for (int i = 0; i < uidNotExist.size(); i++) {
                        String uid = uidNotExist.get(i);
                        if (uid.equals(gm.getUid())) {
                            processedUids.add(uid);
                            uidNotExist.remove(i);
                            break;
                        }
                    }
                }

                loadContactInfos(processedUids);
            }
        } else if (personInfo != null) {
            // For a single contact the grid holds that person and one blank cell; inputs still
            // refers to members here.
            GroupMember gmember = buildMember(personInfo);
            members.add(gmember);
            members.add(new GroupMember());
        }

        memberRows.clear();
        GroupMember[] row = null;
        // Packs cells into fixed arrays of four, padding the last row with nulls. Example: 6 cells
        // give rows [0,1,2,3] and [4,5,null,null].
        for (int i = 0; i < inputs.size(); i++) {
            if (i % 4 == 0) {
                row = new GroupMember[4];
                memberRows.add(row);
            }
            GroupMember member = inputs.get(i);
            row[i % 4] = member;
        }

        // The adapter's editable state follows showAll.
        if (memberAdapter != null) {
            memberAdapter.setEditable(showAll);
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null for a null contact; otherwise copies uid, display name, nick and picture.
     */
    private GroupMember buildMember(ContactPersonInfo info) {
        GroupMember member = null;
        if (info != null) {
            member = new GroupMember();
            member.setUid(info.getUid());
            member.setName(info.getShowName(this));
            member.setNick(info.getNick());
            member.setPic(info.getPic());
        }
        return member;
    }

    /**
     * Builds a member holding only the uid; returns null for an empty uid.
     */
    private GroupMember buildMemberFromUid(String uid) {
        GroupMember member = null;
        if (!TextUtils.isEmpty(uid)) {
            member = new GroupMember();
            member.setUid(uid);
        }
        return member;
    }

    @Override
    public void onGroupNameClick(EMGroup group) {
        Intent intent = new Intent(this, GroupNameEditActivity.class);
        intent.putExtra("imGroupId", group.getGroupId());
        intent.putExtra("imGroupName", group.getGroupName());
        startActivityForResult(intent, REQUEST_EDIT_GROUP_NAME);
    }

    @Override
    public void onClearChat() {
        // Opens GroupMemberFragment with the group name under imGroupId, reusing
        // REQUEST_SELECT_MEMBERS so a RESULT_OK reloads the group and refreshes the screen.
        Intent intent = new Intent(this, GroupMemberFragment.class);
        intent.putExtra("imGroupId", imGroupName);
        startFragmentForResult(intent, REQUEST_SELECT_MEMBERS);
    }

    @Override
    public void onSearchBarClick() {

    }

    @Override
    public void onFooterAction(EMGroup group, boolean isOwner) {
        // Owners are asked to dissolve the group, others to leave it; confirming hands the group
        // and role to GroupExitConfirmListener.
        String msg = isOwner ? "您确定要解散该群组？" : "您确定要退出该群组？";
        Dialog dialog = new CustomerDialog(this)
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new GroupExitConfirmListener(this, group, isOwner));
        dialog.show();
        // Registers the shown dialog with WindowTracker.
        WindowTracker.getInstance().onDialogShown(dialog);
    }

    /**
     * 退出或解散群
     */
    final void dissolveOrQuitGroup(EMGroup group, boolean isOwner) {
        // Runs the leave or destroy work asynchronously in LeaveOrDestroyGroupTask2 with this
        // activity, the role and the group.
        new LeaveOrDestroyGroupTask2(this, isOwner, group).execute(new String[0]);
    }

    @Override
    public void onBlankClick() {
        // Only the owner can switch between the trimmed grid and the full list; contacts are not
        // refetched for this toggle.
        if (isOwner) {
            showAll = !showAll;
            refreshMembers(false);
        }
    }

    @Override
    public void onAddMemberClick() {
        onAddClick();
    }

    @Override
    public void onInviteDateSet(String invitePerson, long date) {

    }

    @Override
    public void onDeleteClick(String uid, int role, int position) {
        // 移除成员
        new RemoveMemberTask2(this).execute(uid);
    }

    @Override
    public void onAddClick() {
        // For a group the selection starts empty and carries the group id under
        // REQUEST_SELECT_MEMBERS; for a single contact that person is preselected and a RESULT_OK
        // only sets the caller's result.
        SelPersonInfo selectedItems = new SelPersonInfo();
        if (group != null) {
            // 添加群成员
            final Intent activityItent = new Intent(this, SelPersonActivity.class);
            activityItent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_4);
            activityItent.putExtra("imGroupId", group.getGroupId());
            activityItent.putExtra("selectedItems", selectedItems);
            startActivityForResult(activityItent, REQUEST_SELECT_MEMBERS);
        } else if (personInfo != null) {
            selectedItems.list_person.add(personInfo);
            final Intent activityIntent = new Intent(this, SelPersonActivity.class);
            activityIntent.putExtra("showItem", 62);
            activityIntent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_4);
            activityIntent.putExtra("selectedItems", selectedItems);
            startActivityForResult(activityIntent, REQUEST_SELECT_PERSON);
        }
    }

    @Override
    public void onMemberClick(String uid) {
        // Opens the member's profile under REQUEST_REFRESH, whose return redraws the list.
        ValidateFriendActivity.startWithId(this, REQUEST_REFRESH, uid, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_GROUP_NAME) {
            // Any returned data counts as a rename regardless of resultCode; the group is reloaded
            // and only the header is rebound.
            if (data != null) {
                if (headerView != null) {
                    group = ChatManager.loadGroup(imGroupName);
                    headerView.setGroupData(group);
                    // Result code 1 is set for the caller whenever group data may have changed
                    // here.
                    setResult(1, null);
                }
            }
        } else if (requestCode == REQUEST_SELECT_MEMBERS) {
            if (resultCode == RESULT_OK) {
                group = ChatManager.loadGroup(imGroupName);
                refreshHeaderAndFooter();
                setResult(1, null);
            }
        } else if (requestCode == REQUEST_SELECT_PERSON) {
            if (resultCode == RESULT_OK) {
                setResult(1, null);
            }
        } else if (requestCode == REQUEST_REFRESH) {
            // Only redraws the rows; members are not rebuilt.
            memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses the expanded list and closes the screen only when already
        // collapsed.
        if (showAll) {
            showAll = false;
            refreshMembers(false);
        } else {
            super.onBackPressed();
        }
    }

    private void loadContactInfos(List<String> memberUids) {
        // Fetches the given uids through ContactPersonLoader, passing a new NetworkCheckTask for
        // this activity.
        ContactPersonLoader.getInstance(this).fetchPersons(memberUids, new NetworkCheckTask(this));
    }
}
