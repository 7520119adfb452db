package org.dramedex.net;

import app.adapters.CastCrewAdapter;
import adapters.CountryAdapter;
import app.adapters.EpisodeAdapter;
import app.adapters.GenreListAdapter;
import app.adapters.NumberAdapter;
import app.adapters.ReplyAdapter;
import app.adapters.SlideSliderAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b5.f_2;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import ef.c0_2;
import ef.d_2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;

import org.dramedex.net.models.CastCrew;
import org.dramedex.net.models.CommonModels;
import org.dramedex.net.models.EpiModel;
import org.dramedex.net.models.home_content.Slider;
import org.dramedex.net.models.single_details.Cast;
import org.dramedex.net.models.single_details.Country;
import org.dramedex.net.models.single_details.Director;
import org.dramedex.net.models.single_details.Episode;
import org.dramedex.net.models.single_details.Genre;
import org.dramedex.net.models.single_details.RelatedMovie;
import org.dramedex.net.models.single_details.Season;
import org.dramedex.net.models.single_details.SingleDetails;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.CommentApi;
import org.dramedex.net.network.apis.SingleDetailsApi;
import org.dramedex.net.network.apis.SubscriptionApi;
import org.dramedex.net.utils.MyAppClass;
import org.dramedex.net.utils.SessionPrefs;
import org.dramedex.net.utils.ToastHelper;
import org.dramedex.net.utils.TrackSelectionDialog;

/**
 * Details screen for a series. It fills header, cast, genres, countries, directors, related
 * titles, seasons and a slider from one details request, and it handles episode and number
 * selection callbacks.
 */
public class DetailsActivity extends f.b_2 implements EpisodeAdapter.OnEpisodeActionListener, NumberAdapter.OnNumberSelectedListener {

    public int selectedIndex = 1;
    List serverList = new ArrayList<>();
    List relatedModels = new ArrayList<>();
    private ImageView posterImage;
    private ImageView backdropImage;
    private TextView titleText;
    private TextView directorText;
    private TextView infoText;
    private TextView payText;
    private TextView runtimeText;
    private TextView imdbText;
    private TextView descriptionText;
    private TextView buyButton;
    private ImageView trailerButton;
    private RecyclerView genreRecycler;
    private LinearLayoutManager genreLayoutManager;
    private GenreListAdapter genreAdapter;
    private RecyclerView countryRecycler;
    private LinearLayoutManager countryLayoutManager;
    private CountryAdapter countryAdapter;
    private LinearLayout downloadLayout;
    private ImageView watermarkImage;
    private LinearLayout buttonsLayout;
    private LinearLayout ratingLayout;
    private ImageView thumbnailImage;
    ImageView posterImage2;
    LinearLayout actorsLayout;
    LinearLayout relatedLayout;
    LinearLayout previewLayout;
    private LinearLayout actionsLayout;
    private LinearLayout actionLayout2;
    private TextView viewCountText;
    private AppCompatSpinner seasonSpinner;
    private TextView extraText;
    private f_2 accountManager;
    private String contentId = "";
    private String contentId2;
    private boolean isFavorite = false;
    SliderView imageSlider;
    private RelativeLayout loadingLayout;
    SessionPrefs preferences;
    List subtitleList = new ArrayList<>();
    private String title = "";
    private String genreNames = "";
    private String countryNames = "";
    int userRating = 2;
    public static ProgressBar ratingProgress;
    private LinearLayout adLayout;
    private TextView adDetailLabel;
    private TextView adButtonLabel;
    private RelativeLayout boughtLayout;
    LinearLayout bottomLayout;
    private LinearLayout durationLayout;
    private TextView detailsText;
    private TextView descText;
    String imageUrl;

    /**
     * These static fields are shared by all instances and keep the last loaded values after this
     * activity is gone.
     */
    static String previewVideoLink = "";
    static String adsId,previewVideoText,adsButtonText,adsDetailText,trailerUrl = "",playerMode = "1",userBought = "false",posterUrl;
    private LinearLayout contentLayout;
    private TextView updateText;
    RecyclerView castRecycler2;
    RelativeLayout bottomLayout3;
    private EditText commentInput;
    TextView replyCountText;
    private ImageView commentSendIcon;
    private final List commentItems = new ArrayList<>();
    ReplyAdapter commentAdapter2;
    private ContentAdapter episodeAdapter;
    private CastCrewAdapter castAdapter;
    private final List cachedPages = new ArrayList<>();
    final List castList = new ArrayList<>();
    Timer timer = new Timer();

