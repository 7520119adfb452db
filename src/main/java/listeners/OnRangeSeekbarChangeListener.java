/*
 * A single-method callback that receives the new lower and upper values.
 */
package listeners;

/**
 * Told the selected range of a RangeSeekBar, whole numbers from its minimum to its maximum.
 */
public interface OnRangeSeekbarChangeListener {
    void onRangeChanged(Number min, Number max);
}
