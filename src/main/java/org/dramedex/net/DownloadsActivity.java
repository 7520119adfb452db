/*
 * Lists stored downloads straight from Hawk, with no network call. reloadDownloads refills the
 * static items list from the store, notifies the adapter and switches the empty view. The list,
 * adapter and empty layout are static, and each onCreate points the last two at its own views. A
 * reload from DownloadsAdapter therefore reaches the most recently created screen. Both are
 * null-checked, so reloadDownloads does nothing to views before any screen exists.
 */
package org.dramedex.net;

import app.adapters.DownloadsAdapter;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded episodes and movies kept in Hawk under "my_downloads_temp". DownloadsAdapter
 * deletes an entry from that store and then calls the static reloadDownloads.
 */
public class DownloadsActivity extends AppCompatActivity {

    // Static so that DownloadsAdapter can refresh the open screen through reloadDownloads.
    private static final List items = new ArrayList();
    /**
     * Replaced by every onCreate; reloadDownloads notifies whichever adapter was set last.
     */
    private static DownloadsAdapter adapter;
    /**
     * A view held in a static field, reassigned with each new screen.
     */
    private static RelativeLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_movies);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        emptyLayout = findViewById(R.id.coordinator_lyt);
        // The shimmer and progress bar are hidden at once, since reading local storage needs no
        // loading state.
        findViewById(R.id.shimmer_view_container).setVisibility(View.GONE);
        findViewById(R.id.item_progress_bar).setVisibility(View.GONE);
        TextView emptyText = findViewById(R.id.tv_noitem);
        // Set once, because this screen's only empty case is having no downloads.
        emptyText.setText("هیچ دانلودی وجود ندارد");
        Button clearButton = findViewById(R.id.continue_watching_clear_btn);
        clearButton.setVisibility(View.GONE);

        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("دانلود ها");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Given the static list, so the in-place changes made by reloadDownloads reach the
        // adapter.
        adapter = new DownloadsAdapter(this, items);
        recyclerView.setAdapter(adapter);

        SwipeRefreshLayout swipeRefresh = findViewById(R.id.swipe_layout);
        // The reload runs synchronously, so the spinner is stopped right after it.
        swipeRefresh.setOnRefreshListener(() -> {
            reloadDownloads();
            swipeRefresh.setRefreshing(false);
        });
        reloadDownloads();
    }

    /**
     * Reads the stored downloads again and shows them, or the empty text when there are none.
     */
    public static void reloadDownloads() {
        // Cleared first, so a store that was deleted or never written leaves the list empty rather
        // than stale.
        items.clear();
        List stored = Hawk.get("my_downloads_temp");
        if (stored != null) {
            // A raw list: the entries' type is not checked here and is left to DownloadsAdapter.
            items.addAll(stored);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (emptyLayout != null) {
            // Shown when there is nothing to list and hidden otherwise, on every reload.
            emptyLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }
}
