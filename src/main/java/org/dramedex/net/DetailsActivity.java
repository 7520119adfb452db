package org.dramedex.net;

import app.adapters.EpisodeAdapter;
import app.adapters.NumberAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.smarteist.autoimageslider.SliderView;

import ef.c0_2;
import ef.d_2;
import java.util.ArrayList;
import java.util.List;

import l3.b2_2;
import l3.o1_2;
import m4.v_2;
import org.dramedex.net.models.PostCommentModel;
import org.dramedex.net.models.SubtitleModel;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.CommentApi;
import org.dramedex.net.network.apis.FavouriteApi;
import org.dramedex.net.network.model.FavoriteModel;
import org.dramedex.net.utils.MyAppClass;
import org.dramedex.net.utils.SessionPrefs;
import org.dramedex.net.utils.SubscriptionUtils;
import org.dramedex.net.utils.ToastHelper;

// Part of the DetailsActivity class: playback, favourite, rating, comment and pay-overlay
// handling. Members used here but declared in other parts of the class:
//   private void updateFavorite(String type)
//   private boolean isPackageInstalled(String packageName)
//   private void loadComments(int page)
//   private void loadUserRating()
//   private void sendAdsWatchCount()
//   private void sendAdminWatchCount()
//   private void sendWatchCount()
//   public static boolean isSubscriptionActive()
//   public void resumeWithDelay()
//   public void onEpisodeAction(String type, EpiModel model, int index, EpisodeAdapter.EpisodeViewHolder holder, List list)
//   public void playMedia(v_2 source, String url, Context context, String tag)
//   public void onBackPressed()
public class DetailsActivity extends f.b_2 implements EpisodeAdapter.OnEpisodeActionListener, NumberAdapter.OnNumberSelectedListener {
    public static boolean autoPlay = true;
    public static boolean isFullscreen = false;
    public static boolean isPlaying = false;
    public static RelativeLayout overlayLayout;
    public static ProgressBar favoriteProgress;
    public static ProgressBar ratingProgress;
    public static v_2 mediaSource;
    public static ImageView fullScreenImage;
    public static RelativeLayout infoContainer;
    private static RelativeLayout playerLayout2;
    public static View controlsView;
    public static b2_2 player;
    public static PlayerView playerView;
    static boolean isFreeAccess;
    static String previewVideoLink = "";
    static String previewVideoText, adsDetailText, adsButtonText, adsId;
    static String playerMode = "1";
    static String pendingServerType;
    SessionPrefs preferences;

    boolean isLoadingComments = false;
    CountDownTimer autoHideTimer2;

    private ImageView posterImage2;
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

    private ImageView captionIcon, likeButton, favoriteIcon2;
    RelativeLayout playerLayout;
    RelativeLayout infoPanel;
    TextView payMessage, replyCountText;
    private TextView descriptionText;
    private boolean isAdShowing;
    private String streamUrl;
    double playbackSpeed = 1.0;
    public int repeatMode = 1;
    int playCount = 0;

    List comments = new ArrayList<>();
    SliderView imageSlider;
    VideoView videoView;
    ProgressBar commentProgress, bellProgress;
    private String contentType = "";
    private String playMode = "";
    private String contentId = "";
    private boolean isFavorite = false;
    private boolean isNotified = false;
    private String contentId2;
    String currentVideoId = "0";
    private TextView speedText;

    List subtitleList = new ArrayList<>();
    private String title = "";
    private TextView notifyText, payText;
    int userRating = 2;
    private boolean controlsVisible = false;
    private int pageCount = 1;
    private int currentEpisodeIndex = 0;
    List episodeList2 = new ArrayList<>();
    int commentPage = 1;
    private RecyclerView commentsList;


    /**
     * Puts the description back to three lines and swaps which of the two toggle texts is visible.
     */
    private void collapseDescription(View view) {
        descriptionText.setMaxLines(3);
        descText.setVisibility(View.GONE);
        detailsText.setVisibility(View.VISIBLE);
    }


