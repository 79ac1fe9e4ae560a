/*
 * Runs as a started service that shows incoming school notifications as floating bubbles for every
 * student account stored in the "nour" preferences. onCreate first builds the Volley queue and the
 * bubbles manager, then calls pusher() for the "user" entry and for each "userN" entry, so both
 * are ready before any event arrives. pusher() opens one Pusher connection per student, on a
 * channel named by the student id. Each "event" becomes a bubble through addNewBubble(), which
 * also requests the notification total for its counter and opens a type-specific screen on click.
 * onDestroy disconnects every connection, then recycles the manager and stops the queue.
 */
package m3soft.educasoft_bouhajla;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.library.bubbleview.BubbleTextVew;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.SubscriptionEventListener;
import com.txusballesteros.bubbles.BubbleLayout;
import com.txusballesteros.bubbles.BubblesManager;
import com.txusballesteros.bubbles.OnInitializedCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatHeadService extends Service {
    public String aux="0";
    private ImageView chatHead;
    private BubblesManager bubblesManager;
    private WindowManager windowManager;
    /**
     * Overwritten by every new bubble, so this field and count refer only to the most recently
     * added bubble.
     */
    public BubbleTextVew message;
    public TextView count;
    private RequestQueue queue;
    /**
     * One entry per pusher() call, kept so onDestroy can disconnect each connection.
     */
    private final List<Pusher> pushers = new ArrayList<>();
    public static String pusher_host;                                            //l'adresse de Pusher, si elle est donnée
    /**
     * Read only when pusher_host is non-null, and only by connections created after it is set.
     */
    public static int pusher_port;
    @Override
    public void onCreate(){
        super.onCreate();
        queue = Volley.newRequestQueue(this);
        // One bubbles manager for the service's life, ready before the channels below bring any event.
        initializeBubblesManager();
        SharedPreferences shared = getSharedPreferences("nour", MODE_PRIVATE);

        // A malformed primary account is skipped silently, and the numbered accounts below are
        // still processed.
        try {
            String user= shared.getString("user", null);
            if(user!=null)
            {
                JSONObject jo_inside = new JSONObject(user);
                // "student" holds a nested object that is re-parsed from its string form, e.g.
                // {"student":{"id_student":" 12","prenom_ar":"A","nom_ar":"B"}} gives id "12" and
                // the name "A  B", with two spaces.
                String student = jo_inside.get("student").toString();
                JSONObject jo_inside3 = new JSONObject(student);
                String id=jo_inside3.get("id_student").toString().trim();
                String person=jo_inside3.get("prenom_ar").toString()+"  "+jo_inside3.get("nom_ar").toString();
                if(!id.equals(null))
                {
                    pusher(id,person);
                }
            }


        } catch (JSONException e) {

        }
        // Additional stored accounts are kept as "user0", "user1", ...
        int number=  getSharedPreferences("nour", MODE_PRIVATE).getInt("number",0);
        // With "number" absent or 0 no extra account is read, and a missing or malformed entry
        // skips only that index.
        for(int i=0;i<number;i++)
        {
            String str=getSharedPreferences("nour", MODE_PRIVATE).getString("user"+ Integer.toString(i),null);
            if(str!=null)
            {
                try {

                    JSONObject jo_inside2 = new JSONObject(str);
                    String student = jo_inside2.get("student").toString();
                    JSONObject jo_inside3 = new JSONObject(student);

                    if(!jo_inside3.get("id_student").toString().trim().equals(null))
                    {
                        pusher(jo_inside3.get("id_student").toString().trim(),
                                jo_inside3.get("prenom_ar").toString()+"  "+jo_inside3.get("nom_ar").toString());
                    }

                } catch (JSONException e) {

                }
            }

        }



    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service only works when started.
        return null;
    }
    // Subscribes to the student's channel and shows each incoming event as a bubble
    public void pusher(final String id_student, final String username) {
        // The "eu" cluster is used unless a custom host is set, which also switches to that
        // WebSocket port without encryption.
        PusherOptions options = new PusherOptions();
        options.setCluster("eu");
        if (pusher_host != null) {
            options.setHost(pusher_host);
            options.setWsPort(pusher_port);
            options.setEncrypted(false);
        }

        Pusher pusher = new Pusher("YOUR_PUSHER_APP_KEY", options);
        // Each call creates its own connection, so an id stored twice gets two connections and
        // duplicate bubbles.
        pushers.add(pusher);

        Channel channel = pusher.subscribe(id_student);


        SubscriptionEventListener eventListener = new SubscriptionEventListener() {
            @Override
            public void onEvent(String channelName, String eventName, final String data) {

                // These defaults survive a parse failure. If "title" or "message" is missing, the
                // exception fires before datatype is assigned, so the bubble shows "vide" and a
                // click falls through to the news screen.
                String datatype="vide";
                String notif="vide";

                try {
                    JSONObject jsonobj = new JSONObject(data);
                    String title = jsonobj.getString("title");
                    String text = jsonobj.getString("message");
                    datatype= jsonobj.getString("id_type_actu");
                    notif=title+"\n"+text;
                } catch (JSONException e) {

                }
                System.out.println("ghzel"+data);
                addNewBubble(notif,datatype,username,id_student);

            }
        };

        channel.bind("event", eventListener);
        pusher.connect();
    }

    private void addNewBubble(final String txt,final String typ,String user,final String id_student) {

        // Each event inflates its own bubble, with no parent view.
        final BubbleLayout bubbleView = (BubbleLayout) LayoutInflater.from(ChatHeadService.this).inflate(R.layout.bubble_layout, null);
        message = (BubbleTextVew) bubbleView.findViewById(R.id.message);
        count = (TextView) bubbleView.findViewById(R.id.count);

        // The counter is filled in asynchronously and keeps its layout value until the response
        // arrives, or for good if the total is "0" or the request fails.
        notif_num(id_student.trim(),count);

        message.setText(txt);

        bubbleView.setOnBubbleRemoveListener(new BubbleLayout.OnBubbleRemoveListener() {
            @Override
            public void onBubbleRemoved(BubbleLayout bubble) {

            }
        });
        bubbleView.setOnBubbleClickListener(new BubbleLayout.OnBubbleClickListener() {
            @Override
            public void onBubbleClick(BubbleLayout bubble) {
                // The bubble is only hidden, not removed from the bubbles manager.
                start_intent(typ,id_student);
                bubble.setVisibility(View.GONE);
            }
        });
        bubbleView.setShouldStickToWall(true);
        // Placed at x 60, y 20; setShouldStickToWall makes it snap to a screen edge when released.
        bubblesManager.addBubble(bubbleView, 60, 20);
        // Hide the message text after a few seconds, leaving only the bubble
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Looks the view up inside this bubble instead of using the message field, which
                // may already point to a newer bubble by the time the 5000 ms pass.
                bubbleView.findViewById(R.id.message).setVisibility(View.GONE);
            }
        }, 5000);
    }
    private void initializeBubblesManager() {
        bubblesManager = new BubblesManager.Builder(this)
                .setTrashLayout(R.layout.bubble_trash_layout)
                .setInitializationCallback(new OnInitializedCallback() {
                    @Override
                    public void onInitialized() {

                    }
                })
                .build();
        // Must run before addBubble is used, which is why onCreate calls this before subscribing.
        bubblesManager.initialize();
    }



    @Override
    public void onDestroy() {
        for (Pusher pusher : pushers) {
            pusher.disconnect();
        }
        bubblesManager.recycle();
        queue.stop();
        super.onDestroy();
    }
    public void notif_num(String id_student,final TextView textView)
    {
        // The id is appended without encoding, e.g. id "12" queries
        // "...mobile/total_notification?id_student=12" on the Home_screen_user.webservice base.
        String  url =Home_screen_user.webservice+"mobile/total_notification?id_student="+id_student ;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String  total_not = response.getString("total_not");
                    // Any value other than "0" is shown as the raw string; parse and network
                    // errors leave the counter unchanged.
                    if(!total_not.equals("0")){
                        textView.setText(total_not);
                    }


                } catch (JSONException e) {


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        queue.add(jsonObjectRequest);
    }

    // Opens the screen matching the notification type: 2 presence, 3 homework, 4 results, otherwise news
    public void start_intent(String value,String data)
    {
        // News is the fallback. The three checks test distinct values, so at most one of them
        // replaces the intent.
        Intent intent = new Intent(ChatHeadService.this, activity_news.class);
        if(value.equals("2"))
        {
            intent = new Intent(ChatHeadService.this, presence_activity.class);
            intent.setAction("presence");
        }
        if(value.equals("3"))
        {
            intent = new Intent(ChatHeadService.this, homework_activity.class);
            intent.setAction("homework");
        }
        if(value.equals("4"))
        {
            intent = new Intent(ChatHeadService.this, resultat_activity.class);
            intent.setAction("result");
        }
        // Required because the activity is started from a Service context, which has no task of
        // its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The "users" extra carries the student id of the channel that raised the notification.
        intent.putExtra("users",data);

        startActivity(intent);
    }
    /**
     * Hides the view after 3000 ms; new Handler() binds to the calling thread's looper, so this
     * must be called from a thread that has one, such as the main thread.
     */
    public void hide_message(final TextView msg)
    {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                msg.setVisibility(View.GONE);
            }
        }, 3000);
    }
}
