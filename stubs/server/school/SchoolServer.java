// Stand-in for the school's web service (<webservice>mobile/..., HTTP GET, JSON answers)
// used by the app through Volley. Data comes from /school/school.json. Test-only.
package school;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SchoolServer {

    private static final String[] TYPE_NAMES = {"news", "presence", "homework", "resultat"};

    private final HttpServer http;
    private final PusherServer pusher;
    private final JSONArray students;
    private final JSONArray notifications;
    private final JSONArray videoAlbums;
    private final JSONArray photoAlbums;
    private final List<String> loggedOut = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private SchoolServer(PusherServer pusher, JSONObject data) throws IOException, JSONException {
        this.pusher = pusher;
        students = data.getJSONArray("students");
        notifications = data.getJSONArray("notifications");
        videoAlbums = data.getJSONArray("video_albums");
        photoAlbums = data.getJSONArray("photo_albums");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    public static SchoolServer start(PusherServer pusher) {
        try (InputStream in = SchoolServer.class.getResourceAsStream("/school/school.json")) {
            if (in == null) {
                throw new IllegalStateException("/school/school.json not on the class path");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            SchoolServer s = new SchoolServer(pusher,
                    new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8)));
            s.http.start();
            return s;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an unread notification, announces it on the student's Pusher channel, returns its id. */
    public String addNotification(String idStudent, String idType, String title, String message) {
        try {
            String id;
            synchronized (this) {
                int max = 0;
                for (int i = 0; i < notifications.length(); i++) {
                    max = Math.max(max, Integer.parseInt(notifications.getJSONObject(i).getString("id_message")));
                }
                id = String.valueOf(max + 1);
                JSONObject n = new JSONObject();
                n.put("id_message", id);
                n.put("id_student", idStudent);
                n.put("id_type_actu", idType);
                n.put("object", title);
                n.put("message", message);
                n.put("date", newDate());
                n.put("image", "");
                n.put("read", "no");
                notifications.put(n);
            }
            JSONObject event = new JSONObject();
            event.put("title", title);
            event.put("message", message);
            event.put("id_type_actu", idType);
            if (pusher != null) {
                pusher.publish(idStudent, "event", event.toString());
            }
            return id;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Now, or one minute after the newest stored date if that is later, so a new notification lists first. */
    private String newDate() throws JSONException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        String newest = "";
        for (int i = 0; i < notifications.length(); i++) {
            String d = notifications.getJSONObject(i).getString("date");
            newest = d.compareTo(newest) > 0 ? d : newest;
        }
        Date now = new Date();
        try {
            Date after = new Date(f.parse(newest).getTime() + 60000);
            return f.format(after.after(now) ? after : now);
        } catch (ParseException e) {
            return f.format(now);
        }
    }

    public synchronized boolean isRead(String idMessage) {
        JSONObject n = notification(idMessage);
        return n != null && "yes".equals(n.optString("read"));
    }

    public List<String> loggedOut() {
        synchronized (loggedOut) {
            return new ArrayList<>(loggedOut);
        }
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        requests.add(uri.getPath() + (uri.getQuery() == null ? "" : "?" + uri.getQuery()));
        Map<String, String> q = query(uri.getRawQuery());
        Object body;
        try {
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, null);
                return;
            }
            synchronized (this) {
                body = answer(uri.getPath(), q);
            }
        } catch (JSONException e) {
            send(ex, 500, null);
            return;
        }
        send(ex, body == null ? 404 : 200, body);
    }

    /** The JSON answer for a path, or null for 404. */
    private Object answer(String path, Map<String, String> q) throws JSONException {
        String student = q.get("id_student");
        switch (path) {
            case "/mobile/login": {
                JSONObject s = student(q.get("username"));
                if (s == null || !s.getString("password").equals(q.get("password"))) {
                    return new JSONObject().put("status", "error");
                }
                return new JSONObject().put("status", "ok")
                        .put("student", s.getJSONObject("info").toString());
            }
            case "/mobile/number_notification_not_read":
                return new JSONObject().put("number", String.valueOf(unread(student, q.get("id_type_actux"))));
            case "/mobile/total_notification":
                return new JSONObject().put("total_not", String.valueOf(unread(student, null)));
            case "/mobile/notification":
                return notificationsOf(student, q.get("id_type_actux"));
            case "/mobile/make_read_not": {
                JSONObject n = notification(q.get("id_message"));
                if (n == null) {
                    return null;
                }
                n.put("read", "yes");
                return new JSONObject().put("response", "ok");
            }
            case "/mobile/logout":
                loggedOut.add(student);
                return new JSONObject().put("etat", "ok");
            case "/mobile/gallerie_video": {
                JSONArray out = new JSONArray();
                for (int i = 0; i < videoAlbums.length(); i++) {
                    JSONObject album = videoAlbums.getJSONObject(i);
                    JSONArray images = new JSONArray();
                    JSONArray videos = album.getJSONArray("videos");
                    for (int j = 0; j < videos.length(); j++) {
                        images.put(new JSONObject().put("url", videos.getJSONObject(j).getString("url")));
                    }
                    out.put(new JSONObject()
                            .put("id_type_activite", album.getString("id_type_activite"))
                            .put("type_activite", album.getString("type_activite"))
                            .put("images", images));
                }
                return out;
            }
            case "/mobile/gallerie_video_type":
                return items(videoAlbums, "videos", q.get("id_type_activite"));
            case "/mobile/gallerie_photo_type":
                return items(photoAlbums, "photos", q.get("id_type_activite"));
            case "/mobile/emploi":
            case "/mobile/exams": {
                JSONObject s = student(student);
                if (s == null) {
                    return null;
                }
                String key = path.equals("/mobile/emploi") ? "emploi" : "exams";
                return new JSONObject().put("image", s.getString(key));
            }
            default:
                return null;
        }
    }

    private JSONObject student(String id) throws JSONException {
        for (int i = 0; i < students.length(); i++) {
            JSONObject s = students.getJSONObject(i);
            if (s.getJSONObject("info").getString("id_student").equals(id)) {
                return s;
            }
        }
        return null;
    }

    private JSONObject notification(String idMessage) {
        for (int i = 0; i < notifications.length(); i++) {
            JSONObject n = notifications.optJSONObject(i);
            if (n.optString("id_message").equals(idMessage)) {
                return n;
            }
        }
        return null;
    }

    /** Unread notifications of the student, of one type (or all types when type is null). */
    private int unread(String student, String type) throws JSONException {
        int count = 0;
        for (int i = 0; i < notifications.length(); i++) {
            JSONObject n = notifications.getJSONObject(i);
            if (n.getString("id_student").equals(student) && "no".equals(n.getString("read"))
                    && (type == null || n.getString("id_type_actu").equals(type))) {
                count++;
            }
        }
        return count;
    }

    private JSONArray notificationsOf(String student, String type) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < notifications.length(); i++) {
            JSONObject n = notifications.getJSONObject(i);
            if (n.getString("id_student").equals(student) && n.getString("id_type_actu").equals(type)) {
                list.add(n);
            }
        }
        // newest first: by date, then by id
        Collections.sort(list, (a, b) -> {
            int c = b.optString("date").compareTo(a.optString("date"));
            return c != 0 ? c : Integer.compare(Integer.parseInt(b.optString("id_message")),
                    Integer.parseInt(a.optString("id_message")));
        });
        JSONArray out = new JSONArray();
        for (JSONObject n : list) {
            int t = Integer.parseInt(n.getString("id_type_actu"));
            out.put(new JSONObject()
                    .put("id_message", n.getString("id_message"))
                    .put("object", n.getString("object"))
                    .put("message", n.getString("message"))
                    .put("date", n.getString("date"))
                    .put("image", n.getString("image"))
                    .put("read", n.getString("read"))
                    .put("type", t >= 1 && t <= 4 ? TYPE_NAMES[t - 1] : ""));
        }
        return out;
    }

    /** The {url,titre,description} items of one album; empty array for an unknown album. */
    private JSONArray items(JSONArray albums, String key, String idAlbum) throws JSONException {
        for (int i = 0; i < albums.length(); i++) {
            JSONObject album = albums.getJSONObject(i);
            if (album.getString("id_type_activite").equals(idAlbum)) {
                JSONArray out = new JSONArray();
                JSONArray list = album.getJSONArray(key);
                for (int j = 0; j < list.length(); j++) {
                    JSONObject it = list.getJSONObject(j);
                    out.put(new JSONObject().put("url", it.getString("url"))
                            .put("titre", it.getString("titre"))
                            .put("description", it.getString("description")));
                }
                return out;
            }
        }
        return new JSONArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = (body == null ? "{}" : body.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
