/*
 * An activity that serves as the home screen for the signed-in student. It reads the current
 * account's JSON from shared preferences, shows that student's name, id, photo and the
 * ann_lib_ar/lib_general_ar text, and starts background services for the account. Seven cards open
 * other activities, and an arc menu opens dialogs to list stored accounts, add one through a login
 * web request, or log out. Extra accounts are stored as JSON strings under "user"+index, with a
 * count under "number"; showUsers, login and deconnect_all all walk indexes 0..number-1. The
 * `visibl` flag is shared by the avatar button, the overlay view, the menu-item handler and
 * hide(), and each path must keep it in step with the overlay's visibility.
 */
package m3soft.educasoft_bouhajla;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dravetra.arcmenu.ArcMenu;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

import m3soft.educasoft_bouhajla.adapters.user_Adapter;
import m3soft.educasoft_bouhajla.models.user;

import me.toptas.fancyshowcase.FancyShowCaseView;

import org.json.JSONException;
import org.json.JSONObject;

public class Home_screen_user extends AppCompatActivity {

    CardView news, profile, results, homework, abscents, emploie, exams;
    View vieww;
    /**
     * True while the overlay view is shown and the arc menu is open. It is flipped as soon as a
     * toggle starts, not when the one-second animation ends.
     */
    public boolean visibl = false;
    public CircularImageView id_buttom;
    /**
     * Lets onActivityResult recognise the return from the overlay-permission settings screen
     * opened in onCreate.
     */
    private static final int OVERLAY_REQUEST_CODE = 2033;

    /**
     * Static copy of the current account's display name (prenom_ar, two spaces, nom_ar), set in
     * onCreate after the stored JSON is parsed.
     */
    public static String username;
    public TextView name, id_student, niveau;
    /**
     * Static, trimmed id_student of the current account. login compares a newly entered id against
     * it, and the logout button passes it to logout().
     */
    public static String user_id;
    /**
     * Base address that "mobile/login?..." and "mobile/logout?..." are appended to without a
     * separator, so it must end with a slash.
     */
    public static String webservice = "https://school.example/";

public static boolean first_error = true;
    ArcMenu  arc_menu;

    /**
     * Reused by showdialog_error, showdialog_logout and new_user_dialog. Their button listeners
     * and login's success path dismiss through this field, so they act on whichever of those
     * dialogs was created last.
     */
    public Dialog dialog ;

