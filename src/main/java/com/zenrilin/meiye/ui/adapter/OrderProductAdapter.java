/*
 * Shows an order's product lines in a RecyclerView: name, price after a currency sign, quantity
 * after "X", and product image. No listeners are attached, so the rows only display data.
 */
package com.zenrilin.meiye.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.model.order.dtl.OrderDtlDtlVo;
import com.zenrilin.meiye.utils.ImageLoader;

import java.util.List;

public class OrderProductAdapter extends RecyclerView.Adapter<OrderProductAdapter.OrderProductViewHolder> {
    private List<OrderDtlDtlVo> items;

    public OrderProductAdapter(List<OrderDtlDtlVo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows; otherwise onBindViewHolder assumes the list is non-null.
        return items == null ? 0 : items.size();
    }

    @Override
    public OrderProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_products, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderProductViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    static class OrderProductViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView priceText;
        TextView numText;
        ImageView productImage;

        public OrderProductViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_order_item_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_order_item_price);
            numText = (TextView) itemView.findViewById(R.id.tv_order_item_num);
            productImage = (ImageView) itemView.findViewById(R.id.iv_order_item_img);
        }

        /**
         * Every field is rewritten on each bind, so recycled rows carry nothing over; for example,
         * a price of 12.5 and a quantity of 2 display as "¥ 12.5" and "X 2".
         */
        public void bind(OrderDtlDtlVo vo) {
            nameText.setText(vo.getProductName());
            priceText.setText("¥ " + vo.getSellPrice());
            numText.setText("X " + vo.getQuantity());
            ImageLoader.loadImage(productImage.getContext(), vo.getImgUrl(), productImage);
        }
    }
}
