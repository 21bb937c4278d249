package com.lordavo.financial.online.pushservice;

import android.content.Context;

import com.lordavo.financial.online.FleetTestSupport;
import com.lordavo.financial.online.util.DeviceInfo;
import com.lordavo.financial.online.util.MetaDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppPushReceiverTest extends FleetTestSupport {

    @Test
    public void successfulBindSendsPushToken() throws Exception {
        new AppPushReceiver().onBind(RuntimeEnvironment.getApplication(), 0, "app-1", "user-42", "channel-7", "req-1");
        waitUntil(() -> server.pushBinding(DeviceInfo.getImei()) != null);
        Map<String, String> binding = server.pushBinding(DeviceInfo.getImei());
        assertEquals("user-42", binding.get("pushToken"));
        assertEquals("2", binding.get("pushService"));
    }

    @Test
    public void messagesAndNotificationsAreLoggedWithTheirTime() {
        Context context = RuntimeEnvironment.getApplication();
        MetaDataUtils.emptyValue = "";
        AppPushReceiver receiver = new AppPushReceiver();
        receiver.onMessage(context, "车辆超速", null);
        receiver.onNotificationArrived(context, "报警", "驶出围栏", "{\"mykey\":\"1\"}");
        receiver.onNotificationClicked(context, "报警", "驶出围栏", "not json");

        String[] lines = MetaDataUtils.emptyValue.split("\n");
        assertEquals(3, lines.length);
        assertTrue(lines[0], lines[0].matches("\\d\\d-\\d\\d-\\d\\d: 透传消息 onMessage=\"车辆超速\".*"));
        assertTrue(lines[1], lines[1].matches("\\d\\d-\\d\\d-\\d\\d: 通知到达 .*title=\"报警\" description=\"驶出围栏\".*"));
        assertTrue(lines[2], lines[2].matches("\\d\\d-\\d\\d-\\d\\d: 通知点击 .*title=\"报警\".*"));
    }
}
