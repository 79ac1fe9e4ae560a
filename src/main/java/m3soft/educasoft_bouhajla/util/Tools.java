package m3soft.educasoft_bouhajla.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;

import m3soft.educasoft_bouhajla.Main_menu;
import m3soft.educasoft_bouhajla.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Tools {

    // la barre d'état prend la couleur primaire foncée du thème
    public static void setSystemBarColor(Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue value = new TypedValue();
            act.getTheme().resolveAttribute(R.attr.colorPrimaryDark, value, true);
            act.getWindow().setStatusBarColor(value.data);
        }
    }

    // la barre d'outils comme dans video_album : retour, nom de l'école, le bouton home ferme l'écran
    public static void initToolbar(final AppCompatActivity act) {
        Toolbar toolbar = (Toolbar) act.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        act.setSupportActionBar(toolbar);
        act.getSupportActionBar().setTitle(Main_menu.school_name);
        act.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.finish();
            }
        });
        setSystemBarColor(act);
    }

    // l'élève de l'écran : l'extra "users" s'il est donné, sinon le compte gardé sous "user"
    public static String student_id(Activity act) {
        String id = act.getIntent().getStringExtra("users");
        if (id != null) {
            return id;
        }
        return student(act).optString("id_student");
    }

    // les données de l'élève du compte gardé sous "user" dans "nour"
    public static JSONObject student(Activity act) {
        SharedPreferences prefs = act.getSharedPreferences("nour", Activity.MODE_PRIVATE);
        try {
            JSONObject account = new JSONObject(prefs.getString("user", null));
            return new JSONObject(account.get("student").toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
