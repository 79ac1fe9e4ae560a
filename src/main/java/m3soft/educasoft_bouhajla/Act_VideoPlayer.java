/*
 * An Activity whose creation runs only the base Activity setup and sets no content view.
 */
package m3soft.educasoft_bouhajla;

import android.app.Activity;
import android.os.Bundle;

public class Act_VideoPlayer extends Activity {

    String video_url = "KK9bwTlAvgo";
    String html = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