    /**
     * Views are bound first because the listeners, the showcase and the Glide load below all use
     * them. After that come the overlay check, the card listeners, the first-launch intro, the
     * menu toggling and finally the loading of the current account.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen_user);

        news = (CardView) findViewById(R.id.news);
        profile = (CardView) findViewById(R.id.profile);
        results = (CardView) findViewById(R.id.results);
        homework = (CardView) findViewById(R.id.homework);
        abscents = (CardView) findViewById(R.id.abscents);
        emploie = (CardView) findViewById(R.id.emploie);
        exams = (CardView) findViewById(R.id.exams);
        name = (TextView) findViewById(R.id.name);
        id_student = (TextView) findViewById(R.id.id_student);
        niveau = (TextView) findViewById(R.id.niveau);
        vieww = findViewById(R.id.vieww);
        id_buttom = (CircularImageView) findViewById(R.id.id_buttom);


        // The overlay check runs only on API levels M through N_MR1. Below M, and from O upward,
        // this block does nothing, so ChatHeadService is not started here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // If the app may not draw overlays yet, the system settings screen is opened for
                // this package. The service is then started from onActivityResult if permission
                // was granted there.
                if (!Settings.canDrawOverlays(Home_screen_user.this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, OVERLAY_REQUEST_CODE);
                } else {

                    // Permission is already held, so the chat-head service starts straight away
                    // with a fixed "data" extra.
                    Intent intent = new Intent(this, ChatHeadService.class);
                    intent.putExtra("data", "message1234567");
                    startService(intent);
                }

            }
        }



        // Each card opens its activity with a plain explicit intent and no extras. This one and
        // the six below follow the same pattern.
        results.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Home_screen_user.this, resultat_activity.class);
                startActivity(i);
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Home_screen_user.this, profile.class);
                startActivity(i);
            }
        });
        emploie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Home_screen_user.this, emploie_activity.class);
                startActivity(i);
            }
        });
        abscents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Home_screen_user.this, presence_activity.class);
                startActivity(i);
            }
        });
        homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Home_screen_user.this, homework_activity.class);
                startActivity(i);
            }
        });
        news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Home_screen_user.this, activity_news.class);
                startActivity(i);
            }
        });
        exams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Home_screen_user.this, exams_activity.class);
                startActivity(i);
            }
        });


       // A local reference captured by the overlay, avatar and menu-item listeners below; it stays
       // effectively final so the anonymous classes can use it.
       ArcMenu  arcMenu =  (ArcMenu) findViewById(R.id.arc_menu);
        // Get the share preferences and check that it is the first time launched or not.
        final SharedPreferences  intro = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        // A missing key reads as true, so a fresh install counts as a first launch.
        if (intro.getBoolean("my_first_time", true)) {

            //the app is being launched for first time, do something
            Intent intr = new Intent(this,stepper.class);
            startActivity(intr);
            // On first launch, stepper is started and a showcase highlights the avatar button. The
            // flag is then written with commit(), which writes synchronously, so the intro is not
            // repeated on the next start.
            new FancyShowCaseView.Builder(this).enableAutoTextPosition().focusOn(id_buttom)
                    .title("إضافة حساب أو تغيير حساب").build().show();

            // record the fact that the app has been started at least once
            intro.edit().putBoolean("my_first_time", false).commit();
        }

        // Tapping the dimmed overlay closes the menu through hide(), which does nothing when the
        // menu is already closed.
        vieww.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hide(arcMenu);

            }
        });



        // The avatar button toggles the arc menu and the overlay together, passing 1000 to
        // toggleMenu, which matches the 1000 ms fade.
        id_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing path: fade the overlay out and toggle the menu, then set the overlay to
                // GONE once the fade has had its 1000 ms. Hiding it at once would cut the
                // animation short.
                if (visibl)
                {

                    visibl = false;
                    YoYo.with(Techniques.FadeOut)
                            .duration(1000)
                            .playOn(findViewById(R.id.vieww));
                    arcMenu.toggleMenu(1000);
                    // The delay matches the fade duration, so the view is removed only after it
                    // has faded out.
                    vieww.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vieww.setVisibility(View.GONE);
                        }
                    }, 1000);


                }
                else
                {
                    // Opening path: the overlay is made VISIBLE before the fade-in starts,
                    // otherwise the animation would play on a hidden view.
                    arcMenu.toggleMenu(1000);
                    visibl = true;
                    vieww.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn)
                            .duration(1000)
                            .playOn(findViewById(R.id.vieww));
                }


            }
        });



        // The current account's JSON is stored under the plain "user" key. This is separate from
        // the indexed "user0", "user1"... entries that hold added accounts.
        SharedPreferences pref = getSharedPreferences("nour", MODE_PRIVATE);
        String myString = pref.getString("user",null);

        try {

            // Expected shape is an outer object with a "student" field. Calling
            // get("student").toString() and parsing again works whether that field holds a nested
            // object or a JSON-encoded string.
            JSONObject jOBJ = new JSONObject(myString);
            String x = jOBJ.get("student").toString();
            JSONObject obj = new JSONObject(x);

            String nom_ar = obj.get("nom_ar").toString();
            // Example: prenom_ar "A" and nom_ar "B" give "A  B", with two spaces. The same format
            // is used for list entries in showUsers.
            nom_ar = obj.get("prenom_ar").toString() + "  " + nom_ar;
            username = nom_ar;
            name.setText(nom_ar);
            // Trimmed, so stray whitespace in the stored id does not affect the header, the
            // service extra or the duplicate check in login.
            user_id = obj.get("id_student").toString().trim();

            // Starts `service` with this account's id as the "user" extra. login starts it again
            // with each newly added account's id.
            final Intent intent = new Intent(this, service.class);
            intent.putExtra("user", user_id);
            startService(intent);

            id_student.setText(user_id);
            String level = obj.get("ann_lib_ar").toString();
            // Built like the name: ann_lib_ar, two spaces, lib_general_ar.
            level = level + "  " + obj.get("lib_general_ar").toString();
            niveau.setText(level);

            YoYo.with(Techniques.StandUp)
                    .duration(2100)
                    .playOn(niveau);

            YoYo.with(Techniques.BounceInLeft)
                    .duration(2100)
                    .playOn(name);
            YoYo.with(Techniques.BounceInRight)
                    .duration(2100)
                    .playOn(id_student);

            // Both Glide caches are turned off, so the photo is fetched from the URL on every load
            // and a changed photo shows at once.
            String url = obj.get("photo").toString().trim();
            Glide.with(this)
                    .load(url)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(id_buttom);


        } catch (JSONException e) {

            // On a parse failure only a toast is shown. Any header fields set before the failing
            // line keep their values; the rest keep their layout defaults.
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }

        // Only positions 1 (account list), 4 (add account) and 6 (log out) open something. Every
        // tap, whichever position, also fades the overlay out and clears visibl.
        arcMenu.setOnArcMenuItemClickListener(new ArcMenu.OnArcMenuItemClickListener() {
            @Override
            public void onClick(View view, int pos) {

                if (pos == 1)
                {
                    showUsers();
                }

                if (pos == 4)
                {
                new_user_dialog();
                }

                if (pos == 6)
                {
                    showdialog_logout();
                }
                // This repeats the overlay part of hide() but does not call toggleMenu.
                YoYo.with(Techniques.FadeOut)
                        .duration(1000)
                        .playOn(findViewById(R.id.vieww));
                vieww.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vieww.setVisibility(View.GONE);
                    }
                }, 1000);

                visibl = false;
            }
        });

    }

    /**
     * The guard on visibl keeps a call made while the menu is closed from toggling it open. The
     * steps match the closing branch of the avatar button listener.
     */
    public void hide(ArcMenu arcMenu)
    {
        if (visibl == true) {
            visibl = false;

            YoYo.with(Techniques.FadeOut)
                    .duration(1000)
                    .playOn(findViewById(R.id.vieww));
            arcMenu.toggleMenu(1000);
            vieww.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vieww.setVisibility(View.GONE);
                }
            }, 1000);


        }

    }

    /**
     * A warning dialog with a transparent window background, so the layout's own shape shows. Both
     * the exit button and the ok button only dismiss it.
     */
    public void showdialog_error()
    {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        FloatingActionButton exit = (FloatingActionButton) dialog.findViewById(R.id.exit);
        AppCompatButton cancel = (AppCompatButton) dialog.findViewById(R.id.ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window attributes are copied before show() and written back after it. Any size or
        // position change would be set on lp in between.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * A logout confirmation dialog. Its content slides in from the left; the animation is started
     * on the first child of the window's decor view.
     */
    private void showdialog_logout() {

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_logout);
        dialog.setCancelable(true);

        // The decor view is cast to ViewGroup and its first child is animated, so the whole dialog
        // content slides in, not just one widget.
        View view = dialog.getWindow().getDecorView();
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
        ((ViewGroup) view).getChildAt(0).startAnimation(animation);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        FloatingActionButton exit = (FloatingActionButton) dialog.findViewById(R.id.exit);
        AppCompatButton cancel = (AppCompatButton) dialog.findViewById(R.id.cancel);
        AppCompatButton logout = (AppCompatButton) dialog.findViewById(R.id.logout);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Order on logout: queue removal of the current "user" key, log out the current id, log
        // out and remove every stored account, commit the removal, then go to Main_menu.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                SharedPreferences pref = getApplicationContext().getSharedPreferences("nour", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // The removal is only queued on this editor. It takes effect at the commit()
                // below, after deconnect_all has applied its own edits.
                editor.remove("user");

                // Uses the static user_id set in onCreate. The request runs in the background, and
                // its outcome does not stop the local logout.
                logout(user_id);

                // deconnect_all sends a logout request for each stored account and removes its
                // "user"+index entry.
                deconnect_all();

                editor.commit();

                Intent intent = new Intent(Home_screen_user.this, Main_menu.class);
                startActivity(intent);
                // finish() removes this screen from the back stack, so pressing back from
                // Main_menu does not return to the logged-out home screen.
                finish();
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * This dialog is a local variable, not the shared `dialog` field, so the other dialog methods
     * cannot replace it.
     */
    private void showUsers() {

        Dialog dialog_users = new Dialog(this);
        dialog_users.setContentView(R.layout.user_list);
        dialog_users.setCancelable(true);

        dialog_users.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

TextView erreur = (TextView) dialog_users.findViewById(R.id.erreur);
        FloatingActionButton exit = (FloatingActionButton) dialog_users.findViewById(R.id.exit);
        
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog_users.getWindow().getAttributes());


        RecyclerView mainList = (RecyclerView) dialog_users.findViewById(R.id.main_list);
        List<user> users = new ArrayList<user>();
        // The list is filled after the adapter is created. notifyDataSetChanged below tells the
        // adapter about each entry as it is added.
        RecyclerView.Adapter<user_Adapter.ViewHolder> mAdapter = new user_Adapter(getApplicationContext(), users);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mainList.getContext(),
                mLayoutManager.getOrientation());
        mainList.setHasFixedSize(true);
        mainList.setLayoutManager(mLayoutManager);
        mainList.addItemDecoration(dividerItemDecoration);
        mainList.setAdapter(mAdapter);
        mainList.swapAdapter(mAdapter, true);



        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog_users.dismiss();
            }
        });
        // "number" is the upper bound of indexes ever used, not a count of entries still present.
        // Removed indexes come back as null and are skipped.
        SharedPreferences db = getSharedPreferences("nour", MODE_PRIVATE);
        int number_users = db.getInt("number", 0);
