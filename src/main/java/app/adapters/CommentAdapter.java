/*
 * Shows each comment with the author's name, image and text, plus a reply count that acts as a
 * button. A tap on the count calls back into the hosting DetailsActivity through showReplyDialog,
 * so this adapter holds no dialog or network state. The stored context must therefore be that
 * activity. Elements are cast to CommentModel per position.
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

import org.dramedex.net.DetailsActivity;
import org.dramedex.net.R;
import org.dramedex.net.network.model.CommentModel;
import org.dramedex.net.utils.MyAppClass;

/**
 * Comments of one title. Items must be CommentModel and the context a DetailsActivity, which
 * opens a comment's replies.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    /**
     * Held by reference; the hosting screen owns the list.
     */
    private final List comments;
    private final Context context;

    public CommentAdapter(Context context, List comments) {
        this.context = context;
        this.comments = comments;
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView userImage;
        TextView nameText, commentText, repliesText;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.user_img);
            nameText = itemView.findViewById(R.id.user_name);
            commentText = itemView.findViewById(R.id.comment_text);
            repliesText = itemView.findViewById(R.id.replies_text);
        }
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, which carries its theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new CommentViewHolder(view);
    }

    /**
     * The cast to DetailsActivity happens only when the count is tapped, so a host of another type
     * binds normally and fails with a ClassCastException on the first tap.
     */
    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        CommentModel comment = (CommentModel) comments.get(position);
        holder.nameText.setText(comment.getUserName());
        holder.commentText.setText(comment.getComments());
        // The count comes first and is followed by a fixed label, so a comment with 3 replies
        // shows 3 and then the label.
        holder.repliesText.setText(comment.getReplies() + " پاسخ ");
        // The application context keeps the avatar load off the screen's lifecycle; the user
        // drawable shows until the image arrives.
        Glide.with(MyAppClass.getAppContext()).load(comment.getUserImgUrl())
                .placeholder(R.drawable.user).into(holder.userImage);
        // The reply thread is posted under the comment's video id and read by its comment id.
        holder.repliesText.setOnClickListener(view ->
                ((DetailsActivity) context).showReplyDialog(comment.getVideosId(), comment.getCommentsId()));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
