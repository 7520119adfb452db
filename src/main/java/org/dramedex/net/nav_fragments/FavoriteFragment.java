/*
 * Shows the signed-in user's favourite titles in a grid loaded over Retrofit. onCreate sets the
 * theme and layout, then initViews binds the views and reads the user id from SessionPrefs. It
 * starts the first load only when a network is available and the id is non-null. loadFavorites
 * enqueues an asynchronous request whose callback turns each Movie into a CommonModels entry in
 * the movies list given to MovieAdapter, then notifies the adapter. Pull-to-refresh empties that
 * list, resets page to 1 and loads again.
 */
package org.dramedex.net.nav_fragments;

import app.adapters.MovieAdapter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.dramedex.net.R;
import org.dramedex.net.models.CommonModels;
import org.dramedex.net.models.Movie;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.FavouriteApi;
import org.dramedex.net.utils.DimensUtils;
import org.dramedex.net.utils.ActivityHelper;
import org.dramedex.net.utils.GridSpacingDecoration;
import org.dramedex.net.utils.NetworkChecker;
import org.dramedex.net.utils.SessionPrefs;
import org.dramedex.net.utils.ToastHelper;

public class FavoriteFragment extends AppCompatActivity {

    private RecyclerView recyclerView;
    private MovieAdapter adapter;
    /**
     * The same list object is handed to MovieAdapter in initViews. The callback appends to it and
     * the refresh listener clears it, each followed by notifyDataSetChanged.
     */
    private List movies = new ArrayList<>();
    private TextView noItemText;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean loading = false;
    /**
     * Starts at 1 and is reset to 1 on refresh. The callbacks show the empty-state layout only
     * while it is 1, so a failure on a later page keeps loaded items visible.
     */
    private int page = 1;
    private RelativeLayout coordinatorLayout;
    private int total = 0;
    private int offset = 0;
    private boolean hasMore = true;
    /**
     * Overwritten in initViews with the SessionPrefs value. A null value stops the initial load
     * and picks the login message in onFailure.
     */
    private String userId = "";
    private RelativeLayout shimmerContainer;
    private RelativeLayout adView;

    /**
     * Enqueues the request and returns at once. All view updates happen in the callback, which
     * Retrofit on Android runs on the main thread.
     */
    private void loadFavorites(String user_id, int pageNumber) {
        FavouriteApi favouriteApi = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);

        Call<List<Movie>> call = favouriteApi.getFavoriteList("YOUR_API_KEY", user_id, pageNumber, "fav");

        call.enqueue(new Callback() {

            // Retrofit calls this for any HTTP reply, error statuses included; only transport or
            // conversion errors go to onFailure.
            @Override
            public void onResponse(Call call, Response response) {

                // Only a 200 status fills the grid; any other code is handled like a failure.
                if (response.code() == 200) {
                    // Every callback path first clears loading and hides the progress bar, refresh
                    // spinner and shimmer, so no indicator stays up whatever the outcome.
                    loading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    shimmerContainer.setVisibility(View.GONE);
                    // Example: page 1 returning an empty list shows the empty-state layout with
                    // its fixed text, while a non-empty page, or an empty later page, hides it.
                    if (((List) response.body()).size() == 0 && page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                        noItemText.setText(" چیزی پیدا نشد");
                        page = 1;
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }

                    // Appends after whatever the list already holds, so results from successive
                    // loads accumulate until a refresh clears them.
                    for (int i = 0; i < ((List) response.body()).size(); i++) {
                        CommonModels arrayListItem = new CommonModels();
                        arrayListItem.setImageUrl(((Movie) ((List) response.body()).get(i)).getThumbnailUrl());
                        arrayListItem.setTitle(((Movie) ((List) response.body()).get(i)).getTitle());
                        arrayListItem.setQuality(((Movie) ((List) response.body()).get(i)).getVideoQuality());
                        arrayListItem.setimdb(((Movie) ((List) response.body()).get(i)).getimdbrating());
                        arrayListItem.setReleaseDate(((Movie) ((List) response.body()).get(i)).getRelease());
                        // An isTvseries value of "0" marks a movie and any other value, such as
                        // "1", marks a series; equals is called on the returned value, so it must
                        // be non-null.
                        arrayListItem.setVideoType(((Movie) ((List) response.body()).get(i)).getIsTvseries().equals("0") ? "movie" : "tvseries");
                        arrayListItem.setId(((Movie) ((List) response.body()).get(i)).getVideosId());
                        arrayListItem.setisPersian(((Movie) ((List) response.body()).get(i)).getisPersian());
                        movies.add(arrayListItem);
                    }


                    adapter.notifyDataSetChanged();


                } else {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    shimmerContainer.setVisibility(View.GONE);
                    // Non-200 replies show only the generic fetch error, and the empty-state
                    // layout appears just for page 1.
                    new ToastHelper(FavoriteFragment.this).showErrorToast(getString(R.string.fetch_error));
                    if (page == 1)
                        coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                shimmerContainer.setVisibility(View.GONE);
                // The refresh listener calls loadFavorites without checking userId, so a null id
                // can reach here and gets the login message instead of the fetch error.
                if (userId == null) {
                    new ToastHelper(FavoriteFragment.this).showErrorToast(getString(R.string.please_login_first_to_see_favorite_list));
                } else
                    new ToastHelper(FavoriteFragment.this).showErrorToast(getString(R.string.fetch_error));

                if (page == 1)
                    coordinatorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Must run after setContentView, since each findViewById looks in the inflated layout. It ends
     * by starting the first load or showing why none can start.
     */
    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        noItemText = findViewById(R.id.tv_noitem);
        adView = findViewById(R.id.adView);
        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("مورد علاقه ها");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));

        SessionPrefs sessionPrefs = new SessionPrefs(getApplicationContext());
        userId = sessionPrefs.getString("USER_COLUMN_USER_ID");

        recyclerView = findViewById(R.id.recyclerView);

        // Six columns in landscape, three in portrait
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 6);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new GridSpacingDecoration(6, DimensUtils.dpToPx(this, 0), true));
        } else {
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new GridSpacingDecoration(3, DimensUtils.dpToPx(this, 0), true));
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new MovieAdapter(this, movies);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)) {

                    if (loading) {

                    } else {

                    }
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.removeAllViews();
                // Resetting page and emptying the list before reloading keeps old and new results
                // from mixing and lets the callbacks treat the reload as a first page.
                page = 1;
                movies.clear();
                adapter.notifyDataSetChanged();
                if (new NetworkChecker(FavoriteFragment.this).isNetworkAvailable())
                    loadFavorites(userId, page);
                else {
                    // With no network no callback will run, so the spinner has to be stopped here.
                    noItemText.setText(getString(R.string.no_internet));
                    shimmerContainer.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Example: connected with a null userId shows the login message, and no network shows the
        // no-internet message whatever userId is; only connected with an id loads.
        boolean connected = new NetworkChecker(this).isNetworkAvailable();
        if (connected && userId != null) {
            loadFavorites(userId, page);
        } else {
            noItemText.setText(getString(connected ? R.string.please_login_first_to_see_favorite_list : R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme calls come before setContentView so the inflated layout uses them, and setTheme
        // runs last.
        ActivityHelper.applyTheme(this);
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.fragment_movies);
        initViews();
        // The clear button comes with the shared fragment_movies layout and is hidden on this
        // screen.
        Button clearButton = findViewById(R.id.continue_watching_clear_btn);
        clearButton.setVisibility(View.GONE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen with the same slide as the back button, and the
        // super result is still returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }
}