    private void openWebView(String str) {

        Intent intent1 = new Intent(MyAppClass.getContext(), WebViewActivity.class);
        intent1.putExtra("url", str);
        // The start goes through MyAppClass's context instead of this Activity, and a non-Activity
        // context can only start an activity with FLAG_ACTIVITY_NEW_TASK.
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        MyAppClass.getContext().startActivity(intent1, bundle); // Start the activity
    }

    private void resetAndClose(View view) {
        isAdShowing = false;
        controlsVisible = false;
        onBackPressed();
    }

    // Shows or hides the pay overlay and banners for the given plan mode
    private void updatePlanState(String mode) {
        // A free app hides the pay views up front, but case "3" below shows them again.
        if (preferences.getString("IS_APP_FREE").equals("1")) {
            overlayLayout.setVisibility(View.GONE);
            boughtLayout.setVisibility(View.GONE);
            payText.setVisibility(View.GONE);
        }
        // Stored before the switch, so an unrecognised mode is still recorded even though it
        // changes no views and leaves isFreeAccess as it was.
        playerMode = mode;
        switch (mode) {
            case "0":
                isFreeAccess = true;
                overlayLayout.setVisibility(View.GONE);
                boughtLayout.setVisibility(View.GONE);
                payText.setVisibility(View.GONE);
                break;
            case "1":
            case "2":
                isFreeAccess = false;
                // In a free app the pay branch ends here, with isFreeAccess already set to false.
                if (preferences.getString("IS_APP_FREE").equals("1")) {
                    overlayLayout.setVisibility(View.GONE);
                    boughtLayout.setVisibility(View.GONE);
                    payText.setVisibility(View.GONE);
                    break;
                }
                boolean loggedIn = preferences.getBoolean("LOGGED");
                // Mode "1" hides the bought banner, while mode "2" leaves it as it was. Otherwise
                // the two modes differ only in the payText message.
                if (mode.equals("1")) {
                    boughtLayout.setVisibility(View.GONE);
                    payText.setText(getString(R.string.single_pay_9));
                } else {
                    payText.setText(getString(R.string.single_pay_5));
                }
                if (loggedIn) {
                    subscriptionIcon.setImageDrawable(getResources().getDrawable(R.drawable.star_sub));
                    // If the subscription is active but canWatch refuses, the overlay's visibility
                    // is left untouched and only the notice is shown.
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
                    // Logged-out users get the overlay, with login text on both the message and
                    // the button.
                    overlayLayout.setVisibility(View.VISIBLE);
                    payMessage.setText(getString(R.string.single_pay_7));
                    actionButton.setText(getString(R.string.single_pay_8));
                }
                break;
            case "3":
                // Shows the overlay and the bought banner and hides the action button, so the
                // overlay keeps only its message.
                overlayLayout.setVisibility(View.VISIBLE);
                boughtLayout.setVisibility(View.VISIBLE);
                payText.setVisibility(View.VISIBLE);
                payText.setText(getString(R.string.single_pay_6));
                payMessage.setText(getString(R.string.single_pay_6));
                actionButton.setVisibility(View.GONE);
                break;
            // Same as "0", but the download row is hidden as well.
            case "4":
                isFreeAccess = true;
                overlayLayout.setVisibility(View.GONE);
                boughtLayout.setVisibility(View.GONE);
                payText.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);
                break;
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

    private void playVideo(long positionMs) {
        // A null or empty preview link sets playCount to 3, so the preview branch below is
        // skipped.
        if (previewVideoLink == null || previewVideoLink.equals("")) {
            playCount = 3;
        }
        if (previewVideoText == null || previewVideoText.equals("")) {
            adLayout.setVisibility(View.GONE);


        }


        // Preview path: videoView plays the preview clip over the header while playerLayout stays
        // hidden. playerView is given the player only when the clip completes or when the 10 s
        // timer below finds the clip stopped.
        if (playCount == 1) {

            player.L0(mediaSource, true, false);
            player.c0(positionMs);
            playerLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
            videoView.animate().alpha(1.0f);
            videoView.setVideoURI(Uri.parse(previewVideoLink));
            videoView.start();

            videoView.setOnCompletionListener(mp -> {
                playerLayout.setVisibility(View.VISIBLE);
                playerView.F();
                playerView.setPlayer(player);

                // The end listener hides videoView and the header and zeroes their alpha. The
                // timer fallback repeats the same sequence.
                videoView.animate().translationY(videoView.getHeight()).alpha(0.0F).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        videoView.setVisibility(View.GONE);
                        videoView.setAlpha(0.0F);
                        headerLayout.setVisibility(View.GONE);
                        headerLayout.setAlpha(0.0F);
                    }
                });
                // Skipped once the activity is finishing, since completion can arrive after the
                // user has left.
                if (!isFinishing()) {
                    player.d(true);
                }
                sendAdsWatchCount();
            });
            // Fallback after 10000 ms; the 100 ms ticks do nothing. If the preview is not playing
            // by then, the same switch to the main player happens here. If it is still playing,
            // nothing happens and the completion listener does the switch.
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
                            player.d(true);
                        }
                    }


                }
            }.start();
            // A playCount of 1 becomes 2, so later calls take the direct path and the preview
            // plays at most once unless playCount is set back to 1.
            playCount = playCount + 1;
        } else {
            playerLayout.setVisibility(View.VISIBLE);
            player.L0(mediaSource, true, false);
            playerView.setPlayer(player);
            if (!isFinishing()) {
                player.d(true);
            }
            playerView.F();
            // A position of 0 or less skips the c0 call and the second d call.
            if (positionMs>0) {
                player.c0(positionMs);
                if (!isFinishing()) {
                    player.d(true);
                }
            }
        }

        // The admin count is sent only when the lookup under "m_" + id (movies) or "s_" + id
        // (series) returns null. For id "42" the movie key is "m_42". Other content types never
        // send it.
        if (contentType.equals("movie")) {
            if (com.orhanobut.hawk.g_2.c("m_" + currentVideoId) == null) {

                sendAdminWatchCount();
            }
        } else if (contentType.equals("tvseries")) {
            if (com.orhanobut.hawk.g_2.c("s_" + currentVideoId) == null) {

                sendAdminWatchCount();
            }
        }
        // Trailers never get subtitles. Otherwise only the first entry of subtitleList is used,
        // and an empty list skips playMedia.
        if (!playMode.equals("trailer")) {
            if (subtitleList.size() > 0) {

                playMedia(mediaSource, ((SubtitleModel) subtitleList.get(0)).getUrl(), DetailsActivity.this, "main");
            }
        }

        // Unlike the admin count, this runs on every call in both branches.
        sendWatchCount();

        resumeWithDelay();
    }

    private void onListClick(View view) {
        // Logged-out users only get a toast. The bell and its text are swapped for bellProgress
        // until updateFavoriteList's callback restores them. isNotified decides between removing
        // and adding.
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

    private void onCloseClick(View view) {
        // Same pattern for favourites: the icon is swapped for favoriteProgress, and isFavorite
        // decides between removing and adding.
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
    private void onEpisodesClick(View view) {
        // Each click flips between resize mode 3 (pageCount 2) and 0 (pageCount 1), and T0(2) is
        // called either way. Any other pageCount makes the click do nothing.
        if (pageCount == 1) {
            playerView.setResizeMode(3);
            player.T0(2);
            pageCount = 2;
        } else if (pageCount == 2) {
            playerView.setResizeMode(0);
            player.T0(2);
            pageCount = 1;
        }


    }


    private void onInfoToggleClick(View view) {
        if (infoPanel.getVisibility() == View.VISIBLE) {
            // The panel stays VISIBLE for the 500 ms fade and is set GONE only when the fade ends.
            infoPanel.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    infoPanel.setVisibility(View.GONE);
                }
            });
        } else {
            // INVISIBLE matches neither branch, so a click does nothing in that state.
            if (infoPanel.getVisibility() == View.GONE) {
                infoPanel.setVisibility(View.VISIBLE);
                // A ViewPropertyAnimator keeps its listener for later animations. This empty
                // listener replaces the fade-out one, which would otherwise set the panel GONE at
                // the end of the fade-in.
                infoPanel.animate().alpha(1f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
            }
        }
    }

    private void onRotateClick(View view) {

        // Steps up by 0.1 only while below 3.0. The text shows the raw double, so 1.0 + 0.1 + 0.1
        // displays as 1.2000000000000002.
        if (playbackSpeed < 3.0) {
            playbackSpeed = playbackSpeed + 0.1;
            speedText.setText(Double.toString(playbackSpeed));
            o1_2 playbackParameters = new o1_2((float) playbackSpeed);
            player.R0(playbackParameters);
        }
    }

    private void onCaptionsClick(View view) {
        // Steps down by 0.1 only while above 0.2; the shown text carries the same rounding.
        if (playbackSpeed > 0.2) {
            playbackSpeed = playbackSpeed - 0.1;
            speedText.setText(Double.toString(playbackSpeed));
            o1_2 playbackParameters = new o1_2((float) playbackSpeed);
            player.R0(playbackParameters);
        }
    }

    private void onFullscreenClick(View view) {

        // بررسی اینکه Chrome نصب است یا خیر
        if (isPackageInstalled("com.android.chrome")) {
            // pendingServerType is opened as a URI inside that package when it is installed, and
            // otherwise by any app that handles it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pendingServerType));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.chrome"); // تنظیم پکیج Chrome
            startActivity(intent); // استارت Activity
        } else {
            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(pendingServerType));

            // This start also goes through MyAppClass's context, hence FLAG_ACTIVITY_NEW_TASK.
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            MyAppClass.getContext().startActivity(intent1, bundle); // Start the activity
        }

    }


    private void removeVideoRating() {

        FavouriteApi commentApi = (FavouriteApi) RetrofitClient.getRetrofitInstance().b(FavouriteApi.class);
        ef.b_2 call;
        call = commentApi.removevideorating("YOUR_API_KEY",
                contentId2, contentId);


        call.R(new d_2() {
            @Override
            public void a(ef.b_2 call, c0_2 response) {
                // Only a 200 result whose status is "success" (in any case) resets the rating.
                // Every other outcome, including a failed call, shows buttonsLayout again and
                // hides ratingProgress.
                if (response.b() == 200) {
                    if (((FavoriteModel) response.a()).getStatus().equalsIgnoreCase("success")) {
                        // 2 is also the field's starting value. Both thumb icons go back to their
                        // default images before loadUserRating runs.
                        userRating = 2;
                        new ToastHelper(DetailsActivity.this).showSuccessToast(((FavoriteModel) response.a()).getMessage());
                        posterImage2.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsdown));
                        likeButton.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsup));

                        loadUserRating();

                    } else {
                        buttonsLayout.setVisibility(View.VISIBLE);
                        ratingProgress.setVisibility(View.GONE);
                        new ToastHelper(DetailsActivity.this).showErrorToast(((FavoriteModel) response.a()).getMessage());
                    }
                } else {
                    buttonsLayout.setVisibility(View.VISIBLE);
                    ratingProgress.setVisibility(View.GONE);
                    new ToastHelper(DetailsActivity.this).showErrorToast(getString(R.string.error_toast));
                }
            }

            @Override
            public void b(ef.b_2 call, Throwable t) {
                buttonsLayout.setVisibility(View.VISIBLE);
                ratingProgress.setVisibility(View.GONE);
                new ToastHelper(DetailsActivity.this).showErrorToast(getString(R.string.error_toast));
            }
        });
    }

    private void openInMxPlayer(DialogInterface dialog, int which) {
        boolean isMxInstalled = isPackageInstalled("com.mxtech.videoplayer.ad");

        // A missing subscription and a refusal from canWatch end in the same toast.
        if (isSubscriptionActive()) {
            if (SubscriptionUtils.canWatch(this)) {


                Intent intent;

                if (isMxInstalled) {

                    intent = new Intent(Intent.ACTION_VIEW);

                    Uri videoUri = Uri.parse(String.valueOf(Uri.parse(streamUrl)));

                    // The stream goes out with the HLS playlist MIME type plus the title.
                    // setPackage sends the intent to that package alone.
                    intent.setDataAndType(videoUri, "application/x-mpegURL");
                    intent.putExtra("title", title);
                    intent.setPackage("com.mxtech.videoplayer.ad");
                } else {

                    Toast.makeText(this, "اپلیکیشن MX Player \u200cنصب نیست.", Toast.LENGTH_SHORT).show();
                    // Store app first, web store page when no store app is there
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.mxtech.videoplayer.ad")));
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

    private void updateFavoriteList(String type) {


        FavouriteApi commentApi = (FavouriteApi) RetrofitClient.getRetrofitInstance().b(FavouriteApi.class);
        ef.b_2 call;
        // type is passed through unchanged. "fav" drives the favourite icon, and any other value
        // is handled as the follow list.
        call = commentApi.removeFromFavorite("YOUR_API_KEY",
                contentId2, contentId, type);


        call.R(new d_2() {
            @Override
            public void a(ef.b_2 call, c0_2 response) {
                // Results other than 200 change no views or flags.
                if (response.b() == 200) {
                    if (type.equals("fav")) {

                        // For "fav", the icon and spinner are restored before the status is read.
                        favoriteIcon2.setVisibility(View.VISIBLE);
                        favoriteProgress.setVisibility(View.GONE);
                        if (((FavoriteModel) response.a()).getStatus().equalsIgnoreCase("success")) {
                            isFavorite = false;

                            new ToastHelper(DetailsActivity.this).showSuccessToast(((FavoriteModel) response.a()).getMessage());
                            favoriteIcon2.setImageResource(R.drawable.ic_favorite_border_white);

                        } else {
                            // A non-success status keeps the item marked as favourited. The follow
                            // branch below does the same with isNotified.
                            isFavorite = true;
                            new ToastHelper(DetailsActivity.this).showErrorToast(((FavoriteModel) response.a()).getMessage());

                            favoriteIcon2.setImageResource(R.drawable.ic_favorite_white);
                        }


                    } else {
                        if (((FavoriteModel) response.a()).getStatus().equalsIgnoreCase("success")) {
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
                            new ToastHelper(DetailsActivity.this).showErrorToast(((FavoriteModel) response.a()).getMessage());

                        }
                    }
                }
            }

            @Override
            public void b(ef.b_2 call, Throwable t) {
                new ToastHelper(DetailsActivity.this).showErrorToast((getString(R.string.fetch_error)));
            }
        });
    }

    private void postComment4(String username, String isValid, String contactId, int index) {
        // The device's ANDROID_ID is sent as the last argument of postComment.
        String androidId = Settings.Secure.getString(
                MyAppClass.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID
        );

        CommentApi service = (CommentApi) RetrofitClient.getRetrofitInstance().b(CommentApi.class);
        ef.b_2 call = service.postComment("YOUR_API_KEY", username, isValid, contactId, index, androidId);

        call.R(new d_2() {
            @Override
            public void a(ef.b_2 call, c0_2 response) {
                // On success the list is emptied and commentPage reset to 1 before
                // loadComments(1), so comments are rebuilt from the first page. The input is
                // cleared only on success.
                if (((PostCommentModel) response.a()).getStatus().equals("success")) {
                    commentsList.removeAllViews();
                    commentsList.setVisibility(View.GONE);
                    commentsList.clearAnimation();
                    comments.clear();
                    commentPage = 1;
                    loadComments(1);

                    commentInput.setText("");
                    new ToastHelper(DetailsActivity.this).showSuccessToast(((PostCommentModel) response.a()).getMessage());

                } else {

                    new ToastHelper(DetailsActivity.this).showErrorToast(((PostCommentModel) response.a()).getMessage());
                }
                // Both outcomes restore captionIcon and hide commentProgress, as the failure
                // callback also does.
                captionIcon.setVisibility(View.VISIBLE);
                commentProgress.setVisibility(View.GONE);
            }

            @Override
            public void b(ef.b_2 call, Throwable t) {
                new ToastHelper(DetailsActivity.this).showErrorToast(t.getMessage());
                captionIcon.setVisibility(View.VISIBLE);
                commentProgress.setVisibility(View.GONE);
            }
        });


    }


}
