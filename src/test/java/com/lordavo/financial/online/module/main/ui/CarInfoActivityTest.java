package com.lordavo.financial.online.module.main.ui;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.lordavo.financial.online.FleetTestSupport;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.bean.CarCheckin;
import com.lordavo.financial.online.bean.FenceStatus;
import com.lordavo.financial.online.bean.TraceConfig;
import com.lordavo.financial.online.bean.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarInfoActivityTest extends FleetTestSupport {

    /**
     * Text of the prompt shown when a picked time falls outside the allowed range.
     */
    private static final String REFUSED = "设置无效，请按照提示范围设置！";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open and used by every id-based helper.
     */
    private CarInfoActivity activity;

    @Before
    public void logIn() throws Exception {
        login("admin", "123456");
    }

    @Test
    public void showsCarDetailsAddressAndLoadedSettings() throws Exception {
        Users.UserBean car = open(1001);
        assertEquals("张伟", text(R.id.account_name));
        assertEquals("粤B12345", text(R.id.car_license));
        assertEquals("丰田卡罗拉1.6L", text(R.id.car_model));
        assertEquals("7180312345", text(R.id.device_id));
        LatLng last = new LatLng(car.getDevice().getDeviceGps().getLastRealLat(),
                car.getDevice().getDeviceGps().getLastRealLon());
        // The address row must match PlaceList.nearest for the car's last real GPS point.
        assertEquals(PlaceList.nearest(last).address, text(R.id.location));
        assertEquals("已设定追踪", text(R.id.track_car_mode));
        assertEquals("每天08:00起，每24小时回传一次", text(R.id.upload_back));
        assertTrue(fenceSwitch().isChecked());
    }

    @Test
    public void fenceSwitchAndRowReachTheBackEnd() throws Exception {
        // commit writes synchronously, so the default is saved before the page opens and reads it.
        app.getSharedPreferences("login_state", 0).edit().putInt("fence_radius", 3).commit();   // 设置页的默认半径
        open(1003);                                     // 围栏关闭
        assertEquals("关闭", text(R.id.electric_fence));
        tap(fenceSwitch());                             // 打开又取消：开关复原，围栏行仍不能改半径
        // The stored value 3 is a list index, so the radius dialog opens with item 3 checked.
        assertEquals(3, latest().getListView().getCheckedItemPosition());
        press(latest(), DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the radius dialog has to turn the switch back off.
        assertTrue(!fenceSwitch().isChecked());
        // While the fence is off, clicking its row opens nothing new, so the latest dialog is
        // still the cancelled one.
        Object before = latest();
        click(R.id.ll_electric_fence);
        assertSame(before, latest());

        // Switching on and choosing index 4 must store status 1 with radius 1000 on the server.
        tap(fenceSwitch());
        chooseRadius(4);                                // 1000米
        waitUntil(() -> text(R.id.electric_fence).equals("1000米"));
        assertFence(1, 1000);

        // With the fence on, the row itself reopens the radius dialog.
        click(R.id.ll_electric_fence);
        chooseRadius(5);                                // 2000米
        waitUntil(() -> text(R.id.electric_fence).equals("2000米"));
        assertFence(1, 2000);

        // Switching off only sets status 0; the server keeps the last radius of 2000.
        tap(fenceSwitch());
        waitUntil(() -> text(R.id.electric_fence).equals("关闭"));
        assertTrue(!fenceSwitch().isChecked());
        assertFence(0, 2000);
    }

    @Test
    public void traceWindowIsSetOnTheBackEnd() throws Exception {
        open(1002);
        assertEquals("未设定追踪", text(R.id.track_car_mode));
        click(R.id.ll_track_mode);
        AlertDialog dialog = latest();
        // The window the dialog pre-fills is captured, so the server's values can be compared with
        // exactly what it showed.
        String begin = text(dialog, R.id.date_start), end = text(dialog, R.id.date_end);
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(1);   // 30秒
        // Idling lets the spinner's selection callback run before the dialog is confirmed.
        idle();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> text(R.id.track_car_mode).equals("已设定追踪"));
        TraceConfig.DeviceConfigBean trace = traceOf(1002);
        assertEquals(begin, trace.getBeginDate());
        assertEquals(end, trace.getEndDate());
        assertEquals(30, trace.getInterval());
    }

    @Test
    public void runningTraceIsCancelledOnTheBackEnd() throws Exception {
        // Car 1001 already has a trace running, so confirming this dialog cancels it, which the
        // server stores as interval 0.
        open(1001);
        click(R.id.ll_track_mode);
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> text(R.id.track_car_mode).equals("未设定追踪"));
        assertEquals(0, traceOf(1001).getInterval());
    }

    @Test
    public void checkInTimeAndFrequencyReachTheBackEnd() throws Exception {
        open(1001);
        click(R.id.ll_upload_back);
        AlertDialog dialog = latest();
        // The dialog starts from the saved check-in time of 08:00.
        assertEquals("08:00", text(dialog, R.id.date_start));
        dialog.findViewById(R.id.date_start).performClick();
        AlertDialog timeDialog = latest();
        TimePicker time = (TimePicker) timeDialog.findViewById(R.id.time_picker);
        // Confirming 21:05 in the nested time dialog rewrites the start field of the outer dialog.
        time.setCurrentHour(21);
        time.setCurrentMinute(5);
        press(timeDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("21:05", text(dialog, R.id.date_start));
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(1);   // 2小时
        idle();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> text(R.id.upload_back).equals("每天21:05起，每2小时回传一次"));
        CarCheckin.DeviceConfigBean checkIn = this.<CarCheckin>call(
                (api, cb) -> api.getCarCheckin(1001, new HashMap<>(), cb)).getDeviceConfig();
        assertEquals("21:05", checkIn.getCheckInDate());
        // Spinner index 1 is every 2 hours, stored by the server in seconds: 2 × 3600 = 7200.
        assertEquals(7200, checkIn.getFrequency());
    }

    @Test
    public void rowsOpenTheirScreensWithTheCar() throws Exception {
        Users.UserBean car = open(1001);
        // Parking, replay, tracking and the location row all receive the car parcel; carOf checks
        // it is device 1001.
        assertEquals(ParkingActivity.class, carOf(started(R.id.carinfo_parking)));
        Intent replay = started(R.id.carinfo_track);
        assertEquals(ReplayActivity.class, carOf(replay));
        assertEquals(car.getDevice().getDeviceGps().getLastRealDate(), replay.getStringExtra("last_date"));
        assertEquals(TrackingActivity.class, carOf(started(R.id.carinfo_tracking)));
        assertEquals(TrackingActivity.class, carOf(started(R.id.ll_location)));
        Intent alarm = started(R.id.carinfo_warnmsg);
        assertEquals(AlarmMsgActivity.class.getName(), alarm.getComponent().getClassName());
        // For the alarm row only the owner's user id, 101, is checked.
        assertEquals(101, alarm.getIntExtra("user_id", -1));
    }

    @Test
    public void traceWindowKeepsItsDateRanges() throws Exception {
        open(1002);
        click(R.id.ll_track_mode);
        AlertDialog dialog = latest();
        // If the field shows 10:00, start is 10:01; one hour earlier is refused, and so is the
        // minute after start plus 7 days.
        long start = parse(text(dialog, R.id.date_start)) + 60_000;   // 可选的第一个整分
        // 开始：早于可选起点、晚于7天都拒绝
        pick(dialog, R.id.date_start, start - 3_600_000L);
        assertPrompted();
        pick(dialog, R.id.date_start, start + 7 * 86_400_000L + 60_000);
        assertPrompted();
        // Three days ahead lies inside the range, and accepting it moves the end to begin plus 15
        // minutes.
        long begin = start + 3 * 86_400_000L;
        pick(dialog, R.id.date_start, begin);
        assertEquals(format(begin), text(dialog, R.id.date_start));
        assertEquals(format(begin + 15 * 60_000), text(dialog, R.id.date_end));
        // 结束：开始后15分钟到1天之间
        pick(dialog, R.id.date_end, begin + 14 * 60_000);
        assertPrompted();
        pick(dialog, R.id.date_end, begin + 86_400_000L + 60_000);
        assertPrompted();
        pick(dialog, R.id.date_end, begin + 86_400_000L);
        assertEquals(format(begin + 86_400_000L), text(dialog, R.id.date_end));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> text(R.id.track_car_mode).equals("已设定追踪"));
        // The server stores the window exactly as the minute strings the dialog showed.
        assertEquals(format(begin), traceOf(1002).getBeginDate());
        assertEquals(format(begin + 86_400_000L), traceOf(1002).getEndDate());
    }

    @Test
    public void serialNumberGatesTraceResetAndCheckIn() throws Exception {
        // 718 且序列号够新、窗口进行中：可重新设置，新窗口从现在开始，间隔仍取自 718 的列表
        long now = System.currentTimeMillis();
        // A window running from 10 minutes ago (600,000 ms) to 2 hours ahead (7,200,000 ms) with
        // interval 10 is stored directly through the API first.
        call((api, cb) -> api.setTraceConfig(format(now - 600_000), format(now + 7_200_000), 10, 1001,
                new HashMap<>(), cb));
        open(1001);
        click(R.id.ll_track_mode);
        // The neutral button resets the window, and the new start must be within two minutes of
        // now.
        press(latest(), DialogInterface.BUTTON_NEUTRAL);
        AlertDialog reset = latest();
        String begin = text(reset, R.id.date_start);
        assertTrue(Math.abs(parse(begin) - System.currentTimeMillis()) < 120_000);
        press(reset, DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "设置追踪成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(begin, traceOf(1001).getBeginDate());
        // The reset keeps the interval of 10 from the window stored above.
        assertEquals(10, traceOf(1001).getInterval());
        // 718 但序列号太旧：窗口进行中也不能重新设置
        call((api, cb) -> api.setTraceConfig(format(now - 600_000), format(now + 7_200_000), 60, 1002,
                new HashMap<>(), cb));
        open(1002);
        click(R.id.ll_track_mode);
        // For car 1002 the reset button exists but is hidden.
        assertEquals(View.GONE, latest().getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        // 716：能追踪，不能定时回传
        open(1003);
        ShadowToast.reset();
        click(R.id.ll_upload_back);
        // Car 1003 refuses check-in with a toast but still opens the trace dialog, which is
        // recognised by its title.
        assertEquals(activity.getString(R.string.device_not_support), ShadowToast.getTextOfLatestToast());
        click(R.id.ll_track_mode);
        assertEquals(activity.getString(R.string.set_trace_time), text(latest(), R.id.alertTitle));
        // 非7开头：两者都不支持
        open(1004);
        ShadowToast.reset();
        click(R.id.ll_track_mode);
        assertEquals(activity.getString(R.string.device_not_support), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(R.id.ll_upload_back);
        assertEquals(activity.getString(R.string.device_not_support), ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** 像首页那样取车队车辆，带着 user_bean 打开车辆信息页，等各项加载完。 */
    private Users.UserBean open(int deviceId) throws Exception {
        // group_id was saved by the @Before login; -1 would mean no login took place.
        int groupId = app.getSharedPreferences("login_state", 0).getInt("group_id", -1);
        Users users = call((api, cb) -> api.getUsers(groupId, new HashMap<>(), cb));
        Users.UserBean car = null;
        // If several cars match, the last one wins; if none matches, car stays null.
        for (Users.UserBean user : users.getUserList()) {
            if (user.getDevice().getId() == deviceId) {
                car = user;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("user_bean", car);
        Parcel parcel = Parcel.obtain();                // 如同跨进程传给新页面
        parcel.writeBundle(bundle);
        // Rewinding to 0 lets readBundle start at the written data, and this class's loader lets
        // it rebuild UserBean, so the page gets a new object rather than the one in this test.
        parcel.setDataPosition(0);
        Intent intent = new Intent(app, CarInfoActivity.class).putExtras(parcel.readBundle(getClass().getClassLoader()));
        activity = Robolectric.buildActivity(CarInfoActivity.class, intent).setup().get();
        // The location, trace, check-in and fence rows fill in asynchronously, and waiting for all
        // four keeps later assertions from reading empty text.
        waitUntil(() -> !text(R.id.location).isEmpty() && !text(R.id.track_car_mode).isEmpty()
                && !text(R.id.upload_back).isEmpty() && !text(R.id.electric_fence).isEmpty());
        return car;
    }

    private TraceConfig.DeviceConfigBean traceOf(int deviceId) throws Exception {
        // The explicit type argument fixes call's result type to TraceConfig, so getDeviceConfig
        // can be chained.
        return this.<TraceConfig>call((api, cb) -> api.getTraceConfig(deviceId, new HashMap<>(), cb)).getDeviceConfig();
    }

    private void assertFence(int status, int radius) throws Exception {
        FenceStatus.DeviceConfigBean fence = this.<FenceStatus>call(
                (api, cb) -> api.getFenceStatus(1003, new HashMap<>(), cb)).getDeviceConfig();
        assertEquals(status, fence.getDefenseStatus());
        assertEquals(radius, fence.getDefenseRadius());
    }

    private static void press(AlertDialog dialog, int which) {
        // Idling after the click runs the button's handler and shows any dialog it opens.
        dialog.getButton(which).performClick();
        idle();
    }

    private void chooseRadius(int index) {
        AlertDialog dialog = latest();
        // A click on the item at this position with a null view stands for a tap on that row; the
        // id passed is the same as the position.
        dialog.getListView().performItemClick(null, index, index);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** 在日期时间框里选一个时刻并确定。 */
    private void pick(AlertDialog traceDialog, int field, long millis) {
        // Clicking the field opens a nested date and time dialog, which then becomes the latest
        // dialog.
        traceDialog.findViewById(field).performClick();
        AlertDialog dialog = latest();
        // Calendar uses the default time zone, as format and parse do, so the picked fields match
        // format(millis).
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) dialog.findViewById(R.id.time_picker);
        time.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        time.setCurrentMinute(c.get(Calendar.MINUTE));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private void assertPrompted() {
        AlertDialog prompt = latest();
        // android.R.id.message holds the dialog's body text; pressing OK closes the prompt and
        // returns to the trace dialog.
        assertEquals(REFUSED, text(prompt, android.R.id.message));
        press(prompt, DialogInterface.BUTTON_POSITIVE);
    }

    private Intent started(int id) {
        click(id);
        // getNextStartedActivity removes the intent it returns, so each call to started sees only
        // the screen its own click opened.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Class<?> carOf(Intent intent) throws ClassNotFoundException {
        Users.UserBean car = intent.getParcelableExtra("user_bean");
        // Every row must carry car 1001 in its user_bean extra.
        assertEquals(1001, car.getDevice().getId());
        return Class.forName(intent.getComponent().getClassName());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** 像手指一样按下、抬起（isPressed() 为真时的点击）。 */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // The down and the up touch the same point 50 ms apart, so together they form a tap and
        // the view is pressed when its click handler runs.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // 手指抬起后按下态消失
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latest() {
        // Robolectric keeps only the most recently shown dialog, and a nested dialog takes its
        // place, so callers fetch it right after the click that opens one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private CheckBox fenceSwitch() {
        return (CheckBox) activity.findViewById(R.id.set_switch);
    }

    private static String format(long millis) {
        // Minute precision in the default time zone, matching the strings the dialogs show and the
        // server stores.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(millis);
    }

    private static long parse(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(text).getTime();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
