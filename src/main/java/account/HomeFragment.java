/*
 * Builds the app's home screen and keeps it in step with the server. onCreateView stores the host
 * activity in a static field and inflates the layout. onViewCreated then calls bindViews, which
 * ties every list adapter to a field list, and then loadHomeContent, which fetches the home
 * payload with Retrofit. On a 200 response, populateHome turns the payload into adapter models,
 * refreshes each adapter and fades out the shimmer placeholder. Pull-to-refresh clears the lists
 * and fetches again. For logged-in users, a second request counts new updates to followed titles
 * through static members that other code can call.
 */
package account;

import app.adapters.CastCrewAdapter;
import app.adapters.ChannelAdapter;
import app.adapters.CommonItemAdapter;
import app.adapters.CountryAdapter;
import app.adapters.GenreSectionAdapter;
import app.adapters.GenreTitleAdapter;
import app.adapters.MovieCardPagerAdapter;
import app.adapters.SlideSliderAdapter;
import app.adapters.SliderImageAdapter;
import app.adapters.TrailerAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.islamkhsh.CardSliderIndicator;
import com.github.islamkhsh.CardSliderViewPager;
import com.orhanobut.hawk.Hawk;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.dramedex.net.ActorsListActivity;
import org.dramedex.net.LiveTvActivity;
import org.dramedex.net.MainActivity;
import org.dramedex.net.R;
import org.dramedex.net.SubscriptionActivity;
import org.dramedex.net.models.CastCrew;
import org.dramedex.net.models.CommonModels;
import org.dramedex.net.models.GenreModel;
import org.dramedex.net.models.Movie;
import org.dramedex.net.models.home_content.AllCountry;
import org.dramedex.net.models.home_content.AllGenre;
import org.dramedex.net.models.home_content.FeaturedTvChannel;
import org.dramedex.net.models.home_content.FeaturesGenreAndMovie;
import org.dramedex.net.models.home_content.HomeContent;
import org.dramedex.net.models.home_content.PopularStars;
import org.dramedex.net.models.home_content.Slide;
import org.dramedex.net.models.home_content.Slider;
import org.dramedex.net.models.home_content.Video;
import org.dramedex.net.nav_fragments.CountryFragment;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.FavouriteApi;
import org.dramedex.net.network.apis.HomeContentApi;
import org.dramedex.net.network.model.Channel;
import org.dramedex.net.utils.DataManager;
import org.dramedex.net.utils.NetworkChecker;
import org.dramedex.net.utils.SessionPrefs;
import org.dramedex.net.utils.SubscriptionUtils;
import org.dramedex.net.utils.TimedLabel;

/**
 * Static members are shared by every instance and hold whatever the most recently created view
 * assigned. The static methods below depend on bindViews and onCreateView having run at least
 * once.
 */
public class HomeFragment extends Fragment {
    /**
     * Assigned in onCreateView and used by the static loadMovieUpdates for prefs, DataManager and
     * layout managers.
     */
    private static MainActivity mainActivity;
    /**
     * Static and shared: TrailerAdapter and getTrailerList both see this same list object, so it
     * is cleared and refilled in place rather than replaced.
     */
    private static List trailerList = new ArrayList<>();
    /**
     * Bound in bindViews and kept static so loadMovieUpdates can show or hide the unread-count
     * badge.
     */
    static TextView unreadMessagesView;
    static LinearLayout movieUpdatesLayout;
    /**
     * Backing list of bottomGenreAdapter; it is refilled by populateHome or by updateBottomGenres
     * from outside.
     */
    private static List bottomGenreList = new ArrayList<>();
    /**
     * Written by the loadMovieUpdates callback and read by showMovieUpdates to decide whether the
     * panel may open.
     */
    static boolean hasMovieUpdates = false;
    private RecyclerView genreRecycler;
    private RecyclerView genreCategoryRecycler;
    private RecyclerView genreRecycler2;
    private RecyclerView countryRecycler;
    private RecyclerView liveTvTextRecycler;
    private CountryAdapter countryAdapter;
    private TrailerAdapter trailerAdapter;
    private CommonItemAdapter categoryAdapter;
    private CastCrewAdapter castAdapter;
    private ChannelAdapter liveTvAdapter;

    private RelativeLayout countryLayout;
    private RelativeLayout liveTvLayout;
    private TextView moreLiveTvText;
    private TextView moreCountriesText;
    private TextView noItemText;
    private TextView moreCastText;
    private RelativeLayout coordinatorLayout;
    private SwipeRefreshLayout swipeLayout;
    private NestedScrollView scrollView;
    private GenreTitleAdapter genreTitleAdapter;
    private static GenreSectionAdapter bottomGenreAdapter;
    private GenreSectionAdapter topGenreAdapter;
    private View sliderLayout;
    private View sliderLayout2;
    private ImageView updateButton;
    LinearLayout updateLayout;
    ImageView movieUpdatesButton;
    RelativeLayout notifLayout;

