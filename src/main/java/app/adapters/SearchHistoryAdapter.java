/*
 * Lists past search terms as tappable cards in a RecyclerView. Tapping a card passes its title to
 * SearchFragment.setSearchText. Tapping the delete icon removes that title from SearchFragment's
 * static lastSearchList, saves the list to Hawk under "last_search_list" and asks SearchFragment
 * to reload the history. The adapter never edits its own items list.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import account.SearchFragment;

import java.util.List;

import org.dramedex.net.R;
import org.dramedex.net.models.CommonModels;

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    String titleText,subtitleText,footerText;
    Context context;
    List items;
    /**
     * Holds only the most recently inflated row view, because each onCreateViewHolder call
     * overwrites it.
     */
    View rootView;

    public SearchHistoryAdapter(Context context, List items,String titleText,String subtitleText,String footerText){
        this.context = context;
        this.items = items;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;

    }

    public static class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ConstraintLayout cardLayout;
        ImageView deleteIcon;

        public SearchHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.genre_name_tv);
            cardLayout = itemView.findViewById(R.id.card_view);
            deleteIcon = itemView.findViewById(R.id.delet_search);

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchHistoryViewHolder viewHolder = (SearchHistoryViewHolder) holder;

        bindHistory(viewHolder,position);


    }

    public void bindHistory(SearchHistoryViewHolder holder, int position){
        CommonModels model = (CommonModels) items.get(position);
        // A null entry binds nothing, leaving the recycled holder's previous title and listeners
        // in place.
        if (model != null){
            holder.cardLayout.setOnClickListener(view -> {
                searchItem(model,view);
            });
            holder.titleText.setText(model.getTitle());
            holder.deleteIcon.setOnClickListener(view -> removeHistoryItem(model,view));

        }
    }

    /**
     * Removal goes by the title string, not by position, and does nothing when lastSearchList is
     * null.
     */
    private static void removeHistoryItem(CommonModels model, View view) {
        if (SearchFragment.lastSearchList != null) {
            SearchFragment.lastSearchList.remove(model.getTitle());
            com.orhanobut.hawk.Hawk.put("last_search_list", SearchFragment.lastSearchList);
            SearchFragment.loadSearchHistory();
        }

    }

    /**
     * Only hands the title to the fragment; the history list is left unchanged.
     */
    private static void searchItem(CommonModels model, View view) {
        SearchFragment.setSearchText(model.getTitle());
    }

    @NonNull
    @Override
    public SearchHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches row views itself.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.search_history_iteme, parent, false);
        return new SearchHistoryViewHolder(rootView);
    }
}
