package org.dramedex.net;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import app.adapters.EpisodeAdapter;
import app.adapters.NumberAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import com.google.android.exoplayer2.ui.PlayerView;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import l3.b2_2;
import org.dramedex.net.models.EpiModel;
import org.dramedex.net.utils.MyAppClass;
import org.dramedex.net.utils.SessionPrefs;
import org.dramedex.net.utils.ToastHelper;

public class DetailsActivity extends f.b_2 implements EpisodeAdapter.OnEpisodeActionListener, NumberAdapter.OnNumberSelectedListener {

    public static ImageView backButton;
    public static ImageView backButton2;
    public static ProgressBar loadingBar;
    public static b2_2 player;
    public static PlayerView playerView;
    public static ImageView fullScreenImage;
    public static boolean isPlaying;
    public static boolean isFullscreen;
    static String adsId;
    static String previewVideoLink = "";
    static String infoText;
    static String adsLabel;
    static String captionsLabel;
    public static View controlsView;
    public static boolean autoPlay = true;
    public static LinearLayout externalPlayerLayout;
    public static LinearLayout actionLayout;
    public static LinearLayout shareLayout;
    public static LinearLayout audioLayout;
    public static LinearLayout commentLayout;
    public static LinearLayout shareLayout2;
    static String trailerUrl = "";
    private static String mediaType;
    private static long duration;
    private static long lastClickTime;
    static int statusBarHeight;
    static String playerMode = "1";
    static String statusFlag = "false";
    static String selectedValue;
    static boolean flagEnabled;
    static String posterUrl;
    public static RelativeLayout playerContainer;
    public static Timer progressTimer = new Timer();
    SessionPrefs preferences;
    private TextView titleText;
    VideoView videoView;
    RelativeLayout nextEpisodeLayout;
    RelativeLayout playerLayout;
    private RelativeLayout contentLayout;
    private int collapsedHeight;
    private RelativeLayout headerLayout;
    private TextView descriptionText;
    TextView directorText2;
    TextView countryText;
    private String streamUrl;
    TextView languageText;
    TextView qualityTabText;
    private TextView speedText;
    private ImageButton backButton3;
    LinearLayout episodesTab;
    private ImageView favoriteIcon2;
    LinearLayout previewLayout;
    LinearLayout actorsLayout;
    private ImageView favoriteIcon;
    LinearLayout actorsPanel;
    LinearLayout commentsLayout;
    LinearLayout relatedLayout;
    LinearLayout qualityPanel;
    private LinearLayout episodesLayout2;
    String imageUrl;
    RelativeLayout relatedTab3Layout;
    private RelativeLayout speedLayout;
    public ProgressBar progressBar;
    private ImageView posterImage;
    private String contentId2;
    private ImageView descriptionBackImage;
    private ImageView trailerButton;
    private LinearLayout actionsLayout;
    LinearLayout bottomBar;
    private RelativeLayout bottomLayout2;
    private LinearLayout actionLayout2;
    LinearLayout brightnessLayout;
    private LinearLayout bottomLayout;
    private LinearLayout episodesPanel;
    private ImageView backgroundImage;
    private ImageView playbackPlusImage;
    private ImageView captionsButton;
    private LinearLayout backgroundLayout;
    private EditText commentInput;
    LinearLayout dislikeLayout;
    LinearLayout episodesButton;
    ImageView adTypeImage;
    LinearLayout episodesLayout;
    CountDownTimer autoHideTimer;
    private GestureDetector gestureDetector;
    private boolean isAdShowing;
    ProgressBar commentLoader;
    private Button playButton;
    EditText commentInput2;
    private Button playActionButton;
    public ImageView downloadButton;
    public ImageView fullscreenIcon;
    public ImageView castButton;
    private TextView ratingText;
    Runnable hideControlsTask;
    double playbackSpeed = 1.0;
    public int speedIndex = 1;
    int episodeStart = 0;
    Handler handler = new Handler();
    private String contentType = "";
    private String contentId = "";
    private String fromScreen = null;
    private boolean isFavorite = false;
    private boolean isNotified = false;
    Timer updateTimer = new Timer();
    private boolean isContinueWatching = false;
    private String title = "";
    private boolean controlsVisible = false;
    private long lastSeekTime = 0L;
    private int currentEpisodeIndex = 0;
    private EpiModel currentEpisode = new EpiModel();
    List episodeList2 = new ArrayList<>();
    Timer hideControlsTimer = new Timer();
    String selectedLink = "";
    int backPressCount = 1;

