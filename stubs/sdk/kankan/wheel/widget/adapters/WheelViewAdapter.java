/* Stand-in for the android-wheel library's WheelViewAdapter (not served by any registry): the
 * number of items a WheelView offers. */
package kankan.wheel.widget.adapters;

/**
 * Gives only the count. The library's interface also gives item views and data-set observers.
 */
public interface WheelViewAdapter {
    int getItemsCount();
}
