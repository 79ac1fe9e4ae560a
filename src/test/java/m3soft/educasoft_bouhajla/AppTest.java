package m3soft.educasoft_bouhajla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import school.SchoolServer;
import school.Stands;

// The app against the web service and Pusher stand-ins, with its settings pointed at them.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected SchoolServer school;

    @Before
    public void startStands() {
        Stands.start();
        school = Stands.school;
        app = RuntimeEnvironment.getApplication();
    }

    protected SharedPreferences nour() {
        return app.getSharedPreferences("nour", 0);
    }

    // the answer of the web service's login, as the app stores it
    protected String account(String id, String password) throws Exception {
        try (InputStream in = new URL(school.url() + "mobile/login?username=" + id + "&password=" + password).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    // a logged-in student, first run already done
    protected void loggedIn(String id, String password) throws Exception {
        nour().edit().putString("user", account(id, password)).commit();
        app.getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("my_first_time", false).commit();
    }

    // runs the main looper until the condition holds (web calls answer on other threads)
    protected static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // runs the main looper for a while, for answers that should change nothing
    protected static void wait(int ms) {
        long end = System.currentTimeMillis() + ms;
        until(() -> System.currentTimeMillis() > end);
    }

    protected static Intent clickOpens(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    // fills the login form (a dialog or LoginActivity) and sends it
    protected static void send(Dialog form, String id, String password) {
        ((TextView) form.findViewById(R.id.username)).setText(id);
        ((TextView) form.findViewById(R.id.password)).setText(password);
        form.findViewById(R.id.fab).performClick();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    // the accounts list's rows, laid out
    protected static RecyclerView accounts() {
        RecyclerView list = (RecyclerView) dialog().findViewById(R.id.main_list);
        until(() -> list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // the stored student's name (in the view nameId) and level, as a screen shows them
    protected void showsStudent(Activity screen, int nameId, String id, String password) throws Exception {
        JSONObject student = new JSONObject(new JSONObject(account(id, password)).getString("student"));
        assertEquals(student.getString("prenom_ar") + "  " + student.getString("nom_ar"), text(screen, nameId));
        assertEquals(student.getString("ann_lib_ar") + "  " + student.getString("lib_general_ar"), text(screen, R.id.niveau));
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
