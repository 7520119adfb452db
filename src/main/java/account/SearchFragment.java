/*
 * Runs a filtered search screen where a text box, voice input and a filter card feed
 * loadSearchPage. The filter card holds genre, country, year range and IMDb range, and each reply
 * fills a movie grid and a horizontal channel row. Typing a non-empty query requests page 1 at
 * once. Reaching the bottom of the grid fetches further pages through loadMoreMovies until an
 * empty page sets isLastPage. The genre and country dialogs write genreId and countryId back into
 * this fragment. Opening a result saves the query to a Hawk-stored history of up to 20 entries,
 * which is shown newest first.
 */
package account;

import app.adapters.ChannelAdapter;
import app.adapters.MovieCardAdapter;
import app.adapters.SearchHistoryAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import listeners.OnRangeSeekbarChangeListener;

import org.dramedex.net.DetailsActivity;
import org.dramedex.net.MainActivity;
import org.dramedex.net.R;
import org.dramedex.net.models.CommonModels;
import org.dramedex.net.models.single_details.Country;
import org.dramedex.net.models.single_details.Genre;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.SearchApi;
import org.dramedex.net.network.model.CommonModel;
import org.dramedex.net.network.model.SearchModel;
import org.dramedex.net.network.model.TvCategory;
import org.dramedex.net.utils.ToastHelper;
import org.dramedex.net.utils.DimensUtils;
import org.dramedex.net.utils.SharedLists;
import org.dramedex.net.utils.NetworkChecker;
import org.dramedex.net.utils.GridSpacingDecoration;
import org.dramedex.net.widget.RangeSeekBar;

/**
 * Grid taps arrive in onMovieClick because onViewCreated registers this fragment as the movie
 * adapter's listener.
 */
public class SearchFragment extends Fragment implements MovieCardAdapter.OnMovieClickListener {
    /**
     * Request code that ties startVoiceSearch to onActivityResult; it is unboxed both when the
     * activity is started and when the result is compared.
     */
    public static final Integer REQUEST_SPEECH = 129;
    /**
     * Static so that setSearchText can reach it without an instance. It stays null until initViews
     * runs, so setSearchText needs the view to exist first.
     */
    private static EditText searchEditText;
    /**
     * The history list as read from Hawk, oldest query first; saveSearchQuery appends to it and
     * writes it back.
     */
    public static List lastSearchList;
    /**
     * Reversed copy of lastSearchList wrapped as CommonModels; it backs searchHistoryAdapter and
     * is rebuilt on each loadSearchHistory call.
     */
    public static List searchHistoryItems = new ArrayList();
    public static SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Static views bound in initViews so the static loadSearchHistory can show, hide and refill
     * the history strip.
     */
    static RecyclerView searchHistoryRecycler;
    static RelativeLayout channelsLayout;
    static RelativeLayout searchHistoryLayout;
    static RelativeLayout seriesMovieLayout;
    CardView filtersCard;
    TextView noFindText;
    ImageView clearButton;
    ImageView goUpIcon;
    RelativeLayout noSearchLayout;
    ImageView filtersIcon;
    ImageView searchIcon;
    /**
     * Set in onCreateView. It serves as the context for the filter dialogs, network checks, toasts
     * and the channel adapter, so those work only after that call.
     */
    MainActivity mainActivity;

    /**
     * Media type switches read by performSearch: index 0 is movie, 1 is tvseries and 2 is live.
     * initViews sets all three to true.
     */
    private boolean[] mediaTypeFlags = new boolean[3];
    private RecyclerView movieRecycler;
    private RecyclerView tvRecycler;
    private MovieCardAdapter movieAdapter;
    private ChannelAdapter tvAdapter;
    private EditText genreSpinner;
    private EditText countrySpinner;
    private RangeSeekBar yearRangeSeekBar;
    private RangeSeekBar imdbRangeSeekBar;
    private RelativeLayout tvCategoryLayout;
    private RelativeLayout countryLayout;

    /**
     * 0 means no genre filter. GenreItemClickListener writes the chosen id here, and every search
     * request sends it.
     */
    int genreId = 0;
    /**
     * Never assigned in this class, so every request sends 0 as the category filter.
     */
    private int tvCategoryId = 0;
    /**
     * 0 means no country filter. CountryItemClickListener writes the chosen id here, and every
     * search request sends it.
     */
    int countryId = 0;
    private Button searchButton;
    private TextView yearMinText;
    private TextView yearMaxText;
    private TextView imdbMinText;
    private TextView imdbMaxText;

