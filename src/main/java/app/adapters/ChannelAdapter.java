/*
 * Binds live TV channels to a card showing the name and thumbnail and opens the tapped channel in
 * DetailsActivity. onBindViewHolder fills the card, loads the image through Glide and wires a
 * click that hands the bound channel to openChannel. openChannel builds the Intent with vType "tv"
 * and the channel's live TV id. Elements are cast to Channel per position.
 */
package app.adapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.dramedex.net.DetailsActivity;
import org.dramedex.net.R;
import org.dramedex.net.network.model.Channel;
import org.dramedex.net.utils.MyAppClass;

/**
 * Live TV channels: a grid page ("page"), the home row ("home") and search results ("search"),
 * all with the same card. Items must be Channel. A tap opens the channel in DetailsActivity as
 * type "tv".
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {
    private final List channels;
    private final Context context;
    String type;

    public ChannelAdapter(Context context, List channels, String type) {
        this.context = context;
        this.channels = channels;
        this.type = type;
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView nameText;
        RelativeLayout parentLayout;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            nameText = itemView.findViewById(R.id.name);
            parentLayout = itemView.findViewById(R.id.lyt_parent);
        }
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same card layout is inflated for every viewType, so all modes look alike.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_channel, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        Channel channel = (Channel) channels.get(position);
        holder.nameText.setText(channel.getTvName());
        // Glide is given the application context, so the load follows the app's lifecycle rather
        // than the hosting screen's; the placeholder shows while the thumbnail loads.
        Glide.with(MyAppClass.getAppContext()).load(channel.getThumbnailUrl())
                .placeholder(R.drawable.poster_placeholder).into(holder.image);
        // The lambda passes the bound Channel object, not the position, so the tap uses the item
        // that was bound to this row.
        holder.parentLayout.setOnClickListener(view -> openChannel(channel, view));
    }

    /**
     * Starts DetailsActivity from the stored context with the slide-in and slide-out animations;
     * the id extra is the live TV id, not a video id.
     */
    private void openChannel(Channel channel, View view) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("vType", "tv");
        intent.putExtra("id", channel.getLiveTvId());
        Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        context.startActivity(intent, bundle);
    }

    @Override
    public int getItemCount() {
        // Reflects the list's current size, so items added without a notify call can desync the
        // rows.
        return channels.size();
    }
}
