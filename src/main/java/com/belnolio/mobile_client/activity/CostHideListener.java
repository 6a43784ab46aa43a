/*
 * Click handler that only collapses a row's cost panel and its divider; a panel that is already
 * gone is left alone, and CostToggleListener on the same holder reopens it.
 */
package com.belnolio.mobile_client.activity;

import android.view.View;

class CostHideListener   implements View.OnClickListener
{
  CostHideListener(DriverListAdapter adapter, DriverCompanyHolder holder)
  {
    this.holder = holder;
  }
  private final DriverCompanyHolder holder;
  @Override
  public void onClick(View v) {
	  if (this.holder.costLayout.getVisibility() != View.GONE)
		{
		  	this.holder.costLayout.setVisibility(View.GONE);
			this.holder.divider.setVisibility(View.GONE);
		}
	
}
}
