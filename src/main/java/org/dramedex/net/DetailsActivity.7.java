package org.dramedex.net;

import app.adapters.CommentAdapter;
import app.adapters.EpisodeAdapter;
import app.adapters.NumberAdapter;
import app.adapters.ReplyAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.orhanobut.hawk.Hawk;

import e5.p_2;
import e5.s_2;

import f5.r0_2;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import l3.b2_2;
import l3.y0_2;

import m4.f0_2;
import m4.t0_2;
import m4.v_2;
import org.dramedex.net.models.CommonModels;
import org.dramedex.net.models.EpiModel;
import org.dramedex.net.models.single_details.Genre;
import org.dramedex.net.utils.MyAppClass;

/**
 * Details screen that combines the video player, the season and episode lists, the download dialog
 * and the comment and reply threads. It receives episode and page selections from its adapters
 * through the two listener interfaces.
 */
public class DetailsActivity extends f.b_2 implements EpisodeAdapter.OnEpisodeActionListener, NumberAdapter.OnNumberSelectedListener {

    public static ImageView backButton3;
    public static LinearLayout commentLayout;
    public static ImageView commentLoader;
    public static ProgressBar loadingBar2;
    public static ProgressBar commentProgress;
    public static b2_2 player;
    public static PlayerView playerView;
    public static ImageView fullScreenImage;
    public static boolean isFullscreen;
    public static boolean autoPlay = true;
    public static LinearLayout infoContainer;
    public static LinearLayout audioLayout;
    static int statusBarHeight;
    static String playerMode = "1";
    // Number of episodes shown on one page of a season
    static int defaultVolume = 50;
    public static RelativeLayout controlsLayout;
    public static RelativeLayout playerContainer;
    private TextView currentTitleText;
    VideoView videoView;
    private TextView currentSubtitleText;
    private TextView filmDetailsText;
    ProgressBar commentSendProgress;
    private TextView filmDetailsText2;
    RelativeLayout playerLayout;
    private RelativeLayout contentLayout;
    private int collapsedHeight;
    private RelativeLayout loadingBar;
    TextView firstTabText;
    TextView secondTabText;
    TextView thirdTabText;
    TextView fourthTabText;
    LinearLayout thirdTabPanel;
    LinearLayout firstTabPanel;
    RelativeLayout secondTabPanel;
    private RecyclerView episodeRecycler;
    private RecyclerView pagesList;
    LinearLayout bottomBar;
    private RelativeLayout infoPanel;
    LinearLayout brightnessLayout;
    RelativeLayout headerLayout;
    private LinearLayout fourthTabPanel;
    private AppCompatSpinner seasonSpinner;
    private ImageView commentSendButton;
    private EditText commentInput;
    private ImageView posterImage;
    private CommentAdapter commentAdapter;
    ReplyAdapter replyAdapter;
    ImageView adTypeImage;
    RecyclerView replyList;
    ImageView commentEmptyImage;
    private RecyclerView commentsList;
    TextView replyCountText;
    RelativeLayout replyLimitLayout;
    ProgressBar replySendProgress;
    ImageView replySendButton;
    EditText replyInput;
    public int currentPage = 1;
    public boolean isLoading = false;
    List serverList = new ArrayList<>();
    private final List downloadList = new ArrayList<>();
    List comments = new ArrayList<>();
    String currentTitle = "0";
    String currentSubtitle = "0";
    private boolean controlsVisible = false;
    String currentSeriesId = "";
    String currentSeriesName = "";
    String currentSeriesUrl = "";
    int pageNumber = 1;
    int commentPage = 1;
    boolean isLastPage = false;
    private final List replies = new ArrayList<>();

