/*
 * Lists past subscriptions, one row each, with a running number, plan title, payment time, and
 * start and expiry dates taken as text straight from the model. The row layout is shared with
 * active subscriptions, so the holder hides the action button once when it is created and each
 * bind only fills text. Elements are cast to InactiveSubscription per position.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dramedex.net.R;
import org.dramedex.net.network.model.InactiveSubscription;

/**
 * The subscription history: rows like SubscriptionAdapter's, numbered from 1, without the cancel
 * button. Items must be InactiveSubscription.
 */
public class InactiveSubscriptionAdapter extends RecyclerView.Adapter<InactiveSubscriptionAdapter.InactiveViewHolder> {
    /**
     * Held by reference; list order is the display order and also fixes the row numbers.
     */
    private final List subscriptions;
    private final Context context;

    public InactiveSubscriptionAdapter(List subscriptions, Context context) {
        this.subscriptions = subscriptions;
        this.context = context;
    }

    @NonNull
    @Override
    public InactiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.active_subscription_layout, parent, false);
        return new InactiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InactiveViewHolder holder, int position) {
        InactiveSubscription subscription = (InactiveSubscription) subscriptions.get(position);
        // Evaluated left to right as (position + 1) + "", so position 0 shows "1" and position 9
        // shows "10"; the result is a String, so setText shows it as text rather than looking it
        // up as a resource id.
        holder.serialNoText.setText(position + 1 + "");
        holder.planText.setText(subscription.getPlanTitle());
        // Payment and date strings are shown exactly as received, with no formatting.
        holder.purchaseDateText.setText(subscription.getPaymentTimestamp());
        holder.fromText.setText(subscription.getStartDate());
        holder.toText.setText(subscription.getExpireDate());
    }

    @Override
    public int getItemCount() {
        return subscriptions.size();
    }

    public static class InactiveViewHolder extends RecyclerView.ViewHolder {
        TextView serialNoText, planText, purchaseDateText, fromText, toText;

        public InactiveViewHolder(@NonNull View itemView) {
            super(itemView);
            serialNoText = itemView.findViewById(R.id.serial_no_tv);
            planText = itemView.findViewById(R.id.plan_tv);
            purchaseDateText = itemView.findViewById(R.id.purchase_date_tv);
            fromText = itemView.findViewById(R.id.from_tv);
            toText = itemView.findViewById(R.id.to_tv);
            // Hidden in the holder rather than in bind because it never changes for this list;
            // GONE also frees its space in the row.
            Button actionButton = itemView.findViewById(R.id.action_bt);
            actionButton.setVisibility(View.GONE);
        }
    }
}