    CardSliderViewPager cardSliderPager;
    CardSliderIndicator cardIndicator;
    ImageView notifSliderLeft;
    ImageView notifSliderRight;

    SliderView secondSlider;
    SliderView notificationSlider;
    private RelativeLayout shimmerContainer;
    RelativeLayout shimmerView;
    private RecyclerView categoryRecycler;
    private RecyclerView trailerRecycler;
    private RecyclerView castRecycler;

    private ArrayList cachedItems = new ArrayList();
    private List featuredList = new ArrayList();
    private List extraList = new ArrayList();
    private List countryList = new ArrayList();
    private List categoryList = new ArrayList();
    private List castList = new ArrayList();
    private List liveTvList = new ArrayList();
    private List genreList = new ArrayList();
    private List topGenreList = new ArrayList();
    /**
     * Last successful home payload; populateHome reads from it and stops early while it is null.
     */
    private HomeContent homeContent = null;
    boolean isLoaded = false;
    ArrayList updateItems = new ArrayList();

    /**
     * Copies the given sections into the existing static list in place, so the adapter built over
     * that list object picks them up after the notify. It must not run before bindViews has
     * created bottomGenreAdapter. Any earlier bottom sections are dropped by the clear.
     */
    public static void updateBottomGenres(List list)
    {
        bottomGenreList.clear();
        bottomGenreList.addAll(list);
        bottomGenreAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the badge first, so a failed request or a zero count leaves no stale number showing.
     * The request is asynchronous, and the views are touched only in the callback.
     */
    public static void loadMovieUpdates()
    {
        unreadMessagesView.setVisibility(View.GONE);
        SessionPrefs prefs = new SessionPrefs(mainActivity);
        FavouriteApi favouriteApi = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        // The user id comes from the stored session under USER_COLUMN_USER_ID.
        Call<List<Movie>> call = favouriteApi.getfollowed_lits_dates("YOUR_API_KEY", prefs.getString("USER_COLUMN_USER_ID"));
        call.enqueue(new Callback<List<Movie>>() {
            @Override
            public void onResponse(Call<List<Movie>> call, Response<List<Movie>> response) {
                // Non-200 responses change nothing, and hasMovieUpdates keeps its previous value.
                if(response.code() == 200) {

                    List<TimedLabel> timedLabels = new ArrayList<>();


                    // Each followed title becomes a TimedLabel that pairs its parsed date_time
                    // with its video id. parseDate returns null for text it cannot parse, so a
                    // label may carry a null date.
                    for (int i = 0; i < response.body().size(); i++) {

                        TimedLabel timedLabel = new TimedLabel();
                        timedLabel.setDate(HomeFragment.parseDate(response.body().get(i).getdate_time()));
                        timedLabel.setVideoId(response.body().get(i).getVideosId());
                        timedLabels.add(timedLabel);

                    }

                    // The int returned by DataManager.mergeVideos is treated as the number of new
                    // updates. For example, a result of 3 shows the panel and the badge text "3".
                    // A result of 0 sets hasMovieUpdates to false and leaves the badge hidden from
                    // the first line of this method.
                    int newUpdatesCount = DataManager.mergeVideos(mainActivity, timedLabels);
                    // The panel opens only while the latest check found updates.
                    hasMovieUpdates = newUpdatesCount > 0;
                    // A zero count does not hide movieUpdatesLayout; it keeps whatever visibility
                    // it had before.
                    if(newUpdatesCount > 0)
                    {
                        movieUpdatesLayout.setVisibility(View.VISIBLE);
                        unreadMessagesView.setVisibility(View.VISIBLE);
                        unreadMessagesView.setText(String.valueOf(newUpdatesCount));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Movie>> call, Throwable t) {
            }
        });
    }
    /**
     * Shows the shimmer and requests the home payload. Success goes through populateHome; a
     * non-200 response or a failure shows coordinatorLayout in place of the scroll view and fades
     * the shimmer out. For logged-in users, the movie-updates request is sent at the same time,
     * without waiting for this one.
     */
    private void loadHomeContent()
    {
        // The alpha is reset because an earlier fade left it at 0; making the view visible alone
        // would show an invisible shimmer.
        shimmerView.setAlpha(1);
        shimmerView.setVisibility(View.VISIBLE);

        HomeContentApi homeContentApi = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        Call<HomeContent> call = homeContentApi.getHomeContent("YOUR_API_KEY");
        call.enqueue(new Callback<HomeContent>() {
            @Override
            public void onResponse(Call<HomeContent> call, Response<HomeContent> response) {

                if(response.code() == 200) {

                    homeContent = response.body();
                    // Every response body is given the id 1 before it is used.
                    homeContent.setHomeContentId(1);
                    // populateHome also sets these visibilities itself, so the lines after it
                    // repeat the same final state.
                    populateHome();
                    coordinatorLayout.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    swipeLayout.setVisibility(View.VISIBLE);
                    swipeLayout.setRefreshing(false);
                }
                else {
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setVisibility(View.VISIBLE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    // Fades over 600 ms and removes the view only when the animation ends, so the
                    // placeholder does not vanish abruptly.
                    shimmerView.animate().alpha(0).setDuration(600).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            shimmerView.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<HomeContent> call, Throwable t) {
                // noItemText is left unchanged here, so it keeps any text set earlier, such as the
                // offline message from the refresh listener.
                swipeLayout.setRefreshing(false);
                shimmerView.animate().alpha(0).setDuration(600).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        shimmerView.setVisibility(View.GONE);
                    }
                });
                scrollView.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);
            }
        });

        // Runs right after the home request is queued, so the two requests are in flight together
        // and can finish in either order.
        SessionPrefs prefs = new SessionPrefs(mainActivity);
        if(prefs.getBoolean("LOGGED")) {
            loadMovieUpdates();
        }
}
    /**
     * Returns the static list itself, so callers see later refills made by populateHome.
     */
    public static List getTrailerList() {
        if (trailerList!=null) return trailerList;
        return null;
    }

    /**
     * Looks up views, wires click handlers, applies the stored section flags and the update
     * banner, writes the subscription label, attaches each adapter to its field list and registers
     * the refresh listener. It must run before loadHomeContent, whose callbacks use every field
     * set here.
     */
    private void bindViews(View v)
    {
        // These two go into static fields so the static loadMovieUpdates can reach them without an
        // instance.
        unreadMessagesView = v.findViewById(R.id.unread_messages);
        movieUpdatesButton = v.findViewById(R.id.movie_updates_btn);
        movieUpdatesLayout = v.findViewById(R.id.movie_updates);
        updateButton = v.findViewById(R.id.update_btn);
        notifLayout = v.findViewById(R.id.show_notif);
        updateLayout = v.findViewById(R.id.update_layout);
        moreCountriesText = v.findViewById(R.id.more_countrys);
        moreCastText = v.findViewById(R.id.more_cast);
        moreLiveTvText = v.findViewById(R.id.more_livetv);
        shimmerContainer = v.findViewById(R.id.shimmer_view_container);
        shimmerView = v.findViewById(R.id.shimmer);

        noItemText = v.findViewById(R.id.tv_noitem);
        coordinatorLayout = v.findViewById(R.id.coordinator_lyt);
        swipeLayout = v.findViewById(R.id.swipe_layout);
        scrollView = v.findViewById(R.id.scrollView);
        sliderLayout = v.findViewById(R.id.slider_layout);
        sliderLayout2 = v.findViewById(R.id.slider_layout2);

        countryRecycler = v.findViewById(R.id.country_rv);
        castRecycler = v.findViewById(R.id.cast_rv);
        trailerRecycler = v.findViewById(R.id.trailer_rv);
        categoryRecycler = v.findViewById(R.id.category_rv);
        genreCategoryRecycler = v.findViewById(R.id.recyclerView_by_genre_category);
        liveTvTextRecycler = v.findViewById(R.id.livetv_text_rv);

        countryLayout = v.findViewById(R.id.country_layout);
        liveTvLayout = v.findViewById(R.id.livetv_layout);
        cardSliderPager = v.findViewById(R.id.c_viewPager_home);
        cardIndicator = v.findViewById(R.id.c_indicator);
        notificationSlider = v.findViewById(R.id.home_notif_slider);
        notifSliderLeft = v.findViewById(R.id.notif_slider_left);
        notifSliderRight = v.findViewById(R.id.notif_slider_right);
        secondSlider = v.findViewById(R.id.imageSlider2);

        // The arrow buttons step the notification slider one slide back or forward.
        notifSliderLeft.setOnClickListener(v1 -> onNotifLeftClick(v1));
        notifSliderRight.setOnClickListener(v1 -> onNotifRightClick(v1));

        // The country and live TV sections appear only when their Hawk value equals the string
        // "true". Any other value leaves them at the layout's default visibility.
        if (Hawk.get("COUNTRY_VISIBLE").equals("true"))
            countryLayout.setVisibility(View.VISIBLE);
        if (Hawk.get("LIVETV_VISIBLE").equals("true"))
            liveTvLayout.setVisibility(View.VISIBLE);

        TextView subscribeDate = v.findViewById(R.id.subscribe_date);
        subscribeDate.setOnClickListener(view -> openSubscription(view));
        v.findViewById(R.id.telegram_btn).setOnClickListener(this::openTelegram);
        v.findViewById(R.id.movie_updates_btn).setOnClickListener(view -> showMovieUpdates(view));
        v.findViewById(R.id.close_notif).setOnClickListener(view -> closeNotif(view));
        v.findViewById(R.id.see_updates).setOnClickListener(view -> seeUpdates(view));
        v.findViewById(R.id.instagram_btn).setOnClickListener(this::openInstagram);
        moreLiveTvText.setOnClickListener(this::openLiveTv);


        SessionPrefs prefs = new SessionPrefs(getContext());

        // VERSION_CODE is stored as a decimal string and compared against the installed
        // versionCode.
        if (isUpdateAvailable(prefs.getString("VERSION_CODE"))) {
            updateLayout.setVisibility(View.VISIBLE);
        }

        updateButton.setOnClickListener(view -> openUpdateLink(view));
        moreCountriesText.setOnClickListener(view -> openCountries(view));
        moreCastText.setOnClickListener(view -> openActors(view));

        // This default is shown to logged-in users without a subscription; logged-out users get
        // the app name instead.
        CharSequence sDate = "بدون اشتراک";
        boolean subscription_status = SubscriptionUtils.isSubscribed((Activity) getContext());
        if (prefs.getBoolean("LOGGED")) {


        if (subscription_status)
        {
            // The expiry date is stored in day-month-year form, matching the pattern parsed just
            // below.
            String expireDate = prefs.getString("SUBS_COLUMN_EXPIRE_DATE");
            Date expiry = null;
            try {
                expiry = new SimpleDateFormat("dd-MM-yyyy").parse(expireDate);

            } catch (ParseException e)
            {
                e.printStackTrace();
            }

            Date currentDate = Calendar.getInstance().getTime();
            // The absolute difference makes a date in the past count the same as one in the
            // future. TimeUnit.convert truncates to whole days, and the +1 then adds a day. For
            // example, 10 days and 5 hours becomes 10 and then 11.
            long difference_diff = Math.abs(expiry.getTime()-  currentDate.getTime());
            long difference_days = TimeUnit.DAYS.convert(difference_diff, TimeUnit.MILLISECONDS)+1;
            // Three labels are chosen by the day count. A count of 1500 picks the second label,
            // and a count of 30 picks the third with 30 inserted.
            if (difference_days==0)
                sDate = "روز پایان اشتراک";
            else if (difference_days>1200)
                sDate = "اشتراک نامحدود";
            else
                sDate = "اشتراک : "+String.valueOf(difference_days) + " روز";

        }
            }
        else
        {
            // Logged-out users get no movie-updates entry, and the label shows the app name.
            v.findViewById(R.id.movie_updates).setVisibility(View.GONE);
            sDate = getResources().getText(R.string.app_name);
        }

        subscribeDate.setText(sDate);

        // Every horizontal row gets a fixed size and nested scrolling turned off, so the outer
        // NestedScrollView handles all scrolling.
        liveTvTextRecycler.setLayoutManager(new LinearLayoutManager(mainActivity,
                RecyclerView.HORIZONTAL, false));
        liveTvTextRecycler.setHasFixedSize(true);
        liveTvTextRecycler.setNestedScrollingEnabled(false);

        // Each adapter is built over the field list itself. populateHome fills these same list
        // objects and then notifies, so the lists must be changed in place and never reassigned.
        liveTvAdapter = new ChannelAdapter(getActivity(), liveTvList, "home");
        liveTvTextRecycler.setAdapter(liveTvAdapter);


        countryRecycler.setLayoutManager(new LinearLayoutManager(mainActivity,
                RecyclerView.HORIZONTAL, false));
        countryRecycler.setHasFixedSize(true);
        countryRecycler.setNestedScrollingEnabled(false);

        countryAdapter = new CountryAdapter(getActivity(), countryList, "home");
        countryRecycler.setAdapter(countryAdapter);

        trailerRecycler.setLayoutManager(new LinearLayoutManager(mainActivity,
                RecyclerView.HORIZONTAL, false));
        trailerRecycler.setHasFixedSize(true);
        trailerRecycler.setNestedScrollingEnabled(false);

        trailerAdapter = new TrailerAdapter(getActivity(), trailerList, "home");
        trailerRecycler.setAdapter(trailerAdapter);


        categoryRecycler.setLayoutManager(new LinearLayoutManager(mainActivity,
                RecyclerView.HORIZONTAL, false));
        categoryRecycler.setHasFixedSize(true);
        categoryRecycler.setNestedScrollingEnabled(false);

        categoryAdapter = new CommonItemAdapter(mainActivity, categoryList, "category", "home");
        categoryRecycler.setAdapter(categoryAdapter);

        castRecycler.setLayoutManager(new LinearLayoutManager(mainActivity,
                RecyclerView.HORIZONTAL, false));
        castRecycler.setHasFixedSize(true);
        castRecycler.setNestedScrollingEnabled(false);

        castAdapter = new CastCrewAdapter(getActivity(), castList, "home");
        castRecycler.setAdapter(castAdapter);
        // Keeps up to 25 off-screen genre title views before they are recycled.
        genreCategoryRecycler.setItemViewCacheSize(25);
        genreCategoryRecycler.setLayoutManager(new LinearLayoutManager(mainActivity,
                RecyclerView.HORIZONTAL, false));
        genreCategoryRecycler.setHasFixedSize(true);
        genreCategoryRecycler.setNestedScrollingEnabled(false);

        genreTitleAdapter = new GenreTitleAdapter(mainActivity, genreList, "genretitle","genretitle");
        genreCategoryRecycler.setAdapter(genreTitleAdapter);
        // The two vertical genre lists share GenreSectionAdapter and differ only by their backing
        // list and their "bottom" or "top" tag.
        genreRecycler = v.findViewById(R.id.recyclerView_by_genre);
        genreRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        genreRecycler.setHasFixedSize(true);
        genreRecycler.setNestedScrollingEnabled(false);
        bottomGenreAdapter = new GenreSectionAdapter(getContext(), bottomGenreList, "bottom");
        genreRecycler.setAdapter(bottomGenreAdapter);

        genreRecycler2 = v.findViewById(R.id.recyclerView_by_genre2);
        genreRecycler2.setLayoutManager(new LinearLayoutManager(getContext()));
        genreRecycler2.setHasFixedSize(true);
        genreRecycler2.setNestedScrollingEnabled(false);
        topGenreAdapter = new GenreSectionAdapter(getContext(), topGenreList, "top");
        genreRecycler2.setAdapter(topGenreAdapter);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Drops the old child views at once so stale rows do not stay visible while the
                // new payload loads.
                genreRecycler.removeAllViews();
                trailerRecycler.removeAllViews();
                genreCategoryRecycler.removeAllViews();
                countryRecycler.removeAllViews();
                categoryRecycler.removeAllViews();

                // populateHome appends to these lists, so without clearing them each refresh would
                // add a second copy of every item.
                countryList.clear();
                trailerList.clear();
                categoryList.clear();
                castList.clear();
                liveTvList.clear();
                featuredList.clear();
                extraList.clear();
                cachedItems.clear();
                bottomGenreList.clear();
                genreList.clear();
                topGenreList.clear();
                // With no connection there is no request: the offline text is shown in
                // coordinatorLayout and the shimmer fades out.
                NetworkChecker networkChecker = new NetworkChecker(getContext());
                if(networkChecker.isConnected()) {
                    loadHomeContent();

                }
                else {
                    noItemText.setText(getString(R.string.no_internet));
                    swipeLayout.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    shimmerView.animate().alpha(0).setDuration(600).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            shimmerView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });


    }

