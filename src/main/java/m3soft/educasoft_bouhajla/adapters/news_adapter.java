/*
 * Displays notification messages for a student. Each row shows a shortened date, an HTML preview
 * of the message, the subject, the read flag and an image. Rows whose read flag is "no" get one
 * background and all others get a second one. Tapping a row marks it read locally, opens a dialog
 * with the full message, and sends a GET request so the server records the read state too.
 * filterList swaps in another list, such as search results.
 */
package m3soft.educasoft_bouhajla.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.luolc.emojirain.EmojiRainLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

import m3soft.educasoft_bouhajla.Home_screen_user;
import m3soft.educasoft_bouhajla.R;
import m3soft.educasoft_bouhajla.models.news;
import m3soft.educasoft_bouhajla.util.error_dialog;

import org.json.JSONException;
import org.json.JSONObject;

public class news_adapter extends RecyclerView.Adapter<news_adapter.ViewHolder> {

    private Context context;
    private List<news> list;
    Dialog dialog;

    public news_adapter(Context context, List<news> list){
        this.context=context;
        this.list=list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView date,message,object,read,id;
        public CircularImageView image;
        public LinearLayout container;

        public ViewHolder(View view) {
            super(view);
            container =  view.findViewById(R.id.container);
            date =  view.findViewById(R.id.date);
            message =  view.findViewById(R.id.message);
            image = (CircularImageView) view.findViewById(R.id.image);
            object =  view.findViewById(R.id.name);
            read =  view.findViewById(R.id.read);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_item,parent,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final news news_=list.get(position);
        // Keeps at most the first 10 characters, so a 19-character value shows only its first 10;
        // Math.min keeps a shorter string whole instead of throwing.
        String date_ = news_.getDate().substring(0, Math.min(news_.getDate().length(),10));
        holder.date.setText(date_);
        // The preview is cut before HTML parsing, so a 250-character message is rendered from its
        // first 100 characters only.
        String text_ = news_.getMessage().substring(0, Math.min(news_.getMessage().length(),100));
        // FROM_HTML_MODE_COMPACT needs API 24 (N), so older devices fall back to the
        // single-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.message.setText(Html.fromHtml(String.valueOf(text_), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.message.setText(Html.fromHtml(String.valueOf(text_)));
        }
        holder.object.setText(String.valueOf(news_.getObject()));
        holder.read.setText(String.valueOf(news_.getRead()));
        // Only the exact string "no" counts as unread; every other value gets the read background.
        if( news_.getRead().equals("no")){
            // Below API 16, setBackground does not exist, so the older setBackgroundDrawable is
            // used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.container.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.transparant_shape));
            } else {
                holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.transparant_shape));
            }
        }
        else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.container.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.transparant_blanc));
            } else {
                holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.transparant_blanc));
            }
        }

        Glide.with(context).load( String.valueOf(news_.getImage())).centerCrop().into(holder.image);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The background changes immediately, so the row looks read without waiting for a
                // rebind or for the server reply.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.container.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.transparant_blanc));
                } else {
                    holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.transparant_blanc));
                }
                // Updating the model keeps the read background when this row is rebound later,
                // because nothing reloads the list after the server call.
                news_.setRead("yes");
                showDialog(news_);
                // The request uses the static user id from Home_screen_user and is sent whether or
                // not the dialog is still open.
                makeRead(news_.getId_message(),Home_screen_user.user_id);


            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Builds a new dialog on each tap and stores it in the dialog field, which the exit button's
     * listener later dismisses.
     */
    private void showDialog(news news_) {

        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog);
        EmojiRainLayout mCon = (EmojiRainLayout) dialog.findViewById(R.id.group_emoji_container);
        mCon.addEmoji(R.drawable.ic_01);
        mCon.addEmoji(R.drawable.ic_02);
        mCon.addEmoji(R.drawable.ic_03);
        mCon.addEmoji(R.drawable.ic_04);
        mCon.addEmoji(R.drawable.ic_05);
        mCon.addEmoji(R.drawable.ic_06);
        mCon.setPer(4);
        mCon.setDuration(2200);
        mCon.setDropDuration(4400);
        mCon.setDropFrequency(300);
        // The emoji rain is configured for every dialog but starts only for messages whose type is
        // exactly "resultat".
        if(news_.getType().equals("resultat")) {
            mCon.startDropping();
        }

        final TextView message = (TextView) dialog.findViewById(R.id.message);
        final TextView date = (TextView) dialog.findViewById(R.id.date);
        final TextView obj = (TextView) dialog.findViewById(R.id.object);
        final ImageView img = (ImageView) dialog.findViewById(R.id.image);
        FloatingActionButton floatingActionButton = dialog.findViewById(R.id.exit);

        // The dialog shows the whole message, unlike the 100-character row preview, and uses the
        // same API-level split for HTML parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            message.setText(Html.fromHtml(String.valueOf(news_.getMessage()), Html.FROM_HTML_MODE_COMPACT));
        } else {
            message.setText(Html.fromHtml(String.valueOf(news_.getMessage())));
        }

        obj.setText(news_.getObject());
        date.setText(news_.getDate());

        Glide.with(context).load( String.valueOf(news_.getImage())).into(img);
        dialog.show();
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    public void makeRead(String id_message,String id_student) {
        // A new request queue is created on each call.
        RequestQueue queue = Volley.newRequestQueue(context);
        // Both ids are appended to the query string as given, without URL encoding.
        String url = Home_screen_user.webservice +"mobile/make_read_not?id_message="+id_message+"&id_student="+id_student;
        JsonObjectRequest jsOR = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // The value is read only to check that the key exists; a reply without
                    // "response" raises JSONException, whose text is shown in a toast.
                    response.getString("response");



                } catch (JSONException e) {
                    Toast.makeText(context,e.toString(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures show the shared error dialog; the local read flag set
                // on tap stays "yes" either way.
                error_dialog.showProgressDialog(context);

            }
        });
        queue.add(jsOR);

    }



    /**
     * Replaces the list reference rather than copying items, so later changes to filteredList
     * appear in the adapter after the next notify.
     */
    public void filterList(ArrayList<news> filteredList) {
        list = filteredList;
        notifyDataSetChanged();
    }



}
