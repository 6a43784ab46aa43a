package com.belnolio.mobile_client.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class GuidePagerAdapter extends PagerAdapter
{
  GuidePagerAdapter(FunctionNew paramFunctionNew, ArrayList paramArrayList)
  {
    this.views = paramArrayList;
  }

  private final ArrayList views;

  public void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    ((ViewPager)paramView).removeView((View)this.views.get(paramInt));
  }

  public int getCount()
  {
    return this.views.size();
  }

  public Object instantiateItem(View paramView, int paramInt)
  {
    ((ViewPager)paramView).addView((View)this.views.get(paramInt));
    return this.views.get(paramInt);
  }

  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }
}
