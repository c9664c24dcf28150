package com.elnoren.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.login.ui.UserRemarkActivity;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Another user's page from the start (scanning the user's code), and the remark and groups screen
 * it opens. Text is measured as a device does (native graphics), so that a long name is wider
 * than the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserPageJobTest {
    private static final String GROUP = "Friends from the Riverside College reading club and the chess society";

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** A new group whose name is wider than the screen is listed on a row of its own (the screen used to hang). */
    @Test
    public void aLongNewGroupNameIsListed() throws Exception {
        Activity page = otherUsersPage();
        page.findViewById(R.id.rlRemark).performClick();
        Activity remark = StartHarness.openNext();
        assertTrue(remark instanceof UserRemarkActivity);
        ViewGroup labels = (ViewGroup) remark.findViewById(R.id.lvSelectedLabel);
        EditText input = (EditText) find(labels, EditText.class, null);
        input.setText(GROUP);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        StartHarness.idle(200);
        assertTrue(find(labels, TextView.class, GROUP) != null);
    }

    /** The page of the user whose invitation code the signed-in user scans. */
    private static Activity otherUsersPage() throws Exception {
        StandInServer.start();
        StandInServer.get().users().signIn("owner@mail.example", null).put("inviteCode", "IN77");
        MainTabActivity main = StartHarness.signIn();
        Fragment home = StartHarness.tab(main, MainTabActivity.TAB_HOME);
        StartHarness.idle(500);
        home.getView().findViewById(R.id.btn_right).performClick();
        StartHarness.idle(700);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        find(menu, TextView.class, main.getString(R.string.to_scan)).performClick();
        StartHarness.idle(200);
        Intent scan = StartHarness.nextStarted();
        Activity capture = StartHarness.open(scan);
        ((EditText) capture.findViewById(android.R.id.input)).setText("userInviteCodeQR:IN77");
        capture.findViewById(android.R.id.button1).performClick();
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        StartHarness.openNext();
        Activity page = StartHarness.openNext();
        assertEquals(LoginInfoActivity.class, page.getClass());
        StartHarness.waitFor("the user's page", () -> page.findViewById(R.id.rlRemark).isShown());
        return page;
    }

    /** The first view of the type in the tree, with the text when one is given. */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
