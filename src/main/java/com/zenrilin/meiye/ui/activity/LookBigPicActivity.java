/*
 * onCreate reads the three extras once into fields. animateExit later reads those fields and the
 * adapter's primary page, so it relies on onCreate having run. The exit works out a scale and a
 * translation from the thumbnail's recorded position, runs a view property animation, and calls
 * finish only when that animation ends.
 */
package com.zenrilin.meiye.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.model.fullImg.PicDataBean;
import com.zenrilin.meiye.ui.adapter.PhotoPagerAdapter;

import java.util.List;

/**
 * Full-screen pictures, opened by PhotoViewer.show: extra "pics" (ArrayList of PicDataBean),
 * "index" (the picture shown first) and "animate" (shrink onto the thumbnail on exit). The pictures
 * page sideways and zoom; a tap on one closes the screen through animateExit.
 */
public class LookBigPicActivity extends AppCompatActivity {
    /**
     * Length of the shrink animation in milliseconds, as passed to setDuration.
     */
    private static final long EXIT_DURATION = 250;

    private ViewPager pager;
    private PhotoPagerAdapter adapter;
    private List<PicDataBean> pics;
    private boolean animate;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_look_big_pic);
        pics = (List<PicDataBean>) getIntent().getSerializableExtra("pics");
        // Defaults to false, so a caller that omits the extra always gets a plain finish.
        animate = getIntent().getBooleanExtra("animate", false);
        pager = (ViewPager) findViewById(R.id.vp_look_big_pic);
        adapter = new PhotoPagerAdapter(this, pics);
        pager.setAdapter(adapter);
        // Set after the adapter is attached, so the pager opens on the tapped picture. index
        // defaults to 0.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    /**
     * Shrinks the shown picture onto its thumbnail's rect, then finishes. Without the animate extra,
     * a thumbnail rect or a laid-out page it finishes at once.
     */
    public void animateExit() {
        View page = adapter.getPrimaryView();
        PicDataBean pic = pics.get(pager.getCurrentItem());
        // Zero widths are rejected first. A zero page width would make the scale divide by zero,
        // and a zero thumbnail width would shrink the page to nothing.
        if (!animate || page == null || page.getWidth() == 0 || pic.width == 0) {
            finish();
            return;
        }
        int[] location = new int[2];
        page.getLocationOnScreen(location);
        // The photo is fitted to the page's width, so the page shrinks to the thumbnail's width and
        // its centre moves onto the thumbnail's centre.
        float scale = (float) pic.width / page.getWidth();
        // Pivot at the top-left corner, so the translations below move that corner and the scaled
        // page hangs from it.
        page.setPivotX(0);
        page.setPivotY(0);
        // With the page at screen position (0, 0) and height 1920, and the thumbnail at x 100, y
        // 500, height 270: translationX = 100 and translationY = 500 + 135 - 0 - 240 = 395. The
        // scaled page is 480 tall, so its centre sits at 635, which is the thumbnail's centre.
        page.animate()
                .scaleX(scale)
                .scaleY(scale)
                .translationX(pic.x - location[0])
                .translationY(pic.y + pic.height / 2f - location[1] - page.getHeight() * scale / 2)
                .setDuration(EXIT_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        // Replaces the default close transition with a fade-out, since the shrink
                        // has already moved the picture.
                        overridePendingTransition(0, android.R.anim.fade_out);
                    }
                });
    }
}