    /**
     * Each press undoes one layer, in this order: a showing ad, then the expanded player, then
     * leaving the screen. A press that collapses the player stops there and does not leave the
     * activity.
     */
    @Override
    public void onBackPressed() {
        // ریست کردن شمارنده دکمه بک چون کاربر دکمه بک را فشار داده است
        backPressCount = 1;

        if (isAdShowing) {
            if (player != null) {
                player.d(false);
                player.d0();
            }

            // Playback is halted before the fullscreen view is torn down and the panel is shown
            // again. isAdShowing is cleared afterwards, so the next press goes on to the next
            // branch.
            exitFullscreen();
            showPanel();

            isAdShowing = false;
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (controlsVisible) {
            controlsVisible = false;
            isAdShowing = false;

            isFullscreen = false;

            contentLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Portrait is forced first so the screen rotates back now. The lock is then lifted to
            // UNSPECIFIED, so the sensor can rotate the screen again later.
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

            // Context.getDrawable(int) exists only from API 21, which is why the check is here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fullScreenImage.setImageDrawable(getDrawable(R.drawable.ic_full));
            }

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // With fullscreen cleared and a stable layout, the status bar covers the top again.
            // The padding keeps the player below it.
            playerContainer.setPadding(0, statusBarHeight, 0, 0);
        } else if (fromScreen != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            // The player is released before super.onBackPressed(), so playback stops before the
            // activity finishes.
            releasePlayer();
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }


    /**
     * mediaType must not be null, because equals is called on it. embed, vimeo and gdrive open in
     * a web view with autoPlay off. Every other type goes to the in-app player with autoPlay on.
     * episodeStart is reset to 0, and getRetryCount returns that value.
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
        // The theme is set before super.onCreate, so the views inflated below pick it up.
        setTheme(R.style.DetailsActivityDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Any of these extras may be null. A null "from" gives the normal back behaviour.
        contentType = getIntent().getStringExtra("vType");
        contentId = getIntent().getStringExtra("id");
        fromScreen = getIntent().getStringExtra("from");




        bindViews();


        // محاسبه ارتفاع نوار وضعیت
        statusBarHeight = 0;
        // If the platform dimen is missing, the id is 0 and statusBarHeight stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // The values are pixels from getDimensionPixelSize, for example 63 + 10 = 73 px of top
        // padding. With no status bar dimen it is 10 px.
        findViewById(R.id.top_bar_add).setPadding(0, statusBarHeight + 10, 0, 0);


        backgroundLayout.setBackgroundColor(getResources().getColor(R.color.black_window_light));

        backgroundImage.setBackground(getResources().getDrawable(R.drawable.gradient_black_transparent));


        // ذخیره ارتفاع کلپس شده برای استفاده در بک پرس
        this.collapsedHeight = playerContainer.getLayoutParams().height;

        loadingBar.setMax(100); // حداکثر مقدار را تنظیم کنید
        loadingBar.setProgress(50);



        backButton2.setOnClickListener(this::onBackArrowClick);
        backButton.setOnClickListener(this::onBackButtonClick);



        playerLayout = findViewById(R.id.playerlay);
        isContinueWatching = getIntent().getBooleanExtra("continue_watching_bool",false);

        // Continue-watching uses its own set of extras. These override contentType and contentId
        // read above and overwrite the static mediaType. A missing "position" gives 0, so playback
        // starts from the beginning.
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
        contentId2 = preferences.getString("USER_COLUMN_USER_ID");

        episodesLayout.setOnClickListener(this::onRefreshClick);

        playButton.setOnClickListener(this::onPlayButtonClick);
        audioLayout.setOnClickListener(this::onWatchlistClick);
        commentLayout.setOnClickListener(this::onCommentClick);
        episodesButton.setOnClickListener(this::onEpisodesButtonClick);
        dislikeLayout.setOnClickListener(this::onFreePlayClicked);
        actionLayout2.setOnClickListener(this::onListClick);
        favoriteIcon.setOnClickListener(this::onCloseClick);


        // A missing connection only shows a warning; loading carries on.
        boolean isConnected = hasInternetConnection();
        if (!isConnected) {
            // به کاربر اطلاع دهید که اتصال اینترنت وجود ندارد
            new ToastHelper(DetailsActivity.this).showError(getString(R.string.no_internet));
        }


        // Continue-watching skips the details screen and plays straight into fullscreen.
        // releasePlayer runs first so only one player is active. A NullPointerException anywhere
        // on this path falls back to the normal details load.
        try {
                if(isContinueWatching){
                    releasePlayer();
                    enterFullscreen();
                    loadingBar.setVisibility(VISIBLE);
                    contentLayout.setVisibility(GONE);
                    playerContainer.setVisibility(VISIBLE);
                    episodesLayout2.setVisibility(View.GONE);
                    playVideo(streamUrl, DetailsActivity.this, mediaType, contentId);
                }else{

                    loadDefaultContent();
                }

        } catch (NullPointerException e) {

            loadDefaultContent();
        }

        actionLayout.setOnClickListener(this::onEpisodesClick);



        // Initialize GestureDetector
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            // A tap on the left half seeks back 15000 ms and a tap on the right half seeks
            // forward, clamped to [0, duration]. For example, at 8000 ms a back tap lands on 0,
            // not -7000.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Determine the width of the player
                float width = playerView.getWidth();
                float touchX = e.getX();

                // Get current position
                long currentPosition = player.X();
                long duration = player.L();

                // Seek forward or backward by 15 seconds based on touch location
                if (touchX < width / 2) {
                    // Seek backward
                    long newPosition = Math.max(currentPosition - 15000, 0); // Ensure position doesn't go below 0
                    player.c0(newPosition);
                } else {
                    // Seek forward
                    long newPosition = Math.min(currentPosition + 15000, duration); // Ensure position doesn't exceed duration
                    player.c0(newPosition);
                }

                return super.onDoubleTap(e);
            }
        });

        // Set touch listener
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This returns false so the touch is not consumed, and PlayerView still handles
                // the event itself.
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        // Only the exact string "true" shows these layouts; any other value keeps the layout
        // default.
        if(com.orhanobut.hawk.g_2.c("SHARE_VISIBLE").equals("true")){
            shareLayout.setVisibility(VISIBLE);
        }
        if(com.orhanobut.hawk.g_2.c("COUNTING_VISIBLE").equals("true")){
            previewLayout.setVisibility(VISIBLE);
        }



        shareLayout2.setOnClickListener(this::onShareClick);
        speedText.setText(Double.toString(playbackSpeed));

        playbackPlusImage.setOnClickListener(this::onDownloadClick);
        captionsButton.setOnClickListener(this::onCaptionsClick);

        adTypeImage.setOnClickListener(this::onFullscreenClick);

        // Only the exact string "false" hides the external player option.
        if(com.orhanobut.hawk.g_2.c("EXTERNAL_PLAYER").equals("false")){
            externalPlayerLayout.setVisibility(GONE);
        }

        castButton.setOnClickListener(this::onCastClick);

       fullscreenIcon.setOnClickListener(this::onMuteClick);

        speedLayout.setOnClickListener(this::onSpeedClick);

        downloadButton.setOnClickListener(this::onDownloadButtonClick);

        trailerButton.setOnClickListener(this::onSettingsClick);

        favoriteIcon2.setOnClickListener(this::onForwardClick);

        backButton3.setOnClickListener(this::onPrevEpisodeClick);

        episodesLayout2.setOnClickListener(this::onRefreshClick2);


        // playnext
        nextEpisodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentEpisodeIndex++;

                currentEpisode.setid(((EpiModel) episodeList2.get(currentEpisodeIndex)).getid());
                currentEpisode.setEpi(((EpiModel) episodeList2.get(currentEpisodeIndex)).getEpi());
                currentEpisode.setStreamURL(((EpiModel) episodeList2.get(currentEpisodeIndex)).getStreamURL());
                currentEpisode.setServerType(((EpiModel) episodeList2.get(currentEpisodeIndex)).getServerType());
                currentEpisode.setSubtitleList(((EpiModel) episodeList2.get(currentEpisodeIndex)).getSubtitleList());
                // Both saved positions are zeroed, so the next episode starts at 0 instead of the
                // resume point.
                duration = 0;
                 lastSeekTime = 0;
                setTitles(currentEpisode.getEpi(), currentEpisode.getSeson());
                onEpisodeAction(currentEpisode.getServerType(), currentEpisode, currentEpisodeIndex, null, episodeList2);
                DetailsActivity.playerContainer.setPadding(0, 0, 0, 0);
            }
        });

        bottomLayout.setOnClickListener(this::onNextPageClick);
        playActionButton.setOnClickListener(this::onPlayActionClick);

        playerView.setControllerVisibilityListener(visibility -> onControllerVisibilityChanged(visibility));

        descriptionBackImage.setOnClickListener(this::onBackClick);

        episodesPanel.setVisibility(VISIBLE);

        // Each tab clears every tab's highlight first, then highlights itself and shows its own
        // panel.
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

        initComments();
    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Both orientations reload the same poster, and only when posterUrl is non-empty.
            if(posterUrl != null && !posterUrl.equals("")){
                com.bumptech.glide.b_2.t(MyAppClass.getAppContext()).u(posterUrl)
                        .C0(posterImage);
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(posterUrl != null && !posterUrl.equals("")){
                com.bumptech.glide.b_2.t(MyAppClass.getAppContext()).u(posterUrl)
                        .C0(posterImage);
            }
        }
    }


    /**
     * Timers, the countdown and pending callbacks are stopped, so none of them run against a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanupResources();

        handler.removeCallbacks(hideControlsTask);
        if (hideControlsTimer != null) hideControlsTimer.cancel();
        // progressTimer is static and created only once. After cancel(), a java.util.Timer cannot
        // schedule again, so later instances share a cancelled timer.
        if (progressTimer != null) progressTimer.cancel();
        if (updateTimer != null) updateTimer.cancel();
        if (autoHideTimer != null) autoHideTimer.cancel();
        if (handler != null) handler.removeCallbacks(hideControlsTask);
    }



    @Override
    protected void onPause() {
        super.onPause();

        // This only acts while isPlaying is set and a player exists.
        if (isPlaying) {
            if (player != null) {
                player.d(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 29 must match the request code used when asking for the permission. grantResults can be
        // empty if the request was interrupted, and only the first result is checked.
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

    /**
     * bindViews runs on every start, in addition to the call in onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Bindings and View Setting
        bindViews();
    }


    public int getRetryCount() {
        return episodeStart;
    }


    /**
     * The panel slides up by its own height over 500 ms and is hidden only once the animation
     * ends. Before layout, getHeight() is 0, so there is no visible slide.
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
     * mediaType is static, so this changes the value for every instance of the activity.
     */
    public void setServerType(String newServerType) {
        mediaType = newServerType;

    }

}
