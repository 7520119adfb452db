/*
 * Shows a list of CastCrew entries as rows with a name and a photo, and opens a cast screen when a
 * row is tapped. The type string passed to the constructor picks both the row layout and the host
 * activity: "movie" means DetailsActivity, "home" means MainActivity, and any other value means
 * ActorsListActivity. onCreateViewHolder casts the context to that activity and keeps it in the
 * matching field. The click handlers set in bindCrew later hand that field to ContentLauncher, so
 * the context must be of the activity class the type string names.
 */
package app.adapters;

import android.content.Context;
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

import org.dramedex.net.ActorsListActivity;
import org.dramedex.net.DetailsActivity;
import org.dramedex.net.MainActivity;
import org.dramedex.net.R;
import org.dramedex.net.models.CastCrew;
import org.dramedex.net.utils.ContentLauncher;
import org.dramedex.net.utils.MyAppClass;

public class CastCrewAdapter extends RecyclerView.Adapter {
    private final List crew;
    private int lastPosition = -1;
    private final Context context;
    DetailsActivity detailsActivity;
    MainActivity mainActivity;
    ActorsListActivity actorsActivity;
    String  type;

    /**
     * type is compared with equals in both create and bind, so it must not be null; the list is
     * held by reference, so later changes to it show up here.
     */
    public CastCrewAdapter(Context context, List crew, String type) {
        this.context = context;
        this.crew = crew;
        this.type = type;
    }

    @NonNull
    @Override
    public CastCrewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // A context of any other class than the one this branch expects makes the cast throw
        // ClassCastException when the first row is created.
        if (type.equals("movie")){
            detailsActivity = (DetailsActivity) context;
            view = LayoutInflater.from(context).inflate(R.layout.layout_cast_crew_item_movie,parent,false);
        }else if(type.equals("home")){
            mainActivity = (MainActivity) context;
            view = LayoutInflater.from(context).inflate(R.layout.layout_cast_crew_item_home,parent,false);
        } else{
            actorsActivity = (ActorsListActivity) context;
            view = LayoutInflater.from(context).inflate(R.layout.layout_cast_crew_item_list,parent,false);
        }
        return new CastCrewHolder(view);
    }

    @Override
    public int getItemCount() {
        return  crew.size();
    }

    @Override
    public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position) {
        CastCrewHolder castCrewHolder = (CastCrewHolder)holder;
        bindCrew(castCrewHolder, position);
    }

    public void bindCrew(final CastCrewHolder holder, final int position) {
        // A null entry sets no text, image or listener, so a recycled holder keeps whatever it
        // showed before.
        final CastCrew castCrew = (CastCrew) this.crew.get(position);
        if (castCrew != null) {
            // The name is trimmed only for display; the untrimmed name is what ContentLauncher
            // receives.
            holder.nameView.setText(castCrew.getName().trim());
            // Loading through the application context ties the request to the app rather than this
            // screen; the user drawable shows until the photo arrives.
            Glide.with(MyAppClass.getAppContext()).load(castCrew.getImageUrl()).placeholder(R.drawable.user).into(holder.photoView);
            // These branches use the same type test as onCreateViewHolder, so each click reaches
            // the activity field that was set there.
            if (this.type.equals("movie")){
                holder.layout.setOnClickListener(view -> openCastMovie(castCrew,view));
            }else {
                if (this.type.equals("home")){
                    holder.layout.setOnClickListener(view -> openCastHome(castCrew,view));
                }else {
                    holder.layout.setOnClickListener(view -> openCastList(castCrew,view));
                }
            }
        }
    }

    private void openCastMovie(CastCrew castCrew, View v) {
        ContentLauncher.openCastFromDetails(castCrew.getId(),castCrew.getName(),castCrew.getImageUrl(),detailsActivity,"movie");
    }

    private void openCastHome(CastCrew castCrew, View v) {
        ContentLauncher.openCastFromMain(castCrew.getName(),castCrew.getName(),castCrew.getImageUrl(),mainActivity,"home");
    }

    private void openCastList(CastCrew castCrew, View v) {
        ContentLauncher.openCastFromActorsList(castCrew.getName(),castCrew.getName(),castCrew.getImageUrl(),actorsActivity,"home");
    }

    /**
     * Looks up the photo, name and tap-target views once per holder so that binding only sets
     * their content.
     */
    public static class CastCrewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        TextView nameView;
        RelativeLayout layout;
        public CastCrewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.cast_iv);
            nameView = (TextView) itemView.findViewById(R.id.crew_name_tv);
            layout = (RelativeLayout) itemView.findViewById(R.id.cast_crew_layout);
        }
    }
}
