/*
 * Tests the app's push receiver. A successful bind must send the push user id to the test server,
 * and each message, notification-arrived and notification-click broadcast must add one timestamped
 * line to MetaDataUtils.pushLog.
 */
package com.lordavo.financial.online.pushservice;

import android.app.Application;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.lordavo.financial.online.FleetTestSupport;
import com.lordavo.financial.online.util.DeviceInfo;
import com.lordavo.financial.online.util.MetaDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppPushReceiverTest extends FleetTestSupport {

    @Test
    public void successfulBindSendsPushToken() throws Exception {
        // Calls onBind directly with error code 0; the fourth argument, the user id, is what the
        // server must record as pushToken.
        new AppPushReceiver().onBind(RuntimeEnvironment.getApplication(), 0, "app-1", "user-42", "channel-7", "req-1");
        // The upload is awaited, and the binding is looked up by the IMEI from DeviceInfo.
        waitUntil(() -> server.pushBinding(DeviceInfo.getImei()) != null);
        Map<String, String> binding = server.pushBinding(DeviceInfo.getImei());
        assertEquals("user-42", binding.get("pushToken"));
        assertEquals("2", binding.get("pushService"));
    }

    /** 推送服务发给应用的通知广播 */
    private static Intent notification(String action, String customContent) {
        // Puts the title, description and custom content under the extra keys that
        // PushMessageReceiver.onReceive reads for the RECEIVE and notification-click actions.
        return new Intent(action).putExtra(PushMessageReceiver.EXTRA_TITLE, "报警")
                .putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, "驶出围栏")
                .putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent);
    }

    @Test
    public void broadcastMessagesAndNotificationsAreLoggedWithTheirTime() {
        Application app = RuntimeEnvironment.getApplication();
        // pushLog is static, so it is emptied first to keep lines from elsewhere out of the count
        // of 3.
        MetaDataUtils.pushLog = "";
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).putExtra(PushMessageReceiver.EXTRA_MESSAGE, "车辆超速"));
        app.sendBroadcast(notification(PushMessageReceiver.ACTION_RECEIVE, "{\"mykey\":\"1\"}"));
        // Custom content that is not JSON must still give a log line, as the third line check
        // requires.
        app.sendBroadcast(notification(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, "not json"));
        // The three broadcasts are delivered when the main looper is idled here, in the order they
        // were sent.
        shadowOf(getMainLooper()).idle();

        String[] lines = MetaDataUtils.pushLog.split("\n");
        assertEquals(3, lines.length);
        assertTrue(lines[0], lines[0].matches("\\d\\d-\\d\\d-\\d\\d: 透传消息 onMessage=\"车辆超速\".*"));
        assertTrue(lines[1], lines[1].matches("\\d\\d-\\d\\d-\\d\\d: 通知到达 .*title=\"报警\" description=\"驶出围栏\".*"));
        assertTrue(lines[2], lines[2].matches("\\d\\d-\\d\\d-\\d\\d: 通知点击 .*title=\"报警\".*"));
    }
}
