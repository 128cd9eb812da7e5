/*
 * Shows purchase orders in a RecyclerView, one row per PurchaseListVo with a fully expanded
 * ListView of its product lines. Which action button a row offers depends on the order status and
 * on a "boss" flag in the "Meiye" SharedPreferences. onCreateViewHolder inflates item_order and
 * copies in the row click callback, and onBindViewHolder hands the presenter, context and order to
 * PurchaseOrderViewHolder.bind. bind sets the texts and label, shows at most one action button and
 * attaches listeners that call OrderPresenter with the token read at tap time. Last, it sizes the
 * product list through setListViewHeight.
 */
package com.zenrilin.meiye.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.listener.IndexCallback;
import com.zenrilin.meiye.model.order.purchase.PurchaseDtlVo;
import com.zenrilin.meiye.model.order.purchase.PurchaseListVo;
import com.zenrilin.meiye.presenter.OrderPresenter;
import com.zenrilin.meiye.utils.ImageLoader;

import java.util.List;

public class PurchaseOrderAdapter extends RecyclerView.Adapter {

    private List<PurchaseListVo> orders;
    /**
     * Copied into each holder at creation, so it must be set before rows are created; holders that
     * already exist keep the earlier value.
     */
    private IndexCallback itemClickListener;
    private OrderPresenter actionHandler;
    private Context context;

    public PurchaseOrderAdapter(OrderPresenter actionHandler, Context context, List<PurchaseListVo> orders) {
        this.actionHandler = actionHandler;
        this.context = context;
        this.orders = orders;
    }

    public void setOnItemClickListener(IndexCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list is allowed and yields zero rows.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PurchaseOrderViewHolder
        // instances.
        bindViewHolder((PurchaseOrderViewHolder)holder, position);
    }

