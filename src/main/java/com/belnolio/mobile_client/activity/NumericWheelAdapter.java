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

  public NumericWheelAdapter(OrderActivity paramOrderActivity, Context paramContext, int paramInt1, int paramInt2, String paramString, int paramInt3)
  {
    super(paramContext);
    this.activity = paramOrderActivity;
    this.minValue = paramInt1;
    this.maxValue = paramInt2;
    this.format = paramString;
    this.step = paramInt3;
  }

  @Override
  public int getItemsCount()
  {
    // a step of 0 means every value between min and max
    return this.step == 0 ? 1 + (this.maxValue - this.minValue) : 1 + (this.maxValue - this.minValue) / this.step;
  }

  @Override
  public CharSequence getItemText(int paramInt)
  {
    String localObject = null;
    if ((paramInt >= 0) && (paramInt < getItemsCount()))
    {
      int i;
      if (this.step != 0)
        i = this.minValue + paramInt * this.step;
      else
        i = this.minValue + paramInt;
      if (this.format != null)
        localObject = String.format(this.format, new Object[] { Integer.valueOf(i) });
      else
        localObject = Integer.toString(i);
    }
    return localObject;
  }
}
