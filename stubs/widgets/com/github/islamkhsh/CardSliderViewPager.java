// Stand-in for the islamkhsh CardSlider library (com.github.islamkhsh:cardslider), which no
// registry here serves: a ViewPager of cards, the neighbouring cards peeking in at the sides.
package com.github.islamkhsh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CardSliderViewPager extends ViewPager {

    public CardSliderViewPager(Context context) {
        this(context, null);
    }

    public CardSliderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The peek is a fixed 24dp here, unlike the library, which sets it from XML attributes.
        int peek = (int) (24 * getResources().getDisplayMetrics().density);
        setClipToPadding(false);
        setPadding(peek, 0, peek, 0);
        setPageMargin(peek / 3);
    }
}
