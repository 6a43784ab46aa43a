/* Stand-in for the android-wheel library's AbstractWheelTextAdapter (not served by any registry):
 * an adapter whose items are texts; WheelView reads them through getText. */
package kankan.wheel.widget.adapters;

import android.content.Context;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    /** The text of item index, for WheelView (getItemText is protected). */
    public final CharSequence getText(int index) {
        return getItemText(index);
    }
}
