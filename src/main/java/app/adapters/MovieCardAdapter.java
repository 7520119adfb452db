/*
 * Binds CommonModel items into poster cards for a RecyclerView, showing title, rating text,
 * release date and a Persian marker. Each card switches between a single-poster movie layout and a
 * three-poster series layout. For series, bindMovie parses the last-episode date and shows a
 * new-episode badge when that date is less than two whole days from now in either direction. Each
 * bind also reads the id list stored in Hawk under "poster_watch" to decide the seen icon, and
 * creates that entry when it is absent. Card clicks go to the listener set through setListener,
 * which receives the model at the holder's current adapter position.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.dramedex.net.R;
import org.dramedex.net.network.model.CommonModel;
import org.dramedex.net.utils.MyAppClass;

public class MovieCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnMovieClickListener listener;
    private int selectedPosition = -1;
    private boolean firstLoad = true;
    private int spanCount = 2;
    Boolean watchedCache;
    /**
     * Seed list stored in Hawk only when "poster_watch" is missing; bindMovie appends another "0"
     * to it on every bind.
     */
    List watchedIds = new ArrayList<>();
    /**
     * Shared by all rows and reset at the start of each bind, so it only holds the result for the
     * row being bound.
     */
    Boolean isWatched;
    List models;

    Context context;


    public MovieCardAdapter(List models, Context context){
        this.models = models;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return models.size();
    }


    // leaves the first-load state as soon as the list scrolls
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                firstLoad = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MovieViewHolder viewHolder = (MovieViewHolder) holder;

        bindMovie(viewHolder, position);


    }




    /**
     * Every view whose visibility differs between rows is set on each path, because holders are
     * recycled. A null model leaves the holder's previous contents in place.
     */
    public void bindMovie(MovieViewHolder holder, int position){
        CommonModel model = (CommonModel) models.get(position);
        if (model != null){
            holder.nameText.setText(model.getTitle());
            // getimdb is trimmed before display, so it has to be non-null here.
            holder.qualityText.setText(model.getimdb().trim());
            holder.releaseDateText.setText(model.getRelease());
            com.bumptech.glide.Glide.with(MyAppClass.getAppContext()).load(model.getThumbnailUrl())
                    .placeholder(R.drawable.poster_placeholder).into(holder.poster);
            holder.seriesLabel.setText("سریال");
            holder.movieLabel.setText("سینمایی");
            // The flag is compared with the exact string "true", so any other value, including
            // other letter case, hides the icon. getisPersian has to be non-null.
            if (model.getisPersian().equals("true")){
                holder.persianIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.persianIcon.setVisibility(View.GONE);
            }
            // Series are marked by the string "1", and the same thumbnail is loaded into both
            // extra poster views.
            if (model.getIsTvseries().equals("1")){
                com.bumptech.glide.Glide.with(MyAppClass.getAppContext()).load(model.getThumbnailUrl()).into(holder.posterSecond);
                com.bumptech.glide.Glide.with(MyAppClass.getAppContext()).load(model.getThumbnailUrl()).into(holder.posterThird);
                holder.seriesLabel.setVisibility(View.VISIBLE);
                holder.movieLabel.setVisibility(View.GONE);
                holder.posterSecond.setVisibility(View.VISIBLE);
                holder.posterThird.setVisibility(View.VISIBLE);
                // The badge is hidden by default and only turned on when a parseable date is close
                // enough.
                holder.newEpisodeLayout.setVisibility(View.GONE);
                Date date = null;
                if (model.getlast_ep_added() != null){
                    try {
                        // Expects day-month-year separated by dashes; an unparseable string leaves
                        // date null, so the badge stays hidden.
                        date = new SimpleDateFormat("dd-MM-yyyy").parse(model.getlast_ep_added());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date != null) {
                        // the new-episode badge is shown only when the last episode is less than two days away
                        Date currentDate = Calendar.getInstance().getTime();
                        long diff = Math.abs(date.getTime() - currentDate.getTime());
                        long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                        // TimeUnit.convert truncates: 47 hours gives 1 day, 1 + 1 = 2 < 3 and the
                        // badge shows. 48 hours gives 2, 2 + 1 = 3 and the badge is hidden.
                        // Math.abs makes a future date count the same as a past one.
                        if (diffDays+1 >= 3) {
                            holder.newEpisodeLayout.setVisibility(View.GONE);
                        }
                        else {
                            holder.newEpisodeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }


            }
            else {
                holder.newEpisodeLayout.setVisibility(View.GONE);
                holder.posterSecond.setVisibility(View.GONE);
                holder.posterThird.setVisibility(View.GONE);
                holder.seriesLabel.setVisibility(View.GONE);
                holder.movieLabel.setVisibility(View.VISIBLE);
            }

            //check for last watched
            watchedIds.add("0");
            watchedCache = false;
            isWatched = false;

            // Membership is a linear scan comparing each stored id string with getVideosId, and it
            // does not stop at the first match.
            List cache = com.orhanobut.hawk.Hawk.get("poster_watch");
            // completeIcon is hidden for every row, and nothing in this adapter turns it back on.
            holder.completeIcon.setVisibility(View.GONE);

            if (cache != null){
                for (int i = 0; i < cache.size(); i++){
                    String cacheId = (String) cache.get(i);
                    if (cacheId.equals(model.getVideosId())){
                        isWatched = true;
                    }
                }
            }

            else {
                // When no list is stored yet, the seed list is saved so later binds find one;
                // isWatched stays false for this row.
                com.orhanobut.hawk.Hawk.put("poster_watch",watchedIds);
            }

            if (isWatched){
                holder.seenIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.seenIcon.setVisibility(View.GONE);
            }



        }
    }



    @NonNull
    @Override
    public MovieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's, with attachToRoot false as
        // RecyclerView requires.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.card_home_view, parent, false);
        return new MovieViewHolder(view);
    }



    /**
     * Declared as an inner class so the click handler can read the adapter's listener and models.
     */
    public class MovieViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText,movieLabel,releaseDateText,qualityText,seriesLabel;
        public ImageView poster,posterSecond,posterThird,seenIcon,completeIcon,persianIcon;
        public RelativeLayout parentLayout,newEpisodeLayout;

        public MovieViewHolder(@NonNull View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.image);
            posterSecond = itemView.findViewById(R.id.image2);
            posterThird = itemView.findViewById(R.id.image3);
            movieLabel = itemView.findViewById(R.id.quality_tv3);
            seriesLabel = itemView.findViewById(R.id.quality_tv4);
            nameText = itemView.findViewById(R.id.name);
            seenIcon = itemView.findViewById(R.id.seen);
            completeIcon = itemView.findViewById(R.id.completedic);
            nameText.setSelected(true);
            parentLayout = itemView.findViewById(R.id.lyt_parent);
            newEpisodeLayout = itemView.findViewById(R.id.new_episode);
            qualityText = itemView.findViewById(R.id.quality_tv);
            releaseDateText = itemView.findViewById(R.id.release_date_tv);
            persianIcon = itemView.findViewById(R.id.is_persian);

            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {

                        // The model is looked up at click time by the holder's current adapter
                        // position, not by the position it was bound with.
                        listener.onMovieClick((CommonModel) models.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
    public interface OnMovieClickListener {
        void onMovieClick(CommonModel item);
    }

    public void setListener(OnMovieClickListener listener) {
        this.listener = listener;
    }



}
