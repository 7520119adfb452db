/*
 * Shows a paged, pull-to-refresh grid of live TV channels for the category given by the intent
 * extra "id". onCreate sets up the views and a bottom-of-list scroll listener, then requests page
 * 1 through loadChannels if NetworkChecker reports a connection; reload starts over at page 1.
 * Each successful reply appends its list, unconverted, to items, which ChannelAdapter shows. The
 * fields page, loading and reachedEnd tie the scroll listener, reload and the callbacks together.
 */
package org.dramedex.net;

import app.adapters.ChannelAdapter;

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
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.LiveTvApi;
import org.dramedex.net.utils.NetworkChecker;

public class ItemTVActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    /**
     * Raw list shared with ChannelAdapter and changed in place; the reply bodies are added to it
     * without conversion.
     */
    List items = new ArrayList();
    ChannelAdapter adapter;
    /**
     * True while a page request started by the scroll listener is pending, which keeps a second
     * one from starting.
     */
    boolean loading = false;
    /**
     * Last page requested, starting at 1. It is raised before a request and lowered again when a
     * later page fails.
     */
    int page = 1;
    /**
     * The category id that every channel request sends.
     */
    String id = "";
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout coordinatorLayout;
    TextView noItemText;
    String type = "";
    RelativeLayout shimmerView;
    /**
     * Set after an empty page so scrolling stops requesting more; reload clears it.
     */
    boolean reachedEnd = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and the layout direction are set before super.onCreate so the inflated views
        // use them.
        setTheme(R.style.AppThemeDark);
        Configuration configuration = getResources().getConfiguration();
        // The "fa" locale's layout direction is right-to-left.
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
        TextView title = findViewById(R.id.notif_add_text);
        title.setText(getIntent().getStringExtra("title"));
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

        adapter = new ChannelAdapter(this, items, "page");
        recyclerView.setAdapter(adapter);

        // When the list can no longer move down, including when it is shorter than the screen, the
        // next page is requested unless a request is pending or the end was reached.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (!recyclerView.canScrollVertically(1)) {
                    if (!loading && !reachedEnd) {
                        page++;
                        loading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadChannels(page, type);
                    }
                }
            }
        });

        NetworkChecker networkChecker = new NetworkChecker(this);

        // Only page 1 is requested here. Without a connection the fixed text is shown in the empty
        // view until a pull-to-refresh calls reload.
        if (networkChecker.isConnected()) {
            loadChannels(page, type);
        } else {
            noItemText.setText("به اینترنت متصل نیستید");
            coordinatorLayout.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout.setOnRefreshListener(this::reload);
    }

    /**
     * Clears the items and resets page and reachedEnd before requesting page 1, so the refreshed
     * grid starts empty instead of repeating old pages.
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
            loadChannels(page, type);
        } else {
            noItemText.setText("به اینترنت متصل نیستید");
            // No request was made, so the refresh spinner has to be stopped here.
            swipeRefreshLayout.setRefreshing(false);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The up arrow closes the screen with the same slide as back.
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
     * Always requests channels by category, using the id field and the given page number.
     */
    private void loadChannels(int page, String type) {
        LiveTvApi liveTvApi = RetrofitClient.getRetrofitInstance().create(LiveTvApi.class);
        Call call = liveTvApi.getTvChannelByCategory("YOUR_API_KEY", id, page);

        // The callback uses raw types, so the body is cast to List for each size check and to
        // Collection when it is added.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A refresh started over while this page was loading: its reply is stale.
                if (page != ItemTVActivity.this.page) return;

                // Only HTTP 200 is treated as success. Other codes clear the spinners and show the
                // empty view only on the first page; a later page is stepped back.
                if (response.code() == 200) {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);

                    // An empty reply ends paging. On page 1 it also shows the empty view; on a
                    // later page the rows already loaded stay and the empty view is hidden.
                    if (((List) response.body()).size() == 0) {
                        reachedEnd = true;
                    }

                    if (((List) response.body()).size() == 0 && ItemTVActivity.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }

                    // A non-empty page is appended whole after the earlier pages.
                    if (((List) response.body()).size() > 0) {
                        items.addAll((Collection) response.body());
                    }

                    adapter.notifyDataSetChanged();
                    // Only page 1 shows the grid again after reload hid it and runs its layout
                    // animation.
                    if (ItemTVActivity.this.page == 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.startLayoutAnimation();
                    }
                } else {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    if (ItemTVActivity.this.page == 1) coordinatorLayout.setVisibility(View.VISIBLE);
                    else ItemTVActivity.this.page--;
                }
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                // The shimmer fades out over 600 ms and is set GONE when the fade ends, so this
                // check then skips it.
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
            public void onFailure(Call call, Throwable t) {
                // Failure is handled like a non-200 response, and a failed later page is stepped
                // back.
                if (page != ItemTVActivity.this.page) return;
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                if (ItemTVActivity.this.page == 1) coordinatorLayout.setVisibility(View.VISIBLE);
                else ItemTVActivity.this.page--;
            }
        });
    }
}
