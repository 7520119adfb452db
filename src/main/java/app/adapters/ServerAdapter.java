/*
 * Binds CommonModels server entries into rows that DetailsActivity uses to start streaming, track
 * watched state or begin downloads. onCreateViewHolder chooses the download card layout or the
 * standard one from type. bindServer sets the title and attaches behaviour: server rows get a
 * ServerItemClickListener, which can start a WatchMarkTimer that later records the id in Hawk
 * under "movie_watch". Download rows build an EpiModel from the entry and pass it to
 * showDownloadDialog. Fields such as lastHolder, watched and listener are read and written
 * directly by those helper classes.
 */
package app.adapters;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.dramedex.net.DetailsActivity;
import org.dramedex.net.R;
import org.dramedex.net.models.CommonModels;
import org.dramedex.net.models.EpiModel;
import org.dramedex.net.utils.MyAppClass;
import org.dramedex.net.utils.ToastHelper;

/**
 * Server rows for DetailsActivity, and context must be a DetailsActivity. type decides the
 * behaviour: "tv" starts row 0 on its first bind, "server" tracks watched state and plays on click, and
 * "download" opens the download dialog.
 */
public class ServerAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * This initial empty list is replaced by the constructor's argument.
     */
    List items = new ArrayList<>();
    String type;
    /**
     * Non-null once row 0 has auto-started in tv mode, and nothing in these classes clears it.
     */
    private ServerViewHolder selectedHolder;
    ServerSelectListener listener;
    /**
     * Result of the watched lookup for the most recently bound row, shared by all rows;
     * ServerItemClickListener reads it on click to decide whether to start the timer.
     */
    Boolean watched;
    /**
     * One-element array, so the click listener can swap the last clicked holder even though the
     * field is final.
     */
    final ServerViewHolder[] lastHolder = {null};
    DetailsActivity detailsActivity;
    /**
     * Replaced by WatchMarkTimer with the list read back from Hawk, then appended to.
     */
    List watchedList = new ArrayList();
    /**
     * Seed list saved when "movie_watch" is missing; each such bind appends another "0".
     */
    List pendingWatchList = new ArrayList();


    public ServerAdapter(Context context,List items,String type){
        this.items = items;
        this.context = context;
        this.type = type;

    }


    public class ServerViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        /**
         * Kept on the holder so a later click or resetHolder can cancel the countdown.
         */
        CountDownTimer watchTimer;
        public CardView cardView;
        public ImageView seenIcon;

        public ServerViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            cardView = itemView.findViewById(R.id.card_view_home);
            seenIcon = itemView.findViewById(R.id.seen);

        }
    }


    @NonNull
    @Override
    public ServerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast happens on each create, which also sets the detailsActivity field that download
        // clicks use.
        detailsActivity = (DetailsActivity) context;
        View view;
        if (type.equals("download")){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_server_down, parent, false);
        }
        else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_server_two, parent, false);
        }
        return new ServerViewHolder(view);
    }

    public interface ServerSelectListener {
        void onServerClick(View view,CommonModels model,int position,ServerViewHolder holder);
        void onStreamSelected(String streamurl);
    }

    public void setListener(ServerSelectListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ServerViewHolder viewHolder = (ServerViewHolder) holder;

        bindServer(viewHolder,position);
    }



    /**
     * Greys the name and cancels any running watch timer. If the user switches servers before the
     * timer ends, the earlier row is not marked watched. A null holder, as on the first click, is
     * ignored.
     */
    public void resetHolder(ServerViewHolder holder,int pos) {
        if (holder != null){
            holder.nameText.setTextColor(context.getResources().getColor(R.color.grey_60));
            if (holder.watchTimer != null){
                holder.watchTimer.cancel();
            }
        }

    }


    public void bindServer(ServerViewHolder holder, int position){
        CommonModels model = (CommonModels) items.get(position);
        holder.nameText.setText(model.getTitle());
        // This runs on the first bind of row 0 only, so rebinding that row does not start playback
        // again.
        if (position == 0 && type.equals("tv") && selectedHolder == null){
            selectedHolder = holder;
            ((DetailsActivity)context).playContent(model.getStremURL(),model.getServerType(),context,model.getId());
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            ((DetailsActivity)context).setServerType(model.getServerType());
            if (listener != null){
                listener.onStreamSelected(model.getStremURL());
            }
        }

        if (type.equals("server")){
            // Checks each stored id string against the model's id; the scan continues past a
            // match.
            List cache = com.orhanobut.hawk.Hawk.get("movie_watch");
            watched = false;
            if (cache != null){
                for (int i = 0; i < cache.size(); i++) {
                    String cacheId = (String) cache.get(i);
                    if (cacheId.equals(model.getId())) {
                        watched = true;
                    }
                }
            }
            else {
                // A missing key is seeded with a placeholder "0", so later reads of the key,
                // including WatchMarkTimer's, find a list.
                pendingWatchList.add("0");
                com.orhanobut.hawk.Hawk.put("movie_watch", pendingWatchList);
            }
            if (watched){
                holder.seenIcon.setVisibility(View.VISIBLE);

            }
            else {
                holder.seenIcon.setVisibility(View.GONE);
            }
        }


        if (type.equals("server")){
            // The listener captures this bind's position, holder and model.
            holder.cardView.setOnClickListener(new ServerItemClickListener(this,position,holder,model));
        }
        else if (type.equals("download")){
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Download clicks do nothing until a listener has been set, although the
                    // listener is not itself called here.
                    if (listener != null) {
                        // Embed servers show an error toast instead of a download. When
                        // getdownload_url is null, the click does nothing.
                        if (model.getServerType().equals("embed")){
                            ToastHelper toast = new ToastHelper(MyAppClass.getAppContext());
                            toast.showErrorToast("این فایل قابل دانلود نیست.");
                        }
                        else {
                            if (model.getdownload_url() != null){
                                // The EpiModel describes the entry as a downloadable item: empty
                                // season, title prefixed with an underscore, down flag "1" and
                                // server type fixed to "mp4". The dialog name joins TV name and
                                // title, so show "A" with title "B" gives "A_B".
                                EpiModel epiModel = new EpiModel();
                                epiModel.setSeson("");
                                epiModel.setEpi("_"+model.getTitle());
                                epiModel.setid(model.getId());
                                epiModel.setserial(model.getTvName());
                                epiModel.setdown("1");
                                epiModel.setStreamURL(model.getStremURL());
                                epiModel.setServerType("mp4");
                                epiModel.setImageUrl(model.getImageUrl());
                                epiModel.setSubtitleList(model.getListSub());
                                epiModel.settumbnail(model.getImageUrl());
                                epiModel.setghofl(model.getIsPaid());
                                epiModel.setdescription(model.getdescription());

                                detailsActivity.showDownloadDialog(model.getTvName()+"_"+model.getTitle(),model.getStremURL(),epiModel);

                            }
                        }
                    }

                }
            });
        }




    }


}
