/*
 * Binds each title of a home section to a poster card with a name, IMDb text and an optional
 * badge, and opens DetailsActivity on tap. Every bind sets every field, including whether the
 * badge is visible, so a recycled card never keeps the previous title's state. The click passes
 * the item's video type as vType along with its id, the same pair MovieAdapter sends.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.dramedex.net.DetailsActivity;
import org.dramedex.net.R;
import org.dramedex.net.models.CommonModels;
import org.dramedex.net.utils.MyAppClass;

/**
 * The titles of one home section, in a horizontal row. Items must be CommonModels; a tap opens
 * the title in DetailsActivity. style ("filmnama" or "main") is only stored.
 */
public class GenreItemAdapter extends RecyclerView.Adapter<GenreItemAdapter.GenreItemViewHolder> {
    /**
     * Held by reference; each element must be a CommonModels.
     */
    private final List items;
    private final Context context;
    String style;

    public GenreItemAdapter(Context context, List items, String style) {
        this.context = context;
        this.items = items;
        this.style = style;
    }

    public static class GenreItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * persianIcon is the badge whose visibility each bind sets.
         */
        ImageView image, persianIcon;
        TextView nameText, imdbText;
        RelativeLayout parentLayout;

        public GenreItemViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            persianIcon = itemView.findViewById(R.id.is_persian);
            nameText = itemView.findViewById(R.id.name);
            // The IMDb text goes into the view with the quality id.
            imdbText = itemView.findViewById(R.id.quality_tv);
            parentLayout = itemView.findViewById(R.id.lyt_parent);
        }
    }

    @NonNull
    @Override
    public GenreItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_genre_item, parent, false);
        return new GenreItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GenreItemViewHolder holder, int position) {
        CommonModels item = (CommonModels) items.get(position);
        holder.nameText.setText(item.getTitle());
        // getimdb's value is shown as received, with no formatting.
        holder.imdbText.setText(item.getimdb());
        // Only the exact string "true" shows the badge: "True", "1" or null all hide it. Calling
        // equals on the literal keeps a null flag from throwing.
        holder.persianIcon.setVisibility("true".equals(item.getisPersian()) ? View.VISIBLE : View.GONE);
        // Application-context Glide; the poster placeholder shows until the image loads.
        Glide.with(MyAppClass.getAppContext()).load(item.getImageUrl())
                .placeholder(R.drawable.poster_placeholder).into(holder.image);
        // Each bind replaces the listener with one that captures this bind's item, so a recycled
        // card opens the title it now shows.
        holder.parentLayout.setOnClickListener(view -> {
            Intent intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("vType", item.getVideoType());
            intent.putExtra("id", item.getId());
            Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            context.startActivity(intent, bundle);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
