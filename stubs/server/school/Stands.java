// Starts the two stand-ins (Pusher once, the school's web service afresh on its data file at each
// call) and points the app's settings at them: the three webservice fields and ChatHeadService's
// Pusher address.
package school;

import m3soft.educasoft_bouhajla.ChatHeadService;
import m3soft.educasoft_bouhajla.Home_screen_user;
import m3soft.educasoft_bouhajla.MainActivity;
import m3soft.educasoft_bouhajla.Main_menu;

public class Stands {
    public static PusherServer pusher;
    public static SchoolServer school;

    public static void start() {
        if (pusher == null) {
            pusher = PusherServer.start();
        }
        if (school != null) {
            school.stop();
        }
        school = SchoolServer.start(pusher);
        Main_menu.webservice = school.url();
        MainActivity.webservice = school.url();
        Home_screen_user.webservice = school.url();
        ChatHeadService.pusher_host = pusher.host();
        ChatHeadService.pusher_port = pusher.port();
    }
}
