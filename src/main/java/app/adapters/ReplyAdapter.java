/*
 * Displays the replies under one comment with each replier's name, text and image. Its bind
 * mirrors CommentAdapter's, without the reply count or any click handling, so the rows are
 * display-only. Elements are cast to ReplyModel per position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.dramedex.net.R;
import org.dramedex.net.network.model.ReplyModel;
import org.dramedex.net.utils.MyAppClass;

/**
 * Replies to one comment. Items must be ReplyModel.
 */
public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder> {
    /**
     * Held by reference; each element must be a ReplyModel.
     */
    private final List replies;
    private final Context context;

    public ReplyAdapter(Context context, List replies) {
        this.context = context;
        this.replies = replies;
    }

    public static class ReplyViewHolder extends RecyclerView.ViewHolder {
        ImageView userImage;
        TextView nameText, replyText;

        public ReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.user_img);
            nameText = itemView.findViewById(R.id.user_name);
            // The reply text is looked up by the comment_text id, so the reply layout shares that
            // id with the comment row.
            replyText = itemView.findViewById(R.id.comment_text);
        }
    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the reply row layout with the parent's context.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply, parent, false);
        return new ReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
        ReplyModel reply = (ReplyModel) replies.get(position);
        holder.nameText.setText(reply.getUserName());
        holder.replyText.setText(reply.getComments());
        // Application-context Glide; the user drawable shows until the avatar loads.
        Glide.with(MyAppClass.getAppContext()).load(reply.getUserImgUrl())
                .placeholder(R.drawable.user).into(holder.userImage);
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }
}
