/*
 * Shows the signed-in user's reports in a one-column list with pull-to-refresh. onCreate sets the
 * theme and layout, then initViews binds the views, sets up the toolbar, reads the user id from
 * SessionPrefs, attaches ReportsAdapter over the shared items list and starts the first load when
 * a connection is present. loadReports sends an asynchronous Retrofit call with the user id and
 * the device's ANDROID_ID. Its callbacks hide the loaders and either append the answer to items or
 * show the empty layout. Refresh clears items and sets page back to 1 before loading again, so
 * each refresh starts from an empty list.
 */
package org.dramedex.net;

import adapters.ReportsAdapter;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.ReportsApi;
import org.dramedex.net.utils.DimensUtils;
import org.dramedex.net.utils.ActivityHelper;
import org.dramedex.net.utils.GridSpacingDecoration;
import org.dramedex.net.utils.MyAppClass;
import org.dramedex.net.utils.NetworkChecker;
import org.dramedex.net.utils.SessionPrefs;
import org.dramedex.net.utils.ToastHelper;

public class ReportsActivity extends AppCompatActivity {

    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout emptyLayout;
    private RelativeLayout shimmerContainer;
    private TextView emptyText;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private ReportsAdapter adapter;
    /**
     * Handed to ReportsAdapter in initViews, so rows change only by editing this list and then
     * calling notifyDataSetChanged on the adapter.
     */
    private List items = new ArrayList<>();
    /**
     * Empty until initViews reads it from SessionPrefs; loadReports receives it as an argument.
     */
    private String userId = "";
    private boolean loading = false;
    /**
     * The callbacks test it against 1 to decide whether an empty answer shows the empty layout,
     * and the refresh listener sets it back to 1.
     */
    private int page = 1;
    private int lastPage = 0;
    private int pendingCount = 0;
    private boolean hasMore = true;
    private RelativeLayout adContainer;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * The callbacks read the field through ReportsActivity.this.page because the parameter of the
     * same name hides it inside this method.
     */
    private void loadReports(String userId, int page) {
        String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        ReportsApi listApi = RetrofitClient.getRetrofitInstance().create(ReportsApi.class);
        // The call is untyped, so onResponse casts the body to List and Collection.
        Call call = listApi.gettuserreport("YOUR_API_KEY", userId , android_id);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Only an exact 200 fills the list; any other code is handled like a failure: the
                // loaders are hidden, the message is toasted and the first page shows the empty state.
                if (response.code() == 200) {
                    loading = false;
                    swipeRefresh.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    shimmerContainer.setVisibility(View.GONE);
                    // Example: a first load that returns an empty list shows the empty layout with
                    // its text, while a non-empty answer is appended after the rows already
                    // present.
                    if (((List) response.body()).size() == 0 && ReportsActivity.this.page == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText(" چیزی پیدا نشد");
                        ReportsActivity.this.page = 1;
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        // addAll appends rather than replaces, which is why onRefresh clears items
                        // before loading.
                        items.addAll((Collection) response.body());
                    }

                    adapter.notifyDataSetChanged();
                } else onFailure(call, new Throwable(response.message()));
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                shimmerContainer.setVisibility(View.GONE);
                new ToastHelper(ReportsActivity.this).showErrorToast(t.getMessage());
                // Only the first page shows the empty layout, so rows already listed stay visible
                // when a later load fails.
                if (ReportsActivity.this.page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Runs from onCreate after setContentView, since every findViewById here needs the inflated
     * layout.
     */
    private void initViews() {
        swipeRefresh = findViewById(R.id.swipe_layout);
        emptyLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        emptyText = findViewById(R.id.tv_noitem);
        adContainer = findViewById(R.id.adView);

        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
        if (null != getSupportActionBar()) {
            getSupportActionBar().setTitle("گزارش های شما");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));

        SessionPrefs sessionPrefs = new SessionPrefs(getApplicationContext());
        userId = sessionPrefs.getString("USER_COLUMN_USER_ID");
        recyclerView = findViewById(R.id.recyclerView);
        // A GridLayoutManager with span 1 gives a single column, and the decoration is given span
        // 1 and zero spacing to match.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new GridSpacingDecoration(1, DimensUtils.toPixels(this, 0), true));

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(100);
        adapter = new ReportsAdapter(this, items);
        recyclerView.setAdapter(adapter);


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Views, page and items are reset before the request so the answer's page-1 rules
                // apply and old rows are not shown beside new ones.
                recyclerView.removeAllViews();
                ReportsActivity.this.page = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                NetworkChecker networkChecker = new NetworkChecker(ReportsActivity.this);

                // Offline, the spinner is stopped here, since no callback will run to stop it.
                if (networkChecker.isConnected()) {
                    loadReports(ReportsActivity.this.userId, page);
                } else {
                    emptyText.setText(getString(R.string.no_internet));
                    shimmerContainer.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        NetworkChecker networkChecker = new NetworkChecker(this);
        if (networkChecker.isConnected()) {
            // Without a user id the login prompt replaces the list and no request is sent.
            if (userId != null)
                loadReports(userId, page);
            else {
                emptyText.setText(getString(R.string.please_login_first_to_see_favorite_list));
                shimmerContainer.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            emptyText.setText(getString(R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyTheme(this);
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.fragment_movies);
        initViews();
        Button clearButton = findViewById(R.id.continue_watching_clear_btn);
        clearButton.setVisibility(View.GONE);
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
