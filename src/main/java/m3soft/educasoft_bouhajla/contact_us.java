/*
 * Shows the school's name and, as its address, the web service's base address, both read from
 * Main_menu's static fields so this screen matches the values used by the rest of the app.
 */
package m3soft.educasoft_bouhajla;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import m3soft.educasoft_bouhajla.util.Tools;

// le nom et l'adresse de l'école
public class contact_us extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        Tools.initToolbar(this);
        ((TextView) findViewById(R.id.school_name)).setText(Main_menu.school_name);
        ((TextView) findViewById(R.id.address)).setText(Main_menu.webservice);
    }
}
