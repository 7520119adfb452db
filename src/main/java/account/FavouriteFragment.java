/*
 * Shows the signed-in user's favourite videos as a paged grid, with one column in portrait and two
 * in landscape. onCreateView inflates the layout and keeps the host activity, then onViewCreated
 * hands the view to initViews. initViews wires the list, a bottom-of-list scroll pager and a
 * pull-to-refresh listener, and starts the first load. Every load goes through loadFavorites,
 * which appends converted rows to the movies list and redraws the adapter. The page counter, the
 * loading flag and userId are shared by the listeners and the network callbacks, and a failed
 * later page steps the counter back.
 */
package account;

import app.adapters.FollowListAdapter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

import org.dramedex.net.MainActivity;
import org.dramedex.net.R;
import org.dramedex.net.models.CommonModels;
import org.dramedex.net.models.Movie;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.FavouriteApi;
import org.dramedex.net.utils.ToastHelper;
import org.dramedex.net.utils.SessionPrefs;
import org.dramedex.net.utils.GridSpacingDecoration;
import org.dramedex.net.utils.DimensUtils;
import org.dramedex.net.utils.NetworkChecker;

public class FavouriteFragment extends Fragment {
    private RecyclerView recyclerView;
    private FollowListAdapter adapter;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeLayout;
    private TextView noItemText;
    private RelativeLayout coordinatorLayout;

    private MainActivity activity;
    /**
     * Backing list handed to the adapter in initViews; rows are appended to and cleared from this
     * same instance, then the adapter is notified, so it must never be replaced. It holds
     * CommonModels rows.
     */
    private List movies = new ArrayList();


    /**
     * True while a scroll-triggered request is in flight; it stops a second bottom-scroll from
     * asking for the next page again, and every callback path sets it back to false.
     */
    private boolean loading = false;
    /**
     * 1-based number of the latest page asked for; replies are compared against it, and a failure
     * on a later page decrements it.
     */
    private int page = 1;
    private int offset = 0;
    private int itemCount = 0;
    private boolean hasMore = true;
    /**
     * Read from session preferences in initViews; the initial load and onFailure both treat a null
     * value as not logged in.
     */
    private String userId = "";

    /**
     * Asynchronous: the callbacks run later, so the parameter page is the page this call asked
     * for, while FavouriteFragment.this.page is the current counter.
     */
    private void loadFavorites(String userId, int page) {
        FavouriteApi favouriteApi = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<List<Movie>> call = favouriteApi.getFavoriteList("YOUR_API_KEY", userId, page, "list");
        call.enqueue(new Callback<List<Movie>>() {
            @Override
            public void onResponse(Call<List<Movie>> call, Response<List<Movie>> response) {
                // A page asked for before a refresh reset the counter is dropped.
                if (page != FavouriteFragment.this.page) return;
                // Only a 200 reply fills the list; any other status is handled as a failure.
                if (response.code() == 200) {
                    // Every callback path clears loading and both spinners, so the next scroll or
                    // refresh can start a request.
                    loading = false;
                    swipeLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    // The empty view shows only when the first page is empty. For example, if page
                    // 3 comes back as an empty list, the empty view is hidden, nothing is added
                    // and the earlier rows stay.
                    if(response.body().size() == 0 && FavouriteFragment.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                        noItemText.setText(" چیزی پیدا نشد");
                        FavouriteFragment.this.page = 1;
                    }else{
                        coordinatorLayout.setVisibility(View.GONE);
                    }
                    // Each Movie is copied into a CommonModels row in reply order, so the list
                    // keeps server order across pages.
                    for (int i = 0; i < response.body().size(); i++) {
                        CommonModels commonModel = new CommonModels();
                        commonModel.setImageUrl(((Movie)response.body().get(i)).getThumbnailUrl());
                        commonModel.setTitle(((Movie)response.body().get(i)).getTitle());
                        commonModel.setQuality(((Movie)response.body().get(i)).getVideoQuality());
                        commonModel.setimdb(((Movie)response.body().get(i)).getimdbrating());
                        commonModel.setReleaseDate(((Movie)response.body().get(i)).getRelease());
                        commonModel.setupdate_text(((Movie)response.body().get(i)).getupdate_text());
                        commonModel.setdate_time(((Movie)response.body().get(i)).getdate_time());

                        // A series flag of "0" becomes movie, and any other value becomes
                        // tvseries.
                        commonModel.setVideoType(((Movie)response.body().get(i)).getIsTvseries().equals("0")? "movie" : "tvseries");
                        commonModel.setId(((Movie)response.body().get(i)).getVideosId());
                        commonModel.setisPersian(((Movie)response.body().get(i)).getisPersian());
                        movies.add(commonModel);
                    }
                    // The adapter is redrawn once, after the whole page has been appended.
                    adapter.notifyDataSetChanged();
                } else {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    new ToastHelper(activity).showErrorToast(getString(R.string.fetch_error));
                    if (FavouriteFragment.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        // If page 3 fails, the counter goes back to 2, and the next bottom-scroll
                        // raises it to 3 and asks for that page again.
                        FavouriteFragment.this.page--;
                    }
                }

            }

            @Override
            public void onFailure(Call<List<Movie>> call, Throwable t) {
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // A null userId gets the log-in message instead of the generic fetch error.
                if(FavouriteFragment.this.userId == null){
                    new ToastHelper(activity).showErrorToast(getString(R.string.please_login_first_to_see_favorite_list));
                }else {
                    new ToastHelper(activity).showErrorToast(getString(R.string.fetch_error));
                }
                // After a failure the empty state covers the list only on page 1, so rows from
                // earlier pages stay visible; a later page is asked for again on the next scroll.
                if(FavouriteFragment.this.page ==1){
                    coordinatorLayout.setVisibility(View.VISIBLE);
                } else {
                    FavouriteFragment.this.page--;
                }
            }
        });
    }


