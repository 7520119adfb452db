/*
 * Binds CommonModels to poster cards in a grid and opens DetailsActivity on tap. Each bind fills
 * the name, IMDb text, release date and badge, loads the main poster, then switches the card
 * between a series look and a movie look by video type. Both branches set all four switched views,
 * because a recycled holder may have last shown the other kind. The click passes vType and id just
 * as GenreItemAdapter does.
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
 * Poster grid of movies and series (ItemMovieActivity, favourites). Items must be CommonModels;
 * a tap opens the title in DetailsActivity.
 */
public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieViewHolder> {
    /**
     * Held by reference; each element must be a CommonModels.
     */
    private final List items;
    private final Context context;

    public MovieAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public static class MovieViewHolder extends RecyclerView.ViewHolder {
        /**
         * posterSecond and posterThird are the stacked back copies used only for series.
         */
        ImageView poster, posterSecond, posterThird, persianIcon;
        TextView nameText, qualityText, releaseDateText, movieLabel, seriesLabel;
        RelativeLayout parentLayout;

        public MovieViewHolder(@NonNull View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.image);
            posterSecond = itemView.findViewById(R.id.image2);
            posterThird = itemView.findViewById(R.id.image3);
            persianIcon = itemView.findViewById(R.id.is_persian);
            nameText = itemView.findViewById(R.id.name);
            // If the layout gives the name marquee ellipsizing, it scrolls only while the view is
            // selected, and this keeps it selected for the holder's lifetime.
            nameText.setSelected(true);
            qualityText = itemView.findViewById(R.id.quality_tv);
            releaseDateText = itemView.findViewById(R.id.release_date_tv);
            // These two labels are looked up by quality ids but hold the fixed movie and series
            // captions set in bind.
            movieLabel = itemView.findViewById(R.id.quality_tv3);
            seriesLabel = itemView.findViewById(R.id.quality_tv4);
            parentLayout = itemView.findViewById(R.id.lyt_parent);
        }
    }

    @NonNull
    @Override
    public MovieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the home poster card, which has the room for the stacked copies.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_home_view, parent, false);
        return new MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MovieViewHolder holder, int position) {
        CommonModels item = (CommonModels) items.get(position);
        holder.nameText.setText(item.getTitle());
        holder.qualityText.setText(item.getimdb());
        holder.releaseDateText.setText(item.getReleaseDate());
        // Only the exact string "true" shows the badge; null and any other text hide it.
        holder.persianIcon.setVisibility("true".equals(item.getisPersian()) ? View.VISIBLE : View.GONE);
        // Application-context Glide with the poster placeholder shown while the main image loads.
        Glide.with(MyAppClass.getAppContext()).load(item.getImageUrl())
                .placeholder(R.drawable.poster_placeholder).into(holder.poster);
        // Both captions are set on every bind, and only the one matching the type is made visible
        // below.
        holder.movieLabel.setText("سینمایی");
        holder.seriesLabel.setText("سریال");
        // Series show two stacked copies of the poster behind it, as on the other poster cards.
        if ("tvseries".equals(item.getVideoType())) {
            // The back copies use the same URL with no placeholder, so they stay blank until their
            // load finishes.
            Glide.with(MyAppClass.getAppContext()).load(item.getImageUrl()).into(holder.posterSecond);
            Glide.with(MyAppClass.getAppContext()).load(item.getImageUrl()).into(holder.posterThird);
            holder.posterSecond.setVisibility(View.VISIBLE);
            holder.posterThird.setVisibility(View.VISIBLE);
            // The series caption is shown and the movie caption hidden, so exactly one caption is
            // visible.
            holder.seriesLabel.setVisibility(View.VISIBLE);
            holder.movieLabel.setVisibility(View.GONE);
        } else {
            // Any type other than exactly "tvseries" gets the movie look, including null, "movie"
            // and "TVSeries", because equals is case-sensitive.
            holder.posterSecond.setVisibility(View.GONE);
            holder.posterThird.setVisibility(View.GONE);
            holder.seriesLabel.setVisibility(View.GONE);
            holder.movieLabel.setVisibility(View.VISIBLE);
        }
        // The listener captures this bind's item, so a recycled card opens the title it currently
        // shows.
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
