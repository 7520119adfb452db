/*
 * Keeps the stored history and a LiveData copy in step. Each write goes to Hawk first and then
 * publishes that same list, so observers see what is stored. Every read goes through load, which
 * hands back a new mutable list. setValue must run on the main thread, so insert and deleteAll
 * must be called from it.
 */
package app.history;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch history, kept as one Hawk list under "watch_history": newest first, one row per id.
 */
public class WatchHistoryViewModel extends AndroidViewModel {
    private static final String KEY = "watch_history";

    private final MutableLiveData<List<WatchHistory>> allHistory = new MutableLiveData<>();

    public WatchHistoryViewModel(@NonNull Application application) {
        super(application);
        // Loaded in the constructor so the first observer gets the stored history at once instead
        // of null.
        allHistory.setValue(load());
    }

    public LiveData<List<WatchHistory>> getAllHistory() {
        return allHistory;
    }

    /**
     * Puts the item first, replacing the row of the same id.
     */
    public void insert(WatchHistory item) {
        List<WatchHistory> list = load();
        // The loop runs backwards so removing index i never skips the entry after it. It removes
        // every match: with ids [a, b, a], inserting a leaves [b] and then [a, b].
        for (int i = list.size() - 1; i >= 0; i--) {
            String id = list.get(i).getId();
            // Two null ids count as the same row.
            if (id == null ? item.getId() == null : id.equals(item.getId())) {
                list.remove(i);
            }
        }
        list.add(0, item);
        Hawk.put(KEY, list);
        allHistory.setValue(list);
    }

    public void deleteAll() {
        Hawk.delete(KEY);
        allHistory.setValue(new ArrayList<>());
    }

    private static List<WatchHistory> load() {
        List<WatchHistory> list = Hawk.get(KEY);
        // A null from Hawk, meaning nothing is stored, becomes an empty list. The copy lets
        // callers add and remove without working on the object Hawk returned.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
