// Stand-in for the islamkhsh CardSlider library (com.github.islamkhsh:cardslider), which no
// registry here serves: a row of dots for a CardSliderViewPager's cards, the current one lit.
// It follows the pager named by app:viewPager, or else the first CardSliderViewPager beside it.
package com.github.islamkhsh;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.dramedex.net.R;

public class CardSliderIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int pagerId;
    private ViewPager pager;
    private PagerAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };
    private final ViewPager.OnAdapterChangeListener adapterListener = (viewPager, oldAdapter, newAdapter) -> watch(newAdapter);

    public CardSliderIndicator(Context context) {
        this(context, null);
    }

    public CardSliderIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardSliderIndicator);
        pagerId = a.getResourceId(R.styleable.CardSliderIndicator_viewPager, NO_ID);
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup parent = (ViewGroup) getParent();
        View found = pagerId != NO_ID ? parent.getRootView().findViewById(pagerId) : null;
        for (int i = 0; found == null && i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof CardSliderViewPager) {
                found = parent.getChildAt(i);
            }
        }
        if (found instanceof ViewPager) {
            pager = (ViewPager) found;
            pager.addOnPageChangeListener(pageListener);
            pager.addOnAdapterChangeListener(adapterListener);
            watch(pager.getAdapter());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
            pager.removeOnAdapterChangeListener(adapterListener);
            watch(null);
            pager = null;
        }
        super.onDetachedFromWindow();
    }

    private void watch(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        invalidate();
    }

    /**
     * Unlike the library, which takes its selected and default indicator drawables and their
     * margin from XML attributes, this stub ignores those attributes and paints fixed dots: white
     * for the current card and grey for the others, 12dp apart, with a 4dp radius capped at half
     * the view's height; nothing is drawn for fewer than two cards.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float gap = 12 * density;
        float radius = Math.min(4 * density, getHeight() / 2f);
        float x = (getWidth() - (count - 1) * gap) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == pager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
