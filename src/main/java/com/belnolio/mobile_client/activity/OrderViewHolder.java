/*
 * Plain holder for the views of one order row in MyOrderActivity's list, plus a reference to that
 * activity. It has no behaviour of its own; whoever binds the row fills and reads these fields.
 */
package com.belnolio.mobile_client.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class OrderViewHolder
{
  TextView originView;
  TextView destView;
  TextView dateView;
  TextView statusView;
  TextView expenseView;
  TextView updateOrderView;
  TextView startDateView;
  TextView endDateView;
  TextView companyName;
  TextView dividerView;
  TextView couponView;
  TextView driverNameView;
  Button operateButton;
  ImageView couponImage;
  final MyOrderActivity activity;

  OrderViewHolder(MyOrderActivity activity)
  {
    this.activity = activity;
  }
}
