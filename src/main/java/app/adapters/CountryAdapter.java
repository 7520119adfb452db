/*
 * Shows each country in the home row as a cover image with a name. A tap on the background layout
 * opens ItemMovieActivity filtered by that country. Each bind reads a CommonModels element by
 * position: its title fills the label, its image URL goes to Glide, and its id and title become
 * intent extras along with the type "country".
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

import org.dramedex.net.ItemMovieActivity;
import org.dramedex.net.R;
import org.dramedex.net.models.CommonModels;
import org.dramedex.net.utils.MyAppClass;

/**
 * The home screen's country row. Items must be CommonModels (id, title, image); a tap lists that
 * country's titles in ItemMovieActivity.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {
    /**
     * Held by reference; each element must be a CommonModels.
     */
    private final List countries;
    private final Context context;
    String type;

    public CountryAdapter(Context context, List countries, String type) {
        this.context = context;
        this.countries = countries;
        this.type = type;
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        RelativeLayout backgroundLayout;
        ImageView coverImage;

        public CountryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.genre_name_tv);
            backgroundLayout = itemView.findViewById(R.id.backcolors);
            coverImage = itemView.findViewById(R.id.longcover);
        }
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the genre layout variant that has a cover image; GenreTitleAdapter's holder
        // looks up no image view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_genre_item_2, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, int position) {
        CommonModels country = (CommonModels) countries.get(position);
        holder.nameText.setText(country.getTitle());
        // No placeholder is set, so the cover stays empty until the image loads.
        Glide.with(MyAppClass.getAppContext()).load(country.getImageUrl()).into(holder.coverImage);
        // The listener sits on backgroundLayout, so only taps inside that layout open the list.
        holder.backgroundLayout.setOnClickListener(view -> {
            Intent intent = new Intent(context, ItemMovieActivity.class);
            // The extras are the same id, title and "country" triple that adapters.CountryAdapter
            // sends, so ItemMovieActivity receives the same data from either list.
            intent.putExtra("id", country.getId());
            intent.putExtra("title", country.getTitle());
            intent.putExtra("type", "country");
            Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            context.startActivity(intent, bundle);
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }
}
