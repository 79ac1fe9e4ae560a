/*
 * Binds a horizontal strip of round thumbnails, loading each images entry's url with Glide. A
 * video marker is shown over entries whose type is "video". actv_adapter creates one of these
 * adapters for each album row.
 */
package m3soft.educasoft_bouhajla.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

import m3soft.educasoft_bouhajla.R;
import m3soft.educasoft_bouhajla.models.images;

public class round_img_adapter extends RecyclerView.Adapter<round_img_adapter.ViewHolder> {

    private Context context;
    private List<images> list;
    Dialog dialog;

    public round_img_adapter(Context context, List<images> list){
        this.context=context;
        this.list=list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView activityTV;
        public CircularImageView image;
        public ImageView video;

        public ViewHolder(View view) {
            super(view);


            image = (CircularImageView) view.findViewById(R.id.image);
            video =  view.findViewById(R.id.video);

        }
    }

    @Override
    public round_img_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.img_lyt_item,parent,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(round_img_adapter.ViewHolder holder, int position) {

        final images img=list.get(position);

        // Both branches set visibility because a recycled holder may still show the marker from a
        // video entry; only the exact string "video" shows it.
        if(img.getType().equals("video"))holder.video.setVisibility(View.VISIBLE);
        else holder.video.setVisibility(View.GONE);
        Glide.with(context).load(img.getUrl()).into(holder.image);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
