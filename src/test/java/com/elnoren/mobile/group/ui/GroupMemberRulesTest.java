/*
 * Checks which action buttons GroupMemberAdapter2 shows on each member row, for a fixed list of
 * four members and a GroupAuth whose addManager and delMem flags change per test. Each check
 * inflates a fresh row through getView and reads the visibility of btnRight (appoint or dismiss)
 * and btnRight2 (remove). The text of btnRight also tells which of the two it offers.
 */
package com.elnoren.mobile.group.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.GroupMember;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Who may appoint, dismiss and remove whom in a group's member list (GroupMemberAdapter2). */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberRulesTest {
    private Activity activity;
    /**
     * These fields fix the row order every position below relies on: 0 is uid "1" with manager 0,
     * 1 has manager 5, 2 has manager 1, and 3 has manager 0.
     */
    private final GroupMember self = member("1", 0);
    private final GroupMember owner = member("2", 5);
    private final GroupMember admin = member("3", 1);
    private final GroupMember plain = member("4", 0);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The session user gets id "1", the uid of self, which makes row 0 the viewer's own row.
        UserInfo user = new UserInfo();
        user.setId("1");
        user.setLoginState(1);
        SessionManager.getInstance(activity).saveUser(user);
    }

    @Test
    public void theOwnerAppointsAndDismissesAdminsAndRemovesAnyoneButThemselvesAndTheOwner() {
        // With both flags set, rows 0 and 1 show neither button and rows 2 and 3 show both. The
        // button text then separates the manager-1 row (dismiss) from the manager-0 row (appoint).
        GroupMemberAdapter2 adapter = adapter(1, 1);
        assertButtons(adapter, 0, View.GONE, View.GONE);
        assertButtons(adapter, 1, View.GONE, View.GONE);
        assertButtons(adapter, 2, View.VISIBLE, View.VISIBLE);
        assertButtons(adapter, 3, View.VISIBLE, View.VISIBLE);
        assertEquals(activity.getString(R.string.topiclist_code_DismissAppoint), appoint(adapter, 2).getText().toString());
        assertEquals(activity.getString(R.string.topiclist_code_Appoint), appoint(adapter, 3).getText().toString());
    }

    @Test
    public void anAdminRemovesPlainMembersOnlyAndAppointsNobody() {
        // With addManager 0 no checked row shows appoint, and the manager-1 row loses remove as
        // well. The plain row keeps remove only while delMem is 1, as the adapter(0, 0) check
        // shows.
        GroupMemberAdapter2 adapter = adapter(0, 1);
        assertButtons(adapter, 2, View.GONE, View.GONE);
        assertButtons(adapter, 3, View.GONE, View.VISIBLE);
        assertButtons(adapter(0, 0), 3, View.GONE, View.GONE);
    }

    private GroupMemberAdapter2 adapter(int addManager, int delMem) {
        GroupAuth auth = new GroupAuth();
        auth.setAddManager(addManager);
        auth.setDelMem(delMem);
        // Each adapter gets a fresh ArrayList, so whatever one adapter does to its list touches no
        // other. Arrays.asList alone would be fixed-size.
        List<GroupMember> members = new ArrayList<GroupMember>(Arrays.asList(self, owner, admin, plain));
        GroupMemberAdapter2 adapter = new GroupMemberAdapter2(activity, members, auth);
        // Every callback of this listener does nothing, and getFlower answers null for every
        // member.
        adapter.setActionListener(new NoActions());
        return adapter;
    }

    private void assertButtons(GroupMemberAdapter2 adapter, int position, int appoint, int remove) {
        // Passing null as convertView gives getView no old row to reuse, so each check sees only
        // its own position.
        View row = adapter.getView(position, null, new FrameLayout(activity));
        assertEquals("appoint/dismiss of row " + position, appoint, row.findViewById(com.gartetor.core.R.id.btnRight).getVisibility());
        assertEquals("remove of row " + position, remove, row.findViewById(com.gartetor.core.R.id.btnRight2).getVisibility());
    }

    private TextView appoint(GroupMemberAdapter2 adapter, int position) {
        return (TextView) adapter.getView(position, null, new FrameLayout(activity)).findViewById(com.gartetor.core.R.id.btnRight);
    }

    private static GroupMember member(String uid, int manager) {
        GroupMember member = new GroupMember();
        member.setUid(uid);
        member.setName("M" + uid);
        member.setManager(manager);
        return member;
    }

    private static class NoActions implements GroupMemberAdapter2.GroupMemberActionListener {
        public void onDeleteMember(GroupMember member) {
        }

        public void onRefresh() {
        }

        public void onAddFriend(GroupMember member) {
        }

        public void onFriendClick(GroupMember member) {
        }

        public void onAppoint(GroupMember member) {
        }

        public void onDismissAppoint(GroupMember member) {
        }

        public com.elnoren.mobile.resource.flower.UserFlower getFlower(GroupMember member) {
            return null;
        }
    }
}
