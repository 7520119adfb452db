package org.dramedex.net;

import app.adapters.CastCrewAdapter;
import app.adapters.EpisodeAdapter;
import app.adapters.NumberAdapter;
import android.Manifest;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.orhanobut.hawk.Hawk;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import k1.n_2;
import k1.o_2;
import k1.t_2;

import l1.i_2;

import l3.b2_2;
import org.dramedex.net.models.CommonModels;
import org.dramedex.net.models.EpiModel;
import org.dramedex.net.utils.MyAppClass;
import org.dramedex.net.utils.SessionPrefs;
import org.dramedex.net.utils.TlsSocketFactory;
import org.dramedex.net.utils.ToastHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details screen for a single movie or series. The player, its view, the player container and the
 * favorite progress bar are static, so a second instance of this screen overwrites the ones the
 * first one set.
 */
public class  DetailsActivity extends f.b_2 implements EpisodeAdapter.OnEpisodeActionListener, NumberAdapter.OnNumberSelectedListener {


    private Button actionButton;
    public int currentPage=1;
    ImageView commentSendIcon;
    EditText commentInput2;
    ProgressBar commentLoader2;
    Handler handler = new Handler();
    /**
     * Delay in milliseconds (10 s) between runs of hideControlsTask.
     */
    int hideDelay = 10000;
    private ImageView favoriteIcon2;
    private EpiModel currentEpisode=new EpiModel();
    private int currentEpisodeIndex = 0;
    private RecyclerView episodeRecycler;
    private RecyclerView episodeRecycler2;
    private RecyclerView castRecycler;
    RecyclerView replyRecycler;


    public static boolean autoPlay = true;
    private static long duration;
    static int statusBarHeight;
    static String playerMode = "1";
    static String userBought = "false";
    private int collapsedHeight;
    int maxBrightness;
    private boolean isAdShowing;
    static int defaultVolume=50;
    String pendingSubtitle = "";
    boolean userScrolling = false;
    public static RelativeLayout playerContainer,infoContainer;

    EditText commentInput2Placeholder;
    private EditText commentInput;

    private LinearLayout contentLayout2;

    private RelativeLayout nativeAdLayout;
    public static b2_2 player;
    public static ProgressBar favoriteProgress;
    public static PlayerView playerView;
    RelativeLayout nextEpisodeLayout,controlsLayout;
    Runnable hideControlsTask;
    TextView replyCountText,castText;
    private TextView infoText;
    private TextView speedText;
    CountDownTimer countDownTimer;
    ProgressBar commentProgress;


    /**
     * True only when the stored status is exactly "active". A missing value or a different case
     * gives false.
     */
    public static boolean isSubscriptionActive() {
        String status = new SessionPrefs(MyAppClass.getContext()).getString("SUBS_COLUMN_STATUS");
        return status!=null && status.equals("active");
    }

    private LinearLayout downloadLayout;
    private LinearLayout episodesLayout;

    private RelativeLayout contentLayout;

    SessionPrefs preferences;
    private ImageView captionIcon;

    List serverList = new ArrayList<>();
    List relatedModels= new ArrayList<>();
    List seriesModels = new ArrayList<>();
    private String contentType = "";
    private String playMode = "";

    private String contentId = "";
    private boolean isFavorite = false;
    public boolean connectionChecked=false;
    public boolean hasError=false;

    Timer progressTimer = new Timer();

    private final List cachedPages = new ArrayList<>();
    List episodeList2 = new ArrayList<>();
    private final List itemList = new ArrayList<>();
    private CastCrewAdapter castAdapter;
    private PosterAdapter relatedAdapter;

