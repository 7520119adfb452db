package org.dramedex.net;

import app.adapters.CastCrewAdapter;
import app.adapters.CommentAdapter;
import app.adapters.EpisodeAdapter;
import app.adapters.NumberAdapter;
import android.app.ActivityOptions;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.smarteist.autoimageslider.SliderView;
import ef.c0_2;
import ef.d_2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.CommentApi;
import org.dramedex.net.network.apis.FavouriteApi;
import org.dramedex.net.network.model.FavoriteModel;
import org.dramedex.net.utils.MyAppClass;
import org.dramedex.net.utils.SessionPrefs;
import org.dramedex.net.utils.ToastHelper;

public class DetailsActivity extends f.b_2
        implements EpisodeAdapter.OnEpisodeActionListener, NumberAdapter.OnNumberSelectedListener {
    public static Timer hideControlsTimer = new Timer();


    private RecyclerView commentsList;
    private EditText commentInput;
    private Button actionButton;

    public static ImageView backButton2;
    public static ProgressBar commentLoader, favoriteProgress;
    public int pageNumber = 1;
    public boolean isLoading = false;

    private TextView notifyText, descriptionText, infoText;
    private LinearLayout episodesLayout;
    private CommentAdapter commentAdapter;

    ImageView emptyCommentImage, bellIcon;
    SessionPrefs preferences;
    private String contentType = "";
    private String playMode = "";
    private String contentId = "";
    private String contentId2;
    private boolean isFavorite = false;
    private boolean isNotified = false;
    static String previewVideoText;
    private static long savedTime;
    int backPressCount = 1;
    int commentPage = 1;
    private ImageView posterImage2, favoriteIcon2;
    ProgressBar bellProgress;
    static int statusBarHeight;
    LinearLayout actionLayout3;
    boolean isLoadingComments = false;
    public ProgressBar bufferingBar;

    SliderView imageSlider;
    List serverList = new ArrayList<>();
    List comments = new ArrayList<>();
    private final List commentItems = new ArrayList<>();
    private CastCrewAdapter castAdapter;

    /**
     * Returns everything before the first '?', so "a/b?x=1&y=2" gives "a/b". A URL without '?'
     * comes back unchanged. split() takes a regex, which is why the '?' is escaped.
     */
    public static String stripQuery(String url) {
        String[] spl = url.split("\\?");
        return spl[0];
    }

    /**
     * Reporting requires login. The isFinishing() check keeps a dialog from being shown on an
     * activity that is closing.
     */
    private void onPrevEpisodeClick(View v) {
        if (preferences.getBoolean("LOGGED")) {
            if (!isFinishing()) showReportDialog();
        } else
            new ToastHelper(DetailsActivity.this).showErrorToast("برای ارسال گزارش ابتدا باید وارد حساب خود شوید.");
    }

    private void onRefreshClick2(View v){
        playSingleLink();
    }

    private void onNextPageClick(View v) {
        // Chrome is preferred when installed, and the intent is pinned to its package. Otherwise
        // any handler may open the link, with the slide animation. showPlayer() runs after either
        // branch.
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
     * Falls back to 0 when the brightness setting does not exist.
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

    private void onPlayButtonClick(View v) {
        if (preferences.getBoolean("LOGGED")) {
            SessionPrefs sessionPrefs = new SessionPrefs(getApplicationContext());
            String userId = sessionPrefs.getString("USER_COLUMN_USER_ID");

            // No separator is added after SUB_LINK, so the stored prefix must end with one. Prefix
            // "P", user "42" and content "7" give "P42/7".
            String link = sessionPrefs.getString("SUB_LINK") + userId + "/" + contentId;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));

            // The activity is started from the application context rather than this activity, so
            // NEW_TASK is required. Android rejects a non-activity start without it.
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

    private void showSnackBar(String type, String message) {
        final Snackbar snackbar = Snackbar.X(findViewById(android.R.id.content), "", Snackbar.LENGTH_LONG);
        // Custom content view placed inside the snackbar
        View snackbarView = getLayoutInflater().inflate(R.layout.custom_snack_bar, null);
        Snackbar.SnackbarLayout layout;

        TextView textView = snackbarView.findViewById(R.id.file_label);
        TextView snackBarInfo = snackbarView.findViewById(R.id.snackBarInfo);
        snackBarInfo.setText(message);
        textView.setText(type);
        // An empty type hides the label, leaving only the message.
        if (type.equals("")) {
            textView.setVisibility(View.GONE);
        }

        snackbarView.findViewById(R.id.tv_undo)
                .setOnClickListener(v -> openReports(snackbar, v));

        // The default snackbar background is cleared and its padding removed so only the custom
        // view is seen. The view is inserted at index 0, ahead of the default content, whose text
        // is empty.
        snackbar.B().setBackgroundColor(Color.TRANSPARENT);

        layout = (Snackbar.SnackbarLayout) snackbar.B();
        layout.setPadding(0, 0, 0, 0);
        layout.addView(snackbarView, 0);
        snackbar.J(10000);
        snackbar.N();
    }

    private void loadComments(int page) {
        CommentApi service4 = RetrofitClient.getRetrofitInstance().b(CommentApi.class);
        ef.b_2 call4 = service4.getnumberComments("YOUR_API_KEY", contentId, page);
        call4.R(
                new d_2() {
                    @Override
                    public void a(ef.b_2 call, c0_2 response) {
                        // Only a 200 result touches the list. Any other result, like a failure,
                        // still clears isLoading and hides the loader so a later page can be
                        // requested.
                        if (response.b() == 200) {
                            // A page with fewer than 20 comments is the last one
                            if (((List) response.a()).size() == 0 || ((List) response.a()).size() < 20) {
                                isLoadingComments = true;
                            }

                            // Add returned data
                            comments.addAll((Collection) response.a());
                            commentAdapter.notifyDataSetChanged();
                            // The empty image depends on the whole list, not this page. A later
                            // empty page after earlier comments does not show it.
                            if (comments.size() == 0) {
                                emptyCommentImage.setVisibility(View.VISIBLE);
                            }
                            // The list is revealed and animated only on the first page that has
                            // comments. Later pages just extend the already visible list.
                            if (page == 1 & comments.size() != 0) {
                                commentsList.setVisibility(View.VISIBLE);
                                commentsList.startLayoutAnimation();
                            }
                        }
                        isLoading = false;
                        commentLoader.setVisibility(View.GONE);
                    }

                    @Override
                    public void b(ef.b_2 call, Throwable t) {
                        // Failed
                        isLoading = false;
                        commentLoader.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Logged-in users go to the subscription screen; others go to login first.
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

    private void loadFavoriteStatus() {
        // Get user-list-status
        FavouriteApi service4 = RetrofitClient.getRetrofitInstance().b(FavouriteApi.class);
        ef.b_2 call4 = service4.verifyFavoriteList("YOUR_API_KEY", contentId2, contentId);
        call4.R(
                new d_2() {
                    @Override
                    public void a(ef.b_2 call, c0_2 response) {
                        if (response.b() == 200) {
                            favoriteIcon2.setVisibility(View.VISIBLE);
                            favoriteProgress.setVisibility(View.GONE);

                            // The favourite state and the follow state come from two separate
                            // status fields, and each is set on its own.
                            if (((FavoriteModel) response.a()).getStatus().equalsIgnoreCase("success")) {
                                isFavorite = true;
                                favoriteIcon2.setImageResource(R.drawable.ic_favorite_white);
                            } else {
                                isFavorite = false;
                                favoriteIcon2.setImageResource(R.drawable.ic_favorite_border_white);
                            }

                            if (((FavoriteModel) response.a()).getstatus_list().equalsIgnoreCase("success")) {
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
                        }
                    }

                    // On failure nothing is updated, so both progress indicators stay as they
                    // were.
                    @Override
                    public void b(ef.b_2 call, Throwable t) {
                    }
                });
    }

    private void onControllerVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            backButton2.setVisibility(View.VISIBLE);
            actionLayout3.setVisibility(View.VISIBLE);
            // The episode strip is shown only for a movie, outside trailer mode, with more than
            // one server.
            if (contentType.equals("movie") && !playMode.equals("trailer") && serverList != null &&
                    serverList.size() > 1) {
                episodesLayout.setVisibility(View.VISIBLE);
            }
        } else
            backButton2.setVisibility(View.GONE);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

}
