// Stand-in for the Pusher service (protocol 7 over WebSocket) that the app's
// pusher-java-client connects to; one channel per student id. Test-only.
package school;

import com.pusher.java_websocket.WebSocket;
import com.pusher.java_websocket.handshake.ClientHandshake;
import com.pusher.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PusherServer {

    private final Map<WebSocket, Set<String>> subscriptions = new HashMap<>();
    private final Set<String> everSubscribed = new HashSet<>();
    private int socketCounter = 0;
    private final Ws ws = new Ws();

    private PusherServer() {
    }

    public static PusherServer start() {
        PusherServer p = new PusherServer();
        p.ws.start();
        long deadline = System.currentTimeMillis() + 10000;
        while (p.ws.getPort() <= 0) {
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("Pusher stand-in did not bind");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return p;
    }

    public String host() {
        return "127.0.0.1";
    }

    public int port() {
        return ws.getPort();
    }

    /** Sends the event to every connection subscribed to the channel. */
    public void publish(String channel, String event, String data) {
        String frame = message(event, channel, data);
        synchronized (this) {
            for (Map.Entry<WebSocket, Set<String>> e : subscriptions.entrySet()) {
                if (e.getValue().contains(channel) && e.getKey().isOpen()) {
                    e.getKey().send(frame);
                }
            }
        }
    }

    /** True once some client has subscribed to the channel (waits up to timeoutMs). */
    public synchronized boolean awaitSubscribed(String channel, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!everSubscribed.contains(channel)) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    public void stop() {
        try {
            ws.stop(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String message(String event, String channel, String data) {
        try {
            JSONObject o = new JSONObject();
            o.put("event", event);
            if (channel != null) {
                o.put("channel", channel);
            }
            o.put("data", data);
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void opened(WebSocket conn) {
        subscriptions.put(conn, new HashSet<String>());
        socketCounter++;
        String data = "{\"socket_id\":\"" + socketCounter + "." + (1000 + socketCounter)
                + "\",\"activity_timeout\":120}";
        conn.send(message("pusher:connection_established", null, data));
    }

    private synchronized void closed(WebSocket conn) {
        subscriptions.remove(conn);
    }

    private synchronized void received(WebSocket conn, String text) {
        try {
            JSONObject msg = new JSONObject(text);
            String event = msg.optString("event");
            if ("pusher:ping".equals(event)) {
                conn.send(message("pusher:pong", null, "{}"));
                return;
            }
            Object raw = msg.opt("data");
            JSONObject data = raw instanceof JSONObject ? (JSONObject) raw
                    : new JSONObject(raw == null ? "{}" : raw.toString());
            String channel = data.optString("channel");
            Set<String> channels = subscriptions.get(conn);
            if ("pusher:subscribe".equals(event) && channels != null) {
                channels.add(channel);
                everSubscribed.add(channel);
                notifyAll();
                conn.send(message("pusher_internal:subscription_succeeded", channel, "{}"));
            } else if ("pusher:unsubscribe".equals(event) && channels != null) {
                channels.remove(channel);
            }
        } catch (JSONException e) {
            // not JSON: ignore, as the real service would just drop it
        }
    }

    private class Ws extends WebSocketServer {
        Ws() {
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            opened(conn);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            closed(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            received(conn, message);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn != null) {
                closed(conn);
            }
        }
    }
}
