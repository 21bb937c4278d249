/*
 * Runs each AsyncApi request as a task on a small thread pool, where the task makes the matching
 * blocking SyncApi call and posts the outcome through an Android Handler to the caller's Callback.
 * Every task takes the same path: call the client, then give the result or exception to
 * dispatchSuccess or dispatchError, which wrap it with the caller's params in a CallbackMessage
 * for ResponseHandler. The session token is the only state the tasks share. login and
 * updatePassword write it on worker threads, and every other call except getAppVersion and
 * setMobileInfo sends the value it holds when the task runs.
 */
package com.lordavo.financial.online.api2;

import android.os.Handler;
import android.os.Message;

import com.lordavo.financial.online.api.ApiException;
import com.lordavo.financial.online.api.AsyncApi;
import com.lordavo.financial.online.api.Callback;
import com.lordavo.financial.online.api.SyncApi;
import com.lordavo.financial.online.bean.AppVersionInfo;
import com.lordavo.financial.online.bean.CarCheckin;
import com.lordavo.financial.online.bean.DeviceGps;
import com.lordavo.financial.online.bean.DriveHistory;
import com.lordavo.financial.online.bean.FenceStatus;
import com.lordavo.financial.online.bean.GpsInfo;
import com.lordavo.financial.online.bean.LoginResponse;
import com.lordavo.financial.online.bean.TraceConfig;
import com.lordavo.financial.online.bean.TraceGroup;
import com.lordavo.financial.online.bean.Users;
import com.lordavo.financial.online.bean.WarnMessage;
import com.lordavo.financial.online.logging.Logger;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncApiImpl implements AsyncApi {

    private static final Logger LOG = Logger.forClass(AsyncApiImpl.class);
    /**
     * Session token shared across worker threads; set by login and updatePassword and read by every
     * later call.
     */
    private String token;
    /**
     * Every request goes through this one client, which is created together with the instance.
     */
    private SyncApi syncApi = new ZhuicheClient();
    /**
     * 3 threads; when all are busy, further requests wait in the queue until a thread is free.
     */
    private Executor executor = new ThreadPoolExecutor(3, 5, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread. This object
     * must therefore be built on a thread that has a Looper, usually the main thread, and every
     * callback then runs on that thread. Built on a plain worker thread without a Looper, the
     * constructor throws.
     */
    private Handler handler = new ResponseHandler();

    // Delivers results posted from worker threads to the callback on the handler's thread
    class ResponseHandler extends Handler {

        /**
         * Runs on the handler's thread, so callback code here can touch state owned by that
         * thread.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object obj = msg.obj;
            // A message whose obj is of any other type is dropped without a callback.
            if (obj instanceof CallbackMessage) {
                CallbackMessage callbackMessage = (CallbackMessage) obj;
                Map params = callbackMessage.params;
                com.lordavo.financial.online.api.Callback callback = callbackMessage.callback;
                Object result = callbackMessage.result;
                ApiException error = callbackMessage.error;
                // Success is chosen only by a null error. A task whose client call returned null,
                // for example a null Integer from a setter, still reaches onSuccess, with a null
                // result.
                if (error == null) {
                    callback.onSuccess(params, result);
                } else {
                    callback.onError(params, error);
                }
            }
        }

    }

    /**
     * Carries one outcome from a worker thread to the handler. Only dispatchError sets error and
     * only dispatchSuccess sets result, and params is the caller's map passed back as given.
     */
    class CallbackMessage {
        Map params;
        Callback callback;
        Object result;
        ApiException error;
    }

    /**
     * There is no null check on callback here, so every caller tests it first. A null callback
     * would fail later in handleMessage on the handler thread, not here.
     */
    private void dispatchSuccess(Object result, Map params, Callback callback) {
        CallbackMessage callbackMessage = new CallbackMessage();
        callbackMessage.params = params;
        callbackMessage.callback = callback;
        callbackMessage.result = result;
        Message message = new Message();
        message.obj = callbackMessage;
        // sendMessage only queues the message, so the callback runs later on the handler's thread
        // and never on the worker thread.
        handler.sendMessage(message);
    }

    /**
     * Unlike dispatchSuccess, this method checks callback itself. With no callback the failure has
     * already been logged by the task and nothing is posted.
     */
    private void dispatchError(Map params, Callback callback, Exception error) {
        if (callback != null) {
            CallbackMessage callbackMessage = new CallbackMessage();
            callbackMessage.params = params;
            callbackMessage.callback = callback;
            if (error instanceof ApiException) {
                callbackMessage.error = (ApiException) error;
            } else {
                // Any other exception becomes code -3 with its toString() as the message. For
                // example, a NullPointerException from a null login response arrives as an
                // ApiException with code -3 whose message begins with that class name.
                callbackMessage.error = new ApiException(error.toString(), -3);
            }
            Message message = new Message();
            message.obj = callbackMessage;
            handler.sendMessage(message);
        }
    }

    /**
     * Because the pool queue is unbounded, the pool never grows past its three core threads, and
     * queued tasks run as those threads free up. A request issued right after login can start
     * before login ends and read the old or null token, since each task reads token when it runs,
     * not when its method is called.
     */
    @Override
    public void login(final String userName, final String pwd, final Map params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A login that throws leaves token unchanged. A null response makes the token
                    // read below throw NullPointerException, which reaches the callback as code
                    // -3.
                    LoginResponse loginResponse = syncApi.login(userName, pwd);
                    // The token is stored before the callback runs, so calls made from onSuccess
                    // already use it.
                    token = loginResponse.getToken();
                    // With no callback the token is still stored; only the notification is
                    // skipped.
                    if (callback != null) {
                        dispatchSuccess(loginResponse, params, callback);
                    }
                } catch (Exception e) {
                    // Every failure is logged here, even when callback is null and dispatchError
                    // posts nothing.
                    LOG.error("API操作出错", e);
                    dispatchError(params, callback, e);
                }
            }
        });
    }

    /**
     * Sets the pattern that each data call below repeats: one blocking client call with the
     * current token, then the result or exception goes to dispatchSuccess or dispatchError.
     */
    @Override
    public void getUsers(final int groupId, final Map params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If no login has finished yet, token is null here and goes to the client
                    // unchanged.
                    Users users = syncApi.getUsers(token, groupId);
                    if (callback != null) {
                        dispatchSuccess(users, params, callback);
                    }
                } catch (Exception e) {
                    LOG.error("API操作出错", e);
                    dispatchError(params, callback, e);
                }
            }
        });
    }

    @Override
    public void getTraceGroup(final int groupId, final Map params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TraceGroup traceGroup = syncApi.getTraceGroup(token, groupId);
                    if (callback != null) {
                        dispatchSuccess(traceGroup, params, callback);
                    }
                } catch (Exception e) {
                    LOG.error("API操作出错", e);
                    dispatchError(params, callback, e);
                }
            }
        });
    }

    /**
     * beginDate and endDate go to the client exactly as given; nothing here parses them or checks
     * their order.
     */
    @Override
    public void getGpsInfo(final String beginDate, final String endDate, final int deviceId, final Map params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GpsInfo gpsInfo = syncApi.getGpsInfo(token, beginDate, endDate, deviceId);
                    if (callback != null) {
                        dispatchSuccess(gpsInfo, params, callback);
                    }
                } catch (Exception e) {
                    LOG.error("API操作出错", e);
                    dispatchError(params, callback, e);
                }
            }
        });
    }

    @Override
    public void getDeviceGps(final int deviceId, final Map params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DeviceGps deviceGps = syncApi.getDeviceGps(token, deviceId);
                    if (callback != null) {
                        dispatchSuccess(deviceGps, params, callback);
                    }
                } catch (Exception e) {
                    LOG.error("API操作出错", e);
                    dispatchError(params, callback, e);
                }
            }
        });
    }

    /**
     * The Integer from the client reaches onSuccess boxed as an Object and may be null, so the
     * callback must cast and test it.
     */
    @Override
    public void setFenceStatus(final int defenseStatus, final int defenseRadius, final int deviceId,
                               final Map params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Integer status = syncApi.setFenceStatus(token, defenseStatus, defenseRadius, deviceId);
                    if (callback != null) {
                        dispatchSuccess(status, params, callback);
                    }
                } catch (Exception e) {
                    LOG.error("API操作出错", e);
                    dispatchError(params, callback, e);
                }
            }
        });
    }

    @Override
    public void getFenceStatus(final int deviceId, final Map params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FenceStatus fenceStatus = syncApi.getFenceStatus(token, deviceId);
                    if (callback != null) {
                        dispatchSuccess(fenceStatus, params, callback);
                    }
                } catch (Exception e) {
                    LOG.error("API操作出错", e);
                    dispatchError(params, callback, e);
                }
            }
        });
    }

    /**
     * off and length go straight through as paging values with no range check, so zero or negative
     * values reach the client unchanged.
     */
    @Override
    public void getWarnMessage(final int off, final int length, final Map params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    WarnMessage warnMessage = syncApi.getWarnMessage(token, off, length);
                    if (callback != null) {
                        dispatchSuccess(warnMessage, params, callback);
                    }
                } catch (Exception e) {
                    LOG.error("API操作出错", e);
                    dispatchError(params, callback, e);
                }
            }
        });
    }

    @Override
    public void getUserWarnMessage(final int userId, final int off, final int length, final Map params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The interface takes userId first but SyncApi takes it last, so the arguments
                    // are reordered in this call. Keep the two orders matched if either signature
                    // changes.
                    WarnMessage warnMessage = syncApi.getUserWarnMessage(token, off, length, userId);
                    if (callback != null) {
                        dispatchSuccess(warnMessage, params, callback);
                    }
                } catch (Exception e) {
                    LOG.error("API操作出错", e);
                    dispatchError(params, callback, e);
                }
            }
        });
    }

    @Override
    public void setTraceConfig(final String beginDate, final String endDate, final int interval, final int deviceId, final Map params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The same Integer handling as setFenceStatus applies: the value is passed on
                    // without being inspected.
                    Integer status = syncApi.setTraceConfig(token, beginDate, endDate, interval, deviceId);
                    if (callback != null) {
                        dispatchSuccess(status, params, callback);
                    }
                } catch (Exception e) {
                    LOG.error("API操作出错", e);
                    dispatchError(params, callback, e);
                }
            }
        });
    }

    @Override
    public void cancelTraceConfig(final int deviceId, final Map params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Integer status = syncApi.cancelTraceConfig(token, deviceId);
                    if (callback != null) {
                        dispatchSuccess(status, params, callback);
                    }
                } catch (Exception e) {
                    LOG.error("API操作出错", e);
                    dispatchError(params, callback, e);
                }
            }
        });
    }

    @Override
    public void getTraceConfig(final int deviceId, final Map params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TraceConfig traceConfig = syncApi.getTraceConfig(token, deviceId);
                    if (callback != null) {
                        dispatchSuccess(traceConfig, params, callback);
                    }
                } catch (Exception e) {
                    LOG.error("API操作出错", e);
                    dispatchError(params, callback, e);
                }
            }
        });
    }

    @Override
    public void getCarCheckin(final int deviceId, final Map params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CarCheckin carCheckin = syncApi.getCarCheckin(token, deviceId);
                    if (callback != null) {
                        dispatchSuccess(carCheckin, params, callback);
                    }
                } catch (Exception e) {
                    LOG.error("API操作出错", e);
                    dispatchError(params, callback, e);
                }
            }
        });
    }

    @Override
    public void setCarCheckin(final int deviceId, final String checkInDate, final int frequency,
                              final Map params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // checkInDate is forwarded as a raw string and frequency as a plain int, in
                    // SyncApi's order after the token.
                    Integer status = syncApi.setCarCheckin(token, deviceId, checkInDate, frequency);
                    if (callback != null) {
                        dispatchSuccess(status, params, callback);
                    }
                } catch (Exception e) {
                    LOG.error("API操作出错", e);
                    dispatchError(params, callback, e);
                }
            }
        });
    }

    @Override
    public void updatePassword(final String oldPwd, final String newPwd, final Map params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The local variable hides the field, so the current token must be read as
                    // AsyncApiImpl.this.token. If the client throws, the field keeps the old
                    // token; if it returns null, the field becomes null and every later call sends
                    // null.
                    String token = syncApi.updatePassword(AsyncApiImpl.this.token, oldPwd, newPwd);
                    // The new token replaces the old one before the callback.
                    AsyncApiImpl.this.token = token;
                    // The new token is also the success result, so onSuccess gets it as a String.
                    if (callback != null) {
                        dispatchSuccess(token, params, callback);
                    }
                } catch (Exception e) {
                    LOG.error("API操作出错", e);
                    dispatchError(params, callback, e);
                }
            }
        });
    }

    @Override
    public void getDriveHistory(final int deviceId, final String startTime, final String endTime,
                                final Map params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DriveHistory driveHistory = syncApi.getDriveHistory(token, deviceId, startTime, endTime);
                    if (callback != null) {
                        dispatchSuccess(driveHistory, params, callback);
                    }
                } catch (Exception e) {
                    LOG.error("API操作出错", e);
                    dispatchError(params, callback, e);
                }
            }
        });
    }

    /**
     * This is one of the two calls that send no token, so it works before any login.
     */
    @Override
    public void getAppVersion(final int type, final Map params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppVersionInfo appVersionInfo = syncApi.getAppVersion(type);
                    if (callback != null) {
                        dispatchSuccess(appVersionInfo, params, callback);
                    }
                } catch (Exception e) {
                    LOG.error("API操作出错", e);
                    dispatchError(params, callback, e);
                }
            }
        });
    }

    @Override
    public void setMobileInfo(final Map params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // This call also sends no token, and the client takes no arguments, so params
                    // serves only to be handed back to the callback.
                    String msg = syncApi.setMobileInfo();
                    if (callback != null) {
                        dispatchSuccess(msg, params, callback);
                    }
                } catch (Exception e) {
                    LOG.error("API操作出错", e);
                    dispatchError(params, callback, e);
                }
            }
        });
    }

    @Override
    public void bindPushToken(final String mobileId, final int pushService, final String pushToken,
                              final int deviceId, final Map params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Like the other token calls, a push token bound before login finishes goes
                    // out with a null or old session token. The returned String reaches onSuccess
                    // as is.
                    String msg = syncApi.bindPushToken(token, mobileId, pushService, pushToken, deviceId);
                    if (callback != null) {
                        dispatchSuccess(msg, params, callback);
                    }
                } catch (Exception e) {
                    LOG.error("API操作出错", e);
                    dispatchError(params, callback, e);
                }
            }
        });
    }

}
