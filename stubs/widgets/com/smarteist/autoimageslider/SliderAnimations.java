// Stand-in for the smarteist AutoImageSlider library (com.smarteist:autoimageslider), which no
// registry here serves: the page transitions the app names.
package com.smarteist.autoimageslider;

/**
 * The library has more transitions.
 */
public enum SliderAnimations {
    /** Pages slide in and out plainly, side by side. */
    SIMPLETRANSFORMATION
}
