/*
 * Stand-in for the fleet tracking server (the "zhuiche" web service, v100) that the app's
 * ZhuicheClient calls with GET requests under /ws/zhuiche/v100/. The real server can't be had;
 * this one answers the 19 endpoints the app uses from its own data file (fleet/fleet-data.json on
 * the classpath): groups and sub-groups, accounts, users with car and device, trips, alarm
 * messages and app versions. Times in the data are offsets ("minutes ago") from the moment the
 * server loads its data, so a trip under way goes on along its path as the clock goes on and a past
 * period answers the same points at every request; a device whose last fix is 0 minutes ago keeps
 * reporting. GPS points, last positions and trip records are worked out from the trips' paths.
 * It checks the password in the form the app sends (lower-case hex MD5 of the UTF-8 text), hands
 * out tokens at login and checks them on every call that sends one, and keeps what the set-calls
 * store in memory. It also serves the download the version answer points at.
 *
 * Start: FleetServer.start(0) in tests (a free port on 127.0.0.1), or
 * java -cp <test classes>:<gson> fleet.FleetServer [port]  (prints the base URL).
 */
package fleet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FleetServer {

    static final String API = "/ws/zhuiche/v100/";
    static final String DOWNLOAD = "/download/";
    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    static final int OK = 1, REFUSED = 0, BAD_TOKEN = -1;
    private static final int GPS_RANGE = 10;          // metres, accuracy given for a GPS fix
    private static final double SPEED_WAVE = 0.35;   // speed swings +-35% around a trip's average
    private static final int SPEED_WAVES = 3;        // ... three times per trip
    private static final double HARSH_KMH = 12;       // speed change between samples counted as harsh

    private final Data data;
    /** The moment the data's offsets count back from: when the server loaded its data. */
    private final long loaded;
    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Map<String, String>> mobiles = new HashMap<>();
    private final Map<String, Map<String, String>> pushBindings = new HashMap<>();

    // ---- data file ----

    static class Data {
        int sampleSeconds;
        double speedLimitKmh;
        List<Group> groups;
        List<Account> accounts;
        List<Person> users;
        Map<String, String> alarmTypes;
        List<Message> messages;
        List<Version> versions;
    }

    static class Group { int id; String name; int parentId; }

    static class Account {
        String userName; String password; int groupId;
        transient String encodedPassword;
    }

    static class Person {
        int id; String userName; String fullName; int groupId;
        double odometerKm; double fuelPer100km;
        LinkedHashMap<String, String> carInfo;
        Device device;
        Defense defense; CheckIn checkIn; TraceSetting trace;
        List<Trip> trips;
    }

    /** lastFixMinutesAgo 0: the device still reports; else it went silent then. */
    static class Device {
        int id; String serialNumber; String deviceTypeName; String simNumber;
        int installedDaysAgo; int lastFixMinutesAgo;
    }

    static class Defense { int defenseStatus; int defenseRadius; }

    static class CheckIn { String checkInDate; int frequency; }

    /** In the data as offsets; what SetDeviceTraceConfig stores as the app's date strings. */
    static class TraceSetting {
        int beginMinutesAgo; int endMinutesAhead; int interval;
        transient String beginDate; transient String endDate;
    }

    static class Trip {
        int startMinutesAgo; int minutes;
        double[][] path;                 // [lat, lon] corners of the route
        transient double[] cumKm;        // distance from the start to each corner
    }

    static class Message { int id; int userId; int type; int minutesAgo; String detail; }

    static class Version { int type; int versionCode; String versionName; String desc; String file; }

    /** A refused call: answered with this status and message. */
    static class Refused extends RuntimeException {
        final int status;
        Refused(int status, String msg) { super(msg); this.status = status; }
    }

    /** Where a car was at one moment. */
    static class Fix {
        long time; double lat, lon, speed, direction; boolean moving;
    }

    // ---- start / stop ----

    private FleetServer(Data data, int port) throws IOException {
        this.data = data;
        loaded = System.currentTimeMillis() / 1000 * 1000;
        for (Account account : data.accounts) {
            account.encodedPassword = encodePassword(account.password);
        }
        for (Person person : data.users) {
            for (Trip trip : person.trips) {
                trip.cumKm = new double[trip.path.length];
                for (int i = 1; i < trip.path.length; i++) {
                    trip.cumKm[i] = trip.cumKm[i - 1] + km(trip.path[i - 1], trip.path[i]);
                }
            }
            if (person.trace != null) {   // a trace already running when the server starts
                person.trace.beginDate = format(loaded - person.trace.beginMinutesAgo * 60000L, "yyyy-MM-dd HH:mm");
                person.trace.endDate = format(loaded + person.trace.endMinutesAhead * 60000L, "yyyy-MM-dd HH:mm");
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static FleetServer start(int port) throws IOException {
        InputStream in = FleetServer.class.getResourceAsStream("/fleet/fleet-data.json");
        if (in == null) {
            throw new IOException("fleet/fleet-data.json is not on the classpath");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new FleetServer(new Gson().fromJson(reader, Data.class), port);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        FleetServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    /** What SetMobileInfo last stored for this mobile id, or null. */
    public synchronized Map<String, String> mobileInfo(String mobileId) {
        Map<String, String> info = mobiles.get(mobileId);
        return info == null ? null : new LinkedHashMap<>(info);
    }

    /** pushService and pushToken that BindPushToken last stored for this mobile id, or null. */
    public synchronized Map<String, String> pushBinding(String mobileId) {
        Map<String, String> binding = pushBindings.get(mobileId);
        return binding == null ? null : new LinkedHashMap<>(binding);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "GET only".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(DOWNLOAD)) {
                byte[] file = download(path.substring(DOWNLOAD.length()));
                if (file == null) {
                    send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/vnd.android.package-archive", file);
                }
            } else if (path.startsWith(API)) {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                Map<String, Object> answer;
                try {
                    answer = answer(path.substring(API.length()), query, System.currentTimeMillis() / 1000 * 1000);
                } catch (Refused refused) {
                    answer = result(refused.status, refused.getMessage());
                }
                if (answer == null) {
                    send(exchange, 404, "text/plain", "unknown endpoint".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    // ---- endpoints ----

    /** The answer to one call, or null for an endpoint this server doesn't have. */
    synchronized Map<String, Object> answer(String endpoint, Map<String, String> q, long now) {
        switch (endpoint) {
            case "Login": return login(q);
            case "SetMobileInfo": return setMobileInfo(q);
            case "GetVersion": return getVersion(q);
            case "BindPushToken": return bindPushToken(q);
            case "UpdateUserPassword": return updatePassword(account(q), q);
            case "GetTraceGroupList": return getGroups(account(q), q);
            case "GetTraceGroupUserList": return getUsers(account(q), q, now);
            case "GetMessageList": return getMessages(account(q), q, null);
            case "GetMessageListByUserId": {
                Account account = account(q);
                return getMessages(account, q, visibleUser(account, intParam(q, "userId")));
            }
            default: break;
        }
        // the rest are about one device
        Account account;
        Person person;
        switch (endpoint) {
            case "GetDeviceGps": case "GetDeviceGpsList": case "GetDriveHistoryList":
            case "GetDeviceDefenseConfig": case "SetDeviceDefenseConfig":
            case "GetDeviceTraceConfig": case "SetDeviceTraceConfig": case "CancelDeviceTraceConfig":
            case "GetDeviceCheckInConfig": case "SetDeviceCheckInConfig":
                account = account(q);
                person = visibleDevice(account, intParam(q, "deviceId"));
                break;
            default:
                return null;
        }
        Map<String, Object> answer = result(OK, "ok");
        switch (endpoint) {
            case "GetDeviceGps":
                answer.put("deviceGps", deviceGps(person, now));
                break;
            case "GetDeviceGpsList": {
                long[] period = period(q, "beginDate", "endDate");
                List<Object> points = new ArrayList<>();
                for (Fix fix : samples(person, period[0], period[1], now)) {
                    Map<String, Object> point = obj("lat", round(fix.lat, 6), "lon", round(fix.lon, 6),
                            "speed", round(fix.speed, 1));
                    // not read by GpsInfo.GpsListBean; there for a replay that shows them
                    point.put("direction", round(fix.direction, 0));
                    point.put("gpsDate", format(fix.time, DATE_TIME));
                    points.add(point);
                }
                answer.put("gpsList", points);
                break;
            }
            case "GetDriveHistoryList": {
                long[] period = period(q, "fromDate", "toDate");
                answer.put("driveHistoryList", driveHistory(person, period[0], period[1], now));
                break;
            }
            case "GetDeviceDefenseConfig": {
                Defense defense = person.defense == null ? new Defense() : person.defense;
                answer.put("deviceConfig", obj("defenseStatus", defense.defenseStatus,
                        "defenseRadius", defense.defenseRadius));
                break;
            }
            case "SetDeviceDefenseConfig": {
                int status = intParam(q, "defenseStatus");
                int radius = intParam(q, "defenseRadius");
                if ((status != 0 && status != 1) || radius <= 0) {
                    throw new Refused(REFUSED, "围栏参数错误");
                }
                person.defense = new Defense();
                person.defense.defenseStatus = status;
                person.defense.defenseRadius = radius;
                answer.put("msg", "设置成功");
                break;
            }
            case "GetDeviceTraceConfig": {
                TraceSetting trace = person.trace;
                if (trace != null && parseDate(trace.endDate) < now) {
                    person.trace = trace = null;   // the window is over
                }
                answer.put("deviceConfig", obj("beginDate", trace == null ? "" : trace.beginDate,
                        "endDate", trace == null ? "" : trace.endDate, "interval", trace == null ? 0 : trace.interval));
                break;
            }
            case "SetDeviceTraceConfig": {
                if (!person.device.serialNumber.startsWith("7")) {
                    throw new Refused(REFUSED, "该设备不支持追踪");
                }
                TraceSetting trace = new TraceSetting();
                trace.interval = intParam(q, "interval");
                trace.beginDate = q.get("beginDate");
                trace.endDate = q.get("endDate");
                long begin = parseDate(trace.beginDate), end = parseDate(trace.endDate);
                if (trace.interval <= 0 || begin < 0 || end < 0 || end <= begin) {
                    throw new Refused(REFUSED, "追踪参数错误");
                }
                person.trace = trace;
                answer.put("msg", "设置成功");
                break;
            }
            case "CancelDeviceTraceConfig":
                if (person.trace == null) {
                    throw new Refused(REFUSED, "该设备未设定追踪");
                }
                person.trace = null;
                answer.put("msg", "取消成功");
                break;
            case "GetDeviceCheckInConfig": {
                CheckIn checkIn = person.checkIn;
                answer.put("deviceConfig", obj("checkInDate", checkIn == null ? "" : checkIn.checkInDate,
                        "frequency", checkIn == null ? 0 : checkIn.frequency));
                break;
            }
            case "SetDeviceCheckInConfig": {
                String serial = person.device.serialNumber;
                if (!serial.startsWith("7") || Integer.parseInt(serial.substring(0, 3)) < 718) {
                    throw new Refused(REFUSED, "该设备不支持定时回传");
                }
                CheckIn checkIn = new CheckIn();
                checkIn.checkInDate = q.get("checkInDate");
                checkIn.frequency = intParam(q, "frequency");
                if (checkIn.checkInDate == null || !checkIn.checkInDate.matches("([01]?\\d|2[0-3]):[0-5]\\d")
                        || checkIn.frequency <= 0) {
                    throw new Refused(REFUSED, "回传参数错误");
                }
                person.checkIn = checkIn;
                answer.put("msg", "设置成功");
                break;
            }
            default:
                return null;
        }
        return answer;
    }

    private Map<String, Object> login(Map<String, String> q) {
        String user = q.get("user"), pwd = q.get("pwd");
        if (isEmpty(user) || isEmpty(pwd)) {
            throw new Refused(REFUSED, "用户名或密码不能为空");
        }
        for (Account account : data.accounts) {
            if (account.userName.equals(user) && account.encodedPassword.equals(pwd)) {
                String token = newToken(account);
                Map<String, Object> answer = result(OK, "登录成功");
                answer.put("token", token);
                answer.put("groupId", account.groupId);
                answer.put("groupName", group(account.groupId).name);
                return answer;
            }
        }
        throw new Refused(REFUSED, "用户名或密码错误");
    }

    private Map<String, Object> setMobileInfo(Map<String, String> q) {
        if (!q.containsKey("mobileId")) {
            throw new Refused(REFUSED, "缺少手机标识");
        }
        Map<String, String> info = new LinkedHashMap<>();
        for (String key : new String[]{"mobileModel", "systemVersion", "resolution", "appVersion", "osType"}) {
            info.put(key, q.get(key));
        }
        mobiles.put(q.get("mobileId"), info);
        return result(OK, "手机信息已保存");
    }

    private Map<String, Object> bindPushToken(Map<String, String> q) {
        if (isEmpty(q.get("mobileId")) || isEmpty(q.get("pushToken"))) {
            throw new Refused(REFUSED, "缺少手机标识或推送标识");
        }
        Map<String, String> binding = new LinkedHashMap<>();
        binding.put("pushService", q.get("pushService"));
        binding.put("pushToken", q.get("pushToken"));
        pushBindings.put(q.get("mobileId"), binding);
        return result(OK, "绑定成功");
    }

    private Map<String, Object> getVersion(Map<String, String> q) {
        int type = intParam(q, "type");
        Version newest = null;
        for (Version version : data.versions) {
            if (version.type == type && (newest == null || version.versionCode > newest.versionCode)) {
                newest = version;
            }
        }
        if (newest == null) {
            throw new Refused(REFUSED, "没有该类型的版本");
        }
        Map<String, Object> answer = result(OK, "ok");
        answer.put("version", obj("versionCode", newest.versionCode, "versionName", newest.versionName,
                "desc", newest.desc, "url", baseUrl() + DOWNLOAD.substring(1) + newest.file));
        return answer;
    }

    /** A small zip (an .apk is one) naming the version, for each file the versions list. */
    private byte[] download(String file) throws IOException {
        for (Version version : data.versions) {
            if (version.file.equals(file)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry("version.txt"));
                    zip.write(("versionCode=" + version.versionCode + "\nversionName=" + version.versionName + "\n")
                            .getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                return bytes.toByteArray();
            }
        }
        return null;
    }

    private Map<String, Object> updatePassword(Account account, Map<String, String> q) {
        if (!account.encodedPassword.equals(q.get("oldPwd"))) {
            throw new Refused(REFUSED, "原密码错误");
        }
        String newPwd = q.get("newPwd");
        if (newPwd == null || !newPwd.matches("[0-9a-f]{32}")) {
            throw new Refused(REFUSED, "新密码格式错误");
        }
        account.encodedPassword = newPwd;
        sessions.remove(q.get("token"));
        Map<String, Object> answer = result(OK, "密码修改成功");
        answer.put("token", newToken(account));
        return answer;
    }

    private Map<String, Object> getGroups(Account account, Map<String, String> q) {
        Group parent = visibleGroup(account, intParam(q, "groupId"));
        List<Object> groups = new ArrayList<>();
        for (Group group : subGroups(parent.id, new ArrayList<Group>())) {
            groups.add(obj("id", group.id, "name", group.name));
        }
        Map<String, Object> answer = result(OK, "ok");
        answer.put("groups", groups);
        return answer;
    }

    private Map<String, Object> getUsers(Account account, Map<String, String> q, long now) {
        Group parent = visibleGroup(account, intParam(q, "groupId"));
        List<Integer> groupIds = groupIds(parent.id);
        List<Object> users = new ArrayList<>();
        for (Person person : data.users) {
            if (groupIds.contains(person.groupId)) {
                Map<String, Object> device = obj("id", person.device.id, "serialNumber", person.device.serialNumber,
                        "deviceTypeName", person.device.deviceTypeName, "simNumber", person.device.simNumber);
                device.put("deviceGps", deviceGps(person, now));
                users.add(obj("user", obj("id", person.id, "userName", person.userName, "fullName", person.fullName),
                        "carInfo", person.carInfo, "device", device));
            }
        }
        Map<String, Object> answer = result(OK, "ok");
        answer.put("userList", users);
        return answer;
    }

    /** Messages of every visible user (or of one), newest first, from off, at most length. */
    private Map<String, Object> getMessages(Account account, Map<String, String> q, Person only) {
        int off = intParam(q, "off"), length = intParam(q, "length");
        if (off < 0 || length < 0) {
            throw new Refused(REFUSED, "分页参数错误");
        }
        List<Message> found = new ArrayList<>();
        for (Message message : data.messages) {
            Person person = person(message.userId);
            if (only == null ? groupIds(account.groupId).contains(person.groupId) : person == only) {
                found.add(message);
            }
        }
        found.sort((a, b) -> a.minutesAgo != b.minutesAgo ? Integer.compare(a.minutesAgo, b.minutesAgo)
                : Integer.compare(b.id, a.id));
        List<Object> page = new ArrayList<>();
        for (int i = off; i < found.size() && i < off + length; i++) {
            Message message = found.get(i);
            Person person = person(message.userId);
            String car = isEmpty(person.carInfo.get("license")) ? "设备" + person.device.serialNumber
                    : person.carInfo.get("license");
            page.add(obj("title", data.alarmTypes.get(String.valueOf(message.type)), "type", message.type,
                    "createDate", format(loaded - message.minutesAgo * 60000L, DATE_TIME),
                    "content", car + "：" + message.detail));
        }
        Map<String, Object> answer = result(OK, "ok");
        answer.put("messageList", page);
        return answer;
    }

    // ---- positions and trips ----

    /** The last-position record of a device as DeviceGps.DeviceGpsBean has it. */
    private Map<String, Object> deviceGps(Person person, long now) {
        long lastFix = lastFixTime(person, now);
        Fix real = fixAt(person, lastFix);
        Fix track = null;   // the last point the device sent while driving
        for (Trip trip : tripsByStart(person)) {
            long start = start(trip);
            if (start <= lastFix) {
                long until = Math.min(end(trip), lastFix);
                track = fixAt(person, start + (until - start) / sampleMillis() * sampleMillis());
            }
        }
        double[] home = person.trips.get(0).path[0];
        // the base-station fix is the nearest cell on a 0.01 degree grid
        double towerLat = Math.round(real.lat * 100) / 100.0, towerLon = Math.round(real.lon * 100) / 100.0;
        int towerRange = (int) Math.max(100, Math.ceil(km(new double[]{real.lat, real.lon},
                new double[]{towerLat, towerLon}) * 10) * 100);
        Map<String, Object> gps = obj("acc", real.moving ? 1 : 0,
                "firstLocationDate", format(loaded - person.device.installedDaysAgo * 86400000L, DATE_TIME),
                "firstLocationLon", home[1], "firstLocationLat", home[0], "firstLocationRange", GPS_RANGE);
        if (track != null) {
            gps.putAll(obj("lastTrackDate", format(track.time, DATE_TIME), "lastTrackLon", round(track.lon, 6),
                    "lastTrackLat", round(track.lat, 6), "lastTrackSpeed", round(track.speed, 1),
                    "lastTrackDirection", round(track.direction, 0)));
        }
        gps.putAll(obj("lastRealDate", format(real.time, DATE_TIME), "lastRealLon", round(real.lon, 6),
                "lastRealLat", round(real.lat, 6), "lastRealSpeed", round(real.speed, 1),
                "lastRealDirection", round(real.direction, 0)));
        gps.putAll(obj("lastBaseStationDate", format(real.time, DATE_TIME), "lastBaseStationLon", towerLon,
                "lastBaseStationLat", towerLat, "lastBaseStationRange", towerRange));
        return gps;
    }

    /** Where the car was at time t: on a trip, parked where the last trip ended, or at home. */
    private Fix fixAt(Person person, long t) {
        Trip before = null;
        for (Trip trip : person.trips) {
            long start = start(trip), end = end(trip);
            if (start <= t && t <= end) {
                return onTrip(trip, start, end, t);
            }
            if (end < t && (before == null || end > end(before))) {
                before = trip;
            }
        }
        Fix fix = new Fix();
        fix.time = t;
        double[][] path = (before == null ? person.trips.get(0) : before).path;
        double[] at = before == null ? path[0] : path[path.length - 1];
        fix.lat = at[0];
        fix.lon = at[1];
        fix.direction = before == null ? 0 : bearing(path[path.length - 2], path[path.length - 1]);
        return fix;
    }

    /**
     * Position on a trip: the share of the route done by time t runs x - a*sin(2*pi*k*x)/(2*pi*k)
     * (x = share of the trip's time), so the speed swings around the average and the car still
     * arrives at the end on time.
     */
    private static Fix onTrip(Trip trip, long start, long end, long t) {
        double x = (double) (t - start) / (end - start);
        double w = 2 * Math.PI * SPEED_WAVES;
        double share = x - SPEED_WAVE * Math.sin(w * x) / w;
        double totalKm = trip.cumKm[trip.cumKm.length - 1];
        double distance = Math.max(0, Math.min(totalKm, share * totalKm));
        int i = 1;
        while (i < trip.path.length - 1 && trip.cumKm[i] < distance) {
            i++;
        }
        double segment = trip.cumKm[i] - trip.cumKm[i - 1];
        double part = segment == 0 ? 0 : (distance - trip.cumKm[i - 1]) / segment;
        Fix fix = new Fix();
        fix.time = t;
        fix.lat = trip.path[i - 1][0] + (trip.path[i][0] - trip.path[i - 1][0]) * part;
        fix.lon = trip.path[i - 1][1] + (trip.path[i][1] - trip.path[i - 1][1]) * part;
        fix.speed = totalKm / ((end - start) / 3600000.0) * (1 - SPEED_WAVE * Math.cos(w * x));
        fix.direction = bearing(trip.path[i - 1], trip.path[i]);
        fix.moving = true;
        return fix;
    }

    /** The points the device sent while driving between from and to (and before its last fix). */
    private List<Fix> samples(Person person, long from, long to, long now) {
        List<Fix> points = new ArrayList<>();
        long lastFix = lastFixTime(person, now);
        for (Trip trip : tripsByStart(person)) {
            points.addAll(tripSamples(trip, Math.max(from, start(trip)), Math.min(Math.min(to, lastFix), end(trip))));
        }
        return points;
    }

    private List<Fix> tripSamples(Trip trip, long from, long to) {
        List<Fix> points = new ArrayList<>();
        long start = start(trip), end = end(trip);
        for (long t = start; t <= end; t += sampleMillis()) {
            if (t >= from && t <= to) {
                points.add(onTrip(trip, start, end, t));
            }
        }
        if ((end - start) % sampleMillis() != 0 && end >= from && end <= to) {
            points.add(onTrip(trip, start, end, end));   // the arrival
        }
        return points;
    }

    /** Finished trips overlapping from..to, worked out from their points. */
    private List<Object> driveHistory(Person person, long from, long to, long now) {
        List<Object> list = new ArrayList<>();
        long lastFix = lastFixTime(person, now);
        double odometer = person.odometerKm;
        List<Trip> trips = tripsByStart(person);
        for (int n = 0; n < trips.size(); n++) {
            Trip trip = trips.get(n);
            long start = start(trip), end = end(trip);
            double distance = trip.cumKm[trip.cumKm.length - 1];
            double beginMileage = odometer;
            odometer += distance;
            if (end > lastFix || end < from || start > to) {
                continue;
            }
            List<Fix> points = tripSamples(trip, start, end);
            Fix first = points.get(0), last = points.get(points.size() - 1), max = first;
            int overCount = 0, overSeconds = 0, fast = 0, slow = 0;
            double sampledKm = 0;
            for (int i = 0; i < points.size(); i++) {
                Fix p = points.get(i);
                if (p.speed > max.speed) {
                    max = p;
                }
                if (i > 0) {
                    Fix prev = points.get(i - 1);
                    sampledKm += km(new double[]{prev.lat, prev.lon}, new double[]{p.lat, p.lon});
                    if (p.speed > data.speedLimitKmh) {
                        overSeconds += (p.time - prev.time) / 1000;
                        if (prev.speed <= data.speedLimitKmh) {
                            overCount++;
                        }
                    }
                    if (p.speed - prev.speed > HARSH_KMH) {
                        fast++;
                    } else if (prev.speed - p.speed > HARSH_KMH) {
                        slow++;
                    }
                } else if (p.speed > data.speedLimitKmh) {
                    overCount++;
                }
            }
            int takeTime = (int) ((end - start) / 1000);
            Map<String, Object> item = obj("id", person.device.id * 100 + n + 1,
                    "beginMileage", (int) beginMileage, "beginDate", format(start, DATE_TIME),
                    "beginLon", round(first.lon, 6), "beginLat", round(first.lat, 6),
                    "endMileage", (int) odometer, "endDate", format(end, DATE_TIME),
                    "endLon", round(last.lon, 6), "endLat", round(last.lat, 6));
            item.putAll(obj("maxSpeed", round(max.speed, 1), "maxSpeedDate", format(max.time, DATE_TIME),
                    "maxSpeedLon", round(max.lon, 6), "maxSpeedLat", round(max.lat, 6),
                    "overSpeedTakeTime", overSeconds, "overSpeedCount", overCount,
                    "fasCount", fast, "sloCount", slow, "errorDistance", round(Math.abs(distance - sampledKm), 3)));
            item.putAll(obj("takeTime", takeTime, "averageSpeed", round(distance / (takeTime / 3600.0), 1),
                    "distance", round(distance, 2), "totalOil", round(distance * person.fuelPer100km / 100, 2),
                    "averageOil", person.fuelPer100km));
            list.add(item);
        }
        return list;
    }

    private List<Trip> tripsByStart(Person person) {
        List<Trip> trips = new ArrayList<>(person.trips);
        trips.sort((a, b) -> Long.compare(start(a), start(b)));
        return trips;
    }

    private long start(Trip trip) { return loaded - trip.startMinutesAgo * 60000L; }

    private long end(Trip trip) { return start(trip) + trip.minutes * 60000L; }

    private long lastFixTime(Person person, long now) {
        return person.device.lastFixMinutesAgo == 0 ? now : loaded - person.device.lastFixMinutesAgo * 60000L;
    }

    private long sampleMillis() { return data.sampleSeconds * 1000L; }

    static double km(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]), lat2 = Math.toRadians(b[0]);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b[1] - a[1]) / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    /** Compass direction from a to b in degrees, 0 = north, 90 = east. */
    static double bearing(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]), lat2 = Math.toRadians(b[0]), dLon = Math.toRadians(b[1] - a[1]);
        double deg = Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon)));
        return (deg + 360) % 360;
    }

    // ---- accounts, groups, access ----

    /** The account of the call's token; refused without a valid one. */
    private Account account(Map<String, String> q) {
        Account account = sessions.get(q.get("token"));
        if (account == null) {
            throw new Refused(BAD_TOKEN, isEmpty(q.get("token")) ? "缺少token" : "token无效，请重新登录");
        }
        return account;
    }

    private String newToken(Account account) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = hex(bytes);
        sessions.put(token, account);
        return token;
    }

    /** The form the app sends a password in: lower-case hex of the MD5 of its UTF-8 bytes. */
    static String encodePassword(String password) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private Group group(int id) {
        for (Group group : data.groups) {
            if (group.id == id) {
                return group;
            }
        }
        return null;
    }

    /** The group and every group under it. */
    private List<Integer> groupIds(int id) {
        List<Integer> ids = new ArrayList<>();
        ids.add(id);
        for (Group group : subGroups(id, new ArrayList<Group>())) {
            ids.add(group.id);
        }
        return ids;
    }

    /** Every group under the given one, each followed by its own sub-groups. */
    private List<Group> subGroups(int id, List<Group> into) {
        for (Group group : data.groups) {
            if (group.parentId == id) {
                into.add(group);
                subGroups(group.id, into);
            }
        }
        return into;
    }

    private Group visibleGroup(Account account, int id) {
        if (group(id) == null || !groupIds(account.groupId).contains(id)) {
            throw new Refused(REFUSED, "无权访问该分组");
        }
        return group(id);
    }

    private Person person(int userId) {
        for (Person person : data.users) {
            if (person.id == userId) {
                return person;
            }
        }
        return null;
    }

    private Person visibleUser(Account account, int userId) {
        Person person = person(userId);
        if (person == null || !groupIds(account.groupId).contains(person.groupId)) {
            throw new Refused(REFUSED, "未知用户");
        }
        return person;
    }

    private Person visibleDevice(Account account, int deviceId) {
        for (Person person : data.users) {
            if (person.device.id == deviceId && groupIds(account.groupId).contains(person.groupId)) {
                return person;
            }
        }
        throw new Refused(REFUSED, "未知设备");
    }

    // ---- small helpers ----

    private static int intParam(Map<String, String> q, String name) {
        try {
            return Integer.parseInt(q.get(name).trim());
        } catch (RuntimeException e) {
            throw new Refused(REFUSED, "参数错误：" + name);
        }
    }

    /** Two date parameters as times; refused when either is missing, unreadable or out of order. */
    private static long[] period(Map<String, String> q, String fromName, String toName) {
        long from = parseDate(q.get(fromName)), to = parseDate(q.get(toName));
        if (from < 0 || to < 0 || to < from) {
            throw new Refused(REFUSED, "时间段错误");
        }
        return new long[]{from, to};
    }

    /** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm" as a time; -1 when it is neither. */
    static long parseDate(String text) {
        if (text == null) {
            return -1;
        }
        for (String pattern : new String[]{DATE_TIME, "yyyy-MM-dd HH:mm"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(text.trim()).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return -1;
    }

    static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static double round(double value, int places) {
        double scale = Math.pow(10, places);
        return Math.round(value * scale) / scale;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static Map<String, Object> result(int status, String msg) {
        return obj("status", status, "msg", msg);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
