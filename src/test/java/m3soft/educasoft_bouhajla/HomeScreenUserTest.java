/*
 * Robolectric tests of Home_screen_user against the school web service started by AppTest. The
 * home must show the stored student and open one screen per card, and a first run must start the
 * stepper and a showcase. Its arc menu adds an account, lists and switches accounts, and logs out.
 * Extra accounts sit in the nour preferences under user0, with their count under number.
 */
package m3soft.educasoft_bouhajla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import me.toptas.fancyshowcase.FancyShowCaseView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeScreenUserTest extends AppTest {

    /**
     * setup runs create, start, resume and visible, so the views are bound before the test reads
     * them.
     */
    private Home_screen_user home() {
        return Robolectric.buildActivity(Home_screen_user.class).setup().get();
    }

    // opens the arc menu with the student's photo and taps an item
    private Dialog arcItem(Home_screen_user home, int position) {
        // The position indexes the arc menu's children once the photo button has opened it. As
        // these tests use it, 1 lists accounts, 4 adds one and 6 holds the logout button.
        home.findViewById(R.id.id_buttom).performClick();
        ((ViewGroup) home.findViewById(R.id.arc_menu)).getChildAt(position).performClick();
        // Idling the main looper lets work posted by the click run before the latest dialog is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return dialog();
    }

    @Test
    public void showsTheStudentAndEachCardOpensItsScreen() throws Exception {
        loggedIn("1001", "salma2026");
        Home_screen_user home = home();
        showsStudent(home, R.id.name, "1001", "salma2026");
        assertEquals("1001", text(home, R.id.id_student));
        // cards and screens are parallel arrays: the card at index i must open the screen at the
        // same index.
        int[] cards = {R.id.news, R.id.profile, R.id.results, R.id.homework, R.id.abscents, R.id.emploie, R.id.exams};
        Class<?>[] screens = {activity_news.class, profile.class, resultat_activity.class, homework_activity.class,
                presence_activity.class, emploie_activity.class, exams_activity.class};
        for (int i = 0; i < cards.length; i++) {
            assertEquals(screens[i].getName(), clickOpens(home, cards[i]).getComponent().getClassName());
        }
    }

    @Test
    public void firstRunOpensTheStepperAndTheShowcase() throws Exception {
        // Only the account is stored and my_first_time is left unset, so the home takes its
        // first-run path and then records that it has run.
        nour().edit().putString("user", account("1001", "salma2026")).commit();
        Home_screen_user home = home();
        assertEquals(stepper.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ViewGroup content = home.findViewById(android.R.id.content);
        // The showcase is added as the last child of the content view, above the home's own
        // layout.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof FancyShowCaseView);
        assertFalse(app.getSharedPreferences("MyPrefsFile", 0).getBoolean("my_first_time", true));
    }

    @Test
    public void addsAnAccountOnceAndRefusesAWrongPassword() throws Exception {
        loggedIn("1001", "salma2026");
        Home_screen_user home = home();
        Dialog form = arcItem(home, 4);
        // A wrong password must show the form's error view and leave the same form open for a
        // second try.
        send(form, "1002", "wrong");
        until(() -> shown(form.findViewById(R.id.erreur)));
        send(form, "1002", "youssef2026");
        // The first added account goes into slot user0, and the count goes from 0 to 1.
        until(() -> nour().getInt("number", 0) == 1);
        assertEquals(account("1002", "youssef2026"), nour().getString("user0", null));
        assertEquals("تم إضافة الحساب بنجاح", ShadowToast.getTextOfLatestToast());
        // Adding the same extra account again, and adding the logged-in account itself, must both
        // end in the duplicate toast and leave the count at 1.
        for (String id : Arrays.asList("1002", "1001")) {
            // Clearing toasts first means the wait cannot be satisfied by a toast left over from
            // an earlier round.
            ShadowToast.reset();
            send(arcItem(home, 4), id, id.equals("1002") ? "youssef2026" : "salma2026");
            until(() -> "هذا الحساب موجود".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(1, nour().getInt("number", 0));
    }

    @Test
    public void listsTheOtherAccountsAndSwitchesToOne() throws Exception {
        loggedIn("1001", "salma2026");
        Home_screen_user home = home();
        // With no extra accounts stored, the list dialog shows its error view instead of rows.
        assertTrue(shown(arcItem(home, 1).findViewById(R.id.erreur)));

        String other = account("1002", "youssef2026");
        // An extra account is written straight into the preferences, so the next list has exactly
        // one row.
        nour().edit().putString("user0", other).putInt("number", 1).commit();
        Dialog list = arcItem(home, 1);
        assertFalse(shown(list.findViewById(R.id.erreur)));
        TextView id = accounts().getChildAt(0).findViewById(R.id.id_student);
        assertEquals("1002", id.getText().toString());
        // Choosing the row swaps the two slots: the chosen account becomes user and the previous
        // one moves to user0. The dialog then closes and MainActivity starts.
        accounts().getChildAt(0).findViewById(R.id.container).performClick();
        assertEquals(other, nour().getString("user", null));
        assertEquals(account("1001", "salma2026"), nour().getString("user0", null));
        assertFalse(list.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutForgetsEveryAccountAndTellsTheServer() throws Exception {
        loggedIn("1001", "salma2026");
        // Two accounts are stored before the home opens, so logout must clear both and report both
        // ids to the server.
        nour().edit().putString("user0", account("1002", "youssef2026")).putInt("number", 1).commit();
        Home_screen_user home = home();
        arcItem(home, 6).findViewById(R.id.logout).performClick();
        assertNull(nour().getString("user", null));
        assertNull(nour().getString("user0", null));
        assertEquals(Main_menu.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The logout calls answer on other threads, so the test waits until the server has
        // recorded two.
        until(() -> school.loggedOut().size() == 2);
        assertTrue(school.loggedOut().containsAll(Arrays.asList("1001", "1002")));
    }
}
