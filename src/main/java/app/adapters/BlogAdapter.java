/*
 * Shows blog posts as cards with a thumbnail, title and meta description. Pressing a card's more
 * button opens the full post through ContentLauncher.showPost. Each element of the posts list is
 * cast to Blog at bind time, and the list is read directly, so changes to it need the usual notify
 * calls. A scroll listener registered on attach sets the scrolled flag to false whenever the
 * scroll state changes.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.dramedex.net.R;
import org.dramedex.net.models.home_content.Blog;
import org.dramedex.net.utils.ContentLauncher;
import org.dramedex.net.utils.MyAppClass;

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.BlogViewHolder> {
    /**
     * The empty ArrayList is replaced by the constructor's list, so a null argument makes
     * getItemCount throw.
     */
    private List posts = new ArrayList<>();
    private int selectedPosition = -1;
    private boolean scrolled = true;
    private Context context;
    private int spanCount=2;
    List headerList ;
    public BlogAdapter(Context context, List posts) {
        this.headerList=new ArrayList<>();
        this.posts = posts;
        this.context = context;
    }

    public class BlogViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView titleText;
        public RelativeLayout parentLayout;
        public View itemView;
        public TextView descriptionText;
        Button moreButton;

        public BlogViewHolder(View v) {
            super(v);
            this.itemView=v;
            image = (ImageView) v.findViewById(R.id.image);
            titleText = (TextView) v.findViewById(R.id.name);
            parentLayout = (RelativeLayout) v.findViewById(R.id.lyt_parent);
            descriptionText = (TextView) v.findViewById(R.id.desc);
            moreButton = (Button) v.findViewById(R.id.more);
        }
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A listener is added each time the adapter is attached, so attaching it to several
        // RecyclerViews adds one listener to each.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrolled=false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(BlogViewHolder holder, int position) {
        bindBlog(holder,position);
    }


    public void bindBlog(BlogViewHolder holder, int position) {
        // The post is final so the click listener can capture it. Glide is bound to the
        // application context, so a load is not tied to the hosting screen's lifecycle. The
        // placeholder shows until the thumbnail arrives.
        final Blog c = (Blog) posts.get(position);
        // using Glide to handle image loading
        com.bumptech.glide.Glide.with(MyAppClass.getAppContext())
                .load(c.getthumbnail_url())
                .placeholder(R.drawable.poster_placeholder)

                .into(holder.image);
        holder.titleText.setText(c.getpost_title());
        holder.descriptionText.setText(c.getmeta_description());
        // The listener is replaced on every bind. It passes the title, raw content and thumbnail
        // URL, together with the clicked view's context, which is what ContentLauncher uses.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentLauncher.showPost(c.getpost_title(),c.getcontent(),c.getthumbnail_url(),view.getContext());
            }
        });
    }

    @Override
    public BlogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blog, parent, false);
         return new BlogViewHolder(v);
    }


}
