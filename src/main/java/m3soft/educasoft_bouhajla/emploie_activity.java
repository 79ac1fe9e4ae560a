/*
 * Fetches one image for the current student from mobile/ followed by service_name and shows it
 * with Glide. service_name defaults to "emploi"; exams_activity sets it to "exams" in an
 * initializer, which runs before onCreate builds the URL. A reply without "image" or a network
 * failure shows a toast, and onDestroy stops the queue.
 */
package m3soft.educasoft_bouhajla;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import m3soft.educasoft_bouhajla.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

// l'emploi du temps de l'élève, une image (exams_activity : le calendrier des examens)
public class emploie_activity extends AppCompatActivity {
    /**
     * Protected so a subclass can choose the endpoint segment before onCreate runs.
     */
    protected String service_name = "emploi";
    ImageView image;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emploie);
        Tools.initToolbar(this);
        image = (ImageView) findViewById(R.id.image);

        queue = Volley.newRequestQueue(this);
        // E.g. service_name "exams" and student id 12 give the base address followed by
        // "mobile/exams?id_student=12".
        String url = Main_menu.webservice + "mobile/" + service_name + "?id_student=" + Tools.student_id(this);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Glide loads the URL from the reply's "image" key into the image
                            // field; a missing key throws into the catch below.
                            Glide.with(emploie_activity.this).load(response.getString("image")).into(image);
                        } catch (JSONException e) {
                            Toast.makeText(emploie_activity.this, e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(emploie_activity.this, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
        queue.add(jsObjRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.stop();
    }
}
