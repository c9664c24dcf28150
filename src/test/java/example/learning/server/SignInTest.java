package example.learning.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.webkit.CookieSyncManager;

import com.elnoren.mobile.login.LoginData;
import com.elnoren.mobile.login.LoginInfo;
import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.LoginService;
import com.elnoren.mobile.login.LoginTask;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's sign-in, through the app's own login code, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        // As the app's start does: HttpUtils2 syncs the cookies that it keeps.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        StandInServer.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void theLoginFormsAccountIsSignedIn() throws Exception {
        // The launcher's login panel validates the account typed in (LoginTask)...
        LoginInfo form = new LoginInfo();
        form.setUsername("guest");
        form.setSchoolId(-1);
        form.setAccountTypeId(1);
        form.setPhone("13800000000");
        form.setUpwd("secret");
        TData<LoginData> validated = new LoginTask(RuntimeEnvironment.getApplication()).execute(form).get();
        assertEquals(1, validated.getResult());
        assertEquals("secret", CommonUtils2.decryptHex(validated.getData().getInfo()));

        // ...then the account service logs in with the name and password it got back.
        UserInfo user = new UserInfo();
        user.setName(validated.getData().getName());
        user.setPassword("secret");
        LoginResult login = new LoginService().login(new UnitInfo(), user, 0);
        assertEquals(1, login.getResult());
        assertEquals("13800000000", login.getUserInfo().getName());
        assertFalse(login.getUserInfo().getId().isEmpty());
        assertEquals("Example School", login.getUnitInfo().getName());

        // A form without an account is refused with a message.
        TData<LoginData> refused = new LoginTask(RuntimeEnvironment.getApplication()).execute(new LoginInfo()).get();
        assertEquals(0, refused.getResult());
        assertFalse(refused.getErrorMsg().isEmpty());
    }
}
