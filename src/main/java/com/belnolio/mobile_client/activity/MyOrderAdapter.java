/*
 * Supplies the rows of the order list from a list of per-order string maps. A new row is inflated
 * and its child views are cached in an OrderViewHolder stored as the row's tag. A recycled row has
 * its expandable parts hidden before reuse. The activity's bindOrderView fills the row from the
 * order map, and the operate button is tagged with the row position so a click on it can find its
 * order.
 */
package com.belnolio.mobile_client.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnolio.mobile_client.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的订单列表适配器
 */
class MyOrderAdapter extends BaseAdapter {

    final MyOrderActivity activity;

    private Context context;
    /**
     * The list passed in is kept by reference, so changes made to it elsewhere show up once
     * notifyDataSetChanged is called.
     */
    private ArrayList orders;

    public MyOrderAdapter (MyOrderActivity activity, Context context, ArrayList orders) {
        this.activity = activity;
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            // Inflated with a null parent, so the layout parameters of the row's root element are
            // not applied from the list at inflate time.
            view = LayoutInflater.from(context).inflate(R.layout.item_my_order, null);

            // The holder's view fields are filled only here; later calls take the holder back from
            // the tag.
            OrderViewHolder holder = new OrderViewHolder(activity);
            holder.originView = (TextView) view.findViewById(R.id.tv_mo_origin);
            holder.destView = (TextView) view.findViewById(R.id.tv_mo_destination);
            holder.dateView = (TextView) view.findViewById(R.id.tv_mo_date);
            holder.statusView = (TextView) view.findViewById(R.id.tv_mo_status);
            holder.expenseView = (TextView) view.findViewById(R.id.tv_mo_expense);
            holder.operateButton = (Button) view.findViewById(R.id.btn_mo_operate);
            holder.updateOrderView = (TextView) view.findViewById(R.id.update_order_btn);
            holder.startDateView = (TextView) view.findViewById(R.id.tv_mo_date_start);
            holder.endDateView = (TextView) view.findViewById(R.id.tv_mo_date_end);
            holder.couponImage = (ImageView) view.findViewById(R.id.iv_mo_coupon);
            holder.companyName = (TextView) view.findViewById(R.id.tv_mo_company);
            holder.dividerView = (TextView) view.findViewById(R.id.tv_mo_divider);
            holder.couponView = (TextView) view.findViewById(R.id.tv_mo_coupon);
            holder.driverNameView = (TextView) view.findViewById(R.id.tv_mo_driver);
            view.setTag(holder);

        }
        else {
            OrderViewHolder holder = (OrderViewHolder) view.getTag();

            // A recycled row may still be expanded from the order it showed before, so its detail
            // views are collapsed first; bindOrderView then fills it for the new order.
            holder.destView.setVisibility(View.GONE);
            holder.updateOrderView.setVisibility(View.GONE);
            holder.startDateView.setVisibility(View.GONE);
            holder.endDateView.setVisibility(View.GONE);
            holder.operateButton.setVisibility(View.GONE);
            holder.companyName.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
            holder.couponView.setVisibility(View.GONE);
            holder.updateOrderView.setVisibility(View.GONE);
        }

        // Every entry in the list must be a HashMap, or this cast throws.
        HashMap order = (HashMap)orders.get(position);
        activity.bindOrderView(order, view);

        OrderViewHolder holder = (OrderViewHolder)view.getTag();
        // Set on every call, because a recycled button may still carry the position of its
        // previous row.
        holder.operateButton.setTag(position);

        return view;

    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is enabled, so every row receives item clicks, which expand and collapse it.
        return true;
    }


}
