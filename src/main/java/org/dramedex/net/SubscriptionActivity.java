/*
 * Shows the user's plan card plus active and inactive subscription lists, lets the user cancel an
 * active subscription and opens an external upgrade link. onCreate binds views, colors the
 * headers, sets up the toolbar and list managers and reads userId. onStart then runs
 * loadSubscriptionHistory and loadUserInfo on each start and on each pull-to-refresh. The active
 * list's SubscriptionAdapter calls back into onActionClick, which confirms in a dialog before
 * cancelSubscription2 sends the cancel request. A 200 answer removes the entry and recreates the
 * activity, so onCreate and onStart run again and both sections are reloaded from the server.
 */
package org.dramedex.net;

import adapters.InactiveSubscriptionAdapter;
import app.adapters.SubscriptionAdapter;

import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.SubscriptionApi;
import org.dramedex.net.network.model.SubscriptionHistory;
import org.dramedex.net.utils.ActivityHelper;
import org.dramedex.net.utils.MyAppClass;
import org.dramedex.net.utils.NetworkChecker;
import org.dramedex.net.utils.SessionPrefs;
import org.dramedex.net.utils.SubscriptionUtils;

public class SubscriptionActivity extends AppCompatActivity implements SubscriptionAdapter.SubscriptionListener {

    private RecyclerView inactiveList;
    private Button upgradeButton;
    private Toolbar toolbar;
    private InactiveSubscriptionAdapter inactiveAdapter;
    /**
     * Replaced by each 200 history answer; cancelSubscription2 removes from it the entry at the
     * position the active adapter reports.
     */
    private List activeSubscriptions = new ArrayList<>();
    private LinearLayout noCurrentSubLayout;
    private ProgressBar progressBar;
    private LinearLayout activeHistoryLayout;
    private TextView noActiveHistoryText;
    private RelativeLayout activeTitleLayout, historyTitleLayout, activeHistoryTitleLayout;
    private View historyView, activeView;
    private SubscriptionAdapter activeAdapter;
    /**
     * userId is read from SessionPrefs in onCreate; fromSource holds the "from" intent extra, and
     * any non-null value makes back open MainActivity instead of returning to the previous screen.
     */
    private String userId,fromSource = null;
    private RelativeLayout coordinatorLayout,shimmerContainer;
    private LinearLayout subRootLayout;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout historyHeader,activeHistoryHeader;
    private TextView userNameText,activePlanText;
    private RelativeLayout activePlanCard;
    private RecyclerView activeList;


    /**
     * Fills the plan card from session prefs once checkSession has answered, so no value is read
     * before it. When not logged in the card is hidden.
     */
    private void loadUserInfo() {
        SubscriptionUtils.checkSession(this, () -> {
        SessionPrefs sessionPrefs = new SessionPrefs(getApplicationContext());
        if (sessionPrefs.getBoolean("LOGGED")) {
            activePlanCard.setVisibility(View.VISIBLE);
            userNameText.setText(sessionPrefs.getString("USER_COLUMN_NAME"));
            String type = sessionPrefs.getString("SUBS_COLUMN_PACKAGE_TITLE");
            // Matching ignores case, so a stored title of "free" or "FREE" shows the fixed no-plan
            // text; any title other than the two matched ones is shown as stored.
            if(type.equalsIgnoreCase("Free"))
                activePlanText.setText("بدون اشتراک");
            else if(type.equalsIgnoreCase("اشتراک هدیه"))
                activePlanText.setText("اشتراک هدیه");
            else
                activePlanText.setText(sessionPrefs.getString("SUBS_COLUMN_PACKAGE_TITLE"));
        } else {
            activePlanCard.setVisibility(View.GONE);
        }
        });
    }

