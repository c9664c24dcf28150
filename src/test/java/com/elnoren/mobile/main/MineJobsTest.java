package com.elnoren.mobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.PersonProfileActivity;
import com.elnoren.mobile.main.branch.AppSettingActivity;
import com.elnoren.mobile.main.ui.ClearCacheActivity;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.DiskCache;

import example.learning.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab's jobs from the start: the profile, avatar and invitation code, the settings' cache clearing, version check and password. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** Mine > the header opens the profile with the signed-in account; logging out there ends the session. */
    @Test
    public void theProfileShowsTheAccountAndLogsOut() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        Fragment mine = StartHarness.tab(main, MainTabActivity.TAB_MINE);
        mine.getView().findViewById(R.id.rlTop).performClick();
        Activity profile = StartHarness.openNext();
        assertTrue(profile instanceof PersonProfileActivity);
        assertEquals(StartHarness.ACCOUNT, ((TextView) profile.findViewById(R.id.tvAccount)).getText().toString());

        dismissDialogs();
        profile.findViewById(R.id.btnLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        StartHarness.waitFor("the logout", () -> !SessionManager.getInstance(main).isLoggedIn());
    }

    /** Mine > settings > clear cache: the system cache's images are deleted. */
    @Test
    public void clearingTheSystemCacheDeletesTheCachedImages() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        File image = new File(DiskCache.getInstance().getDir("images"), "cover.jpg");
        image.getParentFile().mkdirs();
        new FileOutputStream(image).close();

        Fragment mine = StartHarness.tab(main, MainTabActivity.TAB_MINE);
        mine.getView().findViewById(R.id.setting).performClick();
        Activity settings = StartHarness.openNext();
        assertEquals(AppSettingActivity.class, settings.getClass());
        settings.findViewById(R.id.rlCleanCache).performClick();
        Activity clear = StartHarness.openNext();
        assertEquals(ClearCacheActivity.class, clear.getClass());

        ((CheckBox) clear.findViewById(R.id.itemImg).findViewById(R.id.cbCheck)).setChecked(true);
        clear.findViewById(R.id.btnRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        StartHarness.waitFor("the cache cleared", () -> !image.exists());
        StartHarness.waitFor("the boxes unchecked when done",
                () -> !((CheckBox) clear.findViewById(R.id.itemImg).findViewById(R.id.cbCheck)).isChecked());
    }

    /** Mine > settings > version > check: the build published is the one running, so the app is up to date. */
    @Test
    public void theVersionCheckFindsTheAppUpToDate() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MINE).getView().findViewById(R.id.setting).performClick();
        StartHarness.openNext().findViewById(R.id.rlVersion).performClick();
        Activity version = StartHarness.openNext();
        version.findViewById(R.id.rlUpgrade).performClick();
        StartHarness.waitFor("the answer", () -> main.getString(R.string.no_need_to_update).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Mine > settings > change password: the screen opens, a wrong old password gets the
     * server's refusal, and the right one sets the new password, which the next sign-in needs.
     */
    @Test
    public void thePasswordIsChangedWithTheOldOne() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MINE).getView().findViewById(R.id.setting).performClick();
        Activity settings = StartHarness.openNext();
        assertEquals("Change password", ((TextView) ((ViewGroup) settings.findViewById(R.id.rlSetPwd)).getChildAt(0)).getText().toString());
        settings.findViewById(R.id.rlSetPwd).performClick();
        Activity password = StartHarness.openNext();
        ((EditText) password.findViewById(R.id.etAccount_oldPwd)).setText("wrong");
        ((EditText) password.findViewById(R.id.etNewPwd)).setText("fresh");
        ((EditText) password.findViewById(R.id.etNewPwd2)).setText("fresh");
        password.findViewById(R.id.btnSetPwd).performClick();
        StartHarness.waitFor("the refusal", () -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) password.findViewById(R.id.etAccount_oldPwd)).setText(StartHarness.PASSWORD);
        password.findViewById(R.id.btnSetPwd).performClick();
        StartHarness.waitFor("the screen closed", password::isFinishing);
        assertEquals("fresh", StandInServer.get().users().current().optString("pwd"));
    }

    /** Mine > the QR code shows the user's own invitation code. */
    @Test
    public void theQrCodeShowsTheUsersInvitationCode() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        Fragment mine = StartHarness.tab(main, MainTabActivity.TAB_MINE);
        StartHarness.idle(1000);
        mine.getView().findViewById(R.id.ivQRCode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(StandInServer.get().users().current().optString("inviteCode"),
                ((TextView) dialog.findViewById(R.id.tvInvitCode)).getText().toString());
    }

    /** Mine > profile > the avatar > take a photo, cropped: the photo is uploaded as the user's avatar. */
    @Test
    public void aPhotoTakenBecomesTheAvatar() throws Exception {
        // The phone's storage, where the photos go.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MINE).getView().findViewById(R.id.rlTop).performClick();
        Activity profile = StartHarness.openNext();
        dismissDialogs();
        profile.findViewById(R.id.ivAvatar).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvTakePhoto).performClick();
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera and then the crop screen write their pictures where they are asked to.
        write((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        write((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        StartHarness.waitFor("the avatar kept", () -> !StandInServer.get().users().current().optString("pic").isEmpty());
    }

    /**
     * Mine, another tab, Mine and another tab again: the Mine tab's screen keeps its account
     * service bound while it stays, so no connection is unbound twice (which Android refuses with
     * "Service not registered", a crash).
     */
    @Test
    public void leavingTheMineTabTwiceUnbindsNoServiceTwice() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        for (int i = 0; i < 2; i++) {
            StartHarness.tab(main, MainTabActivity.TAB_MINE);
            StartHarness.tab(main, MainTabActivity.TAB_HOME);
        }
        List<ServiceConnection> unbound = shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections();
        for (ServiceConnection connection : unbound) {
            assertEquals(connection.toString(), 1, Collections.frequency(unbound, connection));
        }
    }

    private static void write(Uri file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file.getPath())) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static void dismissDialogs() {
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
    }
}
