/*
 * Shows the YouTube videos of one activity type as a vertical list. The id arrives in the "id"
 * extra from actv_adapter and is sent to the gallerie_video_type endpoint. Each returned object
 * becomes a YouTubeVideos, with a thumbnail URL built from the video id taken out of its url. The
 * adapter wraps the youtubeVideos vector from the start, so the response handler only appends to
 * it and notifies.
 */
package m3soft.educasoft_bouhajla;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m3soft.educasoft_bouhajla.adapters.video_adapter;
import m3soft.educasoft_bouhajla.models.YouTubeVideos;
import m3soft.educasoft_bouhajla.util.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class video_activity extends AppCompatActivity {
    /**
     * Shared by reference with video_adapter, and entries are only ever appended to it.
     */
    Vector<YouTubeVideos> youtubeVideos = new Vector<>();
    RecyclerView recyclerView;
    RequestQueue queue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video);

        Bundle extras = getIntent().getExtras();
        // When the extra is missing, "defaultKey" is used and is then sent to the server as the
        // id.
        String id_activity = extras.getString("id", "defaultKey");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        video_adapter adapter = new video_adapter(this, youtubeVideos);
        recyclerView.setAdapter(adapter);
        // The adapter is attached before the request goes out, so the reply only needs to append
        // items and call notifyDataSetChanged.
        getvideo(id_activity,youtubeVideos,adapter);
        initToolbar(Main_menu.school_name);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else {
            // Any menu item other than Up just shows its title in a toast.
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }
    private void initToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this);
    }

  /**
   * The response listener appends to the youtubeVideos field rather than to videoList, and the two
   * are the same vector when called from onCreate.
   */
  public void getvideo(String id,Vector<YouTubeVideos> videoList,video_adapter adapter) {
        queue = Volley.newRequestQueue(this);
        String url =Main_menu.webservice + "mobile/gallerie_video_type?id_type_activite="+id;
        JsonArrayRequest jsOR = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray> () {
                    @Override
                    public void onResponse(JSONArray response) {


                        try {
                            // If an object lacks url, titre or description, parsing stops at that
                            // index; videos already added stay, and the notify below still runs.
                            for (int x = 0; x < response.length(); x++) {
                                JSONObject jsonobj = response.getJSONObject(x);
                                youtubeVideos.add(new YouTubeVideos(jsonobj.getString("url"), jsonobj.getString("titre"), jsonobj.getString("description"),"https://img.youtube.com/vi/"+extractYTId(jsonobj.getString("url"))+"/0.jpg"));
                            }

                        } catch (JSONException e) {
                            Toast.makeText(video_activity.this, e.toString(), Toast.LENGTH_LONG).show();
                        }
                        adapter.notifyDataSetChanged();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(video_activity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(jsOR);


    }

    public static String extractYTId(String ytUrl) {
        String vId = null;
        Pattern pattern = Pattern.compile(
                "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
        Matcher matcher = pattern.matcher(ytUrl);
        if (matcher.find()){
            vId = matcher.group();
        }
        return vId;
    }




    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still waiting are not processed
        // once the activity is gone.
        queue.stop();
    }
}
