/*
 * Renders the user's reports, filling five text views per row from one ReportModel and putting a
 * fixed label in front of the status. Binding only assigns text and sets no click handlers, so the
 * rows are display-only. Each element is cast per position and must be a ReportModel.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dramedex.net.R;
import org.dramedex.net.network.model.ReportModel;

/**
 * The user's reports: title and type, message, status and date. Items must be ReportModel.
 */
public class ReportsAdapter extends RecyclerView.Adapter<ReportsAdapter.ReportViewHolder> {
    private final List reports;
    private final Context context;

    /**
     * The arguments come in the order context, list, the reverse of InactiveSubscriptionAdapter's
     * constructor.
     */
    public ReportsAdapter(Context context, List reports) {
        this.context = context;
        this.reports = reports;
    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context; the row is attached later by RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_report, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
        ReportModel report = (ReportModel) reports.get(position);
        holder.titleText.setText(report.getTitle());
        holder.typeText.setText(report.getType());
        holder.messageText.setText(report.getMessage());
        // Plain concatenation, so a null status shows as the text null after the label.
        holder.statusText.setText("وضعیت : " + report.getStatus());
        holder.dateText.setText(report.getDate());
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    public static class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, typeText, messageText, statusText, dateText;

        public ReportViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.report_title);
            typeText = itemView.findViewById(R.id.report_type);
            messageText = itemView.findViewById(R.id.report_message);
            statusText = itemView.findViewById(R.id.report_status);
            dateText = itemView.findViewById(R.id.report_date);
        }
    }
}
