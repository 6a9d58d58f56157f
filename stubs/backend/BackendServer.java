/* Stand-in for the company backend (not served): a loopback HTTP server answering the endpoints the
 * app's ApiService, HttpUtil and RNUtilModule call, at the same paths under one base URL, from the
 * state in stubs/backend/data.json (read once, then kept and changed in memory only). */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Start with {@link #start(int)} (0 picks a free port), which returns the base URL, and end with
 * {@link #stop()}. ssoUrl is base + "/api/v1/hasl/sso/ssoService/", ysBaseUrl base + "/api/v1/",
 * uploadUrl base + "/" and the H5 url base itself. The data folder is the system property
 * backend.dir, by default stubs/backend.
 */
public class BackendServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final String API = "/api/v1/";
    private static final String UPLOAD = "/file/v1/hasl/fileAdmin/fileAdmin/upload";
    private static final Gson GSON = new Gson();
    private static BackendServer running;

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String base;
    private final JsonObject data;
    private final Map<String, JsonObject> users = new HashMap<>();
    /** fileCode -> {course, file} */
    private final Map<String, JsonObject[]> courseFiles = new HashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private BackendServer(int port, File dir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        String text = new String(Files.readAllBytes(new File(dir, "data.json").toPath()), UTF8);
        data = GSON.fromJson(text.replace("${base}", base), JsonObject.class);
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            for (String k : new String[]{"bookshelf", "bookmarks"}) {
                if (!u.has(k)) u.add(k, new JsonArray());
            }
            if (!u.has("progress")) u.add("progress", new JsonObject());
            users.put(str(u, "userId"), u);
        }
        for (Map.Entry<String, JsonElement> c : data.getAsJsonObject("courses").entrySet()) {
            for (JsonElement f : c.getValue().getAsJsonObject().getAsJsonArray("files")) {
                courseFiles.put(str(f, "fileCode"), new JsonObject[]{c.getValue().getAsJsonObject(), f.getAsJsonObject()});
            }
        }
        File[] list = new File(dir, "files").listFiles();
        if (list != null) {
            for (File f : list) files.put("/files/" + f.getName(), Files.readAllBytes(f.toPath()));
        }
        JsonObject tab = data.getAsJsonObject("tabConfig");
        files.put(pathOf(str(tab, "zip_url")), iconZip(tab));
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized String start(int port) throws IOException {
        stop();
        running = new BackendServer(port, new File(System.getProperty("backend.dir", "stubs/backend")));
        return running.base;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8765));
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                String key = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
                byte[] b = files.get(key);
                if (b != null) {
                    send(ex, 200, type(key), b);
                } else if (key.substring(key.lastIndexOf('/') + 1).contains(".")) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF8));
                } else {
                    String t = path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                    send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t
                            + "</title></head><body><h1>" + t + "</h1></body></html>").getBytes(UTF8));
                }
            } else if (!"POST".equals(ex.getRequestMethod()) || !(path.startsWith(API) || path.equals(UPLOAD))) {
                json(ex, 404, env(false, "接口不存在", null));
            } else {
                byte[] body = readAll(ex.getRequestBody());
                String name = path.equals(UPLOAD) ? "upload" : path.substring(API.length());
                boolean open = name.equals("hasl/sso/ssoService/requireToken") || name.equals("hasl/sso/ssoService/logout")
                        || name.equals("ext/auth/auth/getAppVersion") || name.equals("ext/auth/auth/getPrivacy");
                String token = bearer(ex);
                JsonObject user = token == null || !tokens.containsKey(token) ? null : users.get(tokens.get(token));
                if (!open && user == null) {
                    json(ex, 401, env(false, "401 未登录或登录已失效", null));
                    return;
                }
                JsonObject out;
                synchronized (this) {
                    if (name.equals("upload")) {
                        out = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                    } else {
                        JsonObject in = body.length == 0 ? null : GSON.fromJson(new String(body, UTF8), JsonObject.class);
                        out = answer(name, in == null ? new JsonObject() : in, user, token);
                    }
                }
                json(ex, out == null ? 404 : 200, out == null ? env(false, "接口不存在", null) : out);
            }
        } catch (RuntimeException e) {
            json(ex, 500, env(false, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String name, JsonObject in, JsonObject u, String token) {
        switch (name) {
            case "hasl/sso/ssoService/requireToken":
                return login(in);
            case "hasl/sso/ssoService/logout":
                String jwt = str(in, "jwt");
                if (jwt.startsWith("Basic ")) tokens.remove(jwt.substring(6).trim());
                if (token != null) tokens.remove(token);
                return ok(null);
            case "ext/auth/auth/getAppVersion":
                return ok(data.getAsJsonObject("appVersion").get(str(in, "systemType")));
            case "ext/auth/auth/getPrivacy":
                return ok(new JsonPrimitive(GSON.toJson(data.get("privacy"))));
            case "ext/agent/exam/getExamState":
                return ok(obj("state", u.get("examState")));
            case "hasl/policy/service/queryAgentInfo":
                return ok(u.get("agentInfo"));
            case "ext/auth/auth/getNavigationBarFc":
                return ok(obj("navigationBarJson", new JsonPrimitive(GSON.toJson(data.get("tabConfig")))));
            case "ext/train/query/getSystemDate":
                return ok(new JsonPrimitive(System.currentTimeMillis()));
            case "ext/agent/train/getAgentChannel":
                JsonArray channels = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("channels")) {
                    if (u.getAsJsonArray("channels").contains(c.getAsJsonObject().get("code"))) channels.add(c);
                }
                return ok(channels);
            case "ext/agent/train/getCourseCatalog":
                JsonArray nodes = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("catalogs")) {
                    if (str(c, "channelCode").equals(str(in, "channelCode")) && str(c, "parentCode").equals(str(in, "catalogCode"))) {
                        JsonObject n = obj("catalogCode", c.getAsJsonObject().get("catalogCode"));
                        n.addProperty("catalogName", num(c, "catalogType") == 1 ? str(course(str(c, "catalogCode")), "courseName") : str(c, "catalogName"));
                        n.addProperty("catalogType", (int) num(c, "catalogType"));
                        n.addProperty("hasNew", hasNew(c.getAsJsonObject()));
                        nodes.add(n);
                    }
                }
                return ok(nodes);
            case "ext/agent/train/searchCourse":
                return search(in);
            case "ext/agent/train/getCourseDetail":
                return detail(u, str(in, "courseCode"));
            case "ext/agent/train/initBookShelfCourse":
                return shelf(u);
            case "ext/agent/train/updateAgentCourse":
                String code = str(in, "courseCode");
                if (course(code) == null) return env(false, "课程不存在", null);
                JsonObject entry = shelfEntry(u, code);
                if (entry == null) {
                    entry = obj("courseCode", new JsonPrimitive(code));
                    entry.addProperty("isAssigned", 0);
                    u.getAsJsonArray("bookshelf").add(entry);
                }
                entry.addProperty("courseState", str(in, "courseState"));
                return ok(null);
            case "ext/agent/train/deleteCourse":
                JsonArray gone = in.has("courseList") ? in.getAsJsonArray("courseList") : new JsonArray();
                JsonArray kept = new JsonArray();
                for (JsonElement e : u.getAsJsonArray("bookshelf")) {
                    if (!gone.contains(e.getAsJsonObject().get("courseCode"))) kept.add(e);
                }
                u.add("bookshelf", kept);
                return ok(null);
            case "ext/agent/train/saveBookMark":
            case "ext/agent/train/deleteBookMarks":
                String fileCode = str(in, "fileCode");
                if (!courseFiles.containsKey(fileCode)) return env(false, "课件不存在", null);
                JsonArray marks = new JsonArray();
                for (JsonElement m : u.getAsJsonArray("bookmarks")) {
                    if (!str(m, "fileCode").equals(fileCode)) marks.add(m);
                }
                if (name.endsWith("saveBookMark")) {
                    JsonObject m = obj("fileCode", new JsonPrimitive(fileCode));
                    m.addProperty("markPage", (int) num(in, "markPage"));
                    m.addProperty("markTime", System.currentTimeMillis());
                    marks.add(m);
                }
                u.add("bookmarks", marks);
                return ok(null);
            case "ext/agent/train/getbookMarks":
                JsonArray list = new JsonArray();
                JsonArray all = u.getAsJsonArray("bookmarks");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject m = all.get(i).getAsJsonObject();
                    JsonObject[] cf = courseFiles.get(str(m, "fileCode"));
                    if (cf == null) continue;
                    JsonObject v = fileView(u, cf[1]);
                    JsonObject p = u.getAsJsonObject("progress").getAsJsonObject(str(m, "fileCode"));
                    JsonObject r = obj("courseName", cf[0].get("courseName"));
                    r.add("fileName", v.get("fileName"));
                    r.add("markPage", m.get("markPage"));
                    r.addProperty("lastLearnTime", date(p == null ? (long) num(m, "markTime") : (long) num(p, "lastLearnTime")));
                    for (String k : new String[]{"fileCode", "differenceTime", "readPercent", "audioPath"}) r.add(k, v.get(k));
                    list.add(r);
                }
                return ok(list);
            case "ext/agent/train/initAgentCourseware":
                if (!courseFiles.containsKey(str(in, "fileCode"))) return env(false, "课件不存在", null);
                JsonObject p = u.getAsJsonObject("progress").getAsJsonObject(str(in, "fileCode"));
                JsonObject init = obj("currentPage", new JsonPrimitive(p == null ? 1 : Math.max(1, (int) num(p, "currentPage"))));
                init.addProperty("state", p == null ? 2 : (int) num(p, "state"));
                return ok(init);
            case "ext/agent/train/saveAgentCourseware":
                return saveProgress(u, in);
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject in) {
        JsonObject u = users.get(str(in, "userId"));
        String pw = str(in, "passwd");
        if (u == null || pw.isEmpty() || !(pw.equals(str(u, "password")) || pw.equals("mss:" + hex("SHA-1", hex("MD5", str(u, "password")))))) {
            return env(false, "用户名或密码错误", null);
        }
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = hex(b);
        tokens.put(token, str(u, "userId"));
        JsonObject d = obj("token", new JsonPrimitive(token));
        for (String k : new String[]{"userId", "name", "channel_type", "team", "accType", "dept_type"}) d.add(k, u.get(k));
        return ok(d);
    }

    private JsonObject search(JsonObject in) {
        JsonElement cate = in.get("cateList");
        if (cate != null && cate.isJsonPrimitive()) cate = GSON.fromJson(cate.getAsString(), JsonArray.class);
        String keyword = str(in, "keyword").trim().toLowerCase();
        Set<String> codes = new LinkedHashSet<>();
        for (JsonElement c : data.getAsJsonArray("catalogs")) {
            if (cate != null && cate.isJsonArray() && cate.getAsJsonArray().contains(c.getAsJsonObject().get("catalogCode"))) {
                collect(c.getAsJsonObject(), codes);
            }
        }
        JsonArray out = new JsonArray();
        for (String code : codes) {
            JsonObject c = course(code);
            if (c != null && str(c, "courseName").toLowerCase().contains(keyword)) {
                JsonObject r = obj("courseName", c.get("courseName"));
                r.addProperty("courseCode", code);
                r.add("hasNew", c.get("hasNew"));
                out.add(r);
            }
        }
        return ok(out);
    }

    private JsonObject detail(JsonObject u, String code) {
        JsonObject c = course(code);
        if (c == null) return env(false, "课程不存在", null);
        JsonObject entry = shelfEntry(u, code);
        JsonObject d = obj("courseName", c.get("courseName"));
        d.addProperty("couseStatus", entry == null ? 0 : (int) num(entry, "courseState"));
        d.addProperty("courseCode", code);
        d.add("description", c.get("description"));
        d.add("hasNew", c.get("hasNew"));
        long bytes = 0;
        JsonArray fl = new JsonArray();
        for (JsonElement f : c.getAsJsonArray("files")) {
            byte[] b = files.get(pathOf(str(f, "filePath")));
            bytes += b == null ? 0 : b.length;
            fl.add(fileView(u, f.getAsJsonObject()));
        }
        d.addProperty("courseSize", bytes / 1024f);
        d.add("courseFile", fl);
        return ok(d);
    }

    private JsonObject shelf(JsonObject u) {
        int readNum = 0;
        long readMs = 0;
        for (Map.Entry<String, JsonElement> p : u.getAsJsonObject("progress").entrySet()) {
            if (num(p.getValue(), "state") >= 3) readNum++;
            readMs += (long) num(p.getValue(), "readMs");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("bookshelf")) {
            JsonObject c = course(str(e, "courseCode"));
            if (c == null) continue;
            int left = 0;
            float percent = 0;
            long last = 0;
            JsonArray fl = c.getAsJsonArray("files");
            for (JsonElement f : fl) {
                JsonObject v = fileView(u, f.getAsJsonObject());
                left += v.get("differenceTime").getAsInt();
                percent += v.get("readPercent").getAsFloat() / fl.size();
                JsonObject p = u.getAsJsonObject("progress").getAsJsonObject(str(f, "fileCode"));
                if (p != null) last = Math.max(last, (long) num(p, "lastLearnTime"));
            }
            JsonObject r = obj("courseCode", e.getAsJsonObject().get("courseCode"));
            r.add("courseName", c.get("courseName"));
            r.addProperty("isAssigned", (int) num(e, "isAssigned"));
            r.addProperty("lastLearnTime", last == 0 ? "" : String.valueOf((System.currentTimeMillis() - last) / 86400000L));
            r.addProperty("differenceTime", left);
            r.addProperty("readPercent", percent);
            list.add(r);
        }
        JsonObject d = obj("readNum", new JsonPrimitive(readNum));
        d.addProperty("readTime", readMs / 60000);
        d.add("courseList", list);
        return ok(d);
    }

    /** Keeps one record per file; a session is known by its lastLearnTime (the server time it began). */
    private JsonObject saveProgress(JsonObject u, JsonObject in) {
        String fileCode = str(in, "fileCode");
        if (!courseFiles.containsKey(fileCode)) return env(false, "课件不存在", null);
        JsonObject p = u.getAsJsonObject("progress").getAsJsonObject(fileCode);
        if (p == null) {
            p = new JsonObject();
            u.getAsJsonObject("progress").add(fileCode, p);
        }
        long start = (long) num(in, "lastLearnTime");
        long now = System.currentTimeMillis();
        if (start != (long) num(p, "lastLearnTime")) {
            p.addProperty("doneMs", (long) num(p, "doneMs") + (long) num(p, "sessionMs"));
        }
        p.addProperty("lastLearnTime", start);
        p.addProperty("sessionMs", Math.max(0, now - start));
        p.addProperty("readMs", (long) num(p, "doneMs") + (long) num(p, "sessionMs"));
        p.addProperty("currentPage", (int) num(in, "currentPage"));
        p.addProperty("totalPage", (int) num(in, "totalPage"));
        p.addProperty("state", num(p, "state") == 4 ? 4 : (int) num(in, "state"));
        return ok(null);
    }

    private JsonObject fileView(JsonObject u, JsonObject f) {
        JsonObject p = u.getAsJsonObject("progress").getAsJsonObject(str(f, "fileCode"));
        int state = p == null ? 2 : (int) num(p, "state");
        double total = p == null ? 0 : num(p, "totalPage");
        float percent = state == 4 ? 1f : total > 0 ? (float) Math.min(1, num(p, "currentPage") / total) : 0f;
        int minutes = p == null ? 0 : (int) (num(p, "readMs") / 60000);
        JsonObject v = new JsonObject();
        for (String k : new String[]{"fileName", "uploadDate", "prescribedDuration", "filePath", "fileCode", "audioPath"}) v.add(k, f.get(k));
        v.addProperty("readPercent", percent);
        v.addProperty("differenceTime", state == 4 ? 0 : Math.max(0, (int) num(f, "prescribedDuration") - minutes));
        v.addProperty("lastLearnTime", p == null ? "" : date((long) num(p, "lastLearnTime")));
        return v;
    }

    private JsonObject upload(String contentType, byte[] body) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!bm.find()) return env(false, "缺少文件", null);
        String s = new String(body, LATIN1);
        String delim = "--" + bm.group(1);
        Map<String, String> fields = new LinkedHashMap<>();
        String fileName = null;
        byte[] content = null;
        int i = s.indexOf(delim);
        while (i >= 0 && !s.startsWith("--", i + delim.length())) {
            int next = s.indexOf("\r\n" + delim, i + delim.length());
            if (next < 0) break;
            String part = s.substring(i + delim.length() + 2, next);
            int h = part.indexOf("\r\n\r\n");
            if (h >= 0) {
                String fn = attr(part.substring(0, h), "filename");
                byte[] value = part.substring(h + 4).getBytes(LATIN1);
                if (fn != null) {
                    fileName = fn;
                    content = value;
                } else {
                    fields.put(attr(part.substring(0, h), "name"), new String(value, UTF8));
                }
            }
            i = next + 2;
        }
        if (content == null) return env(false, "缺少文件", null);
        int dot = fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
        byte[] b = new byte[12];
        random.nextBytes(b);
        String fileId = hex(b);
        files.put("/files/upload/" + fileId + (ext.isEmpty() ? "" : "." + ext), content);
        JsonObject d = obj("fileId", new JsonPrimitive(fileId));
        d.addProperty("ext", ext);
        // Each asked-for recognition (e.g. ocr_id0, ocr_bc) answers under its own name; no OCR
        // engine stands behind this server, so it recognises nothing: {"<action>":{"data":{}}}.
        String action = fields.containsKey("actions") ? fields.get("actions") : "";
        d.addProperty("actions", action.isEmpty() ? "" : obj(action, obj("data", new JsonObject())).toString());
        return ok(d);
    }

    private boolean hasNew(JsonObject node) {
        if (num(node, "catalogType") == 1) return "true".equals(str(course(str(node, "catalogCode")), "hasNew"));
        for (JsonElement c : data.getAsJsonArray("catalogs")) {
            if (str(c, "parentCode").equals(str(node, "catalogCode")) && str(c, "channelCode").equals(str(node, "channelCode"))
                    && hasNew(c.getAsJsonObject())) return true;
        }
        return false;
    }

    private void collect(JsonObject node, Set<String> into) {
        if (num(node, "catalogType") == 1) {
            into.add(str(node, "catalogCode"));
            return;
        }
        for (JsonElement c : data.getAsJsonArray("catalogs")) {
            if (str(c, "parentCode").equals(str(node, "catalogCode")) && str(c, "channelCode").equals(str(node, "channelCode"))) {
                collect(c.getAsJsonObject(), into);
            }
        }
    }

    private JsonObject course(String code) {
        JsonElement c = data.getAsJsonObject("courses").get(code);
        return c == null ? null : c.getAsJsonObject();
    }

    private static JsonObject shelfEntry(JsonObject u, String code) {
        for (JsonElement e : u.getAsJsonArray("bookshelf")) {
            if (str(e, "courseCode").equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    private byte[] iconZip(JsonObject tab) throws IOException {
        JsonObject theme = tab.getAsJsonObject("theme");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bos);
        Set<String> done = new HashSet<>();
        for (Map.Entry<String, JsonElement> item : tab.getAsJsonObject("tabBar").entrySet()) {
            String key = str(item.getValue(), "defaultImage");
            if (!done.add(key)) continue;
            png(zip, "tab_" + key + ".png", str(theme, "unselectedColor"));
            png(zip, "tab_" + key + "_selected.png", str(theme, "selectedColor"));
        }
        zip.close();
        return bos.toByteArray();
    }

    private static void png(ZipOutputStream zip, String name, String color) throws IOException {
        int rgb = 0xFF999999;
        try {
            rgb = 0xFF000000 | Integer.parseInt(color.replace("#", ""), 16);
        } catch (NumberFormatException ignored) {
        }
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) img.setRGB(x, y, rgb);
        }
        zip.putNextEntry(new ZipEntry(name));
        ImageIO.write(img, "png", zip);
        zip.closeEntry();
    }

    private static String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        return h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static String pathOf(String url) {
        try {
            return URI.create(url).getPath();
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".pdf") ? "application/pdf" : p.endsWith(".zip") ? "application/zip" : p.endsWith(".png") ? "image/png"
                : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : p.endsWith(".wav") ? "audio/wav" : p.endsWith(".mp3") ? "audio/mpeg"
                : p.endsWith(".txt") ? "text/plain; charset=utf-8" : "application/octet-stream";
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o == null || !o.isJsonObject() ? null : o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(JsonElement o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    private static String hex(String alg, String s) {
        try {
            return hex(MessageDigest.getInstance(alg).digest(s.getBytes(UTF8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xFF));
        return sb.toString();
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return env(true, "", data);
    }

    private static JsonObject env(boolean success, String error, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("isSuccess", success);
        result.addProperty("error", error);
        JsonObject o = obj("result", result);
        o.add("data", data);
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(UTF8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
        }
    }
}
