/*
 * Shows a raw list of slides in an auto image slider, each page with text and an action.
 * onBindViewHolder casts each entry to Slide, fills the title, description and button text, and
 * loads the image through Glide with the poster placeholder. It then attaches a SlideClickListener
 * to the button only. The holder finds its views once when the page is inflated, so binding only
 * sets values on them.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

import org.dramedex.net.R;
import org.dramedex.net.models.home_content.Slide;
import org.dramedex.net.utils.MyAppClass;

/**
 * The home screen's notification slider: image, title, description and an action button whose
 * text comes from the slide. Items must be Slide; the button follows the slide's action.
 */
public class SliderImageAdapter extends SliderViewAdapter<SliderImageAdapter.SliderViewHolder> {
    /**
     * Not copied: the slider's count follows whatever the caller later does to this list. A
     * non-Slide entry throws ClassCastException at bind time.
     */
    private final List slides;
    /**
     * Passed to every SlideClickListener; SlideSliderAdapter takes the item view's context
     * instead.
     */
    private final Context context;

    public SliderImageAdapter(List slides, Context context) {
        this.slides = slides;
        this.context = context;
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider_notification, parent, false);
        return new SliderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SliderViewHolder viewHolder, int position) {
        Slide slide = (Slide) slides.get(position);
        viewHolder.titleText.setText(slide.getTitle());
        viewHolder.descriptionText.setText(slide.getDescription());
        viewHolder.actionButton.setText(slide.getActionBtnText());
        // The image loads against the application context, not the screen's, so it is not
        // cancelled when the screen stops.
        Glide.with(MyAppClass.getAppContext()).load(slide.getImageLink())
                .placeholder(R.drawable.poster_placeholder).into(viewHolder.image);
        // Only the button reacts to taps; a tap elsewhere on the page does nothing here. Rebinding
        // a recycled page replaces the listener, so the button always acts for the slide it shows.
        viewHolder.actionButton.setOnClickListener(new SlideClickListener(context, slide));
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    public static class SliderViewHolder extends SliderViewAdapter.ViewHolder {
        ImageView image;
        /**
         * The button is looked up as a TextView, so the layout's action_button may be any TextView
         * subclass.
         */
        TextView titleText, descriptionText, actionButton;

        public SliderViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            // The layout ids name and desc hold the slide's title and description.
            titleText = itemView.findViewById(R.id.name);
            descriptionText = itemView.findViewById(R.id.desc);
            actionButton = itemView.findViewById(R.id.action_button);
        }
    }
}
