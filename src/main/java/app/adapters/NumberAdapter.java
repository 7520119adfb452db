/*
 * Shows a row of number buttons labelled 1 through items.size() and keeps one of them highlighted.
 * bindNumber draws bg_genre_lite for selectedIndex and bg_genre for every other row, and remembers
 * the highlighted holder. A click reports the position and groupId to the listener, then moves the
 * highlight directly on the views without rebinding. Only the size of items is read, never its
 * elements, and clicks do nothing until setListener has been called.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dramedex.net.R;
import org.dramedex.net.utils.MyAppClass;

public class NumberAdapter extends RecyclerView.Adapter<NumberAdapter.NumberViewHolder> {
    private final List items;
    int groupId;
    int selectedIndex;
    private OnNumberSelectedListener listener;
    private int selectedPosition = -1;
     /**
      * A one-element array holding the holder last drawn as selected, so a click can reset its
      * background without notifyDataSetChanged.
      */
     final NumberViewHolder[] selectedHolder = {null};
    public  NumberAdapter(List items, int groupId, int selectedIndex) {
        this.items = items;
        this.groupId = groupId;
        this.selectedIndex = selectedIndex;
    }

    @NonNull
    @Override
    public NumberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_number, parent, false);
        return new  NumberViewHolder(view);
    }

    public  void bindNumber(final NumberViewHolder holder, final int position) {
        // Labels are 1-based, so position 0 shows "1".
        int number = position + 1;

        // selectedIndex starts as the given selection and follows clicks, so a rebind highlights
        // the picked number.
        if (selectedIndex == position) {
            holder.numberText.setBackground(MyAppClass.getAppContext().getResources().getDrawable(R.drawable.bg_genre_lite));
            selectedHolder[0] = holder;
        } else {
            holder.numberText.setBackground(MyAppClass.getAppContext().getResources().getDrawable(R.drawable.bg_genre));
        }

        holder.numberText.setText(String.valueOf(number));

        // The lambda captures this bind's position and holder.
        holder.numberText.setOnClickListener(view -> {
            onNumberClicked(position, holder, view);
        });
    }
    /**
     * The null check covers the case where no selected row has been bound yet, for example when
     * selectedIndex is -1 or beyond the list.
     */
    private void clearHighlight( NumberViewHolder holder) {
        if (holder != null) {
            holder.numberText.setBackground(MyAppClass.getAppContext().getResources().getDrawable(R.drawable.bg_genre));// plain background
        }
    }
    private void onNumberClicked(int position, NumberViewHolder holder, View view) {
            // Without a listener a click is ignored entirely, and the highlight does not move
            // either.
            if (listener != null) {

                // For example, with 2 selected, clicking position 4 reports (4, groupId), resets
                // the holder at 2, highlights 4 and sets selectedIndex to 4.
                listener.onSelected(position, groupId);
                clearHighlight(selectedHolder[0]);

                selectedHolder[0] = holder;
                selectedIndex = position;
                holder.numberText.setBackground(MyAppClass.getAppContext().getResources().getDrawable(R.drawable.bg_genre_lite));
            }

    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnNumberSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnNumberSelectedListener {
        void onSelected(int index, int groupId);
    }

    @Override
    public void onBindViewHolder(@NonNull  NumberViewHolder holder, int position) {
        bindNumber(holder, position);
    }

    /**
     * Static nested, so the holder keeps no reference to the adapter.
     */
    public static class  NumberViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText;

        public NumberViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.text_view_item_genre_title);
        }
    }
}
