/*
 * Tests the way into the app. The launcher intent opens Main_menu, which shows the school name and
 * leads to the login and video screens. LoginActivity checks a typed id and password against the
 * web service.
 */
package m3soft.educasoft_bouhajla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchLoginTest extends AppTest {

    @Test
    public void launcherShowsTheSchoolAndOpensLoginAndVideos() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Main_menu menu = Robolectric.buildActivity(Main_menu.class, launch).setup().get();
        assertEquals(Main_menu.school_name, ((TextView) menu.findViewById(R.id.school_name)).getText().toString());
        assertEquals(LoginActivity.class.getName(), clickOpens(menu, R.id.login).getComponent().getClassName());
        assertEquals(video_album.class.getName(), clickOpens(menu, R.id.video).getComponent().getClassName());
    }

    private LoginActivity login(String id, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.username)).setText(id);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        // The fab sends the form; the web answer arrives on another thread, so callers wait with
        // until.
        login.findViewById(R.id.fab).performClick();
        return login;
    }

    @Test
    public void rightPasswordStoresTheStudentAndOpensHome() throws Exception {
        LoginActivity login = login("1002", "youssef2026");
        // Success finishes the login screen, so isFinishing marks the point where the account has
        // been stored and Home_screen_user has been started.
        until(login::isFinishing);
        JSONObject student = new JSONObject(new JSONObject(nour().getString("user", null)).getString("student"));
        assertEquals("1002", student.getString("id_student"));
        assertEquals(Home_screen_user.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStoresNothing() {
        LoginActivity login = login("1002", "wrong");
        // A failure shows only through the error view. The test then checks that nothing was
        // stored and the screen is still open.
        until(() -> shown(login.findViewById(R.id.erreur)));
        assertNull(nour().getString("user", null));
        assertTrue(!login.isFinishing());
    }
}
