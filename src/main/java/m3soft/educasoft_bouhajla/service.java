/*
 * Keeps one Pusher connection per distinct student id it has been started with and turns each
 * received "event" into a notification. onStartCommand records the id in students and calls pusher
 * only when the id is new, so repeated starts don't open duplicate connections. Every Pusher that
 * is created is kept in pushers, so onDestroy can disconnect them all. show_notification is
 * synchronized because it increments the shared notification_id from listener callbacks.
 */
package m3soft.educasoft_bouhajla;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.SubscriptionEventListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started with the student id under "user": subscribes that student's channel and posts each event
 * as a system notification that opens the student's news.
 */
public class service extends Service {
    /**
     * Channel id used both for the channel created on Android O and later and for every
     * notification built here.
     */
    private static final String CHANNEL_ID = "educasoft";
    private final Set<String> students = new HashSet<>();
    private final List<Pusher> pushers = new ArrayList<>();
    /**
     * Incremented before each notification and used as both its notification id and the
     * PendingIntent request code; e.g. the first event gets 1 and the second gets 2, so neither
     * replaces the other.
     */
    private int notification_id = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a sticky restart the system may pass a null intent, so the extra is only read from
        // a real intent.
        String user = intent == null ? null : intent.getStringExtra("user");
        // Set.add returns false for an id already seen, so a second start with the same id creates
        // no second connection.
        if (user != null && students.add(user)) {
            pusher(user);
        }
        // START_STICKY asks the system to restart the service after it is killed, which is why a
        // null intent is handled above.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        for (Pusher pusher : pushers) {
            pusher.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void pusher(final String id_student) {
        PusherOptions options = new PusherOptions();
        // The eu cluster is set first; when ChatHeadService.pusher_host is non-null, that host,
        // its port and unencrypted websockets are set instead.
        options.setCluster("eu");
        if (ChatHeadService.pusher_host != null) {
            options.setHost(ChatHeadService.pusher_host);
            options.setWsPort(ChatHeadService.pusher_port);
            options.setEncrypted(false);
        }
        Pusher pusher = new Pusher("YOUR_PUSHER_APP_KEY", options);
        pushers.add(pusher);
        // The channel name is the student id itself, and only the event named "event" is bound.
        Channel channel = pusher.subscribe(id_student);
        channel.bind("event", new SubscriptionEventListener() {
            @Override
            public void onEvent(String channelName, String eventName, String data) {
                // The title and message stay blank if the data isn't valid JSON, and a partly
                // parsed payload keeps what was read; a notification is still posted either way.
                String title = "";
                String message = "";
                try {
                    JSONObject jsonobj = new JSONObject(data);
                    title = jsonobj.getString("title");
                    message = jsonobj.getString("message");
                } catch (JSONException e) {
                }
                show_notification(title, message, id_student);
            }
        });
        // connect is called last, once the channel and its listener are set up.
        pusher.connect();
    }

    private synchronized void show_notification(String title, String message, String id_student) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // createNotificationChannel exists only from Android O on; calling it again with the same
        // id keeps the existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(this, activity_news.class);
        intent.putExtra("users", id_student);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notification_id++;
        // A distinct request code for each notification keeps each PendingIntent separate, so
        // FLAG_UPDATE_CURRENT can't overwrite an earlier notification's extras.
        PendingIntent pending = PendingIntent.getActivity(this, notification_id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_01)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pending)
                .setAutoCancel(true);
        // The notification is posted under the same number used as the request code above.
        manager.notify(notification_id, builder.build());
    }
}
