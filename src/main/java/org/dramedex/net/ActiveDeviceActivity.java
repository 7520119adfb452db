/*
 * Loads the account's active devices from UserDataApi, sending the stored user id and this
 * device's ANDROID_ID, and lists them through ActiveDeviceAdapter. The devices list belongs to
 * this screen and is the same instance the adapter reads. loadDevices therefore refills it in
 * place, and onDeviceLoggedOut removes single rows from it. Both paths end in showEmptyIfNone, so
 * the empty view always matches the list. Pull-to-refresh repeats loadDevices.
 */
package org.dramedex.net;

import app.adapters.ActiveDeviceAdapter;

import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.dramedex.net.models.GetActiveDeviceModel;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.UserDataApi;
import org.dramedex.net.utils.NetworkChecker;
import org.dramedex.net.utils.SessionPrefs;
import org.dramedex.net.utils.ToastHelper;

/**
 * The devices signed in to the user's account. ActiveDeviceAdapter signs one out and then calls
 * onDeviceLoggedOut, which takes it off the list.
 */
public class ActiveDeviceActivity extends AppCompatActivity {

    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout emptyLayout;
    private RelativeLayout shimmerContainer;
    private TextView emptyText;
    private ProgressBar progressBar;
    /**
     * The adapter reads this same instance, so it must only be changed in place, never replaced.
     */
    private final List<GetActiveDeviceModel> devices = new ArrayList<>();
    private ActiveDeviceAdapter adapter;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate to apply to the views inflated afterwards.
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        // The shared list layout is reused, so its clear button, which this screen has no use for,
        // is hidden below.
        setContentView(R.layout.fragment_movies);
        // The whole window is laid out right to left.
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
        getSupportActionBar().setTitle("دستگاه های فعال");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Read once here; every later load and refresh sends this same value.
        userId = new SessionPrefs(this).getString("USER_COLUMN_USER_ID");

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The "device" argument is passed through to the adapter unchanged.
        adapter = new ActiveDeviceAdapter(this, devices, "device");
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(this::loadDevices);
        loadDevices();
    }

    private void loadDevices() {
        // Offline: any rows already shown stay, and the no-internet text appears over them. No
        // request is made.
        if (!new NetworkChecker(this).isConnected()) {
            emptyText.setText(getString(R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Sent with every request together with the user id.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        UserDataApi api = RetrofitClient.getRetrofitInstance().create(UserDataApi.class);
        api.getActiveDevices("YOUR_API_KEY", userId, androidId).enqueue(new Callback<List<GetActiveDeviceModel>>() {
            @Override
            public void onResponse(Call<List<GetActiveDeviceModel>> call, Response<List<GetActiveDeviceModel>> response) {
                // The refresh spinner, progress bar and shimmer are cleared on every reply,
                // whether it succeeds or not.
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                shimmerContainer.setVisibility(View.GONE);
                // Only a 200 with a body replaces the rows. Any other code keeps the old rows and
                // shows the HTTP reason phrase as a toast.
                if (response.code() == 200 && response.body() != null) {
                    // Clear and addAll keep the adapter's list reference valid, which a new list
                    // would not.
                    devices.clear();
                    devices.addAll(response.body());
                    adapter.notifyDataSetChanged();
                    showEmptyIfNone();
                } else {
                    new ToastHelper(ActiveDeviceActivity.this).showErrorToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<List<GetActiveDeviceModel>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                shimmerContainer.setVisibility(View.GONE);
                new ToastHelper(ActiveDeviceActivity.this).showErrorToast(t.getMessage());
                // The error goes only to the toast. With no rows, showEmptyIfNone then shows the
                // not-found text.
                showEmptyIfNone();
            }
        });
    }

    /**
     * Used by both the load and sign-out paths, so the empty text is always the not-found one
     * here.
     */
    private void showEmptyIfNone() {
        if (devices.isEmpty()) {
            emptyText.setText(" چیزی پیدا نشد");
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called by ActiveDeviceAdapter once the server has answered a sign-out of the device with
     * this code; the device leaves the list.
     */
    public void onDeviceLoggedOut(String deviceCode, int count) {
        // Only the first device with a matching code is removed; if none matches, the list is left
        // as it is. deviceCode must not be null, because equals is called on it.
        for (int i = 0; i < devices.size(); i++) {
            if (deviceCode.equals(devices.get(i).getdevice_code())) {
                devices.remove(i);
                // i is also the adapter position, because the adapter reads this same list. That
                // lets just the one row animate out instead of the whole list redrawing.
                adapter.notifyItemRemoved(i);
                break;
            }
        }
        showEmptyIfNone();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The closing transition runs after the default back handling.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the screen with the same slide transition that back uses.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }
}
