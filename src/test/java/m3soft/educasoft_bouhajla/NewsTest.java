/*
 * Tests the message lists built on activity_news: the news, homework, results and presence
 * screens. Each loads the student's messages into a RecyclerView, tints unread rows, filters by
 * the search field and opens a message in a dialog that marks it read. A result message also rains
 * emoji, and a failing web call shows one warning dialog at a time.
 */
package m3soft.educasoft_bouhajla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.stream.Collectors;

import com.luolc.emojirain.EmojiRainLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NewsTest extends AppTest {

    /**
     * Waits until the adapter holds items entries and the list has laid out that many rows, so
     * getChildAt reaches every item.
     */
    private RecyclerView list(Class<? extends activity_news> screen, int items) {
        activity_news news = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = news.findViewById(R.id.main_list);
        until(() -> list.getAdapter().getItemCount() == items && list.getChildCount() == items);
        return list;
    }

    private static String object(View row) {
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    private static int background(View row) {
        // Backgrounds are compared by the drawable resource they were created from.
        return shadowOf(row.findViewById(R.id.container).getBackground()).getCreatedFromResId();
    }

    @Test
    public void listsTheStudentsNewsUnreadFirstColouredAndFiltersBySearch() throws Exception {
        loggedIn("1001", "salma2026");
        RecyclerView list = list(activity_news.class, 3);
        int unread = 0;
        for (int i = 0; i < 3; i++) {
            String read = ((TextView) list.getChildAt(i).findViewById(R.id.read)).getText().toString();
            // A row whose read field says no must use transparant_shape, and a read row must use
            // transparant_blanc.
            assertEquals(read.equals("no") ? R.drawable.transparant_shape : R.drawable.transparant_blanc, background(list.getChildAt(i)));
            unread += read.equals("no") ? 1 : 0;
        }
        // Two of this student's three messages start unread.
        assertEquals(2, unread);

        String wanted = object(list.getChildAt(2));
        ((EditText) ((View) list.getParent()).findViewById(R.id.search)).setText(wanted);
        until(() -> list.getChildCount() == 1);
        assertEquals(wanted, object(list.getChildAt(0)));
    }

    // emoji dropped in the open message's dialog
    private static int rained() {
        EmojiRainLayout rain = dialog().findViewById(R.id.group_emoji_container);
        // A one-element array lets the anonymous listener count, since captured locals must be
        // effectively final.
        int[] dropped = {0};
        rain.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                dropped[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // Only emoji added during these 300 ms, after the listener is set, are counted.
        wait(300);
        return dropped[0];
    }

    @Test
    public void aTapOpensTheMessageAndMarksItRead() throws Exception {
        loggedIn("1002", "youssef2026");
        RecyclerView list = list(homework_activity.class, 3);
        View row = list.getChildAt(0);
        row.findViewById(R.id.container).performClick();
        assertEquals(object(row), ((TextView) dialog().findViewById(R.id.object)).getText().toString());
        // The row switches to the read background at once, without waiting for the server.
        assertEquals(R.drawable.transparant_blanc, background(row));
        // An ordinary message opens without emoji.
        assertEquals(0, rained());
        // The id sent in the make_read_not request is taken from its query string and must be
        // recorded as read on the server.
        until(() -> school.requests().stream().anyMatch(r -> r.startsWith("/mobile/make_read_not")));
        until(() -> school.isRead(school.requests().stream().filter(r -> r.startsWith("/mobile/make_read_not"))
                .findFirst().get().replaceAll(".*id_message=([^&]*).*", "$1")));
    }

    @Test
    public void aResultRainsEmoji() throws Exception {
        loggedIn("1003", "mariem2026");
        list(resultat_activity.class, 1).getChildAt(0).findViewById(R.id.container).performClick();
        assertTrue(rained() > 0);
    }

    @Test
    public void aFailedCallShowsOneWarningAtATime() throws Exception {
        loggedIn("1001", "salma2026");
        // Port 1 on the loopback address refuses connections, so the web calls that follow fail.
        Home_screen_user.webservice = "http://127.0.0.1:1/";
        RecyclerView list = list(presence_activity.class, 1);
        list.getChildAt(0).findViewById(R.id.container).performClick();
        // The first failure opens a warning, recognised by its ok button.
        until(() -> dialog().findViewById(R.id.ok) != null);
        // A second tap while that warning is open must not add another one.
        list.getChildAt(0).findViewById(R.id.container).performClick();
        wait(500);
        List<Dialog> warnings = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.ok) != null).collect(Collectors.toList());
        assertEquals(1, warnings.size());
        warnings.get(0).findViewById(R.id.ok).performClick();
        // Pressing ok dismisses the warning, which sets first_error back to true.
        until(() -> Home_screen_user.first_error);
    }
}
