/*
 * A RecyclerView adapter over a caller-owned list that inflates the same layout for every row.
 * Each holder gets click and long-click handlers once, when it is created. Those handlers read the
 * current listener and position when fired. Binding hands the element and the holder's position to
 * the subclass's convert.
 */
package com.zenrilin.meiye.utils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilin.meiye.utils.adapter.base.ViewHolder;

import java.util.List;

/**
 * 通用RecyclerView适配器: one item layout for every element of a list; subclasses fill a row in convert.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context context;
    protected int layoutId;
    /**
     * The caller's list is kept by reference, so later changes to it show up only after a notify
     * call on this adapter.
     */
    protected List<T> datas;
    private ItemClickListener.OnItemClickListener onItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    /**
     * Fills one row. position is the row's position in the adapter set on the RecyclerView (with a
     * HeaderFooterAdapter around this one it counts the header rows), the same position item clicks report.
     */
    protected abstract void convert(ViewHolder holder, T t, int position);

    public void setOnItemClickListener(ItemClickListener.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params; the RecyclerView attaches it itself.
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after the rows exist
                // still receives clicks.
                if (onItemClickListener != null) {
                    // getAdapterPosition is read when the click happens, so the position reflects
                    // any rows inserted or removed since binding.
                    onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only when a listener exists and returns true;
                // otherwise the event passes on.
                return onItemClickListener != null && onItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The element is chosen by the local position, while convert receives the holder's adapter
        // position.
        convert(holder, datas.get(position), holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
