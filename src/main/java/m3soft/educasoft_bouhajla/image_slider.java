/*
 * Shows the photos of one activity type in a ViewPager, one per page, selected by the "id" extra
 * of the launching intent. The adapter is created on imageList before the request is sent. The
 * response handler fills that same list and calls notifyDataSetChanged, so the pages appear once
 * the data arrives. The url, titre and description of each JSON object fill one images item.
 */
package m3soft.educasoft_bouhajla;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import m3soft.educasoft_bouhajla.adapters.SlidingImage_Adapter;
import m3soft.educasoft_bouhajla.models.images;
import m3soft.educasoft_bouhajla.util.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// les photos d'un album (extra "id"), une par page
public class image_slider extends AppCompatActivity {
    /**
     * Shared with the adapter; only the response callback adds to it.
     */
    List<images> imageList = new ArrayList<>();
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_slider);
        Tools.initToolbar(this);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        final SlidingImage_Adapter adapter = new SlidingImage_Adapter(this, imageList);
        pager.setAdapter(adapter);

        queue = Volley.newRequestQueue(this);
        // The id extra selects the album; e.g. id 5 gives
        // "mobile/gallerie_photo_type?id_type_activite=5" after the base address.
        String url = Main_menu.webservice + "mobile/gallerie_photo_type?id_type_activite=" + getIntent().getStringExtra("id");
        JsonArrayRequest jsAR = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // A parse error stops the loop, but the photos read before it are kept and
                    // still shown, because notifyDataSetChanged runs after the catch.
                    for (int x = 0; x < response.length(); x++) {
                        JSONObject jsonobj = response.getJSONObject(x);
                        images img = new images();
                        img.url = jsonobj.getString("url");
                        img.title = jsonobj.getString("titre");
                        img.description = jsonobj.getString("description");
                        imageList.add(img);
                    }
                } catch (JSONException e) {
                    Toast.makeText(image_slider.this, e.toString(), Toast.LENGTH_LONG).show();
                }
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(image_slider.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(jsAR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops this screen's queue when it is destroyed.
        queue.stop();
    }
}
