/*
 * Robolectric test of HeaderFooterAdapter wrapped around a CommonAdapter of text rows, with one
 * header and one footer. rows() builds the inner adapter and records every position passed to
 * convert and to the click listener. The test compares those positions against places in the
 * wrapped list. layout() measures and lays out the RecyclerView at a fixed 400 x 2000, so every
 * item is created and bound without a window.
 */
package com.zenrilin.meiye.utils.adapter.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenrilin.meiye.utils.adapter.CommonAdapter;
import com.zenrilin.meiye.utils.adapter.ItemClickListener;
import com.zenrilin.meiye.utils.adapter.base.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeaderFooterAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * These are fields so that the anonymous adapter and listener can add to them and the test can
     * read them afterwards.
     */
    private final List<Integer> convertPositions = new ArrayList<>();
    private final List<Integer> clickPositions = new ArrayList<>();

    private CommonAdapter<String> rows(List<String> items) {
        CommonAdapter<String> adapter = new CommonAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(android.R.id.text1, item);
                convertPositions.add(position);
            }
        };
        adapter.setOnItemClickListener(new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                clickPositions.add(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return adapter;
    }

    /**
     * Measuring and laying out by hand makes the RecyclerView create and bind its children. At
     * 2000 px high every item fits, so getChildAt(i) matches adapter position i.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 2000);
    }

    @Test
    public void headersComeBeforeRowsAndFootersAfterAndRowPositionsCountHeaders() {
        List<String> items = new ArrayList<>(Arrays.asList("a", "b"));
        CommonAdapter<String> inner = rows(items);
        HeaderFooterAdapter<ViewHolder> adapter = new HeaderFooterAdapter<>(inner);
        View header = new View(context);
        View footer = new View(context);
        adapter.addHeaderView(header);
        adapter.addFootView(footer);

        // The count is headers plus rows plus footers: 1 + 2 + 1 = 4.
        assertEquals(4, adapter.getItemCount());
        // Position 1 is the first row and keeps the inner adapter's view type. The header (0) and
        // the footer (3) get types that differ from the rows and from each other.
        assertEquals(inner.getItemViewType(0), adapter.getItemViewType(1));
        assertNotEquals(adapter.getItemViewType(1), adapter.getItemViewType(0));
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(3));

        RecyclerView list = new RecyclerView(context);
        // A grid of two spans checks that the header and footer take a full line while rows take
        // one span each.
        list.setLayoutManager(new GridLayoutManager(context, 2));
        list.setAdapter(adapter);
        layout(list);

        assertSame(header, list.getChildAt(0));
        assertEquals("a", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("b", ((TextView) list.getChildAt(2)).getText().toString());
        assertSame(footer, list.getChildAt(3));
        // convert saw positions 1 and 2, not 0 and 1: the position handed to the inner adapter
        // counts the header.
        assertEquals(Arrays.asList(1, 2), convertPositions);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // With 2 spans, the header at 0 and the footer at 3 each take 2, a full line, and the row
        // at 1 takes 1.
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(2, spans.getSpanSize(3));

        // Child 2 is row "b", and its click reports position 2, which also counts the header.
        list.getChildAt(2).performClick();
        assertEquals(Arrays.asList(2), clickPositions);

        // A change notified on the wrapped adapter reaches the list.
        items.add("c");
        // Only the inner adapter is notified. After a new layout "c" sits at position 3 (1 header
        // + 3 rows - 1) and the footer moves to 4.
        inner.notifyDataSetChanged();
        layout(list);
        assertEquals("c", ((TextView) list.getChildAt(3)).getText().toString());
        assertSame(footer, list.getChildAt(4));
    }
}
