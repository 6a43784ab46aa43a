/*
 * Text adapter for the kankan wheel in which an item's index is its own value.
 */
package com.belnolio.mobile_client.biaopan;

import android.content.Context;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Two-digit numbers from 0 to maxValue.
 */
class NumberWheelAdapter extends AbstractWheelTextAdapter
{
  private int maxValue;

  NumberWheelAdapter(Context context, int maxValue)
  {
    super(context);
    this.maxValue = maxValue;
  }

  @Override
  public int getItemsCount()
  {
    // Both ends are included: maxValue 23 gives 24 items, "00" to "23".
    return 1 + this.maxValue;
  }

  @Override
  public CharSequence getItemText(int index)
  {
    return String.format("%02d", index);
  }
}
