/*
 * Fills a RecyclerView from a Vector of YouTubeVideos, one row per video with title, description
 * and a Glide-loaded thumbnail. Tapping a row fires an ACTION_VIEW intent on the video's URL, so
 * the app that handles that link opens it. The adapter reads the caller's Vector directly, so the
 * item count follows its size.
 */
package m3soft.educasoft_bouhajla.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Vector;

import m3soft.educasoft_bouhajla.R;
import m3soft.educasoft_bouhajla.models.YouTubeVideos;

public class video_adapter extends RecyclerView.Adapter<video_adapter.ViewHolder> {

    private Context context;
    private Vector<YouTubeVideos> list;

    public video_adapter(Context context, Vector<YouTubeVideos> list) {
        this.context = context;
        this.list = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title, description;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            description = (TextView) view.findViewById(R.id.description);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener can read this row's video.
        final YouTubeVideos video = list.get(position);
        holder.title.setText(video.getTitre());
        holder.description.setText(video.getDescription());
        Glide.with(context).load(video.getImage()).centerCrop().into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored url is parsed into a Uri, and the system picks the app that handles
                // the link.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video.getUrl())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
