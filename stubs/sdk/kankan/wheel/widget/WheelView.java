/* Stand-in for the android-wheel library's WheelView (not served by any registry), built on the
 * platform NumberPicker, which does the real work: the items are 0..count-1 of the adapter, shown
 * with the adapter's texts, and the current item is the picker's value. */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.WheelViewAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WheelView extends NumberPicker {
    private final List<OnWheelChangedListener> changingListeners =
            new CopyOnWriteArrayList<OnWheelChangedListener>();
    private boolean cyclic;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyChanged(oldVal, newVal);
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(count - 1, 0));
        if (count > 0) {
            String[] texts = new String[count];
            for (int i = 0; i < count; i++) {
                // Adapters that are not text adapters show index numbers instead of the library's
                // adapter item views. Later adapter changes need another setViewAdapter call.
                CharSequence text = adapter instanceof AbstractWheelTextAdapter
                        ? ((AbstractWheelTextAdapter) adapter).getText(i) : String.valueOf(i);
                texts[i] = text == null ? "" : text.toString();
            }
            setDisplayedValues(texts);
        }
        setWrapSelectorWheel(cyclic);
    }

    public int getCurrentItem() {
        return getValue();
    }

    /** Tells the changing listeners when the item really changes, like a turn of the wheel. */
    public void setCurrentItem(int index) {
        int old = getValue();
        // NumberPicker clamps an out-of-range index to the nearest end when the wheel is not
        // cyclic (10 items, index 12 gives 9). The wheel library leaves the item unchanged in that
        // case.
        setValue(index);
        if (getValue() != old) {
            notifyChanged(old, getValue());
        }
    }

    /** Not cyclic until set, as the wheel library has it (NumberPicker alone would wrap). */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    /** NumberPicker always shows three items. */
    public void setVisibleItems(int count) {
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null) {
            changingListeners.add(listener);
        }
    }

    private void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
