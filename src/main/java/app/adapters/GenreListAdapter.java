/*
 * Lists Genre names as tappable labels; a tap opens ItemMovieActivity with the genre's id and name
 * and the type "genre". The launch goes through the application context, and starting an activity
 * from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which the intent sets.
 */
package app.adapters;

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
import org.dramedex.net.models.single_details.Genre;
import org.dramedex.net.utils.MyAppClass;

public class GenreListAdapter extends RecyclerView.Adapter {
    private List genres;
    private Activity activity;

    public GenreListAdapter(List genres, Activity activity) {
        this.genres = genres;
        this.activity = activity;
    }

    @NonNull
    @Override
    public GenreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root view's layout_width and
        // layout_height attributes are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_genre,parent,false);
        return new GenreHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GenreHolder genreHolder = (GenreHolder) holder;
        bindGenre(genreHolder,position);
    }

    public void bindGenre(@NonNull GenreHolder holder, final int position) {
        // The cast assumes that every list element is a Genre.
        holder.titleView.setText(((Genre)genres.get(position)).getName());
        // The listener re-reads genres.get(position) at tap time, so it sees the list as it is
        // then, at the position captured when the row was bound.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyAppClass.getAppContext(), ItemMovieActivity.class);
                intent.putExtra("id",((Genre)genres.get(position)).getGenreId());
                intent.putExtra("title",((Genre)genres.get(position)).getName());
                intent.putExtra("type","genre");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The animation options are also built from the application context, matching the
                // context that starts the activity.
                Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                MyAppClass.getAppContext().startActivity(intent,bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }

    /**
     * Caches the single title view, which both shows the name and receives the tap.
     */
    public class GenreHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;

        public GenreHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text_view_item_genre_title);
        }
    }
}
