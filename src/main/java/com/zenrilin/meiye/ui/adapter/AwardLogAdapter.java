/*
 * Shows a list of AwardItemVo rows in a RecyclerView, inflating item_award_log for each row and
 * filling date, name and status text views. onCreateViewHolder and onBindViewHolder delegate to
 * createHolder and bindHolder, and the list given to the constructor is kept by reference, so
 * changes to it show only after the adapter is notified.
 */
package com.zenrilin.meiye.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.model.award.AwardItemVo;

import java.util.List;

public class AwardLogAdapter extends RecyclerView.Adapter {
    private List<AwardItemVo> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders here and it ignores
        // viewType.
        bindHolder(((AwardLogHolder) holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AwardLogAdapter(List<AwardItemVo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bindHolder is never reached with it.
        return items == null ? 0 : items.size();
    }

    public AwardLogHolder createHolder(ViewGroup parent, int viewType) {
        return new AwardLogHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_award_log, parent, false));
    }

    public void bindHolder(AwardLogHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    static class AwardLogHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView nameView;
        TextView statusView;

        public AwardLogHolder(View itemView) {
            super(itemView);
            this.dateView = ((TextView) itemView.findViewById(R.id.tv_award_date));
            this.nameView = ((TextView) itemView.findViewById(R.id.tv_award_name));
            this.statusView = ((TextView) itemView.findViewById(R.id.tv_award_status));
        }

        public void bind(AwardItemVo vo, int position) {
            dateView.setText(vo.getAbstractTime());
            nameView.setText(vo.getName());
            // When draw is null or empty the status view keeps whatever text it had, which on a
            // recycled holder can be an earlier row's status.
            if (!TextUtils.isEmpty(vo.getDraw())) {
                // "1" shows 已领取 (claimed); any other non-empty value shows 未领取 (unclaimed).
                if ("1".equals(vo.getDraw())) {
                    statusView.setText("已领取");
                } else {
                    statusView.setText("未领取");
                }
            }
        }
    }
}
