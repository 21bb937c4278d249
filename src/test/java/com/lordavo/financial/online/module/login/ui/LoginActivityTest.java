package com.lordavo.financial.online.module.login.ui;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lordavo.financial.online.FleetTestSupport;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.module.main.ui.HomeActivity;
import com.lordavo.financial.online.util.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends FleetTestSupport {

    @Test
    public void rightPasswordOpensHomeAndBindsPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before setup; the server's device and push records below are
        // looked up by DeviceInfo.getImei().
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opening the page is enough to report the device, before any login, so the test waits for
        // that record to appear.
        waitUntil(() -> server.mobileInfo(DeviceInfo.getImei()) != null);
        assertEquals("official", server.mobileInfo(DeviceInfo.getImei()).get("resolution"));   // 渠道名

        ((EditText) activity.findViewById(R.id.login_username)).setText("admin");
        ((EditText) activity.findViewById(R.id.login_password)).setText("123456");
        ((Button) activity.findViewById(R.id.login_button)).performClick();

        // peek leaves the started intent in place, so the get on the next line can still read its
        // component.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Mode 0 is MODE_PRIVATE; the page writes the group id and group name here after a
        // successful login.
        SharedPreferences prefs = app.getSharedPreferences("login_state", 0);
        assertEquals(1, prefs.getInt("group_id", -1));
        assertEquals("深圳一部", prefs.getString("group_name", null));
        // The push binding is awaited on its own rather than assumed done once HomeActivity has
        // started.
        waitUntil(() -> server.pushBinding(DeviceInfo.getImei()) != null);
        assertNotNull(server.pushBinding(DeviceInfo.getImei()).get("pushToken"));
    }

    @Test
    public void emptyUsernameOrPasswordShowsItsFieldError() {
        LoginActivity activity = open();
        // With only the username blank, only the username field gets an error, although the
        // password is filled.
        submit(activity, "", "123456");
        assertEquals(activity.getString(R.string.username_error), field(activity, R.id.login_username).getError());
        assertNull(field(activity, R.id.login_password).getError());

        submit(activity, "admin", "");
        assertEquals(activity.getString(R.string.password_error), field(activity, R.id.login_password).getError());
        // Neither blank case may start another screen.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsFailureToast() throws Exception {
        LoginActivity activity = open();
        submit(activity, "admin", "654321");
        // The failure toast follows the asynchronous login reply, so the test waits for it instead
        // of reading it right after idle.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // -1 is only the default passed to getInt, so this shows that no group_id was saved after
        // the refused login.
        assertEquals(-1, activity.getSharedPreferences("login_state", 0).getInt("group_id", -1));
    }

    @Test
    public void rememberAndAutoLoginArePairedAndAutoLoginLogsInOnNextOpen() throws Exception {
        LoginActivity activity = open();
        CheckBox remember = (CheckBox) activity.findViewById(R.id.login_remember_pwd);
        CheckBox auto = (CheckBox) activity.findViewById(R.id.login_auto_login);
        SharedPreferences prefs = activity.getSharedPreferences("login_state", 0);
        auto.performClick();      // 自动登录同时记住密码
        assertTrue(remember.isChecked());
        // Both flags are written to preferences as soon as the box is clicked, not only when the
        // login goes through.
        assertTrue(prefs.getBoolean("remember_pwd", false) && prefs.getBoolean("auto_login", false));
        remember.performClick();  // 取消记住密码同时取消自动登录
        assertFalse(auto.isChecked());
        assertFalse(prefs.getBoolean("remember_pwd", true) || prefs.getBoolean("auto_login", true));

        // Ticking auto-login again turns remember back on, so the login below leaves the
        // credentials for the next open.
        auto.performClick();
        submit(activity, "admin", "123456");
        waitUntil(() -> shadowOf(activity).getNextStartedActivity() != null);

        // A fresh page reads the saved state: both fields are filled in and auto-login is already
        // ticked.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("admin", field(next, R.id.login_username).getText().toString());
        assertEquals("123456", field(next, R.id.login_password).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.login_auto_login)).isChecked());
        // Running only the pending tasks starts nothing, which shows the automatic login is
        // delayed rather than run during setup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(next).peekNextStartedActivity());
        // Moving the looper clock on by 300 ms releases the delayed login, whose request then
        // completes asynchronously.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitUntil(() -> shadowOf(next).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearButtonsClearTheirFields() {
        LoginActivity activity = open();
        field(activity, R.id.login_username).setText("admin");
        field(activity, R.id.login_password).setText("123456");
        View clearUser = activity.findViewById(R.id.login_delete_account);
        View clearPwd = activity.findViewById(R.id.login_delete_pwd);
        // The clear icon shows once its field holds text.
        assertEquals(View.VISIBLE, clearUser.getVisibility());

        clearUser.performClick();
        assertEquals("", field(activity, R.id.login_username).getText().toString());
        assertEquals("123456", field(activity, R.id.login_password).getText().toString());
        // Clearing the username hides its own icon and leaves the password untouched.
        assertEquals(View.INVISIBLE, clearUser.getVisibility());
        clearPwd.performClick();
        assertEquals("", field(activity, R.id.login_password).getText().toString());
    }

    private static LoginActivity open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static EditText field(LoginActivity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    /** 输入用户名和密码并点击登录 */
    private static void submit(LoginActivity activity, String user, String pwd) {
        field(activity, R.id.login_username).setText(user);
        field(activity, R.id.login_password).setText(pwd);
        activity.findViewById(R.id.login_button).performClick();
        // Idling runs the click handler and anything it queues on the main looper before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