    /**
     * Branches on contentType. A value other than "movie" or "tvseries", including "", skips both
     * branches but still runs the favorite, rating and related-list setup below.
     */
    private void loadDefaultContent()
    {
        if(contentType.equals("movie"))
        {

            serverList.clear();
            seriesModels.clear();
            episodeRecycler2.removeAllViews();
            relatedModels.clear();

            castAdapter = new CastCrewAdapter(this, cachedPages, "movie");
            castRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            castRecycler.setHasFixedSize(true);
            castRecycler.setAdapter(castAdapter);

            loadDetails(contentType,contentId);
            castText.setText("خرید تکی فیلم");
            playerContainer.setPadding(0, 0, 0, 0);
        }
        else if(contentType.equals("tvseries"))
        {
            contentLayout2.setVisibility(View.VISIBLE);
            episodeRecycler.setVisibility(View.VISIBLE);
            episodesLayout.setVisibility(View.GONE);
            episodeRecycler2.removeAllViews();
            relatedModels.clear();
            episodeRecycler.removeAllViews();
            serverList.clear();
            seriesModels.clear();
            downloadLayout.setVisibility(View.GONE);
            trailerButton.setVisibility(View.GONE);
            castText.setText("خرید کل سریال");
            castAdapter = new CastCrewAdapter(this, cachedPages, "movie");
            castRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            castRecycler.setHasFixedSize(true);
            castRecycler.setAdapter(castAdapter);

            loadSingleDetails(contentType,contentId);
        }

        // The favorite check runs only for logged-in users. The icon is hidden and the progress
        // bar shown right after the request is started.
        if(preferences.getBoolean("LOGGED"))
        {
            loadFavoriteStatus();

            favoriteIcon2.setVisibility(View.GONE);
            favoriteProgress.setVisibility(View.VISIBLE);

        }
        loadUserRating();
        // Wraps relatedModels, which both branches above have just cleared.
        relatedAdapter = new PosterAdapter(DetailsActivity.this, relatedModels);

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
     * "pay" opens SUB_LINK + userId + "/" + contentId in an external viewer. For example, userId
     * "42" and contentId "7" append "42/7". The pay path leaves the dialog open, while any other
     * action opens SubscriptionActivity and dismisses it.
     */
    private void onPayOrSubscribeClick(String action, Dialog dialog, View view) {
        if (action.equals("pay")) {
            if (preferences.getBoolean("LOGGED")) {
                SessionPrefs prefs = new SessionPrefs(getApplicationContext());
                final String userId = prefs.getString("USER_COLUMN_USER_ID");
                final String finalTransUrl = prefs.getString("SUB_LINK") + userId + "/" + contentId;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalTransUrl));
                // NEW_TASK is needed because the activity is started from the application context,
                // not from this activity.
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
     * hideControlsTask calls back into this method, so each run posts the next one. It repeats
     * every hideDelay ms until removed from the handler, and each run calls cleanupResources.
     */
    private void hideControls() {
        handler.postDelayed(hideControlsTask, hideDelay);
        cleanupResources();
    }

    /**
     * Replies need a logged-in user and non-empty text. Whitespace-only text passes the check. On
     * send, the send icon is swapped for the loader.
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
     * False when there is no active network or it is not connected.
     */
    private boolean hasInternetConnection() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Same rules as for replies. This posts a top-level comment with parent 0 on the current
     * content.
     */
    private void postComment2(View view) {

        if (!preferences.getBoolean("LOGGED")) {
            startActivity(new Intent(this, LoginActivity.class));
            new ToastHelper(this).showErrorToast(getString(R.string.login_first));
        } else if (!commentInput.getText().toString().equals("")) {
            String commentText = commentInput.getText().toString();
            String userId = preferences.getString("USER_COLUMN_USER_ID");
            postComment4(contentId, userId, commentText, 0);
            captionIcon.setVisibility(View.GONE);
            commentProgress.setVisibility(View.VISIBLE);
        } else {
            new ToastHelper(this).showErrorToast(getString(R.string.comment_empty));
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside taps; only the close icon or the pay
     * button ends it. Only "pay" replaces the layout's default texts.
     */
    public void showPayDialog(String action) {
        TextView timeText;
        TextView descText;
        Button payButton;
        Dialog dialog = new Dialog(this, R.style.Dialogplaying);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView.
        dialog.requestWindowFeature(1);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        getWindow().setLayout(-1, -1);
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
     * With exactly one server, the old player is released and that server plays without a chooser.
     * With zero or several servers, the list dialog opens, unless the activity is finishing.
     */
    public void showServerDialog() {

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
     * The top padding keeps the player below the status bar. Subtitles are replaced after playback
     * is started, and a null subtitle list leaves them empty.
     */
    public void playModel(CommonModels models) {

        playerContainer.setPadding(0,statusBarHeight,0,0);
        hideInfoPanel();


        CommonModels model = models;
        streamUrl= model.getStremURL();

        String url = model.getStremURL();
        playContent(url,model.getServerType(),this,model.getId());

        subtitleList.clear();
        if (model.getListSub() != null) {
            subtitleList.addAll(model.getListSub());
        }
    }
    List subtitleList=new ArrayList();

    /**
     * Hides the status and navigation bars in sticky immersive mode before switching to landscape,
     * then plays the same way as playModel.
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
        playContent(url,model.getServerType(),this,model.getId());

        subtitleList.clear();
        if (model.getListSub() != null) {
            subtitleList.addAll(model.getListSub());
        }
    }



    /**
     * Cancelable bottom-anchored dialog. Both the close icon and the clickable area dismiss it,
     * and the play button is always hidden.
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
     * Does nothing when no player exists. The shared static player is cleared before the view is
     * detached, so a repeated call is harmless.
     */
    public void releasePlayer() {
        if (player != null) {
            player.d(false);
            player.d0();
            player.M0();
            player = null;

            playerView.setPlayer(null);



        }
    }

    public void requestStoragePermission() {

        y.c_2.n(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 29);
        if(y.c_2.o(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            Toast.makeText(this, "نیاز به دسترسی حافظه", Toast.LENGTH_LONG).show();
        }

    }

    // Schedules the periodic controls task; also forwards to the activity's onResume
    public void scheduleHideControls() {
        handler.postDelayed(hideControlsTask = () -> hideControls(), hideDelay);
        super.onResume();
    }

    /**
     * Stores the position and list for later use. An "embed" action (case-insensitive) leaves the
     * app: in player mode "4" any app that can view the URL handles it, and otherwise
     * WebPlayActivity does.
     */
    @Override
    public void onEpisodeAction(String action, EpiModel episode, final int position, EpisodeAdapter.EpisodeViewHolder holder, List episodeItems) {

        actionLayout3.setVisibility(View.VISIBLE);
        playMode="";
        nextEpisodeLayout.setVisibility(View.GONE);
        currentEpisodeIndex = position;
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

            // A null episode only changes layout and starts nothing.
            if (episode != null) {

                // The subtitle list is cleared in both cases, so an episode without subtitles
                // never keeps the previous episode's list.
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
     * Appends query parameters to tag as they are, so tag must already hold a query string. For
     * example, "…?a=1" becomes "…?a=1&video_url=…&user_id=…&sub_link=…".
     */
    public void transferVideo(String tag) {

        String redUrl = tag + "&video_url=" + Hawk.c("send_url_to_player") + "&user_id=" + Hawk.c("send_name_to_player") + "&sub_link=" + Hawk.c("send_sub_to_player");


        k1.m_2 jsonObjectRequest = new l1.l_2(0, redUrl, new o_2.b_2() {
            @Override
            public void a(Object obj) {
                handleResponse((String) obj);
            }

            public void handleResponse(String response) {

                Log.d("RESPONSE_SERVER", response.toString());

                try {
                    JSONObject atoject = new JSONObject(response);

                    // getString throws when "success" is missing. That is caught below, and only
                    // the exact string "true" shows the toast.
                    String success = atoject.getString("success");

                    if (success.equals("true")) {

                        new ToastHelper(DetailsActivity.this).showSuccessToast("تصویر منتقل شد!");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new o_2.a_2() {
            @Override
            public void a(t_2 volleyError) {
                Log.e("ERROR_SERVER", volleyError.toString());



            }
        });
        n_2 newRequestQueue;

        // At API 19 and below, TlsSocketFactory is used for the connection. If it cannot be built,
        // the default stack is used instead.
        if (Build.VERSION.SDK_INT <= 19) {
            try {
                newRequestQueue=l1.m_2.d(getApplicationContext(), new i_2(null, new TlsSocketFactory()));
            } catch (KeyManagementException | NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                newRequestQueue=l1.m_2.d(getApplicationContext(), new i_2());
            }
        } else {
            newRequestQueue = l1.m_2.a(getApplicationContext());
        }
        jsonObjectRequest.N(new k1.e_2(5000, 1, 1.0f));
        jsonObjectRequest.P(false);
        newRequestQueue.a(jsonObjectRequest);
    }
    /**
     * Maps a level to the window's 0–1 range. For example, 128 with a max of 255 gives about 0.50.
     * maxBrightness must be nonzero.
     */
    public void setScreenBrightness(int brightness) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = (float) brightness / maxBrightness;
        getWindow().setAttributes(layoutParams);
    }
    private String streamUrl;

    /**
     * A new stream URL resets playMode, as the other playback entry points do.
     */
    public void setStreamUrl(String url) {
        this.streamUrl = url;
        playMode = "";
    }
    /**
     * Hides the details content and locks to sensor landscape. The player fills its parent whether
     * or not autoPlay is set.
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
    /**
     * True only for PERMISSION_GRANTED.
     */
    public boolean hasStoragePermission() {
        return z.e_2.a(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Hides the player container as well as restoring portrait. The container keeps
     * collapsedHeight for when it is shown again.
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

    private ImageView trailerButton;
    LinearLayout actionLayout3;

    // Polls connectivity every second to react to lost and restored connections
    private void startNetworkTimer(){
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
               if (!connectionChecked && !hasInternetConnection())
               {
                   runOnUiThread(() -> onNoInternet());
               }

                // Fires only after hasError has been set, and it is the only path that cancels the
                // timer.
                if (hasError && hasInternetConnection())
                {
                    runOnUiThread(() -> onInternetRestored());
                }


            }
            private void onNoInternet() {

                        connectionChecked=true;



                        // No dialog is shown on a finishing activity.
                        if (!isFinishing()) {
                            showNoInternetDialog(DetailsActivity.this);
                            player.d(false);
                        }


            }
            private void onInternetRestored() {


                        hasError=false;
                        // Resumes with the stored duration value, then cancels this timer so
                        // polling stops.
                        playVideo(duration);
                        player.d(false);


                progressTimer.cancel();

            }
        }, 0L, 1000L);
    }
}
