/*
 * Shows one title (a movie, a series or a live channel, chosen by the "vType" extra) with its
 * details, comments, ratings and an inline video player. onCreate reads the intent and runs
 * bindViews, which assigns the view fields and their aliases. It then either resumes a
 * continue-watching stream directly or calls loadDefaultContent, whose Retrofit callbacks fill the
 * screen and build serverList, episodeItems and the season models. Playback goes from playContent
 * to playVideo, which builds the static ExoPlayer and looks up a saved position in Hawk, and then
 * to playFrom, which may show a preview clip first and reports watch counts. Timers and a Handler
 * poll connectivity, episode progress and periodic history saving, and onDestroy cancels them;
 * favourite, rating, comment, reply and report calls each swap a control for a spinner and restore
 * it in both callbacks.
 */
package org.dramedex.net;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.orhanobut.hawk.Hawk;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import org.dramedex.net.models.CastCrew;
import org.dramedex.net.models.CommonModels;
import org.dramedex.net.models.EpiModel;
import org.dramedex.net.models.PostCommentModel;
import org.dramedex.net.models.SubtitleModel;
import org.dramedex.net.models.home_content.Slider;
import org.dramedex.net.models.single_details.Cast;
import org.dramedex.net.models.single_details.Country;
import org.dramedex.net.models.single_details.Director;
import org.dramedex.net.models.single_details.Episode;
import org.dramedex.net.models.single_details.Genre;
import org.dramedex.net.models.single_details.RelatedMovie;
import org.dramedex.net.models.single_details.Season;
import org.dramedex.net.models.single_details.SingleDetails;
import org.dramedex.net.models.single_details.Subtitle;
import org.dramedex.net.models.single_details.Video;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.CommentApi;
import org.dramedex.net.network.apis.FavouriteApi;
import org.dramedex.net.network.apis.ReportApi;
import org.dramedex.net.network.apis.SingleDetailsApi;
import org.dramedex.net.network.apis.SubscriptionApi;
import org.dramedex.net.network.model.FavoriteModel;
import org.dramedex.net.network.model.RatingModel;
import org.dramedex.net.utils.DimensUtils;
import org.dramedex.net.utils.MyAppClass;
import org.dramedex.net.utils.SessionPrefs;
import org.dramedex.net.utils.SubscriptionUtils;
import org.dramedex.net.utils.TlsSocketFactory;
import org.dramedex.net.utils.ToastHelper;
import org.dramedex.net.utils.TrackSelectionDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.adapters.CastCrewAdapter;
import app.adapters.CommentAdapter;
import app.adapters.EpisodeAdapter;
import app.adapters.GenreListAdapter;
import app.adapters.NumberAdapter;
import app.adapters.ReplyAdapter;
import app.adapters.ServerAdapter;
import app.adapters.SlideSliderAdapter;
import app.history.WatchHistory;
import app.history.WatchHistoryViewModel;

import account.HomeFragment;

import adapters.CountryAdapter;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;


