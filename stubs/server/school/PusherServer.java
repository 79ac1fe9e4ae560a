// Stand-in for the Pusher service (protocol 7 over WebSocket) that the app's pusher-java-client
// connects to; one channel per student id. Test-only.
package school;

import com.pusher.java_websocket.WebSocket;
import com.pusher.java_websocket.handshake.ClientHandshake;
import com.pusher.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.*;

public class PusherServer {

    private final Map<WebSocket, Set<String>> subscriptions = new HashMap<>();
    private final Set<String> everSubscribed = new HashSet<>();
    private int sockets;
    /**
     * Binds any free local port and accepts any path, so no app key is checked, unlike the
     * service, which rejects an unknown key with an error.
     */
    private final WebSocketServer ws = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            synchronized (PusherServer.this) {
                subscriptions.put(conn, new HashSet<String>());
                sockets++;
                conn.send(frame("pusher:connection_established", null,
                        "{\"socket_id\":\"" + sockets + "." + (1000 + sockets) + "\",\"activity_timeout\":120}"));
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            synchronized (PusherServer.this) {
                subscriptions.remove(conn);
            }
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            received(conn, text);
        }

        @Override
        public void onError(WebSocket conn, Exception e) {
            onClose(conn, 0, null, false);
        }
    };

    private PusherServer() {
    }

    public static PusherServer start() {
        PusherServer p = new PusherServer();
        p.ws.start();
        try {
            for (int i = 0; p.port() <= 0; i++) {
                if (i == 1000) {
                    throw new IllegalStateException("Pusher stand-in did not bind");
                }
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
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
    public synchronized void publish(String channel, String event, String data) {
        String frame = frame(event, channel, data);
        for (Map.Entry<WebSocket, Set<String>> e : subscriptions.entrySet()) {
            if (e.getValue().contains(channel) && e.getKey().isOpen()) {
                e.getKey().send(frame);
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

    /** How many open connections are subscribed to the channel now. */
    public synchronized int subscribers(String channel) {
        int n = 0;
        for (Set<String> channels : subscriptions.values()) {
            if (channels.contains(channel)) {
                n++;
            }
        }
        return n;
    }

    public void stop() {
        try {
            ws.stop(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A Pusher message; a null channel is left out. */
    private static String frame(String event, String channel, String data) {
        try {
            return new JSONObject().put("event", event).put("channel", channel).put("data", data).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void received(WebSocket conn, String text) {
        try {
            JSONObject msg = new JSONObject(text);
            String event = msg.optString("event");
            if (event.equals("pusher:ping")) {
                conn.send(frame("pusher:pong", null, "{}"));
                return;
            }
            // data is an object, or a string holding one
            String channel = new JSONObject(msg.optString("data", "{}")).optString("channel");
            Set<String> channels = subscriptions.get(conn);
            // Any channel is joined with no auth value, whereas the service demands a signed one
            // for private- and presence- channels.
            if (channels != null && event.equals("pusher:subscribe")) {
                channels.add(channel);
                everSubscribed.add(channel);
                notifyAll();
                conn.send(frame("pusher_internal:subscription_succeeded", channel, "{}"));
            } else if (channels != null && event.equals("pusher:unsubscribe")) {
                channels.remove(channel);
            }
        } catch (Exception e) {
            // not JSON: dropped, as the real service would
        }
    }
}
