package org.dramedex.net;

import app.adapters.CastCrewAdapter;
import app.adapters.CommentAdapter;
import adapters.CountryAdapter;
import app.adapters.EpisodeAdapter;
import app.adapters.GenreListAdapter;
import app.adapters.NumberAdapter;
import app.adapters.SlideSliderAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.util.ArrayList;
import java.util.List;

import org.dramedex.net.models.CastCrew;
import org.dramedex.net.models.CommonModels;
import org.dramedex.net.models.EpiModel;
import org.dramedex.net.models.SubtitleModel;
import org.dramedex.net.models.home_content.Slider;
import org.dramedex.net.models.single_details.Cast;
import org.dramedex.net.models.single_details.Country;
import org.dramedex.net.models.single_details.Director;
import org.dramedex.net.models.single_details.Genre;
import org.dramedex.net.models.single_details.RelatedMovie;
import org.dramedex.net.models.single_details.SingleDetails;
import org.dramedex.net.models.single_details.Subtitle;
import org.dramedex.net.models.single_details.Video;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.FavouriteApi;
import org.dramedex.net.network.apis.SingleDetailsApi;
import org.dramedex.net.network.model.RatingModel;
import org.dramedex.net.utils.MyAppClass;
import org.dramedex.net.utils.ToastHelper;

/**
 * Detail screen for one title. It loads details and the user's rating over Retrofit and handles
 * episode and number selections from its adapters.
 */
public class DetailsActivity extends f.b_2 implements EpisodeAdapter.OnEpisodeActionListener,NumberAdapter.OnNumberSelectedListener {
    public int currentPage = 1;
    List serverList = new ArrayList<>();
    private final List episodeItems = new ArrayList<>();

    String imageUrl;

    List relatedModels = new ArrayList<>();

    private String contentType = "";
    private String contentId = "";
    List subtitleList = new ArrayList<>();


    private RecyclerView countryRecycler;
    private CountryAdapter countryAdapter;
    private LinearLayoutManager countryLayoutManager;
    TextView dislikeCountText;

    TextView peopleLikedText;
    private String title = "";

    int userRating = 2;


    private LinearLayout durationLayout;
    private LinearLayout actionsLayout;
    private LinearLayout actionLayout2;
    private TextView adDetailLabel;
    private TextView adButtonLabel;

    static String adsId;
    static String previewVideoLink="";

    static String previewVideoText;
    static String adsButtonText;

    static String adsDetailText;
    static String posterUrl;
    private RelativeLayout boughtLayout;

    private TextView updateText;

    static String trailerUrl = "";
    static String playerMode = "1";
    static String userBought = "false";

    private TextView payText;
    private RecyclerView genreRecycler;
    private TextView titleText;
    private TextView viewCountText;
    private TextView detailsText;
    private TextView directorText;
    private TextView descText;
    private TextView extraText;
    private TextView descriptionText;
    private TextView imdbText;
    private TextView runtimeText;
    private TextView infoText;
    LinearLayout previewLayout;
    LinearLayout actorsLayout;
    LinearLayout bottomLayout;
    LinearLayout relatedLayout;
    private LinearLayout downloadButtonContainer;
    private ImageView posterImage;
    private String contentId2;
    private RecyclerView episodeRecycler;
    private ImageView thumbnailImage;
    private LinearLayoutManager genreLayoutManager;
    private ImageView backdropImage;
    SliderView imageSlider;
    private GenreListAdapter genreAdapter;
    private ImageView trailerButton;
    private LinearLayout adLayout;
    private LinearLayout contentLayout2;
    private ImageView watermarkImage;
    private EditText inputEditText;
    private ImageView likeButton;
    private CommentAdapter commentAdapter;
    private ImageView posterImage2;
    private RelativeLayout loadingLayout;
    RecyclerView itemsRecycler;
    TextView noticeText;
    private PosterAdapter posterAdapter;
    TextView genreLabel;
    private Button actionButton;
    private CastCrewAdapter castAdapter;
    private TextView buyButton;
    private String genreNames = "";
    private String countryNames = "";