for (int i = 0; i < number_users; i++)
{


    SharedPreferences pref = getSharedPreferences("nour", MODE_PRIVATE);
    // Example: with number 3 and "user1" removed, two rows appear, for "user0" and "user2".
    String myString = pref.getString("user" + Integer.toString(i), null);
    if (myString != null) {
        try {
            JSONObject jOBJ = new JSONObject(myString);


            String x = jOBJ.get("student").toString();
            JSONObject obj = new JSONObject(x);

            user modle = new user();
            // local_id is the storage index, not the row position. In the example above the rows
            // carry "0" and "2".
            modle.setLocal_id(Integer.toString(i));
            String id = obj.getString("id_student");
            modle.setId(id);
            String name = obj.getString("prenom_ar") + "  " + obj.getString("nom_ar");
            modle.setName(name);
            String url = obj.getString("photo");
            modle.setImage(url);
            String niveau = obj.getString("ann_lib_ar") + "  " + obj.getString("lib_general_ar");
            modle.setNiveau(niveau);
            // Each row holds the dialog so a tap on the row can close the list.
            modle.setDialog(dialog_users);

            users.add(modle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called once for each non-null entry, including one whose parse failed. An unparsable
        // entry is logged and left out of the list.
        mAdapter.notifyDataSetChanged();
    }

}
// The error text is shown only when no entry could be read, whether none exist or all failed to
// parse.
if (users.size() == 0)
{
    erreur.setVisibility(View.VISIBLE);
}
        dialog_users.show();
        dialog_users.getWindow().setAttributes(lp);
    }

    /**
     * The add-account dialog. It collects an id and password and hands them to login together with
     * its progress bar and error text.
     */
    private void new_user_dialog() {

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.change_user);
        dialog.setCancelable(true);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        final ProgressBar progress_bar  = (ProgressBar) dialog.findViewById(R.id.progress_bar);
        final TextView erreur  = (TextView) dialog.findViewById(R.id.erreur);

        final TextInputEditText user = (TextInputEditText) dialog.findViewById(R.id.username);
        final TextInputEditText password = (TextInputEditText) dialog.findViewById(R.id.password);

        // Tapping the wrapper outside the fields moves focus there and hides the keyboard. The
        // password field's window token identifies the dialog window.
        final LinearLayout actionHide = (LinearLayout)  dialog.findViewById(R.id.wrapper);
        actionHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionHide.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
            }
        });

        FloatingActionButton exit = (FloatingActionButton) dialog.findViewById(R.id.exit);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });



        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        final AppCompatButton fab = (AppCompatButton)  dialog.findViewById(R.id.fab);


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // login only queues a Volley request, and its callbacks run later on the main
                // thread. The progress bar therefore becomes visible before any callback can hide
                // it again.
                login(user.getText().toString() , password.getText().toString(),progress_bar ,erreur);
                progress_bar.setVisibility(View.VISIBLE);

                // The button is made transparent for 3000 ms. Its opacity comes back on that timer
                // alone, whatever the request returns.
                fab.setAlpha(0);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fab.setAlpha(1);
                            }
                }, 3000);


            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Signs in an extra account and saves it. A new Volley queue is created for each call, and id
     * and password go URI-encoded in the GET query.
     */
    public void login(final String student_id, final String pwd,final ProgressBar progress_bar ,final TextView erreur) {
        // Instantiate the RequestQueue
        RequestQueue queue = Volley.newRequestQueue(this);
        // Example: an id of "a b" is sent as "a%20b".
        String url = webservice  +  "mobile/login?username=" + Uri.encode(student_id) + "&password=" + Uri.encode(pwd);


        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // Only a "status" of exactly "ok" counts as success. Any other value
                            // hides the progress bar and shows the dialog's error text.
                            String status = response.getString("status");
                            if (status.equals("ok")) {

                                // "number" is read before the duplicate check. If the account is
                                // new, this value is also the index its entry is stored under.
                                int number_users = getSharedPreferences("nour", MODE_PRIVATE).getInt("number",0);
boolean user_here = false;
                                // The account is already known if it is the current one. Otherwise
                                // every stored entry's id_student is compared, and the search
                                // stops at the first match.
                                if (student_id.equals(user_id))
                                {
                                    user_here = true;
                                }
                                else
                                {

// Stored entries that are null or fail to parse are skipped and do not count as a match.
for (int i = 0; i < number_users; i++)
{


    SharedPreferences pref = getSharedPreferences("nour", MODE_PRIVATE);
    String myString = pref.getString("user" + Integer.toString(i), null);
    if (myString != null) {
        try {
            JSONObject jOBJ = new JSONObject(myString);


            String x = jOBJ.get("student").toString();
            JSONObject obj = new JSONObject(x);
            String id = obj.get("id_student").toString();
            if (id.equals(student_id))
            {
user_here = true;
break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

}
}
// A new account is appended. Example: with number 2, "number" becomes 3 and the response is saved
// as "user2".
if (user_here == false)
{
    SharedPreferences pref = getSharedPreferences("nour", MODE_PRIVATE);
    SharedPreferences.Editor edit_number =  pref.edit();
    // "number" and the new entry are written by separate apply() calls on the same preferences
    // file.
    edit_number.putInt("number",  number_users+1); // Storing integer
    edit_number.apply();

    SharedPreferences pref_user = getSharedPreferences("nour", MODE_PRIVATE);
    SharedPreferences.Editor editor =  pref_user.edit();
    // The whole response is saved as text, so it must carry the "student" field that showUsers and
    // deconnect_all read back.
    editor.putString("user" +Integer.toString(number_users),  response.toString()); // Storing string
    editor.apply();

//service_user
    final Intent intent = new Intent(Home_screen_user.this, service.class);
    // The new account gets its own start of `service`, with its id as the "user" extra, just like
    // the current account in onCreate.
    intent.putExtra("user", student_id);
    startService(intent);

    Toast.makeText(Home_screen_user.this, "تم إضافة الحساب بنجاح", Toast.LENGTH_LONG).show();
    dialog.dismiss();
}
else
{
    // The account is already present. Nothing is stored, and the dialog stays open.
    Toast.makeText(Home_screen_user.this, "هذا الحساب موجود", Toast.LENGTH_LONG).show();
}
                               progress_bar.setVisibility(View.GONE);
                            }
                            else
                            {
// Non-ok status: the progress bar is hidden and the dialog's inline error is shown instead of a
// toast.
progress_bar.setVisibility(View.GONE);
                                erreur.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(Home_screen_user.this, e.toString(), Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {


                    // Network or HTTP failure: the progress bar is hidden and the Volley error
                    // text is shown as a short toast.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progress_bar.setVisibility(View.GONE);
                        Toast.makeText(Home_screen_user.this, error.toString(),Toast.LENGTH_SHORT).show();
                    }
                });

        queue.add(jsonRequest);
    }

    /**
     * Walks every index up to "number", read once at the start, and for each stored entry sends a
     * logout for its id_student.
     */
    private void deconnect_all() {
        int number_users = getSharedPreferences("nour", MODE_PRIVATE).getInt("number",0);
        for (int i = 0; i < number_users; i++)
        {



            SharedPreferences db = getSharedPreferences("nour", MODE_PRIVATE);
            String myString = db.getString("user" + Integer.toString(i), null);
            // Removal sits outside the try, so an entry is removed even when its JSON cannot be
            // parsed and no logout was sent for it.
            if (myString != null) {
                try {
                    JSONObject jOBJ = new JSONObject(myString);


                    String x = jOBJ.get("student").toString();
                    JSONObject obj = new JSONObject(x);
                    String id = obj.getString("id_student");
                    logout(id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Each removal is applied on its own editor with apply(), which writes
                // asynchronously.
                final SharedPreferences pref = getSharedPreferences("nour", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.remove("user" + Integer.toString(i));
                editor.apply();
            }
        }
    }

    /**
     * Tells the server that one student id is logged out. It is used for the current account and
     * for every stored account at logout.
     */
    public void logout(String usr) {
        // Instantiate the RequestQueue
        RequestQueue queue = Volley.newRequestQueue(this);
        // The id is appended as is, without the URI encoding that login applies.
        String url = webservice  +  "mobile/logout?id_student=" + usr;

        // Request a JSON response from the provided URL.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // A response without an "etat" field raises JSONException and is shown as
                        // a toast. Otherwise the response is not used.
                        try {

                            // only checks that the answer carries an "etat" field
                            response.getString("etat");


                        } catch (JSONException e) {
                            Toast.makeText(Home_screen_user.this, e.toString(), Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {


                    // Request failures are ignored, so local logout goes ahead whatever the server
                    // does.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        queue.add(jsonRequest);
    }



    /**
     * Handles the return from the overlay-permission screen opened in onCreate.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OVERLAY_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Permission is checked again with canDrawOverlays rather than taken from
                // resultCode. The chat-head service starts only if it was granted, and nothing
                // happens if it was refused.
                if (Settings.canDrawOverlays(this)) {
                    Intent intent = new Intent(this, ChatHeadService.class);
                    intent.putExtra("data", "message1234567");
                    startService(intent);
                }

            }
        }
    }



}
