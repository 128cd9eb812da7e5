/*
 * Robolectric tests that walk through the app's start. On a first start the splash opens the
 * guide, and the guide's enter button leads back to the splash, which opens Home after a 2000 ms
 * step; a later start goes straight to Home. Other tests answer Home's six-permission request,
 * click the five tab labels and check which fragment shows, recreate Home between clicks, and
 * follow the update dialog's download through to the install intent. TABS and FRAGMENTS are
 * parallel arrays, and visible() finds each fragment by using its class name as the tag.
 */
package com.zenrilin.meiye.jobs;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.StandInTestCase;
import com.zenrilin.meiye.ui.activity.GuideActivity;
import com.zenrilin.meiye.ui.activity.HomeActivity;
import com.zenrilin.meiye.ui.activity.WelcomeActivity;
import com.zenrilin.meiye.ui.fragment.DiscoverFragment;
import com.zenrilin.meiye.ui.fragment.HomeFragment;
import com.zenrilin.meiye.ui.fragment.MineFragment;
import com.zenrilin.meiye.ui.fragment.OrderGoodsFragment;
import com.zenrilin.meiye.ui.fragment.VideoFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash, guide, the permission requests, and Home's five tabs. */
public class StartJobsTest extends StandInTestCase {

    /**
     * Index i of TABS pairs with index i of FRAGMENTS: homeTabsSwitchFragments expects that
     * clicking TABS[i] shows FRAGMENTS[i] and nothing else, so a new tab must go into both arrays
     * at the same place.
     */
    private static final int[] TABS = {R.id.tv_home, R.id.tv_mall, R.id.tv_discover, R.id.tv_videos, R.id.tv_mine};
    private static final Class<?>[] FRAGMENTS = {HomeFragment.class, OrderGoodsFragment.class, DiscoverFragment.class,
            VideoFragment.class, MineFragment.class};