    public static RelativeLayout infoContainer;

    private LinearLayout buttonsLayout;
    public static ProgressBar ratingProgress;


    private final List cachedPages = new ArrayList<>();

    int commentPage = 1;

    // ========== LOAD SINGLE DETAILS ==========
    private void loadDetails(String id, String id2) {
        // The device's ANDROID_ID is sent with the details request, together with both ids and
        // contentId2.
        String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Call<SingleDetails> call = RetrofitClient.getRetrofitInstance()
                .create(SingleDetailsApi.class)
                .getSingleDetails("YOUR_API_KEY",id, id2,contentId2, android_id);
        call.enqueue(new Callback<SingleDetails>() {
            @Override
            public void onResponse(Call<SingleDetails> call, Response<SingleDetails> response) {
                // Only an HTTP 200 response fills the screen. Any other code, like onFailure,
                // leaves the views and the loading layout as they were.
                if (response.code() == 200) {
                    SingleDetails details = response.body();
                    updatePlanState(details.getIsPaid());
                    trailerUrl = details.getTrailerUrl();
                    imageUrl = details.getThumbnailUrl();
                    infoContainer.setVisibility(View.GONE);
                    contentLayout2.setVisibility(View.VISIBLE);

                    adsId = details.getads_id();
                    adsDetailText = details.getads_detail_text();
                    adsButtonText= details.getads_button_text();
                    previewVideoText= details.getpreview_video_text();

                    // previewVideoLink is static and is overwritten only by a non-null, non-empty
                    // link, so otherwise it keeps its earlier value, which starts as "".
                    if (details.getpreview_video_link()!= null)
                        if (!details.getpreview_video_link().equals(""))
                            previewVideoLink= details.getpreview_video_link();

                    adButtonLabel.setText(adsButtonText);
                    if (adsButtonText.equals(""))
                        adLayout.setVisibility(View.GONE);
                    adDetailLabel.setText(adsDetailText);

                    // The update notice appears only when update_text, once trimmed, is neither
                    // empty nor "0".
                    if (!details.getupdate_text().trim().equals("") && !details.getupdate_text().trim().equals("0")){
                        updateText.setVisibility(View.VISIBLE);
                        updateText.setText(details.getupdate_text());
                    }

                    if(details.getCast().size()== 0)
                        bottomLayout.setVisibility(View.GONE);


                    payText.setText(getString(R.string.single_pay_3) + formatNumber(details.gettmn_price()) + getString(R.string.single_pay_4));


                    userBought=details.getuser_bought();

                    // The buy button and the bought layout are hidden only when user_bought is
                    // exactly the string "true".
                    if(userBought.equals("true")) {
                        buyButton.setVisibility(View.GONE);
                        boughtLayout.setVisibility(View.GONE);
                    }


                    // Each cast entry is copied into cachedPages as a CastCrew, with the star id
                    // as its id. The list is appended to, not cleared.
                    for (int h = 0; h < details.getCast().size(); h++) {
                        Cast cast = details.getCast().get(h);
                        CastCrew castCrew = new CastCrew();

                        castCrew.setId(cast.getStarId());
                        castCrew.setName(cast.getName());
                        castCrew.setUrl(cast.getUrl());
                        castCrew.setImageUrl(cast.getImageUrl());
                        cachedPages.add(castCrew);
                    }
                    castAdapter.h();
                    if(details.getCast().size()== 0)
                        actorsLayout.setVisibility(View.GONE);


                    String director;
                    // A single director is shown alone, because the loop below always puts ", "
                    // after the first name and would leave a trailing comma. With no directors the
                    // loop never runs and the text stays empty.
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

                            // Every name but the last is followed by ", ", so three directors A, B
                            // and C give "A, B, C".
                            if (o == 0)
                                director = director +  name + ", ";
                            else if(o == details.getDirector().size()-1 )
                                director = director + name;
                            else
                                director = director + name +  ", ";
                        }

                    }


                    // The exact value "0" hides the director row, but its text is still set below.
                    if(director.equals("0"))
                        directorText.setVisibility(View.GONE);

                    directorText.setText("کارگردان : " + director);

                    // The trailer button and its container are shown only when trailerUrl is
                    // non-null and not empty, and hidden otherwise.
                    if (trailerUrl != null && !trailerUrl.equalsIgnoreCase("")) {
                        downloadButtonContainer.setVisibility(View.VISIBLE);
                        trailerButton.setVisibility(View.VISIBLE);
                    } else {
                        trailerButton.setVisibility(View.GONE);
                        downloadButtonContainer.setVisibility(View.GONE);
                    }
                    title = details.getTitle();

                    titleText.setText(title);

                    // The view count shows as a rounded-down bucket: 0 to 10 exactly, 11 to 99 in
                    // tens (57 gives "+50"), 100 to 999 in hundreds (340 gives "+300"), from 1000
                    // in thousands (2500 gives "+2k") and from a million in millions (3400000
                    // gives "+3m"). The million test must come before the thousand test, or
                    // millions would read as "k". Integer.parseInt throws NumberFormatException if
                    // total_view is not a whole number.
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

                    // The toast shows the raw total_view value, not the rounded bucket above.
                    previewLayout.setOnClickListener(view -> {
                        new ToastHelper(MyAppClass.getAppContext()).showSuccessToast("این فیلم "+details.gettotal_view()+" بار تماشا شده");

                    });
                    extraText.setText(title);
                    runtimeText.setText(details.getRuntime());



                    // A runtime of "" or "0" hides both the duration row and the actions row.
                    if (details.getRuntime().equals("") || details.getRuntime().equals("0")) {
                        durationLayout.setVisibility(View.GONE);
                        actionsLayout.setVisibility(View.GONE);
                    }



                    // The watermark is hidden unless the setting is exactly "on". Its image is
                    // still loaded whenever a link is present.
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
                            .d0(R.drawable.poster_placeholder).into(thumbnailImage);

                    posterUrl=details.getPosterUrl();
                    Glide.with(MyAppClass.getAppContext())
                            .load(details.getPosterUrl()).into(posterImage);

                    Glide.with(MyAppClass.getAppContext())
                            .load(details.getThumbnailUrl()).
                            into(backdropImage);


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




                    List<Video> videosList = new ArrayList<>(details.getVideos());



                    // Loop through each video and add data to respective lists

                    for (int i = 0; i < videosList.size(); i++) {

                        // Each video adds one server model and one episode item, so serverList and
                        // episodeItems stay in step by index.
                        Video video = videosList.get(i);
                        CommonModels serverModel = new CommonModels();
                        EpiModel series = new EpiModel();

                        serverModel.setTitle(video.getLabel());
                        serverModel.setId(video.getVideoFileId());
                        serverModel.setStremURL(video.getFileUrl());
                        serverModel.setServerType(video.getFileType());
                        serverModel.setImageUrl(details.getThumbnailUrl());


                        series.setEpi(video.getLabel());
                        series.setserial(title);
                        series.setid(video.getVideoFileId());
                        series.setStreamURL(video.getFileUrl());
                        series.setghofl(details.getIsPaid());
                        series.setServerType(video.getFileType());
                        series.settbligh("movie");
                        series.setImageUrl(details.getPosterUrl());
                        series.setdown(details.getEnableDownload());
                        // Every episode item is built with the same fixed bought flags, price and
                        // "movie" tag, whatever the response says. id2 is carried in the
                        // description field.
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
                            // Only the first video's subtitles go into subtitleList. A server
                            // model gets a subtitle list only when it has subtitles, while every
                            // episode item gets a list, which may be empty.
                            if (i == 0)
                                subtitleList.addAll(subtitles);
                            serverModel.setListSub(subtitles);
                        }
                        series.setSubtitleList(subtitles);




                        serverList.add(serverModel);
                        episodeItems.add(series);
                    }

                    episodeRecycler.setLayoutManager(new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));

                    EpisodeAdapter episodeAdapter = new EpisodeAdapter(DetailsActivity.this, episodeItems, "movie", playerMode);
                    // Up to 100 episode item views are kept off screen without rebinding.
                    episodeRecycler.setItemViewCacheSize(100);
                    episodeRecycler.setAdapter(episodeAdapter);
                    episodeRecycler.j1(0);
                    episodeAdapter.setOnEpisodeActionListener(DetailsActivity.this);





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


                    // The related section is hidden only when relatedModels is empty after this
                    // load's items are added.
                    if(relatedModels.size() == 0)
                        relatedLayout.setVisibility(View.GONE);

                    posterAdapter.h();

                    // ==== Genre and Country Strings ====
                    for (int p = 0; p < details.getGenre().size(); p++) {
                        // Genre names are joined with " , ", so Drama and Crime give "Drama ,
                        // Crime". genreNames is a field, so each load appends to its earlier text.
                        Genre genre = details.getGenre().get(p);
                        if (p == details.getGenre().size() - 1) {
                            genreNames = genreNames + genre.getName();
                        } else if (p != details.getGenre().size() - 1) {
                            genreNames = genreNames + genre.getName() + " , ";
                        } else {
                            genreNames = genreNames + genre.getName();
                        }
                    }

                    // Country names are joined the same way as genres and also append to the
                    // field.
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
                    // With no slides the slider is hidden, but its adapter and settings are still
                    // applied. Slides change every 10 seconds.
                    if(slider.getSlideArrayList().size() == 0)
                        imageSlider.setVisibility(View.GONE);
                    sliderAdapterr = new SlideSliderAdapter(slider.getSlideArrayList());
                    imageSlider.setSliderAdapter(sliderAdapterr);
                    imageSlider.setScrollTimeInSec(10);
                    imageSlider.m();
                    imageSlider.setIndicatorAnimation(IndicatorAnimationType.WORM);
                    imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);

