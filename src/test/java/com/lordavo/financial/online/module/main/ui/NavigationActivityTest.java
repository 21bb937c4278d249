/*
 * Robolectric tests for the route-planning screen and the guidance screen it opens. Each planning
 * test builds the screen with navigate, then moves the main looper's virtual clock with waitMs to
 * reach the moment planning finishes. The assertions then read what the screen started, which
 * toast it showed, and whether it is finishing. The guidance test drives BNGuideActivity through
 * pause and resume. It then checks the customized layer that the shared BNRouteGuideManager
 * singleton holds five seconds later.
 */
package com.lordavo.financial.online.module.main.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.lordavo.financial.online.FleetTestSupport;
import com.lordavo.financial.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest extends FleetTestSupport {

    /**
     * Start node in BD09LL coordinates. Its longitude and latitude must come back unchanged in the
     * started guidance intent and in the layer item.
     */
    private static final BNRoutePlanNode START =
            new BNRoutePlanNode(114.0579, 22.5431, "车辆位置", null, BNRoutePlanNode.CoordinateType.BD09LL);
    /**
     * End node a few kilometres east of START. Passing START as both ends instead makes planning
     * fail.
     */
    private static final BNRoutePlanNode END =
            new BNRoutePlanNode(114.1093, 22.5470, "目的地", null, BNRoutePlanNode.CoordinateType.BD09LL);

    /**
     * Builds and fully sets up the activity (create, start, resume), so its timed work is already
     * posted when this returns. When start is null neither extra is added, even for a non-null
     * end, which gives the no-endpoints case.
     */
    private static ActivityController<NavigationActivity> navigate(BNRoutePlanNode start, BNRoutePlanNode end) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class);
        if (start != null) {
            intent.putExtra("start", start).putExtra("end", end);
        }
        return Robolectric.buildActivity(NavigationActivity.class, intent).setup();
    }

    /**
     * Advances Robolectric's main-looper clock by ms and runs the tasks that fall due, so delayed
     * callbacks fire without real sleeping.
     */
    private static void waitMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void plansAfterASecondAndOpensGuidance() {
        // 打开页面本身也会推进时钟：从打开之前计时
        long opened = SystemClock.uptimeMillis();
        NavigationActivity activity = navigate(START, END).get();
        // The progress indicator is visible while the route is being planned.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.indicator).getVisibility());
        // Lands exactly 950 ms after the moment before opening, whatever setup already consumed.
        // For example, if setup advanced the clock by 30 ms, this waits 920 ms.
        waitMs(opened + 950 - SystemClock.uptimeMillis());
        // peek leaves the intent queued, and nothing may have started yet, so planning must take
        // longer than 950 ms.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // The clock is now 1950 ms past opening, beyond the one-second planning delay.
        waitMs(1000);
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(BNGuideActivity.class.getName(), guide.getComponent().getClassName());
        // Guidance receives a single node, and it matches the start rather than the end.
        BNRoutePlanNode node = (BNRoutePlanNode) guide.getSerializableExtra("routePlanNode");
        assertEquals(START.getLongitude(), node.getLongitude(), 0);
        assertEquals(START.getLatitude(), node.getLatitude(), 0);
        // The planning screen closes itself once guidance is launched.
        assertTrue(activity.isFinishing());

        // 没有起讫点：不算路，直接关闭
        activity = navigate(null, null).get();
        // Even past the delay, a screen without endpoints only finishes and starts nothing.
        waitMs(1100);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedOrPausedPlanClosesWithoutGuidance() {
        // 起讫点相同：算路失败
        NavigationActivity activity = navigate(START, START).get();
        // By now identical endpoints have produced the failure toast.
        waitMs(1100);
        assertEquals("算路失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 页面已暂停：失败不提示，成功也不进入导航
        ShadowToast.reset();
        // Pausing right after setup makes the planning result arrive while the screen is not in
        // the foreground.
        ActivityController<NavigationActivity> paused = navigate(START, START);
        paused.pause();
        waitMs(1100);
        // A failure while paused shows no toast, yet the screen still finishes.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(paused.get().isFinishing());
        // Same pause with a plannable route: the screen finishes and guidance is never started.
        paused = navigate(START, END);
        paused.pause();
        waitMs(1100);
        assertTrue(paused.get().isFinishing());
        assertNull(shadowOf(paused.get()).getNextStartedActivity());

        // 暂停后又回到页面：照常进入导航
        ActivityController<NavigationActivity> back = navigate(START, END);
        // Resuming before the delay ends restores normal behaviour, so only the state at the time
        // of the result counts.
        back.pause().resume();
        waitMs(1100);
        assertEquals(BNGuideActivity.class.getName(),
                shadowOf(back.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guidanceFollowsLifecycleAndShowsLayerAtStart() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BNGuideActivity.class).putExtra("routePlanNode", START);
        ActivityController<BNGuideActivity> controller =
                Robolectric.buildActivity(BNGuideActivity.class, intent).setup();
        BNGuideActivity activity = controller.get();
        // The guidance label is found as the first child of the content frame, without an id.
        TextView guidance = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("导航中", guidance.getText().toString());
        // The label text follows the lifecycle, changing on pause and changing back on resume.
        controller.pause();
        assertEquals("导航已暂停", guidance.getText().toString());
        controller.resume();
        assertEquals("导航中", guidance.getText().toString());

        // Five seconds after setup, the layer items have been set on the singleton manager.
        waitMs(5000);
        List<BNRouteGuideManager.CustomizedLayerItem> items =
                BNRouteGuideManager.getInstance().getCustomizedLayerItems();
        // Exactly one item, placed at the start node that came in the intent.
        assertEquals(1, items.size());
        assertEquals(START.getLongitude(), items.get(0).getLongitude(), 0);
        assertEquals(START.getLatitude(), items.get(0).getLatitude(), 0);
        assertTrue(BNRouteGuideManager.getInstance().isCustomizedLayerShown());

        // 返回键交给导航模块，导航结束后关闭页面
        activity.onBackPressed();
        // The back press ends the guidance screen.
        assertTrue(activity.isFinishing());
    }
}
