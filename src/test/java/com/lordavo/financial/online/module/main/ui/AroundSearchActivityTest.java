/*
 * Checks that the around-search page hands the chosen keyword back to its caller. Typed text is
 * trimmed, each shortcut returns its own keyword, and back or blank input ends with
 * RESULT_CANCELED. click idles the main looper after each press, so finish and setResult have run
 * before assertKeyword checks that the page is finishing with RESULT_OK and the keyword extra.
 */
package com.lordavo.financial.online.module.main.ui;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lordavo.financial.online.FleetTestSupport;
import com.lordavo.financial.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AroundSearchActivityTest extends FleetTestSupport {

    private static AroundSearchActivity open() {
        return Robolectric.buildActivity(AroundSearchActivity.class).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertKeyword(Activity activity, String keyword) {
        ShadowActivity shadow = shadowOf(activity);
        // A finishing page with RESULT_OK and the keyword extra is what the caller waiting for a
        // result receives.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(keyword, shadow.getResultIntent().getStringExtra("keyword"));
    }

    @Test
    public void typedOrShortcutKeywordIsReturnedAndBackCloses() {
        AroundSearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.keyword_input)).setText("  充电站 ");
        // The input has spaces around it, and only the trimmed word may come back.
        click(activity.findViewById(R.id.search_btn));
        assertKeyword(activity, "充电站");

        activity = open();
        click(activity.findViewById(R.id.poi_hotel));
        assertKeyword(activity, "酒店");

        // 第二行快捷项由布局的 android:onClick 调用 onClickKeyword
        activity = open();
        ArrayList<View> found = new ArrayList<>();
        // This shortcut has no id used here, so it is found by its label and the first match is
        // clicked.
        activity.getWindow().getDecorView().findViewsWithText(found, "服务区", View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
        assertKeyword(activity, "服务区");

        activity = open();
        click(activity.findViewById(R.id.back_btn));
        assertTrue(activity.isFinishing());
        // Back finishes without setting a result, which leaves the default RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void blankKeywordKeepsScreenOpen() {
        AroundSearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.keyword_input)).setText("   ");
        click(activity.findViewById(R.id.search_btn));
        // Input made only of spaces trims to nothing, so the page stays open with no result and
        // still accepts a later search.
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // 之后输入关键字仍可搜索
        ((EditText) activity.findViewById(R.id.keyword_input)).setText("银行");
        click(activity.findViewById(R.id.search_btn));
        assertKeyword(activity, "银行");
    }
}