    /**
     * Loads active and inactive lists for userId. The lists are filled only on an exact 200; any
     * other code or a failure hides the shimmer, shows the swipe layout to pull again and toasts
     * the fetch error.
     */
    private void loadSubscriptionHistory() {
        SubscriptionApi historyApi = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        Call<SubscriptionHistory> call = historyApi.getSubscriptionHistory("YOUR_API_KEY", userId);
        call.enqueue(new Callback<SubscriptionHistory>() {
            @Override
            public void onResponse(Call<SubscriptionHistory> call, Response<SubscriptionHistory> response) {
                // The body is read before the code check but used only on 200.
                SubscriptionHistory data = response.body();
                if(response.code()==200){
                    shimmerContainer.setVisibility(View.GONE);
                    swipeRefresh.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    // Kept for cancelSubscription2, which edits this list by position.
                    activeSubscriptions = data.getActiveSubscription();
                    // With at least one active entry the upgrade button gets its renew label, and
                    // a new adapter with this activity as its listener replaces the previous one,
                    // so a refresh shows only the latest answer.
                    if (data.getActiveSubscription().size() > 0) {
                        upgradeButton.setText("تمدید اشتراک");
                        noActiveHistoryText.setVisibility(View.GONE);
                        activeHistoryLayout.setVisibility(View.VISIBLE);
                        activeAdapter = new SubscriptionAdapter(data.getActiveSubscription(), SubscriptionActivity.this);
                        activeAdapter.setListener(SubscriptionActivity.this);
                        activeList.setAdapter(activeAdapter);
                    } else {
                        noActiveHistoryText.setVisibility(View.VISIBLE);
                        activeHistoryLayout.setVisibility(View.GONE);
                    }

                    // The inactive adapter is set only when the answer has entries; with none,
                    // whatever adapter the list already had stays in place.
                    if (data.getInactiveSubscription().size() > 0) {
                        inactiveAdapter = new InactiveSubscriptionAdapter(data.getInactiveSubscription(),SubscriptionActivity.this);
                        inactiveList.setAdapter(inactiveAdapter);

                    }

                    progressBar.setVisibility(View.GONE);

                } else onFailure(call, new Throwable(response.message()));

            }

            @Override
            public void onFailure(Call<SubscriptionHistory> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                shimmerContainer.setVisibility(View.GONE);
                swipeRefresh.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
                // The fixed fetch-error text is toasted, while the throwable's own message goes
                // only to the stack trace.
                Toast.makeText(SubscriptionActivity.this, getString(R.string.fetch_error), Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });

    }

    /**
     * Must run after setContentView in onCreate; the other methods read these fields.
     */
    private void bindViews() {
        upgradeButton = findViewById(R.id.upgrade_bt);
        toolbar = findViewById(R.id.subscription_toolbar);
        inactiveList = findViewById(R.id.inactive_sub_rv);
        activeList = findViewById(R.id.inactive_sub_rv_active);
        noCurrentSubLayout = findViewById(R.id.no_current_sub_layout);
        progressBar = findViewById(R.id.progress_bar);
        activeHistoryLayout = findViewById(R.id.sub_history_layout_active);
        noActiveHistoryText = findViewById(R.id.no_history_tv_active);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        subRootLayout = findViewById(R.id.sub_root_layout);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        swipeRefresh = findViewById(R.id.swipe_layout);
        historyHeader = findViewById(R.id.history_header_layout);
        activeHistoryHeader = findViewById(R.id.history_header_layout_active);

        activeTitleLayout = findViewById(R.id.active_layout_title);
        historyTitleLayout = findViewById(R.id.history_layout_title);
        activeHistoryTitleLayout = findViewById(R.id.history_layout_title_active);
        historyView = findViewById(R.id.history_view);
        activeView = findViewById(R.id.active_view);
        activePlanCard = findViewById(R.id.active_plan_card_view);
        userNameText = findViewById(R.id.active_user_name);
        activePlanText = findViewById(R.id.active_active_plan);

    }

    /**
     * Calls the one-argument checkSession, without the callback that loadUserInfo passes.
     */
    private void checkSession() {
        SubscriptionUtils.checkSession(this);
    }


    @Override
    public void onItemClick() {

    }


    @Override
    public void onActionClick(String id,int pos) {
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("هشدار");
        alertDialog.setIcon(R.drawable.ic_warning);
        alertDialog.setMessage("آیا می خواهید این اشتراک را لغو کنید؟");
        alertDialog.setPositiveButton("بله",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelSubscription2(id,pos);
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton("لغو", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = alertDialog.create();
        dialog.show();

    }

    /**
     * The toast text is chosen three ways: a 200 answer gives the success text, another 2xx code
     * such as 204 gives the error text ending in that code, and a non-2xx answer shows the
     * server's error body.
     */
    public void cancelSubscription2(String id,int pos) {
        SubscriptionApi api = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        Call<String> call = api.cancelSubscription("YOUR_API_KEY",userId,id);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String msg;
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        // pos is an int, so List.remove(int) removes by index, not by value.
                        activeSubscriptions.remove(pos);
                        if (activeSubscriptions.size() == 0) {
                            // Runs only when this removal emptied the list, for example when the
                            // single active plan was cancelled.
                            checkSession();
                        }
                        // recreate rebuilds the activity, so onCreate and onStart run again and
                        // both lists and the plan card are fetched anew.
                        SubscriptionActivity.this.recreate();
                        msg = "اشتراک با موفقیت لغو شد";
                    } else {
                        msg = "لغو اشتراک با خطا مواجه شد : "+response.code();
                    }
                } else {
                    try {
                        // Reading the error body can throw IOException, in which case the
                        // exception's message is shown instead.
                        msg = response.errorBody().string();
                    } catch (IOException e) {
                        msg = e.getMessage();
                    }
                }

                // Shown for success and error alike; a network failure reaches onFailure.
                Toast.makeText(SubscriptionActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(SubscriptionActivity.this, "لغو اشتراک با خطا مواجه شد", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onBackPressed() {

        if (fromSource != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // applyTheme runs before super.onCreate, and setTheme before setContentView, so the layout
        // inflates with the dark theme.
        ActivityHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_subscription);

        fromSource = getIntent().getStringExtra("from");

        // The Persian locale is right-to-left, so this sets the resources' layout direction to
        // right-to-left.
        Configuration configuration = getResources().getConfiguration();
        Locale locale = new Locale("fa");
        configuration.setLayoutDirection(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

        bindViews();

        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        historyView.setBackgroundColor(getResources().getColor(R.color.colorButtonFocusedTV));
        activeView.setBackgroundColor(getResources().getColor(R.color.black_1_transarent));
        activeTitleLayout.setBackgroundColor(getResources().getColor(R.color.black_transparent));
        historyTitleLayout.setBackgroundColor(getResources().getColor(R.color.black_transparent));
        activeHistoryTitleLayout.setBackgroundColor(getResources().getColor(R.color.black_transparent));
        historyHeader.setBackgroundColor(getResources().getColor(R.color.black_1_transarent));
        activeHistoryHeader.setBackgroundColor(getResources().getColor(R.color.black_1_transarent));

        setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
        if (null != getSupportActionBar()) {
            getSupportActionBar().setTitle("اشتراک من");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Both lists get a linear layout and a vertical divider; their adapters are attached later
        // by loadSubscriptionHistory.
        inactiveList.setLayoutManager(new LinearLayoutManager(this));
        inactiveList.setHasFixedSize(true);
        inactiveList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        activeList.setLayoutManager(new LinearLayoutManager(this));
        activeList.setHasFixedSize(true);
        activeList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        SessionPrefs sessionPrefs = new SessionPrefs(getApplicationContext());
        // Read here because onStart, which always follows onCreate, sends it with the history
        // request.
        userId = sessionPrefs.getString("USER_COLUMN_USER_ID");

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow goes through onBackPressed, so the fromSource rule applies to it too.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shimmer shown and list hidden while reloading; the history answer reverses this.
                shimmerContainer.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.GONE);
                NetworkChecker networkChecker = new NetworkChecker(SubscriptionActivity.this);
                // Offline, the content root is hidden, the coordinator layout is shown in its
                // place and the loaders are stopped.
                if (networkChecker.isConnected()) {
                    loadSubscriptionHistory();
                    loadUserInfo();
                } else {
                    shimmerContainer.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    subRootLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        // The list stays hidden until the history answer arrives.
        swipeRefresh.setVisibility(View.GONE);
        NetworkChecker networkChecker = new NetworkChecker(SubscriptionActivity.this);
        if (networkChecker.isConnected()) {
            loadSubscriptionHistory();
            loadUserInfo();
        } else {
            shimmerContainer.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            coordinatorLayout.setVisibility(View.VISIBLE);
            subRootLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        // The upgrade link is SUB_LINK with the user id appended, so a link "L" and id "42" give
        // "L42", which is opened with ACTION_VIEW.
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionPrefs sessionPrefs = new SessionPrefs(getApplicationContext());
                // Reads the user id from SessionPrefs at click time rather than from the userId
                // field.
                String userId = sessionPrefs.getString("USER_COLUMN_USER_ID");
                String link = sessionPrefs.getString("SUB_LINK");
                String url = link + userId;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Bundle anim = ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                // The intent is started from the application context, which Android allows only
                // with FLAG_ACTIVITY_NEW_TASK set, as it is above.
                MyAppClass.getAppContext().startActivity(i, anim);
            }
        });
    }
}
