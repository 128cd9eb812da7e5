/*
 * Lists BalanceLogItemVo rows in a RecyclerView, reusing the item_withdraw_his layout. Each row
 * shows createTime in the bank view, a description picked by the inOrOut code in the no view, and
 * an amount whose sign comes from the code's first character; withdrawAmountView is hidden on each
 * bind and nameView is never set. onCreateViewHolder and onBindViewHolder delegate to createHolder
 * and bindHolder.
 */
package com.zenrilin.meiye.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.model.balance.log.BalanceLogItemVo;

import java.util.List;

public class BalanceLogAdapter extends RecyclerView.Adapter {
    private List<BalanceLogItemVo> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders here and it ignores
        // viewType.
        bindHolder(((BalanceLogHolder) holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BalanceLogAdapter(List<BalanceLogItemVo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bindHolder is never reached with it.
        return items == null ? 0 : items.size();
    }

    public BalanceLogHolder createHolder(ViewGroup parent, int viewType) {
        return new BalanceLogHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_his, parent, false));
    }

    public void bindHolder(BalanceLogHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    static class BalanceLogHolder extends RecyclerView.ViewHolder {
        TextView bankView, nameView, noView, amountView, withdrawAmountView;

        public BalanceLogHolder(View itemView) {
            super(itemView);
            this.bankView = ((TextView) itemView.findViewById(R.id.tv_item_bank));
            this.nameView = ((TextView) itemView.findViewById(R.id.tv_item_name));
            this.noView = ((TextView) itemView.findViewById(R.id.tv_item_no));
            this.amountView = ((TextView) itemView.findViewById(R.id.tv_item_amount));
            this.withdrawAmountView = ((TextView) itemView.findViewById(R.id.tv_withdraw_amount));
        }

        public void bind(BalanceLogItemVo vo, int position) {
            // Hidden on every bind, so a recycled row never shows it.
            withdrawAmountView.setVisibility(View.GONE);
            // The creation time goes into the view the shared layout names for the bank.
            bankView.setText(vo.getCreateTime());
            String inOrOut = vo.getInOrOut();
            if (!TextUtils.isEmpty(inOrOut)) {
                // Codes 100 to 109 describe credits and 202 to 205 spending or withdrawal; any
                // other code leaves noView untouched, so a recycled holder may keep an earlier
                // row's text.
                if ("100".equals(inOrOut)) {
                    noView.setText("被推荐人认证通过推荐人获取现金币奖励");
                } else if ("101".equals(inOrOut)) {
                    noView.setText("新用户送礼");
                } else if ("102".equals(inOrOut)) {
                    noView.setText("消费获取抵扣积分");
                } else if ("103".equals(inOrOut)) {
                    noView.setText("参加活动获取消费积分");
                } else if ("104".equals(inOrOut)) {
                    noView.setText("被推荐人消费赠送现金币");
                } else if ("105".equals(inOrOut)) {
                    noView.setText("消费赠送现金币");
                } else if ("106".equals(inOrOut)) {
                    noView.setText("取消提现返回的现金币");
                } else if ("107".equals(inOrOut)) {
                    noView.setText("取消订单返还现金币");
                } else if ("108".equals(inOrOut)) {
                    noView.setText("取消订单返还抵扣积分");
                } else if ("109".equals(inOrOut)) {
                    noView.setText("取消订单返还消费积分");
                } else if ("202".equals(inOrOut)) {
                    noView.setText("消费使用抵扣积分");
                } else if ("203".equals(inOrOut)) {
                    noView.setText("消费使用消费积分");
                } else if ("204".equals(inOrOut)) {
                    noView.setText("消费使用现金币");
                } else if ("205".equals(inOrOut)) {
                    noView.setText("提现使用现金币");
                }

                // The sign comes from the first character: "104" starts with 1 and gives "+ ¥ "
                // plus the amount, "205" gives "- ¥ "; a code starting with anything else leaves
                // amountView unchanged.
                if ("1".equals(inOrOut.substring(0, 1))) {
                    amountView.setText("+ ¥ " + vo.getAmount());
                } else if ("2".equals(inOrOut.substring(0, 1))) {
                    amountView.setText("- ¥ " + vo.getAmount());
                }
            }else{
                // A null or empty inOrOut shows the amount unsigned and leaves noView as it was.
                amountView.setText("¥ " + vo.getAmount());
            }
        }
    }
}
