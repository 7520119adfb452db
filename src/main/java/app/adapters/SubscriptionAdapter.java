/*
 * Lists active subscriptions, showing a 1-based serial number, plan title, payment timestamp,
 * start date and expiry date for each. Row clicks and the action button are wired once per holder
 * in its constructor and forward to the optional SubscriptionListener. Because that listener is
 * read at click time, it can be set after the holders exist. The action button reports the
 * subscription id and adapter position of the clicked row.
 */
package app.adapters;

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
import org.dramedex.net.network.model.ActiveSubscription;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder> {
    private List subscriptions;
    private Context context;
    private SubscriptionListener listener;

    public SubscriptionAdapter(List subscriptions, Context context) {
        this.subscriptions = subscriptions;
        this.context = context;
    }

    @NonNull
    @Override
    public SubscriptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.active_subscription_layout, parent, false);
        return new SubscriptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubscriptionViewHolder holder, int position) {
        bindSubscription(holder, position);
    }

    @Override
    public int getItemCount() {
        return subscriptions.size();
    }

    public void bindSubscription(@NonNull SubscriptionViewHolder holder, int position) {
        ActiveSubscription subscription = (ActiveSubscription) subscriptions.get(position);
        // A null element leaves the holder's texts unchanged, so a recycled holder keeps the
        // previous row's values.
        if(subscription != null) {

            // The expression is evaluated left to right, so position 2 becomes 3 and then the
            // string "3".
            holder.serialNoText.setText(position + 1 + "");
            holder.planText.setText(subscription.getPlanTitle());
            holder.purchaseDateText.setText(subscription.getPaymentTimestamp());
            holder.fromText.setText(subscription.getStartDate());
            holder.toText.setText(subscription.getExpireDate());
        }
    }

    public class SubscriptionViewHolder extends RecyclerView.ViewHolder {
        TextView serialNoText, planText, purchaseDateText, fromText, toText;
        Button actionButton;

        public SubscriptionViewHolder(@NonNull View itemView) {
            super(itemView);

            serialNoText = itemView.findViewById(R.id.serial_no_tv);
            planText = itemView.findViewById(R.id.plan_tv);
            purchaseDateText = itemView.findViewById(R.id.purchase_date_tv);
            fromText = itemView.findViewById(R.id.from_tv);
            toText = itemView.findViewById(R.id.to_tv);
            actionButton = itemView.findViewById(R.id.action_bt);

            // These listeners are created once per holder and capture no item. The action button
            // looks up its row through getAdapterPosition when clicked.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        // onItemClick carries no position or id, so the receiver cannot tell which
                        // row was tapped.
                        listener.onItemClick();
                    }
                }
            });
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        // The subscription id comes from the current list at the holder's adapter
                        // position. If that position is RecyclerView.NO_POSITION (-1), the list
                        // lookup throws IndexOutOfBoundsException.
                        listener.onActionClick(((ActiveSubscription) subscriptions.get(getAdapterPosition())).getSubscriptionId(), getAdapterPosition());
                    }
                }
            });
        }
    }

    public void setListener(SubscriptionListener listener) {
        this.listener = listener;
    }

    public interface SubscriptionListener {
        void onItemClick();
        void onActionClick(String subscriptionId, int pos);
    }
}
