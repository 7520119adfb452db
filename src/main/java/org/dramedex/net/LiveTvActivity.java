/*
 * Fetches the live TV categories from LiveTvApi and shows them in a two-column grid through the
 * inner CategoryAdapter. That adapter reads the activity's items list directly and routes taps to
 * openCategory. openCategory starts ItemTVActivity with the category's id and title and the type
 * "tv". Loading follows the same pattern as the other list screens: an offline check, an in-place
 * refill on a 200, and a toast on errors.
 */
package org.dramedex.net;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.LiveTvApi;
import org.dramedex.net.network.model.LiveTvCategory;
import org.dramedex.net.utils.NetworkChecker;
import org.dramedex.net.utils.ToastHelper;

/**
 * Lists the live TV categories; tapping one opens ItemTVActivity with the category's channels.
 */
public class LiveTvActivity extends AppCompatActivity {

    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout emptyLayout;
    private RelativeLayout shimmerContainer;
    private TextView emptyText;
    private ProgressBar progressBar;
    /**
     * The inner adapter reads this field directly, so it is refilled in place and never
     * reassigned.
     */
    private final List<LiveTvCategory> items = new ArrayList<>();
    /**
     * A non-static inner class, so it can reach items and openCategory on this activity.
     */
    private CategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme takes effect.
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        // The shared list layout is reused, and its clear button is hidden below.
        setContentView(R.layout.fragment_movies);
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
        // A null or empty extra both fall back to the fixed title.
        getSupportActionBar().setTitle(TextUtils.isEmpty(title) ? "پخش زنده" : title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Two categories per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new CategoryAdapter();
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(this::loadCategories);
        loadCategories();
    }

    private void loadCategories() {
        // Offline: no request is made, any categories already shown stay, and the no-internet text
        // appears.
        if (!new NetworkChecker(this).isConnected()) {
            emptyText.setText(getString(R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        LiveTvApi api = RetrofitClient.getRetrofitInstance().create(LiveTvApi.class);
        // The key string is passed straight to the request.
        api.getLiveTvCategories("YOUR_API_KEY").enqueue(new Callback<List<LiveTvCategory>>() {
            @Override
            public void onResponse(Call<List<LiveTvCategory>> call, Response<List<LiveTvCategory>> response) {
                // The loading indicators clear on every reply, good or bad.
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                shimmerContainer.setVisibility(View.GONE);
                // Only a 200 with a body replaces the categories. Other codes keep the current
                // grid and toast the HTTP message.
                if (response.code() == 200 && response.body() != null) {
                    items.clear();
                    items.addAll(response.body());
                    adapter.notifyDataSetChanged();
                    // An empty reply shows the not-found text in place of an empty grid.
                    if (items.isEmpty()) {
                        emptyText.setText(" چیزی پیدا نشد");
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                } else {
                    new ToastHelper(LiveTvActivity.this).showErrorToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<List<LiveTvCategory>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                shimmerContainer.setVisibility(View.GONE);
                new ToastHelper(LiveTvActivity.this).showErrorToast(t.getMessage());
                // After a failure the empty view appears only if there are no rows, and its text
                // is left as last set.
                if (items.isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void openCategory(LiveTvCategory category) {
        Intent intent = new Intent(this, ItemTVActivity.class);
        // ItemTVActivity receives the category's id, its title for display, and the fixed type
        // "tv".
        intent.putExtra("id", category.getLiveTvCategoryId());
        intent.putExtra("title", category.getTitle());
        intent.putExtra("type", "tv");
        startActivity(intent);
        // The slide transition runs right after the new screen is started.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // The closing transition follows the default back handling.
        super.onBackPressed();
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

    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

        @NonNull
        @Override
        public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_tv_category, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
            // The position indexes the activity's items list, the same list getItemCount measures.
            LiveTvCategory category = items.get(position);
            holder.titleText.setText(category.getTitle());
            // Glide is bound to the activity, so loads stop with it. There is no placeholder, so
            // the image stays empty until it loads.
            Glide.with(LiveTvActivity.this).load(category.getImageUrl()).into(holder.image);
            // The lambda captures the category bound here, and a recycled view gets a new one on
            // its next bind.
            holder.itemView.setOnClickListener(v -> openCategory(category));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class CategoryHolder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView titleText;

            CategoryHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                titleText = itemView.findViewById(R.id.title);
            }
        }
    }
}
