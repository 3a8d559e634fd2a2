// Stand-in for the app's backend server (not served anywhere we can reach): a small HTTP server on 127.0.0.1 that
// answers both of the app's HTTP stacks from in-memory state seeded from backend-data.json beside this file.
// Envelope {"meta":{"code":0,"desc":""},"data":...}; errors are HTTP 200 with meta.code != 0 and a desc.
// It is also the OSS endpoint (stores objects PUT by the Aliyun SDK, serves them back by GET) and serves the plain
// web pages the app opens. Run by hand: java ... com.bratetec.standin.Backend [port]; tests use start(port)/stop().
package com.bratetec.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class Backend {

    private final HttpServer server;
    private final JsonObject state;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Every request seen, "METHOD path" with its parameters, for whoever drives the app. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private Backend(int port) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("backend-data.json")) {
            state = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        datesFromOffsets();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
    }

    /** Starts the stand-in on 127.0.0.1:port (0 picks a free port). */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend(port);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** host:port, the value for the app's "bratetec.host" setting. */
    public String host() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The live state, for tests that change the data (e.g. the password). */
    public JsonObject state() {
        return state;
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("backend stand-in on " + b.host());
    }

    // ---------------------------------------------------------------- plumbing

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        byte[] body = readAll(ex.getRequestBody());
        Map<String, List<String>> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && body.length > 0) {
            JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    add(p, e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } else if (type.contains("form")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        log.add(method + " " + path + " " + p);
        try {
            if (path.startsWith("oss/") || "PUT".equals(method)) {
                oss(ex, method, path, body);
                return;
            }
            if (path.startsWith("page/") || path.equals("timeMachine/index") || path.equals("s/reaction/get")) {
                page(ex, path, p);
                return;
            }
            Object data = route(path, p, ex.getRequestURI().getRawQuery());
            send(ex, 200, "application/json;charset=utf-8", envelope(0, "", data).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Refusal r) {
            send(ex, 200, "application/json;charset=utf-8", envelope(r.code, r.getMessage(), null).toString().getBytes(StandardCharsets.UTF_8));
        } catch (NotFound n) {
            send(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private static class NotFound extends RuntimeException {
    }

    private JsonObject envelope(int code, String desc, Object data) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("desc", desc);
        JsonObject root = new JsonObject();
        root.add("meta", meta);
        root.add("data", data instanceof JsonElement ? (JsonElement) data
                : data == null ? JsonNull.INSTANCE : new JsonPrimitive(String.valueOf(data)));
        return root;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, List<String>> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            add(p, k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void add(Map<String, List<String>> p, String k, String v) {
        if (!p.containsKey(k)) {
            p.put(k, new ArrayList<String>());
        }
        p.get(k).add(v);
    }

    private static String str(Map<String, List<String>> p, String k) {
        List<String> v = p.get(k);
        return v == null || v.isEmpty() ? "" : v.get(0);
    }

    private static int num(Map<String, List<String>> p, String k, int dflt) {
        try {
            return Integer.parseInt(str(p, k));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private JsonArray arr(String key) {
        return state.getAsJsonArray(key);
    }

    private JsonObject obj(String key) {
        return state.getAsJsonObject(key);
    }

    private static JsonObject find(JsonArray a, String field, String value) {
        for (JsonElement e : a) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject with(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : new Gson().toJsonTree(v));
        }
        return o;
    }

    /** One page of items; the cursor is the offset of the page's first item (old stack) or the page number (new). */
    private static JsonArray page(JsonArray items, int from, int limit) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < items.size() && out.size() < limit; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    /** Old-stack list: the items under key, with hasNext and nextCursor. */
    private static JsonObject list(String key, JsonArray items, Map<String, List<String>> p) {
        int limit = num(p, "limit", 20);
        int from = num(p, "cursor", 0);
        JsonObject o = new JsonObject();
        o.add(key, page(items, from, limit));
        boolean more = from + limit < items.size();
        o.addProperty("hasNext", more);
        o.addProperty("nextCursor", more ? String.valueOf(from + limit) : "");
        return o;
    }

    // ---------------------------------------------------------------- dates

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** Lessons and notices are seeded with day offsets from today, so the current month always has some. */
    private void datesFromOffsets() {
        for (JsonElement e : arr("lessons")) {
            JsonObject l = e.getAsJsonObject();
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, l.get("dayOffset").getAsInt());
            l.addProperty("date", DAY.format(c.getTime()));
        }
    }

    private static String today(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return DAY.format(c.getTime());
    }

    /** "2024-3" or "2024-03" as "2024-03". */
    private static String month(String m) {
        String[] ym = m.split("-");
        return ym.length < 2 ? m : ym[0] + "-" + (ym[1].length() == 1 ? "0" + ym[1] : ym[1]);
    }

    private JsonArray lessonsOn(String date) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("lessons")) {
            if (e.getAsJsonObject().get("date").getAsString().equals(date)) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonObject lesson(Map<String, List<String>> p) {
        JsonObject l = find(arr("lessons"), "id", str(p, "lesson"));
        if (l == null) {
            throw new Refusal(4004, "课程不存在");
        }
        return l;
    }

    // ---------------------------------------------------------------- calls

    private Object route(String path, Map<String, List<String>> p, String query) {
        JsonObject account = obj("account");
        switch (path) {
            case "login": {
                String email = str(p, "email");
                if (!email.contains("@")) {
                    email = email + "@mail.example";
                }
                if (!email.equals(account.get("email").getAsString())) {
                    throw new Refusal(2000033, "账号不存在");
                }
                if (!str(p, "password").equals(account.get("password").getAsString())) {
                    throw new Refusal(2000021, "用户名或密码错误");
                }
                JsonObject a = account.deepCopy();
                a.remove("password");
                return a;
            }
            case "profile":
                return with("profile", with("name", account.get("name"), "headImgUrl", account.get("headImgUrl"),
                        "studentCnt", arr("students").size(), "lessonCnt", arr("lessons").size()));
            case "logout":
            case "error/save":
            case "feedback/commit":
                if (path.equals("feedback/commit")) {
                    arr("feedback").add(str(p, "content"));
                }
                return "ok";
            case "constant/kv": {
                JsonObject c = obj("constants").deepCopy();
                // the OSS endpoint and the image host are this server
                // (a host name: the SDK then puts objects at /<key>; an IP endpoint would need its Host header option)
                c.addProperty("oss_endpoint", "http://localhost:" + port());
                c.addProperty("access_host_name", "http://" + host() + "/oss/" + c.get("resource_bucket_name").getAsString() + "/");
                return c;
            }
            case "startup": // the launch image and the ad images, seeded pictures served like the homework's
                return with("url", media(obj("splash").get("launch").getAsString(), 0));
            case "initiate": {
                JsonArray imgs = new JsonArray();
                for (JsonElement e : obj("splash").getAsJsonArray("ads")) {
                    imgs.add(media(e.getAsString(), 0));
                }
                return with("imgList", imgs);
            }
            case "client/v2/version": {
                JsonObject v = obj("version").deepCopy();
                v.addProperty("downloadUrl", "http://" + host() + "/" + v.get("downloadUrl").getAsString());
                return with("version", v);
            }
            case "course/isVipSchool":
                return with("isVip", state.get("isVip"));
            case "zxing/url":
                return with("url", "http://" + host() + "/page/qrcode");
            case "course/jiguang/msg": {
                JsonObject n = find(arr("notices"), "id", str(p, "id"));
                if (n == null) {
                    throw new Refusal(4004, "通知不存在");
                }
                JsonArray courses = new JsonArray();
                for (JsonElement id : n.getAsJsonArray("lessons")) {
                    courses.add(find(arr("lessons"), "id", id.getAsString()));
                }
                return with("title", n.get("title"), "content", courses);
            }
            case "course/teacherCourse": {
                String m = month(str(p, "month"));
                Map<String, Integer> perDay = new HashMap<>();
                int cnt = 0;
                for (JsonElement e : arr("lessons")) {
                    String d = e.getAsJsonObject().get("date").getAsString();
                    if (d.startsWith(m + "-")) {
                        String day = d.substring(8);
                        perDay.put(day, perDay.containsKey(day) ? perDay.get(day) + 1 : 1);
                        cnt++;
                    }
                }
                JsonArray days = new JsonArray();
                List<String> keys = new ArrayList<>(perDay.keySet());
                Collections.sort(keys);
                for (String d : keys) {
                    days.add(with("day", d, "count", String.valueOf(perDay.get(d))));
                }
                if (Boolean.parseBoolean(str(p, "isDelete"))) {
                    state.addProperty("cacheDropped", str(p, "month"));
                }
                return with("cnt", cnt, "days", days);
            }
            case "course/points": {
                // days of the month that have lessons with feedback to write or written
                String m = month(str(p, "month"));
                JsonArray days = new JsonArray();
                for (JsonElement e : arr("lessons")) {
                    String d = e.getAsJsonObject().get("date").getAsString();
                    int day = Integer.parseInt(d.substring(8));
                    if (d.startsWith(m + "-") && e.getAsJsonObject().get("status").getAsInt() != 40 // 40: before class
                            && !days.contains(new JsonPrimitive(day))) {
                        days.add(day);
                    }
                }
                return with("cnt", days.size(), "days", days);
            }
            case "course/teacherReminder":
            case "course/reminder": {
                String date = str(p, "date");
                JsonArray messages = new JsonArray();
                for (JsonElement e : arr("reminders")) {
                    JsonObject r = e.getAsJsonObject();
                    if (today(r.get("dayOffset").getAsInt()).equals(date)) {
                        messages.add(r.get("text"));
                    }
                }
                return with("courses", lessonsOn(date), "messages", messages);
            }
            default:
                return routeMore(path, p);
        }
    }

    /** The calls of the students, error-book, teaching-plan, reaction and homework screens. */
    private Object routeMore(String path, Map<String, List<String>> p) {
        switch (path) {
            case "students/list":
                return list("students", where(arr("students"), "type", String.valueOf(num(p, "type", 0))), p);
            case "students/info":
                return with("info", student(str(p, "user")));
            case "students/course/scores":
                return list("courses", where(arr("scores"), "student", student(str(p, "user")).get("id").getAsString()), p);
            case "students/course/info": {
                JsonElement c = obj("studentCourses").get(student(str(p, "user")).get("id").getAsString());
                return with("courses", c != null ? c : with("onCourse", new JsonArray(), "pastCourse", new JsonArray()));
            }
            case "students/reaction/list":
                return reactions(student(str(p, "user")).get("userId").getAsString(), false, p);
            case "reaction/list":
                return reactions(null, Boolean.parseBoolean(str(p, "waitReaction")), p);
            case "homework/list": {
                // tabs: 0 to mark (item status 1), 1 not handed in (0), 2 marked (2); "student" is a name or an id
                int tab = num(p, "status", 0);
                int status = tab == 0 ? 1 : tab == 1 ? 0 : 2;
                String who = str(p, "student");
                JsonArray out = new JsonArray();
                for (int i = arr("homework").size() - 1; i >= 0; i--) {
                    JsonObject h = arr("homework").get(i).getAsJsonObject();
                    if (h.get("status").getAsInt() == status
                            && (h.get("student").getAsString().contains(who) || h.get("userId").getAsString().equals(who))) {
                        out.add(homework(h));
                    }
                }
                return list("homeworks", out, p);
            }
            case "homework/details": {
                JsonObject h = must(find(arr("homework"), "id", str(p, "homework")), "学习任务不存在");
                JsonObject info = homework(h);
                JsonArray answers = new JsonArray();
                for (JsonElement e : h.getAsJsonArray("answers")) {
                    JsonObject a = e.getAsJsonObject().deepCopy();
                    JsonArray urls = new JsonArray();
                    for (JsonElement u : a.has("urls") ? a.getAsJsonArray("urls") : new JsonArray()) {
                        urls.add(media(u.getAsString(), a.has("audioLength") ? a.get("audioLength").getAsInt() : 1));
                    }
                    a.add("urls", urls);
                    a.addProperty("time", info.get("date").getAsString() + " " + a.get("time").getAsString());
                    a.add("headImageUrl", student(h.get("userId").getAsString()).get("headImgUrl"));
                    answers.add(a);
                }
                return with("answers", answers, "homework", info);
            }
            case "homework/correct": {
                JsonObject h = must(find(arr("homework"), "id", str(p, "homework")), "学习任务不存在");
                if (num(p, "score", 0) < 1 || num(p, "score", 0) > 5) {
                    throw new Refusal(4001, "请选择评分");
                }
                h.addProperty("status", 2);
                h.addProperty("score", num(p, "score", 0));
                h.addProperty("complete", num(p, "complete", 0));
                h.addProperty("inTime", Boolean.parseBoolean(str(p, "inTime")));
                h.addProperty("remark", str(p, "remark"));
                return "ok";
            }
            case "homework/pre":
                return pre(lesson(p));
            case "reaction/draft/details":
            case "reaction/details":
                return detail(lesson(p));
            case "reaction/draft/tips":
                draft(lesson(p)).add("tips", json(str(p, "tips")));
                return "ok";
            case "reaction/draft/behavior": {
                JsonObject d = draft(lesson(p));
                d.addProperty("behavior", num(p, "items", 0));
                d.addProperty("acceptance", num(p, "acceptance", 0));
                return "ok";
            }
            case "reaction/draft/homeworks": {
                JsonObject d = draft(lesson(p));
                d.add("homeworks", json(str(p, "homeworks")));
                d.addProperty("reason", str(p, "reason"));
                return "ok";
            }
            case "reaction/draft/cooperate": {
                JsonObject d = draft(lesson(p));
                JsonArray items = new JsonArray();
                for (String s : p.containsKey("items") ? p.get("items") : new ArrayList<String>()) {
                    items.add(Integer.valueOf(s));
                }
                d.add("cooperate", items);
                d.addProperty("coRemark", str(p, "coRemark"));
                d.add("nexttips", json(str(p, "nexttips")));
                d.addProperty("coShow", true);
                return "ok";
            }
            case "reaction/draft/remark": {
                JsonObject d = draft(lesson(p));
                d.addProperty("remark", str(p, "remark"));
                d.add("images", json(str(p, "images")));
                d.addProperty("remarkShow", true);
                return "ok";
            }
            case "reaction/commit": {
                // 1 = done, message still to send; 2 = done without message; 3 (reaction/sendMsg) = message sent.
                // The first commit turns the draft's homework into homework for the student.
                JsonObject l = lesson(p);
                JsonArray hws = draft(l).getAsJsonArray("homeworks");
                if (l.get("status").getAsInt() == 0 && hws != null) {
                    for (JsonElement e : hws) {
                        JsonObject h = e.getAsJsonObject();
                        arr("homework").add(with("id", newId("H"), "lesson", l.get("id"), "userId", l.get("userId"),
                                "student", l.get("student"), "teacher", obj("account").get("name"), "subject", l.get("subject"),
                                "content", h.get("content"), "deadline", h.get("deadline"), "aim", h.get("aim"),
                                "method", h.get("method"), "status", 0, "remark", "", "score", 0, "answers", new JsonArray()));
                    }
                }
                l.addProperty("status", Boolean.parseBoolean(str(p, "sendMsg")) ? 1 : 2);
                return "ok";
            }
            case "reaction/getMsg": {
                JsonObject l = lesson(p);
                return with("lesson", l.get("id"), "msg", num(p, "type", 1) == 2 && l.has("msg") ? l.get("msg") : message(l));
            }
            case "reaction/sendMsg": {
                JsonObject l = lesson(p);
                l.addProperty("msg", str(p, "msg"));
                l.addProperty("status", 3);
                return "ok";
            }
            case "share/reaction": {
                JsonObject l = lesson(p);
                return with("url", "http://" + host() + "/page/reaction?lesson=" + l.get("id").getAsString(),
                        "title", l.get("student").getAsString() + "的课堂反馈",
                        "desc", l.get("date").getAsString() + " " + l.get("course").getAsString());
            }
            case "reaction/knowledgePoint/list": {
                JsonArray out = new JsonArray();
                for (JsonElement e : arr("knowledgePoints")) {
                    if (e.getAsJsonObject().get("knowledgeName").getAsString().contains(str(p, "name"))) {
                        out.add(e);
                    }
                }
                return with("list", out);
            }
            case "errorbook/list": {
                JsonArray out = new JsonArray();
                for (JsonElement e : where(arr("errorbooks"), "stuCode", str(p, "studentCode"), "schoolCode",
                        str(p, "schoolCode"), "subjectCode", str(p, "subjectCode"), "gradeCode", str(p, "gradeCode"))) {
                    JsonObject b = e.getAsJsonObject().deepCopy();
                    JsonArray imgs = new JsonArray();
                    for (JsonElement u : b.getAsJsonArray("imgs")) {
                        imgs.add(u.getAsString().startsWith("http") ? u.getAsString() : media(u.getAsString(), 0));
                    }
                    b.add("imgs", imgs);
                    out.add(b);
                }
                JsonObject data = pageNo("wqList", "totalNum", out, p);
                data.add("subjectList", arr("subjects"));
                data.add("gradeList", arr("grades"));
                return with("wrongquestionsList", data);
            }
            case "errorbook/commit": {
                // the body is the Gson map of an ErrorBook; without an id it is a new one (listed first)
                JsonObject b = str(p, "id").isEmpty() ? null : must(find(arr("errorbooks"), "id", str(p, "id")), "错题不存在");
                if (b == null) {
                    b = with("id", newId("E"), "teacherName", obj("account").get("name"), "createTime", TIME.format(new Date()));
                    JsonArray all = new JsonArray();
                    all.add(b);
                    all.addAll(arr("errorbooks"));
                    state.add("errorbooks", all);
                }
                for (String k : new String[]{"title", "explanation", "sourceError", "remarks", "subjectCode", "subjectName",
                        "gradeCode", "gradeName", "stuName", "stuCode", "schoolCode"}) {
                    b.addProperty(k, str(p, k));
                }
                b.add("imgs", json(str(p, "imgs")));
                throw new Refusal(0, "保存成功"); // a success whose desc the app shows (it reads no data)
            }
            case "errorbook/delErrorbook": {
                JsonArray all = arr("errorbooks");
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).getAsJsonObject().get("id").getAsString().equals(str(p, "id"))) {
                        all.remove(i);
                        throw new Refusal(0, "删除成功");
                    }
                }
                throw new Refusal(4004, "错题不存在");
            }
            case "students/teachingPlanSubject": {
                JsonArray subjects = new JsonArray();
                for (JsonElement e : where(arr("plans"), "stuCode", str(p, "customerCode"))) {
                    JsonElement s = e.getAsJsonObject().getAsJsonObject("teachPlan").get("subjectName");
                    if (!subjects.contains(s)) {
                        subjects.add(s);
                    }
                }
                return with("subjects", with("subjectList", subjects));
            }
            case "students/teachingPlan": {
                JsonArray plans = new JsonArray();
                for (JsonElement e : where(arr("plans"), "stuCode", str(p, "customerCode"))) {
                    JsonObject t = e.getAsJsonObject().getAsJsonObject("teachPlan");
                    if (str(p, "subject").isEmpty() || t.get("subjectName").getAsString().equals(str(p, "subject"))) {
                        plans.add(with("id", t.get("id"), "planName", t.get("planName"), "subjectName", t.get("subjectName"),
                                "teacherName", t.get("teacherName"), "makeTime", t.get("makeTime")));
                    }
                }
                return with("teachingPlan", pageNo("plan", "count", plans, p));
            }
            case "students/teachingPlanDetail":
                for (JsonElement e : arr("plans")) {
                    if (e.getAsJsonObject().getAsJsonObject("teachPlan").get("id").getAsString().equals(str(p, "planId"))) {
                        return with("detail", e);
                    }
                }
                throw new Refusal(4004, "教学计划不存在");
            default:
                throw new NotFound();
        }
    }

    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A posted JSON array (tips, homeworks, images...); nothing posted is an empty one. */
    private static JsonElement json(String s) {
        return s.isEmpty() ? new JsonArray() : new JsonParser().parse(s);
    }

    /** The items whose fields equal the given values (field, value, ...); an empty value matches all. */
    private static JsonArray where(JsonArray a, String... fieldValues) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) {
            boolean match = true;
            for (int i = 0; i < fieldValues.length; i += 2) {
                match &= fieldValues[i + 1].isEmpty() || fieldValues[i + 1].equals(text(e.getAsJsonObject().get(fieldValues[i])));
            }
            if (match) {
                out.add(e);
            }
        }
        return out;
    }

    /** New-stack page: the cursor is the page number. */
    private static JsonObject pageNo(String key, String countKey, JsonArray items, Map<String, List<String>> p) {
        int limit = num(p, "limit", 20);
        int from = num(p, "cursor", 0) * limit;
        return with(key, page(items, from, limit), "hasNext", from + limit < items.size(), countKey, items.size());
    }

    private String newId(String prefix) {
        int n = state.get("nextId").getAsInt();
        state.addProperty("nextId", n + 1);
        return prefix + n;
    }

    private static JsonObject must(JsonObject o, String desc) {
        if (o == null) {
            throw new Refusal(4004, desc);
        }
        return o;
    }

    /** A student by id or user id (the screens send either). */
    private JsonObject student(String user) {
        JsonObject s = find(arr("students"), "id", user);
        return must(s != null ? s : find(arr("students"), "userId", user), "学生不存在");
    }

    /** A homework as HomeworkInfo reads it: without its answers, dated by the lesson it was set in. */
    private JsonObject homework(JsonObject h) {
        JsonObject o = h.deepCopy();
        o.remove("answers");
        o.add("date", find(arr("lessons"), "id", h.get("lesson").getAsString()).get("date"));
        return o;
    }

    private static String key(JsonObject lesson) {
        return lesson.get("date").getAsString() + lesson.get("time").getAsString();
    }

    /** Lessons with feedback as ReactionInfo, newest first: one student's given feedback, or all (waiting ones only). */
    private JsonObject reactions(String user, boolean wait, Map<String, List<String>> p) {
        List<JsonObject> lessons = new ArrayList<>();
        for (JsonElement e : arr("lessons")) {
            lessons.add(e.getAsJsonObject());
        }
        Collections.sort(lessons, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return key(b).compareTo(key(a));
            }
        });
        JsonObject account = obj("account");
        JsonArray out = new JsonArray();
        for (JsonObject l : lessons) {
            int s = l.get("status").getAsInt();
            if (user != null ? user.equals(l.get("userId").getAsString()) && s >= 1 && s <= 3 : wait ? s == 0 : s != 40) {
                out.add(with("lessonId", l.get("id"), "userId", l.get("userId"), "student", l.get("student"),
                        "teacher", account.get("name"), "teacherCode", account.get("xdfUserId"), "time", l.get("time"),
                        "date", l.get("date"), "status", l.get("status"), "schoolCode", l.get("schoolCode")));
            }
        }
        return list("reactions", out, p);
    }

    /** homework/pre: the homework set at the student's previous lesson of the subject (null when there was none). */
    private JsonObject pre(JsonObject l) {
        JsonObject prev = null;
        for (JsonElement e : arr("lessons")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").equals(l.get("userId")) && o.get("subject").equals(l.get("subject"))
                    && key(o).compareTo(key(l)) < 0 && (prev == null || key(o).compareTo(key(prev)) > 0)) {
                prev = o;
            }
        }
        if (prev == null) {
            return with("homeworks", JsonNull.INSTANCE, "cause", "首次上课，没有上次课的学习任务");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : where(arr("homework"), "lesson", prev.get("id").getAsString())) {
            JsonObject h = e.getAsJsonObject();
            JsonObject o = with("id", h.get("id"), "userId", h.get("userId"), "content", h.get("content"), "status", h.get("status"));
            if (h.get("status").getAsInt() == 2) { // marked: the marking's values
                o.add("inTime", h.get("inTime"));
                o.add("complete", h.get("complete"));
                o.add("score", h.get("score"));
                o.add("summary", h.get("remark"));
            }
            out.add(o);
        }
        return with("homeworks", out, "cause", out.size() == 0 ? "上次课没有布置学习任务" : "");
    }

    private JsonObject draft(JsonObject l) {
        String id = l.get("id").getAsString();
        if (!obj("drafts").has(id)) {
            obj("drafts").add(id, new JsonObject());
        }
        return obj("drafts").getAsJsonObject(id);
    }

    /** reaction/(draft/)details: the lesson's draft with the lesson, its pre-homework and isFinished. */
    private JsonObject detail(JsonObject l) {
        JsonObject d = draft(l).deepCopy();
        JsonObject pre = pre(l);
        boolean finished = true;
        for (JsonElement e : pre.get("homeworks").isJsonArray() ? pre.getAsJsonArray("homeworks") : new JsonArray()) {
            finished &= e.getAsJsonObject().get("status").getAsInt() == 2;
        }
        d.add("id", l.get("id"));
        d.add("schoolCode", l.get("schoolCode"));
        d.addProperty("isFinished", finished);
        d.add("preHomework", pre.get("homeworks"));
        d.add("cause", pre.get("cause"));
        d.add("lesson", with("date", l.get("date"), "time", l.get("time"), "location", l.get("location"), "status",
                l.get("status"), "student", l.get("student"), "subject", l.get("subject"), "teacher", obj("account").get("name")));
        return d;
    }

    private static String joined(JsonObject draft, String key) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : draft.has(key) ? draft.getAsJsonArray(key) : new JsonArray()) {
            sb.append(sb.length() > 0 ? "、" : "").append(text(e.getAsJsonObject().get("content")));
        }
        return sb.length() > 0 ? sb.toString() : "无";
    }

    /** The text message to the parents, built from the lesson and its feedback. */
    private String message(JsonObject l) {
        JsonObject d = draft(l);
        return l.get("student").getAsString() + "家长您好：" + l.get("date").getAsString() + " " + l.get("time").getAsString()
                + "的" + l.get("course").getAsString() + "已结束。课堂内容：" + joined(d, "tips") + "；课后学习任务："
                + joined(d, "homeworks") + "。" + text(d.get("remark")) + "——" + obj("account").get("name").getAsString() + "老师";
    }

    /** The URL of a seeded picture (JPEG) or recording (WAV tone) in the OSS bucket, made on first use. */
    private String media(String name, int seconds) {
        String key = "oss/" + obj("constants").get("resource_bucket_name").getAsString() + "/" + name;
        if (!objects.containsKey(key)) {
            objects.put(key, name.endsWith(".wav") ? wav(seconds) : jpeg(name.hashCode()));
        }
        return "http://" + host() + "/" + key;
    }

    private static byte[] jpeg(int rgb) {
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb | 0x404040));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.WHITE);
        for (int y = 40; y < 240; y += 40) {
            g.fillRect(30, y, 260, 4);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A 440 Hz tone, 8 kHz 8-bit mono PCM. */
    private static byte[] wav(int seconds) {
        int n = 8000 * Math.max(1, seconds);
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 50 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
        }
        return b.array();
    }

    // ---------------------------------------------------------------- OSS and pages

    private void oss(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        if ("PUT".equals(method)) {
            // A PUT stores the body as it is, under oss/<bucket>/<path> unless the path already
            // starts with oss/. OSS keeps the upload's Content-Type and x-oss-meta headers with
            // the object; this stub keeps only the bytes, so a later GET gets audio/wav or
            // image/jpeg by the key's ending alone.
            objects.put(path.startsWith("oss/") ? path : "oss/" + obj("constants").get("resource_bucket_name").getAsString() + "/" + path, body);
            // The ETag is the hex of Arrays.hashCode of the body. OSS answers a simple upload with
            // the MD5 of the content as its ETag, so this value has another form and another
            // length than the real one.
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", String.valueOf(System.nanoTime()));
            send(ex, 200, "text/plain", new byte[0]);
        } else if (objects.containsKey(path)) {
            send(ex, 200, path.endsWith(".wav") ? "audio/wav" : "image/jpeg", objects.get(path));
        } else {
            // A missing key gets a 404 with the bare text NoSuchKey. OSS answers the same case
            // with an XML error document whose Code element is NoSuchKey.
            send(ex, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void page(HttpExchange ex, String path, Map<String, List<String>> p) throws IOException {
        String html;
        switch (path) {
            case "timeMachine/index":
                html = "<h1>时光机</h1><p>" + obj("account").get("name").getAsString() + "</p>"
                        + "<button id='share' onclick=\"window.android.share(location.href)\">分享</button>";
                break;
            case "page/qrcode":
                html = "<h1>我的二维码</h1><p>" + obj("account").get("email").getAsString() + "</p>";
                break;
            case "page/reaction":
            case "s/reaction/get": { // a lesson's feedback: the shared page and the student's feedback list
                JsonObject l = find(arr("lessons"), "id", str(p, p.containsKey("l") ? "l" : "lesson"));
                StringBuilder imgs = new StringBuilder();
                JsonElement images = l == null ? null : draft(l).get("images");
                for (JsonElement i : images != null && images.isJsonArray() ? images.getAsJsonArray() : new JsonArray()) {
                    for (JsonElement id : i.getAsJsonObject().getAsJsonArray("imageIds")) {
                        imgs.append("<img width='200' src='http://").append(host()).append("/oss/")
                                .append(obj("constants").get("resource_bucket_name").getAsString()).append('/')
                                .append(id.getAsString()).append("'>");
                    }
                }
                html = l == null ? "<h1>课堂反馈</h1><p>没有这节课</p>"
                        : "<h1>" + l.get("student").getAsString() + "的课堂反馈</h1><p>" + message(l) + "</p>" + imgs;
                break;
            }
            case "page/download":
                html = "<h1>下载新版本</h1><a href='http://" + host() + "/page/app.apk'>下载</a>";
                break;
            default:
                html = "<h1>" + path + "</h1><p>" + p + "</p>";
        }
        send(ex, 200, "text/html;charset=utf-8",
                ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
