// Stand-in for the smarteist AutoImageSlider library (com.smarteist:autoimageslider), which no
// registry here serves: the indicator styles the app names.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

/**
 * The library has more styles.
 */
public enum IndicatorAnimationType {
    WORM
}
