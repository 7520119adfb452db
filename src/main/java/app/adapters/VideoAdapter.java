/*
 * Shows a list of VideoAct clips, each playing in its own VideoView with a title, an action label,
 * a loading spinner, a close button and a watch-now button. VideoHolder.bind does the per-row
 * work: it starts playback once the clip is prepared, scales the view to the clip's shape,
 * restarts the clip when it ends and shows the spinner while the clip buffers. The watch-now
 * button matches the clip's ActionType, ignoring case, to choose what to open: a details screen,
 * an in-app web page, a browser, a listing, the subscription or login screen, a store page or a
 * share sheet. The login rules come from SessionPrefs flags read at tap time.
 */
package app.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import java.util.List;

import org.dramedex.net.DetailsActivity;
import org.dramedex.net.ItemMovieActivity;
import org.dramedex.net.LoginActivity;
import org.dramedex.net.R;
import org.dramedex.net.SubscriptionActivity;
import org.dramedex.net.WebViewActivity;
import org.dramedex.net.models.VideoAct;
import org.dramedex.net.utils.SessionPrefs;

public class VideoAdapter extends RecyclerView.Adapter {
    private List videos;
    /**
     * Each adapter's holders use the context it was constructed with. The close button casts it to
     * Activity, so it must be an Activity for that button to work.
     */
    Context context;

    public VideoAdapter(List videos, Context context) {
        this.videos = videos;
        this.context = context;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindVideo((VideoHolder) holder, position);
    }

    public void bindVideo(VideoHolder holder, final int position){
        // The cast assumes that every list element is a VideoAct.
        VideoAct videoAct = (VideoAct) videos.get(position);
        holder.bind(videoAct);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        VideoView videoView;
        TextView titleView,playText;
        ProgressBar progressBar;
        RelativeLayout watchNowButton;
        ImageView closeButton;


        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            videoView = (VideoView) itemView.findViewById(R.id.videoView);
            titleView = (TextView) itemView.findViewById(R.id.VideoTitle);
            playText = (TextView) itemView.findViewById(R.id.play_text);
            progressBar = (ProgressBar) itemView.findViewById(R.id.ProgreesVideo);
            watchNowButton =(RelativeLayout) itemView.findViewById(R.id.watch_now_bt);
            closeButton =(ImageView) itemView.findViewById(R.id.close);
        }

