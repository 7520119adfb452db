/*
 * Shows a paged, pull-to-refresh grid of videos picked by the intent extras "id", "type" and
 * "title". onCreate sets up the views and a bottom-of-list scroll listener, then asks loadMovies
 * for page 1 if NetworkChecker reports a connection. Scrolling to the end asks for the next page,
 * and reload starts over at page 1. loadMovies picks one MovieApi request from id and type, and
 * its callback turns each Video into a CommonModels row in the shared items list that MovieAdapter
 * displays. The fields page, loading and reachedEnd tie the scroll listener, reload and the
 * callbacks together.
 */
package org.dramedex.net;

import app.adapters.MovieAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.dramedex.net.models.CommonModels;
import org.dramedex.net.models.home_content.Video;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.MovieApi;
import org.dramedex.net.utils.NetworkChecker;
import org.dramedex.net.utils.ActivityHelper;

public class ItemMovieActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    /**
     * Backing list handed to MovieAdapter. It is changed in place, cleared by reload and appended
     * to per page, and each change is followed by notifyDataSetChanged, so it has to stay the same
     * object.
     */
    List<CommonModels> items = new ArrayList();
    MovieAdapter adapter;
    /**
     * Set by the scroll listener when it starts a page request and cleared by the callbacks, so a
     * second request for the next page cannot start while one is pending.
     */
    boolean loading = false;
    /**
     * Number of the last page requested, starting at 1. The callbacks compare it with the page
     * they asked for, and step it back by one when a later page fails.
     */
    int page = 1;
    /**
     * When this is null, loadMovies ignores type and requests the unfiltered list.
     */
    String id = "";
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout coordinatorLayout;
    TextView noItemText;
    String type = "";
    String typeLoad;

    /**
     * Besides being the heading, this is the filter value loadMovies sends for the country, genre
     * and fallback star requests.
     */
    String title = "";
    RelativeLayout shimmerView;
    /**
     * Set once a page comes back empty, so the scroll listener stops asking for more; reload
     * clears it.
     */
    boolean reachedEnd = false;

    /**
     * The slide-right transition runs after the default back handling has finished the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme calls come before super.onCreate and setContentView, so the layout is inflated
        // with them.
        ActivityHelper.applyTheme(this);
        setTheme(R.style.AppThemeDark);
        Configuration configuration = getResources().getConfiguration();
        // Uses the layout direction of the "fa" locale, which is right-to-left, and updates the
        // resources before the views are inflated so they are laid out that way.
        configuration.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_show);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);
        // add back arrow to toolbar
        Objects.requireNonNull(getSupportActionBar()).setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerView = findViewById(R.id.shimmer_view_container);
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        noItemText = findViewById(R.id.tv_noitem);
        recyclerView = findViewById(R.id.recyclerView);

        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        typeLoad = getIntent().getStringExtra("type_load");
        title = getIntent().getStringExtra("title");
        TextView titleText = findViewById(R.id.notif_add_text);
        titleText.setText(getIntent().getStringExtra("title"));
        ImageView backButton = findViewById(R.id.des_back_iv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Set Grid layout
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 6, RecyclerView.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 3, RecyclerView.VERTICAL, false);
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new MovieAdapter(this, items);
        recyclerView.setAdapter(adapter);

        // canScrollVertically(1) is false once the list cannot move further down, which also holds
        // when the content is shorter than the screen. The page counter is raised before the
        // request so the callback can tell whether its reply is still current.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (!recyclerView.canScrollVertically(1)) {
                    if (!loading && !reachedEnd) {
                        page++;
                        loading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadMovies(page, type);
                    }
                }
            }
        });

        NetworkChecker networkChecker = new NetworkChecker(this);

        // Only the first page is requested here. With no connection the fixed text goes into the
        // empty view, and nothing is requested until a pull-to-refresh calls reload, which checks
        // the connection again.
        if (networkChecker.isConnected()) {
            loadMovies(page, type);
        } else {
            noItemText.setText("به اینترنت متصل نیستید");
            coordinatorLayout.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout.setOnRefreshListener(this::reload);
    }

    /**
     * Hides the grid, empties items and resets page and reachedEnd before asking for page 1 again,
     * so rows from before the refresh are not mixed with the new ones.
     */
    private void reload() {
        recyclerView.setVisibility(View.GONE);
        recyclerView.clearAnimation();
        coordinatorLayout.setVisibility(View.GONE);
        reachedEnd = false;
        page = 1;
        items.clear();
        recyclerView.removeAllViews();
        adapter.notifyDataSetChanged();
        NetworkChecker networkChecker = new NetworkChecker(this);

        if (networkChecker.isConnected()) {
            loadMovies(page, type);
        } else {
            noItemText.setText("به اینترنت متصل نیستید");
            // The refresh spinner is stopped here because no callback will run to stop it.
            swipeRefreshLayout.setRefreshing(false);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The toolbar up arrow finishes the activity with the same slide transition as back; other
     * items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one request for the page, checked in order: a null id gives the plain movie list;
     * otherwise type is compared, ignoring case, with country, genre, series and category, and
     * exactly with "collection"; any other type falls through to the star request. Example: id "7"
     * with type "Genre" calls getMovieByGenreId with title and the current page.
     */
    private void loadMovies(int page, String type) {

        MovieApi movieApi = RetrofitClient.getRetrofitInstance().create(MovieApi.class);
        Call<List<Video>> call;

        if (id == null) {
            call = movieApi.getMovies("YOUR_API_KEY", page);
        } else if (type.equalsIgnoreCase("country")) {
            call = movieApi.getMovieByCountryId("YOUR_API_KEY", title, page);
        } else if (type.equals("collection")) {
            call = movieApi.getMovieollectionId("YOUR_API_KEY", id, page);
        } else if (type.equalsIgnoreCase("genre")) {
            call = movieApi.getMovieByGenreId("YOUR_API_KEY", title, this.page);
        } else if (type.equalsIgnoreCase("series")) {
            call = movieApi.getTvSerieslast("YOUR_API_KEY", this.page);
        } else if (type.equalsIgnoreCase("category")) {
            call = movieApi.getMovieBycategoryId("YOUR_API_KEY", id, this.page);
        } else {
            call = movieApi.getMovieByStarId("YOUR_API_KEY", title, page);
        }

        // The request runs asynchronously, and the result comes back only through the two methods
        // below.
        call.enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                // A refresh started over while this page was loading: its reply is stale.
                if (page != ItemMovieActivity.this.page) return;

                // Only HTTP 200 counts as success. Any other code clears the spinners, and the
                // empty view appears only when it was the first page; a later page is stepped back.
                if (response.code() == 200) {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);

                    // An empty page marks the end of the list. For example, if page 3 comes back
                    // empty, reachedEnd is set, the empty view stays hidden and pages 1 and 2
                    // remain; only an empty page 1 shows the empty view.
                    if (response.body().size() == 0) {
                        reachedEnd = true;
                    }
                    if (response.body().size() == 0 && ItemMovieActivity.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }

                    // Each Video becomes a CommonModels row appended after the rows of earlier
                    // pages. A row is typed tvseries when the screen's type is series or the
                    // video's flag is "1", and movie otherwise.
                    for (int i = 0; i < response.body().size(); i++) {
                        Video video = response.body().get(i);
                        CommonModels movie = new CommonModels();
                        movie.setImageUrl(video.getThumbnailUrl());
                        movie.setTitle(video.getTitle());
                        movie.setimdb(video.getimdbrating());
                        movie.setQuality(video.getVideoQuality());
                        movie.setReleaseDate(video.getRelease());
                        movie.setisPersian(video.getisPersian());
                        movie.setlast_ep_added(video.getlast_ep_added());
                        if ("series".equalsIgnoreCase(type) || video.getIsTvseries().equals("1"))
                            movie.setVideoType("tvseries"); else movie.setVideoType("movie");
                        movie.setId(video.getVideosId());
                        items.add(movie);
                    }
                    adapter.notifyDataSetChanged();
                    // Only the first page shows the grid again after reload hid it and replays its
                    // layout animation; later pages only extend it.
                    if (ItemMovieActivity.this.page == 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.startLayoutAnimation();
                    }
                } else {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    if (ItemMovieActivity.this.page == 1) coordinatorLayout.setVisibility(View.VISIBLE);
                    else ItemMovieActivity.this.page--;
                }
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                // The shimmer placeholder fades out over 600 ms and is set GONE only when the fade
                // ends, so from then on this check skips it.
                if (shimmerView.getVisibility() == View.VISIBLE) {
                    shimmerView.animate()
                            .alpha(0f)
                            .setDuration(600)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    shimmerView.setVisibility(View.GONE);
                                }
                            });

                }
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {
                // A network failure is handled like a non-200 response. A failed later page is
                // stepped back, so the next scroll asks for it again.
                if (page != ItemMovieActivity.this.page) return;
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                if (ItemMovieActivity.this.page == 1) coordinatorLayout.setVisibility(View.VISIBLE);
                else ItemMovieActivity.this.page--;
            }
        });
    }

}