    /**
     * Page of the movie grid last asked for. A new search resets it to 1, the scroll listener
     * raises it, and it is lowered again when a next-page request fails.
     */
    private int currentPage = 1;
    private ProgressBar progressBar;
    private List movieList = new ArrayList();
    private List tvChannelList = new ArrayList();
    /**
     * While true, the scroll listener asks for no further page, so only one next-page request is
     * in flight at a time.
     */
    private boolean isLoading = false;
    /**
     * Set when a next page comes back empty, which stops further paging; loadSearchPage clears it
     * for each new search.
     */
    boolean isLastPage = false;
    private RelativeLayout genreLayout;
    private LinearLayout rangePickerLayout;

    /**
     * Binds the views and wires every listener. It must run before loadSearchHistory, which reads
     * the static history views set here.
     */
    private void initViews(View view) {
        searchButton = (Button) view.findViewById(R.id.search_btn);
        genreLayout = (RelativeLayout) view.findViewById(R.id.genre_layout);
        genreSpinner = (EditText) view.findViewById(R.id.genre_spinner);
        clearButton = (ImageView) view.findViewById(R.id.clear);
        seriesMovieLayout = (RelativeLayout) view.findViewById(R.id.series_movie);
        channelsLayout = (RelativeLayout) view.findViewById(R.id.channels);
        tvCategoryLayout = (RelativeLayout) view.findViewById(R.id.tv_category_layout);
        filtersCard = (CardView) view.findViewById(R.id.myfilters);
        noFindText = (TextView) view.findViewById(R.id.text_nofind);
        noSearchLayout = (RelativeLayout) view.findViewById(R.id.nosearch);
        searchIcon = (ImageView) view.findViewById(R.id.searchic);
        filtersIcon = (ImageView) view.findViewById(R.id.filters);
        goUpIcon = (ImageView) view.findViewById(R.id.goup);
        progressBar = (ProgressBar) view.findViewById(R.id.item_progress_bar);
        searchHistoryRecycler = (RecyclerView) view.findViewById(R.id.search_history);
        searchHistoryLayout = (RelativeLayout) view.findViewById(R.id.searchs);
        this.countryLayout = (RelativeLayout) view.findViewById(R.id.country_layout);
        this.countrySpinner = (EditText) view.findViewById(R.id.country_spinner);
        boolean[] flags = this.mediaTypeFlags;
        flags[0] = true;
        flags[1] = true;
        flags[2] = true;

        // Genres cached under GENRE_LIST. When present, item 0 is an all-genres label and genre k
        // sits at item k+1, which matches the i-1 lookup in GenreItemClickListener. When absent,
        // the dialog has no rows.
        final List<Genre> genreList = (List) Hawk.get("GENRE_LIST");
        List<String> stringList = new ArrayList<>();
        if (genreList != null) {
            stringList.add(0, "همه ژانر ها");
            for (int i = 0; i < genreList.size(); i++) {
                stringList.add(i + 1, genreList.get(i).getName());
            }
        }
        // setSingleChoiceItems takes an array, so the labels are copied out of the list.
        final String[] genreItems = new String[stringList.size()];
        for (int i2 = 0; i2 < stringList.size(); i2++) {
            genreItems[i2] = stringList.get(i2);
        }
        this.genreSpinner.setOnClickListener(new GenreDialogClickListener(this, genreItems, genreList));
        this.filtersIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 0 is View.VISIBLE. The card slides up by its own height and is marked GONE only
                // when the slide ends.
                if (filtersCard.getVisibility() == 0) {
                    filtersCard.animate().translationY((float) (-filtersCard.getHeight())).setDuration(300).setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            filtersCard.setVisibility(View.GONE);
                        }
                    });
                    return;
                }
                // The new listener replaces the one set on the hide path, so that GONE is not
                // applied again when this slide ends. The card is made VISIBLE at once and also
                // plays the downfast animation.
                filtersCard.animate().translationY(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        filtersCard.setVisibility(View.VISIBLE);
                    }
                });
                filtersCard.setVisibility(View.VISIBLE);
                filtersCard.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.downfast));
            }
        });
        // Only hides the filter card, and only if it is showing; it never opens the card.
        this.goUpIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (filtersCard.getVisibility() == 0) {
                    filtersCard.animate().translationY((float) (-filtersCard.getHeight())).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            filtersCard.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        List<String> stringList2 = new ArrayList<>();
        if (SharedLists.values != null) {
            stringList2.add(0, "All Categories");
            for (int i3 = 0; i3 < SharedLists.values.size(); i3++) {
                stringList2.add(i3 + 1, ((TvCategory) SharedLists.values.get(i3)).getLiveTvCategory());
            }
        }
        String[] tvCategoryItems = new String[stringList2.size()];
        for (int i4 = 0; i4 < stringList2.size(); i4++) {
            tvCategoryItems[i4] = stringList2.get(i4);
        }
        // Same layout as the genre labels: an all-countries label at item 0, then country k at
        // item k+1, or no rows when COUNTRY_LIST is absent.
        final List<Country> countryList = (List) Hawk.get("COUNTRY_LIST");
        List<String> stringList3 = new ArrayList<>();
        if (countryList != null) {
            stringList3.add(0, "همه کشور ها");
            for (int i5 = 0; i5 < countryList.size(); i5++) {
                stringList3.add(i5 + 1, countryList.get(i5).getName());
            }
        }
        String[] countryItems = new String[stringList3.size()];
        for (int i6 = 0; i6 < stringList3.size(); i6++) {
            countryItems[i6] = stringList3.get(i6);
        }
        this.countrySpinner.setOnClickListener(new CountryDialogClickListener(this, countryItems, countryList));
        this.rangePickerLayout = (LinearLayout) view.findViewById(R.id.range_picker_layout);
        this.yearRangeSeekBar = (RangeSeekBar) view.findViewById(R.id.range_seek_bar);
        this.yearMinText = (TextView) view.findViewById(R.id.year_min);
        this.yearMaxText = (TextView) view.findViewById(R.id.year_max);
        this.imdbRangeSeekBar = (RangeSeekBar) view.findViewById(R.id.range_seek_bar1);
        this.imdbMinText = (TextView) view.findViewById(R.id.year_min1);
        this.imdbMaxText = (TextView) view.findViewById(R.id.year_max1);
        searchEditText = (EditText) view.findViewById(R.id.search_text);
        // The year bounds come from string resources and must parse as floats.
        this.yearRangeSeekBar.setMaxValue(Float.parseFloat(getString(R.string.year_range_end)));
        this.yearRangeSeekBar.setMinValue(Float.parseFloat(getString(R.string.year_range_start)));
        // Mirrors the chosen range into the labels. loadSearchPage reads these labels back with
        // Integer.parseInt, so each must hold a whole number.
        this.yearRangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {

            @Override
            public void onRangeChanged(Number number, Number number2) {
                yearMinText.setText(String.valueOf(number));
                yearMaxText.setText(String.valueOf(number2));
            }
        });
        // The IMDb range spans 1 to 10.
        this.imdbRangeSeekBar.setMaxValue((float) 10);
        this.imdbRangeSeekBar.setMinValue((float) 1);
        this.imdbRangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {

            @Override
            public void onRangeChanged(Number number, Number number2) {
                imdbMinText.setText(String.valueOf(number));
                imdbMaxText.setText(String.valueOf(number2));
            }
        });
        this.searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                performSearch();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // An empty box hides every result section and shows the idle layout without
                // sending a request.
                if (String.valueOf(searchEditText.getText()).equals("")) {
                    noSearchLayout.setVisibility(View.VISIBLE);
                    movieRecycler.setVisibility(View.GONE);
                    seriesMovieLayout.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                    tvRecycler.setVisibility(View.GONE);
                    channelsLayout.setVisibility(View.GONE);
                    noFindText.setVisibility(View.GONE);
                    return;
                }
                // Each change to non-empty text starts a new search at page 1, but only when a
                // network is available. Offline, the shown results stay as they were.
                if (new NetworkChecker(mainActivity).isNetworkAvailable()) {
                    currentPage = 1;
                    noSearchLayout.setVisibility(View.GONE);
                    loadSearchPage(currentPage);
                }
                // The clear button appears for any non-empty text, even when no request was sent.
                clearButton.setVisibility(View.VISIBLE);
            }
        });
        clearButton.setOnClickListener(view1 -> clearSearch(view1));
        searchIcon.setOnClickListener(view1 -> startVoiceSearch(view1));
    }

    /**
     * Emptying the text fires the watcher's empty branch, which hides the results and the clear
     * button as well.
     */
    private void clearSearch(View view) {
        searchEditText.setText("");
        clearButton.setVisibility(View.GONE);
    }

    /**
     * Asks a speech recognizer for free-form Persian input; the recognized text comes back in
     * onActivityResult.
     */
    private void startVoiceSearch(View view) {
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        intent.putExtra("android.speech.extra.LANGUAGE", "fa-IR");
        intent.putExtra("android.speech.extra.PROMPT", "نام فیلم یا سریال مورد نظر");
        try {
            startActivityForResult(intent, REQUEST_SPEECH);
        } catch (Exception unused) {
            ToastHelper toastHelper = new ToastHelper(mainActivity);
            toastHelper.showErrorToast("عملیات با خطا مواجه شد.");
        }
    }

    /**
     * Runs when the search button is pressed. It clears the grid and channel row, closes the
     * filter card and loads page 1 with the current filters.
     */
    private void performSearch() {
        String query = this.searchEditText.getText().toString();
        String types = "";
        // The type string is only checked for emptiness. With all three flags set, as initViews
        // leaves them, it becomes movietvserieslive, so the empty-query error never shows.
        if (this.mediaTypeFlags[0]) {
            types = types + "movie";
        }
        if (this.mediaTypeFlags[1]) {
            types = types + "tvseries";
        }
        if (this.mediaTypeFlags[2]) {
            types = types + "live";
        }
        if (TextUtils.isEmpty(query) && TextUtils.isEmpty(types)) {
            new ToastHelper(mainActivity).showErrorToast(getResources().getString(R.string.searcHError_message));
        } else if (!new NetworkChecker(mainActivity).isNetworkAvailable()) {
            new ToastHelper(mainActivity).showErrorToast(getResources().getString(R.string.no_internet));
        } else {
            // 0 is View.VISIBLE; the card slides away before results arrive.
            if (filtersCard.getVisibility() == 0) {
                filtersCard.animate().translationY((float) (-filtersCard.getHeight())).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        filtersCard.setVisibility(View.GONE);
                    }
                });
            }
            noSearchLayout.setVisibility(View.GONE);
            // Lists and adapters are emptied together so the adapters never point past the end of
            // a cleared list.
            movieRecycler.removeAllViews();
            tvRecycler.removeAllViews();
            movieList.clear();
            tvChannelList.clear();
            movieAdapter.notifyDataSetChanged();
            tvAdapter.notifyDataSetChanged();
            currentPage = 1;
            loadSearchPage(currentPage);
        }
    }

    /**
     * Setting the text fires the text watcher, which starts a search for it.
     */
    public static void setSearchText(String str) {
        searchEditText.setText(str);
    }

    /**
     * Rebuilds the history strip from Hawk. It relies on initViews having set the static views.
     */
    public static void loadSearchHistory() {
        searchHistoryLayout.setVisibility(View.VISIBLE);
        searchHistoryRecycler.removeAllViews();
        searchHistoryItems.clear();
        List savedList = (List) Hawk.get("last_search_list");
        lastSearchList = savedList;
        if (savedList != null) {
            // An empty list hides the strip, but an adapter with no items is still attached.
            if (savedList.size() == 0) {
                searchHistoryLayout.setVisibility(View.GONE);
            }
            // newest queries first
            for (int size = lastSearchList.size() - 1; size > -1; size--) {
                // Each saved query becomes a CommonModels holding only a title.
                CommonModels commonModels = new CommonModels();
                commonModels.setTitle((String) lastSearchList.get(size));
                searchHistoryItems.add(commonModels);
            }
            searchHistoryRecycler.setLayoutManager(new LinearLayoutManager(searchHistoryRecycler.getContext(), RecyclerView.HORIZONTAL, false));
            searchHistoryRecycler.setHasFixedSize(true);
            searchHistoryRecycler.setNestedScrollingEnabled(false);
            searchHistoryAdapter = new SearchHistoryAdapter(searchHistoryRecycler.getContext(), searchHistoryItems, "genre", "home", "free");
            searchHistoryRecycler.setAdapter(searchHistoryAdapter);
            return;
        }
        // No saved history yet, so the strip is hidden.
        searchHistoryLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home (up) item is reported as handled without any other action.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Sets a right-to-left layout direction taken from the Persian locale on the shared
        // resources configuration.
        Configuration configuration = getResources().getConfiguration();
        configuration.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        super.onCreate(bundle);
        initViews(view);
        loadSearchHistory();
        // The recyclers and adapters are set only after initViews returns, so the watcher and
        // performSearch, which use them, can run only once this method ends.
        this.tvRecycler = (RecyclerView) view.findViewById(R.id.tv_rv);
        this.movieRecycler = (RecyclerView) view.findViewById(R.id.movie_rv);
        // 6 grid columns in landscape and 3 in portrait, with 0 dp spacing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.movieRecycler.setLayoutManager(new GridLayoutManager(getContext(), 6));
            this.movieRecycler.addItemDecoration(new GridSpacingDecoration(6, DimensUtils.dpToPx(getContext(), 0), true));
        } else {
            this.movieRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
            this.movieRecycler.addItemDecoration(new GridSpacingDecoration(3, DimensUtils.dpToPx(getContext(), 0), true));
        }
        this.movieRecycler.setHasFixedSize(true);
        this.movieAdapter = new MovieCardAdapter(this.movieList, getContext());
        this.movieAdapter.setListener(this);
        this.movieRecycler.setAdapter(this.movieAdapter);
        // canScrollVertically(1) being false means the grid is at its bottom. When no request is
        // pending and more pages may exist, the page is raised (for example from 1 to 2) and
        // fetched, and isLoading holds off repeats until the reply arrives.
        this.movieRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
                if (!recyclerView.canScrollVertically(1) && !isLoading && !isLastPage) {
                    currentPage++;
                    isLoading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    loadMoreMovies(currentPage);
                }
            }
        });
        // Channels scroll sideways in a single row; up to 100 off-screen item views are kept
        // cached.
        this.tvRecycler.setItemViewCacheSize(100);
        this.tvRecycler.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false));
        this.tvRecycler.setHasFixedSize(true);
        tvAdapter = new ChannelAdapter(mainActivity, this.tvChannelList, "search");
        this.tvRecycler.setAdapter(tvAdapter);
    }

    /**
     * Opening a result first stores the current query in history and refreshes the strip, then
     * opens the details screen.
     */
    @Override
    public void onMovieClick(CommonModel _item) {
        saveSearchQuery();
        loadSearchHistory();
        // For example, getIsTvseries "1" opens the item as tvseries, and any other value opens it
        // as movie.
        String str = _item.getIsTvseries().equals("1") ? "tvseries" : "movie";
        Intent intent = new Intent(getContext(), DetailsActivity.class);
        intent.putExtra("vType", str);
        intent.putExtra("id", _item.getVideosId());
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
    }

    /**
     * Requests one page and replaces both the grid and the channel row with its results.
     */
    public void loadSearchPage(int page) {
        // Cleared so that scrolling can page through the new results even after an earlier search
        // reached its end.
        this.isLastPage = false;
        this.progressBar.setVisibility(View.VISIBLE);
        // Captured so the reply can be matched against the box's text when it arrives.
        final String query = this.searchEditText.getText().toString();
        // Arguments in order are key, query, page, the fixed type movie, year max, year min,
        // category, genre, country, IMDb max and IMDb min. All four range labels must parse as
        // ints.
        RetrofitClient.getRetrofitInstance().create(SearchApi.class).getSearchData("YOUR_API_KEY", this.searchEditText.getText().toString(), page, "movie", Integer.parseInt(this.yearMaxText.getText().toString()), Integer.parseInt(this.yearMinText.getText().toString()), this.tvCategoryId, this.genreId, this.countryId, Integer.parseInt(this.imdbMaxText.getText().toString()), Integer.parseInt(this.imdbMinText.getText().toString())).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                progressBar.setVisibility(View.GONE);
                // A reply for text since changed is dropped; the new text sends its own request.
                if (!query.equals(searchEditText.getText().toString())) return;
                // Clearing happens before the status check, so a non-200 reply also leaves the
                // grid and row empty.
                movieRecycler.removeAllViews();
                tvRecycler.removeAllViews();
                movieList.clear();
                tvChannelList.clear();
                movieAdapter.notifyDataSetChanged();
                tvAdapter.notifyDataSetChanged();
                if (response.code() == 200) {
                    isLoading = false;
                    SearchModel searchModels = (SearchModel) response.body();
                    // A 200 reply with no body counts as no results.
                    if (searchModels != null) {
                        movieList.addAll(searchModels.getMovie());
                        tvChannelList.addAll(searchModels.getTvChannels());
                        if (tvChannelList.size() == 0) {
                            tvRecycler.setVisibility(View.GONE);
                            channelsLayout.setVisibility(View.GONE);
                        } else {
                            tvAdapter.notifyDataSetChanged();
                            tvRecycler.setVisibility(View.VISIBLE);
                            channelsLayout.setVisibility(View.VISIBLE);
                        }
                        if (movieList.size() == 0) {
                            movieRecycler.setVisibility(View.GONE);
                            seriesMovieLayout.setVisibility(View.GONE);
                        } else {
                            movieAdapter.notifyDataSetChanged();
                            movieRecycler.setVisibility(View.VISIBLE);
                            seriesMovieLayout.setVisibility(View.VISIBLE);
                        }
                        // The not-found text shows only when both the grid and the channel row
                        // came back empty.
                        if (movieList.size() == 0 && tvChannelList.size() == 0) {
                            noFindText.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            noFindText.setVisibility(View.GONE);
                            return;
                        }
                    } else {
                        noFindText.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // A non-200 reply only frees the loading flag; the sections keep whatever
                // visibility they had.
                isLoading = false;
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // A failed request leaves the earlier results on screen.
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Appends the next page to the grid without clearing it, and leaves the channel row untouched.
     */
    public void loadMoreMovies(int page) {
        this.progressBar.setVisibility(View.VISIBLE);
        final String query = this.searchEditText.getText().toString();
        RetrofitClient.getRetrofitInstance().create(SearchApi.class).getSearchData("YOUR_API_KEY", this.searchEditText.getText().toString(), page, "movie", Integer.parseInt(this.yearMaxText.getText().toString()), Integer.parseInt(this.yearMinText.getText().toString()), this.tvCategoryId, this.genreId, this.countryId, Integer.parseInt(this.imdbMaxText.getText().toString()), Integer.parseInt(this.imdbMinText.getText().toString())).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                progressBar.setVisibility(View.GONE);
                // A page of text since changed is dropped.
                if (!query.equals(searchEditText.getText().toString())) return;
                if (response.code() == 200) {
                    isLoading = false;
                    SearchModel searchModels = (SearchModel) response.body();
                    // An empty page marks the end, so the scroll listener stops asking; that page
                    // still goes through the append and notify below.
                    if (searchModels != null && searchModels.getMovie().size() == 0) {
                        isLastPage = true;
                    }
                    if (searchModels != null) {
                        movieList.addAll(searchModels.getMovie());
                    }
                    movieAdapter.notifyDataSetChanged();
                    return;
                }
                // The failed page is asked for again on the next scroll.
                isLoading = false;
                currentPage--;
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                // The page is lowered only if the query is unchanged, because a changed query has
                // already reset currentPage to 1 through the watcher.
                if (query.equals(searchEditText.getText().toString())) currentPage--;
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_SPEECH && resultCode == Activity.RESULT_OK && intent != null) {
            ArrayList<String> results = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
            // Throws NullPointerException if the result carries no results list.
            Objects.requireNonNull(results);
            // Uses the first recognized phrase; setting the text fires the watcher, which runs the
            // search.
            searchEditText.setText(results.get(0));
        }
    }

    /**
     * Adds the current query to the Hawk history unless it is blank or already saved, keeping no
     * more than 20 entries.
     */
    public void saveSearchQuery() {
        List<String> list;
        // Blankness is tested on trimmed text, but the duplicate check and the saved value use the
        // untrimmed text.
        if (!this.searchEditText.getText().toString().trim().equals("")) {
            boolean alreadySaved = false;
            if (lastSearchList != null) {
                int i = 0;
                while (true) {
                    if (i >= lastSearchList.size()) {
                        break;
                    } else if (((String) lastSearchList.get(i)).equals(this.searchEditText.getText().toString())) {
                        alreadySaved = true;
                        break;
                    } else {
                        i++;
                    }
                }
                if (!alreadySaved) {
                    // keep at most 20 recent queries
                    if (lastSearchList.size() <= 19) {
                        // With 0 to 19 entries the query is appended, giving at most 20.
                        lastSearchList.add(this.searchEditText.getText().toString());
                        list = lastSearchList;
                    } else {
                        // With 20 entries, the view holds old entries 1 to 19. The new query is
                        // added through it, and that 20-entry view is what gets saved, so the
                        // oldest query drops out.
                        list = lastSearchList.subList(1, 20);
                        list.add(this.searchEditText.getText().toString());
                    }
                } else {
                    return;
                }
            } else {
                // When there is no history yet, a new list starts with just this query.
                list = new ArrayList<>();
                list.add(this.searchEditText.getText().toString());
            }
            Hawk.put("last_search_list", list);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // mainActivity is set before any listener that needs it can fire; the cast requires the
        // host to be a MainActivity.
        this.mainActivity = (MainActivity) getActivity();
        return layoutInflater.inflate(R.layout.activity_search, null);
    }
}
