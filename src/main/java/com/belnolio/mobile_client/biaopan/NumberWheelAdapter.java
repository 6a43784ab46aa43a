package com.belnolio.mobile_client.biaopan;

import android.content.Context;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Two-digit numbers from 0 to maxValue.
 */
class NumberWheelAdapter extends AbstractWheelTextAdapter
{
  private int maxValue;

  NumberWheelAdapter(Context paramContext, int paramInt)
  {
    super(paramContext);
    this.maxValue = paramInt;
  }

  @Override
  public int getItemsCount()
  {
    return 1 + this.maxValue;
  }

  @Override
  public CharSequence getItemText(int paramInt)
  {
    return String.format("%02d", new Object[] { Integer.valueOf(paramInt) });
  }
}
