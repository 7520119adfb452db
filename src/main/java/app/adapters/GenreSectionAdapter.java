/*
 * Renders home-screen sections, each a titled row holding a horizontal GenreItemAdapter list, with
 * a partly coloured title and buttons that open ItemMovieActivity for that section. bindSection
 * reads the GenreModel's id and description to pick the item style, show or hide the more button,
 * colour a prefix of the title, and swap the top bar for a background image. The style string
 * given at construction adds one more rule: "bottom" hides the top bar and shows the all button on
 * every row. The more button rewrites the title and type for the movies and series sections, while
 * the all button always passes the section's own id, name and description.
 */
package app.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.dramedex.net.ItemMovieActivity;
import org.dramedex.net.R;
import org.dramedex.net.models.GenreModel;

public class GenreSectionAdapter extends RecyclerView.Adapter {
    List sections;
    String style;
    Context context;

    public GenreSectionAdapter(Context context, List sections, String style) {
        this.sections = sections;
        this.style = style;
        this.context = context;
    }

    /**
     * Static holder caching every view a section row uses; imageView is read without a cast,
     * relying on findViewById's generic return.
     */
    public static class GenreSectionHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        RecyclerView itemsList;
        ImageView backgroundView;
        TextView moreButton;
        LinearLayout backgroundLayout;
        TextView allButton;
        ImageView imageView;
        RelativeLayout topBar;

        public GenreSectionHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            itemsList = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            backgroundView = (ImageView) itemView.findViewById(R.id.recyclerViewbg);
            moreButton = (TextView) itemView.findViewById(R.id.btn_more);
            backgroundLayout = (LinearLayout) itemView.findViewById(R.id.backgenre);
            allButton  = (TextView) itemView.findViewById(R.id.btn_more2);
            imageView  = itemView.findViewById(R.id.image);
            topBar = (RelativeLayout) itemView.findViewById(R.id.top_bar);

        }
    }

    @NonNull
    @Override
    public GenreSectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_genre_home,parent,false);
        return new GenreSectionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GenreSectionHolder genreSectionHolder = (GenreSectionHolder)holder;
        bindSection(genreSectionHolder,position);
    }

    public void bindSection(@NonNull GenreSectionHolder holder, final int position) {
        final GenreModel sectionModel = (GenreModel) this.sections.get(position);

        GenreItemAdapter genreItemAdapter;
        // Section id "2" gets the "filmnama" item style, and every other id gets "main".
        if (sectionModel.getId().equals("2")){
            genreItemAdapter = new GenreItemAdapter(this.context,sectionModel.getList(),"filmnama");
        }else {
            genreItemAdapter = new GenreItemAdapter(this.context,sectionModel.getList(),"main");
        }

        // A new layout manager and adapter on every bind keep a recycled row from showing the
        // previous section's items, and the previous bind's scroll listener is removed.
        holder.itemsList.clearOnScrollListeners();
        holder.itemsList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        holder.itemsList.setAdapter(genreItemAdapter);
        // Up to 50 item views that scroll out of sight stay bound and are reused without
        // rebinding.
        holder.itemsList.setItemViewCacheSize(50);
        // Whenever the row's scroll state changes and it cannot scroll further down, imageView
        // fades to transparent over 500 ms and is then removed from layout; nothing in this
        // adapter shows it again.
        holder.itemsList.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)){
                    holder.imageView.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animator) {
                            holder.imageView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });


        // Only the exact description "nomore" hides the more button; because both branches set
        // visibility, a recycled row is always reset.
        if (sectionModel.getdescription().equals("nomore")){

            holder.moreButton.setVisibility(View.GONE);
        }else
            holder.moreButton.setVisibility(View.VISIBLE);
        // These are defaults for every bind, and the id "2" branch below reverses them.
        holder.backgroundView.setVisibility(View.GONE);
        holder.topBar.setVisibility(View.VISIBLE);
        String name =sectionModel.getName();
        Spannable wordtoSpan = new SpannableString(name);
        // Description checks come before id checks, so a section with id "2" and description
        // "movies" gets a coloured title and keeps its top bar.
        if(sectionModel.getdescription().equals("movies")){
            // Colours a fixed prefix of the title: 5 characters here, 9 for "series", and 10 or 6
            // for ids "3" and "5" when the description is "nomore". setSpan throws
            // IndexOutOfBoundsException if the name is shorter than that prefix.
            wordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.newyellow)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(sectionModel.getdescription().equals("series")){
            wordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.newyellow)), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(sectionModel.getId().equals("2")){
            holder.topBar.setVisibility(View.GONE);
            holder.backgroundView.setVisibility(View.VISIBLE);
        }else  if(sectionModel.getId().equals("3")){
            if(sectionModel.getdescription().equals("nomore")){
                wordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.newyellow)), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }else  if(sectionModel.getId().equals("5")){
            if(sectionModel.getdescription().equals("nomore")){
                wordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.newyellow)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // BufferType.SPANNABLE keeps the colour span attached to the displayed text.
        holder.titleView.setText(wordtoSpan, TextView.BufferType.SPANNABLE);


        holder.moreButton.setOnClickListener(view -> {
            openSectionMore(sectionModel,view);
        });

        holder.allButton.setOnClickListener(view -> {
            openSection(sectionModel,view);
        });
        // This runs last, so it overrides the top bar visibility set above.
        if (style.equals("bottom")){
            holder.topBar.setVisibility(View.GONE);
            holder.allButton.setVisibility(View.VISIBLE);
        }
    }

    private void openSectionMore(GenreModel sectionModel, View v) {
        Intent intent = new Intent(context, ItemMovieActivity.class);
        // "movies" sends no id extra, and "series" sends the id "1"; both use fixed title literals
        // instead of the section name.
        if (sectionModel.getdescription().equals("movies")){
            intent.putExtra("title","\u062c\u062f\u06cc\u062f \u062a\u0631\u06cc\u0646 \u0633\u06cc\u0646\u0645\u0627\u06cc\u06cc \u0647\u0627");
            intent.putExtra("type","movie");
        }else
            if (sectionModel.getdescription().equals("series")){
            intent.putExtra("title","\u0633\u0631\u06cc\u0627\u0644 \u0647\u0627\u06cc \u0628\u0631\u0648\u0632 \u0634\u062f\u0647");
                intent.putExtra("type","series");
                intent.putExtra("id","1");
        }else {
            intent.putExtra("id", sectionModel.getId());
            intent.putExtra("title", sectionModel.getName());
            intent.putExtra("type", sectionModel.getdescription());
        }
        // The context is used as-is for the animation bundle and the start, so it must be able to
        // launch activities.
        Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        context.startActivity(intent,bundle);
    }
    /**
     * Unlike openSectionMore, no description gets special handling here; the section's own fields
     * go straight into the intent.
     */
    private void openSection(GenreModel sectionModel, View v) {
        Intent intent = new Intent(context, ItemMovieActivity.class);
        intent.putExtra("id", sectionModel.getId());
        intent.putExtra("title", sectionModel.getName());
        intent.putExtra("type", sectionModel.getdescription());
        Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        context.startActivity(intent,bundle);
    }


    @Override
    public int getItemCount() {
        return this.sections.size();
    }
}
