/*
 * Entry menu that shows the school name and offers two buttons: one opens LoginActivity and the
 * other opens video_album.
 */
package m3soft.educasoft_bouhajla;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Main_menu extends AppCompatActivity {
    /**
     * Public static so other screens, such as contact_us, display the same name.
     */
    public static String school_name = "المدرسة الإعدادية ببوحجلة";           //le nom de l'école
    /**
     * Base address that every request URL is built from; it ends with "/", so callers append paths
     * such as "mobile/login" directly.
     */
    public static String webservice = "https://school.example/";              //le lien du web service

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);

        TextView school = (TextView) findViewById(R.id.school_name);
        Button login = (Button) findViewById(R.id.login);
        Button videos = (Button) findViewById(R.id.video);
        school.setText(school_name);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main_menu.this, LoginActivity.class));
            }
        });
        videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main_menu.this, video_album.class));
            }
        });
    }
}
