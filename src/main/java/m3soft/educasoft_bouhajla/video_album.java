/*
 * Lists video albums, one per activity type, each with up to four YouTube thumbnails, reusing the
 * photo_album layout with a video banner. get_images calls the gallerie_video endpoint once from
 * onCreate and turns each object into an activ of type "video". actv_adapter later passes that
 * album's id to video_activity. Albums with no videos are skipped, and since the adapter wraps
 * actvList from the start, the handler only appends and notifies.
 */
package m3soft.educasoft_bouhajla;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m3soft.educasoft_bouhajla.adapters.actv_adapter;
import m3soft.educasoft_bouhajla.models.activ;
import m3soft.educasoft_bouhajla.models.images;
import m3soft.educasoft_bouhajla.util.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class video_album extends AppCompatActivity {


    private LinearLayoutManager linearLayoutManager;
    private DividerItemDecoration dividerItemDecoration;
    private actv_adapter adapter;
    /**
     * Owned by this activity and shared by reference with actv_adapter, so appending here plus a
     * notify is enough to show new albums.
     */
    private List<activ> actvList;
    private RecyclerView mList;
    private CoordinatorLayout mCLayout;
    public ImageView banner;
    /**
     * Created in get_images and stopped in onDestroy.
     */
    private RequestQueue queue;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_album);

        mList = (RecyclerView) findViewById(R.id.main_list);
        banner = (ImageView) findViewById(R.id.banner);
        actvList = new ArrayList<>();
        adapter = new actv_adapter(this,actvList);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dividerItemDecoration = new DividerItemDecoration(mList.getContext(),linearLayoutManager.getOrientation());
        mList.setHasFixedSize(true);
        mList.setLayoutManager(linearLayoutManager);
        // The outer list is not recycled, so adding the divider once here needs no duplicate
        // check, unlike the inner lists in actv_adapter.
        mList.addItemDecoration(dividerItemDecoration);
        mList.setAdapter(adapter);
        banner.setImageResource(R.drawable.vid_gal);
        initToolbar(Main_menu.school_name);
        get_images();

    }





    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.stop();
    }

    private void initToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this);
    }



    private void get_images() {
        queue = Volley.newRequestQueue(this);
        String url = Main_menu.webservice +"mobile/gallerie_video";
        JsonArrayRequest jsAR = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                try {
                    for (int x=0; x <response.length(); x++){
                        JSONObject jsonobj = response.getJSONObject(x);
                        activ act = new activ();
                        // Marking each album "video" makes actv_adapter open video_activity on tap
                        // instead of the image slider.
                        act.setType_actv("video");
                        act.setTitle(jsonobj.getString("type_activite"));
                        // This id is what video_activity sends back to the server as
                        // id_type_activite.
                        act.setId(jsonobj.getString("id_type_activite"));
                        act.imageList = new ArrayList<>();
                        // Works whether the server sends a nested array or a string holding array
                        // text, because getString returns the array's text either way; any other
                        // text raises JSONException.
                        JSONArray response2 = new JSONArray(jsonobj.getString("images"));
                        for (int y=0; y <response2.length(); y++){
                            JSONObject jsonobj2 = response2.getJSONObject(y);
                          images imgs = new images();
                          imgs.setType("video");
                          // Each thumbnail uses YouTube's image host with the id extracted from
                          // the video url, as in video_activity.
                          imgs.setUrl("https://img.youtube.com/vi/"+extractYTId(jsonobj2.getString("url"))+"/0.jpg");
                            // The break comes after the add, so y values 0 through 3 give four
                            // thumbnails; an album with 10 videos still shows 4.
                            act.imageList.add(imgs);
                            // keep at most four thumbnails per album
                            if (y==3 ){break;}
                        }

                        // Checks the full array length, so an album with any video is kept and an
                        // empty one is dropped.
                        if(response2.length()>0)
                        actvList.add(act);

                    }
                } catch (JSONException e) {
                    // Albums parsed before the failing object stay in actvList, and the notify
                    // below still runs.
                    Toast.makeText(video_album.this, e.toString(), Toast.LENGTH_LONG).show();
                }
                adapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(video_album.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(jsAR);

    }

    /**
     * Same extraction as video_activity.extractYTId: it returns the id after "watch?v=",
     * "/videos/" or "embed/", or null when none of those appears.
     */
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



}
