/*
 * Binds stored accounts to rows showing photo, name, level and student id, and a tap makes that
 * account the current one. The swap exchanges the JSON strings held in the shared preferences
 * under "user" and under "user" plus the row's local_id, so the previous current account takes the
 * chosen account's slot. The tap then dismisses the dialog carried by the user object, sends a
 * local broadcast with action m3soft.educasoft.ChatHeadService and starts MainActivity in a new
 * task.
 */
package m3soft.educasoft_bouhajla.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

import m3soft.educasoft_bouhajla.MainActivity;
import m3soft.educasoft_bouhajla.R;
import m3soft.educasoft_bouhajla.models.user;

public class user_Adapter extends RecyclerView.Adapter<user_Adapter.ViewHolder> {

    private Context context;
    private List<user> list;

    public user_Adapter(Context context, List<user> list) {
        this.context = context;
        this.list = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name, niveau, id;
        public CircularImageView image;
        public LinearLayout container;

        public ViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.container);
            image = (CircularImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
            niveau = (TextView) view.findViewById(R.id.niveau);
            id = (TextView) view.findViewById(R.id.id_student);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below can use this row's account.
        final user user_ = list.get(position);
        holder.name.setText(user_.getName());
        holder.niveau.setText(user_.getNiveau());
        holder.id.setText(user_.getId());
        // Glide loads the photo from the image URL and center-crops it to fill the circular view.
        Glide.with(context).load(user_.getImage()).centerCrop().into(holder.image);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // le compte choisi devient le compte courant, l'ancien prend sa place
                SharedPreferences pref = context.getSharedPreferences("nour", Context.MODE_PRIVATE);
                // Both strings are read before anything is written, so neither account is lost;
                // e.g. with account A under "user" and B under "user2", the tap leaves B under
                // "user" and A under "user2".
                String current = pref.getString("user", null);
                String chosen = pref.getString("user" + user_.getLocal_id(), null);
                pref.edit().putString("user", chosen).putString("user" + user_.getLocal_id(), current).commit();
                // Each user carries the dialog that lists it, and it is closed before the new
                // screen starts.
                user_.getDialog().dismiss();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("m3soft.educasoft.ChatHeadService"));
                Intent intent = new Intent(context, MainActivity.class);
                // NEW_TASK is needed because the adapter's context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