    public PurchaseOrderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: all rows share the item_order layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        PurchaseOrderViewHolder viewHolder = new PurchaseOrderViewHolder(view);
        viewHolder.itemClickListener = itemClickListener;
        return viewHolder;
    }

    public void bindViewHolder(PurchaseOrderViewHolder holder, int position) {
        holder.bind(actionHandler, context, orders.get(position));
    }

    /**
     * Looks up the row's views once in the constructor; the root view is the click target for the
     * whole row.
     */
    static class PurchaseOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView orderNoView;
        TextView statusView;
        TextView numView;
        TextView moneyView;
        ListView productList;
        TextView cancelButton;
        TextView receiveConfirmButton;
        TextView claimButton;
        TextView payConfirmButton;

        IndexCallback itemClickListener;

        public PurchaseOrderViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            orderNoView = (TextView) view.findViewById(R.id.tv_item_order_no);
            statusView = (TextView) view.findViewById(R.id.tv_item_order_status);
            numView = (TextView) view.findViewById(R.id.tv_item_order_num);
            moneyView = (TextView) view.findViewById(R.id.tv_item_order_money);
            productList = (ListView) view.findViewById(R.id.lv_order_products);
            cancelButton = (TextView) view.findViewById(R.id.tv_order_item_order_cancel);
            receiveConfirmButton = (TextView) view.findViewById(R.id.tv_order_item_receive_confirm);
            claimButton = (TextView) view.findViewById(R.id.tv_order_item_got_confirm);
            payConfirmButton = (TextView) view.findViewById(R.id.tv_order_item_pay_confirm);
        }

        /**
         * Each bind first hides all four buttons, since a recycled holder may still show those of
         * an earlier order. Status "1" (awaiting payment) shows the cancel button. Status "3"
         * (awaiting receipt) shows confirm-receipt when the boss flag equals "1"; otherwise it
         * relabels the row "待领取" (awaiting pickup) and shows the claim button. The other listed
         * statuses only set the label.
         */
        public void bind(final OrderPresenter actionHandler, final Context context, final PurchaseListVo order) {
            orderNoView.setText(order.getOrderNo());

            cancelButton.setVisibility(View.GONE);
            receiveConfirmButton.setVisibility(View.GONE);
            claimButton.setVisibility(View.GONE);
            payConfirmButton.setVisibility(View.GONE);

            String status = order.getStatus();

            if (status.equals("1")) {
                statusView.setText("待付款");
                cancelButton.setVisibility(View.VISIBLE);
            } else if (status.equals("2")) {

                statusView.setText("待发货");
            } else if (status.equals("3")) {

                statusView.setText("待确认收货");

                // The flag is read at bind time to choose the button, so a later change to it
                // shows only after the row is bound again.
                SharedPreferences preferences = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
                String isBoss = preferences.getString("boss", "");
                if ("1".equals(isBoss)) {
                    receiveConfirmButton.setVisibility(View.VISIBLE);
                } else {
                    statusView.setText("待领取");
                    claimButton.setVisibility(View.VISIBLE);
                }

            } else if (status.equals("5")) {

                statusView.setText("已取消");
            } else if (status.equals("8")) {

                statusView.setText("已完成");
            }

            // The listeners are rebuilt on each bind so they capture this order's id; they are
            // attached even while their button is hidden.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences preferences = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
                    String token = preferences.getString("App-Token", "");
                    // The flag is read again at tap time: "1" cancels through cancelOrder, and any
                    // other value, or a missing key, goes through cancelApply.
                    String isBoss = preferences.getString("boss", "");
                    if ("1".equals(isBoss)) {
                        actionHandler.cancelOrder(v, token, order.getId());
                    } else {
                        actionHandler.cancelApply(v, token, order.getId());
                    }
                }
            });

            receiveConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences preferences = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
                    // The token is read at tap time and falls back to an empty string when none is
                    // stored.
                    String token = preferences.getString("App-Token", "");

                    actionHandler.confirmReceipt(v, token, order.getId());
                }
            });

            claimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences preferences = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
                    String token = preferences.getString("App-Token", "");

                    actionHandler.claimGoods(v, token, order.getId());
                }
            });

            // The count is the number of detail lines, not the total quantity: three lines show "共
            // 3 件" whatever their quantities.
            if (order.getDetails() != null && order.getDetails().size() > 0) {
                numView.setText("共 " + String.valueOf(order.getDetails().size()) + " 件");
            } else {
                numView.setText("共 0 件");
            }
            // This row shows the real amount, not the order amount.
            moneyView.setText("¥ " + order.getRealAmount());

            // A fresh product adapter is made per bind; switching off focus, clicks and enabled
            // state keeps the nested list from handling input inside the row.
            PurchaseProductAdapter adapter = new PurchaseProductAdapter(order.getDetails());
            productList.setAdapter(adapter);
            productList.setFocusable(false);
            productList.setClickable(false);
            productList.setEnabled(false);

            // Must come after setAdapter, because the height is measured from the adapter just
            // set.
            setListViewHeight(productList);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition may be RecyclerView.NO_POSITION during a pending layout update;
            // it is forwarded as is.
            if (itemClickListener != null) {
                itemClickListener.onIndexSelected(getAdapterPosition());
            }
        }
    }

    /**
     * Fixes the ListView height to the sum of its rows plus the dividers, so every product shows
     * without inner scrolling. Each row is built with a null convertView and measured
     * unconstrained. Example: four rows of 100 px with a 3 px divider give 400 + 3 × 3 = 409. With
     * an empty adapter Math.max keeps the divider term at zero, so the height becomes 0. The
     * params must be MarginLayoutParams or the cast throws.
     */
    public static void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (null == listAdapter) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项 View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        listView.setLayoutParams(params);
    }

    /**
     * A BaseAdapter over one order's detail lines that reuses row views through a holder stored in
     * each view's tag.
     */
    static class PurchaseProductAdapter extends BaseAdapter {

        private List<PurchaseDtlVo> details;

        public PurchaseProductAdapter(List<PurchaseDtlVo> details) {
            this.details = details;
        }

        @Override
        public int getCount() {
            // details must be non-null, since its size is read directly.
            return details.size();
        }

        @Override
        public Object getItem(int position) {
            return details.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Only the holder from the latest getView call; each row keeps its own holder in its tag.
         */
        private ProductItemHolder holder = null;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PurchaseDtlVo productVo = details.get(position);
            // A new row is inflated and its views cached in the tag; a reused row takes the cached
            // holder back.
            if (convertView == null) {
                holder = new ProductItemHolder();
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_products, parent, false);
                holder.nameView = (TextView) view.findViewById(R.id.tv_order_item_name);
                holder.priceView = (TextView) view.findViewById(R.id.tv_order_item_price);
                holder.numView = (TextView) view.findViewById(R.id.tv_order_item_num);
                holder.imageView = (ImageView) view.findViewById(R.id.iv_order_item_img);
                view.setTag(holder);

                convertView = view;
            } else {
                holder = (ProductItemHolder) convertView.getTag();
            }

            holder.nameView.setText(productVo.getProductName());
            holder.priceView.setText("¥ " + productVo.getSellPrice());
            holder.numView.setText("X " + productVo.getQuantity());
            // The image is requested on every call so that a reused row does not keep an earlier
            // product's picture.
            ImageLoader.loadImage(holder.imageView.getContext(), productVo.getImgUrl(), holder.imageView);

            return convertView;
        }

        private class ProductItemHolder {
            private TextView nameView = null;
            private TextView priceView = null;
            private TextView numView = null;
            private ImageView imageView = null;
        }
    }
}
