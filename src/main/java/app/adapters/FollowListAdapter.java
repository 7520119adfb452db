/*
 * Renders followed titles as cards and opens DetailsActivity for the tapped one. onBindViewHolder
 * casts each element to CommonModels, fills in the title and poster, and hides the date and
 * update-text rows when they are empty. For video type "tvseries" it also loads the same image
 * into two extra views. The adapter is untyped, so holders arrive as RecyclerView.ViewHolder and
 * are cast back. A click passes the item's video type and id to DetailsActivity as extras.
 */
package app.adapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import org.dramedex.net.DetailsActivity;
import org.dramedex.net.R;
import org.dramedex.net.models.CommonModels;

public class FollowListAdapter extends RecyclerView.Adapter {
    List filteredList = new ArrayList<>();
    List items;
    Context context;
    public FollowListAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }




    public class FollowViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView image,image2,image3;
        TextView  nameText,dateTimeText,updateText;

        LinearLayout dateTimeLayout;
        RelativeLayout clickLayout;

        public FollowViewHolder(View v) {
            super(v);
            itemView = v;
            image = (ImageView) v.findViewById(R.id.image);
            image2 = (ImageView) v.findViewById(R.id.image2);
            image3 = (ImageView) v.findViewById(R.id.image3);
            nameText = (TextView) v.findViewById(R.id.name);
            dateTimeText = (TextView) v.findViewById(R.id.date_time);

            dateTimeLayout = (LinearLayout) v.findViewById(R.id.date_time_lay);

            updateText = (TextView) v.findViewById(R.id.update_text);
            clickLayout = (RelativeLayout) v.findViewById(R.id.clickd);



        }}
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds because onCreateViewHolder only ever creates FollowViewHolder.
        FollowViewHolder  holders=(FollowListAdapter.FollowViewHolder)holder;
        final CommonModels c = (CommonModels) items.get(position);

        holders.nameText.setText(c.getTitle());
        // Both optional rows are first made visible so that a recycled holder hidden for an
        // earlier item shows them again. The checks below hide them only when empty.
        holders.updateText.setVisibility(View.VISIBLE);
        holders.dateTimeLayout.setVisibility(View.VISIBLE);
        // using Glide to handle image loading
        com.bumptech.glide.Glide.with(context)
                .load(c.getImageUrl())
                .placeholder(R.drawable.poster_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holders.image);
        // Only an exact empty string hides the date. A date of " " keeps the layout visible, and a
        // null date throws.
        if(c.getdate_time().equals("")){
            holders.dateTimeLayout.setVisibility(View.GONE);
        }
        holders.dateTimeText.setText(c.getdate_time());
        // The update text is trimmed before the check, so "  " hides the view just as "" does.
        if(c.getupdate_text().trim().equals("")){
            holders.updateText.setVisibility(View.GONE);
        }
        holders.updateText.setText(c.getupdate_text());
        // The comparison is exact and case-sensitive. For example, "TVSeries" takes the else
        // branch and hides both extra images.
        if(c.getVideoType() .equals("tvseries")){
            holders.image2.setVisibility(View.VISIBLE);
            holders.image3.setVisibility(View.VISIBLE);


            // With DiskCacheStrategy.ALL, the same URL used for all three images is fetched once
            // and later loads come from the cache.
            com.bumptech.glide.Glide.with(context)
                    .load(c.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)

                    .into(holders.image2);
            com.bumptech.glide.Glide.with(context)
                    .load(c.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)

                    .into(holders.image3);
        }
        else {
            holders.image2.setVisibility(View.GONE);
            holders.image3.setVisibility(View.GONE);
        }
        // The animation bundle is built on every bind, whether or not the row is ever tapped.
        Bundle bndlanimation =
                ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left,
                        R.anim.slide_out_right).toBundle();
        // The lambda captures this bind's model, so a recycled holder opens the item it currently
        // shows.
        holders.clickLayout.setOnClickListener(view -> openDetails(c, bndlanimation, view));
    }

    @Override
    public  RecyclerView.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_follow_list, parent, false);
        return new FollowViewHolder(v);
    }

    private void openDetails(final CommonModels c, Bundle bndlanimation, View view) {
        Intent i;
        i = new Intent(context, DetailsActivity.class);
        i.putExtra("vType", c.getVideoType());
        i.putExtra("id", c.getId());

        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing DetailsActivity in the
        // task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i, bndlanimation);
    }

}