    /**
     * Returns true only when the given version is strictly greater than the installed versionCode.
     * For example, with "42" stored and 41 installed it returns true, and with 41 installed
     * against "41" it returns false. newVersion must be a decimal integer string, because
     * Integer.parseInt throws NumberFormatException for anything else.
     */
    private boolean isUpdateAvailable(String newVersion) {

        boolean isUpdatable = false;
        // If the package lookup fails, the installed version counts as 1.
        int oldVersion = 1;

        try {
            oldVersion = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        if(Integer.parseInt(newVersion) <= oldVersion)
        {

        }
        else {
            isUpdatable = true;
        }

        return isUpdatable;
    }

    private void onNotifLeftClick(View v)
    {
        notificationSlider.slideToPreviousPosition();
    }

    private void onNotifRightClick(View v)
    {
        notificationSlider.slideToNextPosition();
    }

    /**
     * Starts the target with an empty title extra and then overrides the transition, so the slide
     * animations apply to this launch.
     */
    private void openCountries(View v)
    {
        Intent intent = new Intent(getContext(), CountryFragment.class);
        intent.putExtra("title", "");
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    private void openActors(View v)
    {
        Intent intent = new Intent(getContext(), ActorsListActivity.class);
        // The actors list receives a fixed title through the "title" extra.
        intent.putExtra("title", "بازیگران و سایر عوامل");
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    /**
     * Taps from logged-out users do nothing.
     */
    private void openSubscription(View v)
    {

        SessionPrefs prefs = new SessionPrefs(getContext());
        if (prefs.getBoolean("LOGGED"))
        {
            Intent intent = new Intent(getContext(), SubscriptionActivity.class);
            // Activity transition by sliding in from the left
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK together with CLEAR_TOP means an existing SubscriptionActivity above the
            // stack is reused instead of a new one being stacked on top.
            Bundle bndlanimation = 	ActivityOptions.makeCustomAnimation(getContext(),
                    R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            getContext().startActivity(intent,
                    bndlanimation);
        }
    }

    /**
     * Tries the tg: app link first and, when no installed activity can handle it, opens the web
     * link with the same channel name.
     */
    private void openTelegram(View v)
    {

        Uri uri = Uri.parse("tg://resolve?domain=samplechannel");
        Intent telegram = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(telegram);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/samplechannel")));
        }
    }

    /**
     * The panel opens only while hasMovieUpdates is true, and it opens with a fade-in; otherwise
     * the tap does nothing.
     */
    private void showMovieUpdates(View v)
    {
        if(hasMovieUpdates)
        {
            notifLayout.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(mainActivity, R.anim.fade_in);
            notifLayout.startAnimation(animation);
        }
    }

    private void closeNotif(View v)
    {
        notifLayout.setVisibility(View.GONE);
    }

    /**
     * Closes the panel before handing off to the activity, so the panel is gone when the updates
     * screen opens.
     */
    private void seeUpdates(View v)
    {
        notifLayout.setVisibility(View.GONE);
        mainActivity.openUpdates();

    }

    /**
     * setPackage limits the first intent to the Instagram app. If that app is missing,
     * ActivityNotFoundException leads to the same URI with no package, which any handler such as a
     * browser can open.
     */
    private void openInstagram(View v)
    {

        Uri uri = Uri.parse("http://instagram.com/_u/samplechannel");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

        instagramIntent.setPackage("com.instagram.android");

        try {
            startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/samplechannel")));
        }
    }

    /**
     * Opens the full live TV list with an empty title and the same slide transition as the other
     * "more" links.
     */
    private void openLiveTv(View v)
    {
        Intent intent = new Intent(getContext(), LiveTvActivity.class);
        intent.putExtra("title", "");
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    private void openUpdateLink(View v)
    {
        // The update link is read from Hawk under UPDATE_LINK and opened by any app that handles
        // ACTION_VIEW for that URI.
        String link = Hawk.get("UPDATE_LINK");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * Turns homeContent into the lists behind each adapter and notifies each one after its list is
     * filled. The feature sections are split by index: 0 to 6 go to the top list, 7 onward go to
     * the genre title list, and 7 also goes to the bottom list. This needs at least eight
     * sections, because indices 0 through 7 are read directly. A null payload only keeps the
     * shimmer showing.
     */
    private void populateHome()
    {

        if(homeContent == null)
        {
            swipeLayout.setVisibility(View.GONE);
            shimmerView.setVisibility(View.VISIBLE);
            return;
        }
        swipeLayout.setRefreshing(false);
        scrollView.setVisibility(View.VISIBLE);

        coordinatorLayout.setVisibility(View.GONE);
        float width;
        int height;
        ViewGroup.LayoutParams params;
        // The slider sizes depend on the orientation at the moment of this call.
        int orientation = getResources().getConfiguration().orientation;
        // Slider height follows the width at a 1.7 aspect ratio
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            DisplayMetrics metrics = new DisplayMetrics();
            mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);


            // In landscape the sliders take 80% of the screen width. For example, widthPixels 2000
            // gives a width of 1600 and a height of 941, since 1600 / 1.7 ≈ 941.2, which is
            // truncated.
            width = (float) (metrics.widthPixels * .80);

            sliderLayout.getLayoutParams().width = (int)width;
            // Both slider widths are set here, but only the first slider's height is; the second
            // gets its height through params below.
            sliderLayout2.getLayoutParams().width = (int)width;

            height = (int) ((float) (width/1.7));
            sliderLayout.getLayoutParams().height = height;
            params = sliderLayout2.getLayoutParams();
        }
        else
        {
            DisplayMetrics metrics = new DisplayMetrics();
            mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);


            // In portrait the full width is used. For example, 1080 gives a height of 635, and
            // only the second slider's height changes.
            width = (float) (metrics.widthPixels);
            height = (int) ((float) (width/1.7));
            params = sliderLayout2.getLayoutParams();
        }
        // Applies the computed height to the second slider's layout params in both orientations.
        params.height = height;


        Slider slider = homeContent.getSlider();
        // A slider type of "disable", in any letter case, hides the card slider, but its adapter
        // is still set.
        if (slider.getSliderType().equalsIgnoreCase("disable"))
            sliderLayout.setVisibility(View.GONE);


        MovieCardPagerAdapter adapter = new MovieCardPagerAdapter(slider.getSlideArrayList(),
                "movie", mainActivity);

        cardSliderPager.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        // The notification slider shows the slides from getnotification through its own adapter.
        Slider notificationSliderData = homeContent.getnotification();


        SliderImageAdapter sliderAdapter = new SliderImageAdapter(notificationSliderData.getSlideArrayList(),
                mainActivity);
        notificationSlider.setSliderAdapter(sliderAdapter);

        notificationSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderAdapter.notifyDataSetChanged();


        Slider slider2 = homeContent.getslidersecond();
        // An empty second slider is hidden; otherwise it turns to the next slide every 10 seconds.
        if (slider2.getSlideArrayList().size()==0)
            sliderLayout2.setVisibility(View.GONE);

        SlideSliderAdapter secondSliderAdapter = new SlideSliderAdapter(slider2.getSlideArrayList());
        secondSlider.setSliderAdapter(secondSliderAdapter);

        secondSlider.setScrollTimeInSec(10);
        secondSlider.startAutoCycle();



        secondSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);

        secondSliderAdapter.notifyDataSetChanged();

        for (int i = 0; i < homeContent.getAllGenre().size(); i++) {

            AllGenre genre = homeContent.getAllGenre().get(i);

            CommonModels common = new CommonModels();
            common.setId(genre.getGenreId());
            common.setTitle(genre.getName());
            common.setImageUrl(genre.getImageUrl());
            common.setBrief(genre.getDescription());

        }

        // Categories arrive as AllGenre entries and are mapped field for field into CommonModels
        // for the category row.
        for (int i = 0; i < homeContent.getall_category().size(); i++) {

            AllGenre genre = homeContent.getall_category().get(i);

            CommonModels common = new CommonModels();
            common.setId(genre.getGenreId());
            common.setTitle(genre.getName());
            common.setImageUrl(genre.getImageUrl());
            common.setBrief(genre.getDescription());
            categoryList.add(common);

        }
        categoryAdapter.notifyDataSetChanged();

        // Countries carry no description, so only the id, the title and the image are copied.
        for (int i = 0; i < homeContent.getAllCountry().size(); i++) {

            AllCountry country = homeContent.getAllCountry().get(i);

            CommonModels common = new CommonModels();
            common.setId(country.getCountryId());
            common.setTitle(country.getName());
            common.setImageUrl(country.getImageUrl());
            countryList.add(common);

        }
        countryAdapter.notifyDataSetChanged();

        // Trailer slides reuse model fields for their action data: action type goes in videoType,
        // button text in releaseDate, action id in fileSize and action url in posterUrl.
        // trailerList is static, so a new instance (the home tab opened again) would append twice.
        trailerList.clear();
        for (int i = 0; i < homeContent.gettrailer().getSlideArrayList().size(); i++) {

            Slide slide = homeContent.gettrailer().getSlideArrayList().get(i);

            CommonModels common = new CommonModels();
            common.setId(slide.getId());
            common.setTitle(slide.getTitle());
            common.setImageUrl(slide.getImageLink());
            common.setdescription(slide.getDescription());
            common.setVideoType(slide.getActionType());
            common.setReleaseDate(slide.getActionBtnText());
            common.setFileSize(slide.getActionId());
            common.setPosterUrl(slide.getActionUrl());

            trailerList.add(common);

        }
        trailerAdapter.notifyDataSetChanged();

        // Popular stars become CastCrew entries with their id, name and image.
        for (int i = 0; i < homeContent.getPopularStarsList().size(); i++) {

            PopularStars actor = homeContent.getPopularStarsList().get(i);

            CastCrew castCrew = new CastCrew();
            castCrew.setId(actor.getStartId());
            castCrew.setName(actor.getStarName());
            castCrew.setImageUrl(actor.getImageUrl());
            castList.add(castCrew);
        }
        castAdapter.notifyDataSetChanged();

        // Featured channels keep their stream source and URL, so the live TV row has what it needs
        // to start playback.
        for (int i = 0; i < homeContent.getFeaturedTvChannel().size(); i++) {

            FeaturedTvChannel featuredTvChannel = homeContent.getFeaturedTvChannel().get(i);

            Channel channel = new Channel();
            channel.setLiveTvId(featuredTvChannel.getLiveTvId());
            channel.setTvName(featuredTvChannel.getTvName());
            channel.setThumbnailUrl(featuredTvChannel.getThumbnailUrl());
            channel.setStreamFrom(featuredTvChannel.getStreamFrom());
            channel.setStreamUrl(featuredTvChannel.getStreamUrl());
            liveTvList.add(channel);

        }
        liveTvAdapter.notifyDataSetChanged();


        // The first seven genre sections go to the top list
        for (int i = 0; i < 7; i++) {

            FeaturesGenreAndMovie featuredModel = homeContent.getFeaturesGenreAndMovie().get(i);

            GenreModel genreModel = new GenreModel();
            genreModel.setName(featuredModel.getName());
            genreModel.setId(featuredModel.getGenreId());
            genreModel.setimage(featuredModel.getimage_url());
            genreModel.setdescription(featuredModel.getDescription());

            List<CommonModels> commonModelsList = new ArrayList<>();
            for (int j = 0; j < featuredModel.getVideos().size(); j++) {

                Video video = featuredModel.getVideos().get(j);

                CommonModels common = new CommonModels();
                common.setId(video.getVideosId());
                common.setTitle(video.getTitle());
                common.setIsPaid(video.getIsPaid());
                // An isTvseries value of "0" marks a movie, and any other value marks a TV series.
                if (video.getIsTvseries().equals("0"))
                    common.setVideoType("movie");
                else
                    common.setVideoType("tvseries");

                common.setReleaseDate(video.getRelease());
                common.setimdb(video.getimdbrating());
                common.setslug(video.getSlug());
                common.setQuality(video.getVideoQuality());
                common.setImageUrl(video.getThumbnailUrl());
                common.setPosterUrl(video.getPosterUrl());

                common.setruntime(video.getRuntime());
                common.settotal_view(video.gettotal_view());
                common.setisPersian(video.getisPersian());
                common.setlast_ep_added(video.getlast_ep_added());
                common.setdescription(video.getDescription());

                commonModelsList.add(common);

            }
            genreModel.setList(commonModelsList);
            topGenreList.add(genreModel);
            // Notifying inside the loop refreshes the top adapter once for each section added.
            topGenreAdapter.notifyDataSetChanged();

        }


        // The remaining sections go to the genre title list
        for (int i = 7; i < homeContent.getFeaturesGenreAndMovie().size(); i++) {

            FeaturesGenreAndMovie featuredModel = homeContent.getFeaturesGenreAndMovie().get(i);

            GenreModel genreModel = new GenreModel();
            genreModel.setName(featuredModel.getName());
            genreModel.setId(featuredModel.getGenreId());
            genreModel.setimage(featuredModel.getimage_url());
            genreModel.setdescription(featuredModel.getDescription());

            List<CommonModels> commonModelsList = new ArrayList<>();
            for (int j = 0; j < featuredModel.getVideos().size(); j++) {

                Video video = featuredModel.getVideos().get(j);

                CommonModels common = new CommonModels();
                common.setId(video.getVideosId());
                common.setTitle(video.getTitle());
                common.setIsPaid(video.getIsPaid());
                if (video.getIsTvseries().equals("0"))
                    common.setVideoType("movie");
                else
                    common.setVideoType("tvseries");

                common.setReleaseDate(video.getRelease());
                common.setimdb(video.getimdbrating());
                common.setslug(video.getSlug());
                common.setQuality(video.getVideoQuality());
                common.setImageUrl(video.getThumbnailUrl());
                common.setPosterUrl(video.getPosterUrl());

                common.setruntime(video.getRuntime());
                common.settotal_view(video.gettotal_view());
                common.setisPersian(video.getisPersian());
                common.setlast_ep_added(video.getlast_ep_added());
                common.setdescription(video.getDescription());
                common.setruntime(video.getRuntime());

                commonModelsList.add(common);

            }
            genreModel.setList(commonModelsList);
            genreList.add(genreModel);
            genreTitleAdapter.notifyDataSetChanged();

        }

        // The eighth section is also shown in the bottom list
        bottomGenreList.clear();
        // Section 7 is converted again into new objects, so the bottom list and the genre title
        // list each hold their own copy.
        FeaturesGenreAndMovie featuredModel = homeContent.getFeaturesGenreAndMovie().get(7);

        GenreModel genreModel = new GenreModel();
        genreModel.setName(featuredModel.getName());
        genreModel.setId(featuredModel.getGenreId());
        genreModel.setimage(featuredModel.getimage_url());
        genreModel.setdescription(featuredModel.getDescription());

        List<CommonModels> commonModelsList = new ArrayList<>();
        for (int j = 0; j < featuredModel.getVideos().size(); j++) {

            Video video = featuredModel.getVideos().get(j);

            CommonModels common = new CommonModels();
            common.setId(video.getVideosId());
            common.setTitle(video.getTitle());
            common.setIsPaid(video.getIsPaid());
            if (video.getIsTvseries().equals("0"))
                common.setVideoType("movie");
            else
                common.setVideoType("tvseries");

            common.setReleaseDate(video.getRelease());
            common.setimdb(video.getimdbrating());
            common.setslug(video.getSlug());
            common.setQuality(video.getVideoQuality());
            common.setImageUrl(video.getThumbnailUrl());
            common.setPosterUrl(video.getPosterUrl());

            common.setruntime(video.getRuntime());
            common.settotal_view(video.gettotal_view());
            common.setisPersian(video.getisPersian());
            common.setlast_ep_added(video.getlast_ep_added());
            common.setdescription(video.getDescription());
            common.setruntime(video.getRuntime());

            commonModelsList.add(common);

        }
        genreModel.setList(commonModelsList);
        // Together with the clear above, this leaves exactly one section in the bottom list after
        // each populate.
        bottomGenreList.add(genreModel);
        bottomGenreAdapter.notifyDataSetChanged();

        swipeLayout.setVisibility(View.VISIBLE);
        // Shows the content and fades the shimmer out over 600 ms, then removes it from the
        // layout.
        shimmerView.animate().alpha(0).setDuration(600).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shimmerView.setVisibility(View.GONE);
            }
        });

    }
    /**
     * Parses text in the form year-month-day hour:minute:second using the default time zone and
     * locale. It returns null when parsing fails and prints the stack trace. A new formatter is
     * made on each call, so no SimpleDateFormat instance is shared between calls.
     */
    public static Date parseDate(String date) {

        String inputFormat = "yyyy-MM-dd HH:mm:ss";

        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat);


        Date dateObj = null;
        try {
            dateObj = inputParser.parse(date);
            // Writes the parsed date to standard output.
            System.out.println(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return dateObj;
    }

    /**
     * bindViews must come first, because the callbacks from loadHomeContent use the views and
     * adapters it sets.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        loadHomeContent();

    }


    /**
     * Stores the host activity in the static field before any view binding happens. Inflating with
     * a null root means the XML root's layout params are not resolved against the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         mainActivity = (MainActivity) getActivity();
      return inflater.inflate(R.layout.fragment_home, null);
    }
}
