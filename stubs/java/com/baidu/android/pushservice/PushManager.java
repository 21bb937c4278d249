// Stand-in for the Baidu push SDK's PushManager, a push service: startWork binds at once and, on the main
// looper, hands the bind result (user id made from the api key and the device, channel id made from the
// package and the device) to every receiver of the app's package that extends PushMessageReceiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

    /** Bind error when no api key is given. */
    private static final int ERROR_NO_API_KEY = 10001;

    private static int requestCount;

    /**
     * loginType is ignored here, and the ids are hashes of the key, package and device; the SDK
     * binds against its push server and returns the ids that server assigns.
     */
    public static void startWork(final Context context, int loginType, String apiKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(device)) {
            device = Build.MODEL;
        }
        final Intent result = new Intent(PushMessageReceiver.ACTION_BIND);
        result.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, "request-" + (++requestCount));
        if (TextUtils.isEmpty(apiKey)) {
            result.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, ERROR_NO_API_KEY);
        } else {
            result.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
            result.putExtra(PushMessageReceiver.EXTRA_APP_ID, "app-" + hash(apiKey));
            result.putExtra(PushMessageReceiver.EXTRA_USER_ID, "user-" + hash(apiKey + "/" + device));
            result.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID,
                    "channel-" + hash(context.getPackageName() + "/" + device));
        }
        Handler handler = new Handler(Looper.getMainLooper());
        for (final PushMessageReceiver receiver : findReceivers(context)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    receiver.onReceive(context, result);
                }
            });
        }
    }

    private static List<PushMessageReceiver> findReceivers(Context context) {
        List<PushMessageReceiver> receivers = new ArrayList<>();
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
        } catch (PackageManager.NameNotFoundException e) {
            return receivers;
        }
        if (info.receivers == null) {
            return receivers;
        }
        for (ActivityInfo receiverInfo : info.receivers) {
            try {
                Class<?> type = Class.forName(receiverInfo.name, true, context.getClassLoader());
                if (PushMessageReceiver.class.isAssignableFrom(type)) {
                    receivers.add((PushMessageReceiver) type.newInstance());
                }
            } catch (ReflectiveOperationException e) {
                // 无法实例化的接收器不参与推送
            }
        }
        return receivers;
    }

    private static String hash(String text) {
        return Integer.toHexString(text.hashCode());
    }
}
