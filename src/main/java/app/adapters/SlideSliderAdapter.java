/*
 * Shows a raw list of slides in an auto image slider, one image per page. onCreateViewHolder
 * inflates the image-only item. onBindViewHolder casts the entry at the position to Slide, loads
 * its image through Glide with the poster placeholder, and makes the whole page open the slide's
 * action through SlideClickListener. getCount gives the slider the list's size.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

import org.dramedex.net.R;
import org.dramedex.net.models.home_content.Slide;
import org.dramedex.net.utils.MyAppClass;

/**
 * Image-only slides (the home screen's second slider and a title's images on the details
 * screen). Items must be Slide; a tap follows the slide's action.
 */
public class SlideSliderAdapter extends SliderViewAdapter<SlideSliderAdapter.SlideViewHolder> {
    /**
     * Kept as the caller passed it and never copied, so later changes to that list show up in
     * getCount. An entry that is not a Slide fails with ClassCastException only when it is bound.
     */
    private final List slides;

    public SlideSliderAdapter(List slides) {
        this.slides = slides;
    }

    @Override
    public SlideViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide_image, parent, false);
        return new SlideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SlideViewHolder viewHolder, int position) {
        Slide slide = (Slide) slides.get(position);
        // Glide is given the application context, so the load is tied to the application's
        // lifecycle rather than to a screen's.
        Glide.with(MyAppClass.getAppContext()).load(slide.getImageLink())
                .placeholder(R.drawable.poster_placeholder).into(viewHolder.image);
        // A fresh listener is set on every bind, so a recycled page never keeps the click target
        // of the slide it showed before.
        viewHolder.itemView.setOnClickListener(new SlideClickListener(viewHolder.itemView.getContext(), slide));
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    public static class SlideViewHolder extends SliderViewAdapter.ViewHolder {
        ImageView image;

        public SlideViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