                    sliderAdapterr.j();


                    // ==== Description toggle ====
                    if (descriptionText.getLineCount() <= 3) {
                        detailsText.setVisibility(View.GONE);
                        descText.setVisibility(View.GONE);
                    }

                    // The loading layout fades out over 400 ms and is then set to GONE, because a
                    // view with alpha 0 still takes touches.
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
            }
            @Override
            public void onFailure(Call<SingleDetails> call, Throwable t ) {

            }
        });
    }



    private static void dismissDialog(DialogInterface result) {

    }

    // ========== USER RATING ==========
    private void loadUserRating() {
        Call<RatingModel> call = RetrofitClient.getRetrofitInstance()
                .create(FavouriteApi.class)
                .verifyvideorating("YOUR_API_KEY",contentId2, contentId);
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                // The buttons are shown and the spinner hidden on every response and on failure,
                // before the status code is checked, so the spinner never stays up.
                buttonsLayout.setVisibility(View.VISIBLE);
                ratingProgress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // Both icons are reset to their unfilled form first, so only the one matching
                    // the current status ends up filled.
                    posterImage2.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsup));
                    likeButton.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsdown));

                    // The status "1" marks the user's like and "0" the user's dislike. Any other
                    // status leaves both icons unfilled and userRating at its earlier value, which
                    // starts at 2.
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        posterImage2.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsup_fill));
                        userRating = 1;
                    } else if (response.body().getStatus().equalsIgnoreCase("0")) {
                        likeButton.setImageDrawable(getResources().getDrawable(R.drawable.hand_thumbsdown_fill));
                        userRating = 0;
                    }

                    genreLabel.setText(response.body().getuser_likes_count());
                    dislikeCountText.setText(response.body().getuser_dislikes_count());

                    if(!response.body().getuser_rates_count().equals("0")) {
                        float totalCount = Float.parseFloat(response.body().getuser_rates_count());
                        float likesTotalCount = Float.parseFloat(response.body().getuser_likes_count());

                        // Calculate percentage
                        float likesCount = likesTotalCount;
                        // This is the share of all ratings that are likes, rounded to the nearest
                        // whole number: 7 likes out of 9 rates gives 77.78, shown as 78. The "0"
                        // check above keeps the division from running with a zero total.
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

}
