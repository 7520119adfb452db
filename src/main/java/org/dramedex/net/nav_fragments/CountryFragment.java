/*
 * Shows every country as a three-column grid on its own screen. onCreate builds the toolbar and
 * the grid, binds CommonItemAdapter to the countries list, and then calls loadCountries, which the
 * pull-to-refresh gesture also calls. loadCountries checks the connection and asks CountryApi for
 * all countries. On a 200 reply it rebuilds the shared list in place and refreshes the adapter.
 * Both callbacks switch the loading, empty and refresh views. Back and the toolbar's up arrow both
 * close the screen with the same slide animation.
 */
package org.dramedex.net.nav_fragments;

import app.adapters.CommonItemAdapter;

import android.os.Bundle;
import android.text.TextUtils;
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

import org.dramedex.net.R;
import org.dramedex.net.models.CommonModels;
import org.dramedex.net.models.home_content.AllCountry;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.CountryApi;
import org.dramedex.net.utils.NetworkChecker;
import org.dramedex.net.utils.ToastHelper;

/**
 * An Activity despite its name: every country in a grid. CommonItemAdapter opens a tapped
 * country's movies in ItemMovieActivity with type "country".
 */
public class CountryFragment extends AppCompatActivity {

    /**
     * These views are looked up once in onCreate and then used by the loadCountries callbacks, so
     * onCreate assigns them before it first calls loadCountries.
     */
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout emptyLayout;
    private RelativeLayout shimmerContainer;
    private TextView emptyText;
    private ProgressBar progressBar;
    /**
     * The adapter is given this exact list, so loadCountries clears and refills it rather than
     * replacing it. Being final keeps that one instance for the Activity's lifetime.
     */
    private final List<CommonModels> countries = new ArrayList<>();
    private CommonItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated views
        // take the dark theme.
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        // The movies layout is reused here; its continue-watching clear button has no role on this
        // screen and is hidden below.
        setContentView(R.layout.fragment_movies);
        // Forces a right-to-left layout for the whole window, whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        swipeRefresh = findViewById(R.id.swipe_layout);
        emptyLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        emptyText = findViewById(R.id.tv_noitem);
        Button clearButton = findViewById(R.id.continue_watching_clear_btn);
        clearButton.setVisibility(View.GONE);

        // HomeFragment passes an empty title, so the screen falls back to its own.
        String title = getIntent().getStringExtra("title");
        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(TextUtils.isEmpty(title) ? "کشور ها" : title);
        // The up arrow this enables is handled in onOptionsItemSelected under android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Three columns: for example, 10 countries fill 4 rows, and the last row holds one cell.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CommonItemAdapter(this, countries, "country", "country");
        recyclerView.setAdapter(adapter);

        // A pull reruns the same load; because the list is cleared before each successful refill,
        // refreshing never doubles the entries.
        swipeRefresh.setOnRefreshListener(this::loadCountries);
        loadCountries();
    }

    private void loadCountries() {
        // When offline, no request is made: the no-internet text appears in the empty layout and
        // the refresh spinner stops, so a pull while offline ends at once.
        if (!new NetworkChecker(this).isConnected()) {
            emptyText.setText(getString(R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        CountryApi api = RetrofitClient.getRetrofitInstance().create(CountryApi.class);
        // These callbacks run on the main thread through the executor that RetrofitClient sets,
        // which is why they touch views directly.
        api.getAllCountry("YOUR_API_KEY").enqueue(new Callback<List<AllCountry>>() {
            @Override
            public void onResponse(Call<List<AllCountry>> call, Response<List<AllCountry>> response) {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                shimmerContainer.setVisibility(View.GONE);
                // Only status 200 with a parsed body counts. Any other code, including another 2xx
                // such as 204, goes to the error toast and leaves the current grid as it is.
                if (response.code() == 200 && response.body() != null) {
                    countries.clear();
                    // Same mapping as the home screen's countries row.
                    for (AllCountry country : response.body()) {
                        CommonModels common = new CommonModels();
                        common.setId(country.getCountryId());
                        common.setTitle(country.getName());
                        common.setImageUrl(country.getImageUrl());
                        countries.add(common);
                    }
                    adapter.notifyDataSetChanged();
                    // An empty array from the server shows the fixed nothing-found text instead of
                    // a blank grid.
                    if (countries.isEmpty()) {
                        emptyText.setText(" چیزی پیدا نشد");
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                } else {
                    new ToastHelper(CountryFragment.this).showErrorToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<List<AllCountry>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                shimmerContainer.setVisibility(View.GONE);
                new ToastHelper(CountryFragment.this).showErrorToast(t.getMessage());
                // A failed refresh keeps any grid already loaded; the empty layout appears only
                // when nothing has been loaded yet.
                if (countries.isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed has started finishing, so the slide animation replaces
        // the default closing transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen like Back, with the same animation; the superclass still
        // receives every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }
}
