package com.lordavo.financial.online.module.login.ui;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.widget.Button;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends FleetTestSupport {

    @Test
    public void rightPasswordOpensHomeAndBindsPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil(() -> server.mobileInfo(DeviceInfo.getImei()) != null);

        ((EditText) activity.findViewById(R.id.login_username)).setText("admin");
        ((EditText) activity.findViewById(R.id.login_password)).setText("123456");
        ((Button) activity.findViewById(R.id.login_button)).performClick();

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = app.getSharedPreferences("login_state", 0);
        assertEquals(1, prefs.getInt("group_id", -1));
        waitUntil(() -> server.pushBinding(DeviceInfo.getImei()) != null);
        assertNotNull(server.pushBinding(DeviceInfo.getImei()).get("pushToken"));
    }
}
