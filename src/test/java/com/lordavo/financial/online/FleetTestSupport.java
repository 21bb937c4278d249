/*
 * Base class for tests that talk to a local FleetServer: a fresh server starts before each test
 * and stops after it. waitUntil drives the main looper until a condition holds, which is how call
 * and login turn the app's asynchronous callbacks into blocking results. Both go through the app's
 * own ServiceHolder API and LoginModelImpl, so tests exercise real request code against the test
 * server.
 */
package com.lordavo.financial.online;

import android.os.Looper;

import com.lordavo.financial.online.api.ApiException;
import com.lordavo.financial.online.api.AsyncApi;
import com.lordavo.financial.online.api.Callback;
import com.lordavo.financial.online.base.ServiceHolder;
import com.lordavo.financial.online.module.login.model.LoginModel;
import com.lordavo.financial.online.module.login.model.LoginModelImpl;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BiConsumer;

import fleet.FleetServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试公用：每个测试一台新的后台替身服务（zhuiche.server 指向它），
 * 以及等待后台线程的结果回到主线程。
 */
public abstract class FleetTestSupport {
    protected FleetServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the operating system pick a free port; baseUrl then reports the actual
        // address.
        server = FleetServer.start(0);
        System.setProperty("zhuiche.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** 让主线程处理消息，直到条件成立（最多 10 秒）。 */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 1000 rounds of a 10 ms sleep give about 10 seconds, plus the time spent idling the
        // looper.
        for (int i = 0; i < 1000; i++) {
            // Idling runs tasks posted to the main looper, so callbacks delivered there can set
            // their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("条件 10 秒内未成立");
    }

    /** 通过应用自己的 AsyncApi 发一次请求并等结果（用来取车、读后台状态）。 */
    @SuppressWarnings("unchecked")
    public static <T> T call(BiConsumer<AsyncApi, Callback> request) throws Exception {
        // A one-element array works as a mutable holder that the anonymous callback can write to.
        final Object[] result = new Object[1];
        request.accept(ServiceHolder.getApiManager(), new Callback() {
            public void onSuccess(Map params, Object response) { result[0] = response; }
            public void onError(Map params, ApiException e) { result[0] = e; }
        });
        // Either outcome ends the wait, because both a response and an error fill the slot.
        waitUntil(() -> result[0] != null);
        if (result[0] instanceof ApiException) {
            throw (ApiException) result[0];
        }
        // The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller.
        return (T) result[0];
    }

    /** 通过应用自己的登录模型登录：保存车队信息，之后的请求带上新的 token。 */
    public static void login(String user, String pwd) throws Exception {
        final String[] result = new String[1];
        // onAutoLogin sets no result, so a run that ends there waits until waitUntil times out.
        new LoginModelImpl(RuntimeEnvironment.getApplication(), new LoginModel.LoginListener() {
            public void onUsernameEmpty() { result[0] = "username empty"; }
            public void onAutoLogin(String username, String password) { }
            public void onPasswordEmpty() { result[0] = "password empty"; }
            public void onLoginSuccess() { result[0] = "ok"; }
            public void onLoginFailure() { result[0] = "failed"; }
        }).login(user, pwd);
        waitUntil(() -> result[0] != null);
        // Empty username, empty password or a failed login all end the test with the recorded
        // reason.
        if (!"ok".equals(result[0])) {
            throw new AssertionError("登录失败: " + result[0]);
        }
    }
}
