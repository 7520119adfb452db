/*
 * Shows trailers as poster cards and opens TrailerActivity at the tapped position. The type string
 * fixed at construction controls the rows: "home" selects trailer_home_item, any other value
 * selects trailer_item, and only "list" fills the brief text. Each element is cast to
 * CommonModels, and a null element leaves its holder as it was. The context must be a
 * MainActivity, because onCreateViewHolder casts it, and the launch animation also casts it to
 * Activity.
 */
package app.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dramedex.net.MainActivity;
import org.dramedex.net.R;
import org.dramedex.net.TrailerActivity;
import org.dramedex.net.models.CommonModels;
import org.dramedex.net.utils.MyAppClass;

public class TrailerAdapter extends RecyclerView.Adapter<TrailerAdapter.TrailerViewHolder> {
    private final List trailers;
    private final Context context;
    MainActivity activity;
    String type;

    public TrailerAdapter(Context context, List trailers, String type) {
        this.context = context;
        this.trailers = trailers;
        this.type = type;
    }

    public static class TrailerViewHolder extends RecyclerView.ViewHolder {
        ImageView posterImage;
        TextView titleText,briefText;
        RelativeLayout rowLayout;


        public TrailerViewHolder(View view) {
            super(view);
            posterImage = (ImageView) view.findViewById(R.id.cast_iv);
            titleText = (TextView) view.findViewById(R.id.crew_name_tv);
            briefText = (TextView) view.findViewById(R.id.release_date_tv);
            rowLayout = (RelativeLayout) view.findViewById(R.id.cast_crew_layout);



        }
    }

    /**
     * Casting the context to MainActivity on every holder creation makes any other context throw
     * ClassCastException here.
     */
    @Override
    public TrailerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //get a reference to the activity if it is somehow needed.
        activity = (MainActivity) context;
        //inflate the row xml so we can load it into the RecyclerView
        View view;
        // The match is exact and case-sensitive, and a null type throws NullPointerException.
        if(type.equals("home")){
            view = LayoutInflater.from(context).inflate(R.layout.trailer_home_item,parent,false);
        }
        else {
            view = LayoutInflater.from(context).inflate(R.layout.trailer_item,parent,false);
        }


        return new TrailerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return trailers.size();
    }

    @Override
    public void onBindViewHolder(TrailerViewHolder holder, int position) {
        bindTrailer(holder,position);
    }


    public void bindTrailer(TrailerViewHolder holder, int position) {
        CommonModels trailer = (CommonModels) trailers.get(position);
        if(trailer != null){
            // The title is trimmed before display, and a null title throws.
            holder.titleText.setText(trailer.getTitle().trim());
            // For any type other than "list", briefText keeps whatever the layout or a
            // previous bind left in it.
            if(type.equals("list")) {
                holder.briefText.setText(trailer.getBrief().trim());
            }
            // using Glide to handle image loading
            com.bumptech.glide.Glide.with(MyAppClass.getAppContext())
                    .load(trailer.getImageUrl())
                    .placeholder(R.drawable.poster_placeholder).into(holder.posterImage);


            // The listener is replaced on every bind and captures this bind's position and the
            // adapter's type.
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, TrailerActivity.class);
                    // The position is sent as a String, so position 3 arrives as "3". The type
                    // extra is the adapter's type string.
                    intent.putExtra("position", String.valueOf(position));
                    intent.putExtra("type",type);

                    // Set animation during activity launch
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation((Activity) context, R.anim.slide_in_left,
                                    R.anim.slide_out_right).toBundle();
                    // The slide-in and slide-out animations apply only through this bundle, which
                    // needs the context cast to Activity above.
                    context.startActivity(intent, bndlanimation);
                }
            });
        }

    }





}
