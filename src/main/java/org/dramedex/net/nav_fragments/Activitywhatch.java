/*
 * Shows saved watch history as a list driven by the LiveData of WatchHistoryViewModel. Each
 * emission replaces the local items list, refreshes the adapter and toggles the empty view. The
 * clear button only calls deleteAll on the ViewModel, and the list changes on screen only when
 * getAllHistory emits again. Each row reads from items, and tapping it hands the saved fields to
 * DetailsActivity as intent extras.
 */
package org.dramedex.net.nav_fragments;

import app.history.WatchHistory;
import app.history.WatchHistoryViewModel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.dramedex.net.DetailsActivity;
import org.dramedex.net.R;

/**
 * An Activity despite its package: the watch history, newest first. Tapping a title continues it
 * in DetailsActivity from where it was left; the clear button empties the history.
 */
public class Activitywhatch extends AppCompatActivity {

    /**
     * The one list the adapter reads. It is cleared and refilled in place on each emission, so the
     * adapter keeps pointing at the same object.
     */
    private final List<WatchHistory> items = new ArrayList<>();
    private HistoryAdapter adapter;
    private RelativeLayout emptyLayout;
    private WatchHistoryViewModel historyViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // take the dark style.
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_movies);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        emptyLayout = findViewById(R.id.coordinator_lyt);
        // The borrowed layout's loading shimmer and progress bar are hidden, since the list comes
        // from the observer below rather than from a load in progress.
        findViewById(R.id.shimmer_view_container).setVisibility(View.GONE);
        findViewById(R.id.item_progress_bar).setVisibility(View.GONE);
        TextView emptyText = findViewById(R.id.tv_noitem);
        emptyText.setText("هنوز چیزی تماشا نکرده اید");
        SwipeRefreshLayout swipeRefresh = findViewById(R.id.swipe_layout);
        // Pull-to-refresh is turned off, since the observer supplies every change.
        swipeRefresh.setEnabled(false);

        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so these
        // calls must stay after it.
        getSupportActionBar().setTitle("ادامه تماشا");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryAdapter();
        recyclerView.setAdapter(adapter);

        historyViewModel = ViewModelProviders.of(this).get(WatchHistoryViewModel.class);
        // Observed with this activity as lifecycle owner, so updates stop when it is destroyed.
        // Each list replaces items wholesale, with no diffing, so notifyDataSetChanged redraws
        // every row.
        historyViewModel.getAllHistory().observe(this, list -> {
            items.clear();
            items.addAll(list);
            adapter.notifyDataSetChanged();
            // The empty view shows only when the list has zero entries, for example after
            // deleteAll once an empty list arrives.
            emptyLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        });

        Button clearButton = findViewById(R.id.continue_watching_clear_btn);
        clearButton.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage("آیا می خواهید تاریخچه تماشا را پاک کنید؟")
                .setPositiveButton("بله", (dialog, which) -> historyViewModel.deleteAll())
                .setNegativeButton("خیر", (dialog, which) -> dialog.cancel())
                .show());
    }

    /**
     * Opens the title in DetailsActivity's continue-watching mode, which plays the saved stream
     * straight away from the saved position.
     */
    private void continueWatching(WatchHistory history) {
        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putExtra("continue_watching_bool", true);
        // Extras are matched by key on the receiving side, so a key renamed only here arrives
        // there as missing.
        intent.putExtra("content_id", history.getId());
        intent.putExtra("title", history.getTitle());
        intent.putExtra("image_url", history.getImageUrl());
        intent.putExtra("category_type", history.getContentType());
        intent.putExtra("server_type", history.getServerType());
        intent.putExtra("stream_url", history.getUrl());
        // Passed through unchanged; the row text treats this value as milliseconds when it shows
        // minutes.
        intent.putExtra("position", history.getPosition());
        startActivity(intent);
        // Must come right after startActivity so the slide pair applies to this launch.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen with the same
        // slide as back; other items fall through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An inner class, so it reads the activity's items list directly instead of holding its own
     * copy.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

        @NonNull
        @Override
        public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HistoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_history, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
            WatchHistory history = items.get(position);
            holder.titleText.setText(history.getTitle());
            // Divides by 1000 and then by 60, so a position of 125000 becomes 125 and then 2
            // minutes with integer division.
            holder.positionText.setText("ادامه از دقیقه " + history.getPosition() / 1000L / 60L);
            Glide.with(Activitywhatch.this).load(history.getImageUrl()).into(holder.image);
            // Each bind sets a new listener that captures this row's history, so a recycled view
            // never opens the title it showed before.
            holder.itemView.setOnClickListener(v -> continueWatching(history));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class HistoryHolder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView titleText;
            final TextView positionText;

            HistoryHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                titleText = itemView.findViewById(R.id.title);
                positionText = itemView.findViewById(R.id.position_text);
            }
        }
    }
}
