/*
 * Adds nothing to the kankan WheelView except its two constructors. The (Context, AttributeSet)
 * one is the one layout inflation calls, so layouts can name this class.
 */
package com.belnolio.mobile_client.biaopan;

import android.content.Context;
import android.util.AttributeSet;

public class WheelView extends kankan.wheel.widget.WheelView
{
  public WheelView(Context context)
  {
    super(context);
  }

  public WheelView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
