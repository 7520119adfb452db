/*
 * Shows each country of a title as a text chip. A tap starts ItemMovieActivity with the country's
 * id, its name and the type "country", sliding it in with a custom animation. Every bind reads the
 * raw list by position and casts the element to Country, so an element of another type fails with
 * a ClassCastException when its row is bound.
 */
package adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dramedex.net.ItemMovieActivity;
import org.dramedex.net.R;
import org.dramedex.net.models.single_details.Country;

/**
 * The countries of one title on the details screen; tapping one opens ItemMovieActivity for that
 * country, as GenreListAdapter does for genres.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryHolder> {
    /**
     * Held by reference, not copied, so the caller's later changes appear only after the adapter
     * is notified.
     */
    private final List countries;
    /**
     * Used both to build the Intent and to start it, so the slide animation runs from this
     * activity.
     */
    private final Activity activity;

    public CountryAdapter(List countries, Activity activity) {
        this.countries = countries;
        this.activity = activity;
    }

    @NonNull
    @Override
    public CountryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the genre chip layout; attachToRoot is false because RecyclerView attaches the
        // row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_genre, parent, false);
        return new CountryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CountryHolder holder, int position) {
        Country country = (Country) countries.get(position);
        holder.titleView.setText(country.getName());
        // The listener captures this bind's country, and a recycled holder gets a new listener on
        // its next bind, so a tap never opens the previous country.
        holder.titleView.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ItemMovieActivity.class);
            intent.putExtra("id", country.getCountryId());
            intent.putExtra("title", country.getName());
            intent.putExtra("type", "country");
            Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            activity.startActivity(intent, bundle);
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public static class CountryHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public CountryHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_view_item_genre_title);
        }
    }
}