    private void initViews(View rootView) {
        swipeLayout = rootView.findViewById(R.id.swipe_layout);
        coordinatorLayout = (RelativeLayout) rootView.findViewById(R.id.coordinator_lyt);
        progressBar = (ProgressBar) rootView.findViewById(R.id.item_progress_bar);


        noItemText = (TextView) rootView.findViewById(R.id.tv_noitem);
        SessionPrefs sessionPrefs = new SessionPrefs(activity);
        // Read once per view; the scroll pager, the refresh listener and the initial load all
        // reuse this value.
        userId = sessionPrefs.getString("USER_COLUMN_USER_ID");

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Landscape gets two columns and portrait gets one; the spacing passed to the decoration
        // is zero pixels either way.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            recyclerView.addItemDecoration(new GridSpacingDecoration(2, DimensUtils.toPixels(activity, 0), true));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
            recyclerView.addItemDecoration(new GridSpacingDecoration(1, DimensUtils.toPixels(activity, 0), true));
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter shares the movies list, so the appends in loadFavorites appear after
        // notifyDataSetChanged.
        adapter = new FollowListAdapter(activity, movies);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false at the bottom edge, and also when the list is
                // shorter than the screen, so a short list pages on any scroll-state change.
                if (!recyclerView.canScrollVertically(1)) {
                    if (loading)
                        return;
                    // The counter moves before the request so that the reply can be matched
                    // against it.
                    page++;
                    loading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    // For a logged-out session no request is made: the empty text shows and the
                    // counter goes back to 1.
                    if (!new SessionPrefs(activity).getBoolean("LOGGED")) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                        noItemText.setText(" چیزی پیدا نشد");
                        page = 1;
                    } else
                        loadFavorites(userId, page);
                }
            }
        });

        // implement setOnRefreshListener event on SwipeRefreshLayout
        swipeLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // A refresh wipes the rows and resets to page 1 before reloading, so a
                        // late reply for an older page fails the page check and is dropped.
                        recyclerView.removeAllViews();
                        page = 1;
                        movies.clear();
                        adapter.notifyDataSetChanged();

                        if (new NetworkChecker(activity).isConnected()) {
                            // Uses the sessionPrefs read in initViews; when logged out, the
                            // spinner stops and the empty text shows.
                            if (sessionPrefs.getBoolean("LOGGED")) {
                                loadFavorites(userId, page);
                            } else {
                                swipeLayout.setRefreshing(false);
                                coordinatorLayout.setVisibility(View.VISIBLE);
                                noItemText.setText(" چیزی پیدا نشد");
                                page = 1;
                            }
                        } else {
                            noItemText.setText(getString(R.string.no_internet));
                            swipeLayout.setRefreshing(false);
                            coordinatorLayout.setVisibility(View.VISIBLE);
                        }

                    }
                }
        );
        // Initial load: offline shows the no-internet text, a null userId shows the log-in
        // message, a logged-out session shows the empty text, and only a logged-in user with an id
        // requests page 1.
        if (new NetworkChecker(activity).isConnected()) {
            if(userId != null){
                if (sessionPrefs.getBoolean("LOGGED")) {
                    loadFavorites(userId, page);
                } else {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    noItemText.setText(" چیزی پیدا نشد");
                    page = 1;
                }
            }else{
                noItemText.setText(getString(R.string.please_login_first_to_see_favorite_list));
                coordinatorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            noItemText.setText(getString(R.string.no_internet));
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews needs the inflated view, because it looks up every child view by id.
        initViews(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is kept for toasts, session prefs, the network check and the adapter; the
        // cast expects the host to be MainActivity.
        activity = (MainActivity) getActivity();
        // Inflated with no parent, so the fragment framework attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_fav, null);
        return root;
    }
}
