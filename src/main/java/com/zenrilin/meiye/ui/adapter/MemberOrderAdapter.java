/*
 * Shows member purchase orders in a RecyclerView, one row per PurchaseListVo, and each row holds a
 * non-scrolling ListView of that order's product lines. onCreateViewHolder inflates item_order and
 * hands the new holder the click callback set at that moment. onBindViewHolder passes the
 * presenter, context and order to MemberOrderViewHolder.bind, which fills the texts, picks the
 * status label, wires the pay button and sizes the nested list through setListViewHeight. Tapping
 * a row reports its adapter position, and the pay button calls OrderPresenter.confirmPayment with
 * the stored token.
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
import android.widget.TableRow;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.listener.IndexCallback;
import com.zenrilin.meiye.model.order.purchase.PurchaseDtlVo;
import com.zenrilin.meiye.model.order.purchase.PurchaseListVo;
import com.zenrilin.meiye.presenter.OrderPresenter;
import com.zenrilin.meiye.utils.ImageLoader;

import java.util.List;

public class MemberOrderAdapter extends RecyclerView.Adapter {

    /**
     * Stored as given, not copied; null is allowed and getItemCount then reports zero rows.
     */
    private List<PurchaseListVo> orders;
    /**
     * Copied into each holder when the holder is created, so it must be set before the
     * RecyclerView creates its rows; holders that already exist keep the earlier value.
     */
    private IndexCallback itemClickListener;
    private OrderPresenter actionHandler;
    private Context context;

    public MemberOrderAdapter(OrderPresenter actionHandler, Context context, List<PurchaseListVo> orders) {
        this.actionHandler = actionHandler;
        this.context = context;
        this.orders = orders;
    }

    public void setOnItemClickListener(IndexCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row uses the same item_order layout.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MemberOrderViewHolder
        // instances.
        bindViewHolder((MemberOrderViewHolder) holder, position);
    }

    public MemberOrderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        MemberOrderViewHolder viewHolder = new MemberOrderViewHolder(view);
        viewHolder.itemClickListener = itemClickListener;
        return viewHolder;
    }

    public void bindViewHolder(MemberOrderViewHolder holder, int position) {
        // position must lie within orders, which holds as long as getItemCount reads the same
        // list.
        holder.bind(actionHandler, context, orders.get(position), position);
    }

    /**
     * Looks up the row's views once in the constructor so that binding only sets values; the root
     * view is the click target for the whole row.
     */
    static class MemberOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView orderNoView;
        TextView statusView;
        TextView numView;
        TextView moneyView;
        ListView productList;
        TextView receiveConfirmButton;
        TextView payConfirmButton;
        TextView cancelButton;

        TextView userNameView;
        TextView userNoView;
        TableRow memberRow;

        IndexCallback itemClickListener;

        public MemberOrderViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            orderNoView = (TextView) view.findViewById(R.id.tv_item_order_no);
            statusView = (TextView) view.findViewById(R.id.tv_item_order_status);
            numView = (TextView) view.findViewById(R.id.tv_item_order_num);
            moneyView = (TextView) view.findViewById(R.id.tv_item_order_money);
            productList = (ListView) view.findViewById(R.id.lv_order_products);
            receiveConfirmButton = (TextView) view.findViewById(R.id.tv_order_item_receive_confirm);
            payConfirmButton = (TextView) view.findViewById(R.id.tv_order_item_pay_confirm);
            cancelButton = (TextView) view.findViewById(R.id.tv_order_item_order_cancel);
            userNameView = (TextView) view.findViewById(R.id.tv_item_order_user_name);
            userNoView = (TextView) view.findViewById(R.id.tv_item_order_user_no);
            memberRow = (TableRow) view.findViewById(R.id.tbr_item_order_member);
        }

        /**
         * Every bind first hides the three action buttons and shows the member row, because a
         * recycled holder may still show the buttons of the order it held before. Status "1"
         * (awaiting payment) is the only case that shows a button, the pay button; "2", "3", "5"
         * and "8" only set the label. The pay listener is built anew on each bind, so it captures
         * this order and not one shown earlier in the same holder.
         */
        public void bind(final OrderPresenter actionHandler, final Context context, final PurchaseListVo order, int position) {
            orderNoView.setText(order.getOrderNo());

            receiveConfirmButton.setVisibility(View.GONE);
            payConfirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            memberRow.setVisibility(View.VISIBLE);

            String status = order.getStatus();

            if (status.equals("1")) {
                statusView.setText("待付款");
                payConfirmButton.setVisibility(View.VISIBLE);
            } else if (status.equals("2")) {

                statusView.setText("待发货");
            } else if (status.equals("3")) {

                statusView.setText("待确认收货");
            } else if (status.equals("5")) {

                statusView.setText("已取消");
            } else if (status.equals("8")) {

                statusView.setText("已完成");
            }

            payConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The token is read when the button is tapped, not at bind time, so a token
                    // saved after binding is still used; an empty string is passed if none is
                    // stored.
                    SharedPreferences preferences = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
                    String token = preferences.getString("App-Token", "");
                    actionHandler.confirmPayment(payConfirmButton, token, order.getId());
                }
            });

            // The count is the number of detail lines, not the sum of their quantities: two lines
            // of quantity 3 each show "共 2 件".
            if (order.getDetails() != null && order.getDetails().size() > 0) {
                numView.setText("共 " + String.valueOf(order.getDetails().size()) + " 件");
            } else {
                numView.setText("共 0 件");
            }
            moneyView.setText("¥ " + order.getOrderAmount());
            userNameView.setText(order.getRealName());
            userNoView.setText(order.getUserName());

            // A new product adapter is made on every bind; turning off focus, clicks and enabled
            // state stops the nested list from handling input of its own inside the row.
            MemberProductAdapter adapter = new MemberProductAdapter(order.getDetails());
            productList.setAdapter(adapter);
            productList.setFocusable(false);
            productList.setClickable(false);
            productList.setEnabled(false);

            // Must come after setAdapter, because the height is measured from the adapter just
            // attached.
            setListViewHeight(productList);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onIndexSelected(getAdapterPosition());
            }
        }
    }

    /**
     * Gives the ListView a fixed height equal to all its rows plus the dividers between them, so
     * the nested list shows every product without scrolling. Each row is built with a null
     * convertView and measured with unspecified width and height. Example: three rows of 120 px
     * and a 2 px divider give 360 + 2 × 2 = 364. The layout params must be MarginLayoutParams or
     * the cast throws; the margins are reset to zero.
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
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        listView.setLayoutParams(params);
    }

    /**
     * A plain BaseAdapter over one order's detail lines that reuses row views through a holder
     * kept in each view's tag.
     */
    static class MemberProductAdapter extends BaseAdapter {

        private List<PurchaseDtlVo> details;

        public MemberProductAdapter(List<PurchaseDtlVo> details) {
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
            // Ids are just positions, so they do not stay stable when the list changes.
            return position;
        }

        /**
         * Holds only the holder from the most recent getView call; each row's own holder lives in
         * its view tag.
         */
        private MemberProductItemHolder holder = null;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PurchaseDtlVo productVo = details.get(position);
            // A new row is inflated and its views cached in the tag; a recycled row reads the
            // cached holder back instead of searching its views again.
            if (convertView == null) {
                holder = new MemberProductItemHolder();
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_products, parent, false);
                holder.nameView = (TextView) view.findViewById(R.id.tv_order_item_name);
                holder.priceView = (TextView) view.findViewById(R.id.tv_order_item_price);
                holder.numView = (TextView) view.findViewById(R.id.tv_order_item_num);
                holder.imageView = (ImageView) view.findViewById(R.id.iv_order_item_img);
                view.setTag(holder);

                convertView = view;
            } else {
                holder = (MemberProductItemHolder) convertView.getTag();
            }

            holder.nameView.setText(productVo.getProductName());
            holder.priceView.setText("¥ " + productVo.getSellPrice());
            holder.numView.setText("X " + productVo.getQuantity());
            // The image is requested on every call, because a reused row may still show another
            // product's picture.
            ImageLoader.loadImage(holder.imageView.getContext(), productVo.getImgUrl(), holder.imageView);

            return convertView;
        }

        private class MemberProductItemHolder {
            private TextView nameView = null;
            private TextView priceView = null;
            private TextView numView = null;
            private ImageView imageView = null;
        }
    }
}
