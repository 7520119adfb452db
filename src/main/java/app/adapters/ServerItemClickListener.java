/*
 * Handles a click on a server row. It notifies the adapter's listener, updates DetailsActivity,
 * moves the last-holder bookkeeping from the previous row to this one, and for server rows starts
 * a five-minute WatchMarkTimer. Nothing happens when no listener is set.
 */
package app.adapters;

import android.os.CountDownTimer;
import android.view.View;

import org.dramedex.net.DetailsActivity;
import org.dramedex.net.models.CommonModels;

class ServerItemClickListener implements View.OnClickListener {
    final  int position;
    final ServerAdapter.ServerViewHolder holder;
    final  CommonModels models;
    final  ServerAdapter adapter;
    ServerItemClickListener(ServerAdapter adapter, int position, ServerAdapter.ServerViewHolder holder, CommonModels models) {

        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.models = models;

    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // The listener gets the model looked up again by position, while the rest of this
            // method uses the model captured at bind time.
            adapter.listener.onServerClick(v,(CommonModels) adapter.items.get(position),position,holder);
            if (!models.getServerType().equals("embed")){
                ((DetailsActivity)adapter.context).hideInfoPanel();
            }

            // Clicking the same row twice cancels its own timer here, and the timer is then
            // restarted below.
            adapter.resetHolder(adapter.lastHolder[0],position);
            adapter.lastHolder[0] = holder;
            ((DetailsActivity) adapter.context).setTitles(models.getTitle(),"");

            if (adapter.type.equals("server")){
                // watched holds the lookup from the most recent bind of any row, not necessarily
                // this one.
                if (!adapter.watched){
                    CountDownTimer timer = holder.watchTimer;
                    if (timer != null){
                        timer.cancel();
                    }
                    // 300,000 ms with 1,000 ms ticks; only onFinish does anything.
                    holder.watchTimer = new WatchMarkTimer(this,300000 /*5min*/,1000).start();
                }
            }
        }

    }
}