    /**
     * Fills the season spinner. Picking a season rebuilds the episode list from serverList at the
     * same position, so seasonNames and serverList must be in the same order and of the same
     * length.
     */
    public void setSeasons(List seasonNames) {
        ArrayAdapter seasonAdapter = new ArrayAdapter(this, R.layout.simple_spinner_item,
                R.id.season_name, seasonNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = View.inflate(getContext(), R.layout.simple_spinner_dropdown_item, null);
                TextView nameText = (TextView) view.findViewById(R.id.season_name_down);
                ImageView seasonImage = (ImageView) view.findViewById(R.id.season_img_down);
                nameText.setText((CharSequence) seasonNames.get(position));
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView reuses convertView, and the text is then overwritten from
                // seasonNames for this position.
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

                // Drops the old season's rows before a new adapter is set.
                episodeRecycler.removeAllViewsInLayout();
                // Paging only starts when the season has more than defaultVolume episodes. A
                // season with exactly defaultVolume episodes goes to the single-list branch.
                if (((CommonModels) serverList.get(position)).getListEpi().size() > defaultVolume) {

                    pagesList.setVisibility(View.VISIBLE);

                    // downloadList is reused for every season, so it is cleared first. Otherwise
                    // the page entries of the previously chosen season would pile up.
                    downloadList.clear();

                    // Split the season into pages of defaultVolume episodes
                    CommonModels season = (CommonModels) serverList.get(position);
                    // Rounds up so the remainder gets its own page. For example, 120 episodes at
                    // 50 per page give ceil(2.4) = 3 pages, and the last page holds 20.
                    season.setpages((int) Math.ceil((double) ((CommonModels) serverList.get(position)).getListEpi().size() / (double) defaultVolume));

                    for (int i = 0; i < ((CommonModels) serverList.get(position)).getpages(); i++) {
                        // Each Genre here is only a page marker. Its id is the zero-based page
                        // index, and its name and url stay empty.
                        Genre genre = new Genre();
                        genre.setGenreId(String.valueOf(i));
                        genre.setName("");
                        genre.setUrl("");
                        downloadList.add(genre);
                    }

                    NumberAdapter numberAdapter = new NumberAdapter(downloadList, position, 0);
                    pagesList.setLayoutManager(new LinearLayoutManager(MyAppClass.getAppContext(), RecyclerView.HORIZONTAL, false));

                    pagesList.setAdapter(numberAdapter);
                    numberAdapter.setListener(DetailsActivity.this);

                    pagesList.setItemViewCacheSize(25);
                    pagesList.j1(0);

                    List<EpiModel> pageList = new ArrayList<>();

                    // This is safe without a bounds check only because this branch requires more
                    // than defaultVolume episodes. It shows page 0, indices 0 to defaultVolume-1,
                    // which is the same slice onNumberSelected(0, position) builds.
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
                    episodeRecycler.j1(0);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Resets all four tabs to white text on a transparent background and hides every panel. No tab
     * is shown until one is selected again afterwards.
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
     * without loading anything. The player only gets player.d(true) when pos is not "main" and the
     * activity is not finishing.
     */
    public void playMedia(v_2 videoSource, String language, Context context, String pos) {

        if (language != null) {

            Uri subtitleUri = Uri.parse(language);
            // The MIME type is chosen by a plain substring test. Any URI containing "srt" anywhere
            // is treated as SubRip, and everything else as WebVTT.
            y0_2 subtitleFormat = y0_2.c(null, language.contains("srt") ?
                    "application/x-subrip" : "text/vtt", -1, "en");
            s_2 factory = new s_2(context, r0_2.g0(context, getLocalClassName()), new p_2());

            t0_2 subtitle = new t0_2.b_2(factory).a(subtitleUri, subtitleFormat, -9223372036854775807L);

            // Play the video together with the side-loaded subtitle track
            f0_2 mergedSource = new f0_2(new v_2[]{videoSource, subtitle});
            player.L0(mergedSource, false, false);

            if (!pos.equals("main") && !isFinishing()) {
                player.d(true);
            }
        } else {

            Toast.makeText(context,
                    "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches between the embedded player and fullscreen. isFullscreen is static, so its state is
     * shared by every instance of this activity.
     */
    public void toggleFullscreen() {
        if (isFullscreen) {
            adTypeImage.setVisibility(View.GONE);
            controlsVisible = false;
            isFullscreen = false;
            contentLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Portrait is requested first and then released to UNSPECIFIED below. The screen
            // leaves landscape this way but is not kept locked in portrait.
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
            
            // With only LAYOUT_STABLE set, the player is padded down by the status bar height so
            // it does not sit under the bar. Fullscreen mode sets the padding back to 0.
            playerContainer.setPadding(0, statusBarHeight, 0, 0);
        }


        else
        { 
            // The ad-type image is only shown in fullscreen when there is no active subscription.
            // Leaving fullscreen always hides it.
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
            // SENSOR_LANDSCAPE allows both landscape directions but not portrait while in
            // fullscreen.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            
        }
    }

    public void disableNavButtons() {
        infoContainer.setEnabled(false);
        audioLayout.setEnabled(false);
    }

    public void showDownloadDialog(String name, String url, EpiModel episode) {
        Dialog dialog = new Dialog(this, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
        closeButton.setOnClickListener(v -> closeDialog(dialog, v));
        touchArea.setOnClickListener(v -> dismissOnTap(dialog, v));
        admButton.setOnClickListener(v -> openInAdm(dialog, url, v));
        internalButton.setOnClickListener(v -> onDownloadClick(name, url, episode, dialog, v));
        dialog.show();
    }

    public void setCurrentTitles(String title, String subtitle) {
        currentTitle = title;
        currentSubtitle = subtitle;
        currentTitleText.setText(title);
        currentSubtitleText.setText(subtitle);
    }

    public void showPlayer() {
        playerLayout.setVisibility(View.VISIBLE);
        playerView.F();
        playerView.setPlayer(player);
        // Slides the video view down by its own height while fading it out over 900 ms. It and the
        // loading overlay are only set to GONE when the animation ends.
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
            player.d(true);
        }
    }

    /**
     * Opens the reply thread for one comment. The replies list is the one handed to the
     * ReplyAdapter, so it is cleared first to keep the previous comment's replies from showing.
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
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        replyList.setAdapter(replyAdapter);
        replyList.setLayoutManager(manager);
        replyList.setHasFixedSize(true);
        replyList.setNestedScrollingEnabled(false);
        replySendButton.setOnClickListener(v -> postReply(name, commentId, v));
        closeButton.setOnClickListener(v -> closeDialog2(dialog, v));
        touchArea.setOnClickListener(v -> dismissReplyOnTouch(dialog, v));
        dialog.show();
    }

    /**
     * Starts the comment list from page 1. comments is cleared and isLastPage reset so that a
     * reopened list does not keep old entries or stop paging early.
     */
    public void initComments() {
        comments.clear();
        isLastPage = false;
        commentEmptyImage = (ImageView) findViewById(R.id.image_view_comment_dialog_empty);
        commentsList = (RecyclerView) findViewById(R.id.allcomments);
        commentInput = (EditText) findViewById(R.id.et_comment);
        commentSendButton = (ImageView) findViewById(R.id.btn_comment);
        commentSendProgress = (ProgressBar) findViewById(R.id.sendcomment);
        commentProgress = (ProgressBar) findViewById(R.id.progress_comment);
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
                    // isLoading blocks repeated scroll events from requesting the same page twice.
                    // Nothing here sets it back to false, so the next page is only requested after
                    // that happens elsewhere.
                    if (!isLoading) {
                        // The page number is advanced before the request, so loadComments receives
                        // the page to fetch, for example 2 after the first page.
                        commentPage++;
                        isLoading = true;
                        commentProgress.setVisibility(View.VISIBLE);
                        loadComments(commentPage);
                    }
                }
            }
        });
        commentSendButton.setOnClickListener(v -> postComment2(v));
    }

    /**
     * Adds US thousands separators, so "1234567" becomes "1,234,567". Locale.US keeps commas and
     * ASCII digits whatever the device locale is.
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

    public void showDetailsPanel() {
        // Animates the info panel back to its resting position. The player container is hidden at
        // the same time.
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
     * Shows one page of a season. The page is zero-based and seasonIndex is the serverList
     * position. The slice starts at page * defaultVolume.
     */
    @Override
    public void onNumberSelected(int page, int seasonIndex) {
        int index = page * defaultVolume;
        List<EpiModel> pageList = new ArrayList<>();
        // The last page may be partial. With 120 episodes at 50 per page, page 2 starts at 100,
        // and 100 + 50 > 120, so only indices 100 to 119 are copied. A page that ends exactly at
        // the list size takes the full branch.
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
}
