/*
 * Pages a fixed list of prepared views in a ViewPager. instantiateItem adds the view at a position
 * and returns that same view as the page key, so isViewFromObject is a plain identity check, and
 * destroyItem removes that view again.
 */
package com.belnolio.mobile_client.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class GuidePagerAdapter extends PagerAdapter
{
  GuidePagerAdapter(FunctionNew activity, ArrayList views)
  {
    this.views = views;
  }

  private final ArrayList views;

  public void destroyItem(View container, int position, Object object)
  {
    ((ViewPager)container).removeView((View)this.views.get(position));
  }

  public int getCount()
  {
    return this.views.size();
  }

  public Object instantiateItem(View container, int position)
  {
    ((ViewPager)container).addView((View)this.views.get(position));
    return this.views.get(position);
  }

  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
}
