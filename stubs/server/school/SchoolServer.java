// Stand-in for the school's web service (<webservice>mobile/..., HTTP GET, JSON answers) used by
// the app through Volley. Data comes from /school/school.json. Test-only.
package school;

import com.sun.net.httpserver.*;
import org.json.*;

import java.io.*;
import java.net.*;
import java.text.SimpleDateFormat;
import java.util.*;

public class SchoolServer {

    private static final String[] FIELDS = {"id_message", "object", "message", "date", "image", "read"};

    private final PusherServer pusher;
    private final JSONObject data;
    private final JSONArray notifications; // oldest first: lists read it backwards
    private final HttpServer http;
    private final List<String> loggedOut = new Vector<>();
    private final List<String> requests = new Vector<>();

    private SchoolServer(PusherServer pusher) throws Exception {
        this.pusher = pusher;
        try (Scanner in = new Scanner(getClass().getResourceAsStream("/school/school.json"), "UTF-8")) {
            data = new JSONObject(in.useDelimiter("\\A").next());
        }
        notifications = data.getJSONArray("notifications");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static SchoolServer start(PusherServer pusher) {
        try {
            return new SchoolServer(pusher);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an unread notification (listed first), announces it on the student's Pusher channel, returns its id. */
    public String addNotification(String idStudent, String idType, String title, String message) {
        try {
            String id;
            synchronized (this) {
                int max = 0;
                for (int i = 0; i < notifications.length(); i++) {
                    max = Math.max(max, notifications.getJSONObject(i).getInt("id_message"));
                }
                id = String.valueOf(max + 1);
                notifications.put(new JSONObject().put("id_message", id).put("id_student", idStudent)
                        .put("id_type_actu", idType).put("object", title).put("message", message)
                        .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()))
                        .put("image", "").put("read", "no"));
            }
            if (pusher != null) {
                pusher.publish(idStudent, "event", new JSONObject().put("title", title)
                        .put("message", message).put("id_type_actu", idType).toString());
            }
            return id;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized boolean isRead(String idMessage) {
        JSONObject n = find(notifications, "id_message", idMessage);
        return n != null && n.optString("read").equals("yes");
    }

    public List<String> loggedOut() {
        return new ArrayList<>(loggedOut);
    }

    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        requests.add(uri.getPath() + (uri.getQuery() == null ? "" : "?" + uri.getQuery()));
        Object body = null;
        try {
            body = answer(uri.getPath(), query(uri.getRawQuery()));
        } catch (Exception e) {
            // answered as not found
        }
        send(ex, body);
    }

    /** The JSON answer for a path, or null for 404. */
    private synchronized Object answer(String path, Map<String, String> q) throws Exception {
        String id = q.get("id_student");
        String type = q.get("id_type_actux");
        JSONObject student = data.getJSONObject("students")
                .optJSONObject(path.equals("/mobile/login") ? q.get("username") : id);
        switch (path) {
            case "/mobile/login":
                return student != null && student.getString("password").equals(q.get("password"))
                        ? new JSONObject().put("status", "ok").put("student", student.getJSONObject("info").toString())
                        : new JSONObject().put("status", "error");
            case "/mobile/number_notification_not_read":
                return new JSONObject().put("number", unread(id, type));
            case "/mobile/total_notification":
                return new JSONObject().put("total_not", unread(id, null));
            case "/mobile/notification": { // no type given: no match, []
                JSONArray out = new JSONArray();
                for (JSONObject n : notifications(id, String.valueOf(type))) {
                    out.put(new JSONObject(n, FIELDS).put("type", data.getJSONObject("types").optString(type)));
                }
                return out;
            }
            case "/mobile/make_read_not": {
                JSONObject n = find(notifications, "id_message", q.get("id_message"));
                if (n == null) {
                    return null;
                }
                n.put("read", "yes");
                return new JSONObject().put("response", "ok");
            }
            case "/mobile/logout":
                loggedOut.add(id);
                return new JSONObject().put("etat", "ok");
            case "/mobile/gallerie_video": {
                JSONArray albums = data.getJSONArray("video_albums");
                JSONArray out = new JSONArray();
                for (int i = 0; i < albums.length(); i++) {
                    JSONArray items = albums.getJSONObject(i).getJSONArray("items");
                    JSONArray urls = new JSONArray();
                    for (int j = 0; j < items.length(); j++) {
                        urls.put(new JSONObject(items.getJSONObject(j), new String[] {"url"}));
                    }
                    out.put(new JSONObject(albums.getJSONObject(i), new String[] {"id_type_activite", "type_activite"})
                            .put("images", urls));
                }
                return out;
            }
            case "/mobile/gallerie_video_type":
            case "/mobile/gallerie_photo_type": {
                JSONObject album = find(data.getJSONArray(path.contains("video") ? "video_albums" : "photo_albums"),
                        "id_type_activite", q.get("id_type_activite"));
                return album == null ? new JSONArray() : album.getJSONArray("items");
            }
            case "/mobile/emploi":
            case "/mobile/exams":
                return student == null ? null : new JSONObject().put("image", student.getString(path.substring(8)));
            default:
                return null;
        }
    }

    /** The student's notifications of a type (all types when null), newest first. */
    private List<JSONObject> notifications(String student, String type) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = notifications.length() - 1; i >= 0; i--) {
            JSONObject n = notifications.optJSONObject(i);
            if (n.optString("id_student").equals(student) && (type == null || n.optString("id_type_actu").equals(type))) {
                list.add(n);
            }
        }
        return list;
    }

    private String unread(String student, String type) {
        int count = 0;
        for (JSONObject n : notifications(student, type)) {
            count += n.optString("read").equals("no") ? 1 : 0;
        }
        return String.valueOf(count);
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i).optString(key).equals(value)) {
                return array.optJSONObject(i);
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return q;
    }

    /** Answers with the body as JSON, or 404 with {} when it is null. */
    private static void send(HttpExchange ex, Object body) throws IOException {
        byte[] bytes = (body == null ? "{}" : body.toString()).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