    @Test
    public void firstStartShowsTheGuideThenHomeAndTheNextStartGoesStraightHome() {
        WelcomeActivity splash = open(WelcomeActivity.class);
        // On this first start the splash starts the guide without any waiting step and finishes
        // itself.
        Intent next = nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GuideActivity guide = open(GuideActivity.class, next);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        ((ViewGroup) guide.findViewById(R.id.ll_guide_dots)).getChildAt(1).performClick();
        // Clicking the second dot (child 1) must move the pager to page 1; the enter button is
        // then looked up under the pager.
        assertEquals(1, pager.getCurrentItem());
        TextView enter = (TextView) pager.findViewById(R.id.tv_enter_now);
        assertEquals("立即进入", enter.getText().toString());
        enter.performClick();
        assertTrue(guide.isFinishing());
        // Leaving the guide goes back through the splash rather than straight to Home, so the next
        // steps cover the splash's second path.
        next = nextStarted(guide);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        splash = open(WelcomeActivity.class, next);
        // Just after opening, the splash has started nothing; only after the 2000 step does it
        // start Home, and the later start below uses the same step.
        assertEquals(null, nextStarted(splash));
        later(2000);
        next = nextStarted(splash);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity home = open(HomeActivity.class, next);
        // shown is used as the message of each assertion below, so a missing tab label prints all
        // the text that was found.
        String shown = texts(home.getWindow().getDecorView());
        for (String tab : new String[]{"首页", "商城", "发现", "视频", "我的"}) {
            assertTrue(shown, shown.contains(tab));
        }
        assertTrue(visible(home, HomeFragment.class));

        // A later start of the same version skips the guide.
        splash = open(WelcomeActivity.class);
        later(2000);
        // This time there is no guide between the splash and Home, which is the difference from
        // the first start above.
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void thePermissionRequestsAtStartAreAnsweredAndDenialsShowTheirMessages() {
        // Logs are cleared first, so the lines read below come only from this Home instance.
        ShadowLog.clear();
        HomeActivity home = open(HomeActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertNotNull(asked);
        // Home asks for all six permissions in one request. The loop answers each name by its
        // position, denying CAMERA and granting the rest.
        assertEquals(6, asked.requestedPermissions.length);
        int[] answers = new int[asked.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++) {
            boolean camera = Manifest.permission.CAMERA.equals(asked.requestedPermissions[i]);
            answers[i] = camera ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        // The answers go straight to the activity's callback with the request code Home used, as
        // the system would deliver them.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        List<String> logged = new ArrayList<>();
        // Home logs one line per answered permission under the tag HomeActivity. The messages are
        // collected so that the assertion text shows all of them when a line is missing.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HomeActivity")) {
            logged.add(item.msg);
        }
        assertTrue(logged.toString(), logged.contains(Manifest.permission.CAMERA + " is denied."));
        assertTrue(logged.toString(), logged.contains(Manifest.permission.READ_CALENDAR + " is granted."));
    }

    @Test
    public void homeTabsSwitchFragments() {
        HomeActivity home = open(HomeActivity.class);
        // The second round clicks every tab again after all five fragments have been shown once,
        // so switching back to an earlier tab is checked as well as the first switch.
        for (int round = 0; round < 2; round++) {
            // Going from the last tab to the first makes every click a change of tab. That
            // includes the first click of round 1 (Mine), which comes right after the Home tab was
            // selected.
            for (int i = TABS.length - 1; i >= 0; i--) {
                home.findViewById(TABS[i]).performClick();
                idle();
                for (int j = 0; j < TABS.length; j++) {
                    // For tab i, only FRAGMENTS[i] may be visible, and the simple name labels a
                    // failure. For example, clicking tv_videos (i = 3) expects VideoFragment
                    // visible and the other four not.
                    assertEquals(FRAGMENTS[j].getSimpleName(), i == j, visible(home, FRAGMENTS[j]));
                }
                // The clicked label must be drawn in main_color; the colours of the other labels
                // are not checked.
                assertEquals(app.getResources().getColor(R.color.main_color),
                        ((TextView) home.findViewById(TABS[i])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void tabsStillSwitchAfterHomeIsRecreated() {
        // launch keeps the ActivityController so that the activity can be recreated. Mine is
        // selected first, so the recreation happens away from the default Home tab.
        ActivityController<HomeActivity> controller = launch(HomeActivity.class, new Intent());
        controller.get().findViewById(R.id.tv_mine).performClick();
        idle();
        // After recreate, controller.get() returns the new HomeActivity instance, which is why
        // home is fetched again below rather than reusing the old one.
        controller.recreate();
        idle();
        HomeActivity home = controller.get();
        home.findViewById(R.id.tv_videos).performClick();
        idle();
        // Video must show and Home must stay hidden, so a tab click on the recreated activity
        // still swaps fragments.
        assertTrue(visible(home, VideoFragment.class));
        assertFalse(visible(home, HomeFragment.class));
    }

    @Test
    public void theUpdateDownloadStartedFromTheDialogIsHandedToTheInstaller() {
        HomeActivity home = open(HomeActivity.class);
        // The update dialog appears as soon as Home opens, with no click from the test, and its
        // message must be update_message.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.update_message), shadowOf(dialog).getMessage().toString());
        // The positive button must queue exactly one download with DownloadManager.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDownloads = shadowOf(downloads);
        assertEquals(1, shadowDownloads.getRequestCount());
        // The id is read back from a query because the test never sees the value that enqueue
        // returned; moveToFirst selects the only queued request.
        Cursor started = downloads.query(new DownloadManager.Query());
        started.moveToFirst();
        long id = started.getLong(started.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowDownloads.getRequest(id);
        // The request must point at files/meiye-1.1.apk under the test server's base address.
        assertEquals(server.baseUrl() + "files/meiye-1.1.apk", shadowOf(request).getUri().toString());
        // The status is set before the broadcast, so the download has already finished when the
        // app hears about it.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        // The broadcast carries the same id as the queued request, so the app can match it to the
        // download it started.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Started intents are popped in order and any that are not ACTION_VIEW are skipped;
        // reaching null means no install intent was started.
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must carry the APK MIME type and exactly the URI that DownloadManager
        // reports for the finished download.
        assertEquals(downloads.getUriForDownloadedFile(id), install.getData());
    }

    /**
     * A fragment counts as visible only when it is found by its class-name tag, is added, is not
     * hidden and has a VISIBLE root view. A fragment that was never created gives false rather
     * than an exception.
     */
    private static boolean visible(HomeActivity home, Class<?> type) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(type.getName());
        return fragment != null && fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null
                && fragment.getView().getVisibility() == View.VISIBLE;
    }
}
