/*
 * Tests the more-menu screen and the account info screen. The first test logs in with remember_pwd
 * set and checks that the list has one row per more_title entry. It checks that row 0 shows the
 * login name and row 6 the update row. It then clicks each row and compares the started screen
 * with an expected table, opening Help and Instructions to check their titles. Finally it clicks
 * the setting and logout entries by their text. The second test stores a user name and checks both
 * account lines and the password button.
 */
package com.lordavo.financial.online.module.setting.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavo.financial.online.FleetTestSupport;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.module.login.ui.LoginActivity;
import com.lordavo.financial.online.module.main.ui.AlarmMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends FleetTestSupport {

    /**
     * Takes and removes the next started intent, returning its class name, or null when nothing
     * was started.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Clicks the first view in the window whose text equals the string; found.get(0) throws when
     * nothing matches.
     */
    private static void clickText(Activity activity, int textId) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textId),
                View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuListsRowsAndOpensTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before login and before the screen is built.
        app.getSharedPreferences("login_state", 0).edit().putBoolean("remember_pwd", true).apply();
        login("admin", "123456");
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.more_info_list);
        String[] titles = app.getResources().getStringArray(R.array.more_title);
        assertEquals(titles.length, list.getCount());
        // 第 0 行显示登录名，其余行为标题与图标
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("admin", ((TextView) first.findViewById(R.id.title_top)).getText().toString());
        // Row 6 is the seventh row, and the expected table below also has seven entries.
        View last = list.getAdapter().getView(6, null, list);
        assertEquals(app.getString(R.string.check_update),
                ((TextView) last.findViewById(R.id.title_top)).getText().toString());
        assertEquals(R.drawable.ic_more_update,
                shadowOf(((ImageView) last.findViewById(R.id.title_icon)).getDrawable()).getCreatedFromResId());

        // null marks rows that start nothing: row 0 holds the account name, and row 4 opens no
        // screen. Rows 2 and 6 both open AboutActivity.
        String[] expected = {null, AlarmMsgActivity.class.getName(), AboutActivity.class.getName(),
                HelpActivity.class.getName(), null, InstructionsActivity.class.getName(),
                AboutActivity.class.getName()};
        for (int i = 0; i < expected.length; i++) {
            // Position and id are both i.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // The intent is taken here, so each row is checked against an empty queue.
            assertEquals("row " + i, expected[i], intent == null ? null : intent.getComponent().getClassName());
            // 帮助与使用说明以各自的布局打开
            if (i == 3 || i == 5) {
                Class<? extends Activity> screen = i == 3 ? HelpActivity.class : InstructionsActivity.class;
                // Builds the screen from the captured intent, so it opens with whatever the menu
                // passed.
                Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
                assertEquals(app.getString(i == 3 ? R.string.help_and_feedback : R.string.instructions),
                        ((TextView) opened.findViewById(R.id.toolbar_title)).getText().toString());
            }
        }

        clickText(activity, R.string.setting);
        assertEquals(SettingActivity.class.getName(), next(activity));
        clickText(activity, R.string.logout);
        assertEquals(LoginActivity.class.getName(), next(activity));
        // Logout started just one screen, and nothing is left queued.
        assertNull(next(activity));
    }

    @Test
    public void accountInfoShowsUserAndOpensPasswordScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // No login here; the stored user_name alone feeds both lines.
        app.getSharedPreferences("login_state", 0).edit().putString("user_name", "luohu").apply();
        AccountInfoActivity activity = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        // Each line is its label string followed by the stored name.
        assertEquals(app.getString(R.string.name) + "luohu",
                ((TextView) activity.findViewById(R.id.account_name)).getText().toString());
        assertEquals(app.getString(R.string.account) + "luohu",
                ((TextView) activity.findViewById(R.id.account_num)).getText().toString());
        activity.findViewById(R.id.account_modify_pwd).performClick();
        assertEquals(ModifyPwdActivity.class.getName(), next(activity));
    }
}
