/*
 * Starts the full-screen picture screen for a row-major grid of thumbnails. Each picture gets the
 * on-screen rect of its thumbnail, worked out from the tapped one, and the intent also carries the
 * starting index and the animate flag.
 */
package com.zenrilin.meiye.utils.photoview;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenrilin.meiye.model.fullImg.PicDataBean;
import com.zenrilin.meiye.model.fullImg.PicUrlBean;
import com.zenrilin.meiye.ui.activity.LookBigPicActivity;

import java.util.ArrayList;

/**
 * Opens pictures full screen in LookBigPicActivity.
 */
public class PhotoViewer {

    /**
     * Shows urls full screen starting at index. view is the tapped thumbnail, the one at index in a
     * grid of columns thumbnails per row, spaced horizontalSpace and verticalSpace dp apart; each
     * picture's thumbnail rect is worked out from it, so that with animate the viewer can shrink a
     * picture back onto its thumbnail on exit.
     */
    public static void show(Context context, View view, ArrayList<PicUrlBean> urls, int index,
                            int horizontalSpace, int verticalSpace, int columns, boolean animate) {
        // Converts the dp gaps to pixels; the int cast drops the fraction, so a 5 dp gap at
        // density 2.75 becomes 13 px.
        float density = context.getResources().getDisplayMetrics().density;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        ArrayList<PicDataBean> pics = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            PicDataBean pic = new PicDataBean();
            pic.setUrl(urls.get(i));
            pic.width = view.getWidth();
            pic.height = view.getHeight();
            // Every thumbnail is taken to have the tapped one's size and to sit a whole number of
            // cells from it. Example: columns 3 and index 4 (row 1, column 1) put picture 0 (row
            // 0, column 0) one cell left and one cell up, at x minus (width + gap) and y minus
            // (height + gap).
            pic.x = location[0] + (i % columns - index % columns) * (pic.width + (int) (horizontalSpace * density));
            pic.y = location[1] + (i / columns - index / columns) * (pic.height + (int) (verticalSpace * density));
            pics.add(pic);
        }
        Intent intent = new Intent(context, LookBigPicActivity.class);
        intent.putExtra("pics", pics);
        intent.putExtra("index", index);
        intent.putExtra("animate", animate);
        context.startActivity(intent);
    }
}
