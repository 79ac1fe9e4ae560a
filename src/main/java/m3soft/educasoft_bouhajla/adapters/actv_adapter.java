/*
 * Lists activity albums, where each row shows a title and a horizontal strip of round thumbnails
 * driven by its own round_img_adapter. Tapping a row opens video_activity when the album type is
 * "video" and image_slider otherwise, passing the album id as the "id" extra. A row whose image
 * list is empty keeps its title but hides the thumbnail card.
 */
package m3soft.educasoft_bouhajla.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;

import java.util.List;

import m3soft.educasoft_bouhajla.R;
import m3soft.educasoft_bouhajla.image_slider;
import m3soft.educasoft_bouhajla.models.activ;
import m3soft.educasoft_bouhajla.video_activity;

public class actv_adapter extends RecyclerView.Adapter<actv_adapter.ViewHolder> {

    private Context context;
    private List<activ> list;
    private LinearLayoutManager linearLayoutManager;
    private DividerItemDecoration dividerItemDecoration;
    private RecyclerView.Adapter adapter;
    private CoordinatorLayout mCLayout;
    Dialog dialog;

    public actv_adapter(Context context, List<activ> list){
        this.context=context;
        this.list=list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView activityTV,error;
        public RecyclerView mList;
        public CardView container;

        public ViewHolder(View view) {
            super(view);

            activityTV =  view.findViewById(R.id.activityTV);
            mList =  view.findViewById(R.id.main_list);
            container =  view.findViewById(R.id.container);
            error =  view.findViewById(R.id.error);
        }
    }

    @Override
    public actv_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_activity,parent,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(actv_adapter.ViewHolder holder, int position) {

        final activ activity=list.get(position);
        holder.activityTV.setText(activity.getTitle());
        // Visibility is set in both branches because a recycled holder keeps whatever the
        // previously bound row left behind.
        if(activity.imageList.isEmpty())holder.container.setVisibility(View.GONE);
        else holder.container.setVisibility(View.VISIBLE);
        holder.container.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
        {
            // The comparison is exact and case-sensitive, so any other value, including "Video",
            // opens the image slider instead.
            if(activity.getType_actv().equals("video")){
                context.startActivity(new Intent(context, video_activity.class).putExtra("id", activity.getId()));
                Animatoo.animateSpin( context);
            }
            else {
                context.startActivity(new Intent(context, image_slider.class).putExtra("id", activity.getId()));
                Animatoo.animateSpin( context);
            }
        }});

        // A fresh inner adapter and layout manager are built on every bind, so the shared adapter
        // field only refers to the adapter of the most recently bound row.
        adapter = new round_img_adapter(context, activity.getImageList());
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dividerItemDecoration = new DividerItemDecoration(holder.mList.getContext(),linearLayoutManager.getOrientation());
        holder.mList.setHasFixedSize(true);
        holder.mList.setLayoutManager(linearLayoutManager);
        // Item decorations accumulate on a RecyclerView, so the divider is added only when none is
        // present; without this check, a recycled row would gain another divider on each rebind.
        if (holder.mList.getItemDecorationCount() == 0) holder.mList.addItemDecoration(dividerItemDecoration);
        holder.mList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
