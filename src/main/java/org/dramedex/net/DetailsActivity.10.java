package org.dramedex.net;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;

import app.adapters.EpisodeAdapter;
import app.adapters.NumberAdapter;
import app.history.WatchHistory;
import app.history.WatchHistoryViewModel;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import b5.f_2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.orhanobut.hawk.Hawk;
import com.smarteist.autoimageslider.SliderView;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import l3.b2_2;
import m4.v_2;
import org.dramedex.net.utils.SessionPrefs;

    /**
     * Details screen that also hosts the inline player, and receives episode and server-number
     * picks through the two adapter listener interfaces. The static views and player are assigned
     * by whichever instance last ran initViews or playVideo, so they always refer to the most
     * recent one.
     */
    public class DetailsActivity extends f.b_2 implements EpisodeAdapter.OnEpisodeActionListener, NumberAdapter.OnNumberSelectedListener{
    public static RelativeLayout movieBuyLayout;
    public static ImageView imgBack1;
    public static LinearLayout bottomParentLayout;
    public static ImageView imgBack;
    public static ProgressBar progressBar;
    public static ProgressBar secondaryProgressBar;
    public static ProgressBar favoriteProgress;
    public static ProgressBar likeProgress;
    public static b2_2 player;
    public static PlayerView playerView;
    private static RelativeLayout exoPlayerLayout;
    public static ImageView fullScreenImage;
    public static View playerLayout;
    public static v_2 mediaSource;
    public static LinearLayout externalPlayerLayout;
    public static LinearLayout aspectRatioLayout;
    public static LinearLayout shareAppLayout;
    public static LinearLayout audioLayout;
    public static LinearLayout videoSoundLayout;
    public static LinearLayout playbackSpeedLayout;
    static boolean isEpisodeMode;
    static String posterUrl;
    public static RelativeLayout seriesSeasonLayout;
    public static RelativeLayout playLayout;
    SessionPrefs preferences;
    private TextView singleBuyText;
    private RecyclerView genreRecycler;
    private TextView filmNameText;
    private RecyclerView companyRecycler;
    private TextView textView19;
    private RecyclerView castRecycler;
    private TextView filmDetailsText;
    private TextView filmDetailsText2;
    RelativeLayout qrCodeTipLayout;
    private TextView moreDetailsText;
    RelativeLayout nextEpisodeLayout;
    private TextView directorText;
    private TextView moreDetailsText2;
    private TextView nameText;
    private RelativeLayout swipeLayout;
    private TextView detailsText;
    RelativeLayout controllerLayout;
    private TextView relatedText;
    TextView noteText2;
    private TextView imdbText;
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
    LinearLayout bottomLayout;
    LinearLayout commentsLayout;
    ImageView lockOpenImage;
    LinearLayout relatedSuggestLayout;
    private LinearLayout downloadLayout;
    LinearLayout relatedTab4Layout;
    private LinearLayout serverLayout;
    String imageUrl;
    RelativeLayout relatedTab3Layout;
    private RelativeLayout watchNowButton;
    private LinearLayout tvLayout;
    private LinearLayout downloadButtonContainer;
    private LinearLayout likesLayout;
    private ImageView posterImage;
    private RecyclerView serverRecycler;
    private ImageView posterImage2;
    private RecyclerView relatedRecycler;
    private ImageView thumbImage;
    SliderView imageSlider;
    private RecyclerView serverNumberRecycler;
    private ImageView descriptionBackImage;
    ProgressBar notifProgress;
    private ImageView trailerButton;
    private LinearLayout timeLayout;
    LinearLayout volumeLayout;
    private RelativeLayout descriptionLayout;
    private LinearLayout notifAddLayout;
    LinearLayout brightnessLayout;
    RelativeLayout playbackLayout;
    private LinearLayout previewLinkMoreLayout;
    private RelativeLayout singlePayLayout;
    private LinearLayout spinnerContainer;
    private ImageView lytParent;
    private LinearLayout qualityLayout;
    private ImageView watermarkImage;
    private ImageView playbackPlusImage;
    private AppCompatSpinner seasonSpinner;
    private ImageView playbackMinusImage;
    private LinearLayout tvTopLayout;
    private EditText commentInput;
    private ImageView dislikeImage;
    private ImageView likeImage;
    ImageView lockImage;
    private RelativeLayout shimmerLayout;
    LinearLayout dislikeButton;
    ImageView notifImage;
    LinearLayout likeButton;
    ImageView adTypeImage;
    LinearLayout bozorgLayout;
    TextView noteText1;
    private f_2 trackSelector;
    TextView dislikeCountText;
    private Button singleBuyButton;
    private AudioManager audioManager;
    TextView likeCountText;
    private Button goLoginButton;
    TextView peopleLikedText;
    public ImageView downloadButton;
    int maxBrightness;
    public ImageView vlcPlayerImage;
    public ImageView mxPlayerImage;
    private WatchHistoryViewModel historyViewModel;
    private TextView adsDetailText;
    Boolean isPosterWatched;
    private TextView previewLinkText;
    private TextView updateText;
    private TextView singleBuyInfoText;
    public int currentPage = 1;
    public final List recentList = new ArrayList<>();
    int parsedVideoId = 0;
    int playCount = 0;
    Handler handler = new Handler();
    private String contentType = "";
    private String playMode = "";
    private String contentId = "";
    private boolean dialogShowing = false;
    String currentVideoId = "0";
    /**
     * Last stored playback position in milliseconds for the current video; null means nothing is
     * stored and playback starts at zero.
     */
    Long savedPosition = null;
    private String title = "";
    List watchedPosters = new ArrayList<>();
    List posterWatchList = new ArrayList<>();
    private long trailerPosition = 0L;
    /**
     * Replaced rather than reused in playVideo, because a cancelled java.util.Timer rejects any
     * new task.
     */
    Timer timer = new Timer();
    int pageIndex = 1;

    /**
     * Starts playback of url on a freshly built player. initViews must have run first, since
     * preferences, historyViewModel and the static views are only assigned there. videoId must be
     * a decimal integer: the parse below throws before the player is touched.
     */
    public void playVideo(String url, Context context, String serverType, String videoId) {
        progressBar.setVisibility(0);
        parsedVideoId = Integer.parseInt(videoId);
        if (!playMode.equals("trailer")) {
            // Every non-trailer start adds a history row with zero progress.
            WatchHistory history = new WatchHistory(contentId, title, imageUrl, 0.0F, 0L, url, contentType, serverType);
            historyViewModel.insert(history);
            // "poster_watch" is a list of content ids seen at least once, each stored once. When
            // the key is missing it is first created holding "0", then read back below so the
            // current id is appended to that same list.
            List list = (List) Hawk.get("poster_watch");
            isPosterWatched = Boolean.FALSE;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (((String) list.get(i)).equals(contentId)) {
                        isPosterWatched = Boolean.TRUE;
                    }
                }
            } else {
                posterWatchList.add("0");
                Hawk.put("poster_watch", posterWatchList);
            }
            // Auto-unboxed; it was always set just above in this branch.
            if (!isPosterWatched) {
                (watchedPosters = (List) Hawk.get("poster_watch")).add(contentId);
                Hawk.put("poster_watch", watchedPosters);
            }
        }
        if (contentType.equals("tvseries")) {
            // The old timer is cancelled so episodes never run two progress tickers. The tick
            // fires on the timer thread, so it only posts progressTask to the handler instead of
            // touching views itself.
            timer.cancel();
            (timer = new Timer()).scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    DetailsActivity activity = DetailsActivity.this;
                    activity.handler.post(activity.progressTask);
                }
            }, 0L, 1000L);
        }
        // The previous instance is dealt with before the static field is overwritten, because
        // nothing else keeps a reference to it here.
        l3.k_2 oldPlayer = player;
        if (oldPlayer != null) {
            oldPlayer.d0();
            player.M0();
        }
        playerLayout.setVisibility(0);
        exoPlayerLayout.setVisibility(0);
        swipeLayout.setVisibility(0);
        trackSelector = new f_2(getApplicationContext());
        l3.t_2 renderersFactory = new l3.t_2(this);
        renderersFactory.i(2);
        player = new b2_2.b_2(context, renderersFactory).x(trackSelector).w();
        // A null url plays the server's error clip. SERVER_URL must end with a slash for the path
        // to join correctly.
        Uri uri = url != null ? Uri.parse(url) : Uri.parse(preferences.getString("SERVER_URL") + "uploads/error.mp4");
        serverType.hashCode();
        if (!serverType.equals("hls")) {
            serverType.equals("rtmp");
        }
        mediaSource = buildMediaSource(uri);
        // YouTube sources skip position lookup and start handling entirely, and playCount is not
        // raised for them.
        if (!serverType.equalsIgnoreCase("youtube") && !serverType.equalsIgnoreCase("youtube_live")) {
            try {
                if (!playMode.equals("trailer")) {
                    this.currentVideoId = videoId;
                    Long position;
                    // Positions are keyed per video id, "m_" for movies and "s_" for series, e.g.
                    // "m_42". For any other content type savedPosition keeps the value from the
                    // previous call.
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
                // otherwise it starts from zero like any video.
                if (savedPosition == null) {
                    player.d(false);
                    playFrom(0L);
                } else if (playMode.equals("trailer")) {
                    player.c0(trailerPosition);
                    // The guards on isFinishing keep playback and dialogs from starting on an
                    // activity that is already closing.
                    if (!isFinishing()) {
                        player.d(true);
                    }
                } else {
                    // Whole minutes, rounded down: 95000 ms gives 1 minute, so the user is offered
                    // a resume. Anything under 60000 ms gives 0 and restarts from the beginning.
                    long minutes = savedPosition / 1000L / 60L;
                    if (minutes > 0L) {
                        // VIDEO_RESUME: 1 resumes at once, 2 starts over, anything else asks the user
                        int resumeMode = preferences.getInt("VIDEO_RESUME");
                        if (resumeMode == 1) {
                            playFrom(savedPosition);
                        } else if (resumeMode != 2) {
                            player.d(false);
                            if (!isFinishing()) {
                                showResumeDialog(minutes, savedPosition);
                            }
                        } else {
                            playFrom(0L);
                        }
                    } else {
                        player.d(false);
                        playFrom(0L);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        b2_2 currentPlayer = player;
        if (currentPlayer != null) {
            currentPlayer.S(playerListener);
        }
    }

    /**
     * Looks up every view and wires the controls. It must run before playVideo, and it assigns the
     * static fields, which then point at this instance's views.
     */
    public void initViews() {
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
        detailsText = (TextView) findViewById(R.id.tv_details);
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
        adsDetailText = (TextView) findViewById(R.id.ads_detail_text_text);
        singleBuyButton = (Button) findViewById(R.id.single_buy_btn);
        dislikeButton = (LinearLayout) findViewById(R.id.dislike_btn);
        likeButton = (LinearLayout) findViewById(R.id.like_btn);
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
        // A large cache keeps server rows bound instead of rebinding them while scrolling.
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
        // Both audio controls start disabled.
        audioLayout.setEnabled(false);
        videoSoundLayout.setEnabled(false);
        tvLayout = (LinearLayout) findViewById(R.id.tv_layout);
        seenCountLayout = (LinearLayout) findViewById(R.id.seen_count);
        likesLayout = (LinearLayout) findViewById(R.id.likes);
        likeProgress = (ProgressBar) findViewById(R.id.like_progress);
        tvTopLayout = (LinearLayout) findViewById(R.id.tv_top_layout);
        SubtitleView subtitleView = playerView.getSubtitleView();
        // Fails fast if the PlayerView layout has no subtitle view, since the calls below
        // dereference it.
        Objects.requireNonNull(subtitleView);
        // Embedded sizes and styles are ignored so the user's TXT_SIZE, TXT_COLOR and BG_COLOR
        // settings always win.
        subtitleView.setApplyEmbeddedFontSizes(false);
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        playerView.getSubtitleView().b(2, preferences.getInt("TXT_SIZE"));
        playerView.getSubtitleView().setStyle(new r4.g_2(preferences.getInt("TXT_COLOR"), preferences.getInt("BG_COLOR"), 0, 0, 0, null));
        descriptionBackImage = (ImageView) findViewById(R.id.des_back_iv);
        descriptionLayout = (RelativeLayout) findViewById(R.id.description_layout);
        lytParent = (ImageView) findViewById(R.id.lyt_parent);
        watchNowButton = (RelativeLayout) findViewById(R.id.watch_now_bt);
        downloadButton = (ImageView) findViewById(R.id.download_bt);
        trailerButton = (ImageView) findViewById(R.id.trailer_bt);
        downloadButtonContainer = (LinearLayout) findViewById(R.id.downloadBt_container);
        posterImage = (ImageView) findViewById(R.id.poster_iv);
        posterImage2 = (ImageView) findViewById(R.id.poster_iv2);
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
        // Captured by the click lambdas below.
        DetailsActivity activity = this;
        screenLockButton.setOnClickListener(v -> activity.onScreenLockClick(v));
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_in_and_out);
        posterImage.startAnimation(animation);
        lockOpenImage.setOnClickListener(v -> activity.onLockOpenClick(v));
        qrCodeTipLayout.setOnClickListener(v -> activity.onQrTipClick(v));
        moreDetailsText.setOnClickListener(v -> activity.onMoreDetailsClick(v));
        moreDetailsText2.setOnClickListener(v -> activity.onMoreDetails2Click(v));
        BoxedVertical volumeBar = (BoxedVertical) findViewById(R.id.volume);
        // "audio" is Context.AUDIO_SERVICE and stream 3 is AudioManager.STREAM_MUSIC.
        AudioManager systemService = (AudioManager) getApplicationContext().getSystemService("audio");
        audioManager = systemService;
        // The bar works in tenths of a volume step
        if (systemService != null) {
            // A maximum of 15 steps gives a bar of 0..150, so dragging feels smooth while the
            // stream still moves in whole steps.
            volumeBar.setMax(systemService.getStreamMaxVolume(3) * 10);
            volumeBar.setValue(audioManager.getStreamVolume(3) * 10);
        }
        volumeBar.setOnBoxedPointsChangeListener(new BoxedVertical.a_2() {
            @Override
            public void a(BoxedVertical vertical) {}

            @Override
            public void b(BoxedVertical vertical, int points) {
                // Converts bar points back to a stream step, e.g. 74 points round to step 7. Flag
                // 0 changes the volume without showing the system volume panel.
                int round = Math.round(points / 10.0F);
                DetailsActivity.this.audioManager.setStreamVolume(3, round, 0);
            }

            @Override
            public void c(BoxedVertical vertical) {}
        });
        BoxedVertical brightnessBar = (BoxedVertical) findViewById(R.id.brightness);
        // maxBrightness is kept so the window brightness can be scaled against it elsewhere.
        brightnessBar.setMax(maxBrightness = getMaxBrightness(this));
        brightnessBar.setValue(getScreenBrightness(this));
        // Applies the current system brightness to the window at once, so the bar and the screen
        // agree before the first drag.
        setScreenBrightness(getScreenBrightness(this));
        brightnessBar.setOnBoxedPointsChangeListener(new BoxedVertical.a_2() {
            @Override
            public void a(BoxedVertical vertical) {}

            @Override
            public void b(BoxedVertical vertical, int points) {
                // Reads the bar's own value rather than the points argument.
                DetailsActivity.this.setScreenBrightness(vertical.getValue());
            }

            @Override
            public void c(BoxedVertical vertical) {}
        });
    }
}
