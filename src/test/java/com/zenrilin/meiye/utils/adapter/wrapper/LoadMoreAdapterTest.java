/*
 * Robolectric test of LoadMoreAdapter wrapped around a plain adapter whose size is the rowCount
 * field, so the test changes the data by setting rowCount and notifying. Each row is 50 px and the
 * list is 100 x 200, so four rows fit on screen. loadMoreCalls counts listener calls across all
 * the steps, and each assertion checks the running total.
 */
package com.zenrilin.meiye.utils.adapter.wrapper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadMoreAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * getItemCount reads this field on every call, so each change is followed by
     * notifyDataSetChanged on the wrapper and a new layout.
     */
    private int rowCount = 10;
    private int loadMoreCalls;

    /** Rows 50 px high. */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> rows = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(context);
            row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 50));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return rowCount;
        }
    };

    /**
     * At 200 px high with 50 px rows, four rows show, so the end of the list stays off screen
     * until it is scrolled.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 200);
    }

    @Test
    public void listenerFiresOnceEachTimeTheListEndScrollsIntoView() {
        LoadMoreAdapter<RecyclerView.ViewHolder> adapter = new LoadMoreAdapter<>(rows);
        adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreCalls++;
            }
        });
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        layout(list);
        // This is one more than the ten rows, because the wrapper adds one item after them.
        assertEquals(11, adapter.getItemCount());

        // A 100 px scroll shows rows 2 to 5, still far from the end, so the listener is not
        // called.
        list.scrollBy(0, 100);
        assertEquals(0, loadMoreCalls);
        // 1000 px is more than the content allows, so the list stops at its end and the listener
        // fires exactly once.
        list.scrollBy(0, 1000);
        assertEquals(1, loadMoreCalls);

        // A notify that changes no row count (the screens notify right after asking) and moving about at the end
        // ask for nothing more.
        adapter.notifyDataSetChanged();
        layout(list);
        // A small scroll up and back down at the end, with the row count unchanged, must not count
        // as reaching the end again.
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        assertEquals(1, loadMoreCalls);

        // The next page arrives; reaching the end again asks again.
        rowCount = 20;
        // Going from 10 to 20 rows is what lets the listener fire again; the 2000 px scroll then
        // runs to the new end.
        adapter.notifyDataSetChanged();
        layout(list);
        list.scrollBy(0, 2000);
        assertEquals(2, loadMoreCalls);

        // A refresh empties the list and brings back as many rows as before: the end asks again.
        rowCount = 0;
        // Each notify is followed by a layout, so the list really passes through zero rows before
        // the twenty come back. The count after the refresh equals the count before it, yet a new
        // call is still expected.
        adapter.notifyDataSetChanged();
        layout(list);
        rowCount = 20;
        adapter.notifyDataSetChanged();
        layout(list);
        list.scrollBy(0, 2000);
        assertEquals(3, loadMoreCalls);
    }
}
