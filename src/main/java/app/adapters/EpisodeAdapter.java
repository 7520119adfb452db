/*
 * Binds a list of episode models to card rows in a RecyclerView hosted by a DetailsActivity, and
 * routes each row's taps. A tap on a row or on its play icon goes through checkAccessAndPlay,
 * which checks the free flags and the subscription before playEpisode hands the episode to the
 * listener and the activity and marks the row as playing. The playingHolder slot and
 * playingPosition are shared by playEpisode and bindEpisode, so only one row keeps the playing
 * look after holders are recycled. The download, subtitle and QR-send buttons work from the same
 * episode model, and mode "4" replaces playing with an external purchase link.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.dramedex.net.DetailsActivity;
import org.dramedex.net.R;
import org.dramedex.net.SubscriptionActivity;
import org.dramedex.net.models.EpiModel;
import org.dramedex.net.utils.CustomCaptureActivity;
import org.dramedex.net.utils.MyAppClass;
import org.dramedex.net.utils.SessionPrefs;
import org.dramedex.net.utils.SubscriptionUtils;
import org.dramedex.net.utils.ToastHelper;

import androidx.core.content.ContextCompat;
import com.google.zxing.integration.android.IntentIntegrator;

/**
 * The context passed in must be a DetailsActivity, because onCreateViewHolder, playEpisode and
 * bindEpisode cast it and any other Context throws ClassCastException.
 */
