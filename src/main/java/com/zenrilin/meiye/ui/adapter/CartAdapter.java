/*
 * Binds shopping-cart rows to a RecyclerView, showing each CartDtlVo's name, price, quantity and
 * image, and turning taps into CartPresenter calls. The adapter hands its presenter and toggle
 * callback to a holder only once, when the holder is created, so setSelectListener must run before
 * rows are first laid out for those holders to receive it. Each bind wires the delete, select,
 * detail, edit and quantity controls. Delete and done read the token and the "boss" value from the
 * "Meiye" preferences, and that value picks between the item-level and cart-level presenter calls.
 * Quantity edits stay in the row's text until done is tapped.
 */
package com.zenrilin.meiye.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.listener.ToggleCallback;
import com.zenrilin.meiye.model.cart.CartDtlVo;
import com.zenrilin.meiye.presenter.CartPresenter;
import com.zenrilin.meiye.utils.ImageLoader;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {
    /**
     * Kept by reference as passed in; getItemCount treats a null list as zero rows, while
     * onBindViewHolder assumes the list is non-null.
     */
    private List<CartDtlVo> items;
    private Context context;
    private CartPresenter presenter;
    /**
     * Copied into each holder in onCreateViewHolder, so replacing it later reaches only holders
     * created afterwards.
     */
    private ToggleCallback selectListener;

    public CartAdapter(Context context, CartPresenter presenter, List<CartDtlVo> items) {
        this.presenter = presenter;
        this.items = items;
        this.context = context;
    }

    public void setSelectListener(ToggleCallback selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row take the RecyclerView's
        // layout params while leaving attachment to the RecyclerView.
        CartViewHolder holder = new CartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false));
        holder.selectListener = selectListener;
        holder.presenter = presenter;
        return holder;
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        // position is passed on, but the click handlers use getAdapterPosition so they report
        // where the row sits at tap time.
        holder.bind(context, items.get(position), position);
    }

    static class CartViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView priceText;
        TextView numText;
        TextView doneText;
        ImageView deleteImage;
        ImageView productImage;
        ImageView editImage;
        CheckBox selectCheckBox;
        LinearLayout normalLayout;
        TableRow editRow;
        TextView addText;
        TextView subText;
        TextView amountText;
        ToggleCallback selectListener;
        CartPresenter presenter;

        public CartViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_cart_item_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_cart_item_price);
            numText = (TextView) itemView.findViewById(R.id.tv_cart_item_num);
            doneText = (TextView) itemView.findViewById(R.id.tv_cart_done);
            deleteImage = (ImageView) itemView.findViewById(R.id.iv_cart_item_del);
            productImage = (ImageView) itemView.findViewById(R.id.iv_cart_item_img);
            editImage = (ImageView) itemView.findViewById(R.id.iv_cart_edit);
            selectCheckBox = (CheckBox) itemView.findViewById(R.id.cb_cart_item_select);
            normalLayout = (LinearLayout) itemView.findViewById(R.id.ll_cart_normal);
            editRow = (TableRow) itemView.findViewById(R.id.tbr_cart_edit);
            addText = (TextView) itemView.findViewById(R.id.tv_cart_item_add);
            subText = (TextView) itemView.findViewById(R.id.tv_cart_item_sub);
            amountText = (TextView) itemView.findViewById(R.id.tv_cart_item_amount);
        }

        public void bind(final Context context, final CartDtlVo item, final int position) {
            nameText.setText(item.getProductName());
            priceText.setText("¥ " + item.getSellPrice());
            numText.setText("X " + item.getQuantity());
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The token defaults to an empty string when none is stored and is passed to
                    // the presenter unchanged.
                    final SharedPreferences sp = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
                    String token = sp.getString("App-Token", "");

                    // Only a stored value of exactly "1" selects deleteCartItem; an absent, empty
                    // or any other value (for example "0") falls through to deleteCart.
                    String isBoss = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("boss", "");
                    if (!TextUtils.isEmpty(isBoss)) {
                        if ("1".equals(isBoss)) {
                            // The row's current position, as rows above it may have been removed.
                            presenter.deleteCartItem(deleteImage, token, item.getId(), getAdapterPosition());
                        } else {
                            presenter.deleteCart(deleteImage, token, item.getId(), getAdapterPosition());
                        }
                    } else {
                        presenter.deleteCart(deleteImage, token, item.getId(), getAdapterPosition());
                    }
                }
            });
            // setChecked runs while the listener from this holder's previous bind is still
            // attached, so a change of state here can reach selectListener.onToggled with this
            // holder's current adapter position.
            if (item.isSelected()) {
                selectCheckBox.setChecked(true);
            } else {
                selectCheckBox.setChecked(false);
            }
            // Reports every change of check state, whether from the user or from code, with the
            // row's current position; it does nothing when no selectListener was set at holder
            // creation.
            selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (selectListener != null) {
                        selectListener.onToggled(isChecked, getAdapterPosition());
                    }
                }
            });
            productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail page by productId, not by the cart line's id used for
                    // delete and update.
                    presenter.openProductDetail(item.getProductId());
                }
            });
            editImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit mode swaps the normal layout for the edit row; the done handler swaps
                    // them back.
                    editRow.setVisibility(View.VISIBLE);
                    normalLayout.setVisibility(View.GONE);
                }
            });
            //编辑状态布局
            // A recycled holder may still show another item's edit row.
            editRow.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            amountText.setText(item.getQuantity());
            addText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the count currently shown rather than the item's stored quantity, so
                    // repeated taps accumulate: 3 becomes 4, then 5. Nothing is sent to the
                    // presenter until done.
                    int amount = Integer.valueOf(amountText.getText().toString().trim());
                    amount = amount + 1;
                    amountText.setText(String.valueOf(amount));
                }
            });
            subText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int amount = Integer.valueOf(amountText.getText().toString().trim());
                    // Keeps a floor of 1: a tap at 1 is ignored, and 2 becomes 1.
                    if (amount > 1) {
                        amount = amount - 1;
                        amountText.setText(String.valueOf(amount));
                    }
                }
            });
            doneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves edit mode before the request, then sends the edited amount text as a
                    // string, using the same rule as delete: "1" picks updateCartItem and anything
                    // else picks updateCart.
                    editRow.setVisibility(View.GONE);
                    normalLayout.setVisibility(View.VISIBLE);
                    String token = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
                    String isBoss = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("boss", "");
                    if (!TextUtils.isEmpty(isBoss)) {
                        if ("1".equals(isBoss)) {
                            presenter.updateCartItem(doneText, token, item.getId(), amountText.getText().toString().trim());
                        } else {
                            presenter.updateCart(doneText, token, item.getId(), amountText.getText().toString().trim());
                        }
                    } else {
                        presenter.updateCart(doneText, token, item.getId(), amountText.getText().toString().trim());
                    }
                }
            });
            // The image load is started last, after all text and listeners are in place.
            ImageLoader.loadImage(productImage.getContext(), item.getImgUrl(), productImage);
        }
    }
}
