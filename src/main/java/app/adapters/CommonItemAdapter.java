/*
 * Shows CommonModels items as titled tiles and opens ItemMovieActivity for the tapped item. The
 * category string decides the layout: "home" uses layout_genre_item with no cover image, and any
 * other value uses layout_genre_item_2 and loads the item's image into coverView. The inner
 * ItemHolder reads category while it is built, so category has to be set before any holder exists,
 * which the constructor does. A tap sends the id, the title and a type extra, which is
 * "collection" for home tiles and the constructor's type otherwise.
 */
package app.adapters;

import android.app.Activity;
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

import org.dramedex.net.ItemMovieActivity;
import org.dramedex.net.R;
import org.dramedex.net.models.CommonModels;
import org.dramedex.net.utils.MyAppClass;

public class CommonItemAdapter extends RecyclerView.Adapter {
    private List items;
    private Context context;
    private int offset = 0;
    private int selectedIndex = -1;
    private boolean initialLoad = true;
    private int columns = 2;
    private String type;
    private String category;

    public CommonItemAdapter(Context context, List items, String type,String category) {
        this.context = context;
        this.items = items;
        this.type = type;
        this.category = category;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Each attach adds one more listener; the first scroll state change sets initialLoad
            // to false, and nothing here sets it back.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    initialLoad = false;
                    super.onScrollStateChanged(recyclerView, newState);
                }

            });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        bindItem(itemHolder, position);
    }

    public void bindItem(@NonNull ItemHolder holder, final int position) {
        // A null entry gets no title, no click listener and no image, so a recycled holder keeps
        // its previous content.
        final CommonModels item = (CommonModels) this.items.get(position);
        if(null != item) {
            holder.nameView.setText(item.getTitle());
            holder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ItemMovieActivity.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("title", item.getTitle());
                    // Example: category "home" with type "genre" sends "collection", while
                    // category "list" with type "genre" sends "genre".
                    intent.putExtra("type", (category.equals("home"))?"collection":type);
                    // The cast requires the constructor's context to be an Activity; the bundle
                    // carries the slide-in and slide-out animation for the start.
                    Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    context.startActivity(intent, bundle);
                }
            });
        }

        // coverView is looked up only for non-home layouts, so the image load must use the same
        // test; a null item loads nothing. Loading through the application context ties the
        // request to the app's lifecycle, not this screen's.
        if (null != item && !category.equals("home")){
            Glide.with(MyAppClass.getAppContext()).load(item.getImageUrl()).into(holder.coverView);

        }


    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if(category.equals("home")){
            // parent.getContext() is used for inflation, so the layout takes the RecyclerView's
            // theme.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_genre_item,parent,false);

        }else {
            view =LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_genre_item_2,parent,false);}
        return new ItemHolder(view);
    }

    /**
     * The holder is non-static so that its constructor can read the adapter's category.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        RelativeLayout backgroundLayout;
        ImageView coverView;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.genre_name_tv);
            backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.backcolors);
            if (!category.equals("home") )
            coverView = (ImageView) itemView.findViewById(R.id.longcover);

        }
    }
}
