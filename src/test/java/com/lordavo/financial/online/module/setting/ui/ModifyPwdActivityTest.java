/*
 * Tests the password-change screen under Robolectric. Each test logs in with the inherited helper,
 * fills the old, new and confirm fields and taps confirm. It then checks the toast, whether the
 * login screen is started next, and which passwords the inherited login accepts afterwards.
 */
package com.lordavo.financial.online.module.setting.ui;

import android.content.Intent;
import android.widget.EditText;

import com.lordavo.financial.online.FleetTestSupport;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.module.login.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest extends FleetTestSupport {

    /**
     * Fills all three fields before the click, then idles the main looper so that work posted by
     * the click has run before the caller reads the toast.
     */
    private static void submit(ModifyPwdActivity activity, String old, String pwd, String confirm) {
        ((EditText) activity.findViewById(R.id.modify_pwd_old_pwd)).setText(old);
        ((EditText) activity.findViewById(R.id.modify_pwd_new_pwd)).setText(pwd);
        ((EditText) activity.findViewById(R.id.modify_pwd_confirm_new_pwd)).setText(confirm);
        activity.findViewById(R.id.modify_pwd_confirm_btn).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Counts a refusal only when login throws AssertionError; if login returns normally, the
     * password still works and fail is reached.
     */
    private static void assertLoginRefused(String user, String pwd) throws Exception {
        try {
            login(user, pwd);
        } catch (AssertionError expected) {
            return;
        }
        fail(pwd + " 不应能登录");
    }

    @Test
    public void changedPasswordOpensLoginWhereOnlyTheNewOneWorks() throws Exception {
        login("admin", "123456");
        ModifyPwdActivity activity = Robolectric.setupActivity(ModifyPwdActivity.class);
        submit(activity, "123456", "654321", "654321");

        // The success toast is polled for with waitUntil, while the mismatch toast in the next
        // test is read straight after submit.
        waitUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Order matters: the old password must be refused first, and the final login throws if
        // 654321 was not accepted.
        assertLoginRefused("admin", "123456");
        login("admin", "654321");
    }

    @Test
    public void mismatchSendsNothingAndWrongOldPasswordFails() throws Exception {
        login("admin", "123456");
        ModifyPwdActivity activity = Robolectric.setupActivity(ModifyPwdActivity.class);
        submit(activity, "123456", "111111", "222222");
        assertEquals("新密码输入不同", ShadowToast.getTextOfLatestToast());

        // A wrong old password with matching new ones must show the failure toast and start no
        // activity.
        submit(activity, "000000", "333333", "333333");
        waitUntil(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 两次都没有改动后台的密码
        login("admin", "123456");
        // The 123456 login just above shows the password is unchanged, and these refusals show
        // that neither attempt took effect.
        assertLoginRefused("admin", "111111");
        assertLoginRefused("admin", "333333");
    }
}
