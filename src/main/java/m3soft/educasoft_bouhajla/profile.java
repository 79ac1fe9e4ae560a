/*
 * Reads the current account's JSON through Tools.student and fills the profile screen with the
 * Arabic first and last names, the student id, the year and general labels, and the photo.
 * optString returns a default value instead of throwing when a key is missing, so an incomplete
 * account still opens the screen.
 */
package m3soft.educasoft_bouhajla;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;

import m3soft.educasoft_bouhajla.util.Tools;

import org.json.JSONObject;

// le compte gardé sous "user" : photo, nom, identifiant et niveau
public class profile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        Tools.initToolbar(this);

        CircularImageView image = (CircularImageView) findViewById(R.id.image);
        TextView name = (TextView) findViewById(R.id.name);
        TextView id_student = (TextView) findViewById(R.id.id_student);
        TextView niveau = (TextView) findViewById(R.id.niveau);

        JSONObject student = Tools.student(this);
        // The two names are joined by two spaces; e.g. the first name and last name become "first
        // last".
        name.setText(student.optString("prenom_ar") + "  " + student.optString("nom_ar"));
        id_student.setText(student.optString("id_student"));
        niveau.setText(student.optString("ann_lib_ar") + "  " + student.optString("lib_general_ar"));
        Glide.with(this).load(student.optString("photo")).centerCrop().into(image);
    }
}
