package m3soft.educasoft_bouhajla;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

import m3soft.educasoft_bouhajla.adapters.user_Adapter;
import m3soft.educasoft_bouhajla.models.user;
import m3soft.educasoft_bouhajla.util.ViewAnimation;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    public TextView niveau;                                                     //déclaration de TextView niveau
    FloatingActionButton profile, emploi, news, logout,presence,video,school,homework,about_us,exam,resultat;                                  //déclaration des FAB
    public TextView username;                                                   //déclaration de TextView username
    public CircularImageView img;                                               //déclaration de CircularImageView img
    public static String user_id;                                               //déclaration de String user_id
    public static String photo_url;                                             ////déclaration de String photo_url
    public TextView news_notif,homework_notif,presence_notif,resultat_notif;                                         ////déclaration des TextView de notification
    public static String webservice="https://school.example/";  //le lein du web service
    protected void onDestroy() {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);                                     //set le content view sur l'interface home_page

        Intent intent = new Intent(this, ChatHeadService.class);
        intent.putExtra("data","message1234567");
        startService(intent);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("m3soft.educasoft.ChatHeadService");
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mIntentFilter);

        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        if (settings.getBoolean("my_first_time", true)) {
            startActivity(new Intent(MainActivity.this, stepper.class));
            settings.edit().putBoolean("my_first_time", false).commit();
        }

        back_drop = findViewById(R.id.back_drop);                               //initialisation du view backdrop
        back =findViewById(R.id.back);
        change_user_et=findViewById(R.id.change_user_et);
        new_user_et=findViewById(R.id.new_user_et);
        profile =  findViewById(R.id.profile);                                  //initialisation du FAB profile          *
        niveau =  findViewById(R.id.niveau);                                    //initialisation du el niveau            *
        video=findViewById(R.id.video);                                         //initialisation de bouton video
        username =  findViewById(R.id.username);                                //initialisation du el username          *
        img = findViewById(R.id.image);                                         //initialisation de CircularImageView l'image    *
        news_notif =  findViewById(R.id.news_notif);                            //initialisation du el news_notif        *
        homework_notif =  findViewById(R.id.homework_notif);                    //initialisation du el homework_notif    *
        resultat_notif =  findViewById(R.id.resultat_notif);                    //initialisation du el resultat_notif    *
        presence_notif =  findViewById(R.id.presence_notif);                    //initialisation du el presence_notif    *
        homework =  findViewById(R.id.homework);                                //initialisation du FAB homework         *
        presence =  findViewById(R.id.presence);                                //initialisation du FAB presence         *
        exam = findViewById(R.id.exame);                                        //initialisation du FAB exam             *
        school=findViewById(R.id.school);                                       //initialisation du fab school
        logout =  findViewById(R.id.logout);                                    //initialisation du FAB logout           *
        about_us=findViewById(R.id.about_us);                                   //initialisation du fab about_us         *
        news =  findViewById(R.id.news);                                        //initialisation du FAB news             *
        emploi =  findViewById(R.id.emploie);                                   //initialisation du FAB emploi           *
        resultat=findViewById(R.id.resultat);

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(MainActivity.this, video_album.class);
                startActivity(i);
                finish();

            }
        });
        resultat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, resultat_activity.class);
                startActivity(i);
                finish();
            }
        });
        school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(MainActivity.this, contact_us.class);
                startActivity(i);
                Animatoo.animateShrink(MainActivity.this);
                finish();
            }
        });
        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, about.class);
                startActivity(i);
                Animatoo.animateSpin(MainActivity.this);
                finish();
            }
        });
        //comportement du FAB emploi
        emploi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, emploie_activity.class);
                startActivity(i);
                finish();
            }
        });
        //comportement du FAB exam
        exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, exams_activity.class);
                startActivity(i);
                finish();
            }
        });
        //comportement du FAB homework
        homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, homework_activity.class);
                startActivity(i);
                finish();
            }
        });
        //comportement du FAB presence
        presence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, presence_activity.class);
                startActivity(i);
                finish();
            }
        });
        //comportement du FAB news
        news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this,activity_news.class);
                startActivity(i);
                finish();
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this,profile.class);
                startActivity(i);
                finish();
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences pref = getApplicationContext().getSharedPreferences("nour", MODE_PRIVATE);

                SharedPreferences.Editor editor = pref.edit();
                editor.remove("user");
                logout(user_id);
                deconnect_all();
                editor.commit();


                Intent intent = new Intent(MainActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        SharedPreferences prefs = getSharedPreferences("nour", MODE_PRIVATE);
        String restoredText = prefs.getString("user", null);
            try
            {
                JSONObject jsonObj = new JSONObject(restoredText);
                String student = jsonObj.get("student").toString();
                JSONObject jsonobject = new JSONObject(student);

                String nom =jsonobject.get("nom_ar").toString();
                niveau.setText(jsonobject.get("ann_lib_ar").toString()+"  "+jsonobject.get("lib_general_ar").toString());
                username.setText(jsonobject.get("prenom_ar").toString()+"  "+jsonobject.get("nom_ar").toString());
                user_id = jsonobject.get("id_student").toString().trim();
                Intent serviceIntent = new Intent(this, service.class);
                serviceIntent.putExtra("user",user_id);
                startService(serviceIntent);                                    //créé une instence du service et on passe le user_id

                photo_url =jsonobject.get("photo").toString().trim();


                Glide.with(this)
                        .load(photo_url)
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(img);
                name=jsonobject.get("prenom_ar").toString()+"  "+jsonobject.get("nom_ar").toString();
                homeworknotif(user_id);
                presencenotif(user_id);
                newsnotif(user_id);
                resultnotif(user_id);
            }
            catch (JSONException e)
            {
                Toast.makeText(MainActivity.this,e.toString(),Toast.LENGTH_LONG).show();
            }

        FloatingActionButton fab_select =  findViewById(R.id.fab_select);
        FloatingActionButton fab_new= findViewById(R.id.fab_new);



        // FAB items

        fab_add = (FloatingActionButton) findViewById(R.id.fab_add);
        lyt_select = findViewById(R.id.lyt_select);
        lyt_new = findViewById(R.id.lyt_new);
        ViewAnimation.initShowOut(lyt_select);
        ViewAnimation.initShowOut(lyt_new);


        back_drop.setVisibility(View.GONE);

        //comportement du premier FAB arrondis
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMode(view);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(back_drop.getVisibility()==View.VISIBLE)
                toggleFabMode(fab_add);
            }
        });

        //comportement du 1er petit FAB change_user
        fab_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUsers();
            }
        });
        change_user_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUsers();
            }
        });

        new_user_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog();
            }
        });
        //comportement du 2eme fab_new
        fab_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog();
            }
        });
    }
    public FloatingActionButton fab_add;

    TextView change_user_et,new_user_et;
    private View parent_view;
    private LinearLayout back;
    public View back_drop;
    public View lyt_select;
    public View lyt_new;

    public boolean rotate = false;
    public Dialog dialog;

    LocalBroadcastManager mLocalBroadcastManager;
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("m3soft.educasoft.ChatHeadService")){
                finish();

            }
        }
    };
    public void toggleFabMode(View v) {
        rotate = !rotate;
        if (rotate) {
            ViewAnimation.showIn(lyt_select);
            ViewAnimation.showIn(lyt_new);
            back_drop.setVisibility(View.VISIBLE);
        } else {
            ViewAnimation.showOut(lyt_select);
            ViewAnimation.showOut(lyt_new);
            back_drop.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();

        }
        return super.onOptionsItemSelected(item);
    }

    public void logout(String student)
    {
        RequestQueue queue = Volley.newRequestQueue(this);
        String url =webservice+"mobile/logout?id_student="+student;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response){
                        try
                        {
                            response.getString("etat");

                        }
                        catch (JSONException e)
                        {
                            Toast.makeText(MainActivity.this,e.toString(),Toast.LENGTH_LONG).show();
                        }

                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        queue.add(jsObjRequest);
    }

    public void startService() {
        Intent serviceIntent = new Intent(this, service.class);
        ContextCompat.startForegroundService(this, serviceIntent);
    }

    public void newsnotif(String student)
    {
        RequestQueue queue = Volley.newRequestQueue(this);
        String url =webservice+"mobile/number_notification_not_read?id_student="+student+"&id_type_actux=1";
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response){
                        try
                        {
                            String number=response.getString("number");
                            if (number.equals("0")==false)
                            {
                                news_notif.setText(" "+number+" ");
                                news_notif.setVisibility(View.VISIBLE);
                            }

                        }
                        catch (JSONException e)
                        {
                            Toast.makeText(MainActivity.this,e.toString(),Toast.LENGTH_LONG).show();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MainActivity.this,error.toString(),Toast.LENGTH_LONG).show();
                    }
                });

        queue.add(jsObjRequest);
    }


    public void presencenotif(String student)
    {
        RequestQueue queue = Volley.newRequestQueue(this);
        String url =webservice+"mobile/number_notification_not_read?id_student="+student+"&id_type_actux=2";
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response){
                        try
                        {

                            String number=response.getString("number");

                            if (number.equals("0"))
                            {
                                presence_notif.setVisibility(View.GONE);
                            }
                            else
                            {
                                presence_notif.setText(" "+number+" ");
                                presence_notif.setVisibility(View.VISIBLE);
                            }



                        }
                        catch (JSONException e)
                        {
                            Toast.makeText(MainActivity.this,e.toString(),Toast.LENGTH_LONG).show();
                        }

                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MainActivity.this,error.toString(),Toast.LENGTH_LONG).show();

                    }
                });
        queue.add(jsObjRequest);
    }
    public void homeworknotif(String student)
    {
        RequestQueue queue = Volley.newRequestQueue(this);
        String url =webservice+"mobile/number_notification_not_read?id_student="+student+"&id_type_actux=3";
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response){
                        try
                        {
                            String number=response.getString("number");

                            if (number.equals("0"))
                            {
                                homework_notif.setVisibility(View.GONE);
                            }
                            else
                            {
                                homework_notif.setText(" "+number+" ");
                                homework_notif.setVisibility(View.VISIBLE);
                            }



                        }
                        catch (JSONException e)
                        {
                            Toast.makeText(MainActivity.this,e.toString(),Toast.LENGTH_LONG).show();
                        }

                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MainActivity.this,error.toString(),Toast.LENGTH_LONG).show();

                    }
                });
        queue.add(jsObjRequest);
    }
    public void resultnotif(String student)
    {
        RequestQueue queue = Volley.newRequestQueue(this);
        String url =webservice+"mobile/number_notification_not_read?id_student="+student+"&id_type_actux=4";
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response){
                        try
                        {
                            String number=response.getString("number");

                            if (number.equals("0"))
                            {
                                resultat_notif.setVisibility(View.GONE);
                            }
                            else
                            {
                                resultat_notif.setText(" "+number+" ");
                                resultat_notif.setVisibility(View.VISIBLE);
                            }



                        }
                        catch (JSONException e)
                        {
                            Toast.makeText(MainActivity.this,e.toString(),Toast.LENGTH_LONG).show();
                        }

                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MainActivity.this,error.toString(),Toast.LENGTH_LONG).show();

                    }
                });
        queue.add(jsObjRequest);
    }
    public static String name;


    private void showCustomDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.change_user);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        final ProgressBar progress_bar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
        final TextView erreur = (TextView) dialog.findViewById(R.id.erreur);
        final TextInputEditText user = dialog.findViewById(R.id.username);
        final TextInputEditText password = dialog.findViewById(R.id.password);
        final FloatingActionButton exit=dialog.findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        final AppCompatButton fab=dialog.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(user.getText().toString(),password.getText().toString(),progress_bar,erreur);
                progress_bar.setVisibility(View.VISIBLE);

                fab.setAlpha(0);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        fab.setAlpha(1);
                    }
                }, 3000);
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }


    private void showUsers() {
        Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.user_list);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView erreur = (TextView) dialog.findViewById(R.id.erreur);

        FloatingActionButton exit= dialog.findViewById(R.id.exit);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        RecyclerView list=dialog.findViewById(R.id.main_list);
        List<user> users = new ArrayList<>();
        RecyclerView.Adapter<user_Adapter.ViewHolder> mAdapter = new user_Adapter( getApplicationContext(), users );
        LinearLayoutManager mLayoutManager =new LinearLayoutManager(MainActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        final DividerItemDecoration itemDecor = new DividerItemDecoration(list.getContext(),
                mLayoutManager.getOrientation());


        list.setHasFixedSize( true );
        list.setLayoutManager( mLayoutManager );
        list.addItemDecoration(itemDecor);
        list.setAdapter( mAdapter );
        list.swapAdapter( mAdapter, true );

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        SharedPreferences prefs = getSharedPreferences("nour", MODE_PRIVATE);
        int number = prefs.getInt("number", 0);
        for (int i=0;i<number;i++)
        {
            prefs = getSharedPreferences("nour", MODE_PRIVATE);
            String restoredText = prefs.getString("user"+Integer.toString(i), null);
            if (restoredText != null)
            {
                try {
                    JSONObject jsonObj = new JSONObject(restoredText);
                    String student = jsonObj.get("student").toString();
                    JSONObject jsonobject = new JSONObject(student);
                    user m = new user();
                    m.setLocal_id(Integer.toString(i));
                    name=jsonobject.get("prenom_ar").toString()+"  "+jsonobject.get("nom_ar").toString();
                    m.setId(jsonobject.getString("id_student"));
                    m.setName(jsonobject.getString("prenom_ar")+"  "+jsonobject.getString("nom_ar"));
                    m.setImage(jsonobject.getString("photo"));
                    m.setNiveau(jsonobject.getString("ann_lib_ar")+"  "+jsonobject.getString("lib_general_ar"));
                    m.setDialog(dialog);
                    users.add(m);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }


                mAdapter.notifyDataSetChanged();
            }
        }//end of for
        if (users.size()==0){
            erreur.setVisibility(View.VISIBLE);

        }


        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }


    public void login(final String user, final String password, final ProgressBar progress_bar, final TextView erreur)
    {
        RequestQueue queue = Volley.newRequestQueue(this);
        // les identifiants sont encodés pour ne pas casser la requête
        String url =webservice+"mobile/login?username="+Uri.encode(user)+"&password="+Uri.encode(password);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response){
                        try
                        {
                            String ok=response.getString("status");
                            if (ok.equals("ok"))
                            {
                                boolean exist=false;
                                int number= getSharedPreferences("nour", MODE_PRIVATE).getInt("number", 0);
                                if(user.equals(user_id))
                                    exist=true;
                                else {

                                    for (int i=0;i<number;i++)
                                    {
                                        String restoredText = getSharedPreferences("nour", MODE_PRIVATE).getString("user"+Integer.toString(i), null);
                                        if (restoredText != null)
                                        {
                                            try {
                                                JSONObject jsonObj = new JSONObject(restoredText);
                                                String student = jsonObj.get("student").toString();
                                                JSONObject jsonobject = new JSONObject(student);

                                                if (jsonobject.get("id_student").toString().equals(user)) {
                                                    exist = true;
                                                    break;
                                                }
                                            } catch (JSONException e) {

                                                e.printStackTrace();

                                            }
                                        }
                                    }
                                }
                                if (exist==false)
                                {
                                    SharedPreferences.Editor editor = getSharedPreferences("nour", MODE_PRIVATE).edit();
                                    editor.putInt("number",number+1);
                                    editor.apply();

                                    editor = getSharedPreferences("nour", MODE_PRIVATE).edit();
                                    editor.putString("user"+Integer.toString(number),response.toString());
                                    editor.apply();

                                    Intent serviceIntent = new Intent(MainActivity.this, service.class);
                                    serviceIntent.putExtra("user",user);
                                    startService(serviceIntent);
                                    Toast.makeText(MainActivity.this,"تم إضافة الحساب بنجاح",Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                    toggleFabMode(fab_add);
                                }
                                else
                                    Toast.makeText(MainActivity.this,"هذا الحساب موجود",Toast.LENGTH_LONG).show();

                                progress_bar.setVisibility(View.GONE);
                            }
                            else
                            {
                                progress_bar.setVisibility(View.GONE);
                                erreur.setVisibility(View.VISIBLE);
                            }

                        }
                        catch (JSONException e)
                        {
                            Toast.makeText(MainActivity.this,e.toString(),Toast.LENGTH_LONG).show();
                        }

                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress_bar.setVisibility(View.GONE);
                        Toast.makeText(MainActivity.this,error.toString(),Toast.LENGTH_SHORT).show();                    }
                });

        queue.add(jsObjRequest);
    }


    private void deconnect_all()
    {
        int number= getSharedPreferences("nour", MODE_PRIVATE).getInt("number", 0);
        for(int i=0;i<number;i++)
        {
            SharedPreferences prefs = getSharedPreferences("nour", MODE_PRIVATE);
            String restoredText = prefs.getString("user"+Integer.toString(i), null);
            if (restoredText != null)
            {

                try {
                    JSONObject jsonObj = new JSONObject(restoredText);
                    String student = jsonObj.get("student").toString();
                    JSONObject jsonobject = new JSONObject(student);
                    logout(jsonobject.getString("id_student"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            SharedPreferences.Editor editor= prefs.edit();
            editor.remove("user"+Integer.toString(i));
            editor.apply();
        }
    }
}
