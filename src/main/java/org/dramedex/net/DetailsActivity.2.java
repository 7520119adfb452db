package org.dramedex.net;

import account.HomeFragment;
import app.adapters.EpisodeAdapter;
import app.adapters.NumberAdapter;
import app.adapters.ServerAdapter;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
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

import com.smarteist.autoimageslider.SliderView;

import ef.c0_2;
import ef.d_2;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import l3.b2_2;
import m4.v_2;
import org.dramedex.net.models.CommonModels;
import org.dramedex.net.models.EpiModel;
import org.dramedex.net.models.PostCommentModel;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.CommentApi;
import org.dramedex.net.network.apis.FavouriteApi;
import org.dramedex.net.network.model.FavoriteModel;
import org.dramedex.net.utils.DimensUtils;
import org.dramedex.net.utils.MyAppClass;
import org.dramedex.net.utils.SessionPrefs;
import org.dramedex.net.utils.SubscriptionUtils;
import org.dramedex.net.utils.ToastHelper;

public class DetailsActivity extends f.b_2 implements EpisodeAdapter.OnEpisodeActionListener, NumberAdapter.OnNumberSelectedListener {

    public static b2_2 player;
    public static boolean autoPlay = true;
    public static v_2 mediaSource;
    static String trailerUrl = "";
    public static RelativeLayout overlayLayout;
    private static String mediaType;
    public static RelativeLayout infoContainer;
    public static RelativeLayout playerContainer;
    public static LinearLayout audioLayout;
    public static LinearLayout shareLayout;
    public static LinearLayout shareLayout2;
    public static LinearLayout commentLayout;
    public static LinearLayout actionLayout;
    static String playerMode = "1";
    static String userBought = "false";
    static boolean isEpisodeMode;
    private static long duration;
    public static LinearLayout externalPlayerLayout;
    public static ProgressBar favoriteProgress;
    public static ProgressBar ratingProgress;
    private RecyclerView castRecycler2;
    private ImageView favoriteIcon2;
    private EditText commentInput;
    EditText commentInput2;
    private RelativeLayout bottomLayout2;
    private LinearLayout buttonsLayout;
    private Button actionButton;
    // adapters
    private ServerAdapter serverAdapter;
    private RecyclerView serverRecycler;
    RecyclerView commentRecycler2;
    public int page = 1;

    List<CommonModels> serverList = new ArrayList<>();
    private TextView notifyText;
    private TextView descriptionText;
    private TextView imdbText;
    private TextView runtimeText;
    private TextView infoText;
    SessionPrefs preferences;

    TextView castInfoText;
    LinearLayout bottomBar;
    ImageView bellIcon;
    SliderView imageSlider;
    private String contentType = "";
    private String playMode = "";
    private String contentId = "";
    private String contentId2;
    private String streamUrl;
    private String title = "";
    Long episodeId = null;
    List<EpiModel> episodeList2 = new ArrayList<>();
    ProgressBar commentLoader2;
    ProgressBar bellProgress;
    private String genreNames = "";
    private String countryNames = "";
    private boolean isFavorite = false;
    private boolean isNotified = false;
    private EpiModel currentEpisode = new EpiModel();
    ImageView commentSendIcon;
    Timer autoHideTimer = new Timer();
    String currentText = "";
    private final List commentItems = new ArrayList<>();