        /**
         * Every call replaces each listener, so a recycled holder keeps none from its previous
         * clip.
         */
        void bind(final VideoAct video){

            titleView.setText(video.videoTitle);
            playText.setText(video.ActionBtnText);
            // A recycled holder may have hidden the spinner for its previous clip.
            progressBar.setVisibility(View.VISIBLE);
            // Preparation runs asynchronously; playback starts only in onPrepared below.
            videoView.setVideoPath(video.videoURL);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    progressBar.setVisibility(View.GONE);
                    mp.start();
                    // Scale the view so the video fills it without distortion
                    float videoRatio = mp.getVideoWidth() /(float) mp.getVideoHeight();
                    float screenRatio = videoView.getWidth() / (float) videoView.getHeight();
                    // Example: a 1920x1080 clip (1.78) in a 1080x1920 view (0.5625) gives scale
                    // 3.16, so scaleX becomes 3.16; a 9:16 clip (0.5625) in a 1080x1080 view gives
                    // 0.5625, so scaleY becomes 1.78.
                    float scale = videoRatio / screenRatio;
                    // The other axis is reset, as a recycled holder may carry the previous clip's scale.
                    if (scale >= 1f){
                        videoView.setScaleX(scale);
                        videoView.setScaleY(1f);
                    }else {
                        videoView.setScaleY(1f/scale);
                        videoView.setScaleX(1f);
                    }
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Restarting on completion makes the clip loop for as long as the row is
                    // shown.
                    mp.start();
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog and does not call the completion listener; the spinner stays as it
                    // was.
                    return true;
                }
            });

            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Only buffering start and end change the spinner, and every other info code
                    // is ignored.
                    switch (what){
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:{
                            progressBar.setVisibility(View.VISIBLE);
                            break;
                        }
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:{
                            progressBar.setVisibility(View.GONE);
                            break;
                        }
                    }
                    return true;
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).onBackPressed();
                }
            });

            watchNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=null;
                    SessionPrefs sessionPrefs;
                    // The comparison ignores case, so "Movie" or "TVSERIES" also takes this
                    // branch.
                    if (video.ActionType.equalsIgnoreCase("tvseries") || video.ActionType.equalsIgnoreCase("movie")){
                        sessionPrefs = new SessionPrefs(context);
                        // When login is mandatory and the user is not logged in, only the login
                        // screen opens, with no animation bundle, and the click ends there.
                        if(sessionPrefs.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")){
                            if (sessionPrefs.getBoolean("LOGGED")){
                                intent = new Intent(context, DetailsActivity.class);

                            }else {
                                context.startActivity(new Intent(context, LoginActivity.class));
                                return;
                            }

                        }else {
                            intent = new Intent(context, DetailsActivity.class);
                        }
                        // vType carries ActionType exactly as received, so its case may differ
                        // from the value it was compared with.
                        intent.putExtra("vType",video.ActionType);
                        intent.putExtra("id",video.ActionId);
                        // FLAG_ACTIVITY_NEW_TASK lets the final start work even when the context
                        // is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }else if (video.ActionType.equalsIgnoreCase("webview")){
                        intent=new Intent(context, WebViewActivity.class);
                        intent.putExtra("url",video.ActionUrl);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }else if (video.ActionType.equalsIgnoreCase("external_browser")){
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.ActionUrl));
                        // This is the only browser path; ActionUrl is parsed as given and handed
                        // to whichever app handles an ACTION_VIEW intent for it.
                        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent = browserIntent;
                    }else if (video.ActionType.equalsIgnoreCase("tv")){
                        sessionPrefs = new SessionPrefs(context);
                        if(sessionPrefs.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")){
                            if (sessionPrefs.getBoolean("LOGGED")){
                                intent = new Intent(context, DetailsActivity.class);
                            }else {
                                context.startActivity(new Intent(context, LoginActivity.class));
                                return;
                            }

                        }else {
                            intent = new Intent(context, DetailsActivity.class);
                        }
                        intent.putExtra("vType",video.ActionType);
                        intent.putExtra("id",video.ActionId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }else if (video.ActionType.equalsIgnoreCase("genre")){
                        intent = new Intent(context, ItemMovieActivity.class);
                        intent.putExtra("id",video.ActionId);
                        intent.putExtra("title",video.videoTitle);
                        intent.putExtra("type","genre");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }else if (video.ActionType.equalsIgnoreCase("country")){
                        intent = new Intent(context, ItemMovieActivity.class);
                        intent.putExtra("id",video.ActionId);
                        intent.putExtra("title",video.videoTitle);
                        intent.putExtra("type","country");
                        // setFlags replaces any existing flags, adding CLEAR_TOP to NEW_TASK for
                        // the country listing.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }else if (video.ActionType.equalsIgnoreCase("sub")){
                        // sub ignores the mandatory-login flag and checks only LOGGED, sending a
                        // user who is not logged in to the login screen.
                        sessionPrefs = new SessionPrefs(context);
                        if (sessionPrefs.getBoolean("LOGGED")){
                            intent = new Intent(context, SubscriptionActivity.class);
                        }else {
                            intent = new Intent(context, LoginActivity.class);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }else if (video.ActionType.equalsIgnoreCase("play")) {
                        // Tries the market: scheme first; if no app handles it, the same package's
                        // web store page opens instead. This branch starts its own activity and
                        // returns before the shared start below.
                        String appPkgName = video.ActionUrl;
                        try {
                            Intent playIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkgName));
                            playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                            context.startActivity(playIntent, bundle);
                        } catch (ActivityNotFoundException e) {
                            Intent playIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPkgName));
                            playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                            context.startActivity(playIntent, bundle);
                        }
                        return;
                    }else if (video.ActionType.equalsIgnoreCase("share")){
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        // The body is two newlines, then the share_body string, then the value
                        // stored in Hawk under LANDING_PAGE.
                        String body= "\n\n"+context.getString(R.string.share_body)+ Hawk.get("LANDING_PAGE") ;
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share app");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, body);
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The chooser is started without the slide animation.
                        context.startActivity(Intent.createChooser(shareIntent, "Share using"));
                        return;
                    }else {
                        // Any unrecognised ActionType makes the tap do nothing.
                        return;
                    }
                    // Only branches that built an intent and did not return reach this shared
                    // animated start.
                    Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    context.startActivity(intent,bundle);
                }
            });
        }
    }
}
