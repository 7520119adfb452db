/*
 * Feeds the slides to the CardSliderAdapter base and names the layout each card uses. The base
 * then calls bindView with each card's content view and its slide. bindView fills in the text and
 * image and attaches a SlideClickListener, which decides where a tap leads.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.islamkhsh.CardSliderAdapter;

import java.util.ArrayList;

import org.dramedex.net.R;
import org.dramedex.net.models.home_content.Slide;
import org.dramedex.net.utils.MyAppClass;

/**
 * The home screen's top card slider: one card per slide with its image, title and description;
 * a tap follows the slide's action. type is only stored.
 */
public class MovieCardPagerAdapter extends CardSliderAdapter<Slide> {
    private final Context context;
    String type;

    public MovieCardPagerAdapter(ArrayList<Slide> slides, String type, Context context) {
        super(slides);
        this.type = type;
        this.context = context;
    }

    @Override
    public int getItemContentLayout(int position) {
        return R.layout.item_card_slide;
    }

    @Override
    public void bindView(int position, View itemContentView, Slide slide) {
        // The views are looked up again on each bind because this base passes a content view
        // rather than a holder.
        ImageView image = itemContentView.findViewById(R.id.image);
        TextView titleText = itemContentView.findViewById(R.id.name);
        TextView descriptionText = itemContentView.findViewById(R.id.desc);
        titleText.setText(slide.getTitle());
        descriptionText.setText(slide.getDescription());
        // The placeholder shows until the slide image loads through the application context.
        Glide.with(MyAppClass.getAppContext()).load(slide.getImageLink())
                .placeholder(R.drawable.poster_placeholder).into(image);
        // A new listener is attached on every bind, replacing the old one, so a reused card
        // follows its current slide.
        itemContentView.setOnClickListener(new SlideClickListener(context, slide));
    }
}