    private void showServerDialog2() {
        final Dialog dialog = new Dialog(this, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);

        dialog.setContentView(R.layout.layout_server_dialog);

        RelativeLayout cancel_vlc_button = dialog.findViewById(R.id.relative_layout_dialog_source_close);

        serverRecycler = dialog.findViewById(R.id.serverRv);

        serverAdapter = new ServerAdapter(this, serverList, "download");

        serverRecycler.setLayoutManager(new LinearLayoutManager(this));
        serverRecycler.setHasFixedSize(true);
        serverRecycler.setAdapter(serverAdapter);
        cancel_vlc_button.setOnClickListener(v -> dismissDialog(dialog, v));

        // holder of the last selected server, reset when another one is picked
        final ServerAdapter.ServerViewHolder[] lastSelectedHolder = {null};

        serverAdapter.setListener(new ServerAdapter.ServerSelectListener() {
            @Override
            public void onUrlSelected(String url) {
                streamUrl = url;
            }

            @Override
            public void onServerClick(View view, CommonModels model, int position, ServerAdapter.ServerViewHolder holder) {
                String type = model.getServerType();
                if (!type.equalsIgnoreCase("embed")) {
                    releasePlayer();
                    playModel(model);

                    audioLayout.setEnabled(false);
                    commentLayout.setEnabled(false);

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

    private void onFullscreenClick(View v) {
        toggleFullscreen();
    }

    private void onSettingsClick(View v) {
        if (trailerUrl != null && !trailerUrl.equalsIgnoreCase("")) {
            playerContainer.setPadding(0, 0, 0, 0);
            setTitles("پیش نمایش", "");
            {
                episodeId = null;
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

    private void onMuteClick(View v) {
        if (streamUrl != null) {
            player.d(false);
            DetailsActivity activity = this;
            new androidx.appcompat.app.a_2.a_3(activity)

                    .f("آیا می خواهید تصویر را به اپلیکیشن MX Player انتقال دهید؟")
                    .i("بله", (d, i) -> activity.openInMxPlayer(d, i))
                    .g("خیر", (d, i) -> activity.cancelMxDialog(d, i)).create().show();
        }
    }

    private void cancelMxDialog(DialogInterface dialog, int which) {
        dialog.cancel();
        if (!isFinishing()) {
            player.d(true);
        }
    }

    private void onSpeedClick(View v) {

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


                    if (preferences.getString("IS_APP_FREE").equals("1")) {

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

    private void cancelVlcDialog(DialogInterface dialog, int which) {
        dialog.cancel();
        if (!isFinishing()) {
            player.d(true);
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

    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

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

    private void onForwardClick(View v) {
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

    private void submitRating(String rating) {
        ((FavouriteApi) RetrofitClient.getRetrofitInstance().b(FavouriteApi.class))
                .addvideorating("YOUR_API_KEY", contentId2, rating, contentId).R(new d_2() {
                    @Override
                    public void a(ef.b_2 call, c0_2 response) {
                        if (response.b() == 200) {
                            if (((FavoriteModel) response.a()).getStatus().equalsIgnoreCase("success")) {
                                new ToastHelper(DetailsActivity.this).showSuccess(((FavoriteModel) response.a()).getMessage());
                                loadUserRating();
                            } else {
                                buttonsLayout.setVisibility(View.VISIBLE);
                                ratingProgress.setVisibility(View.GONE);
                                new ToastHelper(DetailsActivity.this).showError(((FavoriteModel) response.a()).getMessage());
                            }
                        } else {
                            buttonsLayout.setVisibility(View.VISIBLE);
                            ratingProgress.setVisibility(View.GONE);
                            new ToastHelper(DetailsActivity.this).showError(getString(R.string.error_toast));
                        }
                    }

                    @Override
                    public void b(ef.b_2 call, Throwable t) {
                        buttonsLayout.setVisibility(View.VISIBLE);
                        ratingProgress.setVisibility(View.GONE);
                        new ToastHelper(DetailsActivity.this).showError(getString(R.string.error_toast));
                    }
                });
    }

    private void onCastClick(View v) {
        if (streamUrl != null) {
            player.d(false);
            DetailsActivity activity = this;
            new androidx.appcompat.app.a_2.a_3(activity)

                    .f("آیا می خواهید تصویر را به اپلیکیشن VLC انتقال دهید؟")
                    .i("بله", (d, i) -> activity.playInVlc(d, i))
                    .g("خیر", (d, i) -> activity.cancelVlcDialog(d, i)).create().show();
        }
    }

    private void updateFavorite(String action) {
        ((FavouriteApi) RetrofitClient.getRetrofitInstance().b(FavouriteApi.class))
                .addToFavorite("YOUR_API_KEY", contentId2, contentId, action).R(new d_2() {
                    @Override
                    public void a(ef.b_2 call, c0_2 response) {

                        if (response.b() == 200) {
                            if (action.equals("fav")) {
                                favoriteIcon2.setVisibility(View.VISIBLE);
                                favoriteProgress.setVisibility(View.GONE);
                                if (((FavoriteModel) response.a()).getStatus().equalsIgnoreCase("success")) {
                                    new ToastHelper(DetailsActivity.this).showSuccess(((FavoriteModel) response.a()).getMessage());
                                    isFavorite = true;
                                    favoriteIcon2.setImageResource(R.drawable.ic_favorite_white);
                                } else {
                                    new ToastHelper(DetailsActivity.this).showError(((FavoriteModel) response.a()).getMessage());
                                }
                            } else {
                                if (((FavoriteModel) response.a()).getStatus().equalsIgnoreCase("success")) {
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
                                    new ToastHelper(DetailsActivity.this).showError(((FavoriteModel) response.a()).getMessage());
                                }
                            }


                        } else {
                            new ToastHelper(DetailsActivity.this).showError(getString(R.string.error_toast));
                        }
                    }

                    @Override
                    public void b(ef.b_2 call, Throwable t) {
                        new ToastHelper(DetailsActivity.this).showError(getString(R.string.error_toast));
                    }
                });
    }

    private void postComment3(String link, String userComment, String parentId) {
        String androidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        SessionPrefs preferences = new SessionPrefs(this.getApplicationContext());
        String userId = preferences.getString("USER_COLUMN_USER_ID");
        ((CommentApi) RetrofitClient.getRetrofitInstance().b(CommentApi.class))
                .postReply("YOUR_API_KEY", userComment, userId, link, parentId, androidId).R(new d_2() {
                    @Override
                    public void a(ef.b_2 call, c0_2 response) {
                        if (((PostCommentModel) response.a()).getStatus().equals("success")) {
                            commentRecycler2.removeAllViews();
                            commentItems.clear();
                            loadReplies(parentId);
                            commentInput2.setText("");
                            new ToastHelper(DetailsActivity.this).showSuccess(((PostCommentModel) response.a()).getMessage());
                        } else {
                            new ToastHelper(DetailsActivity.this).showError(((PostCommentModel) response.a()).getMessage());
                        }
                        commentSendIcon.setVisibility(View.VISIBLE);
                        commentLoader2.setVisibility(View.GONE);
                    }

                    @Override
                    public void b(ef.b_2 call, Throwable t) {
                        new ToastHelper(DetailsActivity.this).showError(t.getMessage());
                        commentSendIcon.setVisibility(View.VISIBLE);
                        commentLoader2.setVisibility(View.GONE);
                    }
                });
    }
}