public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {

    /**
     * Adapter position of the row last started by playEpisode; -1 matches no row until something
     * is played.
     */
    private int playingPosition = -1;
    /**
     * Set to 1 on each bind and raised to 2 when an episode with flag "2" passes the login,
     * subscription and access checks.
     */
    int count = 0;
    /**
     * Scratch value loaded from Hawk in bindEpisode and set back to 0 after use, so one row's
     * saved position does not leak into the next row bound.
     */
    long resumePosition=0;
    Context context;
    /**
     * Raw list whose elements are cast to EpiModel in bindEpisode; the same reference is handed to
     * the listener.
     */
    List episodes;
    /**
     * Filled by onDownloadClick together with episodeKey just before startDownload is called.
     */
    String streamUrl;
    String episodeKey,contentType;
    String mode;
    /**
     * Assigned only in onCreateViewHolder, so it is null until the first holder exists; the
     * methods that use it run only from bound rows.
     */
    DetailsActivity activity;
    EpisodeViewHolder currentHolder;
    /**
     * Optional; with no listener, normal streams still update the activity, while embed streams do
     * nothing at all.
     */
    private OnEpisodeActionListener listener;




    /**
     * contentType "movie" selects the m_ resume keys and two-part names; any other value selects
     * s_ keys and names that include the season.
     */
    public EpisodeAdapter(Context context, List episodes, String contentType, String mode) {
        this.context = context;
        this.episodes = episodes;
        this.contentType = contentType;
        this.mode = mode;

    }



    /**
     * Looks up every child view once per inflated card, so binding a recycled holder needs no
     * further findViewById calls.
     */
    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView qrButton, statusTxt, downloadText;
        public ImageView image, image2;
        public RelativeLayout viewLayout , downloadLayout;
        public ProgressBar progressBar;
        public ImageView seen, btnSubtitle;
        ImageView playEpisode;
        public TextView newTxt;


        public EpisodeViewHolder(View v) {
            super(v);

            name = v.findViewById(R.id.name);
            name.setSelected(true);
            statusTxt = v.findViewById(R.id.play_status_tv);
            viewLayout = v.findViewById(R.id.lyt_parent);
            image = v.findViewById(R.id.image);
            image2 = v.findViewById(R.id.image2);
            playEpisode = v.findViewById(R.id.play_episode);
            qrButton = v.findViewById(R.id.qr_code_send);
            seen = v.findViewById(R.id.seen);
            downloadLayout = v.findViewById(R.id.episode_download);
            progressBar = v.findViewById(R.id.progress);
            newTxt = v.findViewById(R.id.is_new);
            downloadText = v.findViewById(R.id.episode_download_text);
            btnSubtitle = v.findViewById(R.id.episode_download_subtitle);
        }
    }

    // holder of the episode currently marked as playing

    final EpisodeViewHolder[] playingHolder = { null };


    @NonNull
    @Override
    public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Cast here rather than in the constructor; it throws if the adapter is hosted by any
        // other Context.
        activity =(DetailsActivity) context;

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_episode_item, parent, false);

        return new EpisodeViewHolder(v);
    }




    /**
     * Checks run in order: mode "4" blocks play outright; otherwise an item plays without a
     * subscription when IS_APP_FREE is "1" or getghofl() is "0". For example, IS_APP_FREE "0" with
     * getghofl() "2" needs an active subscription and valid access; with no subscription a toast
     * is shown and SubscriptionActivity opens instead.
     */
    public void checkAccessAndPlay(EpisodeViewHolder holder, EpiModel epi,
                                   int position, View view) {
        if (mode.equals("4"))
            return;

        // Because of ||, the episode flag is read only when the app is not marked free.
        boolean isFree =
                new SessionPrefs(view.getContext()).getString("IS_APP_FREE").equals("1")
                        || epi.getghofl().equals("0");

        if (!isFree) {

            if (!DetailsActivity.isSubscriptionActive()) {
                new ToastHelper(MyAppClass.getAppContext())
                        .showErrorToast("برای پخش محتوا باید اشتراک خریداری کنید.");

                activity.startActivity(new Intent(activity, SubscriptionActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return;
            }

            // Second gate, reached only with an active subscription; handleInvalidAccess takes
            // over and playback does not start.
            if (!SubscriptionUtils.isAccessValid(context)) {
                SubscriptionUtils.handleInvalidAccess(activity);
                return;
            }
        }
        playEpisode(holder, epi, position, view);
    }


    public void setListener(OnEpisodeActionListener listener) {
        this.listener = listener;
    }

    /**
     * mode is "embed" or "normal" as sent by playEpisode; the holder, the position and the whole
     * list are passed along unchanged.
     */
    public interface OnEpisodeActionListener {
        void onEpisodeAction(
                String mode,
                EpiModel epi,
                int position,
                EpisodeViewHolder holder,
                List episodes
        );
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    public void playEpisode(EpisodeViewHolder holder, EpiModel epi,
                            int position, View view) {

        // Embed servers go only to the listener and return early, so the activity's titles, the
        // stream URL and the row highlight stay as they were.
        if (epi.getServerType().equalsIgnoreCase("embed")) {
            if (listener != null)
                listener.onEpisodeAction("embed",epi, position, holder, episodes);
            return;
        }

        // Resources are cleaned up (the playing episode's position saved) before the new episode
        // starts, its title and stream URL are set on the activity.
        ((DetailsActivity) context).cleanupResources();
        if (listener != null)
            listener.onEpisodeAction("normal",epi, position, holder, episodes);

        DetailsActivity detailsActivity = (DetailsActivity) context;

        detailsActivity.setTitles(epi.getEpi(), epi.getSeson());
        detailsActivity.setStreamUrl(epi.getStreamURL());
        detailsActivity.hideInfoPanel();

        // Clears the previously highlighted row, if any, before this one is marked, so at most one
        // row shows the playing look.
        resetPlayingStatus(playingHolder[0]);

        holder.name.setTextColor(
                context.getResources().getColor(R.color.colorPrimary)
        );
        holder.statusTxt.setText("درحال پخش");
        holder.statusTxt.setVisibility(View.VISIBLE);
        holder.playEpisode.setVisibility(View.GONE);

        // Both values are kept: the holder for direct resets, and the position for re-marking the
        // row when it is bound again into another holder.
        playingHolder[0] = holder;
        playingPosition = position;
    }






/**
 * Called for every bind; it sets each visibility and click listener again because the holder may
 * still carry the state of another episode.
 */
@SuppressLint("SetTextI18n")
    public void bindEpisode(EpisodeViewHolder holder, int position) {

        EpiModel epi = (EpiModel) episodes.get(position);

        holder.name.setText(epi.getEpi());

        // Glide gets the application context, so these loads are not tied to the activity's
        // lifecycle.
        Glide.with(MyAppClass.getAppContext()).load(epi.getImageUrl()).into(holder.image);

        Glide.with(MyAppClass.getAppContext())
                .load(epi.gettumbnail())
                .placeholder(R.drawable.poster_placeholder)
                .into(holder.image2);

        count = 1;


        // && short-circuits, so the login and subscription checks run only for episodes whose flag
        // is "2".
        if(epi.getghofl().equals("2")
                && new SessionPrefs(context).getBoolean("LOGGED")
                && SubscriptionUtils.checkSubscription((Activity) context)
                && SubscriptionUtils.isAccessValid(context)){
            count++;
        }



        //for remember the resume position
        if (contentType.equals("movie")) {
            // The key is the m_ or s_ prefix plus the episode id. For example, a stored value of
            // 120000 under s_15 makes holder.seen visible for episode id 15 of a series.
            if (Hawk.get("m_" + epi.getid()) != null) {
                resumePosition = Hawk.get("m_" + epi.getid());
            }
        } else {
            if (Hawk.get("s_" + epi.getid()) != null) {
                resumePosition = Hawk.get("s_" + epi.getid());
            }
        }
        if (resumePosition > 0) {
            holder.seen.setVisibility(View.VISIBLE);

            resumePosition = 0;
        } else {
            holder.seen.setVisibility(View.GONE);
        }



        //click on layout to play video
        holder.viewLayout.setOnClickListener(v ->
                onItemClick(holder, epi, position, v)
        );

        // click on play button to play video
        holder.playEpisode.setOnClickListener(view -> onPlayClick(holder, epi, position, view));



        // episode download and buy movie
        if (epi.getdown().equals("0")) {
            // Flag "0" hides the download layout and any other value shows it; the mode "4" block
            // below shows it in every case.
            holder.downloadLayout.setVisibility(View.GONE);
        } else {
            holder.downloadLayout.setVisibility(View.VISIBLE);
        }
        holder.downloadLayout.setOnClickListener(view -> onDownloadClick(epi,view));


        // highlight the episode the activity reports as the current one
        DetailsActivity detailsActivity =(DetailsActivity) context;
        int retryCount =detailsActivity.getRetryCount();
        // The tapped row is shown as playing, and so is the row whose id equals a non-zero retry
        // count. Every other row is reset, since a recycled holder may still show that state.
        if (position == playingPosition || (retryCount != 0 && epi.getid().equalsIgnoreCase(String.valueOf(retryCount)))) {
            // Clears whichever holder was marked before, which may be this same recycled holder,
            // and then marks this one.
            resetPlayingStatus(playingHolder[0]);
            holder.name.setTextColor(
                    context.getResources().getColor(R.color.colorPrimary)
            );
            holder.statusTxt.setText("درحال پخش");
            holder.statusTxt.setVisibility(View.VISIBLE);
            holder.playEpisode.setVisibility(View.GONE);
            playingHolder[0] = holder;
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.white));
            holder.statusTxt.setVisibility(View.GONE);
            holder.playEpisode.setVisibility(View.VISIBLE);
        }


        // change download button to a purchase button
        if (mode.equals("4")) {
            // Runs after the playing-state block, so it overrides the play icon that block may
            // have just made visible.
            holder.playEpisode.setVisibility(View.GONE);
            holder.downloadText.setText("خرید قانونی");
            holder.downloadLayout.setVisibility(View.VISIBLE);

            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.cart_plus_shop);
            holder.downloadText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }

// show the QR send button only when there is a stream URL
        if (!epi.getStreamURL().equals("")) {
            holder.qrButton.setVisibility(View.VISIBLE);
        } else {
            holder.qrButton.setVisibility(View.GONE);
        }



        // Placed after the URL check, so mode "4" hides the QR button even when a stream URL
        // exists.
        if (mode.equals("4")) {
            holder.qrButton.setVisibility(View.GONE);
        }


// identify if episode has subtitle or not by show and hide subtitle btn
        if (!epi.getSubtitleList().isEmpty()) {

            holder.btnSubtitle.setVisibility(View.VISIBLE);
        } else {
            holder.btnSubtitle.setVisibility(View.GONE);
        }
        // The listener is set even when the button is hidden; onSubtitleClick uses only the first
        // subtitle.
        holder.btnSubtitle.setOnClickListener(view -> onSubtitleClick(epi, view));




//send URL to tv Player by Qr-code
        holder.qrButton.setOnClickListener(new View.OnClickListener() {


            //store the stream details and start a QR scan to pass them to the TV player
            @Override
            public void onClick(View v) {


                // Stays empty when there are no subtitles, so send_sub_to_player is then stored as
                // an empty string.
                String link = "";
                if (!epi.getSubtitleList().isEmpty()) {

                    try {
                        // UTF-8 is always supported, but the checked exception still has to be
                        // caught; it is rethrown unchecked.
                        link = URLEncoder.encode(epi.getSubtitleList().get(0).getUrl(), "UTF-8");
                    } catch (UnsupportedEncodingException ex) {
                        throw new RuntimeException(ex);
                    }

                }

                // All three Hawk entries are written before the scan starts, so they are already
                // stored when the capture screen opens.
                Hawk.put("send_url_to_player",epi.getStreamURL());
                if (contentType.equals("movie")) {
                    Hawk.put("send_name_to_player",
                            epi.getserial()+"_"+epi.getEpi());
                } else {

                    // The series name is serial_season_episode, while the download key in
                    // onDownloadClick orders it serial_episode_season.
                    Hawk.put("send_name_to_player",
                            epi.getserial()+"_"+epi.getSeson()+"_"+epi.getEpi());
                }
                Hawk.put("send_sub_to_player",link);



                // The scan result goes to the hosting activity's onActivityResult, not to this
                // adapter.
                IntentIntegrator integrator = new IntentIntegrator((Activity) context);
                integrator.setPrompt("آدرس سایت: tv.streaming.example\n لطفاً QR را اسکن کنید تا تصویر به تلویزیون شما منتقل شود.");
                integrator.setOrientationLocked(true);
                integrator.setCaptureActivity(CustomCaptureActivity.class);
                integrator.initiateScan();


            }
        });

    }


    private void onItemClick(EpisodeViewHolder holder, EpiModel epi,
                             int position, View v) {
        // A row tap and the play icon share the same access check.
        checkAccessAndPlay(holder, epi, position, v);
    }

    private void onPlayClick(EpisodeViewHolder holder, EpiModel epi,
                             int position, View view) {
        checkAccessAndPlay(holder, epi, position, view);
    }

    /**
     * In mode "4" the stream URL is opened with ACTION_VIEW; otherwise a key is built and the same
     * free and subscription checks used for playing decide whether startDownload runs, with embed
     * episodes refused first. For example, serial "12", episode "3" and season "1" give key 12_3_1
     * for a series and 12_3 for a movie.
     */
    private void onDownloadClick(EpiModel epi, View view) {

        if (mode.equals("4")) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(epi.getStreamURL()));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The slide animations are passed as the options bundle, since startActivity is called
            // on the context here.
            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            context.startActivity(i , bndlanimation);

        } else {

            streamUrl = epi.getStreamURL();
            if (contentType.equals("movie")) {
                episodeKey = epi.getserial() + "_" + epi.getEpi();
            } else {
                episodeKey = epi.getserial() + "_" + epi.getEpi() + "_" + epi.getSeson();
            }


            if (epi.getServerType().equals("embed")) {
                new ToastHelper(MyAppClass.getAppContext()).showErrorToast("این فایل قابل دانلود نیست.");
            } else {
                // IS_DOWNLOAD_FREE is separate from IS_APP_FREE, so playing and downloading can be
                // free independently of each other.
                if (new SessionPrefs(view.getContext()).getString("IS_DOWNLOAD_FREE").equals("1")) {
                    if (streamUrl == null) {
                        return;
                    }
                    activity.startDownload(episodeKey, streamUrl,epi);
                } else {
                    if (epi.getghofl().equals("0")) {
                        if (streamUrl == null) {
                            return;
                        }
                        activity.startDownload(episodeKey, streamUrl,epi);
                    } else {
                        if (!DetailsActivity.isSubscriptionActive()) {// for download video is not free

                            new ToastHelper(MyAppClass.getAppContext()).showErrorToast("برای دانلود محتوا باید اشتراک خریداری کنید.");
                            activity.startActivity(new Intent(activity, SubscriptionActivity.class));
                            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            return;
                        } else {
                            if (!SubscriptionUtils.isAccessValid(context)) {
                                SubscriptionUtils.handleInvalidAccess(activity);
                                return;
                            } else {
                                if (streamUrl == null) {
                                    return;
                                }
                                activity.startDownload(episodeKey, streamUrl,epi);
                            }
                        }
                    }
                }


            }
        }
    }

    /**
     * Opens the first subtitle URL with ACTION_VIEW; btnSubtitle, its only trigger, is visible
     * only when the subtitle list is non-empty.
     */
    private void onSubtitleClick(EpiModel epi, View view) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(epi.getSubtitleList().get(0).getUrl()));
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }


    /**
     * Always calls clearPlayingState on the activity, even with a null holder, and then restores
     * the idle look: white title, hidden status text and a visible play icon.
     */
    @SuppressLint("SetTextI18n")
    private void resetPlayingStatus(EpisodeViewHolder holder) {
        activity.clearPlayingState();
        if (holder != null) {
            holder.name.setTextColor(
                    context.getResources().getColor(R.color.white));
            holder.statusTxt.setVisibility(View.GONE);
            holder.playEpisode.setVisibility(View.VISIBLE);
        }
    }





    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        bindEpisode(holder, position);

    }



    /**
     * Reads the list size at call time, so changes to the list reach the view only after a notify
     * call.
     */
    @Override
    public int getItemCount() {
        return episodes.size();
    }


}
