/*
 * Lists a student's notifications of one type in a RecyclerView and filters them by subject as the
 * user types. onCreate wires the adapter to newsList, then get_news fetches mobile/notification
 * for the id from Tools.student_id and the type in id_type_actux, appending one news item per JSON
 * object. Subclasses only change id_type_actux in an instance initializer, which runs before
 * onCreate, so the URL picks up their type. filter never alters newsList: it hands the adapter a
 * new matching list and keeps the full list as the source for every search.
 */
package m3soft.educasoft_bouhajla;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import m3soft.educasoft_bouhajla.adapters.news_adapter;
import m3soft.educasoft_bouhajla.models.news;
import m3soft.educasoft_bouhajla.util.Tools;
import m3soft.educasoft_bouhajla.util.error_dialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// les notifications de l'élève d'un type : 1 actualités (presence, homework et resultat changent le type)
public class activity_news extends AppCompatActivity {
    /**
     * Value sent as id_type_actux; subclasses override it in an initializer (presence_activity 2,
     * homework_activity 3, resultat_activity 4).
     */
    protected String id_type_actux = "1";
    /**
     * Full, unfiltered list. The adapter is built on this same list, so items added here appear
     * once notifyDataSetChanged runs.
     */
    ArrayList<news> newsList = new ArrayList<>();
    news_adapter adapter;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        Tools.initToolbar(this);

        RecyclerView list = (RecyclerView) findViewById(R.id.main_list);
        adapter = new news_adapter(this, newsList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        EditText search = (EditText) findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after each edit and always uses the whole current text, not just
                // the changed part.
                filter(s.toString());
            }
        });

        get_news(Tools.student_id(this));
    }

    // filtre la liste par objet
    private void filter(String text) {
        ArrayList<news> filteredList = new ArrayList<>();
        for (news item : newsList) {
            // Both sides are lowercased, so case is ignored; e.g. the search "exa" matches the
            // subject "Exam".
            if (item.getObject().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        // Only the adapter receives the subset; newsList keeps every fetched item for the next
        // search.
        adapter.filterList(filteredList);
    }

    private void get_news(String student) {
        // Kept in a field so onDestroy can stop it.
        queue = Volley.newRequestQueue(this);
        String url = Main_menu.webservice + "mobile/notification?id_student=" + student + "&id_type_actux=" + id_type_actux;
        JsonArrayRequest jsAR = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Items are added in the order of the array. A JSONException on any field
                    // stops the loop, and the items read before it stay in the list.
                    for (int x = 0; x < response.length(); x++) {
                        JSONObject jsonobj = response.getJSONObject(x);
                        news item = new news();
                        item.setId_message(jsonobj.getString("id_message"));
                        item.setObject(jsonobj.getString("object"));
                        item.setMessage(jsonobj.getString("message"));
                        item.setDate(jsonobj.getString("date"));
                        item.setImage(jsonobj.getString("image"));
                        item.setRead(jsonobj.getString("read"));
                        item.setType(jsonobj.getString("type"));
                        newsList.add(item);
                    }
                } catch (JSONException e) {
                    Toast.makeText(activity_news.this, e.toString(), Toast.LENGTH_LONG).show();
                }
                // Runs even after a parse error, so a partial list is still shown.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error_dialog.showProgressDialog(activity_news.this);
            }
        });
        queue.add(jsAR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in get_news when the screen is destroyed.
        queue.stop();
    }
}
