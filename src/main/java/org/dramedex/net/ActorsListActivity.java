/*
 * Fetches the full home content from HomeContentApi, keeps only its popular stars, and shows them
 * in a three-column grid through CastCrewAdapter. Each PopularStars becomes a CastCrew carrying
 * only an id, a name and an image. castList is the adapter's own list and is rebuilt in place on
 * every successful load. Pull-to-refresh repeats the request, and the toolbar title comes from the
 * intent's "title" extra.
 */
package org.dramedex.net;

import app.adapters.CastCrewAdapter;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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

import org.dramedex.net.models.CastCrew;
import org.dramedex.net.models.home_content.HomeContent;
import org.dramedex.net.models.home_content.PopularStars;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.HomeContentApi;
import org.dramedex.net.utils.NetworkChecker;
import org.dramedex.net.utils.ToastHelper;

/**
 * The full list of the home content's popular stars, in a grid; CastCrewAdapter opens a star's
 * page when one is tapped.
 */
public class ActorsListActivity extends AppCompatActivity {

    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout emptyLayout;
    private RelativeLayout shimmerContainer;
    private TextView emptyText;
    private ProgressBar progressBar;
    /**
     * The adapter holds this same instance, so it is cleared and refilled rather than replaced.
     */
    private final List<CastCrew> castList = new ArrayList<>();
    private CastCrewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme reaches the views inflated afterwards.
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        // The shared list layout is reused; its clear button is hidden just below.
        setContentView(R.layout.fragment_movies);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        swipeRefresh = findViewById(R.id.swipe_layout);
        emptyLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        emptyText = findViewById(R.id.tv_noitem);
        Button clearButton = findViewById(R.id.continue_watching_clear_btn);
        clearButton.setVisibility(View.GONE);

        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);
        // A missing "title" extra leaves the toolbar title null.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Three stars per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The "list" argument is passed through to the adapter unchanged.
        adapter = new CastCrewAdapter(this, castList, "list");
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(this::loadActors);
        loadActors();
    }

    private void loadActors() {
        // Offline: no request is made, the rows already shown stay, and the no-internet text is
        // shown.
        if (!new NetworkChecker(this).isConnected()) {
            emptyText.setText(getString(R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        HomeContentApi api = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        api.getHomeContent("YOUR_API_KEY").enqueue(new Callback<HomeContent>() {
            @Override
            public void onResponse(Call<HomeContent> call, Response<HomeContent> response) {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                shimmerContainer.setVisibility(View.GONE);
                // A reply without a stars list counts as an error: the toast shows the HTTP
                // message and the current grid is kept.
                if (response.code() == 200 && response.body() != null && response.body().getPopularStarsList() != null) {
                    castList.clear();
                    // Same mapping as the home screen's actors row.
                    for (PopularStars actor : response.body().getPopularStarsList()) {
                        CastCrew castCrew = new CastCrew();
                        // The star's id comes from getStartId.
                        castCrew.setId(actor.getStartId());
                        castCrew.setName(actor.getStarName());
                        castCrew.setImageUrl(actor.getImageUrl());
                        castList.add(castCrew);
                    }
                    // Called once after the whole rebuild instead of once per added star.
                    adapter.notifyDataSetChanged();
                    // A reply with an empty stars list shows the not-found text rather than an
                    // empty grid.
                    if (castList.isEmpty()) {
                        emptyText.setText(" چیزی پیدا نشد");
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                } else {
                    new ToastHelper(ActorsListActivity.this).showErrorToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<HomeContent> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                shimmerContainer.setVisibility(View.GONE);
                new ToastHelper(ActorsListActivity.this).showErrorToast(t.getMessage());
                // The empty layout appears only when no rows exist. Its text is left as last set,
                // which may still be the layout's own text.
                if (castList.isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The closing transition follows the default back handling.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the screen with the same transition as back.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }
}
