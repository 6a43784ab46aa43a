/*
 * Supplies the labels of a wheel picker as an arithmetic sequence that starts at minValue and
 * moves in steps of step. Each label is formatted with format when one is given.
 */
package com.belnolio.mobile_client.activity;

import android.content.Context;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class NumericWheelAdapter extends AbstractWheelTextAdapter
{
  final OrderActivity activity;
  private int minValue;
  private int maxValue;
  private String format;
  private int step;

  public NumericWheelAdapter(OrderActivity activity, Context context, int minValue, int maxValue, String format, int step)
  {
    super(context);
    this.activity = activity;
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.format = format;
    this.step = step;
  }

  @Override
  public int getItemsCount()
  {
    // a step of 0 means every value between min and max
    return this.step == 0 ? 1 + (this.maxValue - this.minValue) : 1 + (this.maxValue - this.minValue) / this.step;
  }

  @Override
  public CharSequence getItemText(int index)
  {
    String text = null;
    // Indexes outside the item range return null rather than throwing.
    if ((index >= 0) && (index < getItemsCount()))
    {
      int value;
      if (this.step != 0)
        value = this.minValue + index * this.step;
      else
        value = this.minValue + index;
      // E.g. format "%02d" turns 5 into "05".
      if (this.format != null)
        text = String.format(this.format, value);
      else
        text = Integer.toString(value);
    }
    return text;
  }
}
