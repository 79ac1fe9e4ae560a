/*
 * Shows the account form, sends the typed username and password to the web service's mobile/login
 * endpoint and, when the reply's status is "ok", stores the whole JSON reply in private
 * preferences under "user" before opening Home_screen_user and closing itself. The click handler
 * on fab hides the error text and shows the progress bar, then login sends the request, and both
 * reply paths hide the bar again. Any other status reveals the erreur view. A network failure, or
 * a reply without "status", shows a toast instead.
 */
package m3soft.educasoft_bouhajla;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_user);                                   //le même formulaire que l'ajout de compte

        final ProgressBar progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        final TextView erreur = (TextView) findViewById(R.id.erreur);
        final TextInputEditText user = (TextInputEditText) findViewById(R.id.username);
        final TextInputEditText password = (TextInputEditText) findViewById(R.id.password);
        FloatingActionButton exit = (FloatingActionButton) findViewById(R.id.exit);
        AppCompatButton fab = (AppCompatButton) findViewById(R.id.fab);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide any earlier error first so a retry doesn't show a stale message; the
                // response handler decides whether to show it again.
                erreur.setVisibility(View.GONE);
                progress_bar.setVisibility(View.VISIBLE);
                login(user.getText().toString(), password.getText().toString(), progress_bar, erreur);
            }
        });
    }

    public void login(String user, String password, final ProgressBar progress_bar, final TextView erreur) {
        // A new Volley queue is built on every call, so each tap of fab creates its own queue.
        RequestQueue queue = Volley.newRequestQueue(this);
        // Both fields go through Uri.encode so characters such as & or a space can't break the
        // query string; e.g. the user "a b" is sent as "a%20b".
        String url = Main_menu.webservice + "mobile/login?username=" + Uri.encode(user) + "&password=" + Uri.encode(password);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progress_bar.setVisibility(View.GONE);
                        try {
                            // Only the exact string "ok" counts as success; the comparison is
                            // case-sensitive, and a missing "status" key throws into the catch
                            // below.
                            if (response.getString("status").equals("ok")) {
                                // le compte principal est gardé sous "user"
                                getSharedPreferences("nour", MODE_PRIVATE).edit().putString("user", response.toString()).commit();
                                // The reply is written before the home screen starts so that
                                // screen can read it; commit writes synchronously.
                                startActivity(new Intent(LoginActivity.this, Home_screen_user.class));
                                // Finishing removes the login form from the back stack, so Back
                                // from the home screen doesn't return here.
                                finish();
                            } else {
                                erreur.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(LoginActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress_bar.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
        queue.add(jsObjRequest);
    }
}
