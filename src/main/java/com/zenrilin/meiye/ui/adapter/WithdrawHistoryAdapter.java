/*
 * Lists withdrawal requests in a RecyclerView, one row per WithdrawHisItemVo showing the account
 * name, the account number, the amount and a status label. onCreateViewHolder inflates
 * item_withdraw_his, and onBindViewHolder hands the presenter, context and item to
 * WithdrawHistoryViewHolder.bind. bind resets the row, picks the label and wires the cancel
 * button. Rows have no click handling of their own; the only action is cancel, which calls
 * WithdrawPresenter.cancelWithdraw with the stored token and the item id.
 */
package com.zenrilin.meiye.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.model.withdraw.WithdrawHisItemVo;
import com.zenrilin.meiye.presenter.WithdrawPresenter;

import java.util.List;

public class WithdrawHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Stored as given; a null list is allowed and gives zero rows.
     */
    private List<WithdrawHisItemVo> items;

    private WithdrawPresenter actionHandler;
    private Context context;

    public WithdrawHistoryAdapter(WithdrawPresenter actionHandler, Context context, List<WithdrawHisItemVo> items) {
        this.items = items;

        this.actionHandler = actionHandler;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates WithdrawHistoryViewHolder
        // instances.
        bindViewHolder((WithdrawHistoryViewHolder)holder, position);
    }

    public WithdrawHistoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row uses item_withdraw_his.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_his, parent, false);
        return new WithdrawHistoryViewHolder(view);
    }

    public void bindViewHolder(WithdrawHistoryViewHolder holder, int position) {
        holder.bind(actionHandler, context, items.get(position));
    }

    static class WithdrawHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView bankView;
        TextView nameView;
        TextView noView;
        TextView cancelButton;
        TextView amountView;
        TextView statusView;

        public WithdrawHistoryViewHolder(View view) {
            super(view);

            bankView = (TextView) view.findViewById(R.id.tv_item_bank);
            nameView = (TextView) view.findViewById(R.id.tv_item_name);
            noView = (TextView) view.findViewById(R.id.tv_item_no);
            amountView = (TextView) view.findViewById(R.id.tv_item_amount);
            statusView = (TextView) view.findViewById(R.id.tv_withdraw_status);
            cancelButton = (TextView) view.findViewById(R.id.tv_withdraw_cancel);
        }

        public void bind(final WithdrawPresenter actionHandler, final Context context, final WithdrawHisItemVo item) {

            // recycled holders may still show the cancel button and status of another item
            cancelButton.setVisibility(View.GONE);
            statusView.setText("");

            // A null, empty or unlisted status shows no status text. Only "0" (pending review)
            // shows the cancel button.
            String status = item.getStatus();
            if (TextUtils.isEmpty(status) == false) {
                if ("0".equals(status)) {
                    statusView.setText("待审核");
                    cancelButton.setVisibility(View.VISIBLE);
                } else if ("3".equals(status)) {
                    statusView.setText("审核通过");
                } else if ("4".equals(status)) {
                    statusView.setText("已驳回");
                } else if ("5".equals(status)) {
                    statusView.setText("已取消");
                }
            }

            bankView.setText(item.getAccountName());
            noView.setText(item.getAccountNo());
            // The amount is joined to the "¥ " prefix by string concatenation, so it shows exactly
            // as the item returns it.
            amountView.setText("¥ " + item.getApplyAmount());

            // The listener is rebuilt on each bind so it captures this item's id rather than one
            // shown earlier by a recycled holder; it is attached even while the button is hidden.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The token is read at tap time, so a token saved after binding is used; an
                    // empty string is passed if none is stored.
                    SharedPreferences preferences = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
                    String token = preferences.getString("App-Token", "");
                    actionHandler.cancelWithdraw(v, token, item.getId());
                }
            });
        }
    }
}
