// The start: runs the stand-ins, points the app at them, launches the launcher activity Main_menu
// under Robolectric and prints what its screen shows. Run with:
//   mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
package school;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import m3soft.educasoft_bouhajla.Main_menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Stands.start();
        System.out.println("web service: " + Main_menu.webservice + "   pusher: " + Stands.pusher.host() + ":" + Stands.pusher.port());
        Main_menu activity = Robolectric.buildActivity(Main_menu.class).setup().get();
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? "  \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
