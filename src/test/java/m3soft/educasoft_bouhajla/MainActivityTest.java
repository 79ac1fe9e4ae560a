/*
 * Tests MainActivity against the web service. It must show the logged-in student with an unread
 * count per section and open one screen per button. Its two floating buttons add and list extra
 * accounts. Once destroyed it must stop hearing account switches, and logout must sign out every
 * stored account.
 */
package m3soft.educasoft_bouhajla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void showsTheStudentTheUnreadCountsAndOpensEachScreen() throws Exception {
        loggedIn("1002", "youssef2026");
        MainActivity home = home();
        showsStudent(home, R.id.username, "1002", "youssef2026");
        // The badges are filled by separate web calls, so the test waits until all three are
        // visible.
        until(() -> shown(home.findViewById(R.id.news_notif)) && shown(home.findViewById(R.id.presence_notif))
                && shown(home.findViewById(R.id.homework_notif)));
        // A further half second gives any late answer time to change a count or reveal the results
        // badge before the values are checked.
        wait(500);
        // Counts are shown padded by a space on each side. This student has 1, 2 and 3 unread in
        // news, presence and homework and none in results, so that badge stays hidden.
        assertEquals(" 1 ", text(home, R.id.news_notif));
        assertEquals(" 2 ", text(home, R.id.presence_notif));
        assertEquals(" 3 ", text(home, R.id.homework_notif));
        assertFalse(shown(home.findViewById(R.id.resultat_notif)));

        // buttons and screens are parallel arrays, matched by index.
        int[] buttons = {R.id.profile, R.id.news, R.id.presence, R.id.homework, R.id.resultat, R.id.emploie, R.id.exame,
                R.id.school, R.id.about_us, R.id.video};
        Class<?>[] screens = {profile.class, activity_news.class, presence_activity.class, homework_activity.class,
                resultat_activity.class, emploie_activity.class, exams_activity.class, contact_us.class, about.class, video_album.class};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getName(), clickOpens(home, buttons[i]).getComponent().getClassName());
        }
    }

    @Test
    public void addsAnAccountOnceAndRefusesAWrongPassword() throws Exception {
        loggedIn("1001", "salma2026");
        MainActivity home = home();
        home.findViewById(R.id.fab_new).performClick();
        Dialog form = dialog();
        send(form, "1003", "wrong");
        until(() -> shown(form.findViewById(R.id.erreur)));
        send(form, "1003", "mariem2026");
        // The new account lands in user0, and number goes from 0 to 1.
        until(() -> nour().getInt("number", 0) == 1);
        assertEquals(account("1003", "mariem2026"), nour().getString("user0", null));
        assertEquals("تم إضافة الحساب بنجاح", ShadowToast.getTextOfLatestToast());
        // Clearing toasts makes the next wait depend only on the second attempt.
        ShadowToast.reset();
        home.findViewById(R.id.fab_new).performClick();
        // Each fab_new click opens a new form, so the latest dialog is fetched again.
        send(dialog(), "1003", "mariem2026");
        until(() -> "هذا الحساب موجود".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, nour().getInt("number", 0));
    }

    @Test
    public void listsTheOtherAccountsAndSwitchingClosesTheHome() throws Exception {
        loggedIn("1001", "salma2026");
        MainActivity home = home();
        home.findViewById(R.id.fab_select).performClick();
        // The first list, made before any extra account is stored, shows only the error view.
        assertTrue(shown(dialog().findViewById(R.id.erreur)));

        String other = account("1003", "mariem2026");
        nour().edit().putString("user0", other).putInt("number", 1).commit();
        home.findViewById(R.id.fab_select).performClick();
        assertEquals("1003", ((TextView) accounts().getChildAt(0).findViewById(R.id.id_student)).getText().toString());
        // Choosing the row stores it as the current account, after which this home finishes.
        accounts().getChildAt(0).findViewById(R.id.container).performClick();
        assertEquals(other, nour().getString("user", null));
        until(home::isFinishing);
    }

    @Test
    public void aDestroyedHomeNoLongerHearsAnAccountSwitch() throws Exception {
        loggedIn("1001", "salma2026");
        // destroy runs before the broadcast, so the home's receiver for this action must already
        // be unregistered. Otherwise the broadcast would finish the home, as a switch does in the
        // test above.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
        // sendBroadcastSync delivers on this thread, so the check right after it is final.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("m3soft.educasoft.ChatHeadService"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void logoutForgetsEveryAccountAndTellsTheServer() throws Exception {
        loggedIn("1001", "salma2026");
        nour().edit().putString("user0", account("1003", "mariem2026")).putInt("number", 1).commit();
        MainActivity home = home();
        // Logout here opens LoginActivity, whereas Home_screen_user goes to Main_menu.
        assertEquals(LoginActivity.class.getName(), clickOpens(home, R.id.logout).getComponent().getClassName());
        assertNull(nour().getString("user", null));
        assertNull(nour().getString("user0", null));
        // The server is told on other threads, so the test waits for both ids.
        until(() -> school.loggedOut().size() == 2);
        assertTrue(school.loggedOut().containsAll(Arrays.asList("1001", "1003")));
    }
}
