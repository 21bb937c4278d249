package com.lordavo.financial.online.api2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.lordavo.financial.online.FleetTestSupport;
import com.lordavo.financial.online.api.ApiException;
import com.lordavo.financial.online.api.Callback;
import com.lordavo.financial.online.bean.LoginResponse;
import com.lordavo.financial.online.http.HttpGetClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** 接口层规则：状态码检查、错误包装、结果回到创建 AsyncApiImpl 的线程、忙时排队，以及请求参数串。 */
@RunWith(RobolectricTestRunner.class)
public class ZhuicheClientTest extends FleetTestSupport {

    @Test
    public void refusedCallCarriesServerMsgAsDetail() {
        try {
            new ZhuicheClient().login("admin", "654321");
            fail();
        } catch (ApiException e) {
            assertEquals("用户名或密码错误", e.getDetail());
            assertTrue(e.getMessage(), e.getMessage().endsWith("status=0"));
        }
    }

    @Test
    public void unreachableServerIsNetworkErrorAndNonJsonBodyIsParseError() throws Exception {
        // Binding port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there, so a connection to it is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("zhuiche.server", "http://127.0.0.1:" + closedPort + "/");
        // NETWORK_ERROR and PARSE_ERROR are checked with assertSame, so the client must throw
        // these shared instances rather than new ones.
        assertSame(ApiException.NETWORK_ERROR, loginError());

        // The HTML body comes back with HTTP 200, so the request itself succeeds and only JSON
        // parsing can fail.
        HttpServer http = serve("<html>维护中</html>");
        try {
            assertSame(ApiException.PARSE_ERROR, loginError());
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void otherExceptionIsWrappedWithMinus3OnMainThread() throws Exception {
        // Here status is 1 but groupId is text, while the regular server's login yields the number
        // 1 in another test; the resulting failure must reach onError as an ApiException with code
        // -3.
        HttpServer http = serve("{\"status\":1,\"token\":\"t\",\"groupId\":\"一部\"}");
        try {
            final Object[] got = new Object[2];
            Map<String, String> params = Collections.singletonMap("http_tag", "login");
            new AsyncApiImpl().login("admin", "123456", params, new Callback() {
                public void onSuccess(Map p, Object o) { got[0] = o; }
                public void onError(Map p, ApiException e) { got[0] = e; got[1] = Thread.currentThread(); }
            });
            waitUntil(() -> got[0] != null);
            assertTrue(String.valueOf(got[0]), got[0] instanceof ApiException);
            // errorCode is read by reflection after setAccessible.
            Field code = ApiException.class.getDeclaredField("errorCode");
            code.setAccessible(true);
            assertEquals(-3, code.getInt(got[0]));
            // The test created AsyncApiImpl on the main thread, so onError has to run on the main
            // looper's thread.
            assertSame(Looper.getMainLooper().getThread(), got[1]);
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void resultsArriveOnTheThreadThatCreatedTheApi() throws Exception {
        // A HandlerThread gives a looper other than the main one; AsyncApiImpl is built inside a
        // post to it, so that thread is its owner.
        HandlerThread thread = new HandlerThread("api-owner");
        thread.start();
        // Capacity 1 holds the single expected result; add would throw if a second callback
        // arrived.
        final BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(1);
        final Map<String, String> params = new HashMap<>();
        new Handler(thread.getLooper()).post(() -> new AsyncApiImpl().login("admin", "123456", params, new Callback() {
            public void onSuccess(Map p, Object o) { results.add(new Object[]{p, o, Thread.currentThread()}); }
            public void onError(Map p, ApiException e) { results.add(new Object[]{p, e, Thread.currentThread()}); }
        }));
        Object[] result = results.poll(10, TimeUnit.SECONDS);
        thread.quit();
        assertNotNull(result);
        // The callback must get back the very params map passed to login, and admin's parsed
        // groupId of 1.
        assertSame(params, result[0]);
        assertEquals(1, ((LoginResponse) result[1]).getGroupId());
        assertSame(thread, result[2]);
    }

    @Test
    public void requestsBeyondTheBusyThreadsWaitAndAreAllAnswered() throws Exception {
        AsyncApiImpl api = new AsyncApiImpl();
        final int[] answered = {0};
        // Twelve requests go to one instance at once, which the test name says goes beyond its
        // busy threads; the wait ends only after twelve callbacks, success or error, have arrived.
        for (int i = 0; i < 12; i++) {
            api.login("admin", "123456", new HashMap<>(), new Callback() {
                public void onSuccess(Map p, Object o) { answered[0]++; }
                public void onError(Map p, ApiException e) { answered[0]++; }
            });
        }
        waitUntil(() -> answered[0] == 12);
    }

    @Test
    public void buildQueryEncodesAndJoinsPairs() {
        // LinkedHashMap keeps insertion order, so the expected string is fixed: a space becomes +,
        // non-ASCII characters become UTF-8 percent escapes, the reserved &, = and / are escaped
        // in keys and values, and an empty value still gives key=.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("user", "张 伟");
        params.put("a&b", "x=y/z");
        params.put("empty", "");
        assertEquals("user=%E5%BC%A0+%E4%BC%9F&a%26b=x%3Dy%2Fz&empty=", HttpGetClient.buildQuery(params));
        // An empty map and a null map both give an empty string rather than an exception.
        assertEquals("", HttpGetClient.buildQuery(new HashMap<String, String>()));
        assertEquals("", HttpGetClient.buildQuery(null));
    }

    /**
     * Logs in with the correct password, so only transport or parsing trouble can throw; if the
     * login succeeds the test fails with an AssertionError.
     */
    private static ApiException loginError() {
        try {
            new ZhuicheClient().login("admin", "123456");
        } catch (ApiException e) {
            return e;
        }
        throw new AssertionError("登录未报错");
    }

    /** 在本机空闲端口上对所有请求回答同一段内容，并让应用指向它。 */
    private static HttpServer serve(String body) throws Exception {
        // Port 0 lets the system choose a free port, and backlog 0 uses the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        http.createContext("/", exchange -> {
            // The length sent is the UTF-8 byte count, not the character count, because the body
            // may hold multi-byte characters.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        http.start();
        System.setProperty("zhuiche.server", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        return http;
    }
}
