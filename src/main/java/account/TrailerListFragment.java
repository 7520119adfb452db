/*
 * Shows a paged grid of trailer entries from the series API, with scroll-to-bottom paging and
 * pull-to-refresh. onViewCreated resets paging, initViews binds the views, listeners and adapter,
 * and then page 1 is requested through loadTrailers. Each reply is turned into CommonModels rows
 * and appended to a static trailers list, which outlives any one fragment and is also returned by
 * getTrailers. The page, loading and isLastPage fields are shared by the listeners and the
 * callbacks. A short page stops paging until a refresh or a new view.
 */
package account;

import app.adapters.TrailerAdapter;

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
import org.dramedex.net.models.home_content.Slide;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.TvSeriesApi;
import org.dramedex.net.utils.DimensUtils;
import org.dramedex.net.utils.GridSpacingDecoration;
import org.dramedex.net.utils.NetworkChecker;

public class TrailerListFragment extends Fragment {
    private RecyclerView recyclerView;
    private TrailerAdapter adapter;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeLayout;
    private RelativeLayout coordinatorLayout;
    private TextView noItemText;
    private MainActivity activity;
    /**
     * Full-screen spinner shown until the first reply arrives; progressBar marks the loading of
     * later pages.
     */
    ProgressBar loadingProgress;

    /**
     * Static, so the rows outlive the fragment and are shared by every instance; loading page 1
     * clears it first.
     */
    private static List trailers = new ArrayList();

    /**
     * Set by the scroll pager and cleared by every callback, so only one next-page request runs at
     * a time.
     */
    private boolean loading = false;
    /**
     * 1-based page counter; a failure on a later page decrements it, so the next scroll asks for
     * that page again.
     */
    private int page = 1;
    // set once a page comes back with fewer than 15 items; stops further paging
    private boolean isLastPage = false;


    /**
     * Page 1 clears the list at once, so rows from an earlier load never mix with the new first
     * page.
     */
    private void loadTrailers(int page) {
        if (page == 1) {
            trailers.clear();
        }
        TvSeriesApi tvSeriesApi = RetrofitClient.getRetrofitInstance().create(TvSeriesApi.class);
        Call<List<Slide>> call = tvSeriesApi.getTrailer("YOUR_API_KEY", page);
        call.enqueue(new Callback<List<Slide>>() {
            @Override
            public void onResponse(Call<List<Slide>> call, Response<List<Slide>> response) {
                // A page asked for before a refresh reset the counter is dropped.
                if (page != TrailerListFragment.this.page) return;
                if (response.code() == 200) {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    // If a reply has 15 items, paging stays on; if it has 9, this is taken as the
                    // final page and later bottom-scrolls do nothing.
                    if (response.body().size() < 15) isLastPage = true;
                    if (response.body().size() == 0 && TrailerListFragment.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }
                    // The Slide fields go into CommonModels slots with other names: the action
                    // button text into release date, the action id into file size, the action url
                    // into poster url, and the date into brief.
                    for (int i = 0; i < response.body().size(); i++) {
                        Slide post = response.body().get(i);
                        CommonModels commonModel = new CommonModels();
                        commonModel.setId(post.getId());
                        commonModel.setTitle(post.getTitle());
                        commonModel.setImageUrl(post.getImageLink());
                        commonModel.setdescription(post.getDescription());
                        commonModel.setVideoType(post.getActionType());
                        commonModel.setReleaseDate(post.getActionBtnText());
                        commonModel.setFileSize(post.getActionId());
                        commonModel.setPosterUrl(post.getActionUrl());
                        commonModel.setBrief(post.getdate());

                        trailers.add(commonModel);
                    }
                    adapter.notifyDataSetChanged();
                    // The list was hidden during the first load, so it is shown and its layout
                    // animation is played only for page 1.
                    if (TrailerListFragment.this.page == 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.startLayoutAnimation();
                    }
                } else {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    // A failed first page shows the empty view; a failed later page steps the
                    // counter back for a retry.
                    if (TrailerListFragment.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        TrailerListFragment.this.page--;
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Slide>> call, Throwable t) {
                loading = false;
                progressBar.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // The same recovery as a non-200 reply, with no message shown.
                if (TrailerListFragment.this.page == 1) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                } else {
                    TrailerListFragment.this.page--;
                }
            }
        });
    }

    /**
     * Returns the static list itself; it is created with the class and never reassigned, so the
     * null branch is not reached.
     */
    public static List getTrailers() {
        if(trailers != null) {
            return trailers;
        }else{
            return null;
        }
    }




    private void initViews(View rootView) {
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loading_progress);
        loadingProgress.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) rootView.findViewById(R.id.item_progress_bar);
        swipeLayout = rootView.findViewById(R.id.swipe_layout);
        coordinatorLayout = (RelativeLayout) rootView.findViewById(R.id.coordinator_lyt);
        noItemText = (TextView) rootView.findViewById(R.id.tv_noitem);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Kept hidden until the first page arrives; onResponse then reveals the list and animates
        // it.
        recyclerView.setVisibility(View.GONE);

        // Two columns in landscape and one in portrait, with zero-pixel spacing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.addItemDecoration(new GridSpacingDecoration(2, DimensUtils.toPixels(getActivity(), 0), true));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            recyclerView.addItemDecoration(new GridSpacingDecoration(1, DimensUtils.toPixels(getActivity(), 0), true));
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter holds the static list, so the rows added by loadTrailers appear after
        // notifyDataSetChanged.
        adapter = new TrailerAdapter(getContext(), trailers, "list");
        recyclerView.setAdapter(adapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)) {
                    // At the bottom edge, nothing happens while a request is running or after a
                    // short page has ended paging.
                    if (loading || isLastPage)
                        return;

                    coordinatorLayout.setVisibility(View.GONE);
                    page++;
                    loading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    loadTrailers(page);
                }
            }
        });

        // implement setOnRefreshListener event on SwipeRefreshLayout
        swipeLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh resets to page 1 and clears and hides the list, so the
                        // first-page reply shows it again; a stale reply for an older page fails
                        // the page check.
                        page = 1;
                        coordinatorLayout.setVisibility(View.GONE);
                        trailers.clear();
                        recyclerView.removeAllViews();
                        recyclerView.clearAnimation();
                        recyclerView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();

                        if (new NetworkChecker(getContext()).isConnected()) {
                            // isLastPage is cleared only when online, so an offline refresh leaves
                            // paging stopped if it had already ended.
                            isLastPage = false;
                            loadTrailers(page);
                        } else {
                            noItemText.setText(getResources().getString(R.string.no_internet));
                            swipeLayout.setRefreshing(false);
                            coordinatorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset before loading, because a view recreated on the same instance keeps the previous
        // field values; page 1 clears the list and reveals it.
        isLastPage = false;
        page = 1;
        initViews(view);
        // The first load runs only when a connection is present; otherwise the no-internet text
        // shows and the list stays hidden.
        if (new NetworkChecker(getContext()).isConnected()) {
            loadTrailers(page);
        } else {
            noItemText.setText(getResources().getString(R.string.no_internet));
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) this.getActivity();
        // Inflated with no parent; the fragment framework attaches the returned view.
        View root = inflater.inflate(R.layout.fragment_list_dark, null);
        return root;
    }
}