    /**
     * The three counters below are one-shot requests. The response is ignored, and a failure is
     * only printed.
     */
    private void sendWatchCount() {
        SubscriptionApi subscriptionApi = RetrofitClient.getRetrofitInstance().b(SubscriptionApi.class);
        ef.b_2 call = subscriptionApi.setwatch_count("YOUR_API_KEY", contentId);
        call.R(new d_2() {
            @Override
            public void a(ef.b_2 call, c0_2 response) {

            }

            @Override
            public void b(ef.b_2 call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void sendAdsWatchCount() {
        SubscriptionApi subscriptionApi = RetrofitClient.getRetrofitInstance().b(SubscriptionApi.class);
        ef.b_2 call = subscriptionApi.ads_watch_count("YOUR_API_KEY", adsId);
        call.R(new d_2() {
            @Override
            public void a(ef.b_2 call, c0_2 response) {

            }

            @Override
            public void b(ef.b_2 call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void sendAdminWatchCount() {
        SubscriptionApi subscriptionApi = RetrofitClient.getRetrofitInstance().b(SubscriptionApi.class);
        ef.b_2 call = subscriptionApi.setwatch_count_admin("YOUR_API_KEY", contentId);
        call.R(new d_2() {
            @Override
            public void a(ef.b_2 call, c0_2 response) {

            }

            @Override
            public void b(ef.b_2 call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private static void onDialogDismiss(DialogInterface dialog) {
    }

    private void onWatchlistClick(View view) {
        // The dialog opens only when accountManager.g() returns non-null. Otherwise the tap does
        // nothing.
        if (accountManager.g() != null) {
            // Mode 2 is the watchlist dialog, and its dismissal goes to onTrackDialogDismiss.
            TrackSelectionDialog dialogFragment = TrackSelectionDialog.newInstance(2, subtitleList, accountManager, dialog -> onTrackDialogDismiss(dialog));
            dialogFragment.e2(C(), null);
        }
    }

    private void onCommentClick(View view) {
        if (accountManager.g() != null) {
            // Mode 1 is the comment dialog, and its dismissal goes to the empty onDialogDismiss.
            TrackSelectionDialog dialog = TrackSelectionDialog.newInstance(1, subtitleList, accountManager, dialogInterface -> onDialogDismiss(dialogInterface));
            dialog.e2(C(), null);
        }
    }

    /**
     * The device ANDROID_ID is sent along with the content ids in every details request.
     */
    private void loadSingleDetails(String id, String videosbligh) {
        String androidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        SingleDetailsApi detailsApi = RetrofitClient.getRetrofitInstance().b(SingleDetailsApi.class);
        ef.b_2 call = detailsApi.getSingleDetails("YOUR_API_KEY", id, videosbligh, contentId2,androidId);
        call.R(new d_2() {
            @Override
            public void a(ef.b_2 call, c0_2 response) {
                SingleDetails data;
                // Only an HTTP 200 fills the screen. Any other status, like the empty failure
                // callback, leaves the loading overlay in place.
                if (response.b() == 200) {
                    data = (SingleDetails) response.a();

                    String isPaid = data.getIsPaid();
                    updatePlanState(isPaid);

                    title = data.getTitle();
                    titleText.setText(title);

                    // An update note is shown only when it is neither blank nor "0".
                    if (!data.getupdate_text().trim().equals("") && !data.getupdate_text().trim().equals("0")) {
                        updateText.setVisibility(View.VISIBLE);
                        updateText.setText(data.getupdate_text());
                    }

                    adsId = data.getads_id();
                    adsDetailText = data.getads_detail_text();
                    adsButtonText = data.getads_button_text();
                    previewVideoText = data.getpreview_video_text();
                    // previewVideoLink is static and is replaced only by a non-empty link. When
                    // the response has no link, it keeps the value set by an earlier details
                    // screen.
                    if (data.getpreview_video_link() != null) {
                        if (!data.getpreview_video_link().equals("")) {
                            previewVideoLink = data.getpreview_video_link();
                        }
                    }
                    adButtonLabel.setText(adsButtonText);
                    // Empty button text hides the whole ad block, but its labels are still filled.
                    if (adsButtonText.equals(""))
                        adLayout.setVisibility(View.GONE);
                    adDetailLabel.setText(adsDetailText);

                    // View count in a short form
                    int views2 = Integer.parseInt(data.gettotal_view());
                    // Short view count: up to 10 is shown exactly, 11 to 99 rounds down to tens
                    // (47 gives "+40"), 100 to 999 rounds down to hundreds (357 gives "+300"), and
                    // 1000 or more is shown in thousands (2500 gives "+2k"). A non-numeric
                    // total_view makes parseInt throw inside this callback.
                    if (views2 <= 10) {
                        viewCountText.setText(String.valueOf(views2));
                    } else if (views2 >= 100) {
                        if (views2 < 1000) {
                            viewCountText.setText("+" + (views2 / 100) + "00");
                        } else if (views2 >= 1000) {
                            viewCountText.setText("+" + (views2 / 1000) + "k");
                        } else if (views2 >= 1000000) {
                            viewCountText.setText("+" + (views2 / 1000000) + "m");
                        }
                    } else {
                        viewCountText.setText("+" + (views2 / 10) + "0");
                    }
                    previewLayout.setOnClickListener(v -> new ToastHelper(MyAppClass.getAppContext()).showInfoToast("قسمت های این سریال " + data.gettotal_view() + " بار تماشا شده"));

                    imageUrl = data.getThumbnailUrl();
                    extraText.setText(title);
                    runtimeText.setText(data.getRuntime());
                    // A runtime of "" or "0" hides both the duration row and actionsLayout.
                    if (data.getRuntime().equals("") || data.getRuntime().equals("0")) {
                        durationLayout.setVisibility(View.GONE);
                        actionsLayout.setVisibility(View.GONE);
                    }

                    // The watermark view is hidden unless the flag is exactly "on". Its image
                    // still loads whenever a link is present.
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

                    // All trailer and download controls are reset to hidden first. The trailer
                    // button and its row come back only when trailerUrl is non-empty.
                    downloadLayout.setVisibility(View.GONE);
                    trailerButton.setVisibility(View.GONE);
                    buttonsLayout.setVisibility(View.GONE);

                    if (trailerUrl != null && !trailerUrl.equalsIgnoreCase("")) {
                        buttonsLayout.setVisibility(View.VISIBLE);
                        trailerButton.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.GONE);
                    }
                    if (data.getCast().size() == 0) {

                        bottomLayout.setVisibility(View.GONE);
                    }

                    // The price line is the formatted toman price placed between two string
                    // resources.
                    payText.setText(getString(R.string.single_pay_3) + formatNumber(data.gettmn_price()) + getString(R.string.single_pay_4));

                    userBought = data.getuser_bought();
                    // The purchase flag is compared as the string "true". Any other value leaves
                    // the buy controls visible.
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

                    castAdapter.h();

                    if (data.getCast().size() == 0) {
                        actorsLayout.setVisibility(View.GONE);
                    }

                    /* Genre Section */

                    genreLayoutManager = new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    genreAdapter = new GenreListAdapter(data.getGenre(), DetailsActivity.this);
                    genreRecycler.setHasFixedSize(true);
                    genreRecycler.setAdapter(genreAdapter);
                    genreRecycler.setLayoutManager(genreLayoutManager);

                    // Genre names are joined with " , " and no separator after the last one, so
                    // [Drama, Crime] gives "Drama , Crime". genreNames is a field, so a second
                    // load appends to the earlier text.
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

                    // A single director is used as is. Several are joined with ", ", so [A, B, C]
                    // gives "A, B, C", and an empty list leaves "". The value "0" hides the row,
                    // but the text is still set below.
                    if (data.getDirector().size() == 1) {
                        directorNames = data.getDirector().get(0).getName();
                    } else {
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
                    episodeAdapter.h();

                    /* Episodes Section */

                    for (int u = 0; u < data.getSeason().size(); u++) {
                        // Each season name goes into castList for the spinner, and its
                        // CommonModels goes into serverList in the same pass. Spinner position u
                        // therefore matches serverList index u, and both lists must keep this
                        // order.
                        Season episodeItem = data.getSeason().get(u);
                        CommonModels commonModelItem = new CommonModels();
                        String tmp = episodeItem.getSeasonsName();
                        commonModelItem.setTitle(episodeItem.getSeasonsName());
                        castList.add(episodeItem.getSeasonsName());

                        List<EpiModel> episodes = new ArrayList<>();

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
                            // Every episode copies series-level values: poster, download flag,
                            // paid flag and the series purchase flag. userBought must be assigned
                            // above, before this loop runs.
                            epiModel.setuser_bought_series(userBought);
                            epiModel.setprice(episodes1.getprice());
                            // The second argument of loadSingleDetails is stored on each episode
                            // through setdescription.
                            epiModel.setdescription(videosbligh);
                            episodes.add(epiModel);

                        }
                        commonModelItem.setListEpi(episodes);

                        serverList.add(commonModelItem);
                    }
                    // With at least one season, the spinner is filled and starts on the first
                    // season. With no seasons, the season controls are hidden.
                    if (castList.size() > 0) {
                        setSeasons(castList);
                        seasonSpinner.setSelection(0);
                    } else {
                        actionLayout2.setVisibility(View.GONE);
                    }

                    /* Image Slider */

                    Slider slider = data.getSlider();
                    // An empty slide list hides the slider, but the adapter is still attached, and
                    // slides advance every 10 seconds.
                    if (slider.getSlideArrayList().size() == 0) {
                        imageSlider.setVisibility(View.GONE);
                    }
                    SliderViewAdapter sliderAdapter = new SlideSliderAdapter(slider.getSlideArrayList());
                    imageSlider.setSliderAdapter(sliderAdapter);
                    imageSlider.setScrollTimeInSec(10);
                    imageSlider.m();
                    imageSlider.setIndicatorAnimation(rb.e_2.WORM);
                    imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                    sliderAdapter.j();

                    // Descriptions of three lines or fewer hide the expand controls.
                    if (descriptionText.getLineCount() <= 3) {
                        detailsText.setVisibility(View.GONE);
                        descText.setVisibility(View.GONE);
                    }

                    // The loading overlay is removed only here, at the end of the 200 branch.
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
                }
            }

            @Override
            public void b(ef.b_2 call, Throwable t) {

            }
        });
    }

    private void loadReplies(String replyId) {
        CommentApi commentApi = RetrofitClient.getRetrofitInstance().b(CommentApi.class);
        ef.b_2 call = commentApi.getAllReply("YOUR_API_KEY", replyId);
        call.R(new d_2() {
            @Override
            public void a(ef.b_2 call, c0_2 response) {
                if (response.b() == 200) {
                    commentItems.clear();
                    // Existing replies are replaced, not appended. At 100 or more replies,
                    // bottomLayout3 is shown.
                    castRecycler2.removeAllViews();
                    commentItems.addAll((Collection) response.a());
                    commentAdapter2.h();
                    // The reply count label always reflects the list just loaded.
                    replyCountText.setText(commentItems.size() + " پاسخ ");
                    if (commentItems.size() >= 100) {
                        bottomLayout3.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void b(ef.b_2 call, Throwable t) {

            }
        });
    }

    private void onEpisodesButtonClick(View view) {
        if (preferences.getBoolean("LOGGED")) {
            ratingLayout.setVisibility(View.INVISIBLE);
            ratingProgress.setVisibility(View.VISIBLE);
            // userRating starts at 2. If it is 1, a tap removes the rating; if it is 0 or 2, a tap
            // submits "1". The rating row becomes INVISIBLE rather than GONE, so it keeps its
            // space while the progress bar shows.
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

    private void onFreePlayClicked(View view) {
        if (preferences.getBoolean("LOGGED")) {
            ratingLayout.setVisibility(View.INVISIBLE);
            ratingProgress.setVisibility(View.VISIBLE);
            // This mirrors the handler above with the values swapped: 0 removes the rating, and 1
            // or 2 submits "0".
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

}
