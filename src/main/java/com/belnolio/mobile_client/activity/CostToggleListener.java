/*
 * Click handler that flips a row's cost panel and divider between shown and hidden, reading the
 * panel's visibility on each click so it stays in step with CostHideListener on the same holder.
 */
package com.belnolio.mobile_client.activity;

import android.view.View;

class CostToggleListener
  implements View.OnClickListener
{
  private final DriverCompanyHolder holder;

  CostToggleListener(DriverListAdapter adapter, DriverCompanyHolder holder)
  {
    this.holder = holder;
  }

  public void onClick(View v)
  {
    // INVISIBLE also counts as not visible here, so a panel in that state opens on click.
    if (this.holder.costLayout.getVisibility() != View.VISIBLE)
    {
      this.holder.divider.setVisibility(View.VISIBLE);
      this.holder.costLayout.setVisibility(View.VISIBLE);
    }
    else
    {
     this.holder. costLayout.setVisibility(View.GONE);
     this.holder. divider.setVisibility(View.GONE);
    }
  }
}
