/*
 * Helpers for job tests that move through product lists and carts. drag sends one synthetic finger
 * gesture, and scrollToEnd repeats it until the list can't scroll and a drag adds no rows.
 * productNames reads each adapter position through row and collects the name views it finds. cart
 * turns the rows the server holds into short "id x quantity" strings that tests compare directly.
 */
package com.zenrilin.meiye.jobs;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.StandInTestCase;
import com.zenrilin.meiye.model.cart.CartDtlVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Gestures and looks shared by the home, mall and product job tests: finger drags on lists, product names and
 * the carts the server holds.
 */
abstract class ProductScreensCase extends StandInTestCase {

    /** A finger drag over the view by dy pixels: positive moves the finger up (the list scrolls down). */
    protected void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        // The gesture starts at the view's centre, so it lands inside the view whatever its size.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 50 ms apart, each add a tenth of dy. For dy 300 the finger moves 30 px
            // per step, 300 px in all, and the up event ends at that point.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - dy, 0));
        later(1000);
    }

    /** Drags the list up until its end is on screen and a drag there brings no more rows. */
    protected void scrollToEnd(RecyclerView list) {
        // rows starts at -1, so the first pass always runs. The loop stops once the list can't
        // scroll down and the last drag added no rows, or after 40 drags.
        int rows = -1;
        for (int i = 0; i < 40 && (list.canScrollVertically(1) || rows != list.getAdapter().getItemCount()); i++) {
            rows = list.getAdapter().getItemCount();
            drag(list, 300);
        }
    }

    /** The product names shown by the list's rows, in order (scrolls through the list). */
    protected List<String> productNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = (TextView) row(list, i).findViewById(R.id.tv_product_item_name);
            // Rows without a name view are skipped, so the result can be shorter than the adapter
            // count.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** "productId x quantity" of each row of the user's cart, or the store owner's purchase cart. */
    protected static List<String> cart(String token, boolean purchase) {
        List<String> rows = new ArrayList<>();
        for (CartDtlVo row : ShopSupport.cart(token, purchase)) {
            // For example, product 1 with quantity 2 becomes "1 x 2".
            rows.add(row.getProductId() + " x " + row.getQuantity());
        }
        return rows;
    }
}