/**
 * Detail screen for one title. It loads details and the user's rating over Retrofit and handles
 * episode and number selections from its adapters.
 * <p>
 * Details screen for a series. It fills header, cast, genres, countries, directors, related
 * titles, seasons and a slider from one details request, and it handles episode and number
 * selection callbacks.
 * <p>
 * Details screen for a single movie or series. The player, its view, the player container and the
 * favorite progress bar are static, so a second instance of this screen overwrites the ones the
 * first one set.
 * <p>
 * Details screen that combines the video player, the season and episode lists, the download dialog
 * and the comment and reply threads. It receives episode and page selections from its adapters
 * through the two listener interfaces.
 * <p>
 * Details screen. It handles picker results, the report wizard, the resume prompt, downloads and
 * the saving of watch history.
 * <p>
 * Details screen that also hosts the inline player, and receives episode and server-number
 * picks through the two adapter listener interfaces. The static views and player are assigned
 * by whichever instance last ran bindViews or playVideo, so they always refer to the most
 * recent one.
 */
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.OnEpisodeActionListener, NumberAdapter.OnNumberSelectedListener {
    /**
     * Set by playContent: false when the stream type is handed to the web view, true when it plays
     * inline. The full-screen helpers and onBackPressed branch on it when they resize
     * playerContainer.
     */
    public static boolean autoPlay = true;
    /**
     * Toggled by toggleFullscreen and cleared by the controls branch of onBackPressed. The polling
     * task of the no-internet dialog reads it to put FLAG_FULLSCREEN back once the connection
     * returns.
     */
    public static boolean isFullscreen = false;
    /**
     * Mirrors the player's playing state through playerListener.onIsPlayingChanged; onPause pauses
     * the player only while this is true.
     */
    public static boolean isPlaying = false;
    /**
     * The pay overlay (the single_pay view, assigned in bindViews); updatePlanState shows or hides
     * it for the title's plan mode.
     */
    public static RelativeLayout overlayLayout;
    public static ProgressBar favoriteProgress;
    public static ProgressBar ratingProgress;
    public static ImageView fullScreenImage;
    private static RelativeLayout playerLayout2;
    public static View controlsView;
    public static PlayerView playerView;
    /**
     * Set by updatePlanState: true for plan modes "0" and "4", false for "1" and "2". Mode "3" and
     * unknown modes leave its previous value.
     */
    static boolean isFreeAccess;
    /**
     * Copied from the preview text of the details response in loadDetails and loadSingleDetails;
     * onAdLinkClick parses it as the URI to open.
     */
    static String adLink;
    /**
     * Assigned in bindViews. Every check of LOGGED, IS_APP_FREE, IS_DOWNLOAD_FREE and VIDEO_RESUME
     * goes through it, so it is null until bindViews has run.
     */
    SessionPrefs preferences;

    boolean isLoadingComments = false;
    /**
     * Ten-second fallback that playFrom starts on the preview path. When it finishes and the
     * preview clip is no longer playing, it swaps to the main player the same way the clip's
     * completion listener does.
     */
    CountDownTimer autoHideTimer2;

    private ImageView backArrowImage;
    ImageView bellIcon;
    ImageView subscriptionIcon;
    private TextView detailsText;
    private TextView descText;
    private LinearLayout downloadLayout;
    private LinearLayout buttonsLayout;
    private RelativeLayout boughtLayout;
    private RelativeLayout headerLayout;
    private LinearLayout actionsLayout;
    private LinearLayout adLayout;
    private EditText commentInput;
    private Button actionButton;

    private ImageView favoriteIcon2;
    RelativeLayout playerLayout;
    RelativeLayout infoPanel;
    TextView payMessage, replyCountText;
    private TextView descriptionText;
    /**
     * Set by playFullscreen while a trailer plays full screen. The first branch of onBackPressed
     * then stops the player and brings the details panel back instead of leaving; that branch and
     * resetAndClose clear it.
     */
    private boolean isAdShowing;
    private String streamUrl;
    /**
     * Playback rate in steps of 0.1 between 0.2 and 3.0. Both speed buttons round to one decimal
     * after each step, so repeated additions of 0.1 do not drift: 1.0 plus 0.1 three times gives
     * exactly 1.3.
     */
    double playbackSpeed = 1.0;
    public int repeatMode = 1;
    /**
     * Counts inline plays that are not trailers. playVideo adds one before calling playFrom, and
     * playFrom plays the preview clip only when the count equals 1, then adds one more. A first
     * play reaches playFrom with 1 and leaves 2, and the next play arrives with 3. With no preview
     * link playFrom sets it to 3, so the preview branch cannot match on later plays either.
     */
    int playCount = 0;

    /**
     * Raw list of comment models, appended page by page in loadComments and shown by
     * commentAdapter; postComment4 clears it before reloading page 1.
     */
    List comments = new ArrayList<>();
    SliderView imageSlider;
    VideoView videoView;
    ProgressBar commentProgress, bellProgress;
    /**
     * From the "vType" extra, or from "category_type" in continue-watching. The values "movie",
     * "tvseries" and "tv" select the loading path, the share text, the Hawk key prefix and the
     * related-item type.
     */
    private String contentType = "";
    /**
     * "trailer" while a trailer plays, "" otherwise. Trailer mode skips watch history, the
     * saved-position lookup, the subtitle merge in playFrom and the history write in
     * cleanupResources.
     */
    private String playMode = "";
    /**
     * Title id from the "id" extra, or from "content_id" in continue-watching; it goes with every
     * details, comment, favourite, rating and watch-count request.
     */
    private String contentId = "";
    /**
     * isFavorite and isNotified mirror the server state read by loadFavoriteStatus and flipped by
     * the add and remove callbacks. The favourite and follow clicks read them to choose between
     * updateFavorite and updateFavoriteList.
     */
    private boolean isFavorite = false;
    private boolean isNotified = false;
    /**
     * The signed-in user's id (USER_COLUMN_USER_ID), read in onCreate after bindViews has created
     * preferences. It is sent alongside contentId in favourite, rating, report and details
     * requests.
     */
    private String contentId2;
    private TextView speedText;

    /**
     * Subtitles for the stream being played. playModel, playFullscreen and onEpisodeAction replace
     * its contents, playFrom merges its first entry into the media source, and the track dialogs
     * receive it.
     */
    List subtitleList = new ArrayList<>();
    private String title = "";
    private TextView notifyText, payText;
    /**
     * 1 means liked, 0 disliked, 2 no rating. loadUserRating sets 1 or 0, removeVideoRating sets
     * 2, and the like and dislike clicks read it to decide between removing and submitting.
     */
    int userRating = 2;
    /**
     * True while the full-screen branch of toggleFullscreen is in effect; onBackPressed uses it to
     * leave full screen before leaving the screen.
     */
    private boolean controlsVisible = false;
    /**
     * 1 means RESIZE_MODE_FIT and 2 means RESIZE_MODE_FILL; onAspectRatioClick switches between
     * them.
     */
    private int aspectRatioMode = 1;
    /**
     * Position of the playing episode in episodeList2. onEpisodeAction sets it and the
     * next-episode button advances it; progressTask offers that button only while a further index
     * exists.
     */
    private int currentEpisodeIndex = 0;
    /**
     * The episode list handed in by the last onEpisodeAction call (a season page or a whole
     * season); the next-episode button indexes into it.
     */
    List episodeList2 = new ArrayList<>();
    /**
     * Last comment page requested. The scroll listener in initComments increments it and
     * postComment4 resets it to 1.
     */
    int commentPage = 1;
    private RecyclerView commentsList;


    /**
     * Undoes onMoreDetailsClick: back to three lines, with the expand label shown and the collapse
     * label hidden.
     */
    private void collapseDescription(View view) {
        descriptionText.setMaxLines(3);
        descText.setVisibility(View.GONE);
        detailsText.setVisibility(View.VISIBLE);
    }


    /**
     * Opens str in WebViewActivity. The start goes through the application context, which is not
     * an Activity, so FLAG_ACTIVITY_NEW_TASK is required; the animation bundle gives the same
     * slide as the other transitions here.
     */
    private void openWebView(String str) {

        Intent intent1 = new Intent(MyAppClass.getContext(), WebViewActivity.class);
        intent1.putExtra("url", str);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        MyAppClass.getContext().startActivity(intent1, bundle); // Start the activity
    }

    /**
     * Exit button of the no-internet dialog. Clearing both flags first makes onBackPressed skip
     * its two full-screen branches and go straight to leaving, or to MainActivity when fromScreen
     * is set.
     */
    private void resetAndClose(View view) {
        isAdShowing = false;
        controlsVisible = false;
        onBackPressed();
    }

    // Shows or hides the pay overlay and banners for the given plan mode
    private void updatePlanState(String mode) {
        // When the app is marked free the three pay views are hidden up front, but the switch
        // still runs, so mode "3" turns them on again below.
        if (preferences.getString("IS_APP_FREE").equals("1")) {
            overlayLayout.setVisibility(View.GONE);
            boughtLayout.setVisibility(View.GONE);
            payText.setVisibility(View.GONE);
        }
        // playerMode is static and is written for every mode, known or not. onWatchNowClick,
        // onDownloadClick and every EpisodeAdapter built later read it.
        playerMode = mode;
        switch (mode) {
            case "0":
                isFreeAccess = true;
                overlayLayout.setVisibility(View.GONE);
                boughtLayout.setVisibility(View.GONE);
                payText.setVisibility(View.GONE);
                break;
            // Modes "1" and "2" need payment unless the app is free. For a signed-in user with an
            // active stored subscription status, the overlay is hidden only when
            // SubscriptionUtils.canWatch allows it; otherwise notifyCannotWatch runs and the
            // overlay keeps its current visibility. Without an active status the overlay shows,
            // and a signed-out user also gets the login texts.
            case "1":
            case "2":
                isFreeAccess = false;
                if (preferences.getString("IS_APP_FREE").equals("1")) {
                    overlayLayout.setVisibility(View.GONE);
                    boughtLayout.setVisibility(View.GONE);
                    payText.setVisibility(View.GONE);
                    break;
                }
                boolean loggedIn = preferences.getBoolean("LOGGED");
                // Mode "1" hides the bought layout and uses the single_pay_9 text; mode "2" keeps
                // that layout and uses single_pay_5.
                if (mode.equals("1")) {
                    boughtLayout.setVisibility(View.GONE);
                    payText.setText(getString(R.string.single_pay_9));
                } else {
                    payText.setText(getString(R.string.single_pay_5));
                }
                if (loggedIn) {
                    subscriptionIcon.setImageDrawable(getResources().getDrawable(R.drawable.star_sub));
                    if (isSubscriptionActive()) {
                        if (SubscriptionUtils.canWatch(this)) {
                            overlayLayout.setVisibility(View.GONE);
                        } else {
                            SubscriptionUtils.notifyCannotWatch(this);
                        }
                    } else {
                        overlayLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    overlayLayout.setVisibility(View.VISIBLE);
                    payMessage.setText(getString(R.string.single_pay_7));
                    actionButton.setText(getString(R.string.single_pay_8));
                }
                break;
            // Mode "3" (rent) shows all three pay views with the rent text and hides the action
            // button; isFreeAccess is left as it was.
            case "3":
                overlayLayout.setVisibility(View.VISIBLE);
                boughtLayout.setVisibility(View.VISIBLE);
                payText.setVisibility(View.VISIBLE);
                payText.setText(getString(R.string.single_pay_6));
                payMessage.setText(getString(R.string.single_pay_6));
                actionButton.setVisibility(View.GONE);
                break;
            // Mode "4" is free like "0" and also hides the download row.
            case "4":
                isFreeAccess = true;
                overlayLayout.setVisibility(View.GONE);
                boughtLayout.setVisibility(View.GONE);
                payText.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);
                break;
            // Any other value changes nothing but playerMode.
            default:
                break;
        }
    }

    private void onBackArrowClick(View view) {
        onBackPressed();
    }

    private void onBackButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Starts the prepared mediaSource at positionMs. On the first non-trailer play of this screen
     * with a preview link, the preview clip plays in videoView while the main player is prepared
     * but hidden; otherwise the main player is shown and started at once. Either way it then sends
     * watch counts, merges the first subtitle and schedules the periodic history task.
     */
    private void playFrom(long positionMs) {
        // An empty preview link pushes playCount to 3, so the preview branch below is never taken,
        // now or on later plays.
        if (previewVideoLink == null || previewVideoLink.equals("")) {
            playCount = 3;
        }
        // No preview text means no ad link to open, so the ad row is hidden.
        if (previewVideoText == null || previewVideoText.equals("")) {
            adLayout.setVisibility(View.GONE);


        }


        if (playCount == 1) {

            // prepare with resetPosition true starts the new source at 0, so the seek has to come
            // after it to take effect.
            player.prepare(mediaSource, true, false);
            player.seekTo(positionMs);
            playerLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
            videoView.animate().alpha(1.0f);
            videoView.setVideoURI(Uri.parse(previewVideoLink));
            videoView.start();

            // When the preview clip ends, the main player is attached and started.
            // sendAdsWatchCount runs only on this path, not when the ten-second timer takes over.
            videoView.setOnCompletionListener(mp -> {
                playerLayout.setVisibility(View.VISIBLE);
                playerView.hideController();
                playerView.setPlayer(player);

                // The clip slides down by its own height while fading for 500 ms; the end listener
                // then hides both the clip and the preview header so they stop covering the
                // player.
                videoView.animate().translationY(videoView.getHeight()).alpha(0.0F).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        videoView.setVisibility(View.GONE);
                        videoView.setAlpha(0.0F);
                        headerLayout.setVisibility(View.GONE);
                        headerLayout.setAlpha(0.0F);
                    }
                });
                // The isFinishing guard keeps playback from starting after the user has already
                // left the screen.
                if (!isFinishing()) {
                    player.setPlayWhenReady(true);
                }
                sendAdsWatchCount();
            });
            // Fires once after 10 s; the 100 ms ticks do nothing. If the clip is still playing
            // then, this does nothing and the completion listener does the swap later.
            autoHideTimer2 = new CountDownTimer(10000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (!videoView.isPlaying()) {
                        playerView.setPlayer(player);


                        playerLayout.setVisibility(View.VISIBLE);
                        videoView.animate().translationY(videoView.getHeight()).alpha(0.0F).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                videoView.setVisibility(View.GONE);
                                videoView.setAlpha(0.0F);
                                headerLayout.setVisibility(View.GONE);
                                headerLayout.setAlpha(0.0F);
                            }
                        });
                        if (!isFinishing()) {
                            player.setPlayWhenReady(true);
                        }
                    }


                }
            }.start();
            // playCount becomes 2, so later plays skip the preview.
            playCount = playCount + 1;
        } else {
            playerLayout.setVisibility(View.VISIBLE);
            player.prepare(mediaSource, true, false);
            playerView.setPlayer(player);
            if (!isFinishing()) {
                player.setPlayWhenReady(true);
            }
            playerView.hideController();
            // A position of 0 or less skips the seek and the second setPlayWhenReady call.
            if (positionMs>0) {
                player.seekTo(positionMs);
                if (!isFinishing()) {
                    player.setPlayWhenReady(true);
                }
            }
        }

        // The admin count is sent only when no position has been saved under "m_" or "s_" plus
        // currentVideoId, that is, the first time this video plays on this device.
        // cleanupResources writes those keys.
        if (contentType.equals("movie")) {
            if (com.orhanobut.hawk.Hawk.get("m_" + currentVideoId) == null) {

                sendAdminWatchCount();
            }
        } else if (contentType.equals("tvseries")) {
            if (com.orhanobut.hawk.Hawk.get("s_" + currentVideoId) == null) {

                sendAdminWatchCount();
            }
        }
        // Non-trailer streams with subtitles are prepared again by playMedia with the first
        // subtitle merged in. It passes "main", so playMedia does not start playback itself, and
        // it keeps the current position, so the seek above still holds.
        if (!playMode.equals("trailer")) {
            if (subtitleList.size() > 0) {

                playMedia(mediaSource, ((SubtitleModel) subtitleList.get(0)).getUrl(), DetailsActivity.this, "main");
            }
        }

        // Sent on every call, unlike the admin count above.
        sendWatchCount();

        // Starts the periodic hideControls task, which saves watch history every hideDelay ms.
        scheduleHideControls();
    }

    /**
     * Follow toggle. A signed-in tap swaps the bell and its label for a spinner and sends the
     * remove or add request with type "list"; both requests' callbacks bring the bell back.
     */
    private void onNotifyClick(View view) {
        if (preferences.getBoolean("LOGGED")) {
            bellIcon.setVisibility(View.GONE);
            notifyText.setVisibility(View.GONE);
            bellProgress.setVisibility(View.VISIBLE);


            if (isNotified) {

                updateFavoriteList("list");
            } else {
                updateFavorite("list");
            }
        } else {

            new ToastHelper(MyAppClass.getContext()).showErrorToast("باید وارد حساب خود شوید.");
        }
    }

    /**
     * Favourite toggle with type "fav": the heart is swapped for a spinner until the remove or add
     * callback restores it.
     */
    private void onFavoriteClick(View view) {
        if (preferences.getBoolean("LOGGED")) {
            favoriteIcon2.setVisibility(View.GONE);
            favoriteProgress.setVisibility(View.VISIBLE);


            if (isFavorite) {
                updateFavoriteList("fav");
            } else {
                updateFavorite("fav");
            }
        } else {
            new ToastHelper(MyAppClass.getContext()).showErrorToast("باید وارد حساب خود شوید.");
        }
    }

    // Toggles the player's resize mode
    private void onAspectRatioClick(View view) {
        // Each click flips between filling the view (aspectRatioMode 2) and fitting the video (aspectRatioMode 1), with the same
        // video scaling mode either way. Any other aspectRatioMode makes the click do nothing.
        if (aspectRatioMode == 1) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            aspectRatioMode = 2;
        } else if (aspectRatioMode == 2) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            aspectRatioMode = 1;
        }


    }


    /**
     * Fades the info panel out over 500 ms (then sets it GONE), or fades it back in. The fade-in
     * sets an empty listener, which replaces the fade-out listener, so the panel is not hidden
     * again when the fade-in ends. A panel that is INVISIBLE matches neither branch.
     */
    private void onInfoToggleClick(View view) {
        if (infoPanel.getVisibility() == View.VISIBLE) {
            infoPanel.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    infoPanel.setVisibility(View.GONE);
                }
            });
        } else {
            if (infoPanel.getVisibility() == View.GONE) {
                infoPanel.setVisibility(View.VISIBLE);
                infoPanel.animate().alpha(1f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
            }
        }
    }

    private void onSpeedUpClick(View view) {

        // Steps up by 0.1 only while below 3.0. The text shows one decimal, so 1.0 + 0.1 + 0.1
        // displays as 1.2.
        if (playbackSpeed < 3.0) {
            playbackSpeed = Math.round((playbackSpeed + 0.1) * 10) / 10.0;
            speedText.setText(String.format(Locale.US, "%.1f", playbackSpeed));
            PlaybackParameters playbackParameters = new PlaybackParameters((float) playbackSpeed);
            player.setPlaybackParameters(playbackParameters);
        }
    }

    private void onSpeedDownClick(View view) {
        // Steps down by 0.1 only while above 0.2; the text shows one decimal too.
        if (playbackSpeed > 0.2) {
            playbackSpeed = Math.round((playbackSpeed - 0.1) * 10) / 10.0;
            speedText.setText(String.format(Locale.US, "%.1f", playbackSpeed));
            PlaybackParameters playbackParameters = new PlaybackParameters((float) playbackSpeed);
            player.setPlaybackParameters(playbackParameters);
        }
    }

    private void onAdLinkClick(View view) {

        // بررسی اینکه Chrome نصب است یا خیر
        if (isPackageInstalled("com.android.chrome")) {
            // adLink is opened as a URI inside that package when it is installed, and
            // otherwise by any app that handles it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.chrome"); // تنظیم پکیج Chrome
            startActivity(intent); // استارت Activity
        } else {
            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(adLink));

            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            MyAppClass.getContext().startActivity(intent1, bundle); // Start the activity
        }

    }


    /**
     * Clears the user's rating. On success userRating returns to 2, both thumbs go back to outline
     * icons, and loadUserRating refreshes the counts and hides the spinner. Every other outcome
     * shows the buttons again with an error toast.
     */
    private void removeVideoRating() {

        FavouriteApi commentApi = (FavouriteApi) RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call call;
        call = commentApi.removevideorating("YOUR_API_KEY",
                contentId2, contentId);


        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    if (((FavoriteModel) response.body()).getStatus().equalsIgnoreCase("success")) {
                        userRating = 2;
                        new ToastHelper(DetailsActivity.this).showSuccessToast(((FavoriteModel) response.body()).getMessage());
                        likeImage.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsup));
                        dislikeImage.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsdown));

                        loadUserRating();

                    } else {
                        buttonsLayout.setVisibility(View.VISIBLE);
                        ratingProgress.setVisibility(View.GONE);
                        new ToastHelper(DetailsActivity.this).showErrorToast(((FavoriteModel) response.body()).getMessage());
                    }
                } else {
                    buttonsLayout.setVisibility(View.VISIBLE);
                    ratingProgress.setVisibility(View.GONE);
                    new ToastHelper(DetailsActivity.this).showErrorToast(getString(R.string.error_toast));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                buttonsLayout.setVisibility(View.VISIBLE);
                ratingProgress.setVisibility(View.GONE);
                new ToastHelper(DetailsActivity.this).showErrorToast(getString(R.string.error_toast));
            }
        });
    }

    /**
     * Positive answer of the first external-player prompt. It needs an active stored subscription
     * status and SubscriptionUtils.canWatch. The stream then goes to that package as an HLS
     * playlist (application/x-mpegURL) with the title as an extra. When the package is missing,
     * the store app is tried first and the web store page is the fallback.
     */
    private void openInMxPlayer(DialogInterface dialog, int which) {
        boolean isMxInstalled = isPackageInstalled("com.mxtech.videoplayer.ad");

        if (isSubscriptionActive()) {
            if (SubscriptionUtils.canWatch(this)) {


                Intent intent;

                if (isMxInstalled) {

                    intent = new Intent(Intent.ACTION_VIEW);

                    Uri videoUri = Uri.parse(String.valueOf(Uri.parse(streamUrl)));

                    intent.setDataAndType(videoUri, "application/x-mpegURL");
                    intent.putExtra("title", title);
                    intent.setPackage("com.mxtech.videoplayer.ad");
                } else {

                    Toast.makeText(this, "اپلیکیشن MX Player \u200cنصب نیست.", Toast.LENGTH_SHORT).show();
                    // Store app first, web store page when no store app is there
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.mxtech.videoplayer.ad")));
                        // The store app opened, so the final startActivity is skipped. If it could
                        // not open, the catch sets intent to the web page and falls through to
                        // that call.
                        return;
                    } catch (ActivityNotFoundException ignored) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.mxtech.videoplayer.ad"));

                    }
                }

                startActivity(intent);
            } else {
                new ToastHelper(MyAppClass.getContext()).showErrorToast("این قابلیت نیازمند خرید اشتراک است.");
            }
        } else {
            new ToastHelper(MyAppClass.getContext()).showErrorToast("این قابلیت نیازمند خرید اشتراک است.");
        }


    }

    /**
     * Removes the title from the favourites ("fav") or the followed list ("list"). A success
     * status clears the matching flag and shows the empty icon. Any other status sets the flag
     * back to true with the filled icon, treating the title as still listed.
     */
    private void updateFavoriteList(String type) {


        FavouriteApi commentApi = (FavouriteApi) RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call call;
        call = commentApi.removeFromFavorite("YOUR_API_KEY",
                contentId2, contentId, type);


        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Results other than 200 change no flags; they take the failure path below.
                if (response.code() == 200) {
                    // For "fav" the spinner is hidden before the status is read, so the heart
                    // comes back in both cases.
                    if (type.equals("fav")) {

                        favoriteIcon2.setVisibility(View.VISIBLE);
                        favoriteProgress.setVisibility(View.GONE);
                        if (((FavoriteModel) response.body()).getStatus().equalsIgnoreCase("success")) {
                            isFavorite = false;

                            new ToastHelper(DetailsActivity.this).showSuccessToast(((FavoriteModel) response.body()).getMessage());
                            favoriteIcon2.setImageResource(R.drawable.ic_favorite_border_white);

                        } else {
                            isFavorite = true;
                            new ToastHelper(DetailsActivity.this).showErrorToast(((FavoriteModel) response.body()).getMessage());

                            favoriteIcon2.setImageResource(R.drawable.ic_favorite_white);
                        }


                    } else {
                        if (((FavoriteModel) response.body()).getStatus().equalsIgnoreCase("success")) {
                            isNotified = false;
                            notifyText.setText("دنبال کردن");
                            bellIcon.setVisibility(View.VISIBLE);
                            bellIcon.setImageResource(R.drawable.add_to_list);
                            notifyText.setVisibility(View.VISIBLE);
                            bellProgress.setVisibility(View.GONE);


                            new ToastHelper(DetailsActivity.this).showSuccessToast("از لیست دنبال شده های شما حذف شد");

                        } else {
                            isNotified = true;
                            notifyText.setText("دنبال شده");
                            bellIcon.setVisibility(View.VISIBLE);
                            bellIcon.setImageResource(R.drawable.bell_badge_fill);
                            notifyText.setVisibility(View.VISIBLE);
                            bellProgress.setVisibility(View.GONE);
                            new ToastHelper(DetailsActivity.this).showErrorToast(((FavoriteModel) response.body()).getMessage());

                        }
                    }
                } else onFailure(call, null);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // The icon that the click swapped for a spinner comes back unchanged.
                if (type.equals("fav")) {
                    favoriteIcon2.setVisibility(View.VISIBLE);
                    favoriteProgress.setVisibility(View.GONE);
                } else {
                    bellIcon.setVisibility(View.VISIBLE);
                    notifyText.setVisibility(View.VISIBLE);
                    bellProgress.setVisibility(View.GONE);
                }
                new ToastHelper(DetailsActivity.this).showErrorToast((getString(R.string.fetch_error)));
            }
        });
    }

    /**
     * Posts a top-level comment. The four arguments are forwarded in the same order to
     * CommentApi.postComment together with the device's ANDROID_ID; postComment2 calls it with
     * contentId, the user id, the text and 0.
     */
    private void postComment4(String username, String isValid, String contactId, int index) {
        String androidId = Settings.Secure.getString(
                MyAppClass.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID
        );

        CommentApi service = (CommentApi) RetrofitClient.getRetrofitInstance().create(CommentApi.class);
        Call call = service.postComment("YOUR_API_KEY", username, isValid, contactId, index, androidId);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // On success the list is emptied and commentPage (and the last-page flag) reset before
                // loadComments(1), so comments are rebuilt from the first page. The input is
                // cleared only on success. An error status has no body and goes to onFailure.
                if (response.code() != 200) {
                    onFailure(call, new Throwable(getString(R.string.error_toast)));
                    return;
                }
                if (((PostCommentModel) response.body()).getStatus().equals("success")) {
                    commentsList.removeAllViews();
                    commentsList.setVisibility(View.GONE);
                    commentsList.clearAnimation();
                    comments.clear();
                    commentPage = 1;
                    isLastPage = false;
                    loadComments(1);

                    commentInput.setText("");
                    new ToastHelper(DetailsActivity.this).showSuccessToast(((PostCommentModel) response.body()).getMessage());

                } else {

                    new ToastHelper(DetailsActivity.this).showErrorToast(((PostCommentModel) response.body()).getMessage());
                }
                // Both outcomes restore commentSendButton and hide commentProgress, as the failure
                // callback also does.
                commentSendButton.setVisibility(View.VISIBLE);
                commentProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                new ToastHelper(DetailsActivity.this).showErrorToast(t.getMessage());
                commentSendButton.setVisibility(View.VISIBLE);
                commentProgress.setVisibility(View.GONE);
            }
        });


    }



    private static String mediaType;
    public static RelativeLayout playerContainer;
    public static LinearLayout audioLayout;
    public static LinearLayout shareLayout;
    public static LinearLayout shareLayout2;
    static boolean isEpisodeMode;
    public static LinearLayout externalPlayerLayout;
    private RecyclerView castRecycler2;
    EditText commentInput2;
    private RelativeLayout bottomLayout2;
    // adapters
    private ServerAdapter serverAdapter;
    private RecyclerView serverRecycler;
    RecyclerView commentRecycler2;
    public int page = 1;

    List<CommonModels> serverList = new ArrayList<>();
    private TextView imdbText;
    private TextView runtimeText;
    private TextView infoText;

    TextView castInfoText;
    LinearLayout bottomBar;
    Long episodeId = null;
    ProgressBar commentLoader2;
    private String genreNames = "";
    private String countryNames = "";
    private EpiModel currentEpisode = new EpiModel();
    ImageView commentSendIcon;
    String currentText = "";
    private final List commentItems = new ArrayList<>();

    /**
     * Download server picker: a full-height bottom dialog lists serverList through a "download"
     * ServerAdapter. onStreamSelected only stores streamUrl. A click on a non-embed server
     * releases the current player and plays that server inline; an embed server opens in
     * WebViewActivity.
     */
    private void showServerDialog2() {
        final Dialog dialog = new Dialog(this, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);

        dialog.setContentView(R.layout.layout_server_dialog);

        RelativeLayout cancel_vlc_button = dialog.findViewById(R.id.relative_layout_dialog_source_close);

        serverRecycler = dialog.findViewById(R.id.serverRv);

        serverAdapter = new ServerAdapter(this, serverList, "download");

        serverRecycler.setLayoutManager(new LinearLayoutManager(this));
        serverRecycler.setHasFixedSize(true);
        serverRecycler.setAdapter(serverAdapter);
        cancel_vlc_button.setOnClickListener(v -> dismissDialogListener(dialog, v));

        // holder of the last selected server, reset when another one is picked
        final ServerAdapter.ServerViewHolder[] lastSelectedHolder = {null};

        // A one-element array lets the anonymous listener replace the remembered holder, since a
        // captured local must stay effectively final.
        serverAdapter.setListener(new ServerAdapter.ServerSelectListener() {
            @Override
            public void onStreamSelected(String url) {
                streamUrl = url;
            }

            @Override
            public void onServerClick(View view, CommonModels model, int position, ServerAdapter.ServerViewHolder holder) {
                String type = model.getServerType();
                if (!type.equalsIgnoreCase("embed")) {
                    releasePlayer();
                    playModel(model);

                    // The track buttons stay disabled until playerListener sees the new player
                    // reach STATE_READY.
                    audioLayout.setEnabled(false);
                    videoSoundLayout.setEnabled(false);

                    // resetHolder gets the previously clicked holder (null on the first click) and
                    // the new position; then the clicked holder is remembered.
                    serverAdapter.resetHolder(lastSelectedHolder[0], position);
                    lastSelectedHolder[0] = holder;
                } else {
                    Intent x = new Intent(MyAppClass.getAppContext(), WebViewActivity.class);
                    x.putExtra("url", model.getStremURL());
                    x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    MyAppClass.getAppContext().startActivity(x, bundle);
                }
            }
        });
        dialog.show();
    }

    private void onFullscreenToggleClick(View v) {
        toggleFullscreen();
    }

    /**
     * Plays the trailer full screen through a throwaway server model with id "0" and type mp4.
     * playMode "trailer" turns off watch history, resume and subtitles for this play. A null or
     * empty trailerUrl ignores the click.
     */
    private void onTrailerClick(View v) {
        if (trailerUrl != null && !trailerUrl.equalsIgnoreCase("")) {
            playerContainer.setPadding(0, 0, 0, 0);
            setTitles("پیش نمایش", "");
            {
                episodeId = null;
                // mediaType is the static value that buildMediaSource reads; playContent sets it
                // again from the model's type.
                mediaType = "mp4";
                playMode = "trailer";
                streamUrl = trailerUrl;
                CommonModels model = new CommonModels();
                model.setId("0");
                model.setStremURL(trailerUrl);
                model.setServerType("mp4");

                bottomLayout2.setVisibility(View.GONE);
                playerContainer.setVisibility(View.VISIBLE);
                releasePlayer();
                playFullscreen(model);
            }
        }
    }

    /**
     * Pauses, then asks before handing the stream to the first external player; "no" runs
     * cancelMxDialog, which resumes. Nothing happens until a stream has been chosen.
     */
    private void onMxPlayerClick(View v) {
        if (streamUrl != null) {
            player.setPlayWhenReady(false);
            DetailsActivity activity = this;
            new androidx.appcompat.app.AlertDialog.Builder(activity)

                    .setMessage("آیا می خواهید تصویر را به اپلیکیشن MX Player انتقال دهید؟")
                    .setPositiveButton("بله", (d, i) -> activity.openInMxPlayer(d, i))
                    .setNegativeButton("خیر", (d, i) -> activity.cancelMxDialog(d, i)).create().show();
        }
    }

    private void cancelMxDialog(DialogInterface dialog, int which) {
        dialog.cancel();
        if (!isFinishing()) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Gate for the watch button; with no servers an error toast shows. Outside episode mode, rent
     * mode "3" needs userBought "true". Other modes need a login, then either IS_APP_FREE "1", an
     * active subscription status with SubscriptionUtils.isUserSubscribed, or mode "2" with
     * userBought "true". In episode mode a single server plays at once. Everything that passes
     * ends in playSingleLink.
     */
    private void onWatchNowClick(View v) {

        if (!serverList.isEmpty()) {
            if (!isEpisodeMode) {

                if (playerMode.equals("3")) {
                    if (!userBought.equals("true")) {
                        /*----------------------
                        rent mode
                        -----------------------*/
                        showPayDialog("pay");
                        return;
                    }
                } else {

                    if (!preferences.getBoolean("LOGGED")) {
                        new ToastHelper(MyAppClass.getAppContext()).showError(getString(R.string.single_pay_10));
                        Intent x = new Intent(this, LoginActivity.class);
                        startActivity(x);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        return;
                    }


                    // A free app skips the remaining checks; the empty branch is the pass case.
                    if (preferences.getString("IS_APP_FREE").equals("1")) {

                    } else if (isSubscriptionActive()) {
                        if (!SubscriptionUtils.isUserSubscribed(this)) {
                            SubscriptionUtils.showSubscriptionDialog(this);
                            return;
                        }
                    } else {

                        // Without an active subscription status only a bought mode-"2" title
                        // passes; a mode-"1" title always gets the subscription dialog here.
                        if (!playerMode.equals("2") || !userBought.equals("true")) {
                            /*----------------------
                            subscription mode
                            ----------------------*/
                            showPayDialog("sub");
                            return;
                        }
                    }
                }
            } else {
                playMode = "";
                if (serverList.size() == 1) {
                    releasePlayer();
                    CommonModels firstServer = serverList.get(0);
                    playModel(firstServer);

                    hideInfoPanel();
                    return;
                }

            }
            playSingleLink();
        } else {
            new ToastHelper(this).showError(getString(R.string.no_video_found));
        }
    }

    /**
     * Negative answer of the second external-player prompt; resumes playback the same way
     * cancelMxDialog does.
     */
    private void cancelVlcDialog(DialogInterface dialog, int which) {
        dialog.cancel();
        if (!isFinishing()) {
            player.setPlayWhenReady(true);
        }
    }

    private void playInVlc(DialogInterface dialog, int which) {
        String packageName = "org.videolan.vlc";
        boolean isAppInstalled = isPackageInstalled(packageName);
        if (isSubscriptionActive()) {
            if (SubscriptionUtils.isUserSubscribed(this)) {

                if (isAppInstalled) {
                    Uri videoUri = Uri.parse(String.valueOf(Uri.parse(streamUrl)));
                    Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
                    vlcIntent.setPackage("org.videolan.vlc");
                    vlcIntent.putExtra("title", title);
                    vlcIntent.setDataAndTypeAndNormalize(videoUri, "video/*");
                    vlcIntent.putExtra("from_start", false);
                    startActivityForResult(vlcIntent, 42);
                } else {
                    Toast.makeText(this, "اپلیکیشن VLC \u200cنصب نیست.", Toast.LENGTH_SHORT).show();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }
            } else new ToastHelper(MyAppClass.getAppContext()).showError("این قابلیت نیازمند خرید اشتراک است.");
        } else new ToastHelper(MyAppClass.getAppContext()).showError("این قابلیت نیازمند خرید اشتراک است.");
    }

    /**
     * Asks PackageManager for the package; NameNotFoundException means it is not installed.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Gate for the download icon, the same as onWatchNowClick except that IS_DOWNLOAD_FREE
     * replaces IS_APP_FREE and episode mode skips every check. Passing opens showServerDialog2.
     */
    private void onDownloadClick(View v) {

        if (serverList.isEmpty()) {
            new ToastHelper(this).showError(getString(R.string.no_download_server_found));
            return;
        }
        if (!isEpisodeMode) {

            if (playerMode.equals("3")) {
                if (!userBought.equals("true")) {
                    /*----------------------
                    rent mode
                    -----------------------*/
                    showPayDialog("pay");
                    return;
                }
            } else {

                if (!preferences.getBoolean("LOGGED")) {
                    new ToastHelper(MyAppClass.getAppContext()).showError(getString(R.string.single_pay_10));
                    Intent x = new Intent(this, LoginActivity.class);
                    startActivity(x);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    return;
                }

                if (preferences.getString("IS_DOWNLOAD_FREE").equals("1")) {

                } else if (isSubscriptionActive()) {
                    if (!SubscriptionUtils.isUserSubscribed(this)) {
                        SubscriptionUtils.showSubscriptionDialog(this);
                        return;
                    }
                } else {
                    if (!playerMode.equals("2") || !userBought.equals("true")) {
                        /*----------------------
                        subscription mode
                        ----------------------*/
                        showPayDialog("sub");
                        return;
                    }
                }
            }


        }
        showServerDialog2();
    }

    /**
     * Builds the share text from values already on screen (year, rating, runtime) plus the joined
     * country and genre names, and a share path using "movie" or "series". title starts as "", so
     * the error branch is reached only after a null was assigned from the response or from the
     * continue-watching extra.
     */
    private void onShareClick(View v) {
        if (title != null) {
            String share;
            if (contentType.equals("movie")) {
                share = "نام فیلم : " + title + "\nسال ساخت : " + infoText.getText().toString() + "\nامتیاز IMDB : " + imdbText.getText().toString() + "\nمدت زمان : " + runtimeText.getText().toString() + "\nمحصول : " + countryNames + "\nژانر : " + genreNames + "\nدرباره فیلم : " + descriptionText.getText().toString() + "\nمشاهده فیلم : https://" + getString(R.string.share_url) + "/share/movie/" + contentId + ".html";
            } else {
                share = "نام فیلم : " + title + "\nسال ساخت : " + infoText.getText().toString() + "\nامتیاز IMDB : " + imdbText.getText().toString() + "\nمدت زمان هر قسمت : " + runtimeText.getText().toString() + "\nمحصول : " + countryNames + "\nژانر : " + genreNames + "\nدرباره فیلم : " + descriptionText.getText().toString() + "\nمشاهده فیلم : https://" + getString(R.string.share_url) + "/share/series/" + contentId + ".html";
            }


            DimensUtils.shareText(this, share);
        } else {
            new ToastHelper(this).showError("عنوان نباید خالی باشد");
        }
    }

    /**
     * Sends "1" (like) or "0" (dislike). A success refreshes through loadUserRating, which also
     * hides the spinner; every other outcome restores the buttons here.
     */
    private void submitRating(String rating) {
        ((FavouriteApi) RetrofitClient.getRetrofitInstance().create(FavouriteApi.class))
                .addvideorating("YOUR_API_KEY", contentId2, rating, contentId).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.code() == 200) {
                            if (((FavoriteModel) response.body()).getStatus().equalsIgnoreCase("success")) {
                                new ToastHelper(DetailsActivity.this).showSuccess(((FavoriteModel) response.body()).getMessage());
                                loadUserRating();
                            } else {
                                buttonsLayout.setVisibility(View.VISIBLE);
                                ratingProgress.setVisibility(View.GONE);
                                new ToastHelper(DetailsActivity.this).showError(((FavoriteModel) response.body()).getMessage());
                            }
                        } else {
                            buttonsLayout.setVisibility(View.VISIBLE);
                            ratingProgress.setVisibility(View.GONE);
                            new ToastHelper(DetailsActivity.this).showError(getString(R.string.error_toast));
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        buttonsLayout.setVisibility(View.VISIBLE);
                        ratingProgress.setVisibility(View.GONE);
                        new ToastHelper(DetailsActivity.this).showError(getString(R.string.error_toast));
                    }
                });
    }

    /**
     * Pauses, then asks before handing the stream to the second external player; "no" resumes.
     */
    private void onVlcPlayerClick(View v) {
        if (streamUrl != null) {
            player.setPlayWhenReady(false);
            DetailsActivity activity = this;
            new androidx.appcompat.app.AlertDialog.Builder(activity)

                    .setMessage("آیا می خواهید تصویر را به اپلیکیشن VLC انتقال دهید؟")
                    .setPositiveButton("بله", (d, i) -> activity.playInVlc(d, i))
                    .setNegativeButton("خیر", (d, i) -> activity.cancelVlcDialog(d, i)).create().show();
        }
    }

    /**
     * Adds the title to the favourites ("fav") or the followed list ("list"). For "fav" a failure
     * status leaves isFavorite and the icon as they were. For "list" a failure status sets the
     * not-following state, and a success also asks HomeFragment to reload its updates.
     */
    private void updateFavorite(String action) {
        ((FavouriteApi) RetrofitClient.getRetrofitInstance().create(FavouriteApi.class))
                .addToFavorite("YOUR_API_KEY", contentId2, contentId, action).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {

                        if (response.code() == 200) {
                            if (action.equals("fav")) {
                                favoriteIcon2.setVisibility(View.VISIBLE);
                                favoriteProgress.setVisibility(View.GONE);
                                if (((FavoriteModel) response.body()).getStatus().equalsIgnoreCase("success")) {
                                    new ToastHelper(DetailsActivity.this).showSuccess(((FavoriteModel) response.body()).getMessage());
                                    isFavorite = true;
                                    favoriteIcon2.setImageResource(R.drawable.ic_favorite_white);
                                } else {
                                    new ToastHelper(DetailsActivity.this).showError(((FavoriteModel) response.body()).getMessage());
                                }
                            } else {
                                if (((FavoriteModel) response.body()).getStatus().equalsIgnoreCase("success")) {
                                    isNotified = true;
                                    notifyText.setText("دنبال شده");
                                    bellIcon.setVisibility(View.VISIBLE);
                                    bellIcon.setImageResource(R.drawable.bell_badge_fill);
                                    notifyText.setVisibility(View.VISIBLE);
                                    bellProgress.setVisibility(View.GONE);
                                    new ToastHelper(DetailsActivity.this).showSuccess("به لیست دنبال شده های شما اضافه شد");
                                    HomeFragment.loadMovieUpdates();
                                } else {
                                    isNotified = false;
                                    notifyText.setText("دنبال کردن");
                                    bellIcon.setVisibility(View.VISIBLE);
                                    bellIcon.setImageResource(R.drawable.add_to_list);
                                    notifyText.setVisibility(View.VISIBLE);
                                    bellProgress.setVisibility(View.GONE);
                                    new ToastHelper(DetailsActivity.this).showError(((FavoriteModel) response.body()).getMessage());
                                }
                            }


                        } else {
                            // Non-200 answers reuse the failure path with a null Throwable, which
                            // is not read there.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // The icon that the click swapped for a spinner comes back unchanged.
                        if (action.equals("fav")) {
                            favoriteIcon2.setVisibility(View.VISIBLE);
                            favoriteProgress.setVisibility(View.GONE);
                        } else {
                            bellIcon.setVisibility(View.VISIBLE);
                            notifyText.setVisibility(View.VISIBLE);
                            bellProgress.setVisibility(View.GONE);
                        }
                        new ToastHelper(DetailsActivity.this).showError(getString(R.string.error_toast));
                    }
                });
    }

    /**
     * Posts a reply. postReply receives userComment, the stored user id, link, parentId and
     * ANDROID_ID, in that order. On success the reply list is emptied and reloaded for parentId;
     * in every case the send icon comes back and the spinner goes.
     */
    private void postComment3(String link, String userComment, String parentId) {
        String androidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        SessionPrefs preferences = new SessionPrefs(this.getApplicationContext());
        String userId = preferences.getString("USER_COLUMN_USER_ID");
        ((CommentApi) RetrofitClient.getRetrofitInstance().create(CommentApi.class))
                .postReply("YOUR_API_KEY", userComment, userId, link, parentId, androidId).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.code() != 200) {
                            onFailure(call, new Throwable(getString(R.string.error_toast)));
                            return;
                        }
                        if (((PostCommentModel) response.body()).getStatus().equals("success")) {
                            commentRecycler2.removeAllViews();
                            commentItems.clear();
                            loadReplies(parentId);
                            commentInput2.setText("");
                            new ToastHelper(DetailsActivity.this).showSuccess(((PostCommentModel) response.body()).getMessage());
                        } else {
                            new ToastHelper(DetailsActivity.this).showError(((PostCommentModel) response.body()).getMessage());
                        }
                        commentSendIcon.setVisibility(View.VISIBLE);
                        commentLoader2.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        new ToastHelper(DetailsActivity.this).showError(t.getMessage());
                        commentSendIcon.setVisibility(View.VISIBLE);
                        commentLoader2.setVisibility(View.GONE);
                    }
                });
    }
    /**
     * Static timer that showNoInternetDialog uses for its once-a-second connection check. That
     * method cancels and replaces it, and onDestroy cancels it.
     */
    public static Timer hideControlsTimer = new Timer();



    public static ImageView backButton2;
    public static ProgressBar commentLoader;
    public int pageNumber = 1;
    public boolean isLoading = false;

    private CommentAdapter commentAdapter;

    ImageView emptyCommentImage;
    private static long savedTime;
    /**
     * Status bar height in pixels, read from the platform dimen in onCreate (0 when absent). It is
     * the player container's top padding whenever the player is not full screen.
     */
    static int statusBarHeight;
    public ProgressBar bufferingBar;

    private CastCrewAdapter castAdapter;

    /**
     * Keeps everything before the first "?": "a/b.mp4?t=1" gives "a/b.mp4", and a URL without a
     * query comes back whole.
     */
    public static String stripQuery(String url) {
        String[] spl = url.split("\\?");
        return spl[0];
    }

    /**
     * Only signed-in users reach the report wizard; the isFinishing check keeps a dialog off a
     * closing activity.
     */
    private void onReportClick(View v) {
        if (preferences.getBoolean("LOGGED")) {
            if (!isFinishing()) showReportDialog();
        } else
            new ToastHelper(DetailsActivity.this).showErrorToast("برای ارسال گزارش ابتدا باید وارد حساب خود شوید.");
    }

    private void onPlaySingleLinkClick(View v){
        playSingleLink();
    }

    /**
     * Opens the ad link from the preview text, in a fixed browser package when it is installed and
     * otherwise in any app that handles it. Then showPlayer drops the preview clip and starts the
     * main player.
     */
    private void onPreviewLinkClick(View v) {
        if (isPackageInstalled("com.android.chrome")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(previewVideoText));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.chrome");
            startActivity(intent);
        } else {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(previewVideoText));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(
                    intent,
                    ActivityOptions.makeCustomAnimation(
                            DetailsActivity.this,
                            R.anim.slide_in_left,
                            R.anim.slide_out_right)
                            .toBundle());
        }
        showPlayer();
    }

    /**
     * Reads the system brightness setting, or 0 when it is not found; it becomes the brightness
     * bar's starting value.
     */
    public static int getScreenBrightness(Context context) {
        int screenBrightnessValue = 0;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            screenBrightnessValue = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        return screenBrightnessValue;
    }

    /**
     * Buy button. For a signed-in user it opens SUB_LINK + user id + "/" + contentId in a viewer;
     * for example "L", "7" and "42" give "L7/42". Signed-out users get an error toast.
     */
    private void onPlayButtonClick(View v) {
        if (preferences.getBoolean("LOGGED")) {
            SessionPrefs sessionPrefs = new SessionPrefs(getApplicationContext());
            String userId = sessionPrefs.getString("USER_COLUMN_USER_ID");

            String link = sessionPrefs.getString("SUB_LINK") + userId + "/" + contentId;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bnd = ActivityOptions.makeCustomAnimation(
                            MyAppClass.getAppContext(),
                            R.anim.slide_in_left,
                            R.anim.slide_out_right)
                    .toBundle();
            MyAppClass.getAppContext().startActivity(intent, bnd);
        } else
            new ToastHelper(MyAppClass.getAppContext()).showErrorToast("باید وارد حساب خود شوید.");
    }

    /**
     * Report-confirmation snackbar with a custom layout. The inflated view is added at index 0 of
     * the snackbar's own layout, whose background and padding are cleared, and the 10 s duration
     * replaces LENGTH_LONG. An empty type hides the label; tv_undo opens ReportsActivity.
     */
    private void showSnackBar(String type, String message) {
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_LONG);
        // Custom content view placed inside the snackbar
        View snackbarView = getLayoutInflater().inflate(R.layout.custom_snack_bar, null);
        Snackbar.SnackbarLayout layout;

        TextView textView = snackbarView.findViewById(R.id.file_label);
        TextView snackBarInfo = snackbarView.findViewById(R.id.snackBarInfo);
        snackBarInfo.setText(message);
        textView.setText(type);
        if (type.equals("")) {
            textView.setVisibility(View.GONE);
        }

        snackbarView.findViewById(R.id.tv_undo)
                .setOnClickListener(v -> openReports(snackbar, v));

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

        layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setPadding(0, 0, 0, 0);
        layout.addView(snackbarView, 0);
        snackbar.setDuration(10000);
        snackbar.show();
    }

    private void openReports(Snackbar snackbar, View view) {
        snackbar.dismiss();
        startActivity(new Intent(this, ReportsActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Loads one page of comments for contentId and appends it to comments. A page of fewer than 20
     * items sets isLastPage, which stops the scroll listener asking for more. Both callbacks clear
     * isLoading and hide the page spinner, so a later scroll can start another request.
     */
    private void loadComments(int page) {
        CommentApi service4 = RetrofitClient.getRetrofitInstance().create(CommentApi.class);
        Call call4 = service4.getnumberComments("YOUR_API_KEY", contentId, page);
        call4.enqueue(
                new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.code() == 200) {
                            // A page with fewer than 20 comments is the last one
                            if (((List) response.body()).size() == 0 || ((List) response.body()).size() < 20) {
                                isLastPage = true;
                            }

                            // Add returned data
                            comments.addAll((Collection) response.body());
                            commentAdapter.notifyDataSetChanged();
                            if (comments.size() == 0) {
                                emptyCommentImage.setVisibility(View.VISIBLE);
                            }
                            // The list is shown and its layout animation played only when the
                            // first page arrives with items.
                            if (page == 1 & comments.size() != 0) {
                                commentsList.setVisibility(View.VISIBLE);
                                commentsList.startLayoutAnimation();
                            }
                        }
                        isLoading = false;
                        commentLoader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // Failed
                        isLoading = false;
                        commentLoader.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Signed-in users go to SubscriptionActivity, others to LoginActivity.
     */
    private void onDownloadClick2(View v) {
        Intent intent;
        if (preferences.getBoolean("LOGGED")) {
            intent = new Intent(DetailsActivity.this, SubscriptionActivity.class);
        } else {
            intent = new Intent(DetailsActivity.this, LoginActivity.class);
        }
        startActivity(intent);
        DetailsActivity.this.overridePendingTransition(
                R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    /**
     * One request returns two statuses: getStatus for the favourite and getstatus_list for the
     * followed list. A 200 answer sets both flags and icons and hides both spinners; any other
     * code goes to onFailure.
     */
    private void loadFavoriteStatus() {
        // Get user-list-status
        FavouriteApi service4 = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call call4 = service4.verifyFavoriteList("YOUR_API_KEY", contentId2, contentId);
        call4.enqueue(
                new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.code() == 200) {
                            favoriteIcon2.setVisibility(View.VISIBLE);
                            favoriteProgress.setVisibility(View.GONE);

                            if (((FavoriteModel) response.body()).getStatus().equalsIgnoreCase("success")) {
                                isFavorite = true;
                                favoriteIcon2.setImageResource(R.drawable.ic_favorite_white);
                            } else {
                                isFavorite = false;
                                favoriteIcon2.setImageResource(R.drawable.ic_favorite_border_white);
                            }

                            if (((FavoriteModel) response.body()).getstatus_list().equalsIgnoreCase("success")) {
                                isNotified = true;
                                notifyText.setText("دنبال شده");
                                bellIcon.setVisibility(View.VISIBLE);
                                bellIcon.setImageResource(R.drawable.bell_badge_fill);
                            } else {
                                isNotified = false;
                                notifyText.setText("دنبال کردن");
                                bellIcon.setVisibility(View.VISIBLE);
                                bellIcon.setImageResource(R.drawable.add_to_list);
                            }

                            notifyText.setVisibility(View.VISIBLE);
                            bellProgress.setVisibility(View.GONE);
                        } else onFailure(call, null);
                    }

                    // On failure the favourite icon comes back in its not-favourited state, and
                    // the bell keeps its layout default.
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        favoriteIcon2.setVisibility(View.VISIBLE);
                        favoriteProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Controller visibility drives the back button and the top bar. The server button shows only
     * for a movie with more than one server outside trailer mode. Hiding the controller hides only
     * the back button; the top bar stays.
     */
    private void onControllerVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            backButton2.setVisibility(View.VISIBLE);
            tvTopLayout.setVisibility(View.VISIBLE);
            if (contentType.equals("movie") && !playMode.equals("trailer") && serverList != null &&
                    serverList.size() > 1) {
                serverLayout.setVisibility(View.VISIBLE);
            }
        } else
            backButton2.setVisibility(View.GONE);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    public int currentPage = 1;
    /**
     * EpiModel copies of the movie's videos, built by loadDetails and shown by the movie
     * EpisodeAdapter.
     */
    private final List episodeItems = new ArrayList<>();

    String imageUrl;

    /**
     * Related titles behind the single PosterAdapter that relatedAdapter, posterAdapter and
     * episodeAdapter all point to; loadDefaultContent clears it before each load.
     */
    List relatedModels = new ArrayList<>();



    private RecyclerView countryRecycler;
    private CountryAdapter countryAdapter;
    private LinearLayoutManager countryLayoutManager;
    TextView dislikeCountText;

    TextView peopleLikedText;



    private LinearLayout durationLayout;
    private TextView adDetailLabel;
    private TextView adButtonLabel;




    private TextView updateText;


    private RecyclerView genreRecycler;
    private TextView titleText;
    private TextView viewCountText;
    private TextView directorText;
    private TextView extraText;
    LinearLayout actorsLayout;
    LinearLayout bottomLayout;
    LinearLayout relatedLayout;
    private LinearLayout downloadButtonContainer;
    private ImageView posterImage;
    private RecyclerView episodeRecycler;
    private ImageView thumbnailImage;
    private LinearLayoutManager genreLayoutManager;
    private ImageView backdropImage;
    private GenreListAdapter genreAdapter;
    private ImageView trailerButton;
    private LinearLayout contentLayout2;
    private ImageView watermarkImage;
    private EditText inputEditText;
    private RelativeLayout loadingLayout;
    RecyclerView itemsRecycler;
    TextView noticeText;
    private PosterAdapter posterAdapter;
    private TextView buyButton;







    /**
     * Cast entries (CastCrew) behind castAdapter; both details loaders append to it.
     */
    private final List cachedPages = new ArrayList<>();


    // ========== LOAD SINGLE DETAILS ==========
    private void loadDetails(String id, String id2) {
        // Movie details. It is called as loadDetails(contentType, contentId), so id is the type
        // and id2 the content id, the order getSingleDetails takes them in. The response sets the
        // plan state, ad texts, header, cast, director, genres, countries, related titles and
        // slider. Each video becomes both a server entry and an EpiModel for the movie's episode
        // row.
        String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Call<SingleDetails> call = RetrofitClient.getRetrofitInstance()
                .create(SingleDetailsApi.class)
                .getSingleDetails("YOUR_API_KEY",id, id2,contentId2, android_id);
        call.enqueue(new Callback<SingleDetails>() {
            @Override
            public void onResponse(Call<SingleDetails> call, Response<SingleDetails> response) {
                // Only an HTTP 200 response fills the screen. Any other code goes to onFailure,
                // which drops the loading layout and shows the fetch error.
                if (response.code() == 200) {
                    SingleDetails details = response.body();
                    // The plan state is set first, so playerMode is current when the
                    // EpisodeAdapter below is built.
                    updatePlanState(details.getIsPaid());
                    trailerUrl = details.getTrailerUrl();
                    imageUrl = details.getThumbnailUrl();
                    seriesSeasonLayout.setVisibility(View.GONE);
                    contentLayout2.setVisibility(View.VISIBLE);

                    adsId = details.getads_id();
                    adsDetailText = details.getads_detail_text();
                    adsButtonText= details.getads_button_text();
                    previewVideoText= details.getpreview_video_text();
                    adLink = previewVideoText;

                    // previewVideoLink is static and is overwritten only by a non-null, non-empty
                    // link; onCreate empties it, so a title without a link plays no preview.
                    if (details.getpreview_video_link()!= null)
                        if (!details.getpreview_video_link().equals(""))
                            previewVideoLink= details.getpreview_video_link();

                    adButtonLabel.setText(adsButtonText);
                    // Empty button text hides the ad row.
                    if (adsButtonText.equals(""))
                        adLayout.setVisibility(View.GONE);
                    adDetailLabel.setText(adsDetailText);

                    // Blank text and "0" both mean there is no update note.
                    if (!details.getupdate_text().trim().equals("") && !details.getupdate_text().trim().equals("0")){
                        updateText.setVisibility(View.VISIBLE);
                        updateText.setText(details.getupdate_text());
                    }

                    if(details.getCast().size()== 0)
                        bottomLayout.setVisibility(View.GONE);


                    // formatNumber adds grouping to the price, so "150000" appears as "150,000"
                    // between the two fixed strings.
                    payText.setText(getString(R.string.single_pay_3) + formatNumber(details.gettmn_price()) + getString(R.string.single_pay_4));


                    userBought=details.getuser_bought();

                    // A bought title loses its buy button and bought layout.
                    if(userBought.equals("true")) {
                        buyButton.setVisibility(View.GONE);
                        boughtLayout.setVisibility(View.GONE);
                    }


                    // castAdapter was created on cachedPages in loadDefaultContent, so appending
                    // here and notifying is enough.
                    for (int h = 0; h < details.getCast().size(); h++) {
                        Cast cast = details.getCast().get(h);
                        CastCrew castCrew = new CastCrew();

                        castCrew.setId(cast.getStarId());
                        castCrew.setName(cast.getName());
                        castCrew.setUrl(cast.getUrl());
                        castCrew.setImageUrl(cast.getImageUrl());
                        cachedPages.add(castCrew);
                    }
                    castAdapter.notifyDataSetChanged();
                    if(details.getCast().size()== 0)
                        actorsLayout.setVisibility(View.GONE);


                    String director;
                    // One director is used as is. Otherwise every name but the last is followed by
                    // ", ": ["A","B","C"] gives "A, B, C", and no directors gives "".
                    if(details.getDirector().size()== 1) {
                        Director directorr = details.getDirector().get(0);
                        director = directorr.getName();
                    }
                    else {
                        String name ="";
                        director="";
                        for (int o = 0; o < details.getDirector().size(); o++) {
                            Director directorr = details.getDirector().get(o);

                            name = directorr.getName();

                            if (o == 0)
                                director = director +  name + ", ";
                            else if(o == details.getDirector().size()-1 )
                                director = director + name;
                            else
                                director = director + name +  ", ";
                        }

                    }


                    // The value "0" hides the row, though its text is still set below.
                    if(director.equals("0"))
                        directorText.setVisibility(View.GONE);

                    directorText.setText("کارگردان : " + director);

                    if (trailerUrl != null && !trailerUrl.equalsIgnoreCase("")) {
                        downloadButtonContainer.setVisibility(View.VISIBLE);
                        trailerButton.setVisibility(View.VISIBLE);
                    } else {
                        trailerButton.setVisibility(View.GONE);
                        downloadButtonContainer.setVisibility(View.GONE);
                    }
                    title = details.getTitle();

                    titleText.setText(title);

                    // Short view count; parseInt throws on a non-numeric total_view inside this
                    // callback. 7 shows "7", 63 shows "+60", 840 shows "+800", 45000 shows "+45k"
                    // and 2300000 shows "+2m". The million test comes before the thousand test, so
                    // millions are not shown in k.
                    int viewCount = Integer.parseInt(details.gettotal_view());
                    if (viewCount <= 10) {
                        viewCountText.setText(String.valueOf(viewCount));
                    } else if (viewCount < 100) {
                        viewCountText.setText("+" + (viewCount / 10) + "0");
                    } else if (viewCount < 1000) {
                        viewCountText.setText("+" + (viewCount / 100) + "00");
                    } else if (viewCount >= 1000000) {
                        viewCountText.setText("+" + (viewCount / 1000000) + "m");
                    } else if (viewCount >= 1000) {
                        viewCountText.setText("+" + (viewCount / 1000) + "k");
                    }

                    // A tap shows the exact count from the response.
                    seenCountLayout.setOnClickListener(view -> {
                        new ToastHelper(MyAppClass.getAppContext()).showSuccessToast("این فیلم "+details.gettotal_view()+" بار تماشا شده");

                    });
                    extraText.setText(title);
                    runtimeText.setText(details.getRuntime());



                    // An empty or "0" runtime hides the duration and actions rows.
                    if (details.getRuntime().equals("") || details.getRuntime().equals("0")) {
                        durationLayout.setVisibility(View.GONE);
                        actionsLayout.setVisibility(View.GONE);
                    }



                    // Only "on" shows the watermark; a watermark link is loaded into the view
                    // either way.
                    if(!details.getplayer_watermark().equals("on"))
                        watermarkImage.setVisibility(View.GONE);

                    if (details.getplayer_watermark_link() != null) {
                        Glide.with(MyAppClass.getAppContext()).load(details.getplayer_watermark_link()).into(watermarkImage);
                    }


                    infoText.setText(details.getRelease());
                    imdbText.setText(details.getimdbrating());




                    descriptionText.setText(details.getDescription());


                    Glide.with(MyAppClass.getAppContext())
                            .load(details.getThumbnailUrl())
                            .placeholder(R.drawable.poster_placeholder).into(thumbnailImage);

                    posterUrl=details.getPosterUrl();
                    Glide.with(MyAppClass.getAppContext())
                            .load(details.getPosterUrl()).into(posterImage);

                    Glide.with(MyAppClass.getAppContext())
                            .load(details.getThumbnailUrl()).
                            into(backdropImage);


                    // New genre and country adapters are built on every response and hold the
                    // response lists directly.
                    genreLayoutManager = new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    genreAdapter = new GenreListAdapter(details.getGenre(), DetailsActivity.this);
                    genreRecycler.setHasFixedSize(true);
                    genreRecycler.setAdapter(genreAdapter);
                    genreRecycler.setLayoutManager(genreLayoutManager);


                    countryLayoutManager = new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    countryAdapter = new CountryAdapter(details.getCountry(), DetailsActivity.this);
                    countryRecycler.setHasFixedSize(true);
                    countryRecycler.setAdapter(countryAdapter);
                    countryRecycler.setLayoutManager(countryLayoutManager);




                    // Each video becomes a server entry (serverList, used by the pickers and the
                    // download dialog) and an EpiModel (episodeItems, the movie's episode row).
                    // The EpiModel's purchase fields get fixed values, and its description holds
                    // id2, the content id.
                    List<Video> videosList = new ArrayList<>(details.getVideos());



                    // Loop through each video and add data to respective lists

                    for (int i = 0; i < videosList.size(); i++) {

                        Video video = videosList.get(i);
                        CommonModels serverModel = new CommonModels();
                        EpiModel series = new EpiModel();

                        serverModel.setTitle(video.getLabel());
                        serverModel.setId(video.getVideoFileId());
                        serverModel.setStremURL(video.getFileUrl());
                        serverModel.setServerType(video.getFileType());
                        serverModel.setImageUrl(details.getThumbnailUrl());
                        serverModel.setTvName(title);
                        serverModel.setdownload_url(video.getFileUrl());


                        series.setEpi(video.getLabel());
                        series.setserial(title);
                        series.setid(video.getVideoFileId());
                        series.setStreamURL(video.getFileUrl());
                        series.setghofl(details.getIsPaid());
                        series.setServerType(video.getFileType());
                        series.settbligh("movie");
                        series.setImageUrl(details.getPosterUrl());
                        series.setdown(details.getEnableDownload());
                        series.setuser_bought("false");
                        series.setuser_bought_series("false");
                        series.setprice("1");
                        series.setdescription(id2);

                        List<SubtitleModel> subtitles = new ArrayList<>();

                        List<Subtitle> subs = new ArrayList<>(details.getVideos().get(i).getSubtitle());

                        if (subs.size() != 0) {
                            for (int l = 0; l < subs.size(); l++) {
                                Subtitle sub = subs.get(l);
                                SubtitleModel subtitlemodel = new SubtitleModel();
                                subtitlemodel.setUrl(sub.getUrl());
                                subtitlemodel.setLanguage(sub.getLanguage());

                                subtitles.add(subtitlemodel);

                            }
                            // Only the first video's subtitles seed subtitleList. Videos without
                            // subtitles keep a null list on their server entry, which playModel
                            // treats as none.
                            if (i == 0)
                                subtitleList.addAll(subtitles);
                            serverModel.setListSub(subtitles);
                        }
                        series.setSubtitleList(subtitles);




                        serverList.add(serverModel);
                        episodeItems.add(series);
                    }

                    episodeRecycler.setLayoutManager(new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));

                    // The adapter gets "movie" and the current playerMode and reports clicks to
                    // onEpisodeAction.
                    EpisodeAdapter episodeAdapter = new EpisodeAdapter(DetailsActivity.this, episodeItems, "movie", playerMode);
                    episodeRecycler.setItemViewCacheSize(100);
                    episodeRecycler.setAdapter(episodeAdapter);
                    episodeRecycler.scrollToPosition(0);
                    episodeAdapter.setListener(DetailsActivity.this);





                    // ==== Related Movies ====
                    for (int q = 0; q < details.getRelatedMovie().size(); q++) {
                        RelatedMovie relatedMovie = details.getRelatedMovie().get(q);
                        CommonModels relatedModel = new CommonModels();
                        relatedModel.setTitle(relatedMovie.getTitle());
                        relatedModel.setImageUrl(relatedMovie.getThumbnailUrl());
                        relatedModel.setId(relatedMovie.getVideosId());
                        relatedModel.setVideoType("movie");
                        relatedModel.setIsPaid(relatedMovie.getIsPaid());
                        relatedModel.setisPersian(relatedMovie.getisPersian());
                        relatedModel.setimdb(relatedMovie.getimdbrating());



                        relatedModel.setReleaseDate(relatedMovie.getRelease());
                        relatedModel.setlast_ep_added(relatedMovie.getlast_ep_added());

                        relatedModels.add(relatedModel);
                    }


                    if(relatedModels.size() == 0)
                        relatedLayout.setVisibility(View.GONE);

                    // posterAdapter is the same adapter as relatedAdapter, which shows
                    // relatedModels.
                    posterAdapter.notifyDataSetChanged();

                    // ==== Genre and Country Strings ====
                    for (int p = 0; p < details.getGenre().size(); p++) {
                        // Names are joined with " , " and nothing after the last:
                        // ["Drama","Crime"] gives "Drama , Crime".
                        Genre genre = details.getGenre().get(p);
                        if (p == details.getGenre().size() - 1) {
                            genreNames = genreNames + genre.getName();
                        } else if (p != details.getGenre().size() - 1) {
                            genreNames = genreNames + genre.getName() + " , ";
                        } else {
                            genreNames = genreNames + genre.getName();
                        }
                    }

                    // Country names are joined the same way into countryNames, which only the
                    // share text uses.
                    for (int i = 0; i < details.getCountry().size(); i++) {
                        Country country = details.getCountry().get(i);
                        if (i == details.getCountry().size() - 1) {
                            countryNames += country.getName();
                        } else if (i != details.getCountry().size() - 1) {
                            countryNames += country.getName() + " , ";
                        } else {
                            countryNames += country.getName();
                        }
                    }

                    // ==== Slider ====
                    SliderViewAdapter sliderAdapterr;
                    Slider slider = details.getSlider();
                    // An empty slide list hides the slider; the adapter is still set and
                    // auto-cycling started, every 10 s.
                    if(slider.getSlideArrayList().size() == 0)
                        imageSlider.setVisibility(View.GONE);
                    sliderAdapterr = new SlideSliderAdapter(slider.getSlideArrayList());
                    imageSlider.setSliderAdapter(sliderAdapterr);
                    imageSlider.setScrollTimeInSec(10);
                    imageSlider.startAutoCycle();
                    imageSlider.setIndicatorAnimation(IndicatorAnimationType.WORM);
                    imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);

                    sliderAdapterr.notifyDataSetChanged();


                    // ==== Description toggle ====
                    if (descriptionText.getLineCount() <= 3) {
                        // Three lines or fewer need neither the expand nor the collapse label.
                        detailsText.setVisibility(View.GONE);
                        descText.setVisibility(View.GONE);
                    }

                    // The loading cover fades for 400 ms and is then set GONE, so it no longer
                    // takes touches.
                    loadingLayout.animate()
                            .alpha(0f)
                            .setDuration(400)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    loadingLayout.setVisibility(View.GONE);
                                }
                            });


                } else onFailure(call, null);
            }
            @Override
            public void onFailure(Call<SingleDetails> call, Throwable t ) {
                // A failure drops the cover at once and shows the fetch error; nothing else on the
                // screen is filled.
                loadingLayout.setVisibility(View.GONE);
                new ToastHelper(DetailsActivity.this).showErrorToast(getString(R.string.fetch_error));
            }
        });
    }



    /**
     * A live channel: its name, description and picture, and its streams in a "tv" ServerAdapter,
     * whose first row plays in the screen's player when it is bound.
     */
    private void loadChannel(String id) {
        String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Call<SingleDetails> call = RetrofitClient.getRetrofitInstance()
                .create(SingleDetailsApi.class)
                .getSingleDetails("YOUR_API_KEY", contentType, id, contentId2, android_id);
        call.enqueue(new Callback<SingleDetails>() {
            @Override
            public void onResponse(Call<SingleDetails> call, Response<SingleDetails> response) {
                // A non-200 answer takes the same path as a network failure.
                if (response.code() != 200) {
                    onFailure(call, null);
                    return;
                }
                SingleDetails details = response.body();
                updatePlanState(details.getIsPaid());
                title = details.getTitle();
                imageUrl = details.getThumbnailUrl();
                titleText.setText(title);
                descriptionText.setText(details.getDescription());
                Glide.with(MyAppClass.getAppContext()).load(imageUrl)
                        .placeholder(R.drawable.poster_placeholder).into(thumbnailImage);
                Glide.with(MyAppClass.getAppContext()).load(imageUrl).into(backdropImage);

                // Each stream of the channel becomes a server entry; channels get no subtitles and
                // no episode models.
                for (Video video : details.getVideos()) {
                    CommonModels serverModel = new CommonModels();
                    serverModel.setTitle(video.getLabel());
                    serverModel.setId(video.getVideoFileId());
                    serverModel.setStremURL(video.getFileUrl());
                    serverModel.setServerType(video.getFileType());
                    serverList.add(serverModel);
                }
                contentLayout2.setVisibility(View.VISIBLE);
                episodeRecycler.setLayoutManager(new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
                episodeRecycler.setAdapter(new ServerAdapter(DetailsActivity.this, serverList, "tv"));

                loadingLayout.animate()
                        .alpha(0f)
                        .setDuration(400)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                loadingLayout.setVisibility(View.GONE);
                            }
                        });
            }

            @Override
            public void onFailure(Call<SingleDetails> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                new ToastHelper(DetailsActivity.this).showErrorToast(getString(R.string.fetch_error));
            }
        });
    }

    /**
     * Empty dismiss callback for the subtitle track dialog.
     */
    private static void dismissDialog(DialogInterface result) {

    }

    // ========== USER RATING ==========
    private void loadUserRating() {
        // Reads the user's rating and the like and dislike counts. The buttons come back and the
        // spinner goes before the code is checked, so every outcome restores them. A status other
        // than "1" or "0" leaves userRating as it was. The like share is rounded to a whole
        // percent: 30 likes of 40 ratings gives round(75.0) = 75, and a total of "0" shows a fixed
        // message instead of dividing.
        Call<RatingModel> call = RetrofitClient.getRetrofitInstance()
                .create(FavouriteApi.class)
                .verifyvideorating("YOUR_API_KEY",contentId2, contentId);
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                buttonsLayout.setVisibility(View.VISIBLE);
                ratingProgress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // Both thumbs are reset to outlines first, then at most one is filled.
                    likeImage.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsup));
                    dislikeImage.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsdown));

                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        likeImage.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsup_fill));
                        userRating = 1;
                    } else if (response.body().getStatus().equalsIgnoreCase("0")) {
                        dislikeImage.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsdown_fill));
                        userRating = 0;
                    }

                    likeCountText.setText(response.body().getuser_likes_count());
                    dislikeCountText.setText(response.body().getuser_dislikes_count());

                    if(!response.body().getuser_rates_count().equals("0")) {
                        float totalCount = Float.parseFloat(response.body().getuser_rates_count());
                        float likesTotalCount = Float.parseFloat(response.body().getuser_likes_count());

                        // Calculate percentage
                        float likesCount = likesTotalCount;
                        int percentage = Math.round((likesCount / totalCount) * 100);

                        if (contentType.equals("tvseries"))
                            peopleLikedText.setText(percentage + " درصد کاربران این سریال را پیشنهاد کرده اند.");
                        else
                            peopleLikedText.setText(percentage + " درصد کاربران این فیلم را پیشنهاد کرده اند.");
                    }
                    else
                        peopleLikedText.setText( "هنوز امتیازی ثبت نشده.");

                }
            }
            @Override
            public void onFailure(Call<RatingModel> call , Throwable t ) {
                buttonsLayout.setVisibility(View.VISIBLE);
                ratingProgress.setVisibility(View.GONE);
            }
        });
    }


    public int selectedIndex = 1;
    private LinearLayout ratingLayout;
    private AppCompatSpinner seasonSpinner;

    /**
     * Static, so onCreate empties it; that keeps the previous title's preview link from playing
     * for this one.
     */
    static String previewVideoLink = "";
    /**
     * Static ad, trailer and purchase values shared by every instance; each details response
     * overwrites them. playerMode starts as "1" and userBought as "false".
     */
    static String adsId,previewVideoText,adsButtonText,adsDetailText,trailerUrl = "",playerMode = "1",userBought = "false",posterUrl;
    RelativeLayout bottomLayout3;
    ReplyAdapter commentAdapter2;
    private PosterAdapter episodeAdapter;
    /**
     * Season names, added in the same order as the seasons go into serverList, so spinner position
     * n matches serverList entry n.
     */
    final List castList = new ArrayList<>();

    /**
     * Reports a play of contentId; the response is ignored and a failure only logged.
     */
    private void sendWatchCount() {
        SubscriptionApi subscriptionApi = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        Call call = subscriptionApi.setwatch_count("YOUR_API_KEY", contentId);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Reports a finished preview clip for adsId; the response is ignored and a failure only
     * logged.
     */
    private void sendAdsWatchCount() {
        SubscriptionApi subscriptionApi = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        Call call = subscriptionApi.ads_watch_count("YOUR_API_KEY", adsId);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * First-watch count for contentId, ignored on success and logged on failure. playFrom sends it
     * only when no position is saved for the video.
     */
    private void sendAdminWatchCount() {
        SubscriptionApi subscriptionApi = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        Call call = subscriptionApi.setwatch_count_admin("YOUR_API_KEY", contentId);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Empty dismiss callback for the audio track dialog.
     */
    private static void onDialogDismiss(DialogInterface dialog) {
    }

    private void onSubtitlesClick(View view) {
        // The dialog opens only when trackSelector.getCurrentMappedTrackInfo() returns non-null. Otherwise the tap does
        // nothing.
        if (trackSelector.getCurrentMappedTrackInfo() != null) {
            // Mode 2 is the subtitle dialog, and its dismissal goes to the empty dismissDialog.
            TrackSelectionDialog dialogFragment = TrackSelectionDialog.newInstance(2, subtitleList, trackSelector, dialog -> dismissDialog(dialog));
            dialogFragment.show(getSupportFragmentManager(), null);
        }
    }

    private void onAudioTrackClick(View view) {
        if (trackSelector.getCurrentMappedTrackInfo() != null) {
            // Mode 1 is the audio track dialog, and its dismissal goes to the empty onDialogDismiss.
            TrackSelectionDialog dialog = TrackSelectionDialog.newInstance(1, subtitleList, trackSelector, dialogInterface -> onDialogDismiss(dialogInterface));
            dialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Series details, called as loadSingleDetails(contentType, contentId). Besides the fields that
     * loadDetails fills, it builds one CommonModels per season holding that season's episodes as
     * EpiModels. It appends them to serverList in season order and hands the season names to
     * setSeasons. The download row stays hidden for series.
     */
    private void loadSingleDetails(String id, String videosbligh) {
        String androidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        SingleDetailsApi detailsApi = RetrofitClient.getRetrofitInstance().create(SingleDetailsApi.class);
        Call call = detailsApi.getSingleDetails("YOUR_API_KEY", id, videosbligh, contentId2,androidId);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                SingleDetails data;
                // Only an HTTP 200 fills the screen. Any other status goes to onFailure, which
                // drops the loading overlay and shows the fetch error.
                if (response.code() == 200) {
                    data = (SingleDetails) response.body();

                    String isPaid = data.getIsPaid();
                    // The plan state comes first, so playerMode is set before the season adapters
                    // are built.
                    updatePlanState(isPaid);

                    title = data.getTitle();
                    titleText.setText(title);

                    if (!data.getupdate_text().trim().equals("") && !data.getupdate_text().trim().equals("0")) {
                        updateText.setVisibility(View.VISIBLE);
                        updateText.setText(data.getupdate_text());
                    }

                    adsId = data.getads_id();
                    adsDetailText = data.getads_detail_text();
                    adsButtonText = data.getads_button_text();
                    previewVideoText = data.getpreview_video_text();
                    adLink = previewVideoText;
                    // previewVideoLink is static and is replaced only by a non-empty link; onCreate
                    // empties it, so a title without a link plays no preview.
                    if (data.getpreview_video_link() != null) {
                        if (!data.getpreview_video_link().equals("")) {
                            previewVideoLink = data.getpreview_video_link();
                        }
                    }
                    adButtonLabel.setText(adsButtonText);
                    if (adsButtonText.equals(""))
                        adLayout.setVisibility(View.GONE);
                    adDetailLabel.setText(adsDetailText);

                    // View count in a short form
                    int views2 = Integer.parseInt(data.gettotal_view());
                    // Short view count: up to 10 is shown exactly, 11 to 99 rounds down to tens
                    // (47 gives "+40"), 100 to 999 rounds down to hundreds (357 gives "+300"), and
                    // 1000 to 999999 in thousands (2500 gives "+2k") and from a million in millions.
                    // A non-numeric total_view makes parseInt throw inside this callback.
                    if (views2 <= 10) {
                        viewCountText.setText(String.valueOf(views2));
                    } else if (views2 >= 100) {
                        if (views2 < 1000) {
                            viewCountText.setText("+" + (views2 / 100) + "00");
                        } else if (views2 < 1000000) {
                            viewCountText.setText("+" + (views2 / 1000) + "k");
                        } else if (views2 >= 1000000) {
                            viewCountText.setText("+" + (views2 / 1000000) + "m");
                        }
                    } else {
                        viewCountText.setText("+" + (views2 / 10) + "0");
                    }
                    seenCountLayout.setOnClickListener(v -> new ToastHelper(MyAppClass.getAppContext()).showInfoToast("قسمت های این سریال " + data.gettotal_view() + " بار تماشا شده"));

                    imageUrl = data.getThumbnailUrl();
                    extraText.setText(title);
                    runtimeText.setText(data.getRuntime());
                    if (data.getRuntime().equals("") || data.getRuntime().equals("0")) {
                        durationLayout.setVisibility(View.GONE);
                        actionsLayout.setVisibility(View.GONE);
                    }

                    if (!data.getplayer_watermark().equals("on")) {
                        watermarkImage.setVisibility(View.GONE);
                    }
                    if (data.getplayer_watermark_link() != null) {
                        Glide.with(MyAppClass.getAppContext()).load(data.getplayer_watermark_link()).into(watermarkImage);
                    }
                    infoText.setText(data.getRelease());
                    imdbText.setText(data.getimdbrating());
                    descriptionText.setText(data.getDescription());
                    posterUrl = data.getPosterUrl();

                    Glide.with(MyAppClass.getAppContext()).load(data.getThumbnailUrl())
                            .placeholder(R.drawable.poster_placeholder)
                            .into(thumbnailImage);

                    Glide.with(MyAppClass.getAppContext()).load(data.getPosterUrl()).into(posterImage);
                    Glide.with(MyAppClass.getAppContext()).load(data.getThumbnailUrl()).into(backdropImage);


                    trailerUrl = data.getTrailerUrl();
                    imageUrl = data.getThumbnailUrl();

                    // The trailer and download rows start hidden; only a trailer link brings the
                    // trailer row back.
                    downloadLayout.setVisibility(View.GONE);
                    trailerButton.setVisibility(View.GONE);
                    downloadButtonContainer.setVisibility(View.GONE);

                    if (trailerUrl != null && !trailerUrl.equalsIgnoreCase("")) {
                        downloadButtonContainer.setVisibility(View.VISIBLE);
                        trailerButton.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.GONE);
                    }
                    if (data.getCast().size() == 0) {

                        bottomLayout.setVisibility(View.GONE);
                    }

                    payText.setText(getString(R.string.single_pay_3) + formatNumber(data.gettmn_price()) + getString(R.string.single_pay_4));

                    // userBought is also stamped on every episode below as user_bought_series.
                    userBought = data.getuser_bought();
                    if (userBought.equals("true")) {
                        buyButton.setVisibility(View.GONE);
                        boughtLayout.setVisibility(View.GONE);
                    }

                    /* Cast & Crew Section */

                    for (int i = 0; i < data.getCast().size(); i++) {
                        Cast actorItem = data.getCast().get(i);
                        CastCrew castCrewItem = new CastCrew();
                        castCrewItem.setId(actorItem.getStarId());
                        castCrewItem.setName(actorItem.getName());
                        castCrewItem.setUrl(actorItem.getUrl());
                        castCrewItem.setImageUrl(actorItem.getImageUrl());
                        cachedPages.add(castCrewItem);
                    }

                    castAdapter.notifyDataSetChanged();

                    if (data.getCast().size() == 0) {
                        actorsLayout.setVisibility(View.GONE);
                    }

                    /* Genre Section */

                    genreLayoutManager = new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    genreAdapter = new GenreListAdapter(data.getGenre(), DetailsActivity.this);
                    genreRecycler.setHasFixedSize(true);
                    genreRecycler.setAdapter(genreAdapter);
                    genreRecycler.setLayoutManager(genreLayoutManager);

                    // Genre names are joined with " , " exactly as in loadDetails.
                    for (int j = 0; j < data.getGenre().size(); j++) {
                        Genre genreItem = data.getGenre().get(j);
                        if (j == data.getGenre().size() - 1) {
                            genreNames = genreNames + genreItem.getName();
                        } else {
                            if (j != data.getGenre().size() - 1) {
                                genreNames = genreNames + genreItem.getName() + " , ";
                            } else {
                                genreNames = genreNames + genreItem.getName();
                            }
                        }
                    }

                    /* Country Section */

                    for (int g = 0; g < data.getCountry().size(); g++) {
                        Country countryItem = data.getCountry().get(g);
                        if (g == data.getCountry().size() - 1) {
                            countryNames = countryNames + countryItem.getName();
                        } else {
                            if (g != data.getCountry().size() - 1) {
                                countryNames = countryNames + countryItem.getName() + " , ";
                            } else {
                                countryNames = countryNames + countryItem.getName();
                            }
                        }
                    }

                    countryLayoutManager = new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    countryAdapter = new CountryAdapter(data.getCountry(), DetailsActivity.this);
                    countryRecycler.setHasFixedSize(true);
                    countryRecycler.setAdapter(countryAdapter);
                    countryRecycler.setLayoutManager(countryLayoutManager);

                    /* Director Section */

                    String directorNames = "";

                    if (data.getDirector().size() == 1) {
                        directorNames = data.getDirector().get(0).getName();
                    } else {
                        // Same join as loadDetails. The first name is assigned rather than
                        // appended, which gives the same text because the string starts empty.
                        for (int h = 0; h < data.getDirector().size(); h++) {
                            Director directorItem = data.getDirector().get(h);
                            String nameItem = directorItem.getName();
                            if (h == 0) {
                                directorNames = nameItem + ", ";
                            } else if (h == data.getDirector().size() - 1) {
                                directorNames = directorNames + nameItem;
                            } else {
                                directorNames = directorNames + nameItem + ", ";
                            }
                        }
                    }
                    if (directorNames.equals("0")) {
                        directorText.setVisibility(View.GONE);
                    }
                    directorText.setText("کارگردان : " + directorNames);

                    /* Related Section */

                    for (int t = 0; t < data.getRelatedTvseries().size(); t++) {
                        // Related items are typed "tvseries", so a tap opens them as series.
                        RelatedMovie relatedItem = data.getRelatedTvseries().get(t);
                        CommonModels commonModelItem = new CommonModels();
                        commonModelItem.setTitle(relatedItem.getTitle());
                        commonModelItem.setImageUrl(relatedItem.getThumbnailUrl());
                        commonModelItem.setId(relatedItem.getVideosId());
                        commonModelItem.setVideoType("tvseries");
                        commonModelItem.setIsPaid(relatedItem.getIsPaid());
                        commonModelItem.setisPersian(relatedItem.getisPersian());
                        commonModelItem.setimdb(relatedItem.getimdbrating());
                        commonModelItem.setReleaseDate(relatedItem.getRelease());
                        commonModelItem.setlast_ep_added(relatedItem.getlast_ep_added());
                        relatedModels.add(commonModelItem);
                    }
                    if (relatedModels.size() == 0) {
                        relatedLayout.setVisibility(View.GONE);
                    }
                    // episodeAdapter is the same related-list adapter as posterAdapter.
                    episodeAdapter.notifyDataSetChanged();

                    /* Episodes Section */

                    for (int u = 0; u < data.getSeason().size(); u++) {
                        // Season models go into serverList in the same order as their names go
                        // into castList, which keeps spinner positions and serverList indexes
                        // aligned.
                        Season episodeItem = data.getSeason().get(u);
                        CommonModels commonModelItem = new CommonModels();
                        String tmp = episodeItem.getSeasonsName();
                        commonModelItem.setTitle(episodeItem.getSeasonsName());
                        castList.add(episodeItem.getSeasonsName());

                        List<EpiModel> episodes = new ArrayList<>();

                        // Each episode carries the season name, the title's paid flag and purchase
                        // state, its own price, and videosbligh (the content id) as its
                        // description.
                        for (int i = 0; i < data.getSeason().get(u).getEpisodes().size(); i++) {
                            Episode episodes1 = data.getSeason().get(u).getEpisodes().get(i);
                            EpiModel epiModel = new EpiModel();
                            epiModel.setSeson(tmp);
                            epiModel.setEpi(episodes1.getEpisodesName());
                            epiModel.setserial(data.getTitle());
                            epiModel.setid(episodes1.getEpisodesId());
                            epiModel.settbligh("series");
                            epiModel.setStreamURL(episodes1.getFileUrl());
                            epiModel.setadd_date(episodes1.getadd_date());
                            epiModel.setuser_bought(episodes1.getuser_bought());
                            epiModel.setServerType(episodes1.getFileType());
                            epiModel.settumbnail(data.getPosterUrl());
                            epiModel.setImageUrl(episodes1.getImageUrl());
                            epiModel.setSubtitleList(episodes1.getSubtitle());
                            epiModel.setdown(data.getEnableDownload());
                            epiModel.setghofl(data.getIsPaid());
                            epiModel.setuser_bought_series(userBought);
                            epiModel.setprice(episodes1.getprice());
                            epiModel.setdescription(videosbligh);
                            episodes.add(epiModel);

                        }
                        commonModelItem.setListEpi(episodes);

                        serverList.add(commonModelItem);
                    }
                    // setSelection(0) makes the first season the one the spinner listener builds
                    // the episode row for.
                    if (castList.size() > 0) {
                        setSeasons(castList);
                        seasonSpinner.setSelection(0);
                    } else {
                        // No seasons hides the spinner container.
                        spinnerContainer.setVisibility(View.GONE);
                    }

                    /* Image Slider */

                    Slider slider = data.getSlider();
                    if (slider.getSlideArrayList().size() == 0) {
                        imageSlider.setVisibility(View.GONE);
                    }
                    SliderViewAdapter sliderAdapter = new SlideSliderAdapter(slider.getSlideArrayList());
                    imageSlider.setSliderAdapter(sliderAdapter);
                    imageSlider.setScrollTimeInSec(10);
                    imageSlider.startAutoCycle();
                    imageSlider.setIndicatorAnimation(IndicatorAnimationType.WORM);
                    imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                    sliderAdapter.notifyDataSetChanged();

                    if (descriptionText.getLineCount() <= 3) {
                        detailsText.setVisibility(View.GONE);
                        descText.setVisibility(View.GONE);
                    }

                    // On success the loading overlay is removed here, at the end of the 200 branch.
                    // After the 400 ms fade it is set to GONE, because a view with alpha 0 still
                    // takes touches.
                    loadingLayout.animate()
                            .alpha(0f)
                            .setDuration(400L)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    loadingLayout.setVisibility(View.GONE);
                                }
                            });
                } else onFailure(call, null);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                new ToastHelper(DetailsActivity.this).showErrorToast(getString(R.string.fetch_error));
            }
        });
    }

    /**
     * Replaces the reply list with all replies of one comment. The reply fields it uses are set by
     * showReplyDialog just after this request is enqueued; the callback runs later on the main
     * thread, so they are in place by then. At 100 replies or more the limit layout shows;
     * failures are silent.
     */
    private void loadReplies(String replyId) {
        CommentApi commentApi = RetrofitClient.getRetrofitInstance().create(CommentApi.class);
        Call call = commentApi.getAllReply("YOUR_API_KEY", replyId);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    commentItems.clear();
                    castRecycler2.removeAllViews();
                    commentItems.addAll((Collection) response.body());
                    commentAdapter2.notifyDataSetChanged();
                    replyCountText.setText(commentItems.size() + " پاسخ ");
                    if (commentItems.size() >= 100) {
                        bottomLayout3.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * Like button (episodesButton, wired in onCreate). An existing like is removed; no rating or a
     * dislike submits "1". The row turns INVISIBLE, so its space stays while the spinner shows.
     */
    private void onLikeClick(View view) {
        if (preferences.getBoolean("LOGGED")) {
            ratingLayout.setVisibility(View.INVISIBLE);
            ratingProgress.setVisibility(View.VISIBLE);
            if (userRating == 1) {
                removeVideoRating();

            } else if (userRating == 0 || userRating == 2) {
                submitRating("1");
            }
        } else {
            ToastHelper toastHelper = new ToastHelper(MyAppClass.getAppContext());
            toastHelper.showErrorToast("باید وارد حساب خود شوید.");
        }
    }

    /**
     * Dislike button: mirrors onLikeClick, removing an existing dislike or submitting "0".
     */
    private void onDislikeClick(View view) {
        if (preferences.getBoolean("LOGGED")) {
            ratingLayout.setVisibility(View.INVISIBLE);
            ratingProgress.setVisibility(View.VISIBLE);
            if (userRating == 0) {
                removeVideoRating();

            } else if (userRating == 1 || userRating == 2) {
                submitRating("0");
            }
        } else {
            ToastHelper toastHelper = new ToastHelper(MyAppClass.getAppContext());
            toastHelper.showErrorToast("باید وارد حساب خود شوید.");
        }
    }



    /**
     * Created while the activity is constructed on the main thread, so hideControlsTask and
     * progressTask run there.
     */
    Handler handler = new Handler();
    /**
     * Period of the hideControls task in ms, that is, 10 s.
     */
    int hideDelay = 10000;
    private RecyclerView episodeRecycler2;
    private RecyclerView castRecycler;
    RecyclerView replyRecycler;


    /**
     * Player container height from the layout, read in onCreate before any resize; every exit from
     * full screen restores it.
     */
    private int collapsedHeight;
    /**
     * Maximum brightness from getBrightnessOn; setScreenBrightness divides by it.
     */
    int maxBrightness;
    /**
     * Report answer from the second wizard page (the video group), sent as the first report
     * detail.
     */
    String pendingSubtitle = "";
    boolean userScrolling = false;

    EditText commentInput2Placeholder;


    private RelativeLayout nativeAdLayout;
    RelativeLayout nextEpisodeLayout,controlsLayout;
    Runnable hideControlsTask;
    CountDownTimer countDownTimer;


    /**
     * True only when the stored status is exactly "active"; a missing value counts as inactive.
     */
    public static boolean isSubscriptionActive() {
        String status = new SessionPrefs(MyAppClass.getContext()).getString("SUBS_COLUMN_STATUS");
        return status!=null && status.equals("active");
    }


    private RelativeLayout contentLayout;


    List seriesModels = new ArrayList<>();

    /**
     * Set once the no-internet dialog has been shown, so the network timer does not open it again
     * every second. The dialog's own polling clears it when the connection returns.
     */
    public boolean connectionChecked=false;
    /**
     * Set by playerListener.onPlayerError. While it is set and a connection exists, the network
     * timer replays from duration.
     */
    public boolean hasError=false;

    /**
     * Connectivity polling timer. startNetworkTimer replaces it, so playVideo cancels the previous
     * one first.
     */
    Timer progressTimer = new Timer();

    private final List itemList = new ArrayList<>();
    private PosterAdapter relatedAdapter;

    /**
     * Branches on contentType: "movie", "tvseries" or "tv" (a live channel). Any other value,
     * including "", skips the three branches but still runs the favorite, rating and related-list
     * setup below.
     */
    private void loadDefaultContent()
    {
        if(contentType.equals("movie"))
        {

            // The lists are cleared before the request, so a reload does not duplicate servers or
            // related items, and castAdapter exists before the response notifies it.
            serverList.clear();
            seriesModels.clear();
            episodeRecycler2.removeAllViews();
            relatedModels.clear();

            castAdapter = new CastCrewAdapter(this, cachedPages, "movie");
            castRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            castRecycler.setHasFixedSize(true);
            castRecycler.setAdapter(castAdapter);

            // Passes the type first, then the id.
            loadDetails(contentType,contentId);
            singleBuyText.setText("خرید تکی فیلم");
            playerContainer.setPadding(0, 0, 0, 0);
        }
        else if(contentType.equals("tvseries"))
        {
            // Series setup: the episode rows are visible, while the server button, download row
            // and trailer button stay hidden until the response decides.
            contentLayout2.setVisibility(View.VISIBLE);
            episodeRecycler.setVisibility(View.VISIBLE);
            serverLayout.setVisibility(View.GONE);
            episodeRecycler2.removeAllViews();
            relatedModels.clear();
            episodeRecycler.removeAllViews();
            serverList.clear();
            seriesModels.clear();
            downloadLayout.setVisibility(View.GONE);
            trailerButton.setVisibility(View.GONE);
            singleBuyText.setText("خرید کل سریال");
            castAdapter = new CastCrewAdapter(this, cachedPages, "movie");
            castRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            castRecycler.setHasFixedSize(true);
            castRecycler.setAdapter(castAdapter);

            loadSingleDetails(contentType,contentId);
        }
        else if(contentType.equals("tv"))
        {
            // Live channels get no cast adapter; loadChannel fills serverList and sets its own
            // ServerAdapter.
            serverList.clear();
            relatedModels.clear();
            loadChannel(contentId);
        }

        // Signed-in users get their favourite and follow state; the heart shows a spinner until
        // loadFavoriteStatus answers.
        if(preferences.getBoolean("LOGGED"))
        {
            loadFavoriteStatus();

            favoriteIcon2.setVisibility(View.GONE);
            favoriteProgress.setVisibility(View.VISIBLE);

        }
        // The rating request runs for everyone, with whatever user id is stored.
        loadUserRating();
        // One adapter on relatedModels is stored in three fields; the related row is
        // episodeRecycler2.
        relatedAdapter = new PosterAdapter(DetailsActivity.this, relatedModels);
        posterAdapter = relatedAdapter;
        episodeAdapter = relatedAdapter;

        episodeRecycler2.setLayoutManager(
                new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        episodeRecycler2.setHasFixedSize(true);
        episodeRecycler2.setAdapter(relatedAdapter);

    }

    private static void dismissDialogListener(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private static void dismissDialogClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * "pay" opens the purchase URL (SUB_LINK + user id + "/" + contentId) for a signed-in user and
     * leaves the dialog open. Any other action opens SubscriptionActivity and closes the dialog.
     */
    private void onPayOrSubscribeClick(String action, Dialog dialog, View view) {
        if (action.equals("pay")) {
            if (preferences.getBoolean("LOGGED")) {
                SessionPrefs prefs = new SessionPrefs(getApplicationContext());
                final String userId = prefs.getString("USER_COLUMN_USER_ID");
                final String finalTransUrl = prefs.getString("SUB_LINK") + userId + "/" + contentId;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalTransUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                MyAppClass.getContext().startActivity(intent, bundle);
            } else {
                new ToastHelper(MyAppClass.getContext()).showErrorToast("باید وارد حساب خود شوید.");
            }
        } else {
            startActivity(new Intent(this, SubscriptionActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            dialog.dismiss();
        }
    }

    /**
     * Body of hideControlsTask. It posts itself again after hideDelay and saves watch history
     * through cleanupResources, so while a non-trailer stream is known, history and the saved
     * position are written every 10 s until onDestroy removes the callback.
     */
    private void hideControls() {
        handler.postDelayed(hideControlsTask, hideDelay);
        cleanupResources();
    }

    /**
     * Reply send button. Signed-out users go to login and empty text shows an error. Otherwise the
     * text and both values are passed to postComment3 in this order, and the send icon is swapped
     * for a spinner.
     */
    private void postReply2(String parentId, String parentName, View view) {
        if (!preferences.getBoolean("LOGGED")) {
            startActivity(new Intent(this, LoginActivity.class));
            new ToastHelper(this).showErrorToast(getString(R.string.login_first));
        } else if (!commentInput2.getText().toString().equals("")) {
            String commentText = commentInput2.getText().toString();
            postComment3(commentText, parentId, parentName);
            commentSendIcon.setVisibility(View.GONE);
            commentLoader2.setVisibility(View.VISIBLE);
        } else {
            new ToastHelper(this).showErrorToast(getString(R.string.comment_empty));
        }
    }

    private static void closeDialog2(Dialog dialog, View view) {
        dialog.dismiss();
    }



    private static void dismissReplyOnTouch(Dialog dialog, View v) {
        dialog.dismiss();
    }
    /**
     * Connected state of the active network; the timer threads call it as well.
     */
    private boolean hasInternetConnection() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Comment send button. After the login and empty-text checks, it calls postComment4 with the
     * content id, the user id, the text and 0, and puts a spinner in place of the send button.
     */
    private void postComment2(View view) {

        if (!preferences.getBoolean("LOGGED")) {
            startActivity(new Intent(this, LoginActivity.class));
            new ToastHelper(this).showErrorToast(getString(R.string.login_first));
        } else if (!commentInput.getText().toString().equals("")) {
            String commentText = commentInput.getText().toString();
            String userId = preferences.getString("USER_COLUMN_USER_ID");
            postComment4(contentId, userId, commentText, 0);
            commentSendButton.setVisibility(View.GONE);
            commentProgress.setVisibility(View.VISIBLE);
        } else {
            new ToastHelper(this).showErrorToast(getString(R.string.comment_empty));
        }
    }

    /**
     * Pay or subscribe dialog. It is not cancelable, so back does not close it, but the close icon
     * does. requestWindowFeature(1) is FEATURE_NO_TITLE, ColorDrawable(0) is transparent and -1 is
     * MATCH_PARENT. "pay" swaps in the rent texts; other actions keep the layout's own texts.
     */
    public void showPayDialog(String action) {
        TextView timeText;
        TextView descText;
        Button payButton;
        Dialog dialog = new Dialog(this, R.style.Dialogplaying);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setLayout(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        dialog.setContentView(R.layout.dialog_pay_subscription);
        ((ImageView) dialog.findViewById(R.id.close)).setOnClickListener(v -> dismissDialogClick(dialog, v));
        timeText = (TextView) dialog.findViewById(R.id.time);
        descText = (TextView) dialog.findViewById(R.id.dfjhg2);
        payButton = (Button) dialog.findViewById(R.id.resume);
        if (action.equals("pay")) {
            timeText.setText(getString(R.string.single_pay_11));
            descText.setText(getString(R.string.single_pay_6));
            payButton.setText(getString(R.string.single_pay_2));
        }
        payButton.setOnClickListener(v -> onPayOrSubscribeClick(action, dialog, v));
        dialog.show();
    }

    /**
     * A single server plays directly. Otherwise the server list opens, and it is empty when there
     * are no servers. Clearing playMode keeps a trailer's mode from carrying over.
     */
    public void playSingleLink() {

        playMode="";

        if (serverList.size() == 1) {
            releasePlayer();

            CommonModels models = (CommonModels) serverList.get(0);
            playModel(models);
return;
        }
        if (!isFinishing()) {
            showServerListDialog();
        }
    }

    /**
     * Bottom list of the playable servers; a pick releases the old player and plays that server.
     */
    private void showServerListDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        dialog.setContentView(R.layout.layout_server_dialog);
        RecyclerView serverListView = dialog.findViewById(R.id.serverRv);
        ServerAdapter adapter = new ServerAdapter(this, serverList, "server");
        serverListView.setLayoutManager(new LinearLayoutManager(this));
        serverListView.setAdapter(adapter);
        dialog.findViewById(R.id.relative_layout_dialog_source_close).setOnClickListener(v -> dismissDialogListener(dialog, v));
        adapter.setListener(new ServerAdapter.ServerSelectListener() {
            @Override
            public void onServerClick(View view, CommonModels model, int position, ServerAdapter.ServerViewHolder holder) {
                // The dialog closes before the old player is released and the chosen server
                // starts.
                dialog.dismiss();
                releasePlayer();
                playModel(model);
            }

            @Override
            public void onStreamSelected(String url) {
                streamUrl = url;
            }
        });
        dialog.show();
    }

    /**
     * The top padding keeps the player below the status bar. Subtitles are replaced before playback
     * is started, and a null subtitle list leaves them empty.
     */
    public void playModel(CommonModels models) {

        playerContainer.setPadding(0,statusBarHeight,0,0);
        hideInfoPanel();


        CommonModels model = models;
        streamUrl= model.getStremURL();

        String url = model.getStremURL();
        subtitleList.clear();
        if (model.getListSub() != null) {
            subtitleList.addAll(model.getListSub());
        }
        playContent(url,model.getServerType(),this,model.getId());
    }

    /**
     * Trailer playback. isAdShowing makes the next back press stop the player and bring the panel
     * back. The immersive-sticky flags hide both system bars, and enterFullscreen fills the screen
     * in landscape before playContent starts the stream.
     */
    public void playFullscreen(CommonModels models) {
        isAdShowing = true;
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Hide navbar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN

                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        enterFullscreen();


        CommonModels model = models;

        String url = model.getStremURL();
        streamUrl= model.getStremURL();
        subtitleList.clear();
        if (model.getListSub() != null) {
            subtitleList.addAll(model.getListSub());
        }
        playContent(url,model.getServerType(),this,model.getId());
    }



    /**
     * Bottom info dialog. The close icon and the background area both dismiss it, and its play
     * button is hidden.
     */
    public void showNotificationDialog(String title,String desc) {
        RelativeLayout clicked;
        TextView desctxt,title2;
        ImageView close;
        Button playButton;
        Dialog dialog = new Dialog(this, R.style.PauseDialogdark);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        dialog.getWindow().setLayout(-1, -1);
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        dialog.setContentView(R.layout.dialog_notification);

        clicked = (RelativeLayout) dialog.findViewById(R.id.clicked);

        title2= (TextView) dialog.findViewById(R.id.dialog_title);
        desctxt = (TextView) dialog.findViewById(R.id.dialog_desc);

        close = (ImageView) dialog.findViewById(R.id.dialog_close);
        playButton=(Button) dialog.findViewById(R.id.goinapp);

        desctxt.setText(desc);
        title2.setText(title);



        close.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        clicked.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        playButton.setVisibility(View.GONE);
        dialog.show();

    }


    /**
     * Stops and releases the shared player, then clears the static field and detaches the player
     * from the view. A null player is left alone, so repeated calls do nothing.
     */
    public void releasePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            player = null;

            playerView.setPlayer(null);



        }
    }

    /**
     * Request code 29 is answered in onRequestPermissionsResult. The rationale check runs right
     * after the request is made.
     */
    public void requestStoragePermission() {

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 29);
        if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            Toast.makeText(this, "نیاز به دسترسی حافظه", Toast.LENGTH_LONG).show();
        }

    }

    // Schedules the periodic controls task; also forwards to the activity's onResume
    public void scheduleHideControls() {
        // The task is kept in hideControlsTask so that onDestroy can remove it.
        handler.postDelayed(hideControlsTask = () -> hideControls(), hideDelay);
        super.onResume();
    }

    /**
     * Called by EpisodeAdapter and by the next-episode button, which passes a null holder; action
     * is the episode's server type. "embed" episodes open outside the player: mode "4" hands the
     * URL to any viewer, other modes use WebPlayActivity. Other types replace subtitleList with
     * the episode's subtitles (empty when it has none) and play inline.
     */
    @Override
    public void onEpisodeAction(String action, EpiModel episode, final int position, EpisodeAdapter.EpisodeViewHolder holder, List episodeItems) {

        tvTopLayout.setVisibility(View.VISIBLE);
        playMode="";
        nextEpisodeLayout.setVisibility(View.GONE);
        currentEpisodeIndex = position;
        // The list is kept so the next-episode button can step through it.
        episodeList2=episodeItems;

        if (action.equalsIgnoreCase("embed")) {

            if (playerMode.equals("4")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(episode.getStreamURL()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
            } else {
                Intent intent = new Intent(MyAppClass.getContext(), WebPlayActivity.class);
                intent.putExtra("url", episode.getStreamURL());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Context context = MyAppClass.getContext();
                Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                MyAppClass.getContext().startActivity(intent, bundle);
            }
        }else {

            playerContainer.setPadding(0,statusBarHeight,0,0);

            if (episode != null) {

                if (episode.getSubtitleList().size() != 0) {
                    subtitleList.clear();
                    subtitleList.addAll(episode.getSubtitleList());
                }

                else {
                    subtitleList.clear();

                }
                playContent(episode.getStreamURL(), episode.getServerType(), this, episode.getid());
            }


        }
    }

    /**
     * Appends query parameters to tag, so tag must already hold a query string. For
     * example, "…?a=1" becomes "…?a=1&video_url=…&user_id=…&sub_link=…".
     */
    public void transferVideo(String tag) {

        // The stream URL and the name (it has spaces) are encoded; EpisodeAdapter stores the subtitle link encoded.
        String redUrl = tag + "&video_url=" + Uri.encode(Hawk.get("send_url_to_player")) + "&user_id=" + Uri.encode(Hawk.get("send_name_to_player")) + "&sub_link=" + Hawk.get("send_sub_to_player");


        // Method 0 is GET. A JSON answer whose "success" is "true" shows a toast; anything else is
        // only logged.
        Request jsonObjectRequest = new StringRequest(0, redUrl, new com.android.volley.Response.Listener() {
            @Override
            public void onResponse(Object obj) {
                handleResponse((String) obj);
            }

            public void handleResponse(String response) {

                Log.d("RESPONSE_SERVER", response.toString());

                try {
                    JSONObject atoject = new JSONObject(response);

                    String success = atoject.getString("success");

                    if (success.equals("true")) {

                        new ToastHelper(DetailsActivity.this).showSuccessToast("تصویر منتقل شد!");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("ERROR_SERVER", volleyError.toString());



            }
        });
        RequestQueue newRequestQueue;

        // API 19 and below get a queue with a TLS socket factory; if that cannot be built, a
        // default HurlStack is used.
        if (Build.VERSION.SDK_INT <= 19) {
            try {
                newRequestQueue=Volley.newRequestQueue(getApplicationContext(), new HurlStack(null, new TlsSocketFactory()));
            } catch (KeyManagementException | NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                newRequestQueue=Volley.newRequestQueue(getApplicationContext(), new HurlStack());
            }
        } else {
            newRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // 5 s timeout, one retry, backoff multiplier 1, and no caching, so each transfer reaches
        // the server.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        jsonObjectRequest.setShouldCache(false);
        // The queue serves only this request, so its threads are stopped once it is done.
        RequestQueue queue = newRequestQueue;
        queue.addRequestFinishedListener(request -> queue.stop());
        newRequestQueue.add(jsonObjectRequest);
    }
    /**
     * brightness is a bar value out of maxBrightness: with a maximum of 255, a value of 128 sets
     * the window to about 0.50.
     */
    public void setScreenBrightness(int brightness) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = (float) brightness / maxBrightness;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Clears playMode, so a stream picked this way is not treated as a trailer.
     */
    public void setStreamUrl(String url) {
        this.streamUrl = url;
        playMode = "";
    }
    /**
     * Hides the details, goes full screen in sensor landscape and lets the container fill the
     * window. isFullscreen and controlsVisible are not changed, so onBackPressed does not treat
     * this as the toggled full screen.
     */
    public void enterFullscreen() {
        contentLayout.setVisibility(View.GONE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (autoPlay){

            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }else{
            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }

    }
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Shows the details again, hides the player, returns to portrait and restores the collapsed
     * height.
     */
    public void exitFullscreen() {
        contentLayout.setVisibility(View.VISIBLE);
        playerContainer.setVisibility(View.GONE);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (autoPlay){

            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    collapsedHeight));
        }else{
            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    collapsedHeight));
        }

    }


    // Polls connectivity every second to react to lost and restored connections
    private void startNetworkTimer(){
        // Runs on the timer's own thread, first at once and then every second; UI work goes
        // through runOnUiThread.
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
               // connectionChecked keeps the dialog from being opened again while it is already
               // up.
               if (!connectionChecked && !hasInternetConnection())
               {
                   runOnUiThread(() -> onNoInternet());
               }

                // Fires only after hasError has been set; it cancels the timer, as a new stream and
                // onDestroy do.
                if (hasError && hasInternetConnection())
                {
                    runOnUiThread(() -> onInternetRestored());
                }


            }
            // Marks the dialog as shown, then, unless the activity is finishing, shows it and
            // pauses the player.
            private void onNoInternet() {

                        connectionChecked=true;



                        if (!isFinishing()) {
                            showNoInternetDialog(DetailsActivity.this);
                            if (player != null) player.setPlayWhenReady(false);
                        }


            }
            private void onInternetRestored() {


                        hasError=false;
                        // Resumes playing from the stored duration value (unless the player was
                        // released meanwhile), then cancels this timer so polling stops.
                        if (player != null) {
                            playFrom(duration);
                            player.setPlayWhenReady(!isFinishing());
                        }


                progressTimer.cancel();

            }
        }, 0L, 1000L);
    }

    public static ProgressBar loadingBar2;
    // Number of episodes shown on one page of a season
    static int defaultVolume = 50;
    private TextView currentTitleText;
    private TextView currentSubtitleText;
    private TextView filmDetailsText;
    ProgressBar commentSendProgress;
    private TextView filmDetailsText2;
    TextView firstTabText;
    TextView secondTabText;
    TextView thirdTabText;
    TextView fourthTabText;
    LinearLayout thirdTabPanel;
    LinearLayout firstTabPanel;
    RelativeLayout secondTabPanel;
    private RecyclerView pagesList;
    LinearLayout brightnessLayout;
    private LinearLayout fourthTabPanel;
    private ImageView commentSendButton;
    ReplyAdapter replyAdapter;
    ImageView adTypeImage;
    RecyclerView replyList;
    ImageView commentEmptyImage;
    RelativeLayout replyLimitLayout;
    ProgressBar replySendProgress;
    ImageView replySendButton;
    EditText replyInput;
    /**
     * Placeholder Genre objects, one per page of the selected season, backing the page chips.
     */
    private final List downloadList = new ArrayList<>();
    /**
     * Title and subtitle last passed to setTitles.
     */
    String currentTitle = "0";
    String currentSubtitle = "0";
    /**
     * currentSeriesId, currentSeriesName and currentSeriesUrl hold the report wizard's audio
     * answer, subtitle answer and free-text message.
     */
    String currentSeriesId = "";
    String currentSeriesName = "";
    String currentSeriesUrl = "";
    /**
     * Set when a comment page has fewer than 20 items; initComments and postComment4 reset it.
     */
    boolean isLastPage = false;
    /**
     * The same list object as commentItems, so clearing either one empties the reply list.
     */
    private final List replies = commentItems;

    /**
     * Fills the season spinner with seasonNames. Picking season n shows serverList entry n: a
     * season of more than defaultVolume episodes gets page chips and starts on page 0, and a
     * smaller one shows all its episodes.
     */
    public void setSeasons(List seasonNames) {
        ArrayAdapter seasonAdapter = new ArrayAdapter(this, R.layout.simple_spinner_item,
                R.id.season_name, seasonNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Each drop-down row is inflated fresh, and only its name is set.
                View view = View.inflate(getContext(), R.layout.simple_spinner_dropdown_item, null);
                TextView nameText = (TextView) view.findViewById(R.id.season_name_down);
                ImageView seasonImage = (ImageView) view.findViewById(R.id.season_img_down);
                nameText.setText((CharSequence) seasonNames.get(position));
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView nameText = (TextView) view.findViewById(R.id.season_name);
                ImageView seasonImage = (ImageView) view.findViewById(R.id.season_img);
                nameText.setText((CharSequence) seasonNames.get(position));
                return view;
            }
        };

        seasonSpinner.setAdapter(seasonAdapter);

        seasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                episodeRecycler.removeAllViewsInLayout();
                // Paging threshold: 120 episodes with defaultVolume 50 give ceil(2.4) = 3 pages,
                // chips 0 to 2.
                if (((CommonModels) serverList.get(position)).getListEpi().size() > defaultVolume) {

                    pagesList.setVisibility(View.VISIBLE);

                    downloadList.clear();

                    // Split the season into pages of defaultVolume episodes
                    CommonModels season = (CommonModels) serverList.get(position);
                    season.setpages((int) Math.ceil((double) ((CommonModels) serverList.get(position)).getListEpi().size() / (double) defaultVolume));

                    for (int i = 0; i < ((CommonModels) serverList.get(position)).getpages(); i++) {
                        Genre genre = new Genre();
                        genre.setGenreId(String.valueOf(i));
                        genre.setName("");
                        genre.setUrl("");
                        downloadList.add(genre);
                    }

                    // The number adapter knows the season index, so its onSelected callback
                    // receives both page and season.
                    NumberAdapter numberAdapter = new NumberAdapter(downloadList, position, 0);
                    pagesList.setLayoutManager(new LinearLayoutManager(MyAppClass.getAppContext(), RecyclerView.HORIZONTAL, false));

                    pagesList.setAdapter(numberAdapter);
                    numberAdapter.setListener(DetailsActivity.this);

                    pagesList.setItemViewCacheSize(25);
                    pagesList.scrollToPosition(0);

                    List<EpiModel> pageList = new ArrayList<>();

                    // This is safe without a bounds check only because this branch requires more
                    // than defaultVolume episodes. It shows page 0, indices 0 to defaultVolume-1,
                    // which is the same slice onSelected(0, position) builds.
                    for (int i = 0; i < defaultVolume; i++) {
                        pageList.add((EpiModel) ((CommonModels) serverList.get(position)).getListEpi().get(i));
                    }

                    LinearLayoutManager downloadLayoutManager = new LinearLayoutManager(DetailsActivity.this, RecyclerView.HORIZONTAL, false);
                    episodeRecycler.setLayoutManager(downloadLayoutManager);
                    EpisodeAdapter episodeAdapter = new EpisodeAdapter(DetailsActivity.this, pageList, "series", playerMode);
                    episodeRecycler.setAdapter(episodeAdapter);
                    episodeAdapter.setListener(DetailsActivity.this);
                } else 
                {
                    LinearLayoutManager downloadLayoutManager;
                    pagesList.setVisibility(View.GONE);
                    downloadLayoutManager = new LinearLayoutManager(DetailsActivity.this, RecyclerView.HORIZONTAL, false);
                    episodeRecycler.setLayoutManager(downloadLayoutManager);
                    EpisodeAdapter episodeAdapter = new EpisodeAdapter(DetailsActivity.this, ((CommonModels) serverList.get(position)).getListEpi(), "series", playerMode);
                    episodeRecycler.setAdapter(episodeAdapter);
                    episodeAdapter.setListener(DetailsActivity.this);
                    episodeRecycler.scrollToPosition(0);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Resets all four tab labels to white on a transparent background and hides all four panels.
     * Each tab listener then highlights its own label and shows its panel.
     */
    public void clearTabSelection() {

        firstTabText.setTextColor(getResources().getColor(R.color.white));
        secondTabText.setTextColor(getResources().getColor(R.color.white));
        thirdTabText.setTextColor(getResources().getColor(R.color.white));
        fourthTabText.setTextColor(getResources().getColor(R.color.white));

        firstTabText.setBackground(getResources().getDrawable(R.drawable.transparent_back));
        secondTabText.setBackground(getResources().getDrawable(R.drawable.transparent_back));
        thirdTabText.setBackground(getResources().getDrawable(R.drawable.transparent_back));
        fourthTabText.setBackground(getResources().getDrawable(R.drawable.transparent_back));

        firstTabPanel.setVisibility(View.GONE);
        secondTabPanel.setVisibility(View.GONE);
        thirdTabPanel.setVisibility(View.GONE);
        fourthTabPanel.setVisibility(View.GONE);

    }

    /**
     * The language argument is parsed as a subtitle URI, and a null value shows an error toast
     * without loading anything. The player only gets player.setPlayWhenReady(true) when pos is not "main" and the
     * activity is not finishing.
     */
    public void playMedia(MediaSource videoSource, String language, Context context, String pos) {

        if (language != null) {

            Uri subtitleUri = Uri.parse(language);
            // A URL containing "srt" is read as SubRip, anything else as WebVTT, labelled "en".
            Format subtitleFormat = Format.createTextSampleFormat(null, language.contains("srt") ?
                    "application/x-subrip" : "text/vtt", -1, "en");
            DefaultDataSourceFactory factory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, getLocalClassName()), new DefaultBandwidthMeter());

            SingleSampleMediaSource subtitle = new SingleSampleMediaSource.Factory(factory).createMediaSource(subtitleUri, subtitleFormat, -9223372036854775807L);

            // Play the video together with the side-loaded subtitle track
            MergingMediaSource mergedSource = new MergingMediaSource(new MediaSource[]{videoSource, subtitle});
            // resetPosition false keeps the current playback position while the merged source
            // replaces the old one.
            player.prepare(mergedSource, false, false);

            if (!pos.equals("main") && !isFinishing()) {
                player.setPlayWhenReady(true);
            }
        } else {

            // A null subtitle link only shows a fixed error toast, and the player keeps its
            // current source.
            Toast.makeText(context,
                    "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches between the inline player and full screen and keeps isFullscreen and
     * controlsVisible in step, since onBackPressed reads both.
     */
    public void toggleFullscreen() {
        if (isFullscreen) {
            adTypeImage.setVisibility(View.GONE);
            controlsVisible = false;
            isFullscreen = false;
            contentLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Portrait is forced here and released to UNSPECIFIED below, so the screen can rotate
            // freely afterwards.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (autoPlay) {

                playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, collapsedHeight));
            } else {
                playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, collapsedHeight));
            }
            
            
            
            bottomBar.setVisibility(View.GONE);
            brightnessLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fullScreenImage.setImageDrawable(getDrawable(R.drawable.ic_full));

            }
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            
            playerContainer.setPadding(0, statusBarHeight, 0, 0);
        }


        else
        { 
            // Users without an active subscription status see the ad icon in full screen.
            if (!isSubscriptionActive()) adTypeImage.setVisibility(View.VISIBLE);
            controlsVisible = true;

            isFullscreen = true;

            playerContainer.setPadding(0, 0, 0, 0);

            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // 512
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 1024
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 256
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // 4
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 2
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 4096

            );
            
                bottomBar.setVisibility(View.VISIBLE);
                brightnessLayout.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fullScreenImage.setImageDrawable(getDrawable(R.drawable.ic_baseline_fullscreen_exit_24));

            }

            contentLayout.setVisibility(View.GONE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );

            // Set layout parameters to MATCH_PARENT for full-screen view
            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            
        }
    }

    /**
     * Disables the season row and the subtitle button.
     */
    public void disableNavButtons() {
        seriesSeasonLayout.setEnabled(false);
        audioLayout.setEnabled(false);
    }

    /**
     * Download choices dialog offering an in-app download or the external download package; each
     * option is hidden when its Hawk flag is "false". A tap outside the content dismisses it.
     */
    public void showDownloadDialog(String name, String url, EpiModel episode) {
        Dialog dialog = new Dialog(this, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        dialog.setContentView(R.layout.dialog_download);
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.image_view_comment_dialog_close1);
        RelativeLayout touchArea = (RelativeLayout) dialog.findViewById(R.id.click);
        TextView internalButton = (TextView) dialog.findViewById(R.id.pish);
        TextView admButton = (TextView) dialog.findViewById(R.id.adm);
        // Download options can be switched off in the stored settings
        if (Hawk.get("INTERNAL_DOWNLOAD").equals("false")) {
            internalButton.setVisibility(View.GONE);
        }
        if (Hawk.get("EXTERNAL_DOWNLOAD").equals("false")) {
            admButton.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(v -> closeDialog2(dialog, v));
        touchArea.setOnClickListener(v -> dismissReplyOnTouch(dialog, v));
        admButton.setOnClickListener(v -> openInAdm(dialog, url, v));
        internalButton.setOnClickListener(v -> onDownloadClick(name, url, episode, dialog, v));
        dialog.show();
    }

    /**
     * In-app download; below Android 10 the storage permission is asked for first.
     */
    private void onDownloadClick(String name, String url, EpiModel episode, Dialog dialog, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || hasStoragePermission()) {
            dialog.dismiss();
            startDownload(name, url, episode);
        } else {
            // The dialog stays open, so the user can tap again once permission is granted.
            requestStoragePermission();
        }
    }

    /**
     * Hands the file to the ADM download manager, or sends the user to its store page.
     */
    private void openInAdm(Dialog dialog, String url, View view) {
        dialog.dismiss();
        if (isPackageInstalled("com.dv.adm")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage("com.dv.adm");
            startActivity(intent);
        } else {
            Toast.makeText(this, "اپلیکیشن ADM \u200cنصب نیست.", Toast.LENGTH_SHORT).show();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.dv.adm")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.dv.adm")));
            }
        }
    }

    /**
     * Stores and shows the title and subtitle of the player's top bar.
     */
    public void setTitles(String title, String subtitle) {
        currentTitle = title;
        currentSubtitle = subtitle;
        currentTitleText.setText(title);
        currentSubtitleText.setText(subtitle);
    }

    /**
     * Ends the preview. The main player is attached and started while the clip slides down and
     * fades for 900 ms, and then the clip and the loading bar are hidden.
     */
    public void showPlayer() {
        playerLayout.setVisibility(View.VISIBLE);
        playerView.hideController();
        playerView.setPlayer(player);
        videoView.animate().translationY(videoView.getHeight()).alpha(0.0F).setDuration(900L)
                .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                videoView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
            }
        });
        if (!isFinishing()) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Opens the replies of one comment. The dialog's views are stored in the reply fields that
     * loadReplies and postComment3 use, so a newer dialog takes those fields over. loadReplies is
     * enqueued before the fields are set, and its callback runs afterwards on the main thread.
     */
    public void showReplyDialog(String name, String commentId) {
        replies.clear();
        Dialog dialog = new Dialog(this, R.style.PauseDialogdarkreply);
        loadReplies(commentId);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        dialog.setContentView(R.layout.dialog_comment_reply);
        replyCountText = (TextView) dialog.findViewById(R.id.dialog_count);
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.image_view_comment_dialog_close);
        RelativeLayout touchArea = (RelativeLayout) dialog.findViewById(R.id.toch);
        replyList = (RecyclerView) dialog.findViewById(R.id.allcomments);
        replyLimitLayout = (RelativeLayout) dialog.findViewById(R.id.comment_reply_limit);
        replyInput = (EditText) dialog.findViewById(R.id.et_comment1);
        replySendButton = (ImageView) dialog.findViewById(R.id.btn_comment1);
        replySendProgress = (ProgressBar) dialog.findViewById(R.id.sendreply);
        replyAdapter = new ReplyAdapter(this, replies);
        castRecycler2 = commentRecycler2 = replyList;
        bottomLayout3 = replyLimitLayout;
        commentInput2 = replyInput;
        commentSendIcon = replySendButton;
        commentLoader2 = replySendProgress;
        commentAdapter2 = replyAdapter;
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        replyList.setAdapter(replyAdapter);
        replyList.setLayoutManager(manager);
        replyList.setHasFixedSize(true);
        replyList.setNestedScrollingEnabled(false);
        replySendButton.setOnClickListener(v -> postReply2(name, commentId, v));
        closeButton.setOnClickListener(v -> closeDialog2(dialog, v));
        touchArea.setOnClickListener(v -> dismissReplyOnTouch(dialog, v));
        dialog.show();
    }

    /**
     * Binds the comment section, empties the list, requests page 1, and attaches the adapter and
     * the endless scroll. loadComments(1) is enqueued before commentAdapter exists; the callback
     * runs later, after this method has set it.
     */
    public void initComments() {
        comments.clear();
        isLastPage = false;
        commentEmptyImage = (ImageView) findViewById(R.id.image_view_comment_dialog_empty);
        commentsList = (RecyclerView) findViewById(R.id.allcomments);
        commentInput = (EditText) findViewById(R.id.et_comment);
        commentSendButton = (ImageView) findViewById(R.id.btn_comment);
        commentSendProgress = (ProgressBar) findViewById(R.id.sendcomment);
        commentLoader = (ProgressBar) findViewById(R.id.progress_comment);
        commentProgress = commentSendProgress;
        emptyCommentImage = commentEmptyImage;
        commentPage = 1;
        loadComments(1);
        commentAdapter = new CommentAdapter(this, comments);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        commentsList.setAdapter(commentAdapter);
        commentsList.setLayoutManager(manager);
        commentsList.setItemViewCacheSize(100);
        commentsList.setHasFixedSize(true);
        commentsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page of comments once the end of the list is reached
                if (!isLastPage && !recyclerView.canScrollVertically(1)) {
                    if (!isLoading) {
                        commentPage++;
                        isLoading = true;
                        commentLoader.setVisibility(View.VISIBLE);
                        loadComments(commentPage);
                    }
                }
            }
        });
        commentSendButton.setOnClickListener(v -> postComment2(v));
    }

    /**
     * "1500000" becomes "1,500,000". "12.5", "" and null fail parseLong and come back unchanged.
     */
    public String formatNumber(String number) {
        try {
            long value = Long.parseLong(number);
            number = NumberFormat.getInstance(Locale.US).format(value);
        } catch (NumberFormatException e) {
            // Not a plain number: return it unchanged
        }
        return number;
    }

    /**
     * Slides the info panel back to its resting place and hides the player, making the panel
     * visible if it was GONE.
     */
    public void showPanel() {
        infoPanel.animate().translationY(0.0F).setDuration(300L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        playerContainer.setVisibility(View.GONE);
        if (infoPanel.getVisibility() == View.GONE) {
            infoPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows one page of a season. With 120 episodes, page 1 covers indices 50 to 99; page 2 would
     * end at 150, past the size, so it takes the tail, 100 to 119.
     */
    @Override
    public void onSelected(int page, int seasonIndex) {
        int index = page * defaultVolume;
        List<EpiModel> pageList = new ArrayList<>();
        if (defaultVolume + index > ((CommonModels) serverList.get(seasonIndex)).getListEpi().size()) {
            for (; index < ((CommonModels) serverList.get(seasonIndex)).getListEpi().size(); index++) {
                pageList.add((EpiModel) ((CommonModels) serverList.get(seasonIndex)).getListEpi().get(index));
            }
        } else {
            for (int i = index; i < defaultVolume + index; i++) {
                pageList.add((EpiModel) ((CommonModels) serverList.get(seasonIndex)).getListEpi().get(i));
            }
        }
        episodeRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        EpisodeAdapter episodeAdapter = new EpisodeAdapter(this, pageList, "series", playerMode);
        episodeRecycler.setAdapter(episodeAdapter);
        episodeAdapter.setListener(this);
    }


    public int currentIndex = 1;

    String currentVideoId = "0";






    /**
     * Built by playVideo and prepared by playFrom; playMedia wraps it with a subtitle.
     */
    public static MediaSource mediaSource;
    /**
     * The one player shared by every instance. playVideo replaces it and releasePlayer sets it to
     * null.
     */
    public static SimpleExoPlayer player;

    /**
     * Last known playback position in ms, kept current by playerListener and progressTask. It is
     * saved to history and Hawk and used to resume after a reconnect; the continue-watching extra
     * also sets it.
     */
    private static long duration;








    private boolean isReady = false;

    /**
     * Current page (1 to 5) of the report wizard. The submit and cancel buttons move it, and
     * onBackPressed resets it.
     */
    int backPressCount = 1;



    LinearLayout episodesButton;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 carries a picked subtitle file. player.setPlayWhenReady(true) runs for every result of this
        // request, even a cancelled pick, before the result code is checked.
        if (requestCode == 101) {
            player.setPlayWhenReady(true);
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String datapath = data.getDataString();
                    playMedia(mediaSource, datapath, DetailsActivity.this, "video");
                    new ToastHelper(DetailsActivity.this).showSuccess(getResources().getString(R.string.subs_imported));
                } else new ToastHelper(DetailsActivity.this).showError(getResources().getString(R.string.subs_not_found));
            }
        } else {
            // Every other request code goes to IntentIntegrator.parseActivityResult. transferVideo runs only when both the
            // result and its getContents() value are non-null.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                if (result.getContents() != null) {
                    transferVideo(result.getContents());
                }
            }
        }
    }


     /**
      * Builds the five-page report wizard. backPressCount is the current page (1 to 5); each
      * dialog starts on page 1, however the last one was closed.
      */
     public void showReportDialog() {
        backPressCount = 1;
        Dialog reportdialog = new Dialog(this, R.style.PauseDialogdark);
        reportdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reportdialog.setCancelable(true);
        reportdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = reportdialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        reportdialog.setContentView(R.layout.movie_report_dialog);

        TextView movtitle = reportdialog.findViewById(R.id.movie_title);
        ImageView closereportdialog = reportdialog.findViewById(R.id.image_view_comment_dialog_close);


        RadioGroup rgServers = reportdialog.findViewById(R.id.radio_group_video);
        RadioGroup rgQualities = reportdialog.findViewById(R.id.radio_group_audio);
        RadioGroup rgDubSub = reportdialog.findViewById(R.id.radio_group_subtitle);







        TextInputEditText report_message = reportdialog.findViewById(R.id.report_message_et);

        Button submitbtn = reportdialog.findViewById(R.id.submit_button);
        Button cancelbtn = reportdialog.findViewById(R.id.cancel_button);

        LinearLayout page1 = reportdialog.findViewById(R.id.page1);
        LinearLayout page2 = reportdialog.findViewById(R.id.page2);
        LinearLayout page3 = reportdialog.findViewById(R.id.page3);
        LinearLayout page4 = reportdialog.findViewById(R.id.page4);
        RelativeLayout reportcontroller = reportdialog.findViewById(R.id.reportcontroller);
        ProgressBar pbsend = reportdialog.findViewById(R.id.sendreport);
        TextInputLayout page5 = reportdialog.findViewById(R.id.page5);










        page1.setVisibility(View.VISIBLE);

        submitbtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Submit moves forward one page. Pages 2 to 4 need a checked radio button first,
                // and page 5 sends the report.
                switch(backPressCount)
                {
                    case 1:
                        submitbtn.setText("بعدی");
                        cancelbtn.setText("قبلی");

                        backPressCount++;
                        // The outgoing page slides right by its width, then is hidden and its
                        // translation reset to 0, so it appears in place if shown again.
                        page1.animate().translationX(page1.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                page1.setVisibility(View.GONE);
                                page1.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);

                                    }
                                });
                            }
                        });
                        page2.setVisibility(View.VISIBLE);
                        page2.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left));

                        break;
                    case 2:
                        if (rgServers.getCheckedRadioButtonId()==-1)
                        {
                            new ToastHelper(DetailsActivity.this).showError("لطفا یک گزینه را انتخاب کنید.");

                        }
                        else
                        {
                            submitbtn.setText("بعدی");

                            backPressCount++;
                            page2.animate().translationX(page2.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page2.setVisibility(View.GONE);
                                    page2.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);

                                        }
                                    });
                                }
                            });
                            page3.setVisibility(View.VISIBLE);
                            page3.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left));
                        }
                        break;
                    case 3:
                        if (rgQualities.getCheckedRadioButtonId()==-1)
                        {
                            new ToastHelper(DetailsActivity.this).showError("لطفا یک گزینه را انتخاب کنید.");

                        }
                        else
                        {
                            submitbtn.setText("بعدی");
                            backPressCount++;
                            page3.animate().translationX(page3.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page3.setVisibility(View.GONE);
                                    page3.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    });
                                }
                            });
                            page4.setVisibility(View.VISIBLE);
                            page4.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left));
                        }


                        break;
                    case 4:
                        if (rgDubSub.getCheckedRadioButtonId()==-1)
                        {
                            new ToastHelper(DetailsActivity.this).showError("لطفا یک گزینه را انتخاب کنید.");

                        }
                        else
                        {
                            submitbtn.setText("ارسال");

                            backPressCount++;
                            page4.animate().translationX(page4.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page4.setVisibility(View.GONE);
                                    page4.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);

                                        }
                                    });
                                }
                            });
                            page5.setVisibility(View.VISIBLE);
                            page5.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left));
                        }
                        break;
                    case 5:
                        reportcontroller.setVisibility(View.GONE);
                        pbsend.setVisibility(View.VISIBLE);
                        // The free-text message; requireNonNull throws if the field has no text
                        // object.
                        currentSeriesUrl = Objects.requireNonNull(report_message.getText()).toString().trim();

                        ReportApi reportApi= (ReportApi) RetrofitClient.getRetrofitInstance().create(ReportApi.class);
                        // Report fields: content type and id, the video, audio and subtitle
                        // answers, the message and the user id.
                        Call call = reportApi.submitReport("YOUR_REPORT_API_KEY",contentType, contentId, pendingSubtitle, currentSeriesId, currentSeriesName, currentSeriesUrl,contentId2);

                        call.enqueue(new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) {

                                if(response.code()==200)

                                {
                                    // On success the dialog closes, the controls come back for the
                                    // next report and a confirmation snackbar shows.
                                    reportdialog.dismiss();
                                    reportcontroller.setVisibility(View.VISIBLE);
                                    pbsend.setVisibility(View.GONE);
                                    backPressCount=1;
                                    showSnackBar("","گزارش با موفقیت ارسال شد.");


                                }
                                else

                                {
                                    reportcontroller.setVisibility(View.VISIBLE);
                                    pbsend.setVisibility(View.GONE);
                                    new ToastHelper(DetailsActivity.this).showError("خطا در برقراری ارتباط با سرور.");

                                }



                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {

                                new ToastHelper(DetailsActivity.this).showError("خطا در برقراری ارتباط با سرور.");

                                reportcontroller.setVisibility(View.VISIBLE);
                                pbsend.setVisibility(View.GONE);


                            }
                        });
                        break;
                }

            }
        });





        cancelbtn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Back moves one page the other way: page 1 closes the dialog, and the others
                 // slide the current page out to the left and bring back the previous one.
                 switch(backPressCount)
                 {
                     case 1:
                         reportdialog.dismiss();
                         backPressCount=1;
                         break;
                     case 2:
                         submitbtn.setText("ادامه");
                         cancelbtn.setText("لغو");

                         backPressCount--;
                         page2.animate().translationX(-page2.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                             @Override
                             public void onAnimationEnd(Animator animation) {
                                 super.onAnimationEnd(animation);
                                 page2.setVisibility(View.GONE);
                                 page2.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                     @Override
                                     public void onAnimationEnd(Animator animation) {
                                         super.onAnimationEnd(animation);

                                     }
                                 });
                             }
                         });
                         page1.setVisibility(View.VISIBLE);
                         page1.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right));

                         break;
                     case 3:
                         backPressCount--;
                         page3.animate().translationX(-page3.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                             @Override
                             public void onAnimationEnd(Animator animation) {
                                 super.onAnimationEnd(animation);
                                 page3.setVisibility(View.GONE);
                                 page3.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                     @Override
                                     public void onAnimationEnd(Animator animation) {
                                         super.onAnimationEnd(animation);

                                     }
                                 });
                             }
                         });
                         page2.setVisibility(View.VISIBLE);
                         page2.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right));
                         break;
                     case 4:
                         backPressCount--;
                         page4.animate().translationX(-page4.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                             @Override
                             public void onAnimationEnd(Animator animation) {
                                 super.onAnimationEnd(animation);
                                 page4.setVisibility(View.GONE);
                                 page4.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                     @Override
                                     public void onAnimationEnd(Animator animation) {
                                         super.onAnimationEnd(animation);

                                     }
                                 });
                             }
                         });
                         page3.setVisibility(View.VISIBLE);
                         page3.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right));
                         break;
                     case 5:
                         submitbtn.setText("بعدی");

                         backPressCount--;
                         page5.animate().translationX(-page5.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                             @Override
                             public void onAnimationEnd(Animator animation) {
                                 super.onAnimationEnd(animation);
                                 page5.setVisibility(View.GONE);
                                 page5.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                     @Override
                                     public void onAnimationEnd(Animator animation) {
                                         super.onAnimationEnd(animation);

                                     }
                                 });
                             }
                         });
                         page4.setVisibility(View.VISIBLE);
                         page4.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right));
                         break;
                 }

             }
         });






        movtitle.setText("گزارش برای : "+title);



        rgServers.setOnCheckedChangeListener((group, checkedId) -> onServerChecked(reportdialog, group, checkedId));



        rgQualities.setOnCheckedChangeListener((group, checkedId) -> onQualityChecked(reportdialog, group, checkedId));


        rgDubSub.setOnCheckedChangeListener((group, checkedId) -> onSubtitleChecked(reportdialog, group, checkedId));



        closereportdialog.setOnClickListener(view -> dismissAndReset(reportdialog, view));

        reportdialog.show();
    }

    // The checked answers of pages 2 to 4 become the video, audio and subtitle parts of the report.
    private void onServerChecked(Dialog reportdialog, RadioGroup group, int checkedId) {
        pendingSubtitle = ((RadioButton) reportdialog.findViewById(checkedId)).getText().toString();
    }

    private void onQualityChecked(Dialog reportdialog, RadioGroup group, int checkedId) {
        currentSeriesId = ((RadioButton) reportdialog.findViewById(checkedId)).getText().toString();
    }

    private void onSubtitleChecked(Dialog reportdialog, RadioGroup group, int checkedId) {
        currentSeriesName = ((RadioButton) reportdialog.findViewById(checkedId)).getText().toString();
    }

    private void dismissAndReset(Dialog reportdialog, View view) {
        reportdialog.dismiss();
        backPressCount = 1;
    }



    /**
     * Resume prompt that only its buttons close. timeplaying is the saved position in whole
     * minutes.
     */
    public void showPlayingDialog(long timeplaying,long currentPosition) {
        Dialog playingdialog = new Dialog(this, R.style.Dialogplaying);
        playingdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        playingdialog.setCancelable(false);
        playingdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = playingdialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        wlp.gravity = Gravity.CENTER;

        window.setAttributes(wlp);
        playingdialog.setContentView(R.layout.dialog_playing);

        Button startbtn = playingdialog.findViewById(R.id.start);
        Button resumebtn = playingdialog.findViewById(R.id.resume);
        CheckBox dontaskagain = playingdialog.findViewById(R.id.check);
        TextView timeview = playingdialog.findViewById(R.id.time);
        timeview.setText("قبلا این فیلم رو تا دقیقه "+timeplaying+" تماشا کرده اید.");

        //رد دادن
        startbtn.setOnClickListener(view -> saveResumeNo(dontaskagain, playingdialog, view));
        //قبول کردن
        resumebtn.setOnClickListener(view -> saveResumeYes(dontaskagain, currentPosition, playingdialog, view));



        playingdialog.show();
    }

    // "Don't ask again" stores the answer in VIDEO_RESUME: 1 always resumes, 2 always starts over.
    private void saveResumeNo(CheckBox dontaskagain, Dialog playingdialog, View view) {
        if (dontaskagain.isChecked()) {
            preferences.putValue("VIDEO_RESUME", 2);
        }
        playingdialog.dismiss();
        playFrom(0L);
    }

    private void saveResumeYes(CheckBox dontaskagain, long currentPosition, Dialog playingdialog, View view) {
        if (dontaskagain.isChecked()) {
            preferences.putValue("VIDEO_RESUME", 1);
        }
        playingdialog.dismiss();
        playFrom(currentPosition);
    }


    // Reads the hidden PowerManager.BRIGHTNESS_ON value, 255 when it is unavailable.
    int getBrightnessOn(Context context)
    {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);


        if(pm==null)
            return 255;

        Class pmclass = pm.getClass();

        // Looks the field up by name among the declared fields; an inaccessible field also gives
        // 255.
        for(Field field : pmclass.getDeclaredFields())
        {
            if(field.getName().equals("BRIGHTNESS_ON")){

                field.setAccessible(true);
                int BRIGHTNESS_ON;
                try {
                    BRIGHTNESS_ON = (int)field.get(pm);
                    return BRIGHTNESS_ON;
                } catch (IllegalAccessException e) {
                    return 255;
                }
            }
        }

        return 255;
    }
    public void startDownload(String Name, String url, EpiModel movbck) {
        // The extension is whatever follows the last dot of the URL's last path segment, the query
        // cut off by stripQuery. With no dot there, Name keeps no extension.
        int dot = stripQuery(url).lastIndexOf('.');
        // A dot before the last slash, for example one in the host name, is not taken as an
        // extension.
        if (dot < stripQuery(url).lastIndexOf('/')) dot = -1;
        // Characters not allowed in file names are removed: "Ep: 1?" becomes "Ep 1".
        Name = Name.replaceAll("[\\:?/<|>\"]", "");
        if (dot != -1) {

            // For "h/ep1.mp4?t=1" the text after the dot is "mp4?t=1"; stripQuery leaves "mp4", so
            // ".mp4" is appended.
            Name=Name+"."+stripQuery(url.substring(dot + 1));

        }

        // This path is stored with the download entry; the request below saves under the same name
        // in the public Movies folder.
        File fl = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_MOVIES + "/", Name);
        DownloadManager mgr;
        mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setTitle(Name)
                .setDescription("Downloading")
                .setVisibleInDownloadsUi(true)
                .setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_MOVIES, Name);

        mgr.enqueue(request);
        // BackgroundIntentService is started alongside each download.
        Intent service = new Intent(DetailsActivity.this, org.dramedex.net.utils.BackgroundIntentService.class);
        startService(service);

        Uri file = Uri.fromFile(fl);
        movbck.setpath(file.getPath());
        movbck.setImageUrl(imageUrl);


        // Download list in Hawk: entries with this id are removed, the new one is appended, and
        // DOWN_UPDATE is set to "true".
        List<EpiModel> mymovietemp = Hawk.get("my_downloads_temp");
        if (mymovietemp == null)
            mymovietemp = new ArrayList<>();

        for (int i = 0; i < mymovietemp.size(); i++) {
            if (mymovietemp.get(i).getid().equals(movbck.getid())) {

                mymovietemp.remove(mymovietemp.get(i));
                Hawk.put("my_downloads_temp", mymovietemp); //منای دانلود شده
            }
        }

        mymovietemp.add(movbck);
        Hawk.put("my_downloads_temp", mymovietemp);
        Hawk.put("DOWN_UPDATE", "true");
        new ToastHelper(DetailsActivity.this).showSuccess("دانلود آغاز شد");


        // Opens the notification shade through the hidden StatusBarManager API.
        try {
            Object statusBarService = getSystemService("statusbar");
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");

            Method expand = statusbarManager.getMethod("expandNotificationsPanel");
            expand.invoke(statusBarService);

        } catch (ClassNotFoundException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }

    }



    /**
     * Writes watch history for a title that was played (its stream is known), except playMode
     * "trailer". The entry gets progress 0.0f and the static duration.
     */
    public void cleanupResources() {
        if (!playMode.equals("trailer") && streamUrl != null) {
            try {
                WatchHistory item = new WatchHistory(contentId, title, imageUrl, 0.0f, duration, streamUrl, contentType, mediaType);
                historyViewModel.insert(item);

                // The position is stored under "m_" or "s_" plus currentVideoId, the keys that
                // playVideo reads for resume and that playFrom checks before the admin count.
                if (contentType.equals("movie")) {
                    Hawk.put("m_" + currentVideoId, duration);
                } else if (contentType.equals("tvseries")) {
                    Hawk.put("s_" + currentVideoId, duration);
                }
            } catch (NullPointerException e) {
                // A NullPointerException, for example before historyViewModel exists, is logged
                // and the write is skipped.
                e.printStackTrace();
            }
        }
    }


    public static ImageView backButton;
    public static ProgressBar loadingBar;
    static String adsLabel;
    static String captionsLabel;
    private static long lastClickTime;
    static String statusFlag = "false";
    static String selectedValue;
    static boolean flagEnabled;
    TextView directorText2;
    TextView countryText;
    TextView languageText;
    TextView qualityTabText;
    LinearLayout episodesTab;
    private ImageView favoriteIcon;
    LinearLayout actorsPanel;
    LinearLayout commentsLayout;
    LinearLayout qualityPanel;
    RelativeLayout relatedTab3Layout;
    public ProgressBar progressBar;
    private ImageView descriptionBackImage;
    private LinearLayout episodesPanel;
    private ImageView playbackPlusImage;
    private LinearLayout backgroundLayout;
    LinearLayout dislikeLayout;
    CountDownTimer autoHideTimer;
    private GestureDetector gestureDetector;
    private Button playButton;
    private Button playActionButton;
    public ImageView downloadButton;
    private TextView ratingText;
    public int speedIndex = 1;
    /**
     * Reset by playContent and clearPlayingState, and read by getRetryCount.
     */
    int episodeStart = 0;
    /**
     * The "from" extra. When it is present, back goes to MainActivity instead of the previous
     * screen.
     */
    private String fromScreen = null;
    Timer updateTimer = new Timer();
    private boolean isContinueWatching = false;
    /**
     * Start position used when no position is saved: the continue-watching position, reset to 0 by
     * the next-episode button.
     */
    private long lastSeekTime = 0L;
    String selectedLink = "";

    @Override
    public void onBackPressed() {
        // ریست کردن شمارنده دکمه بک چون کاربر دکمه بک را فشار داده است
        backPressCount = 1;

        // Back press in order of priority. A full-screen trailer stops and returns to the panel;
        // toggled full screen returns to the inline player; a screen opened with "from" goes to
        // MainActivity; otherwise the player is released and the screen closes.
        if (isAdShowing) {
            if (player != null) {
                player.setPlayWhenReady(false);
                player.stop();
            }

            exitFullscreen();
            showPanel();

            isAdShowing = false;
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (controlsVisible) {
            // Same steps as leaving full screen in toggleFullscreen, without touching the player.
            controlsVisible = false;
            isAdShowing = false;

            isFullscreen = false;

            contentLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            if(autoPlay){
                playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, collapsedHeight));
            }else{
                playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, collapsedHeight));
            }

            bottomBar.setVisibility(View.GONE);
            brightnessLayout.setVisibility(View.GONE);
            adTypeImage.setVisibility(View.GONE);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fullScreenImage.setImageDrawable(getDrawable(R.drawable.ic_full));
            }

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            playerContainer.setPadding(0, statusBarHeight, 0, 0);
        } else if (fromScreen != null) {
            // A screen opened with a "from" extra returns to MainActivity and finishes.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            // The shared player is released before the normal back press.
            releasePlayer();
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }


    /**
     * "embed", "vimeo" and "gdrive" links open in WebViewActivity, and everything else plays
     * inline. mediaType is stored first because buildMediaSource reads it.
     */
    public void playContent(String url, String mediaType, Context context, String id) {
        episodeStart = 0;
        DetailsActivity.mediaType = mediaType;

        if (mediaType.equals("embed") || mediaType.equals("vimeo") || mediaType.equals("gdrive")) {
            autoPlay = false;
            openWebView(url);
        }else{
            autoPlay = true;
            playVideo(url, context, mediaType, id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate for it to apply.
        setTheme(R.style.DetailsActivityDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        contentType = getIntent().getStringExtra("vType");
        contentId = getIntent().getStringExtra("id");
        fromScreen = getIntent().getStringExtra("from");
        previewVideoLink = "";




        // bindViews comes before everything else here, since preferences and the view fields are
        // assigned there.
        bindViews();


        // محاسبه ارتفاع نوار وضعیت
        statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // The top bar sits 10 px below the status bar.
        findViewById(R.id.top_bar_add).setPadding(0, statusBarHeight + 10, 0, 0);


        backgroundLayout.setBackgroundColor(getResources().getColor(R.color.black_window_light));

        lytParent.setBackground(getResources().getDrawable(R.drawable.gradient_black_transparent));


        // ذخیره ارتفاع کلپس شده برای استفاده در بک پرس
        this.collapsedHeight = playerContainer.getLayoutParams().height;

        // The loading bar starts half full out of 100.
        loadingBar.setMax(100); // حداکثر مقدار را تنظیم کنید
        loadingBar.setProgress(50);



        backButton2.setOnClickListener(this::onBackArrowClick);
        backButton.setOnClickListener(this::onBackButtonClick);



        playerLayout = findViewById(R.id.player_layout);
        // Continue-watching launches carry the stream, its type and the position directly, so no
        // details are loaded for them.
        isContinueWatching = getIntent().getBooleanExtra("continue_watching_bool",false);

        if(isContinueWatching){
            try {
                contentId = getIntent().getStringExtra("content_id");
                title = getIntent().getStringExtra("title");
                imageUrl = getIntent().getStringExtra("image_url");
                contentType = getIntent().getStringExtra("category_type");
                mediaType = getIntent().getStringExtra("server_type");
                String encodedStreamUrl = getIntent().getStringExtra("stream_url");
                streamUrl = encodedStreamUrl;
                duration = getIntent().getLongExtra("position", 0);
                lastSeekTime = duration;

                titleText.setText(title);
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }

        videoView = findViewById(R.id.preview);
        headerLayout = findViewById(R.id.previewlayout);
        videoView.setDrawingCacheEnabled(true);
        // Needs preferences, so it runs after bindViews.
        contentId2 = preferences.getString("USER_COLUMN_USER_ID");

        serverLayout.setOnClickListener(this::onPlaySingleLinkClick);

        playButton.setOnClickListener(this::onPlayButtonClick);
        audioLayout.setOnClickListener(this::onSubtitlesClick);
        videoSoundLayout.setOnClickListener(this::onAudioTrackClick);
        // episodesButton holds the like button (like_btn).
        episodesButton.setOnClickListener(this::onLikeClick);
        dislikeLayout.setOnClickListener(this::onDislikeClick);
        notifAddLayout.setOnClickListener(this::onNotifyClick);
        favoriteIcon.setOnClickListener(this::onFavoriteClick);


        // Only a warning; loading continues either way.
        boolean isConnected = hasInternetConnection();
        if (!isConnected) {
            // به کاربر اطلاع دهید که اتصال اینترنت وجود ندارد
            new ToastHelper(DetailsActivity.this).showError(getString(R.string.no_internet));
        }


        // Continue-watching goes straight to full-screen playback; a NullPointerException on that
        // path falls back to loading details.
        try {
                if(isContinueWatching){
                    releasePlayer();
                    enterFullscreen();
                    loadingBar.setVisibility(VISIBLE);
                    contentLayout.setVisibility(GONE);
                    playerContainer.setVisibility(VISIBLE);
                    qualityLayout.setVisibility(View.GONE);
                    playVideo(streamUrl, DetailsActivity.this, mediaType, contentId);
                }else{

                    loadDefaultContent();
                }

        } catch (NullPointerException e) {

            loadDefaultContent();
        }

        aspectRatioLayout.setOnClickListener(this::onAspectRatioClick);



        // Initialize GestureDetector
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Determine the width of the player
                float width = playerView.getWidth();
                // At 10 s, a double tap on the left half seeks to 0 rather than to -5 s.
                float touchX = e.getX();

                // Get current position
                long currentPosition = player.getCurrentPosition();
                long duration = player.getDuration();

                // Seek forward or backward by 15 seconds based on touch location
                if (touchX < width / 2) {
                    // Seek backward
                    long newPosition = Math.max(currentPosition - 15000, 0); // Ensure position doesn't go below 0
                    player.seekTo(newPosition);
                } else {
                    // Seek forward
                    long newPosition = Math.min(currentPosition + 15000, duration); // Ensure position doesn't exceed duration
                    player.seekTo(newPosition);
                }

                return super.onDoubleTap(e);
            }
        });

        // Set touch listener
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false lets PlayerView handle the touch as well, so single taps still
                // toggle the controller.
                return false;
            }
        });

        // Hawk flags turn the share and view-count rows on.
        if(com.orhanobut.hawk.Hawk.get("SHARE_VISIBLE").equals("true")){
            shareLayout.setVisibility(VISIBLE);
        }
        if(com.orhanobut.hawk.Hawk.get("COUNTING_VISIBLE").equals("true")){
            seenCountLayout.setVisibility(VISIBLE);
        }



        shareLayout2.setOnClickListener(this::onShareClick);
        // Shows "1.0", the starting speed.
        speedText.setText(Double.toString(playbackSpeed));

        playbackPlusImage.setOnClickListener(this::onSpeedUpClick);
        playbackMinusImage.setOnClickListener(this::onSpeedDownClick);

        adTypeImage.setOnClickListener(this::onAdLinkClick);
        fullScreenImage.setOnClickListener(this::onFullscreenToggleClick);

        if(com.orhanobut.hawk.Hawk.get("EXTERNAL_PLAYER").equals("false")){
            externalPlayerLayout.setVisibility(GONE);
        }

        vlcPlayerImage.setOnClickListener(this::onVlcPlayerClick);

       mxPlayerImage.setOnClickListener(this::onMxPlayerClick);

        watchNowButton.setOnClickListener(this::onWatchNowClick);

        downloadButton.setOnClickListener(this::onDownloadClick);

        trailerButton.setOnClickListener(this::onTrailerClick);

        shareImage2.setOnClickListener(this::onShareClick);

        reportButton.setOnClickListener(this::onReportClick);

        qualityLayout.setOnClickListener(this::onPlaySingleLinkClick);


        // playnext
        nextEpisodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the next episode's fields into currentEpisode, resets both start
                // positions so it plays from 0, and plays it through onEpisodeAction with a null
                // holder.
                currentEpisodeIndex++;

                currentEpisode.setid(((EpiModel) episodeList2.get(currentEpisodeIndex)).getid());
                currentEpisode.setEpi(((EpiModel) episodeList2.get(currentEpisodeIndex)).getEpi());
                currentEpisode.setStreamURL(((EpiModel) episodeList2.get(currentEpisodeIndex)).getStreamURL());
                currentEpisode.setServerType(((EpiModel) episodeList2.get(currentEpisodeIndex)).getServerType());
                currentEpisode.setSubtitleList(((EpiModel) episodeList2.get(currentEpisodeIndex)).getSubtitleList());
                duration = 0;
                 lastSeekTime = 0;
                setTitles(currentEpisode.getEpi(), currentEpisode.getSeson());
                onEpisodeAction(currentEpisode.getServerType(), currentEpisode, currentEpisodeIndex, null, episodeList2);
                DetailsActivity.playerContainer.setPadding(0, 0, 0, 0);
            }
        });

        adLayout.setOnClickListener(this::onPreviewLinkClick);
        playActionButton.setOnClickListener(this::onDownloadClick2);

        playerView.setControllerVisibilityListener(visibility -> onControllerVisibilityChanged(visibility));

        descriptionBackImage.setOnClickListener(this::onBackClick);

        episodesPanel.setVisibility(VISIBLE);

        // Each of the four tab buttons clears all tabs, then highlights its own label and shows
        // its panel.
        episodesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearTabSelection();
                directorText2.setTextColor(getResources().getColor(R.color.colorAccent));
                directorText2.setBackground(getResources().getDrawable(R.drawable.btn_rounded_corner));
                episodesPanel.setVisibility(VISIBLE);
            }
        });

        actorsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearTabSelection();
                countryText.setTextColor(getResources().getColor(R.color.colorAccent));
                countryText.setBackground(getResources().getDrawable(R.drawable.btn_rounded_corner));
                actorsPanel.setVisibility(VISIBLE);
            }
        });

        commentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearTabSelection();
                languageText.setTextColor(getResources().getColor(R.color.colorAccent));
                languageText.setBackground(getResources().getDrawable(R.drawable.btn_rounded_corner));
                relatedTab3Layout.setVisibility(VISIBLE);
            }
        });
        relatedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearTabSelection();
                qualityTabText.setTextColor(getResources().getColor(R.color.colorAccent));
                qualityTabText.setBackground(getResources().getDrawable(R.drawable.btn_rounded_corner));
                qualityPanel.setVisibility(VISIBLE);
            }
        });

        // Comments are set up last, after the content requests.
        initComments();
    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The poster is reloaded in either orientation when the configuration change reaches the
        // activity.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(posterUrl != null && !posterUrl.equals("")){
                com.bumptech.glide.Glide.with(MyAppClass.getAppContext()).load(posterUrl)
                        .into(posterImage);
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(posterUrl != null && !posterUrl.equals("")){
                com.bumptech.glide.Glide.with(MyAppClass.getAppContext()).load(posterUrl)
                        .into(posterImage);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A final history write, then every timer and the posted task are cancelled.
        cleanupResources();

        handler.removeCallbacks(hideControlsTask);
        if (hideControlsTimer != null) hideControlsTimer.cancel();
        if (progressTimer != null) progressTimer.cancel();
        if (timer != null) timer.cancel();
        if (autoHideTimer != null) autoHideTimer.cancel();
        if (handler != null) handler.removeCallbacks(hideControlsTask);
    }



    @Override
    protected void onPause() {
        super.onPause();

        // Pauses only while playing, so an already paused player is left alone.
        if (isPlaying) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answer to requestStoragePermission; the user has to tap download again after granting.
        if (requestCode == 29) {
            if (grantResults.length > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                new ToastHelper(DetailsActivity.this).showSuccess("اکنون میتوانید دانلود کنید");
            } else {
                new ToastHelper(DetailsActivity.this).showError("بدون فعال کردن دسترسی نمیتوانید دانلود کنید.");
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onStart() {
        // bindViews runs again here after the run in onCreate, reassigning views, preferences and
        // listeners. It also disables the track buttons until the player next reports STATE_READY.
        super.onStart();
        // Bindings and View Setting
        bindViews();
    }


    /**
     * Returns episodeStart, which playContent resets to 0.
     */
    public int getRetryCount() {
        return episodeStart;
    }

    /**
     * Forgets which episode is playing, so no row is marked from getRetryCount on the next bind.
     */
    public void clearPlayingState() {
        episodeStart = 0;
    }


    /**
     * Slides the details panel up by its own height for 500 ms and hides it, then reveals the
     * player container with a slide-in if it was not already visible.
     */
    public void hideInfoPanel() {

        // انیمیشن برای کوچک شدن پنل و بزرگ شدن پلیر
        bottomLayout2.animate()
                .translationY(-bottomLayout2.getHeight()) // حرکت پنل به بالا
                .setDuration(500) // مدت زمان انیمیشن (می‌توانید تغییر دهید)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bottomLayout2.setVisibility(View.GONE); // مخفی کردن پنل بعد از انیمیشن

                        // بزرگ شدن پلیر پس از کوچک شدن پنل
                        if (playerContainer.getVisibility() != View.VISIBLE) {
                            playerContainer.setVisibility(View.VISIBLE);

                            playerContainer.startAnimation(android.view.animation.AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slidedownfromtop));
                        }
                    }
                });
    }

    /**
     * Stores the static type that buildMediaSource reads.
     */
    public void setServerType(String newServerType) {
        mediaType = newServerType;

    }

    public static RelativeLayout movieBuyLayout;
    public static ImageView imgBack1;
    public static LinearLayout bottomParentLayout;
    public static ImageView imgBack;
    public static ProgressBar secondaryProgressBar;
    public static ProgressBar likeProgress;
    private static RelativeLayout exoPlayerLayout;
    public static LinearLayout aspectRatioLayout;
    public static LinearLayout shareAppLayout;
    public static LinearLayout videoSoundLayout;
    public static LinearLayout playbackSpeedLayout;
    public static RelativeLayout seriesSeasonLayout;
    public static RelativeLayout playLayout;
    private TextView singleBuyText;
    private TextView filmNameText;
    private RecyclerView companyRecycler;
    private TextView textView19;
    RelativeLayout qrCodeTipLayout;
    private TextView moreDetailsText;
    private TextView moreDetailsText2;
    private TextView nameText;
    private RelativeLayout swipeLayout;
    RelativeLayout controllerLayout;
    private TextView relatedText;
    TextView noteText2;
    TextView tab1;
    private TextView qualityText;
    TextView tab2;
    private TextView releaseDateText;
    TextView tab3;
    private TextView notifAddText;
    TextView tab4;
    private TextView playbackText;
    private ImageButton reportButton;
    LinearLayout playMovieSeriesLayout;
    private ImageView shareImage2;
    LinearLayout seenCountLayout;
    LinearLayout actorsCastLayout;
    private ImageView addFavImage;
    ImageView lockOpenImage;
    LinearLayout relatedSuggestLayout;
    LinearLayout relatedTab4Layout;
    private LinearLayout serverLayout;
    private RelativeLayout watchNowButton;
    private LinearLayout tvLayout;
    private LinearLayout likesLayout;
    private RecyclerView relatedRecycler;
    private ImageView thumbImage;
    private RecyclerView serverNumberRecycler;
    ProgressBar notifProgress;
    private LinearLayout timeLayout;
    LinearLayout volumeLayout;
    private RelativeLayout descriptionLayout;
    private LinearLayout notifAddLayout;
    RelativeLayout playbackLayout;
    private LinearLayout previewLinkMoreLayout;
    private RelativeLayout singlePayLayout;
    private LinearLayout spinnerContainer;
    private ImageView lytParent;
    private LinearLayout qualityLayout;
    private ImageView playbackMinusImage;
    private LinearLayout tvTopLayout;
    private ImageView dislikeImage;
    private ImageView likeImage;
    ImageView lockImage;
    private RelativeLayout shimmerLayout;
    LinearLayout dislikeButton;
    ImageView notifImage;
    LinearLayout bozorgLayout;
    TextView noteText1;
    private DefaultTrackSelector trackSelector;
    private Button singleBuyButton;
    private AudioManager audioManager;
    TextView likeCountText;
    private Button goLoginButton;
    public ImageView vlcPlayerImage;
    public ImageView mxPlayerImage;
    private WatchHistoryViewModel historyViewModel;
    Boolean isPosterWatched;
    private TextView previewLinkText;
    private TextView singleBuyInfoText;
    public final List recentList = new ArrayList<>();
    int parsedVideoId = 0;
    private boolean dialogShowing = false;
    Long savedPosition = null;
    List watchedPosters = new ArrayList<>();
    List posterWatchList = new ArrayList<>();
    private long trailerPosition = 0L;
    Timer timer = new Timer();
    int pageIndex = 1;

    /**
     * Starts playback of url on a freshly built player. bindViews must have run first, since
     * preferences, historyViewModel and the static views are only assigned there. videoId must be
     * a decimal integer: the parse below throws before the player is touched.
     */
    public void playVideo(String url, Context context, String serverType, String videoId) {
        progressBar.setVisibility(VISIBLE);
        parsedVideoId = Integer.parseInt(videoId);
        // Non-trailer plays are recorded at once with position 0, and the content id is added to
        // poster_watch, the list PosterAdapter reads for its seen badge.
        if (!playMode.equals("trailer")) {
            WatchHistory history = new WatchHistory(contentId, title, imageUrl, 0.0F, 0L, url, contentType, serverType);
            historyViewModel.insert(history);
            List list = (List) Hawk.get("poster_watch");
            isPosterWatched = Boolean.FALSE;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (((String) list.get(i)).equals(contentId)) {
                        isPosterWatched = Boolean.TRUE;
                    }
                }
            } else {
                // A missing list is created with a "0" placeholder before the id is added.
                posterWatchList.add("0");
                Hawk.put("poster_watch", posterWatchList);
            }
            if (!isPosterWatched) {
                (watchedPosters = (List) Hawk.get("poster_watch")).add(contentId);
                Hawk.put("poster_watch", watchedPosters);
            }
        }
        // Series get a one-second tick that posts progressTask to the handler. The old timer is
        // cancelled and a new Timer made, because a cancelled Timer takes no new tasks.
        if (contentType.equals("tvseries")) {
            timer.cancel();
            (timer = new Timer()).scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    DetailsActivity activity = DetailsActivity.this;
                    activity.handler.post(activity.progressTask);
                }
            }, 0L, 1000L);
        }
        // The previous player is stopped and released before the static field is replaced.
        ExoPlayer oldPlayer = player;
        if (oldPlayer != null) {
            oldPlayer.stop();
            player.release();
        }
        playerLayout.setVisibility(VISIBLE);
        exoPlayerLayout.setVisibility(VISIBLE);
        swipeLayout.setVisibility(VISIBLE);
        // Each player gets a new track selector, which the track dialogs read.
        trackSelector = new DefaultTrackSelector(getApplicationContext());
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        player = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).build();
        // the connection check watches this player (no-internet dialog, replay when it returns)
        progressTimer.cancel();
        startNetworkTimer();
        // A null url plays uploads/error.mp4 from SERVER_URL instead.
        Uri uri = url != null ? Uri.parse(url) : Uri.parse(preferences.getString("SERVER_URL") + "uploads/error.mp4");
        serverType.hashCode();
        if (!serverType.equals("hls")) {
            serverType.equals("rtmp");
        }
        // buildMediaSource reads the static mediaType, which playContent set to this same
        // serverType.
        mediaSource = buildMediaSource(uri);
        // The "youtube" and "youtube_live" types are never prepared here.
        if (!serverType.equalsIgnoreCase("youtube") && !serverType.equalsIgnoreCase("youtube_live")) {
            try {
                if (!playMode.equals("trailer")) {
                    // currentVideoId, which the Hawk keys use, changes only outside trailer mode.
                    // For content types other than movie and tvseries, savedPosition keeps its
                    // previous value.
                    this.currentVideoId = videoId;
                    Long position;
                    if (contentType.equals("movie")) {
                        position = (Long) Hawk.get("m_" + videoId);
                        savedPosition = position;
                    } else if (contentType.equals("tvseries")) {
                        position = (Long) Hawk.get("s_" + videoId);
                        savedPosition = position;
                    }
                    playCount++;
                }
                // A trailer seeks to trailerPosition only when savedPosition is non-null;
                // otherwise it starts from lastSeekTime: 0, or the continue-watching position.
                if (savedPosition == null) {
                    player.setPlayWhenReady(false);
                    playFrom(lastSeekTime);
                } else if (playMode.equals("trailer")) {
                    playFrom(trailerPosition);
                    if (!isFinishing()) {
                        player.setPlayWhenReady(true);
                    }
                } else {
                    // Whole minutes: 125000 ms gives 2 and a resume choice, while 45000 ms gives 0
                    // and starts from the beginning.
                    long minutes = savedPosition / 1000L / 60L;
                    if (minutes > 0L) {
                        // VIDEO_RESUME: 1 resumes at once, 2 starts over, anything else asks the user
                        int resumeMode = preferences.getInt("VIDEO_RESUME");
                        if (resumeMode == 1) {
                            playFrom(savedPosition);
                        } else if (resumeMode != 2) {
                            player.setPlayWhenReady(false);
                            if (!isFinishing()) {
                                showPlayingDialog(minutes, savedPosition);
                            }
                        } else {
                            playFrom(0L);
                        }
                    } else {
                        player.setPlayWhenReady(false);
                        playFrom(0L);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SimpleExoPlayer currentPlayer = player;
        if (currentPlayer != null) {
            // The listener is added after preparation; it keeps isPlaying, duration and hasError
            // current.
            currentPlayer.addListener(playerListener);
        }
    }

    /**
     * Finds every view, creates preferences and historyViewModel, and wires the lock, description,
     * volume and brightness controls. It then copies many views into second fields; for example
     * infoPanel and bottomLayout2 are the same view. onCreate and onStart both call it.
     */
    public void bindViews() {
        NestedScrollView nestedContent = (NestedScrollView) findViewById(R.id.nested_content);
        tab1 = (TextView) findViewById(R.id.tab1);
        tab2 = (TextView) findViewById(R.id.tab2);
        tab3 = (TextView) findViewById(R.id.tab3);
        tab4 = (TextView) findViewById(R.id.tab4);
        playMovieSeriesLayout = (LinearLayout) findViewById(R.id.play_movie_series);
        actorsCastLayout = (LinearLayout) findViewById(R.id.actors_cast);
        commentsLayout = (LinearLayout) findViewById(R.id.movie_series_comments);
        relatedSuggestLayout = (LinearLayout) findViewById(R.id.related_suggest);
        relatedTab4Layout = (LinearLayout) findViewById(R.id.related_tab4);
        relatedTab3Layout = (RelativeLayout) findViewById(R.id.related_tab3);
        preferences = new SessionPrefs(getApplicationContext());
        historyViewModel = (WatchHistoryViewModel) ViewModelProviders.of(this).get(WatchHistoryViewModel.class);
        imgBack1 = (ImageView) findViewById(R.id.img_back1);
        descriptionText = (TextView) findViewById(R.id.tv_details);
        (nameText = (TextView) findViewById(R.id.text_name)).setSelected(true);
        swipeLayout = (RelativeLayout) findViewById(R.id.swipe_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.llbottom);
        moreDetailsText = (TextView) findViewById(R.id.tv_detai45ls);
        imageSlider = (SliderView) findViewById(R.id.c_viewPager);
        directorText = (TextView) findViewById(R.id.director_name);
        moreDetailsText2 = (TextView) findViewById(R.id.tv_detai45ls2);
        addFavImage = (ImageView) findViewById(R.id.add_fav);
        favoriteProgress = (ProgressBar) findViewById(R.id.add_fav_progress);
        genreRecycler = (RecyclerView) findViewById(R.id.recycle_view_activity_movie_genres);
        companyRecycler = (RecyclerView) findViewById(R.id.recycle_view_activity_movie_company);
        downloadLayout = (LinearLayout) findViewById(R.id.downloadlayout);
        imgBack = (ImageView) findViewById(R.id.img_back);
        lockOpenImage = (ImageView) findViewById(R.id.lock_open);
        View screenLockButton = (LinearLayout) findViewById(R.id.screen_lock_btn);
        controllerLayout = (RelativeLayout) findViewById(R.id.controller_xcreen);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        bottomParentLayout = (LinearLayout) findViewById(R.id.llbottomparent);
        playLayout = (RelativeLayout) findViewById(R.id.play);
        nextEpisodeLayout = (RelativeLayout) findViewById(R.id.next_episode);
        relatedRecycler = (RecyclerView) findViewById(R.id.rv_related);
        relatedText = (TextView) findViewById(R.id.tv_related);
        qualityText = (TextView) findViewById(R.id.qualityvideo);
        qualityLayout = (LinearLayout) findViewById(R.id.qualitty);
        timeLayout = (LinearLayout) findViewById(R.id.time_lay2);
        releaseDateText = (TextView) findViewById(R.id.releasdate);
        imdbText = (TextView) findViewById(R.id.imdbrating);
        playerView = (PlayerView) findViewById(R.id.video_view);
        exoPlayerLayout = (RelativeLayout) findViewById(R.id.exoPlayerLayout);
        playerLayout = findViewById(R.id.player_layout);
        fullScreenImage = (ImageView) findViewById(R.id.img_full_scr);
        bozorgLayout = (LinearLayout) findViewById(R.id.bozorg);
        adTypeImage = (ImageView) findViewById(R.id.ad_type_image);
        lockImage = (ImageView) findViewById(R.id.imlock1);
        aspectRatioLayout = (LinearLayout) findViewById(R.id.aspect_ratio_iv);
        shareAppLayout = (LinearLayout) findViewById(R.id.share_applicarion);
        playbackSpeedLayout = (LinearLayout) findViewById(R.id.playbackspeed);
        playbackLayout = (RelativeLayout) findViewById(R.id.playback);
        watermarkImage = (ImageView) findViewById(R.id.watermark);
        singlePayLayout = (RelativeLayout) findViewById(R.id.single_pay);
        singleBuyText = (TextView) findViewById(R.id.single_buy_text);
        singleBuyInfoText = (TextView) findViewById(R.id.single_buy_info_text);
        updateText = (TextView) findViewById(R.id.update_text);
        previewLinkText = (TextView) findViewById(R.id.preview_link_text);
        adDetailLabel = (TextView) findViewById(R.id.ads_detail_text_text);
        singleBuyButton = (Button) findViewById(R.id.single_buy_btn);
        dislikeButton = (LinearLayout) findViewById(R.id.dislike_btn);
        episodesButton = (LinearLayout) findViewById(R.id.like_btn);
        playbackMinusImage = (ImageView) findViewById(R.id.playbackneg);
        playbackText = (TextView) findViewById(R.id.playbacktext);
        notifAddText = (TextView) findViewById(R.id.notif_add_text);
        notifImage = (ImageView) findViewById(R.id.notif_iv);
        playbackPlusImage = (ImageView) findViewById(R.id.playbackplus);
        mxPlayerImage = (ImageView) findViewById(R.id.mxplayer);
        externalPlayerLayout = (LinearLayout) findViewById(R.id.external_player_move);
        vlcPlayerImage = (ImageView) findViewById(R.id.vlcplayer);
        serverRecycler = (RecyclerView) findViewById(R.id.rv_server_list);
        serverNumberRecycler = (RecyclerView) findViewById(R.id.rv_server_list_number);
        // Large view caches keep already built rows while scrolling.
        serverRecycler.setItemViewCacheSize(100);
        serverNumberRecycler.setItemViewCacheSize(100);
        spinnerContainer = (LinearLayout) findViewById(R.id.spinner_container);
        seasonSpinner = (AppCompatSpinner) findViewById(R.id.season_spinner);
        previewLinkMoreLayout = (LinearLayout) findViewById(R.id.preview_link_more);
        notifAddLayout = (LinearLayout) findViewById(R.id.notif_add);
        notifProgress = (ProgressBar) findViewById(R.id.notif_progressBar);
        shimmerLayout = (RelativeLayout) findViewById(R.id.shimmerlayout);
        seriesSeasonLayout = (RelativeLayout) findViewById(R.id.series_season);
        movieBuyLayout = (RelativeLayout) findViewById(R.id.movie_buy);
        noteText1 = (TextView) findViewById(R.id.neveshte1);
        peopleLikedText = (TextView) findViewById(R.id.pepol_liked);
        likeCountText = (TextView) findViewById(R.id.user_like_count);
        dislikeCountText = (TextView) findViewById(R.id.user_dislike_count);
        dislikeCountText = (TextView) findViewById(R.id.user_dislike_count);
        dislikeImage = (ImageView) findViewById(R.id.user_dislike);
        likeImage = (ImageView) findViewById(R.id.user_like);
        goLoginButton = (Button) findViewById(R.id.gologin1);
        castRecycler = (RecyclerView) findViewById(R.id.cast_rv);
        audioLayout = (LinearLayout) findViewById(R.id.img_audio);
        videoSoundLayout = (LinearLayout) findViewById(R.id.video_sound);
        audioLayout.setEnabled(false);
        videoSoundLayout.setEnabled(false);
        tvLayout = (LinearLayout) findViewById(R.id.tv_layout);
        seenCountLayout = (LinearLayout) findViewById(R.id.seen_count);
        likesLayout = (LinearLayout) findViewById(R.id.likes);
        likeProgress = (ProgressBar) findViewById(R.id.like_progress);
        tvTopLayout = (LinearLayout) findViewById(R.id.tv_top_layout);
        SubtitleView subtitleView = playerView.getSubtitleView();
        Objects.requireNonNull(subtitleView);
        subtitleView.setApplyEmbeddedFontSizes(false);
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        if (preferences.getInt("TXT_SIZE") != 0) { // nothing saved yet keeps the player's own style
            // Unit 2 is scaled pixels. The stored text and background colours go into a caption
            // style with no window colour, edge or typeface.
            playerView.getSubtitleView().setFixedTextSize(2, preferences.getInt("TXT_SIZE"));
            playerView.getSubtitleView().setStyle(new CaptionStyleCompat(preferences.getInt("TXT_COLOR"), preferences.getInt("BG_COLOR"), 0, 0, 0, null));
        }
        descriptionBackImage = (ImageView) findViewById(R.id.des_back_iv);
        descriptionLayout = (RelativeLayout) findViewById(R.id.description_layout);
        lytParent = (ImageView) findViewById(R.id.lyt_parent);
        watchNowButton = (RelativeLayout) findViewById(R.id.watch_now_bt);
        downloadButton = (ImageView) findViewById(R.id.download_bt);
        trailerButton = (ImageView) findViewById(R.id.trailer_bt);
        downloadButtonContainer = (LinearLayout) findViewById(R.id.downloadBt_container);
        posterImage = (ImageView) findViewById(R.id.poster_iv);
        backdropImage = (ImageView) findViewById(R.id.poster_iv2);
        volumeLayout = (LinearLayout) findViewById(R.id.volumeLayout);
        brightnessLayout = (LinearLayout) findViewById(R.id.brightnessLayout);
        thumbImage = (ImageView) findViewById(R.id.image_thumb);
        serverLayout = (LinearLayout) findViewById(R.id.img_server);
        shareImage2 = (ImageView) findViewById(R.id.share_iv2);
        reportButton = (ImageButton) findViewById(R.id.report_iv);
        filmNameText = (TextView) findViewById(R.id.filmname);
        qrCodeTipLayout = (RelativeLayout) findViewById(R.id.qrcode_scan_tip);
        filmDetailsText = (TextView) findViewById(R.id.film_details);
        filmDetailsText2 = (TextView) findViewById(R.id.film_details2);
        textView19 = (TextView) findViewById(R.id.textView19);
        noteText2 = (TextView) findViewById(R.id.neveshte2);
        DetailsActivity activity = this;
        screenLockButton.setOnClickListener(v -> activity.onScreenLockClick(v));
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_in_and_out);
        posterImage.startAnimation(animation);
        lockOpenImage.setOnClickListener(v -> activity.onLockOpenClick(v));
        qrCodeTipLayout.setOnClickListener(v -> activity.onQrTipClick(v));
        moreDetailsText.setOnClickListener(v -> activity.onMoreDetailsClick(v));
        moreDetailsText2.setOnClickListener(v -> activity.collapseDescription(v));
        BoxedVertical volumeBar = (BoxedVertical) findViewById(R.id.volume);
        // "audio" is the audio service, and stream 3 is the music stream.
        AudioManager systemService = (AudioManager) getApplicationContext().getSystemService("audio");
        audioManager = systemService;
        // The bar works in tenths of a volume step
        if (systemService != null) {
            // With 15 volume steps the bar runs from 0 to 150.
            volumeBar.setMax(systemService.getStreamMaxVolume(3) * 10);
            volumeBar.setValue(audioManager.getStreamVolume(3) * 10);
        }
        volumeBar.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            @Override
            public void onStartTrackingTouch(BoxedVertical vertical) {}

            @Override
            public void onPointsChanged(BoxedVertical vertical, int points) {
                // Back to whole steps: 73 points rounds to 7.
                int round = Math.round(points / 10.0F);
                DetailsActivity.this.audioManager.setStreamVolume(3, round, 0);
            }

            @Override
            public void onStopTrackingTouch(BoxedVertical vertical) {}
        });
        BoxedVertical brightnessBar = (BoxedVertical) findViewById(R.id.brightness);
        // The bar maximum comes from getBrightnessOn, and the window is set to the current system
        // brightness at once.
        brightnessBar.setMax(maxBrightness = getBrightnessOn(this));
        brightnessBar.setValue(getScreenBrightness(this));
        setScreenBrightness(getScreenBrightness(this));
        brightnessBar.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            @Override
            public void onStartTrackingTouch(BoxedVertical vertical) {}

            @Override
            public void onPointsChanged(BoxedVertical vertical, int points) {
                DetailsActivity.this.setScreenBrightness(vertical.getValue());
            }

            @Override
            public void onStopTrackingTouch(BoxedVertical vertical) {}
        });
        // Second fields for some of these views, read elsewhere in the class
        playerContainer = exoPlayerLayout;
        loadingBar = progressBar;
        backButton = imgBack1;
        backButton2 = imgBack;
        currentTitleText = filmNameText;
        currentSubtitleText = filmDetailsText;
        speedText = playbackText;
        bottomBar = bozorgLayout;
        adLayout = previewLinkMoreLayout;
        adButtonLabel = previewLinkText;
        infoPanel = bottomLayout2 = descriptionLayout;
        loadingLayout = shimmerLayout;
        titleText = nameText;
        extraText = textView19;
        runtimeText = filmDetailsText2;
        detailsText = moreDetailsText;
        descText = moreDetailsText2;
        infoText = releaseDateText;
        durationLayout = timeLayout;
        favoriteIcon = favoriteIcon2 = addFavImage;
        bellIcon = notifImage;
        notifyText = notifAddText;
        bellProgress = notifProgress;
        dislikeLayout = dislikeButton;
        buttonsLayout = ratingLayout = likesLayout;
        ratingProgress = likeProgress;
        thumbnailImage = thumbImage;
        overlayLayout = singlePayLayout;
        boughtLayout = movieBuyLayout;
        buyButton = playButton = singleBuyButton;
        actionButton = playActionButton = goLoginButton;
        payText = singleBuyInfoText;
        payMessage = noteText1;
        shareLayout = shareLayout2 = shareAppLayout;
        viewCountText = noteText2;
        episodesTab = playMovieSeriesLayout;
        actorsLayout = actorsCastLayout;
        relatedLayout = relatedSuggestLayout;
        directorText2 = firstTabText = tab1;
        countryText = secondTabText = tab2;
        languageText = thirdTabText = tab3;
        qualityTabText = fourthTabText = tab4;
        secondTabPanel = relatedTab3Layout;
        thirdTabPanel = actorsPanel = bottomParentLayout;
        fourthTabPanel = qualityPanel = relatedTab4Layout;
        episodeRecycler = serverRecycler;
        pagesList = serverNumberRecycler;
        episodeRecycler2 = relatedRecycler;
        countryRecycler = companyRecycler;
        contentLayout2 = tvLayout;
        firstTabPanel = episodesPanel = findViewById(R.id.episodes_panel);
        contentLayout = findViewById(R.id.content_layout);
        actionsLayout = findViewById(R.id.actions_layout);
        backgroundLayout = findViewById(R.id.background_layout);
        subscriptionIcon = findViewById(R.id.subscription_icon);
    }

    /**
     * Builds the source for the stream the player is given: HLS for "hls" servers and .m3u8
     * playlists, a progressive file for everything else.
     */
    private MediaSource buildMediaSource(Uri uri) {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getLocalClassName()));
        // A ".m3u8" anywhere in the URL also selects HLS, whatever the stored type.
        if ("hls".equalsIgnoreCase(mediaType) || uri.toString().contains(".m3u8")) {
            return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        }
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }

    /**
     * Hides the spinner once the player is ready, keeps isPlaying and the position (duration) up
     * to date, and marks an error for the connection check.
     */
    Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            // The spinner shows only while buffering.
            progressBar.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
            if (state == Player.STATE_READY) {
                // the track choices (disabled until now) need a prepared player
                audioLayout.setEnabled(true);
                videoSoundLayout.setEnabled(true);
            }
        }

        @Override
        public void onIsPlayingChanged(boolean playing) {
            // The position is captured on every play or pause change.
            isPlaying = playing;
            if (player != null) {
                duration = player.getCurrentPosition();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            hasError = true;
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Posted every second while a series plays: keeps the position (duration) current and offers
     * the next episode once this one has ended.
     */
    Runnable progressTask = () -> {
        if (player != null) {
            duration = player.getCurrentPosition();
            // The next-episode button appears only after the episode has ended and only when
            // another one follows in episodeList2.
            if (player.getPlaybackState() == Player.STATE_ENDED && currentEpisodeIndex + 1 < episodeList2.size()) {
                nextEpisodeLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Lock hides the controller and shows the unlock icon.
     */
    private void onScreenLockClick(View view) {
        playerView.setUseController(false);
        controllerLayout.setVisibility(View.GONE);
        lockOpenImage.setVisibility(View.VISIBLE);
    }

    private void onLockOpenClick(View view) {
        playerView.setUseController(true);
        controllerLayout.setVisibility(View.VISIBLE);
        lockOpenImage.setVisibility(View.GONE);
    }

    private void onQrTipClick(View view) {
        qrCodeTipLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the whole description; collapseDescription puts it back to three lines.
     */
    private void onMoreDetailsClick(View view) {
        descriptionText.setMaxLines(Integer.MAX_VALUE);
        detailsText.setVisibility(View.GONE);
        descText.setVisibility(View.VISIBLE);
    }
    static int defaultCount = 50;

    /**
     * Dialog that stays up until the connection returns. It takes the activity out of full screen
     * so the dialog shows, and its exit button leaves through resetAndClose. context must be a
     * DetailsActivity.
     */
    public void showNoInternetDialog(Context context) {
       DetailsActivity sContext = (DetailsActivity) context;
        Dialog dlg = new Dialog(sContext, R.style.Dialogplayerror);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setCancelable(false);
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window dialogWindow = dlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        sContext.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        sContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dlg.setContentView(R.layout.dialog_internet_not_connected);
        Button exit = (Button) dlg.findViewById(R.id.close_app);
        exit.setOnClickListener(view -> resetAndClose(view));
        // Checks once a second until the connection is back, then closes the dialog and stops.
        hideControlsTimer.cancel();
        hideControlsTimer = new Timer();
        hideControlsTimer.schedule(new TimerTask() {
                                       @Override
                                       public void run() {
                                           if (sContext.hasInternetConnection()) {
                                               // Full screen is put back only when isFullscreen was
                                               // set.
                                               if (isFullscreen) {
                                                   sContext.runOnUiThread(() -> sContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN));
                                               }
                                               // Clearing connectionChecked lets the network timer
                                               // react to a later loss again.
                                               sContext.connectionChecked = false;
                                               dlg.dismiss();
                                               cancel();
                                           }
                                       }
                                   }
                , 0, 1 * 1000);
        dlg.show();
    }

    /**
     * Related-titles adapter. It is an inner class, so openDetails can call showPanel on this
     * screen.
     */
    public class PosterAdapter extends RecyclerView.Adapter {
        final Context context;
        List watchedIds = new ArrayList();
        List<CommonModels> models;

        Boolean watchedFlag;

        public PosterAdapter(Context context, List<CommonModels> models) {
            this.models = models;
            this.context = context;

        }

        @NonNull
        @Override
        public PosterAdapter.PosterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view;
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_search_view, viewGroup, false);
            return new PosterAdapter.PosterViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            bindViewHolder((PosterAdapter.PosterViewHolder) holder, position);
        }

        public void bindViewHolder(PosterAdapter.PosterViewHolder holder, int position) {
            final CommonModels model = models.get(position);
            holder.titleText.setText(model.getTitle());
            holder.newEpisodeLayout.setVisibility(View.GONE);
            Glide
                    .with(MyAppClass.getAppContext())
                    .load(model.getImageUrl())
                    .placeholder(R.drawable.poster_placeholder)
                    .into(holder.posterImage);
            // Series rows also fill the banner and thumbnail images and may show the new-episode
            // badge.
            if (model.getVideoType().equals("tvseries")) {
                Glide
                        .with(MyAppClass.getAppContext())
                        .load(model.getImageUrl())
                        .into(holder.bannerImage);
                Glide
                        .with(MyAppClass.getAppContext())
                        .load(model.getImageUrl())
                        .into(holder.thumbImage);
                String lat_ep_added_date = null;
                if (model.getlast_ep_added() != null) {
                    lat_ep_added_date = model.getlast_ep_added();
                    Date date = null;
                    try {
                        // last_ep_added is read as day-month-year; an unparsable value leaves the
                        // badge hidden.
                        date = new SimpleDateFormat("dd-MM-yyyy").parse(lat_ep_added_date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Series with an episode added in the last few days get the "new episode" badge.
                    if (date != null) {
                        Calendar c = Calendar.getInstance();
                        Date n = c.getTime();
                        long diff = Math.abs(date.getTime() - n.getTime());
                        // Whole days apart plus one, from an absolute difference: under one day
                        // gives 1 and 1.5 days gives 2, both with the badge, while 2 days gives 3
                        // and no badge.
                        long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1;
                        if (diffDays < 3)
                            holder.newEpisodeLayout.setVisibility(View.VISIBLE);
                        else
                            holder.newEpisodeLayout.setVisibility(View.GONE);
                    }
                }
            }
            if (model.getisPersian().equals("true"))
                holder.persianBadge.setVisibility(View.VISIBLE);
            else
                holder.persianBadge.setVisibility(View.GONE);

            holder.qualityText.setText(model.getimdb().trim());
            holder.releaseDateText.setText(model.getReleaseDate());
            holder.itemLayout.setOnClickListener(v -> openDetails(model, v));
            // watchedIds gets a "0" on every bind and is written to Hawk when poster_watch is
            // missing.
            watchedIds.add("0");
            watchedFlag = false;
            List waList = Hawk.get("poster_watch");
            holder.completeBadge.setVisibility(View.GONE);
            // The seen badge shows when poster_watch holds this model's id.
            if (waList != null != true) {
                Hawk.put("poster_watch", watchedIds);
            } else {
                for (int i = 0; i < waList.size(); i++) {
                    if (waList.get(i).equals(model.getId())) {
                        watchedFlag = true;
                    }
                }
            }
            if (watchedFlag)
                holder.seenBadge.setVisibility(View.VISIBLE);
            else
                holder.seenBadge.setVisibility(View.GONE);
        }

        /**
         * Starts a new DetailsActivity with CLEAR_TOP from the adapter's context, then brings this
         * screen's info panel back.
         */
        private void openDetails(CommonModels model, View view) {
            Intent i = new Intent(context, DetailsActivity.class);
            i.putExtra("vType", model.getVideoType());
            i.putExtra("id", model.getId());
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle ab = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            context.startActivity(i, ab);
            showPanel();
        }

        /**
         * Finds the views of one card_search_view row once; the title is selected so that it
         * marquees.
         */
        public class PosterViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public TextView descText;
            public ImageView posterImage, bannerImage, thumbImage;
            public ImageView seenBadge;
            public ImageView completeBadge;
            public ImageView persianBadge;
            public TextView releaseDateText;
            public TextView qualityText;
            public RelativeLayout itemLayout;
            public RelativeLayout newEpisodeLayout;

            public PosterViewHolder(View view) {
                super(view);
                posterImage = (ImageView) view.findViewById(R.id.image);
                bannerImage = (ImageView) view.findViewById(R.id.image2);
                thumbImage = (ImageView) view.findViewById(R.id.image3);
                seenBadge = (ImageView) view.findViewById(R.id.seen);
                completeBadge = (ImageView) view.findViewById(R.id.completedic);
                titleText = (TextView) view.findViewById(R.id.name);
                titleText.setSelected(true);
                itemLayout = (RelativeLayout) view.findViewById(R.id.lyt_parent);
                descText = (TextView) view.findViewById(R.id.desc);
                newEpisodeLayout = (RelativeLayout) view.findViewById(R.id.new_episode);
                persianBadge = (ImageView) view.findViewById(R.id.is_persian);
                qualityText = (TextView) view.findViewById(R.id.quality_tv);
                releaseDateText = (TextView) view.findViewById(R.id.release_date_tv);
            }
        }
    }
}
