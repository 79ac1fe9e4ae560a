/*
 * Shows the about screen with the toolbar and the version label followed by a space and the
 * build's version name; e.g. a version name of 1.2 is shown after the label as "1.2".
 */
package m3soft.educasoft_bouhajla;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import m3soft.educasoft_bouhajla.util.Tools;

// le nom de l'application et sa version
public class about extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        Tools.initToolbar(this);
        ((TextView) findViewById(R.id.version)).setText(getString(R.string.version) + " " + BuildConfig.VERSION_NAME);
    }
}
