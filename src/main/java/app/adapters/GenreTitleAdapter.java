/*
 * Shows section names as tappable chips and opens ItemMovieActivity for the tapped section. Each
 * bind reads a GenreModel, using its name for both the label and the screen title and its
 * description as the list type passed on. The one special case is a description of "movies", which
 * is sent as type "movie" with no id. Any other description is passed through unchanged together
 * with the section id.
 */
package app.adapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dramedex.net.ItemMovieActivity;
import org.dramedex.net.R;
import org.dramedex.net.models.GenreModel;

/**
 * A row of section titles for the home sections past the first seven. Items must be GenreModel;
 * a tap opens the section in ItemMovieActivity the way GenreSectionAdapter's more button does.
 * The two strings are only stored.
 */
public class GenreTitleAdapter extends RecyclerView.Adapter<GenreTitleAdapter.GenreTitleViewHolder> {
    /**
     * Held by reference; each element must be a GenreModel.
     */
    private final List sections;
    private final Context context;
    String type, category;

    public GenreTitleAdapter(Context context, List sections, String type, String category) {
        this.context = context;
        this.sections = sections;
        this.type = type;
        this.category = category;
    }

    public static class GenreTitleViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        RelativeLayout backgroundLayout;

        public GenreTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.genre_name_tv);
            backgroundLayout = itemView.findViewById(R.id.backcolors);
        }
    }

    @NonNull
    @Override
    public GenreTitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the text-only genre layout, so the holder looks up only a name and a
        // background.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_genre_item, parent, false);
        return new GenreTitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GenreTitleViewHolder holder, int position) {
        // The section is read afresh on every bind, so the click lambda always refers to the
        // section this row shows.
        GenreModel section = (GenreModel) sections.get(position);
        holder.nameText.setText(section.getName());
        holder.backgroundLayout.setOnClickListener(view -> {
            Intent intent = new Intent(context, ItemMovieActivity.class);
            // "movies" is every movie, opened without an id as the sections' more button does.
            boolean movies = "movies".equals(section.getdescription());
            // A section with description "genre" and id 12 sends id 12 with type "genre". A
            // section with description "movies" sends no id extra at all and type "movie".
            if (!movies) intent.putExtra("id", section.getId());
            intent.putExtra("title", section.getName());
            intent.putExtra("type", movies ? "movie" : section.getdescription());
            // The same slide-in and slide-out animation pair as the other adapters' clicks.
            Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            context.startActivity(intent, bundle);
        });
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }
}
