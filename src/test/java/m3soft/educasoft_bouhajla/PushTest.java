/*
 * Tests real-time notifications. ChatHeadService subscribes to the logged-in student's channel on
 * the push server and turns each event into a floating bubble that opens the matching screen. The
 * service class instead posts each event as a system notification. Destroying either one must
 * unsubscribe, and destroying ChatHeadService must also remove its bubbles and stop its Volley
 * queue's threads.
 */
package m3soft.educasoft_bouhajla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import school.Stands;

public class PushTest extends AppTest {

    private ChatHeadService bubbles(String id, String password) throws Exception {
        loggedIn(id, password);
        ChatHeadService service = Robolectric.buildService(ChatHeadService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle(); // the main thread, free again, readies the bubbles manager
        // Waiting for the subscription keeps a test from publishing before anyone is listening.
        assertTrue(Stands.pusher.awaitSubscribed(id, 10000));
        return service;
    }

    private static Intent tapBubble(ChatHeadService service) {
        // The bubble is the root of the message view, and it must be attached to the window before
        // it can take the click.
        View bubble = service.message.getRootView();
        until(bubble::isAttachedToWindow);
        bubble.performClick();
        return shadowOf(service).getNextStartedActivity();
    }

    private static long dispatchers() {
        // Counts live Volley network dispatcher threads; stopping a request queue ends its own
        // dispatchers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void aNewNotificationArrivesAsABubbleThatOpensItsScreen() throws Exception {
        // Taken before the service starts, so the final check shows that the service's dispatchers
        // have ended.
        long dispatchers = dispatchers();
        ChatHeadService service = bubbles("1003", "mariem2026");
        // The event's first field, 4 here, must lead to resultat_activity when the bubble is
        // tapped.
        school.addNotification("1003", "4", "نتائج", "المعدل 15");
        // message and count are set from the incoming event, so they may still be null while it is
        // on its way.
        until(() -> service.message != null && service.count != null && "2".equals(service.count.getText().toString()));
        // The bubble text is the title and the body joined by a newline.
        assertEquals("نتائج\nالمعدل 15", service.message.getText().toString());
        Intent open = tapBubble(service);
        assertEquals(resultat_activity.class.getName(), open.getComponent().getClassName());
        // The student id travels as the users extra, which Tools.student_id reads first.
        assertEquals("1003", open.getStringExtra("users"));

        // the next event gets its own bubble; the destroyed service takes down bubbles, connection and queue
        View first = service.message.getRootView();
        school.addNotification("1003", "1", "اجتماع", "اجتماع الأولياء");
        // A different root view means the second event got its own bubble instead of updating the
        // first.
        until(() -> service.message.getRootView() != first && service.message.isAttachedToWindow());
        View second = service.message.getRootView();
        service.onDestroy();
        until(() -> !first.isAttachedToWindow() && !second.isAttachedToWindow()
                && Stands.pusher.subscribers("1003") == 0 && dispatchers() == dispatchers);
    }

    @Test
    public void anEventWithoutItsFieldsStillMakesABubbleForTheNews() throws Exception {
        ChatHeadService service = bubbles("1001", "salma2026");
        // An empty JSON event carries no title, body or type.
        Stands.pusher.publish("1001", "event", "{}");
        // Missing fields fall back to the text vide and to the news screen.
        until(() -> service.message != null && "vide".equals(service.message.getText().toString()));
        assertEquals(activity_news.class.getName(), tapBubble(service).getComponent().getClassName());
    }

    @Test
    public void theServicePostsEachEventAsANotificationOpeningTheNews() throws Exception {
        // The notifying service receives the student id in its user extra.
        ServiceController<service> notifier = Robolectric.buildService(service.class, new Intent().putExtra("user", "1002"));
        notifier.create().startCommand(0, 1);
        assertTrue(Stands.pusher.awaitSubscribed("1002", 10000));
        school.addNotification("1002", "1", "رحلة", "رحلة يوم السبت");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        until(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("رحلة", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("رحلة يوم السبت", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content intent is read back to check its target screen and its users
        // extra.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(activity_news.class.getName(), open.getComponent().getClassName());
        assertEquals("1002", open.getStringExtra("users"));
        notifier.destroy();
        // Destroying the controller must drop the subscription.
        until(() -> Stands.pusher.subscribers("1002") == 0);
    }
}
